/*
 * Robolectric tests of the news centre lists, the personal notice list and the handling of push
 * messages. Pushes are simulated by broadcasting JPush actions to the app's own package with its
 * category, with the JSON payload in an extra; their effects are read back from MessageDao,
 * counters and flags in shared preferences, and the activities started from the application
 * context. The list tests find the PullToRefreshListView inside a ViewPager page fragment by its
 * tag, read its titles by binding each adapter row, and page through it with AppTest's loadMore.
 * Tests that change WebAPIURL restore it before the next request.
 */
package com.teldatia.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.teldatia.android.AppTest;
import com.teldatia.android.R;
import com.teldatia.android.db.MessageDao;
import com.teldatia.android.entity.Message;
import com.teldatia.android.ui.forum.ForumMainActivity;
import com.teldatia.android.ui.forum.ForumMsgListActivity;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.ui.home.LaunchActivity;
import com.teldatia.android.ui.home.mainDetailNewsActivity;
import com.teldatia.android.ui.mine.personalNoticeActivity;
import com.teldatia.android.ui.news.JPushDetailNoticeActivity;
import com.teldatia.android.ui.news.MainNewsFragment;
import com.teldatia.android.ui.news.detailNewsActivity;
import com.teldatia.android.ui.settings.personalCenterActivity;
import com.teldatia.android.ui.settings.settingsActivity;
import com.teldatia.android.ui.training.TrainInformActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The news centre, the notices and the push messages. */
public class NewsTest extends AppTest {
	private static final String FORUM = "{\"Module\":\"Forum\",\"Message\":{\"CommentId\":9001,\"ArtId\":3,\"UserImage\":\"\","
			+ "\"NickName\":\"李四\",\"Contents\":\"%s\",\"Time\":\"2016-11-08 10:00:00\",\"IsPraise\":0,\"PostImage\":\"\","
			+ "\"PostContents\":\"陈列调整后客流没有起色，有什么好的经验？\",\"UserCode\":\"\",\"IsAdopted\":0}}";

	/**
	 * Runs before each test so that any code checking the external storage state sees it mounted.
	 */
	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Delivers what the push service broadcasts to the app's receiver (manifest action and category). */
	private static void push(String action, String extra, String value) {
		// The category and package match the receiver's intent filter, so the broadcast reaches
		// the app's receiver and no other package.
		Intent i = new Intent(action).addCategory("com.teldatia.android").setPackage(context().getPackageName());
		// A null extra sends the broadcast with no payload, which the no-op test uses.
		if (extra != null) i.putExtra(extra, value);
		context().sendBroadcast(i);
		// Idling runs onReceive and anything it posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the receiver opened, checked by class. */
	private static Intent opened(Class<?> expected) {
		// The receiver starts screens from the application context, so the request is taken from
		// the Application shadow's queue and consumed.
		Intent i = shadowOf((Application) context()).getNextStartedActivity();
		assertEquals(expected.getName(), i == null ? null : i.getComponent().getClassName());
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context; a
		// null intent has already failed the class check above.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return i;
	}

	private ChangeMainActivity main(String user, String password) {
		// Logs in through the launch screen and waits until the main screen's banner list has
		// loaded, as HomeTest does.
		ChangeMainActivity main = await(start(LaunchActivity.class, login(user, password)), ChangeMainActivity.class);
		waitFor("banners", () -> ReflectionHelpers.getField(main, "mBroadList") != null);
		return main;
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its pages, so
	 * the lookup only works once the pager has created that page; otherwise getView is called on
	 * null.
	 */
	private static PullToRefreshListView list(FragmentActivity a, int page) {
		return (PullToRefreshListView) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_fashion + ":" + page).getView()
				.findViewById(R.id.rlv_common_pull_listview);
	}

	/** The titles of the rows, bound as the list binds them. */
	private static List<String> titles(PullToRefreshListView list) {
		List<String> l = new ArrayList<>();
		ListAdapter a = list.getRefreshableView().getAdapter();
		// The pull header wraps the data adapter, so it is unwrapped and index i then means item
		// i, with no header row.
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		// A list with no adapter yet yields an empty list instead of failing.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			l.add(((TextView) a.getView(i, null, list.getRefreshableView()).findViewById(R.id.newsTitle)).getText().toString());
		}
		return l;
	}

