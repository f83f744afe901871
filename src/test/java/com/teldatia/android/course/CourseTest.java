/*
 * Drives the course screens in Robolectric against the stub server from AppTest. Each test logs in
 * through LaunchActivity, then opens the course centre tabs, chapter lists, file lists and
 * players. It asserts both what the rows show and what CourseApi or PointsApi then hold on the
 * server. Screens are chained by reading the intent the previous screen started and building that
 * activity from it, so each tap must start exactly the expected class. Server records are read
 * under the server's monitor, and waits poll until asynchronous saves land.
 */
package com.teldatia.android.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatia.android.AppTest;
import com.teldatia.android.R;
import com.teldatia.android.ui.classcenter.ClasCenterItemActivity;
import com.teldatia.android.ui.classcenter.ClassCenterCfileActivity;
import com.teldatia.android.ui.classcenter.ClassCenterH5Activity;
import com.teldatia.android.ui.classcenter.ClassPracticeActivity;
import com.teldatia.android.ui.classcenter.ClassPracticeResultActivity;
import com.teldatia.android.ui.classcenter.DownloadFileActivity;
import com.teldatia.android.ui.classcenter.HistoryPlayerActivity;
import com.teldatia.android.ui.classcenter.ImagePagerActivity;
import com.teldatia.android.ui.classcenter.MainClassFragment;
import com.teldatia.android.ui.classcenter.PlayH5Activity;
import com.teldatia.android.ui.classcenter.playLocalMediaActivity;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.ui.home.LaunchActivity;
import com.teldatia.android.ui.settings.classChapterDownActivity;
import com.teldatia.android.ui.settings.classCollectionActivity;
import com.teldatia.android.ui.settings.classCourseDownActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.view.CustomVideoView;
import com.teldatia.stub.CourseApi;
import com.teldatia.stub.PointsApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The course centre, the course players, the quiz after a course and the downloaded courses. */
public class CourseTest extends AppTest {

	/**
	 * Marks external storage as mounted before each test, because the download and local-play
	 * tests write and read files under the app's external files directory.
	 */
	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Advances the main looper's clock by d and runs every delayed task that falls inside that
	 * span, so the quiz and H5 timers fire without real waiting.
	 */
	private static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not in the layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a back key-down straight to the activity's onKeyDown rather than through the window.
	 * It then drains the main looper so work the handler posts has run before the caller checks
	 * isFinishing or looks for a dialog.
	 */
	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as the user; the start syncs the courses and opens the main screen. */
	private ChangeMainActivity main(String user, String password) {
		// The login intent from AppTest is handed to the launcher, and await returns once
		// ChangeMainActivity is the screen reached.
		ChangeMainActivity main = await(start(LaunchActivity.class, login(user, password)), ChangeMainActivity.class);
		// The start-up sync stores likes and views under GoodClick; waiting for a non-empty value
		// keeps later row assertions from racing it.
		waitFor("likes and views", () -> !DefaultShared.getStringValue(context(), "GoodClick", "").isEmpty());
		return main;
	}

	/**
	 * Holds the course centre that centre() opened last. open() reads the started intent from it,
	 * so centre() must run before any row in the centre is tapped.
	 */
	private MainClassFragment centre;

	/** The course centre as the main screen's button opens it; the list of the tab's fragment. */
	private ListView centre(ChangeMainActivity main, int button, String fragment) {
		// The button starts MainClassFragment, and follow builds that screen from the recorded
		// intent.
		click(main, button);
		centre = follow(main, MainClassFragment.class);
		// The pager adapter is read by reflection, and its non-null value is taken as the tabs
		// being ready.
		waitFor("tabs", () -> ReflectionHelpers.getField(centre, "mPagerAdapter") != null);
		// The tab fragment is looked up by its field name, such as "bestMenFragment", and its list
		// is the brand_story_list view in every tab used here.
		return (ListView) ((android.support.v4.app.Fragment) ReflectionHelpers.getField(centre, fragment)).getView()
				.findViewById(R.id.brand_story_list);
	}

