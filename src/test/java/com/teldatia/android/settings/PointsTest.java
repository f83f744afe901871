/*
 * Drives the points screens under Robolectric as a logged-in user against the test server and
 * checks both what each screen shows and what the server holds afterwards. A test calls login(),
 * starts an activity and waits with waitFor until the asynchronously loaded rows or texts appear.
 * The shop tests share shop(), add() and exchange(): shop() waits for a fully loaded shop, add()
 * taps a row's plus or minus button, and exchange() fills and submits the order form. Balances are
 * read back through PointsApi on the same server, which shows whether an exchange was charged or
 * refused.
 */
package com.teldatia.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.webkit.WebView;

import com.teldatia.android.AppTest;
import com.teldatia.android.R;
import com.teldatia.android.dialog.ShareDialog;
import com.teldatia.android.ui.home.MainJiFenShopActivity;
import com.teldatia.android.ui.home.banner.PostIngWeekRankActivity;
import com.teldatia.android.ui.home.banner.SingelStoreRankActivity;
import com.teldatia.android.ui.home.banner.StoreAllJoinAwardActivity;
import com.teldatia.android.ui.mine.GrpIntegralDetailActivity;
import com.teldatia.android.ui.mine.JifenRankingActivity;
import com.teldatia.android.ui.mine.RankChangeActivity;
import com.teldatia.android.ui.news.detailNewsActivity;
import com.teldatia.android.ui.settings.ExchangeDetailActivity;
import com.teldatia.android.ui.settings.JifenRewardExplainActivity;
import com.teldatia.android.ui.settings.JifenRewardGuiZeActivity;
import com.teldatia.android.ui.settings.RecommendActivity;
import com.teldatia.android.widget.PullToRefreshListView;
import com.teldatia.stub.PointsApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The points shop, the points detail and change log, the ranks, the rules pages and the recommendations. */
public class PointsTest extends AppTest {
	/**
	 * Row indices in the shop's five-row goods list that the tests tap; index 2 is never used.
	 */
	private static final int CUP = 0, UMBRELLA = 1, COROLLA = 3, CAMRY = 4;

	/**
	 * Counts data rows only, because the adapter's count also includes the list's header and
	 * footer views; for example, 12 entries with one header and one footer give 10. A list that
	 * has no adapter yet counts as 0, so a wait can poll it before any data has arrived.
	 */
	private static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** Taps + (or − with id jifen_tv_good_subtract) on a row of the goods list. */
	private static void add(MainJiFenShopActivity a, int row, int button) {
		ListView l = a.findViewById(R.id.mine_lv_jifenshop_list);
		// Asks the adapter for a fresh view of the row and clicks its button there, so the tap
		// works whether or not that row is laid out on screen.
		l.getAdapter().getView(row, null, l).findViewById(button).performClick();
		// Runs the main-thread work that the click posted, so the shop's total and any toast are
		// up to date when the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void add(MainJiFenShopActivity a, int row) {
		add(a, row, R.id.jifen_tv_good_add);
	}

	private MainJiFenShopActivity shop() {
		login();
		MainJiFenShopActivity a = start(MainJiFenShopActivity.class);
		// Waits for the goods and the 400-point balance together, so a test never starts on a
		// half-loaded screen; every later balance check counts from this 400.
		waitFor("goods and balance", () -> rows(a.findViewById(R.id.mine_lv_jifenshop_list)) == 5 && shown(a).contains("400积分"));
		return a;
	}

	/** Opens the exchange form, fills it and submits; returns the form. */
	private static Dialog exchange(MainJiFenShopActivity a, String name, String phone, String address) {
		click(a, R.id.mine_tv_exchange);
		// The exchange button shows the order form as a dialog, and that dialog is the latest one
		// shown.
		Dialog form = ShadowDialog.getLatestDialog();
		((TextView) form.findViewById(R.id.consignee)).setText(name);
		((TextView) form.findViewById(R.id.phoneNum)).setText(phone);
		((TextView) form.findViewById(R.id.detail_adress)).setText(address);
		// Submits without waiting; each caller then checks a toast or waits for the dialog that
		// follows.
		form.findViewById(R.id.submit).performClick();
		return form;
	}

