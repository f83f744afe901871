/*
 * Exercises the study practice screens as ZHANGSAN and checks each like, favourite and view count
 * against what the server's API returns afterwards. api() fetches a JSON array straight from the
 * server, and article() and favourites() use it to read one article's counters and the user's
 * favourite IDs in server order. The list helpers unwrap the header adapter of the pull-to-refresh
 * list so that indices address data rows, while open() adds one for the header when tapping. Loads
 * and updates finish asynchronously, so tests wait with settle until a condition holds before
 * asserting.
 */
package com.teldatia.android.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldatia.android.AppTest;
import com.teldatia.android.R;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.ui.forum.personalForumActivity;
import com.teldatia.android.ui.study.MainPracticesFragment;
import com.teldatia.android.ui.study.SearchPracticesActivity;
import com.teldatia.android.ui.study.StudyPractcieCollectWebViewActivity;
import com.teldatia.android.ui.study.StudyPractcieWebViewActivity;
import com.teldatia.android.ui.study.StudyPracticeMyCollectActivity;
import com.teldatia.android.ui.study.StudyPracticeTypeListActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.widget.ClearEditText;
import com.teldatia.android.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Study practice (tabs, a type's articles, search, my favourites, an article) as ZHANGSAN on seed/study.json. */
public class StudyTest extends AppTest {

	private JsonArray api(String path, String key) {
		// Builds the URL from the API address the test server reports, not from the app's stored
		// WebAPIURL, so it still works while a test points the app at a dead address.
		try (InputStream in = new URL(server.apiUrl() + path).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray(key);
		} catch (java.io.IOException e) {
			// Rethrows unchecked so that callers can use it inside settle conditions, which cannot
			// throw checked exceptions.
			throw new RuntimeException(e);
		}
	}

	/** Article id as the server now lists it in its type for ZHANGSAN. */
	private JsonObject article(int type, int id) {
		// A page size of 99 returns the whole type in one page, so the article is found wherever
		// it sorts; the result is null if it is absent.
		for (JsonElement e : api("/api/Study/GetStudyInfo?TypeID=" + type + "&UserCode=ZHANGSAN&Page=1&PageSize=99", "Study")) {
			if (e.getAsJsonObject().get("ID").getAsInt() == id) return e.getAsJsonObject();
		}
		return null;
	}

	private List<Integer> favourites() {
		List<Integer> l = new ArrayList<>();
		// Keeps the server's order, so tests compare against ordered lists such as [32, 71, 301].
		api("/api/Study/MyFavorites?UserCode=ZHANGSAN&Page=1&pagesize=99", "MyFavorites").forEach(e -> l.add(e.getAsJsonObject().get("ID").getAsInt()));
		return l;
	}

	private static PullToRefreshListView list(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.rlv_common_pull_listview);
	}

	private static ListAdapter rows(Activity a) {
		ListAdapter l = list(a).getRefreshableView().getAdapter();
		// ListView wraps its adapter when it has headers or footers; the result is null before any
		// adapter is set, which count() treats as zero rows and the search test reads as nothing
		// loaded.
		return l instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l).getWrappedAdapter() : l;
	}

	private static int count(Activity a) {
		return rows(a) == null ? 0 : rows(a).getCount();
	}

	private static View row(Activity a, int i) {
		// Binds a new view for data row i without recycling, so assertions see what the adapter
		// writes for that row right now.
		return rows(a).getView(i, null, list(a).getRefreshableView());
	}

	private static List<String> titles(Activity a) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < count(a); i++) l.add(text(row(a, i), R.id.study_tv_title));
		return l;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void tap(View v) {
		v.performClick();
		// Runs the work posted by the click, such as the toast and the updated count, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the article at index i (the list's header row comes first). */
	private static void open(Activity a, int i) {
		// Item positions count the header row, hence i + 1.
		list(a).getRefreshableView().performItemClick(null, i + 1, 0);
	}

	/** The type list as PracticeItemFragment opens it. */
	private StudyPracticeTypeListActivity typeList(int typeId, String title) {
		Intent i = new Intent(context(), StudyPracticeTypeListActivity.class).putExtra("typeId", typeId).putExtra("title", title);
		StudyPracticeTypeListActivity a = start(StudyPracticeTypeListActivity.class, i);
		// Waits until the first page has bound at least one article.
		settle("articles", () -> count(a) > 0);
		return a;
	}

	@Test
	public void tabsShowEachModulesTypesAndOpenATypesList() {
		login();
		// Classify GoodExm selects tab 2 when the screen opens, as asserted below.
		Intent more = new Intent(context(), MainPracticesFragment.class).putExtra("Classify", "GoodExm");
		MainPracticesFragment m = start(MainPracticesFragment.class, more);
		ViewPager pager = (ViewPager) m.findViewById(R.id.study_practice_viewpager);
		settle("tabs", () -> pager.getAdapter() != null && pager.getChildCount() == 4);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("竞赛/改善活动", pager.getAdapter().getPageTitle(1));
		GridView[] grids = new GridView[4];
		for (int t = 0; t < 4; t++) {
			// The pager's fragments are found by the "android:switcher:<pager id>:<position>" tag
			// under which a FragmentPagerAdapter adds them.
			grids[t] = (GridView) m.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.study_practice_viewpager + ":" + t)
					.getView().findViewById(R.id.study_gv);
		}
		List<String> goodExm = new ArrayList<>();
		for (int i = 0; i < grids[2].getAdapter().getCount(); i++) {
			goodExm.add(text(grids[2].getAdapter().getView(i, null, grids[2]), R.id.tv_name));
		}
		assertEquals(Arrays.asList("优秀案例", "门店故事"), goodExm);

		grids[3].performItemClick(null, 0, 0);
		// The fourth module has no content yet, so a tap only produces a toast and starts nothing.
		assertEquals("内容建设中，敬请期待", toast());
		assertNull(shadowOf(m).getNextStartedActivity());
		grids[0].performItemClick(null, 1, 0);
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(StudyPracticeTypeListActivity.class.getName(), next.getComponent().getClassName());
		// The second type of the first module opens type 7 with its name as the title.
		assertEquals(7, next.getIntExtra("typeId", 0));
		assertEquals("销售技巧", next.getStringExtra("title"));

		click(m, R.id.study_iv);
		next = shadowOf(m).getNextStartedActivity();
		assertEquals(personalForumActivity.class.getName(), next.getComponent().getClassName());
		// The header image opens the user's own forum page with user id 1001.
		assertEquals(1001, next.getIntExtra("UserId", 0));
		click(m, R.id.iv_add);
		follow(m, SearchPracticesActivity.class);
	}

	@Test
	public void typeListPagesAndTogglesLikeAndFavourite() {
		login();
		StudyPracticeTypeListActivity a = typeList(3, "价格异议");
		assertEquals("价格异议", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(10, count(a));
		assertEquals(Arrays.asList("顾客嫌贵怎么办", "顾客只看不买怎么办"), titles(a).subList(0, 2));
		loadMore(list(a));
		// The second page holds a single article, so the count reaches 11 and the end-of-data
		// toast follows.
		settle("page 2", () -> count(a) == 11);
		assertEquals("限时特价的说法", titles(a).get(10));
		assertEquals("没有更多", toast());
		list(a).setRefreshing();
		// The wait also requires the refresh to finish, so the spinner is not left running.
		settle("page 1 again", () -> count(a) == 10 && !list(a).isRefreshing());

		View first = row(a, 0);
		assertEquals("12", text(first, R.id.study_tv_isgood));
		tap(first.findViewById(R.id.ll_good));
		// The row's count changes locally at once, from 12 to 13, before the server is asked.
		assertEquals("13", text(first, R.id.study_tv_isgood));
		assertEquals("已点赞", toast());
		// A newly bound row must show 13 too, so the new count must be kept with the row's data
		// and not only in the tapped view.
		assertEquals("the row bound again keeps the new count", "13", text(row(a, 0), R.id.study_tv_isgood));
		settle("like stored", () -> article(3, 31).get("LikeNumber").getAsInt() == 13);
		assertEquals(1, article(3, 31).get("IsLike").getAsInt());
		tap(first.findViewById(R.id.ll_good));
		// A second tap takes the like back, and the server returns to 12.
		settle("like taken back", () -> article(3, 31).get("LikeNumber").getAsInt() == 12);

		tap(row(a, 1).findViewById(R.id.ll_collect));
		assertEquals("已收藏", toast());
		// Favouriting row 1 (article 32) puts it before the user's existing favourites 71 and 301,
		// and its favourite count becomes 3.
		settle("favourite stored", () -> favourites().equals(Arrays.asList(32, 71, 301)));
		assertEquals(3, article(3, 32).get("Favorites").getAsInt());
	}

	@Test
	public void searchRunsFromTheKeyboardsSearchKeyAndPages() {
		login();
		SearchPracticesActivity s = start(SearchPracticesActivity.class);
		ClearEditText box = (ClearEditText) s.findViewById(R.id.practice_et_serch);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		// An empty box triggers no request, so no adapter is ever set.
		assertNull("an empty box searches nothing", rows(s));

		type(s, R.id.practice_et_serch, "顾客");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search matches six articles on the first page and one more on page 2; the third load
		// finds nothing and only shows a toast.
		settle("results", () -> count(s) == 6);
		loadMore(list(s));
		settle("page 2", () -> count(s) == 7);
		assertEquals("顾客嫌赠品太少", titles(s).get(6));
		loadMore(list(s));
		settle("the end", () -> "没有更多数据".equals(toast()));
		assertFalse(list(s).isRefreshing());

		open(s, 1);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(StudyPractcieWebViewActivity.class.getName(), i.getComponent().getClassName());
		// Index 1 in the results is article 32, opened with its ID and its page URL.
		assertEquals(32, i.getIntExtra("ID", 0));
		assertEquals(server.fileUrl("study_32.html"), i.getStringExtra("tarUrl"));

		type(s, R.id.practice_et_serch, "无此内容");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A term with no matches leaves the list as it was and reports it with a toast.
		settle("no results", () -> "没有检索到数据".equals(toast()));
	}

	@Test
	public void articleCountsTheViewAndTogglesLikeAndFavourite() {
		login();
		StudyPracticeTypeListActivity a = typeList(3, "价格异议");
		open(a, 0);
		StudyPractcieWebViewActivity w = follow(a, StudyPractcieWebViewActivity.class);
		assertEquals(server.fileUrl("study_31.html"), shadowOf((android.webkit.WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("顾客嫌贵怎么办", ((TextView) w.findViewById(R.id.tv_title)).getText().toString());
		// The screen shows the count passed in (210) while the server records the visit as 211.
		assertEquals("浏览 210", ((TextView) w.findViewById(R.id.study_tv_webview_scan)).getText().toString());
		settle("view counted", () -> article(3, 31).get("ViewNumber").getAsInt() == 211);

		click(w, R.id.study_iv_webview_isGood);
		assertEquals("13", ((TextView) w.findViewById(R.id.study_tv_webview_isGood)).getText().toString());
		// The new like count is also stored locally under the article's id followed by GOODNUM.
		assertEquals(13, DefaultShared.getIntValue(context(), "31GOODNUM", 0));
		settle("like stored", () -> article(3, 31).get("IsLike").getAsInt() == 1);
		click(w, R.id.study_tv_webview_collect);
		assertEquals("6", ((TextView) w.findViewById(R.id.study_tv_webview_collect)).getText().toString());
		// Favouriting here adds article 31 ahead of 71 and 301; the text next to the icon now
		// shows 6.
		settle("favourite stored", () -> favourites().equals(Arrays.asList(31, 71, 301)));
		click(w, R.id.study_iv_webview_collect);
		// The collect icon and the collect text both act on the favourite: the text adds it and
		// the icon takes it back.
		assertEquals("已取消", toast());
		settle("favourite taken back", () -> favourites().equals(Arrays.asList(71, 301)));
	}

	@Test
	public void myFavouritesDropAnArticleTakenBackInIt() {
		login();
		ActivityController<StudyPracticeMyCollectActivity> c = Robolectric.buildActivity(StudyPracticeMyCollectActivity.class).setup();
		StudyPracticeMyCollectActivity m = c.get();
		// onCreate and onResume both ask for page 1: the later reply rebinds the rows, which store the server's counts
		ThreadPoolExecutor http = ReflectionHelpers.getStaticField(AsyncHttpTask.class, "EXECUTOR");
		// Waits until every HTTP task in the app's executor has finished, so both page-1 replies
		// have arrived and neither can rebind the rows later.
		settle("favourites", () -> count(m) == 2 && http.getCompletedTaskCount() == http.getTaskCount());
		// Then runs main-looper work due within the next 200 ms, so that the last reply's rows are
		// bound before titles are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Arrays.asList("如何做好客户的首次接待", "顾客说别家更便宜"), titles(m));
		assertEquals("我的收藏", ((TextView) m.findViewById(R.id.tv_title)).getText().toString());

		open(m, 0);
		StudyPractcieCollectWebViewActivity w = follow(m, StudyPractcieCollectWebViewActivity.class);
		assertEquals(server.fileUrl("study_71.html"), shadowOf((android.webkit.WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("12", ((TextView) w.findViewById(R.id.study_tv_webview_collect)).getText().toString());
		click(w, R.id.study_iv_webview_collect);
		// Taking article 71 back lowers its count from 12 to 11, which is stored under
		// 71mineCOLLECTNUM.
		assertEquals(11, DefaultShared.getIntValue(context(), "71mineCOLLECTNUM", 0));
		settle("taken back", () -> favourites().equals(Arrays.asList(301)));

		c.pause().resume();
		// The onResume reload drops article 71, leaving only 301, which is what the next tap
		// opens.
		settle("list reloaded", () -> count(m) == 1);
		assertEquals(Arrays.asList("顾客说别家更便宜"), titles(m));
		open(m, 0);
		assertEquals(301, shadowOf(m).getNextStartedActivity().getIntExtra("ID", 0));
	}

	@Test
	public void failedLoadsSayWhatHappenedAndThePageCanBePulledAgain() {
		login();
		String api = server.apiUrl();
		StudyPracticeTypeListActivity a = typeList(3, "价格异议");
		// Port 1 on the loopback address refuses connections, so every request fails quickly; the
		// value is read by the app for each new request.
		DefaultShared.putStringValue(context(), "WebAPIURL", "http://127.0.0.1:1/webapi");
		loadMore(list(a));
		settle("failure", () -> "加载错误".equals(toast()));
		// After a failed load the list must leave its loading state, so the user can pull again.
		assertFalse(list(a).isRefreshing());
		DefaultShared.putStringValue(context(), "WebAPIURL", api);
		loadMore(list(a));
		// With the real address restored, the same load fetches page 2.
		settle("page 2 after all", () -> count(a) == 11);

		DefaultShared.putStringValue(context(), "WebAPIURL", "http://127.0.0.1:1/webapi");
		// Clears earlier toasts so the wait below only matches a toast from the failed tab load.
		ShadowToast.reset();
		start(MainPracticesFragment.class);
		settle("tabs failure", () -> "网络连接失败！".equals(toast()));
		SearchPracticesActivity s = start(SearchPracticesActivity.class);
		type(s, R.id.practice_et_serch, "顾客");
		((ClearEditText) s.findViewById(R.id.practice_et_serch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle("search failure", () -> "没有检索到数据".equals(toast()));
		// A failed search sets no adapter, which is the same result as an empty box.
		assertNull(rows(s));
	}
}