	/** The texts of the row's TextViews, tab separated. */
	private static String row(ListView lv, int pos) {
		// Binds a fresh row with a null convertView, so the text reflects the adapter's current
		// data and not a recycled view.
		StringBuilder sb = new StringBuilder();
		collectTexts(lv.getAdapter().getView(pos, null, lv), sb);
		return sb.toString();
	}

	private static void collectTexts(View v, StringBuilder sb) {
		// Walks the tree depth first, appending each TextView's text followed by a tab. A
		// non-empty result therefore always ends in a tab, e.g. "第二章\t品牌价值\t0/12\t" for a chapter
		// row with three texts.
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\t');
		// Children are visited in index order, so the order of the fields follows the layout
		// order.
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectTexts(((android.view.ViewGroup) v).getChildAt(i), sb);
	}

	/** Taps the row and starts the screen it asks for, keeping its controller. */
	private static <T extends Activity> ActivityController<T> open(Activity from, ListView lv, int pos, Class<T> cls) {
		// A freshly bound view is passed as the clicked view, so listeners that read it get a real
		// row; pos serves as both the position and the id.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		// Runs the click's posted work so that the activity start is recorded before next() reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		return next(from, cls);
	}

	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		// Consumes the next started intent, so a second call sees the one after it, or null.
		Intent i = shadowOf(from).getNextStartedActivity();
		// A missing intent is mapped to null, so the failure shows the expected class against null
		// instead of throwing a NullPointerException.
		assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
		// setup takes the activity through create, start, resume and visible with the started
		// intent, so its extras reach onCreate.
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/** A course's chapter screen, opened from its row in the course centre tab. */
	private ActivityController<ClasCenterItemActivity> course(ChangeMainActivity main, int button, String fragment, int pos) {
		ListView lv = centre(main, button, fragment);
		return open(centre, lv, pos, ClasCenterItemActivity.class);
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private int studied(String user, int fileId) {
		// Reads under the server's monitor, as every CourseApi read in this class does. The count
		// is in whole minutes, as the seeks show: a seek to 5:03 records 5.
		synchronized (server) {
			return CourseApi.of(server).studied(user, fileId);
		}
	}

	@Test
	public void courseCentreShowsCoursesWithLikesAndViews() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		ListView best = centre(main, R.id.iv_best_continue, "bestMenFragment");
		assertEquals(2, ((android.support.v4.view.ViewPager) centre.findViewById(R.id.vp_video)).getCurrentItem());
		assertTrue(((android.widget.RadioButton) centre.findViewById(R.id.rb_bestMen)).isChecked());
		assertEquals(2, best.getAdapter().getCount());
		assertEquals("客户关系管理\t0/14\t2016-11-05\t20\t12\t0\t", row(best, 0));
		// In this row, 44 is the view count that opening the course raises to 45, and the final 1
		// is the like count that the tap raises to 2.
		assertEquals("金牌销售技巧\t0/22\t2016-11-02\t20\t44\t1\t", row(best, 1));
		View zan = best.getAdapter().getView(1, null, best).findViewById(R.id.zan);
		zan.performClick();
		// The new like count shows at once, before the server has stored it.
		assertEquals("2", ((TextView) zan).getText().toString());
		waitFor("like stored", () -> { synchronized (server) { return CourseApi.of(server).course(301).Likers.contains("ZHANGSAN"); } });
		// A second tap by the same user leaves the count at 2, and the server still lists two
		// likers.
		zan.performClick();
		assertEquals("2", ((TextView) zan).getText().toString());
		ClasCenterItemActivity item = open(centre, best, 1, ClasCenterItemActivity.class).get();
		assertEquals("金牌销售技巧", text(item, R.id.tv_title));
		// Opening the chapter screen counts one view on the server, taking it from 44 to 45.
		waitFor("view counted", () -> { synchronized (server) { return CourseApi.of(server).course(301).Views == 45; } });
		synchronized (server) {
			assertEquals(2, CourseApi.of(server).course(301).Likers.size());
		}
	}