	@Test
	public void shopExchangesGoodsSharesAndListsTheOrder() {
		MainJiFenShopActivity a = shop();
		// One cup selected makes the total 100 points, so a successful exchange leaves 400 − 100 =
		// 300.
		add(a, CUP);
		assertTrue(shown(a).contains("100积分"));
		// The address is left empty here and the cup exchange still goes through, whereas the next
		// test is refused with the same empty address after selecting the Corolla.
		exchange(a, "张三", "13800000009", "");
		waitFor("share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertEquals(300, PointsApi.of(server).balance("ZHANGSAN"));
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.wd_ll_qq).performClick();
		// Waiting for the share dialog to close ensures the share has been handled before the
		// orders screen is opened.
		waitFor("share reported", () -> !share.isShowing());
		click(a, R.id.btn_send);
		ExchangeDetailActivity d = follow(a, ExchangeDetailActivity.class);
		// Three orders are expected; the new cup order must come before the older car model order,
		// and it must show the phone number just entered.
		waitFor("orders", () -> rows(d.findViewById(R.id.mine_lv_exchange_list)) == 3);
		String first = shown(d);
		assertTrue(first.indexOf("定制保温杯") < first.indexOf("1:43 卡罗拉车模"));
		assertTrue(first.contains("13800000009"));
	}

	@Test
	public void shopChecksSelectionBalanceAddressPhoneAndStock() {
		MainJiFenShopActivity a = shop();
		click(a, R.id.mine_tv_exchange);
		// Pressing exchange with nothing selected only produces a toast; no form opens.
		assertEquals("请选择商品", toast());
		add(a, CAMRY);
		// The Camry costs more than the 400-point balance, so adding it only produces a toast.
		assertEquals("亲，积分不够了！", toast());
		add(a, COROLLA);
		Dialog form = exchange(a, "张三", "13800000009", "");
		// With the Corolla selected, an empty address is refused before any request is sent.
		assertEquals("收件地址不能为空", toast());
		((TextView) form.findViewById(R.id.detail_adress)).setText("上海市浦东新区");
		((TextView) form.findViewById(R.id.phoneNum)).setText("1380000");
		form.findViewById(R.id.submit).performClick();
		// A seven-digit phone number is refused by the phone format check.
		assertEquals("输入的手机号格式有误!", toast());
		form.dismiss();
		// Removes the Corolla again so that only the two umbrellas are ordered next.
		add(a, COROLLA, R.id.jifen_tv_good_subtract);
		add(a, UMBRELLA);
		add(a, UMBRELLA);
		exchange(a, "张三", "13800000009", "");
		// The server refuses two umbrellas for lack of stock, and the balance below proves that
		// nothing was charged.
		waitFor("refusal", () -> "折叠雨伞库存不足".equals(toast()));
		assertEquals(400, PointsApi.of(server).balance("ZHANGSAN"));
	}

	@Test
	public void pointsByCategoryAndTheChangeLogPages() throws Exception {
		login();
		GrpIntegralDetailActivity a = start(GrpIntegralDetailActivity.class);
		ListView groups = a.findViewById(R.id.mine_lv_sort_list);
		// Five categories are listed; the header shows the 400 total, and the exchange category
		// shows −350.
		waitFor("categories", () -> rows(groups) == 5);
		assertEquals("400", ((TextView) a.findViewById(R.id.item_tv_jifen)).getText().toString());
		assertTrue(shown(a).contains("积分兑换\n-350"));
		// Position 2 in the category list opens the change log filtered to the sign-in category,
		// which is passed as the IntegralType extra.
		groups.performItemClick(null, 2, 2);
		RankChangeActivity c = follow(a, RankChangeActivity.class);
		assertEquals("签到", c.getIntent().getStringExtra("IntegralType"));
		PullToRefreshListView log = c.findViewById(R.id.rlv_common_pull_listview);
		// The first page holds 10 entries, loading more appends 2 for a total of 12, and a
		// pull-to-refresh resets the list to the first 10.
		waitFor("first page", () -> rows(log.getRefreshableView()) == 10);
		assertTrue(shown(c).contains("签到积分"));
		loadMore(log);
		waitFor("second page", () -> rows(log.getRefreshableView()) == 12);
		log.setRefreshing();
		waitFor("refreshed", () -> rows(log.getRefreshableView()) == 10);
	}

