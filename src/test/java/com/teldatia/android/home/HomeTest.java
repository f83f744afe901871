/*
 * Robolectric tests that drive the app from launch through login, course sync, the main screen and
 * the sign-in calendar against the stub server that AppTest provides. Most tests call main(),
 * which starts LaunchActivity with login extras, waits for ChangeMainActivity and then waits for
 * its banner list to load. After that they tap views and check the screen each tap asks for with
 * next(), or read the stub's state through CourseApi, PointsApi or a direct HTTP call. Edits to
 * the stub's data are made while holding the server's monitor, before the next app start reads
 * them.
 */
package com.teldatia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.teldatia.android.AppTest;
import com.teldatia.android.R;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.entity.Course;
import com.teldatia.android.ui.classcenter.ClasCenterItemActivity;
import com.teldatia.android.ui.classcenter.MainClassFragment;
import com.teldatia.android.ui.forum.ForumMainActivity;
import com.teldatia.android.ui.home.CalendarMainActivity;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.ui.home.LaunchActivity;
import com.teldatia.android.ui.home.LoginActivity;
import com.teldatia.android.ui.home.MainJiFenShopActivity;
import com.teldatia.android.ui.home.banner.PostIngWeekRankActivity;
import com.teldatia.android.ui.mine.JifenRankingActivity;
import com.teldatia.android.ui.news.detailNewsActivity;
import com.teldatia.android.ui.pk.PKMainActivityNew;
import com.teldatia.android.ui.settings.personalCenterActivity;
import com.teldatia.android.ui.study.MainPracticesFragment;
import com.teldatia.android.ui.study.StudyPractcieWebViewActivity;
import com.teldatia.android.ui.training.ClassSearchActivity;
import com.teldatia.android.ui.training.TrainInformActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.stub.CourseApi;
import com.teldatia.stub.PointsApi;
import com.teldatia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;

/** The start, login, course sync, the main screen and the sign-in calendar. */
public class HomeTest extends AppTest {