	@Test
	public void managerSeesUncheckedCoursesAndFailedSyncStillShowsTheList() {
		ChangeMainActivity main = main("LISI", "654321");
		// LISI sees three rows in the tab where ZHANGSAN sees two.
		assertEquals(3, centre(main, R.id.iv_best_continue, "bestMenFragment").getAdapter().getCount());
		// Clearing LISI's stored sync time forces the next centre open to try a sync. Pointing the
		// API at an address expected to refuse connections makes that sync fail, yet the list must
		// still come from stored data.
		DefaultShared.putStringValue(context(), "LISISynCourseScheduleTime", "");
		DefaultShared.putStringValue(context(), "WebAPIURL", "http://127.0.0.1:1/webapi");
		ListView brand = centre(main, R.id.iv_brand_story_continue, "brandStoryFragment");
		assertEquals(2, brand.getAdapter().getCount());
		assertTrue(row(brand, 1).startsWith("品牌起源\t"));
	}

	@Test
	public void videoStudyTimeIsSavedAndTheNextSyncBringsTheServersValue() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		// First course in the brand tab; its chapter 2 starts at 0 of 12 minutes studied.
		ActivityController<ClasCenterItemActivity> item = course(main, R.id.iv_brand_story_continue, "brandStoryFragment", 0);
		ListView chapters = list(item.get(), R.id.courseItemListView);
		assertEquals("第二章\t品牌价值\t0/12\t", row(chapters, 1));
		ActivityController<ClassCenterCfileActivity> files = open(item.get(), chapters, 1, ClassCenterCfileActivity.class);
		HistoryPlayerActivity player = open(files.get(), list(files.get(), R.id.courseItemListView), 0, HistoryPlayerActivity.class).get();
		CustomVideoView video = (CustomVideoView) player.findViewById(R.id.video_view);
		assertEquals(server.baseUrl() + "/files/course/intro.mp4", shadowOf(video).getVideoURIString());
		// 5 min 3 s is 303000 ms; on back the app submits 5 whole minutes for file 10221.
		video.seekTo(5 * 60000 + 3000);
		back(player);
		waitFor("saved", player::isFinishing);
		assertEquals(5, studied("ZHANGSAN", 10221));
		// Pausing and resuming makes the chapter screen rebind its rows from the saved progress.
		item.pause().resume();
		assertEquals("第二章\t品牌价值\t5/12\t", row(chapters, 1));
		files.pause().resume();
		player = open(files.get(), list(files.get(), R.id.courseItemListView), 0, HistoryPlayerActivity.class).get();
		video = (CustomVideoView) player.findViewById(R.id.video_view);
		// Replay resumes at the saved whole minutes, 300000 ms, not at 303000.
		assertEquals(5 * 60000, video.getCurrentPosition());
		video.seekTo(14 * 60000);
		back(player);
		waitFor("saved", player::isFinishing);
		// Seeking to 14 minutes in a 12-minute chapter makes the server hold 12. The local row
		// shows 14/12 until the next sync.
		assertEquals(12, studied("ZHANGSAN", 10221));
		item.pause().resume();
		assertEquals("第二章\t品牌价值\t14/12\t", row(chapters, 1));