	/** Taps the row of item i (the pull header is row 0) and returns the screen asked for. */
	private static Intent tapRow(Activity a, PullToRefreshListView list, int i, Class<?> expected) {
		// Position i + 1 skips the pull header at row 0; the screen requested is taken from the
		// activity's queue and consumed.
		list.getRefreshableView().performItemClick(null, i + 1, i + 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}

	private static String loaded(Activity a) {
		// The last URL the shadow saw loaded into the page's WebView.
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void newsCentreShowsNewsAndSilkBagsAsTheMainScreenAsks() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		// The information "more" link opens the news centre on page 0; the first load gives 10
		// items and the second page adds 2 for 12 in total.
		tap(main, R.id.rl_information_more);
		MainNewsFragment centre = follow(main, MainNewsFragment.class);
		assertEquals(0, ((ViewPager) centre.findViewById(R.id.vp_fashion)).getCurrentItem());
		PullToRefreshListView news = list(centre, 0);
		waitFor("news", () -> titles(news).size() == 10);
		assertEquals("秋季新品发布会圆满落幕", titles(news).get(0));
		loadMore(news);
		waitFor("second page", () -> titles(news).size() == 12);
		assertEquals("西南区新店开业", titles(news).get(11));
		// The second item's URL is news_12.html, and opening the page with that intent shows its
		// title and loads that URL.
		Intent item = tapRow(centre, news, 1, detailNewsActivity.class);
		assertEquals(server.fileUrl("news_12.html"), item.getStringExtra("tarUrl"));
		detailNewsActivity page = start(detailNewsActivity.class, item);
		assertEquals("华东区门店销售冠军揭晓", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(server.fileUrl("news_12.html"), loaded(page));

		// The conversant "more" link opens the same screen on page 1, and the silk-bag rows pass
		// both URL and title.
		tap(main, R.id.rl_conversant_more);
		MainNewsFragment bags = follow(main, MainNewsFragment.class);
		assertEquals(1, ((ViewPager) bags.findViewById(R.id.vp_fashion)).getCurrentItem());
		PullToRefreshListView silk = list(bags, 1);
		waitFor("silk bags", () -> titles(silk).size() == 10);
		assertEquals("店长锦囊：排班的三个原则", titles(silk).get(0));
		item = tapRow(bags, silk, 1, detailNewsActivity.class);
		assertEquals(server.fileUrl("silkbag_22.html"), item.getStringExtra("tarUrl"));
		assertEquals("店长锦囊：如何做晨会", item.getStringExtra("title"));
	}

	@Test
	public void newsPagingRecoversFromAFailedPageAndStopsAtTheEnd() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		tap(main, R.id.rl_information_more);
		MainNewsFragment centre = follow(main, MainNewsFragment.class);
		// The same recovery sequence is run on both pages, p = 0 and p = 1.
		for (int p = 0; p < 2; p++) {
			PullToRefreshListView l = list(centre, p);
			waitFor("first page", () -> titles(l).size() == 10);
			// Pointing WebAPIURL at a path under /down makes the next page request fail; this
			// relies on the list reading the address from preferences on each request.
			DefaultShared.putStringValue(context(), "WebAPIURL", server.baseUrl() + "/down");
			ShadowToast.reset();
			loadMore(l);
			waitFor("failure", () -> "加载失败".equals(toast()));
			// After a failure the list is no longer refreshing, so a retry can start.
			assertFalse(l.isRefreshing());
			DefaultShared.putStringValue(context(), "WebAPIURL", server.apiUrl());
			loadMore(l);
			waitFor("second page", () -> !l.isRefreshing());
			assertEquals(12, titles(l).size());
			// A third, empty page leaves the 12 items and ends the refresh.
			loadMore(l);
			waitFor("empty third page", () -> !l.isRefreshing());
			assertEquals(12, titles(l).size());
			// Pulling to refresh reloads the first page and replaces the list with 10 items.
			l.setRefreshing();
			waitFor("first page again", () -> titles(l).size() == 10);
		}
	}

	@Test
	public void noticesListAndOpenByModule() {
		login();
		personalCenterActivity centre = start(personalCenterActivity.class);
		click(centre, R.id.mine_rl_notice);
		personalNoticeActivity n = follow(centre, personalNoticeActivity.class);
		PullToRefreshListView list = n.findViewById(R.id.rlv_common_pull_listview);
		waitFor("notices", () -> titles(list).size() == 4);
		// The four notices appear in the order the stub returns them.
		assertEquals(Arrays.asList("系统升级公告", "新员工培训报到通知", "您的反馈已回复", "积分商城上新"), titles(list));
		// Each notice opens the screen of its module: a plain notice loads notice_101.html, a
		// training notice passes receipt "1", and a feedback notice passes its URL.
		Intent notice = tapRow(n, list, 0, mainDetailNewsActivity.class);
		assertEquals(server.fileUrl("notice_101.html"), loaded(start(mainDetailNewsActivity.class, notice)));
		assertEquals("1", tapRow(n, list, 1, TrainInformActivity.class).getStringExtra("receiptId"));
		assertEquals(server.fileUrl("notice_103.html"), tapRow(n, list, 2, mainDetailNewsActivity.class).getStringExtra("url"));
		// Loading more when no further notices exist ends the refresh and keeps the count at 4.
		loadMore(list);
		waitFor("no more", () -> !list.isRefreshing());
		assertEquals(4, titles(list).size());
		// Position 5 lies past the fourth item after the header, so a click there starts nothing.
		list.getRefreshableView().performItemClick(null, 4 + 1, 0);
		assertNull(shadowOf(n).getNextStartedActivity());
	}

	@Test
	public void forumPushIsStoredCountedOnTheMainScreenAndListed() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		assertEquals(View.GONE, main.findViewById(R.id.iv_message).getVisibility());
		// A forum message is stored for the logged-in user with its ArtId, raises MessageNumber to
		// 1 and shows the message icon on the main screen that is already open.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, String.format(FORUM, "可以试试把新品放到入口"));
		List<Message> stored = new MessageDao(context()).queryAllMessages();
		assertEquals(1, stored.size());
		assertEquals("ZHANGSAN", stored.get(0).getUserCode());
		assertEquals(3, stored.get(0).getArtId());
		assertEquals(1, DefaultShared.getLongValue(context(), "MessageNumber", 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_message).getVisibility());
		tap(main, R.id.rb_bbs);
		ForumMainActivity forum = follow(main, ForumMainActivity.class);
		// The forum screen shows the count from the stored messages.
		assertEquals("1条新信息", ((TextView) forum.findViewById(R.id.tv_forum_msg)).getText().toString());
		tap(forum, R.id.tv_forum_msg);
		ForumMsgListActivity msgs = follow(forum, ForumMsgListActivity.class);
		ListAdapter rows = ((android.widget.ListView) msgs.findViewById(R.id.msg_list_view)).getAdapter();
		View row = rows.getView(0, null, null);
		assertEquals("李四", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("可以试试把新品放到入口", ((TextView) row.findViewById(R.id.tv_user_msg)).getText().toString());
		// Tapping the title marks the messages read: the counter goes to 0, and both the
		// still-open main and forum screens hide their markers without being restarted.
		tap(msgs, R.id.tv_title);
		assertEquals(0, DefaultShared.getLongValue(context(), "MessageNumber", -1));
		assertEquals(View.GONE, main.findViewById(R.id.iv_message).getVisibility());
		assertEquals(View.GONE, forum.findViewById(R.id.tv_forum_msg).getVisibility());
	}

	@Test
	public void forumMessagesBelongToTheUserTheyCameFor() {
		login();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, String.format(FORUM, "给张三"));
		// Logging out through settings and in as another account shows that stored messages and
		// the counter are kept per user.
		click(start(settingsActivity.class), R.id.mine_setting_exit);
		login("LISI", "654321");
		assertEquals(0, DefaultShared.getLongValue(context(), "MessageNumber", -1));
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, String.format(FORUM, "给李四"));
		assertEquals(1, DefaultShared.getLongValue(context(), "MessageNumber", -1));
		ForumMsgListActivity msgs = start(ForumMsgListActivity.class);
		ListAdapter rows = ((android.widget.ListView) msgs.findViewById(R.id.msg_list_view)).getAdapter();
		assertEquals(1, rows.getCount());
		assertEquals("给李四", ((TextView) rows.getView(0, null, null).findViewById(R.id.tv_user_msg)).getText().toString());
		tap(msgs, R.id.tv_title);
		// Reading clears only the second account's messages; the first user's message is still
		// counted.
		assertEquals(0, new MessageDao(context()).queryMessageNumber("LISI"));
		assertEquals(1, new MessageDao(context()).queryMessageNumber("ZHANGSAN"));
	}

	@Test
	public void openedNotificationsShowTheScreenOfTheirModule() {
		login();
		// An opened Notice notification starts the push detail screen with the notice id, which
		// fetches the notice and shows its title.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"Module\":\"Notice\",\"Id\":101}");
		Intent notice = opened(JPushDetailNoticeActivity.class);
		assertEquals(101, notice.getIntExtra("id", 0));
		JPushDetailNoticeActivity d = start(JPushDetailNoticeActivity.class, notice);
		TextView title = d.findViewById(R.id.tv_title);
		waitFor("notice", () -> "系统升级公告".equals(title.getText().toString()));
		String html = shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		// The HTML is loaded with loadDataWithBaseURL and must hold the notice body and no alt=
		// attribute.
		assertTrue(html, html.contains("系统升级，期间暂停服务") && !html.contains("alt="));
		// Back from a pushed notice opens the news centre and finishes the detail screen.
		click(d, R.id.iv_back);
		assertEquals(MainNewsFragment.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertTrue(d.isFinishing());

		// A Train notification opens the training receipt, and a FeedBack notification with a Url
		// opens the detail page that loads it.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"Module\":\"Train\",\"ModuleId\":\"1\"}");
		assertEquals("1", opened(TrainInformActivity.class).getStringExtra("receiptId"));
		String url = server.fileUrl("notice_103.html");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"Module\":\"FeedBack\",\"Url\":\"" + url + "\"}");
		Intent feedback = opened(mainDetailNewsActivity.class);
		assertEquals(url, loaded(start(mainDetailNewsActivity.class, feedback)));
	}

	@Test
	public void feedbackNotificationLightsTheDotsUntilTheNoticesAreRead() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		View dot = main.findViewById(R.id.head_news);
		assertEquals(View.GONE, dot.getVisibility());
		// A received (not opened) FeedBack notification lights the main screen's dot at once and
		// sets perRed.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"Module\":\"FeedBack\",\"Url\":\"\"}");
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertTrue(DefaultShared.getBooleanValue(context(), "perRed", false));
		personalCenterActivity centre = start(personalCenterActivity.class);
		// The personal centre shows the new-notice drawable while perRed is set.
		assertEquals(R.drawable.mine_ic_xin, shadowOf(centre.findViewById(R.id.news_notice).getBackground()).getCreatedFromResId());
		click(centre, R.id.mine_rl_notice);
		follow(centre, personalNoticeActivity.class);
		// Opening the notice list hides the main dot and clears both mainRed and perRed.
		assertEquals(View.GONE, dot.getVisibility());
		assertFalse(DefaultShared.getBooleanValue(context(), "mainRed", true));
		assertFalse(DefaultShared.getBooleanValue(context(), "perRed", true));
	}

	@Test
	public void pushesOfOtherModulesOrWithoutPayloadChangeNothing() {
		login();
		// Each push here has another module, no payload or a registration action; none of them may
		// store a message, change the counter, set mainRed or start a screen.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, String.format(FORUM, "x").replace("Forum", "Notice"));
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, null);
		// A received notification of the Notice module does not light the dots; only FeedBack
		// does.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"Module\":\"Notice\",\"Id\":101}");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"Module\":\"Other\"}");
		push(JPushInterface.ACTION_REGISTRATION_ID, null, null);
		assertEquals(0, new MessageDao(context()).queryMessageNumber("ZHANGSAN"));
		assertEquals(0, DefaultShared.getLongValue(context(), "MessageNumber", 0));
		assertFalse(DefaultShared.getBooleanValue(context(), "mainRed", false));
		assertNull(shadowOf((Application) context()).getNextStartedActivity());
	}

	@Test
	public void unknownPushedNoticeLeavesThePageEmpty() {
		login();
		// Id 102 names a notice the stub does not know.
		JPushDetailNoticeActivity d = start(JPushDetailNoticeActivity.class,
				new Intent(context(), JPushDetailNoticeActivity.class).putExtra("id", 102));
		// Waits for the loading dialog to close, which marks the reply as handled, and then
		// expects the title to stay empty.
		waitFor("reply", () -> !((android.app.Dialog) ReflectionHelpers.getField(d, "mLoadingDialog")).isShowing());
		assertEquals("", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
	}
}