	/**
	 * Runs before each test so that any code checking the external storage state sees it mounted.
	 */
	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * performClick runs the listener synchronously, and idling the main looper then runs whatever
	 * the listener posted, so assertions made after a tap see all of its effects.
	 */
	private static void tap(View v) {
		v.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Assumes the id names a TextView in the current layout; any other view type fails with a
	 * ClassCastException, and a missing id fails with a NullPointerException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger on the centre of the view, given to whatever lies on top there. */
	private static void touch(Activity a, int id) {
		// Lets delayed main-thread work scheduled within 100 ms run first, so the view's position
		// and size are settled before they are read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		View v = a.findViewById(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Centre of the view in window coordinates; for example, a view at (40, 100) that is 80
		// wide and 60 high gives (80, 130).
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		// The events go to the decor view, not to the view itself, so normal hit testing picks the
		// receiver and an overlay covering the point gets the touch.
		View root = a.getWindow().getDecorView();
		// A DOWN at time 0 and an UP at 10 ms on the same point make one tap with no meta state.
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The screen the activity asked for (not started), checked by class. */
	private static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so consecutive calls
		// check consecutive requests; when there is none, a null class name makes the assertion
		// report the expected class instead of throwing a NullPointerException.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	/** TotalIntegral as the server reports it now. */
	private int totalPoints() {
		// Asks the stub directly over HTTP, bypassing the app, for the fixed user code; a reply
		// without Info or TotalIntegral fails with a NullPointerException in the chain below.
		try (java.io.InputStream in = new java.net.URL(server.apiUrl() + "/api/user/getIntegral?usercode=ZHANGSAN").openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject()
					.getAsJsonObject("Info").get("TotalIntegral").getAsInt();
		} catch (java.io.IOException e) {
			// Wrapped unchecked so the helper can be used inside expressions without a throws
			// clause.
			throw new RuntimeException(e);
		}
	}

	/** Logs in as the user and follows the start until the main screen shows. */
	private ChangeMainActivity main(String user, String password) {
		// The intent from login(...) carries the credentials to LaunchActivity, and await returns
		// the ChangeMainActivity that the launch screen goes on to start.
		LaunchActivity launch = start(LaunchActivity.class, login(user, password));
		ChangeMainActivity main = await(launch, ChangeMainActivity.class);
		// The banner field turning non-null is the sign that the main screen's index data has
		// arrived, so the texts checked afterwards are already bound.
		waitFor("banners", () -> ReflectionHelpers.getField(main, "mBroadList") != null);
		return main;
	}

	@Test
	public void firstStartOpensLoginFormWithServerAddresses() {
		// Started without login extras, so the automatic login fails and the launch screen sends
		// the user to the login form.
		LaunchActivity launch = start(LaunchActivity.class);
		// peek leaves the intent queued, so follow can still start the login screen from it.
		waitFor("login failure", () -> shadowOf(launch).peekNextStartedActivity() != null);
		assertEquals("登录失败！", toast());
		Intent i = shadowOf(launch).peekNextStartedActivity();
		// The failed start passes a status of 404 to the login screen under LoginFalse.
		assertEquals(404, i.getIntExtra("LoginFalse", 0));
		LoginActivity login = follow(launch, LoginActivity.class);
		// The login screen stores the stub's addresses in preferences asynchronously, so the test
		// waits for WebAPIURL before checking the PK address.
		waitFor("addresses", () -> server.apiUrl().equals(DefaultShared.getStringValue(context(), "WebAPIURL", "")));
		assertEquals(server.pkUrl(), DefaultShared.getStringValue(context(), "PKServer", ""));
		assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
	}

	@Test
	public void loginFormMessages() {
		LoginActivity login = start(LoginActivity.class);
		waitFor("addresses", () -> server.apiUrl().equals(DefaultShared.getStringValue(context(), "WebAPIURL", "")));
		type(login, R.id.loginName, "ZHANGSAN");
		// Only the name is filled in, so the empty-field message comes from the form's own check
		// with no request.
		click(login, R.id.btnLogin);
		assertEquals("用户名和密码不能为空", toast());
		type(login, R.id.loginPwd, "000000");
		click(login, R.id.btnLogin);
		// A wrong password yields the failure toast once the reply arrives, and no screen is
		// requested.
		waitFor("refusal", () -> "登录失败！".equals(toast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		type(login, R.id.loginPwd, "123456");
		type(login, R.id.loginInvite, "9999");
		click(login, R.id.btnLogin);
		waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
		// A bad invite code only raises a toast; the login still goes on to LaunchActivity with
		// otherLogin "no" and stores the user name.
		assertEquals("邀请码错误", toast());
		Intent i = next(login, LaunchActivity.class);
		assertEquals("no", i.getStringExtra("otherLogin"));
		assertEquals("ZHANGSAN", DefaultShared.getStringValue(context(), "loginUserName", ""));
	}

	@Test
	public void thirdPartyLoginIsRefused() {
		LoginActivity login = start(LoginActivity.class);
		for (int id : new int[] {R.id.qq, R.id.weixin, R.id.long_weibo}) {
			// Cleared before each button, so toast() can only return the toast that click
			// produced.
			ShadowToast.reset();
			click(login, id);
			assertEquals("登录失败！", toast());
		}
		// None of the three buttons asked for a screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginSyncsCoursesIntoTheMainScreen() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		assertEquals("未完成", text(main, R.id.tv_brand_finfish));
		assertEquals("20/39", text(main, R.id.tv_brand_progress));
		assertEquals("10/25", text(main, R.id.tv_novice_progress));
		assertEquals("0/36", text(main, R.id.tv_best_progress));
		assertEquals("客户关系管理", text(main, R.id.tv_course_one));
		assertEquals("金牌销售技巧", text(main, R.id.tv_course_two));
		// The course database opened with the user code must hold a version of 3 after the sync;
		// moveToFirst is assumed to succeed, so an empty Version table would fail on getInt.
		// try-with-resources closes the cursor.
		try (Cursor c = new CourseDbHelper(context(), "ZHANGSAN").getReadableDatabase().rawQuery("SELECT Version FROM Version", null)) {
			c.moveToFirst();
			assertEquals(3, c.getInt(0));
		}
	}

	@Test
	public void managerSeesUncheckedCourses() {
		// A different account gets a different first course and a non-zero best progress from the
		// same stub.
		ChangeMainActivity main = main("LISI", "654321");
		assertEquals("大客户谈判", text(main, R.id.tv_course_one));
		assertEquals("27/59", text(main, R.id.tv_best_progress));
	}

	@Test
	public void secondStartLogsInByItselfAndSyncsCourseChangesButStudyTimesDaily() {
		main("ZHANGSAN", "123456");
		CourseApi courses = CourseApi.of(server);
		synchronized (server) {
			// Renames course 302 and marks the catalogue changed, while also zeroing one study
			// record for the user.
			courses.course(302).CourseName = "客户关系管理（新版）";
			courses.changed();
			courses.setStudied("ZHANGSAN", 10111, 0);
		}
		LaunchActivity launch = start(LaunchActivity.class);
		ChangeMainActivity main = await(launch, ChangeMainActivity.class);
		// The rename shows after restart, but brand progress stays 20/39 even though record 10111
		// was zeroed, because study data already fetched on this day is not fetched again.
		assertEquals("客户关系管理（新版）", text(main, R.id.tv_course_one));
		assertEquals("20/39", text(main, R.id.tv_brand_progress));
	}

	@Test
	public void resetStudyLogIsFetchedAgainAndReported() {
		main("ZHANGSAN", "123456");
		synchronized (server) {
			// Setting ResetStudyLog to 1 in the user's info forces the study log to be fetched
			// again, so the zeroed record now shows: progress drops from 20/39 to 10/39.
			StubServer.info(server.user("ZHANGSAN")).addProperty("ResetStudyLog", 1);
			CourseApi.of(server).setStudied("ZHANGSAN", 10111, 0);
		}
		ChangeMainActivity main = await(start(LaunchActivity.class), ChangeMainActivity.class);
		assertEquals("10/39", text(main, R.id.tv_brand_progress));
		// The app reports the reset back to the server, which clears the flag to 0.
		waitFor("reset reported", () -> StubServer.info(server.user("ZHANGSAN")).get("ResetStudyLog").getAsInt() == 0);
	}

	@Test
	public void mainScreenShowsIndexDataAndCourses() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_news)).getAdapter().getCount());
		String shown = shown(main);
		for (String t : new String[] {"秋季新品发布会圆满落幕", "华东区门店销售冠军揭晓", "店长锦囊：排班的三个原则", "店长锦囊：如何做晨会",
				"顾客嫌贵怎么办", "双十一门店活动方案", "月销百万的门店是怎样炼成的", "校长说：做有温度的服务"}) {
			// The title is the failure message, so a missing item is named.
			assertTrue(t, shown.contains(t));
		}
		// Four page-indicator dots.
		assertEquals(4, ((android.view.ViewGroup) main.findViewById(R.id.ll_dot)).getChildCount());
		tap(main.findViewById(R.id.ll_information_two));
		Intent news = next(main, detailNewsActivity.class);
		// The second information row opens the news page with page 0; the first conversant row
		// opens it with page 1.
		assertEquals(0, news.getIntExtra("page", -1));
		assertTrue(news.getStringExtra("tarUrl").endsWith("index_News_12.html"));
		tap(main.findViewById(R.id.ll_conversant_one));
		assertEquals(1, next(main, detailNewsActivity.class).getIntExtra("page", -1));
		// Reads the study pager's third child, which must already be created; its first row passes
		// ID 51 and goodNum 20.
		View goodExm = ((ViewPager) main.findViewById(R.id.study_viewpager)).getChildAt(2);
		tap(goodExm.findViewById(R.id.ll_study_one));
		Intent study = next(main, StudyPractcieWebViewActivity.class);
		assertEquals(51, study.getIntExtra("ID", 0));
		assertEquals(20, study.getIntExtra("goodNum", 0));
		View improve = ((ViewPager) main.findViewById(R.id.study_viewpager)).getChildAt(1);
		tap(improve.findViewById(R.id.tv_study_more));
		// The "more" link on the second study page opens the practice list with the Classify value
		// shown.
		assertEquals("ImproveActivity", next(main, MainPracticesFragment.class).getStringExtra("Classify"));
		tap(main.findViewById(R.id.ll_course_one));
		assertEquals(302, ((Course) next(main, ClasCenterItemActivity.class).getSerializableExtra("Course")).getCourseId());
		tap(main.findViewById(R.id.iv_novice_continue));
		assertEquals(1, next(main, MainClassFragment.class).getIntExtra("index", -1));
	}