	@Test
	public void changeLogColoursEachSignOnReusedRows() {
		login();
		// Starts the change log directly with the IntegralType extra that the category list would
		// pass.
		RankChangeActivity c = start(RankChangeActivity.class, new Intent(context(), RankChangeActivity.class).putExtra("IntegralType", "PK"));
		ListView log = ((PullToRefreshListView) c.findViewById(R.id.rlv_common_pull_listview)).getRefreshableView();
		waitFor("log", () -> rows(log) == 3);
		// Unwraps the header adapter so that indices address data rows and getView can be given a
		// recycled view.
		android.widget.ListAdapter rowsOf = ((android.widget.HeaderViewListAdapter) log.getAdapter()).getWrappedAdapter();
		View row = rowsOf.getView(1, null, log);
		TextView n = row.findViewById(R.id.rank_change_number);
		assertEquals("-10", n.getText().toString());
		int red = n.getCurrentTextColor();
		// Rebinds the view of row 1 (−10) as row 0 (+20); if the colour were only set for one
		// sign, the old colour would stay and the check would fail.
		rowsOf.getView(0, row, log);
		assertEquals("+20", n.getText().toString());
		assertFalse(red == n.getCurrentTextColor());
	}

	@Test
	public void historyRankingAndItsMenu() {
		login();
		JifenRankingActivity a = start(JifenRankingActivity.class);
		waitFor("ranking", () -> rows(a.findViewById(R.id.mine_lv_rank_list)) == 8);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rank_time_txt).getVisibility());
		// Eight ranked rows, with 张三 at 760 listed before 李四 at 215.
		assertTrue(shown(a).matches("(?s).*张三.*760.*李四.*215.*"));
		click(a, R.id.tv_qiandao);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Picks the menu item with id 2 by calling the popup's registered click listener directly;
		// it opens the single-store ranking and closes this screen.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
		follow(a, SingelStoreRankActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void bannerRanksOfPostStoreAndParticipation() {
		login();
		PostIngWeekRankActivity p = start(PostIngWeekRankActivity.class);
		waitFor("post ranks", () -> shown(p).contains("李四"));
		assertTrue(shown(p).matches("(?s).*李四.*赵六.*"));
		SingelStoreRankActivity s = start(SingelStoreRankActivity.class);
		// Each banner ranking is started on its own; the order of names and percentages in the
		// shown text gives the sort order.
		waitFor("store rank", () -> rows(s.findViewById(R.id.lv_single_rank)) == 3);
		assertTrue(shown(s).matches("(?s).*服务经理： 张三.*服务经理： 赵六.*服务经理： 吴九.*"));
		StoreAllJoinAwardActivity j = start(StoreAllJoinAwardActivity.class);
		waitFor("stores", () -> rows(j.findViewById(R.id.lv_store_join_award)) == 3);
		assertTrue(shown(j).matches("(?s).*上海浦东店.*100%.*北京朝阳店.*67%.*杭州西湖店.*50%.*"));
	}

	@Test
	public void rulesAndExplanationPages() {
		login();
		WebView web = start(JifenRewardGuiZeActivity.class).findViewById(R.id.webview);
		// The rules page loads a page file from the test server; only the loaded URL is compared
		// here.
		assertEquals(server.fileUrl("jifen_rule.html"), shadowOf(web).getLastLoadedUrl());
		assertTrue(shown(start(JifenRewardExplainActivity.class)).contains("兑换记录可在“已兑换”中查看"));
	}

	@Test
	public void recommendationsPageAndOpen() throws Exception {
		login();
		RecommendActivity a = start(RecommendActivity.class);
		PullToRefreshListView list = a.findViewById(R.id.rlv_common_pull_listview);
		// The same paging as the change log: 10 rows, 12 after loading more, and 10 again after a
		// refresh.
		waitFor("first page", () -> rows(list.getRefreshableView()) == 10);
		loadMore(list);
		waitFor("second page", () -> rows(list.getRefreshableView()) == 12);
		list.setRefreshing();
		waitFor("refreshed", () -> rows(list.getRefreshableView()) == 10);
		// Opening a recommendation starts the news detail screen with its title and a tarUrl,
		// which is then fetched from the server to confirm it serves that article.
		list.getRefreshableView().performItemClick(null, 2, 2);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(detailNewsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("试乘试驾要点", open.getStringExtra("title"));
		String page = new String(new URL(open.getStringExtra("tarUrl")).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page.contains("试乘试驾要点"));
	}
}
