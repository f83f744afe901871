/*
 * Exercises the forum screens in Robolectric against the stub server's seed data: lists, dialogs,
 * pushes, search and publishing. After each action, the test asks the server's own HTTP API what
 * it stored. api fetches one JSON object from a server path, and post reads an article's detail
 * through it, so most assertions pair what a row or screen shows with the record behind it. Rows
 * are bound through the tabs' unwrapped adapters. push delivers a forum message through the push
 * library's broadcast, and settle polls until asynchronous calls and toasts land.
 */
package com.teldatia.android.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldatia.android.AppTest;
import com.teldatia.android.R;
import com.teldatia.android.entity.Message;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.ui.forum.ForumDetailActivity;
import com.teldatia.android.ui.forum.ForumMainActivity;
import com.teldatia.android.ui.forum.ForumMediaActivity;
import com.teldatia.android.ui.forum.ForumMsgListActivity;
import com.teldatia.android.ui.forum.ImagePagerActivity;
import com.teldatia.android.ui.forum.PublishForumActivity;
import com.teldatia.android.ui.forum.RecoderViewActivity;
import com.teldatia.android.ui.forum.SearchForumActivity;
import com.teldatia.android.ui.forum.personalForumActivity;
import com.teldatia.android.ui.study.StudyPractcieWebViewActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.widget.ClearEditText;
import com.teldatia.android.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The forum jobs as ZHANGSAN (UserId 1001) against seed/forum.json. */
public class ForumTest extends AppTest {