	@Test
	public void mainScreenBannersAndEntryButtons() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		// Banner views are read reflectively in display order; each kind opens its own screen: a
		// training receipt with id "1", two ranking screens, and a URL banner opened as news page
		// 2 with the stub's file URL.
		List<View> banners = ReflectionHelpers.getField(main, "mGuideViewList");
		tap(banners.get(0));
		assertEquals("1", next(main, TrainInformActivity.class).getStringExtra("receiptId"));
		tap(banners.get(1));
		next(main, JifenRankingActivity.class);
		tap(banners.get(2));
		next(main, PostIngWeekRankActivity.class);
		tap(banners.get(3));
		Intent url = next(main, detailNewsActivity.class);
		assertEquals(2, url.getIntExtra("page", -1));
		assertEquals(server.fileUrl("index_News_11.html"), url.getStringExtra("tarUrl"));
		// Entry buttons and target screens are paired by index, so the two arrays must keep the
		// same length and order.
		int[] ids = {R.id.rb_pk, R.id.rb_train, R.id.rb_bbs, R.id.rb_shop};
		Class<?>[] targets = {PKMainActivityNew.class, ClassSearchActivity.class, ForumMainActivity.class, MainJiFenShopActivity.class};
		for (int k = 0; k < ids.length; k++) {
			tap(main.findViewById(ids[k]));
			next(main, targets[k]);
		}
	}

	@Test
	public void monthlyReportNoticeAndFirstRunOverlay() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		// The remind icon starts visible; tapping it hides it and shows the notice overlay.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_iv_remind).getVisibility());
		tap(main.findViewById(R.id.main_iv_remind));
		assertEquals(View.GONE, main.findViewById(R.id.main_iv_remind).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.show_notice).getVisibility());
		// Dispatched by position rather than by click, so it checks that a real finger on the
		// avatar still reaches something that opens the personal centre while the notice is
		// showing.
		touch(main, R.id.loginImage);
		next(main, personalCenterActivity.class);
		tap(main.findViewById(R.id.show_notice));
		// The notice tap opens a dialog whose confirm button sends the read request; the success
		// toast arrives asynchronously and then the notice hides.
		Dialog d = ShadowDialog.getLatestDialog();
		tap(d.findViewById(R.id.btn_check));
		waitFor("report read", () -> "查收成功".equals(toast()));
		assertEquals(View.GONE, main.findViewById(R.id.show_notice).getVisibility());
		// A fresh main screen shows neither the notice nor the remind icon, so the read state
		// outlives the first activity.
		ChangeMainActivity again = start(ChangeMainActivity.class);
		waitFor("banners", () -> ReflectionHelpers.getField(again, "mBroadList") != null);
		assertEquals(View.GONE, again.findViewById(R.id.show_notice).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.main_iv_remind).getVisibility());
	}

	@Test
	public void signInCalendarMarksDaysAndAddsPointsOnce() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		PointsApi points = PointsApi.of(server);
		// The balance from the points API and the expected total text are both taken before the
		// sign-in; the total assumes exactly 5 points are added.
		int before = points.balance("ZHANGSAN");
		String total = "总积分：" + (totalPoints() + 5);
		tap(main.findViewById(R.id.qiandaoLayout));
		assertEquals(View.GONE, main.findViewById(R.id.runWebView).getVisibility());
		CalendarMainActivity cal = follow(main, CalendarMainActivity.class);
		// Waits until both the total is bound and the reward dialog is showing.
		waitFor("points", () -> text(cal, R.id.calendar_tv_jifen).startsWith("总积分：") && ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您已收获5积分~", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rank_toast_text)).getText().toString());
		assertEquals(before + 5, points.balance("ZHANGSAN"));
		List<String> days = points.days("ZHANGSAN", "签到");
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		// first.toString() is ISO yyyy-MM-dd, so substring(0, 7) is yyyy-MM and the count covers
		// this month's sign-in days; this assumes the stub's day strings use the same format.
		assertEquals("本月已签到" + days.stream().filter(d -> d.startsWith(first.toString().substring(0, 7))).count() + "天", text(cal, R.id.tv_qiandao));
		GridView grid = cal.findViewById(R.id.calendar_schedule_gridview);
		// getDayOfWeek runs from Monday = 1 to Sunday = 7, so % 7 maps Sunday to 0 for a grid that
		// starts on Sunday; a month starting on Wednesday (3) puts day 1 in cell 3 and day d in
		// cell 3 + d - 1.
		int offset = first.getDayOfWeek().getValue() % 7;
		for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
			// A null convertView makes the adapter build a fresh cell for each day.
			TextView cell = grid.getAdapter().getView(offset + d.getDayOfMonth() - 1, null, grid).findViewById(R.id.tvtext);
			Drawable bg = cell.getBackground();
			// A day counts as marked only when its background was created from calendar_bg_tag.
			boolean marked = bg != null && shadowOf(bg).getCreatedFromResId() == R.drawable.calendar_bg_tag;
			// Every day of the month must be marked exactly when the stub lists it; the date
			// string is the failure message.
			assertEquals(d.toString(), days.contains(d.toString()), marked);
		}
		// Cleared so the already-signed check sees only the second screen's toast.
		ShadowToast.reset();
		CalendarMainActivity again = start(CalendarMainActivity.class);
		waitFor("already signed", () -> "今日已签到".equals(toast()) && text(again, R.id.calendar_tv_jifen).startsWith("总积分："));
		// A second open on the same day shows the already-signed toast and the same total, and the
		// balance is still only 5 above the starting value.
		assertEquals(total, text(again, R.id.calendar_tv_jifen));
		assertEquals(before + 5, points.balance("ZHANGSAN"));
	}
}