		// Clearing ZHANGSAN's sync time makes the restarted launcher sync again, after which the
		// row shows the server's 12/12.
		DefaultShared.putStringValue(context(), "ZHANGSANSynCourseScheduleTime", "");
		main = await(start(LaunchActivity.class), ChangeMainActivity.class);
		item = course(main, R.id.iv_brand_story_continue, "brandStoryFragment", 0);
		assertEquals("第二章\t品牌价值\t12/12\t", row(list(item.get(), R.id.courseItemListView), 1));
	}

	@Test
	public void failedSubmitOfStudyTimeOffersAResubmit() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		ActivityController<ClasCenterItemActivity> item = course(main, R.id.iv_brand_story_continue, "brandStoryFragment", 0);
		ClassCenterCfileActivity files = open(item.get(), list(item.get(), R.id.courseItemListView), 1, ClassCenterCfileActivity.class).get();
		HistoryPlayerActivity player = open(files, list(files, R.id.courseItemListView), 0, HistoryPlayerActivity.class).get();
		((CustomVideoView) player.findViewById(R.id.video_view)).seekTo(3 * 60000);
		// The API address is broken before back, so the submit fails, a dialog appears and the
		// player must stay open.
		DefaultShared.putStringValue(context(), "WebAPIURL", "http://127.0.0.1:1/webapi");
		back(player);
		waitFor("failure", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络繁忙，提交失败...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(player.isFinishing());
		DefaultShared.putStringValue(context(), "WebAPIURL", server.apiUrl());
		// In this dialog the negative button resubmits. With the address restored, it saves 3
		// minutes and closes the player.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("saved", player::isFinishing);
		assertEquals(3, studied("ZHANGSAN", 10221));
	}

	@Test
	public void picturePagesReadAreRecordedAndFinishingTheCourseOpensItsQuiz() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		ActivityController<ClasCenterItemActivity> item = course(main, R.id.iv_brand_story_continue, "brandStoryFragment", 1);
		ListView chapters = list(item.get(), R.id.courseItemListView);
		assertEquals("第二章\t品牌大事记\t2/3\t", row(chapters, 1));
		// Chapter 2 is at 2 of 3 pages, so the practice button is refused with a toast and starts
		// nothing.
		click(item.get(), R.id.tv_class_practice);
		assertEquals("请先看完课程", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(item.get()).getNextStartedActivity());
		ImagePagerActivity pager = open(item.get(), chapters, 1, ImagePagerActivity.class).get();
		assertEquals("第二章", text(pager, R.id.tv_title));
		assertEquals("3/3", text(pager, R.id.currentPositon));
		// Backing out of the pager, which opened on page 3 of 3, records 1 on the server for file
		// 10123 and moves the chapter row from 2/3 to 3/3.
		back(pager);
		waitFor("saved", pager::isFinishing);
		assertEquals(1, studied("ZHANGSAN", 10123));
		item.pause().resume();
		assertEquals("第二章\t品牌大事记\t3/3\t", row(chapters, 1));
		click(item.get(), R.id.tv_class_practice);
		// The same button now starts the quiz, passing courseid 101.
		assertEquals(101, next(item.get(), ClassPracticeActivity.class).get().getIntent().getIntExtra("courseid", 0));
	}

	@Test
	public void h5StudyTimeIsSaved() {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		ActivityController<ClasCenterItemActivity> item = course(main, R.id.iv_novice_continue, "newMenFragment", 1);
		ListView chapters = list(item.get(), R.id.courseItemListView);
		assertEquals("第二章\t门店接待流程\t2/5\t", row(chapters, 1));
		ActivityController<ClassCenterH5Activity> h5 = open(item.get(), chapters, 1, ClassCenterH5Activity.class);
		ListView pages = list(h5.get(), R.id.h5_list_view);
		// iv_finished is INVISIBLE before the page is studied and VISIBLE once its time is saved.
		assertEquals(View.INVISIBLE, pages.getAdapter().getView(0, null, pages).findViewById(R.id.iv_finished).getVisibility());
		PlayH5Activity play = open(h5.get(), pages, 0, PlayH5Activity.class).get();
		assertEquals(server.baseUrl() + "/files/course/lesson.html", shadowOf((android.webkit.WebView) play.findViewById(R.id.webView)).getLastLoadedUrl());
		// Four minutes pass on the looper clock with the page open. The test then expects 5
		// recorded for file 20121 and the chapter row at 5/5.
		idle(Duration.ofMinutes(4));
		back(play);
		waitFor("saved", play::isFinishing);
		assertEquals(5, studied("ZHANGSAN", 20121));
		h5.pause().resume();
		assertEquals(View.VISIBLE, pages.getAdapter().getView(0, null, pages).findViewById(R.id.iv_finished).getVisibility());
		item.pause().resume();
		assertEquals("第二章\t门店接待流程\t5/5\t", row(chapters, 1));
	}

	@Test
	public void downloadedCourseIsListedAndPlaysFromTheLocalFile() throws Exception {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		ActivityController<ClasCenterItemActivity> item = course(main, R.id.iv_brand_story_continue, "brandStoryFragment", 0);
		ActivityController<ClassCenterCfileActivity> files = open(item.get(), list(item.get(), R.id.courseItemListView), 1, ClassCenterCfileActivity.class);
		ListView lv = list(files.get(), R.id.courseItemListView);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_download).performClick();
		DownloadFileActivity download = next(files.get(), DownloadFileActivity.class).get();
		waitFor("download", download::isFinishing);
		// The download lands in the external files dir as Video/video_10221.mp4 and must match the
		// served seed file byte for byte.
		File video = new File(context().getExternalFilesDir(null), "Video/video_10221.mp4");
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/seed/files/course/intro.mp4"));
		assertArrayEquals(served, Files.readAllBytes(video.toPath()));
		// A second tap on a file that is already downloaded only shows a toast and starts nothing.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_download).performClick();
		assertEquals("已下载", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(files.get()).getNextStartedActivity());

		// The downloaded-courses screens list just the one course fetched. From there the test
		// goes down to the file, whose player must use the local path.
		classCourseDownActivity courses = start(classCourseDownActivity.class);
		assertEquals(1, list(courses, R.id.listv).getAdapter().getCount());
		classChapterDownActivity chapters = open(courses, list(courses, R.id.listv), 0, classChapterDownActivity.class).get();
		assertEquals("品牌文化", text(chapters, R.id.tv_title));
		assertTrue(row(list(chapters, R.id.listv), 0).startsWith("第二章\t品牌价值"));
		classCollectionActivity collection = open(chapters, list(chapters, R.id.listv), 0, classCollectionActivity.class).get();
		assertTrue(row(list(collection, R.id.listv), 0).contains("品牌价值宣讲"));
		playLocalMediaActivity player = open(collection, list(collection, R.id.listv), 0, playLocalMediaActivity.class).get();
		CustomVideoView view = (CustomVideoView) player.findViewById(R.id.video_view);
		assertEquals(video.getAbsolutePath(), shadowOf(view).getVideoURIString());
		// Local playback still submits study time, here 4 minutes for the same file 10221.
		view.seekTo(4 * 60000);
		back(player);
		waitFor("saved", player::isFinishing);
		assertEquals(4, studied("ZHANGSAN", 10221));
	}

	@Test
	public void interruptedDownloadResumesWithARange() throws Exception {
		ChangeMainActivity main = main("ZHANGSAN", "123456");
		ActivityController<ClasCenterItemActivity> item = course(main, R.id.iv_novice_continue, "newMenFragment", 1);
		ActivityController<ClassCenterH5Activity> h5 = open(item.get(), list(item.get(), R.id.courseItemListView), 1, ClassCenterH5Activity.class);
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/seed/files/course/lesson.html"));
		File page = new File(context().getExternalFilesDir(null), "H5/h5_20121");
		page.getParentFile().mkdirs();
		// Writes the first 100 bytes of the page as a .tmp partial file before the download
		// starts.
		Files.write(Paths.get(page.getPath() + ".tmp"), java.util.Arrays.copyOf(served, 100));
		ListView lv = list(h5.get(), R.id.h5_list_view);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_download).performClick();
		DownloadFileActivity download = next(h5.get(), DownloadFileActivity.class).get();
		waitFor("download", download::isFinishing);
		// The result must equal the whole served page, with the 100 partial bytes neither
		// duplicated nor missing, and the .tmp file must be gone.
		assertArrayEquals(served, Files.readAllBytes(page.toPath()));
		assertFalse(new File(page.getPath() + ".tmp").exists());
	}

	/** Answers the shown question with the options at the positions and confirms. */
	private static void answer(ClassPracticeActivity quiz, int... options) {
		ListView selects = (ListView) quiz.findViewById(R.id.selects_listview);
		// Each position is clicked with a null view, and several positions select several options;
		// question 2 takes positions 0 and 1.
		for (int o : options) selects.performItemClick(null, o, o);
		click(quiz, R.id.exam_btn);
		// Two seconds on the looper clock let the next question or the result appear.
		idle(Duration.ofSeconds(2));
	}

	private ClassPracticeActivity quiz(ChangeMainActivity main) {
		return quizController(main).get();
	}

	private ActivityController<ClassPracticeActivity> quizController(ChangeMainActivity main) {
		// Third course of the best tab, whose chapter screen must show the practice button.
		ActivityController<ClasCenterItemActivity> item = course(main, R.id.iv_best_continue, "bestMenFragment", 2);
		assertEquals(View.VISIBLE, item.get().findViewById(R.id.tv_class_practice).getVisibility());
		click(item.get(), R.id.tv_class_practice);
		ActivityController<ClassPracticeActivity> quiz = next(item.get(), ClassPracticeActivity.class);
		// Questions load asynchronously; a counter of 1/3 means three questions arrived and the
		// first is shown.
		waitFor("questions", () -> "1/3".equals(text(quiz.get(), R.id.exam_question_num)));
		return quiz;
	}

	@Test
	public void leftQuizStopsItsTimers() {
		ActivityController<ClassPracticeActivity> quiz = quizController(main("LISI", "654321"));
		// Destroys the quiz before any answer. 31 seconds is enough to move the quiz to the next
		// question in failedQuizOffersARetake, yet here nothing may start.
		quiz.pause().stop().destroy();
		idle(Duration.ofSeconds(31));
		assertNull(shadowOf(quiz.get()).getNextStartedActivity());
	}

	@Test
	public void quizAfterACourseIsScoredByTheServer() {
		ChangeMainActivity main = main("LISI", "654321");
		// The balance is read before the quiz so the reward can be checked as a difference.
		int points = PointsApi.of(server).balance("LISI");
		ClassPracticeActivity quiz = quiz(main);
		assertEquals("挖掘客户需求最有效的方式是？", text(quiz, R.id.exam_title));
		answer(quiz, 2);
		assertEquals("2/3", text(quiz, R.id.exam_question_num));
		answer(quiz, 0, 1);
		answer(quiz, 0);
		waitFor("result", quiz::isFinishing);
		ClassPracticeResultActivity result = next(quiz, ClassPracticeResultActivity.class).get();
		// Two right out of three scores 70, no retake is offered, and the balance rises by 20.
		assertEquals("70", text(result, R.id.tx_score));
		assertEquals("3\t2\t1", text(result, R.id.txt_all_num) + "\t" + text(result, R.id.txt_right_num) + "\t" + text(result, R.id.txt_wrong_num));
		assertEquals("棒棒哒!!!", text(result, R.id.tv_exam_result));
		assertEquals(View.GONE, result.findViewById(R.id.tv_retake).getVisibility());
		assertEquals(points + 20, PointsApi.of(server).balance("LISI"));
	}

	@Test
	public void failedQuizOffersARetake() {
		ChangeMainActivity main = main("LISI", "654321");
		ClassPracticeActivity quiz = quiz(main);
		// Letting 31 seconds pass unanswered moves the quiz to question 2 without an answer.
		idle(Duration.ofSeconds(31));
		assertEquals("2/3", text(quiz, R.id.exam_question_num));
		answer(quiz, 2);
		answer(quiz, 0);
		waitFor("result", quiz::isFinishing);
		ClassPracticeResultActivity result = next(quiz, ClassPracticeResultActivity.class).get();
		// A score of 0 offers a retake, which starts a screen with courseid 301.
		assertEquals("0", text(result, R.id.tx_score));
		assertEquals("不要灰心~", text(result, R.id.tv_exam_result));
		click(result, R.id.tv_retake);
		assertEquals(301, shadowOf(result).getNextStartedActivity().getIntExtra("courseid", 0));
	}
}