	/**
	 * Reads the whole body as UTF-8 and parses it as a JSON object; a body that is not an object
	 * throws. IOException is rethrown unchecked, so callers and lambdas need not declare it.
	 */
	private JsonObject api(String path) {
		try (InputStream in = new URL(server.apiUrl() + path).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Article detail as user 1001 sees it; after a delete, Success is false, which the tests use
	 * to confirm removal.
	 */
	private JsonObject post(int artId) {
		return api("/api/Article/GetArtDetail?userId=1001&ArtID=" + artId);
	}

	/**
	 * The tag follows the android:switcher:<pager id>:<position> scheme that FragmentPagerAdapter
	 * gives its pages. So i is the tab position: 0 is the newest tab and 2 the reward tab.
	 */
	private static PullToRefreshListView tab(ForumMainActivity main, int i) {
		return (PullToRefreshListView) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.forum_vp_fashion + ":" + i).getView()
				.findViewById(R.id.rlv_common_pull_listview);
	}

	private static ListAdapter posts(PullToRefreshListView list) {
		// The pull-to-refresh list wraps its adapter once header or footer views are added.
		// Unwrapping gives positions that match the data, and null means the tab has not loaded
		// yet.
		ListAdapter a = list.getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The row of the post at index i, bound as the list binds it. */
	private static View row(PullToRefreshListView list, int i) {
		// A null convertView binds a fresh row, so its texts and click handlers reflect the
		// adapter's current data.
		return posts(list).getView(i, null, list.getRefreshableView());
	}

	private static List<String> contents(PullToRefreshListView list) {
		List<String> l = new ArrayList<>();
		ListAdapter a = posts(list);
		// A missing adapter gives an empty list instead of failing, so settle conditions may call
		// this before loading.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			l.add(((TextView) row(list, i).findViewById(R.id.hot_tv_content)).getText().toString());
		}
		return l;
	}

	private static int indexOf(PullToRefreshListView list, String content) {
		// Returns -1 when no row has that content; the tests use this to assert that a post is
		// gone.
		return contents(list).indexOf(content);
	}

	private static void clickIn(Dialog d, int id) {
		d.findViewById(id).performClick();
		// Drains the main looper so that work posted by the click has run before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the reply box that opened last and sends it. */
	private static void reply(String text) {
		// Uses the latest dialog, so the caller must open the reply box just before. The text is
		// set directly rather than typed.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.forum_et_content)).setText(text);
		clickIn(d, R.id.forum_tv_send);
	}

	/** A JPush custom message of module Forum, as the push service hands it to the app. */
	private static void push(int commentId, int artId, String nick, String text) {
		// The JSON is built by concatenation with no escaping, so nick and text must not contain
		// quotes or backslashes.
		String json = "{\"Module\":\"Forum\",\"Message\":{\"CommentId\":" + commentId + ",\"ArtId\":" + artId + ",\"NickName\":\"" + nick
				+ "\",\"Contents\":\"" + text + "\",\"Time\":\"2016-11-14 10:00\",\"IsPraise\":0,\"IsAdopted\":0,\"PostContents\":\"帖子\"}}";
		// Sends the push library's message-received action to this package with the JSON in its
		// message extra; idling afterwards lets receivers run before asserts.
		context().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(context().getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, json));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ForumMainActivity home() {
		login();
		ForumMainActivity main = start(ForumMainActivity.class);
		// All three tab lists must have adapters before a test reads rows.
		settle("the three tabs", () -> posts(tab(main, 0)) != null && posts(tab(main, 1)) != null && posts(tab(main, 2)) != null);
		return main;
	}

	private ForumDetailActivity detail(int artId) {
		// The Message extra carries artId as its second argument, which is the post the detail
		// screen loads.
		Message m = new Message(1, artId, "", "老李", "回复", "2016-11-14 10:00", 0, "", "帖子", "ZHANGSAN", 0);
		ForumDetailActivity d = start(ForumDetailActivity.class, new Intent(context(), ForumDetailActivity.class).putExtra("Message", m));
		// Ends when the post container shows or when any toast appears, so a missing post such as
		// 99 also ends the wait.
		settle("the post", () -> d.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE || toast() != null);
		return d;
	}

	@Test
	public void homeShowsTabsPagesAndTheNewMessageBanner() throws Exception {
		ForumMainActivity main = home();
		String seen = shown(main);
		for (String t : new String[]{"最新讨论", "精华集锦", "悬赏专区", "论坛"}) {
			assertTrue(t, seen.contains(t));
		}
		assertEquals(View.GONE, main.findViewById(R.id.tv_forum_msg).getVisibility());
		PullToRefreshListView newest = tab(main, 0);
		// The first page holds 10 posts; loading more adds 3 for a total of 13, and a toast then
		// says there are no more.
		assertEquals(10, posts(newest).getCount());
		assertEquals("推荐一本销售方面的好书", contents(newest).get(0));
		assertEquals(Arrays.asList("产品讲解视频，欢迎指正", "分享今天的门店陈列", "新品上市第一周，大家门店的客流怎么样？"), contents(tab(main, 1)));
		assertEquals(Arrays.asList("双十一门店也有活动吗？", "会员日活动怎么策划更有吸引力？", "陈列调整后客流没有起色，有什么好的经验？",
				"客户说价格太贵时，怎么回应比较好？"), contents(tab(main, 2)));

		loadMore(newest);
		settle("page 2", () -> posts(newest).getCount() == 13);
		assertEquals("新品上市第一周，大家门店的客流怎么样？", contents(newest).get(12));
		assertEquals("没有更多", toast());

		// A forum push about post 3 sets the stored MessageNumber to 1 and shows the banner with
		// that count.
		push(1, 3, "老李", "按色系分区");
		assertEquals(1, DefaultShared.getLongValue(context(), "MessageNumber", 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_forum_msg).getVisibility());
		assertEquals("1条新信息", ((TextView) main.findViewById(R.id.tv_forum_msg)).getText().toString());
	}

	@Test
	public void aPostInTheListIsLikedAdoptedDeletedAndOpensItsStudyArticle() throws Exception {
		ForumMainActivity main = home();
		PullToRefreshListView newest = tab(main, 0);
		int i = indexOf(newest, "推荐一本销售方面的好书");
		// Liking the first newest post raises its shown count to 1 and sets the server's IsLike
		// for post 13 to 1.
		row(newest, i).findViewById(R.id.hot_iv_attention).performClick();
		settle("like", () -> "点赞成功".equals(toast()));
		assertEquals("1", ((TextView) row(newest, i).findViewById(R.id.hot_tv_attention)).getText().toString());
		assertEquals(1, post(13).getAsJsonObject("Data").getAsJsonObject("Article").get("IsLike").getAsInt());

		PullToRefreshListView reward = tab(main, 2);
		int own = indexOf(reward, "陈列调整后客流没有起色，有什么好的经验？");
		// Tapping the first reply of the user's own reward post opens a dialog, and its accept
		// button adopts that reply.
		AdapterView<?> replies = (AdapterView<?>) row(reward, own).findViewById(R.id.hot_lv_revertlist);
		replies.performItemClick(null, 0, 0);
		clickIn(ShadowDialog.getLatestDialog(), R.id.tv_accept);
		settle("adopt", () -> post(3).getAsJsonObject("Data").getAsJsonObject("Article").get("IsAdopt").getAsBoolean());
		settle("accepted badge", () -> row(reward, own).findViewById(R.id.hot_tv_accept).getVisibility() == View.VISIBLE);

		int mine = indexOf(newest, "本月目标完成一半了，大家加油");
		// Delete shows only on the user's own posts: it is hidden on row 0 and shown on the post
		// being deleted.
		assertEquals(View.GONE, row(newest, 0).findViewById(R.id.hot_tv_delete).getVisibility());
		row(newest, mine).findViewById(R.id.hot_tv_delete).performClick();
		clickIn(ShadowDialog.getLatestDialog(), R.id.positiveButton);
		settle("delete", () -> "删除成功".equals(toast()));
		assertEquals(-1, indexOf(newest, "本月目标完成一半了，大家加油"));
		// The deleted post is gone from the list and from the server, whose detail now returns
		// Success false.
		assertFalse(post(10).get("Success").getAsBoolean());

		// A post marked #每日一学# opens the study web view instead of a forum detail. The title extra
		// is the content without that prefix: "顾客嫌贵怎么办".
		row(newest, indexOf(newest, "#每日一学# 顾客嫌贵怎么办")).findViewById(R.id.hot_tv_content).performClick();
		settle("study article", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent study = shadowOf(main).getNextStartedActivity();
		assertEquals(StudyPractcieWebViewActivity.class.getName(), study.getComponent().getClassName());
		assertEquals(server.fileUrl("study_31.html"), study.getStringExtra("tarUrl"));
		assertEquals("顾客嫌贵怎么办", study.getStringExtra("title"));
		assertEquals("CommonCase", study.getStringExtra("Classify"));
		assertEquals(12, study.getIntExtra("goodNum", 0));
	}

	@Test
	public void searchByKeywordAndTagThenOneUsersPosts() throws Exception {
		login();
		SearchForumActivity s = start(SearchForumActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) s.findViewById(R.id.rlv_common_pull_listview);
		// Searching runs on the IME search action, not on typing; the results are the two posts
		// containing 陈列, and the search box hides.
		type(s, R.id.forum_search, "陈列");
		((ClearEditText) s.findViewById(R.id.forum_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle("keyword results", () -> posts(list) != null && posts(list).getCount() > 0);
		assertEquals(Arrays.asList("分享今天的门店陈列", "陈列调整后客流没有起色，有什么好的经验？"), contents(list));
		assertEquals(View.GONE, s.findViewById(R.id.forum_search).getVisibility());

		// Back returns to the keyword panel and empties the list before the tag filter is tried.
		click(s, R.id.iv_back);
		assertEquals(View.VISIBLE, s.findViewById(R.id.ll_key_word).getVisibility());
		assertEquals(0, posts(list).getCount());
		click(s, R.id.tv_not_adopted);
		settle("open rewards", () -> posts(list).getCount() > 0);
		assertEquals(Arrays.asList("双十一门店也有活动吗？", "陈列调整后客流没有起色，有什么好的经验？", "客户说价格太贵时，怎么回应比较好？"), contents(list));

		// The first result's head opens its author's personal list, which the settle message names
		// as WANGWU's posts.
		row(list, 0).findViewById(R.id.hot_iv_head).performClick();
		personalForumActivity p = follow(s, personalForumActivity.class);
		PullToRefreshListView mine = (PullToRefreshListView) p.findViewById(R.id.rlv_common_pull_listview);
		settle("WANGWU's posts", () -> posts(mine) != null);
		assertEquals(Arrays.asList("推荐一本销售方面的好书", "双十一门店也有活动吗？", "周末促销的物料到了吗？", "产品讲解视频，欢迎指正",
				"客户说价格太贵时，怎么回应比较好？"), contents(mine));
		assertTrue(shown(p).contains("个人论坛列表"));
		row(mine, 0).findViewById(R.id.hot_iv_attention).performClick();
		settle("like", () -> "点赞成功".equals(toast()));
		// Liking from the personal list stores the liker as "20001_张三" on post 13.
		assertEquals("[\"20001_张三\"]", post(13).getAsJsonObject("Data").get("ClkGoodUsers").toString());
	}

	@Test
	public void detailShowsThePostAndTakesLikeReplyAdoptAndDelete() throws Exception {
		login();
		// Post 3 is the user's own reward post, so delete shows, while the liked-by icon stays
		// hidden until the post has a like.
		ForumDetailActivity d = detail(3);
		String seen = shown(d);
		assertTrue(seen.contains("陈列调整后客流没有起色，有什么好的经验？"));
		assertTrue(seen.contains("悬赏10分"));
		assertTrue(seen.contains("按色系分区，主推款放在入口"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.hot_tv_delete).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.iv_like).getVisibility());

		click(d, R.id.hot_ll_attention);
		settle("like", () -> "点赞成功".equals(toast()));
		assertEquals("1", ((TextView) d.findViewById(R.id.hot_tv_attention)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.iv_like).getVisibility());
		assertTrue(shown(d).contains("20001_张三"));
		// A repeat like is refused with a toast.
		click(d, R.id.hot_ll_attention);
		assertEquals("已经点过赞", toast());

		click(d, R.id.hot_ll_comment);
		reply("谢谢分享");
		settle("reply", () -> "评论成功".equals(toast()));
		assertTrue(shown(d).contains("谢谢分享"));
		// The comment count reads 2 once the reply is added.
		assertEquals("2", ((TextView) d.findViewById(R.id.hot_tv_comment)).getText().toString());

		((AdapterView<?>) d.findViewById(R.id.hot_lv_revertlist)).performItemClick(null, 0, 0);
		clickIn(ShadowDialog.getLatestDialog(), R.id.tv_accept);
		settle("adopt", () -> d.findViewById(R.id.hot_tv_accept).getVisibility() == View.VISIBLE);
		JsonObject stored = post(3).getAsJsonObject("Data");
		// Adopting reply 0 marks it IsAdopt on the server, and the new reply is stored second.
		assertTrue(stored.getAsJsonArray("ListReplay").get(0).getAsJsonObject().get("IsAdopt").getAsBoolean());
		assertEquals("谢谢分享", stored.getAsJsonArray("ListReplay").get(1).getAsJsonObject().get("Content").getAsString());

		click(d, R.id.hot_tv_delete);
		clickIn(ShadowDialog.getLatestDialog(), R.id.positiveButton);
		settle("delete", () -> d.isFinishing());
		// Deleting from the detail screen finishes it and removes post 3 on the server.
		assertFalse(post(3).get("Success").getAsBoolean());
	}

	@Test
	public void publishWithARecordedVideoShowsInTheNewestTab() throws Exception {
		ForumMainActivity main = home();
		click(main, R.id.forum_add_event);
		PublishForumActivity p = follow(main, PublishForumActivity.class);
		type(p, R.id.forum_et_context, "门店新到的演示视频");
		type(p, R.id.forum_title, "产品知识");
		type(p, R.id.et_reward, "5");
		click(p, R.id.forum_iv_video_play);
		// The video button asks RecoderViewActivity for a result; the test answers with result
		// code 1 and the file path in the "result" extra.
		Intent rec = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(RecoderViewActivity.class.getName(), rec.getComponent().getClassName());
		File video = File.createTempFile("rec", ".mp4");
		// Eight bytes are written, and the server must later hand back a file of that same length.
		Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
		shadowOf(p).receiveResult(rec, 1, new Intent().putExtra("result", video.getAbsolutePath()));
		assertEquals(View.VISIBLE, p.findViewById(R.id.forum_fv_playVideo).getVisibility());

		click(p, R.id.btn_send);
		settle("published", () -> p.isFinishing());
		assertEquals("发布成功", toast());
		PullToRefreshListView newest = tab(main, 0);
		// After publishing, the newest tab refreshes by itself; the new post shows first, with its
		// video block and the label "悬赏5分".
		settle("newest tab refreshed", () -> "门店新到的演示视频".equals(contents(newest).get(0)));
		assertEquals(View.VISIBLE, row(newest, 0).findViewById(R.id.hot_rl_video).getVisibility());
		assertEquals("悬赏5分", ((TextView) row(newest, 0).findViewById(R.id.hot_tv_reward)).getText().toString());
		// The server's first newest article, on page 1 with size 1, gives the stored tag and file
		// path; reading that URL checks the uploaded length.
		JsonObject art = api("/api/Article/Get?page=1&pageSize=1&userId=1001&firstArtID=0").getAsJsonArray("listArtNew").get(0)
				.getAsJsonObject().getAsJsonObject("Article");
		assertEquals("产品知识", art.get("Tag").getAsString());
		String url = art.getAsJsonArray("ArticleFile").get(0).getAsJsonObject().get("FilePath").getAsString();
		try (InputStream in = new URL(url).openStream()) {
			assertEquals(8, in.readAllBytes().length);
		}
	}

	@Test
	public void publishWithTwoPicturesFromThePickerMakesOnePostWithBoth() throws Exception {
		login();
		List<String> picked = new ArrayList<>();
		// Registers a provider under the media authority whose query returns one DATA row. The row
		// holds the path in picked at the index given by the URI's last segment, so media/1
		// resolves to the second picked file.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
				c.addRow(new Object[]{picked.get(Integer.parseInt(uri.getLastPathSegment()))});
				return c;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		PublishForumActivity p = start(PublishForumActivity.class, new Intent(context(), PublishForumActivity.class)
				.putExtra("refrsh", BroadcastAction.NEWEST_FORUM_REFRESH_SUCCESS));
		AdapterView<?> grid = (AdapterView<?>) p.findViewById(R.id.forum_gv_list);
		// Each round taps the grid's last cell, chooses the gallery in the dialog, and returns a
		// media URI numbered by the picked file's index.
		for (String name : new String[]{"shelf.png", "door.jpg"}) {
			File pic = new File(Files.createTempDirectory("pick").toFile(), name);
			Files.write(pic.toPath(), name.getBytes(StandardCharsets.UTF_8));
			picked.add(pic.getAbsolutePath());
			grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
			clickIn(ShadowDialog.getLatestDialog(), R.id.tv_getpic);
			Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(p).receiveResult(pick, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/" + (picked.size() - 1))));
		}
		// After two picks the grid holds 3 cells, the two pictures plus the last cell that was
		// tapped to add them, and the video button is hidden.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.GONE, p.findViewById(R.id.forum_iv_video_play).getVisibility());
		type(p, R.id.forum_et_context, "两张陈列照片");
		click(p, R.id.btn_send);
		settle("published", () -> p.isFinishing());
		JsonObject art = api("/api/Article/Get?page=1&pageSize=1&userId=1001&firstArtID=0").getAsJsonArray("listArtNew").get(0)
				.getAsJsonObject().getAsJsonObject("Article");
		assertEquals("两张陈列照片", art.get("Content").getAsString());
		// One post carries both files, and the stored article has FileType 1.
		assertEquals(1, art.get("FileType").getAsInt());
		assertEquals(2, art.getAsJsonArray("ArticleFile").size());
	}

	@Test
	public void messagesOpenThePostAndClearTheBannerAndMediaOpens() throws Exception {
		ForumMainActivity main = home();
		// A forum push about post 2 shows the banner; tapping it opens the message list, whose row
		// opens post 2's detail.
		push(7, 2, "老李", "同意，还可以介绍分期方案");
		click(main, R.id.tv_forum_msg);
		ForumMsgListActivity msgs = follow(main, ForumMsgListActivity.class);
		settle("the message row", () -> shown(msgs).contains("同意，还可以介绍分期方案"));
		((AdapterView<?>) msgs.findViewById(R.id.msg_list_view)).performItemClick(null, 0, 0);
		ForumDetailActivity d = follow(msgs, ForumDetailActivity.class);
		settle("post 2", () -> shown(d).contains("客户说价格太贵时，怎么回应比较好？"));
		// Tapping the list's title closes it, after which MessageNumber is 0 and the banner is
		// gone.
		click(msgs, R.id.tv_title);
		assertTrue(msgs.isFinishing());
		assertEquals(0, DefaultShared.getLongValue(context(), "MessageNumber", -1));
		assertEquals(View.GONE, main.findViewById(R.id.tv_forum_msg).getVisibility());

		PullToRefreshListView newest = tab(main, 0);
		// A video row opens the media screen with the file's URL and with tv_qiandao hidden.
		row(newest, indexOf(newest, "产品讲解视频，欢迎指正")).findViewById(R.id.hot_rl_video).performClick();
		ForumMediaActivity media = follow(main, ForumMediaActivity.class);
		assertEquals(server.fileUrl("forum_video.mp4"), media.getIntent().getStringExtra("url"));
		assertEquals(View.GONE, media.findViewById(R.id.tv_qiandao).getVisibility());

		// The second child inside the first picture row's first child is picture index 1, which
		// the viewer's pager must open on.
		View pics = row(newest, indexOf(newest, "分享今天的门店陈列")).findViewById(R.id.hot_ll_pic);
		((ViewGroup) ((ViewGroup) pics).getChildAt(0)).getChildAt(1).performClick();
		ImagePagerActivity viewer = follow(main, ImagePagerActivity.class);
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.forum_vp_view)).getCurrentItem());
	}

	@Test
	public void emptyOrLongRepliesAndRepeatLikesAreRefusedAndAFirstReplyShows() throws Exception {
		login();
		ForumDetailActivity d = detail(5);
		// A blank-only reply and a 141-character reply are both refused with toasts, and the
		// server still holds no replies on post 5.
		click(d, R.id.hot_ll_comment);
		reply("   ");
		assertEquals("请输入空字符以外的字符", toast());
		click(d, R.id.hot_ll_comment);
		// 141 copies of one character, one past the 140 that the toast names.
		reply(new String(new char[141]).replace('\0', '好'));
		assertEquals("不能超过140个字！", toast());
		assertEquals(0, post(5).getAsJsonObject("Data").getAsJsonArray("ListReplay").size());
		// The reply list stays hidden while it is empty and appears with the first reply.
		assertEquals(View.GONE, d.findViewById(R.id.hot_lv_revertlist).getVisibility());
		click(d, R.id.hot_ll_comment);
		reply("第一条回复");
		settle("first reply", () -> "评论成功".equals(toast()));
		assertEquals(View.VISIBLE, d.findViewById(R.id.hot_lv_revertlist).getVisibility());
		assertTrue(shown(d).contains("第一条回复"));

		click(d, R.id.hot_ll_attention);
		settle("like", () -> "点赞成功".equals(toast()));
		click(d, R.id.hot_ll_attention);
		assertEquals("已经点过赞", toast());
		// The API refuses a repeat like with the same message, and post 5 keeps 2 likes.
		assertEquals("已经点过赞", api("/api/Article/LikeNew?userID=1001&ArtID=5").get("message").getAsString());
		assertEquals(2, post(5).getAsJsonObject("Data").getAsJsonObject("Article").get("ClkGoodNum").getAsInt());
	}

	@Test
	public void onlyTheRewardingAuthorMayAdoptAnotherUsersReply() throws Exception {
		// Adoption rules are checked directly on the API before the UI: only the author may adopt,
		// only once, and only on reward posts.
		assertEquals("只有楼主可以采纳", api("/api/Article/Adopt?userId=1001&ArtID=101").get("Message").getAsString());
		assertEquals("该帖已采纳过回复", api("/api/Article/Adopt?userId=1002&ArtID=104").get("Message").getAsString());
		assertEquals("该帖没有悬赏", api("/api/Article/Adopt?userId=1002&ArtID=105").get("Message").getAsString());
		login();
		ForumDetailActivity d = detail(2);
		((AdapterView<?>) d.findViewById(R.id.hot_lv_revertlist)).performItemClick(null, 1, 0);
		// Tapping reply position 1 on post 2 opens the reply box, not the adopt dialog.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.forum_et_content) != null);
		reply("补充：可以先试用");
		settle("reply to a reply", () -> shown(d).contains("补充：可以先试用"));
		// The new reply is stored third on post 2, with ReplyID 102 and ParentID 2.
		JsonObject r = post(2).getAsJsonObject("Data").getAsJsonArray("ListReplay").get(2).getAsJsonObject();
		assertEquals(102, r.get("ReplyID").getAsInt());
		assertEquals(2, r.get("ParentID").getAsInt());
	}

	@Test
	public void aMissingPostEmptyPublishAndBlankSearchGoNowhere() throws Exception {
		login();
		// Post 99 does not exist, so the detail screen ends with that toast.
		detail(99);
		assertEquals("帖子不存在或已删除", toast());
		PublishForumActivity p = start(PublishForumActivity.class);
		click(p, R.id.btn_send);
		// An empty publish is refused with a toast, and the screen stays open.
		assertEquals("内容不能为空", toast());
		assertFalse(p.isFinishing());
		SearchForumActivity s = start(SearchForumActivity.class);
		type(s, R.id.forum_search, "  ");
		((ClearEditText) s.findViewById(R.id.forum_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A blank search does nothing: two seconds later the box still shows and the list has no
		// adapter.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, s.findViewById(R.id.forum_search).getVisibility());
		assertNull(posts((PullToRefreshListView) s.findViewById(R.id.rlv_common_pull_listview)));
	}

	@Test
	public void laterPagesKeepTheSnapshotOfTheFirst() throws Exception {
		ForumMainActivity main = home();
		PullToRefreshListView newest = tab(main, 0);
		// A post added on the server between page 1 and page 2 must not appear in page 2. Only a
		// refresh brings it in, and the refresh resets the tab to 10 rows.
		api("/api/Article/PostNew?ArtID=0&AuthorId=1002&Content=" + URLEncoder.encode("分页期间的新帖", "UTF-8"));
		loadMore(newest);
		settle("page 2", () -> posts(newest).getCount() == 13);
		assertEquals(-1, indexOf(newest, "分页期间的新帖"));
		newest.setRefreshing();
		settle("refreshed", () -> "分页期间的新帖".equals(contents(newest).get(0)));
		assertEquals(10, posts(newest).getCount());
	}
}
