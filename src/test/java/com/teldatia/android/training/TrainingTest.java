/*
 * Walks the training screens under Robolectric after login and checks what each screen shows after
 * each step. Every test begins at the class search or at a notice intent, then moves through the
 * activities that each tap starts. The private helpers follow one pattern: act on a view, then
 * idle the main looper so that posted work runs. Wherever a request is made, they call loaded,
 * because list rows and toasts are only set once the loading dialog has closed. Callers give a
 * data index, and the helpers add the list's header count before touching a row.
 */
package com.teldatia.android.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldatia.android.AppTest;
import com.teldatia.android.R;
import com.teldatia.android.ui.mine.personalNoticeActivity;
import com.teldatia.android.ui.training.ClassDetailInfoActivity;
import com.teldatia.android.ui.training.ClassSearchActivity;
import com.teldatia.android.ui.training.ReceiptDetailsActivity;
import com.teldatia.android.ui.training.TrainApplyActivity;
import com.teldatia.android.ui.training.TrainApplyRejectActivity;
import com.teldatia.android.ui.training.TrainInformActivity;
import com.teldatia.android.ui.training.TrainMessageActivity;
import com.teldatia.android.ui.training.TrainReceiptActivity;
import com.teldatia.android.ui.training.timedialog.TimePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Class search, a class's details and enrolment results, enrolment, refusal, receipts, the training notice. */
public class TrainingTest extends AppTest {
	/** Rows of the class list, newest first: TC1703, TC1702, TC1701, TC1612, TC1611, TC1610. */
	private static final int TC1703 = 0, TC1701 = 2, TC1612 = 3;

	/**
	 * The view must be a TextView (an EditText counts), or the cast throws.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Looks through the decor view, so the lookup covers the activity's whole window.
		return text(a.getWindow().getDecorView(), id);
	}

	/** Waits until the screen's loading dialog has gone, i.e. its request is answered. */
	private static void loaded(Activity a) {
		// The activity must have a field of this name. A screen that has not created its dialog
		// yet counts as loaded at once, so call this only after the step that starts a request.
		waitFor("reply", () -> {
			Dialog d = ReflectionHelpers.getField(a, "mLoadingDialog");
			return d == null || !d.isShowing();
		});
	}

	/** The row view of the list item (header rows counted), as the list's adapter draws it. */
	private static View row(ListView lv, int position) {
		// The adapter is given no view to recycle, so the view built here reflects its current
		// data even if the list was never laid out.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** The text of the view in each data row of the list. */
	private static List<String> column(Activity a, int list, int id) {
		ListView lv = a.findViewById(list);
		List<String> out = new ArrayList<>();
		// The adapter's count includes the header rows, so starting at the header count yields
		// only data rows. A list whose adapter is not yet set gives an empty result.
		for (int i = lv.getHeaderViewsCount(); i < (lv.getAdapter() == null ? 0 : lv.getAdapter().getCount()); i++) {
			out.add(text(row(lv, i), id));
		}
		return out;
	}

	private static void tap(View v) {
		// performClick only runs the listener. Idling the main looper then runs whatever that
		// listener posted, before the test checks the screen.
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the data row (after the list's headers). */
	private static void choose(Activity a, int list, int index) {
		ListView lv = a.findViewById(list);
		// For example, with one header, data index 1 becomes position 2.
		int pos = index + lv.getHeaderViewsCount();
		// The id is taken from the list, so the item click listener gets the same id a real tap
		// would give.
		lv.performItemClick(row(lv, pos), pos, lv.getItemIdAtPosition(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item of the drop-down or bottom list that is showing. */
	private static void pick(int list, int index) {
		// Only the application's latest popup window is used. The assertion fails if that popup
		// has already closed.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		ListView lv = w.getContentView().findViewById(list);
		// Index is passed as both the position and the id, with no header count added.
		lv.performItemClick(row(lv, index), index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the date picker from the row, drags its wheels to the date (day 0: leave the day) and confirms. */
	private static void date(FragmentActivity a, int row, int year, int month, int day) {
		click(a, row);
		// The picker is found by its fragment tag "all".
		Dialog d = ((TimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("all")).getDialog();
		// The month wheel takes zero-based months, so December (12) is dragged to 11.
		int[] wheels = {R.id.year, R.id.month, R.id.day}, to = {year, month - 1, day};
		// Day 0 drags only the first two wheels, the year and the month.
		for (int i = 0; i < (day > 0 ? 3 : 2); i++) {
			View w = d.findViewById(wheels[i]);
			// The drag distance is the wheel's current value minus the target, times its row
			// height. Going from 2017 to 2016 with rows 40 pixels high gives +40, a downward move
			// of the finger.
			float drag = ((int) ReflectionHelpers.callInstanceMethod(w, "getValue") - to[i])
					* (float) ReflectionHelpers.callInstanceMethod(w, "rowHeight");
			// The down, move and up events share one time and start at y 500, so the gesture is a
			// plain drag of that distance.
			long t = SystemClock.uptimeMillis();
			w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
			w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 + drag, 0));
			w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 + drag, 0));
		}
		// Confirming goes through tap, so work the dialog posts has run before the caller reads
		// the row.
		tap(d.findViewById(R.id.tv_sure));
	}

	private static ClassSearchActivity search() {
		ClassSearchActivity a = start(ClassSearchActivity.class);
		// The screen starts its first search on its own when opened, so this waits for that
		// search's reply.
		loaded(a);
		return a;
	}

	/** The enrolment screen of the class in that row of the search, as its 报名 button opens it. */
	private static TrainApplyActivity enrolment(int classRow) {
		ClassSearchActivity s = search();
		// Taps the enrolment button inside the row, not the row itself. classRow is passed
		// straight to row(), so it counts headers the same way.
		tap(row(s.findViewById(R.id.lv_search_result), classRow).findViewById(R.id.tv_application));
		TrainApplyActivity a = follow(s, TrainApplyActivity.class);
		loaded(a);
		return a;
	}

	/** The receipt form of 赵六 for TC1612, from the 已报名 tab. */
	private static TrainReceiptActivity receiptForm() {
		TrainApplyActivity a = enrolment(TC1612);
		click(a, R.id.train_tv_alreadyApply);
		loaded(a);
		assertEquals(Arrays.asList("张三", "赵六"), column(a, R.id.train_lv_listview, R.id.train_tv_username));
		assertEquals(Arrays.asList("是", "否"), column(a, R.id.train_lv_listview, R.id.train_tv_limitCause));
		// Row 1 is 赵六, whose receipt column reads 否. A person marked 是 is refused in
		// receiptRulesChoiceInputAndServerChecks.
		choose(a, R.id.train_lv_listview, 1);
		click(a, R.id.train_tv_writeReceipt);
		TrainReceiptActivity r = follow(a, TrainReceiptActivity.class);
		loaded(r);
		return r;
	}

	@Test
	public void searchFiltersByMonthCourseAndStatus() {
		login();
		ClassSearchActivity a = search();
		assertEquals(6, column(a, R.id.lv_search_result, R.id.tv_class_name).size());
		assertEquals("2017年第二期销售技巧提升班", column(a, R.id.lv_search_result, R.id.tv_class_name).get(0));
		// Day 0 leaves the day wheel alone, which is why only the year and month are asserted.
		date(a, R.id.receipt_rl_arrivalTime, 2017, 1, 0);
		assertTrue(text(a, R.id.receipt_tv_arrivalTime).startsWith("2017-01-"));
		type(a, R.id.et_class_name, "销售技巧");
		click(a, R.id.ll_lowwarn);
		// Item 1 of the status drop-down sets the status shown in tv_value.
		pick(R.id.listview, 1);
		assertEquals("报名中", text(a, R.id.tv_value));
		// The filters take effect only when the search button is tapped, so the list is checked
		// after its reply.
		click(a, R.id.ll_class_search);
		loaded(a);
		assertEquals(Arrays.asList("2017年第二期销售技巧提升班"), column(a, R.id.lv_search_result, R.id.tv_class_name));
		View row = row(a.findViewById(R.id.lv_search_result), 0);
		assertEquals("报名中", text(row, R.id.tv_registration_status));
		assertEquals("2017-01-23 09:00:00到2017-01-24 17:00:00", text(row, R.id.tv_training_time));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_application).getVisibility());
	}

	@Test
	public void datePickerOpenWhenTheScreenIsRecreatedCloses() {
		login();
		// The screen is built through a controller so the same activity can be recreated while the
		// picker is open.
		ActivityController<ClassSearchActivity> c = Robolectric.buildActivity(ClassSearchActivity.class).setup();
		click(c.get(), R.id.receipt_rl_arrivalTime);
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The recreated activity's fragment manager must no longer hold a picker tagged "all".
		assertNull(c.get().getSupportFragmentManager().findFragmentByTag("all"));
	}

	@Test
	public void searchRulesStatusGroupsEmptyResultAndStaffView() {
		login("WANGWU", "888888");
		ClassSearchActivity a = search();
		click(a, R.id.bt_dropdown);
		// Item 3 of this drop-down is the status that yields only the two expired classes below.
		pick(R.id.listview, 3);
		click(a, R.id.ll_class_search);
		loaded(a);
		assertEquals(Arrays.asList("2016年第十一期备件管理培训班", "2016年服务经理研修班"), column(a, R.id.lv_search_result, R.id.tv_class_name));
		assertEquals(Arrays.asList("已过期", "已过期"), column(a, R.id.lv_search_result, R.id.tv_registration_status));
		View row = row(a.findViewById(R.id.lv_search_result), 0);
		// An expired row shows neither the enrolment button nor the refusal button.
		assertEquals(View.GONE, row.findViewById(R.id.tv_application).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_no_part).getVisibility());
		type(a, R.id.et_class_name, "钣喷");
		click(a, R.id.ll_class_search);
		loaded(a);
		// An empty result shows both a toast and the no_result_tip view, and leaves no data rows.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_result_tip).getVisibility());
		assertEquals(0, column(a, R.id.lv_search_result, R.id.tv_class_name).size());
	}

	@Test
	public void detailsShowTheClassAndItsEnrolmentResults() {
		login();
		ClassSearchActivity s = search();
		tap(row(s.findViewById(R.id.lv_search_result), TC1612).findViewById(R.id.tv_detail));
		ClassDetailInfoActivity d = follow(s, ClassDetailInfoActivity.class);
		assertEquals("2016年第十二期销售技巧提升班", text(d, R.id.tv_className));
		assertEquals("回执中", text(d, R.id.tv_status));
		assertEquals("浦东假日酒店", text(d, R.id.tv_hotelName));
		click(d, R.id.iv_right);
		TrainMessageActivity m = follow(d, TrainMessageActivity.class);
		loaded(m);
		assertEquals(Arrays.asList("张三", "赵六"), column(m, R.id.lv_training_message, R.id.tv_personName));
		ListView lv = m.findViewById(R.id.lv_training_message);
		// 赵六 has no receipt, so his row hides the details link as INVISIBLE, which still keeps its
		// space.
		assertEquals(View.INVISIBLE, row(lv, 1).findViewById(R.id.train_tv_details).getVisibility());
		tap(row(lv, 0).findViewById(R.id.train_tv_details));
		ReceiptDetailsActivity r = follow(m, ReceiptDetailsActivity.class);
		loaded(r);
		assertEquals("张三", text(r, R.id.receipt_tv_userNmae));
		assertEquals("G102", text(r, R.id.receipt_tv_trainNum1));
		assertEquals("投宿酒店：", text(r, R.id.receipt_attribute_name1));
		assertEquals("浦东假日酒店", text(r, R.id.receipt_attribute_value1));
	}

	@Test
	public void detailsHideEnrolmentResultsFromStaff() {
		login("WANGWU", "888888");
		ClassSearchActivity s = search();
		tap(row(s.findViewById(R.id.lv_search_result), TC1612).findViewById(R.id.tv_detail));
		// For the staff account, the button that opens the enrolment results is GONE.
		assertEquals(View.GONE, follow(s, ClassDetailInfoActivity.class).findViewById(R.id.iv_right).getVisibility());
	}

	@Test
	public void enrolChosenStaff() {
		login();
		TrainApplyActivity a = enrolment(TC1701);
		assertEquals(Arrays.asList("张三", "赵六", "孙八"), column(a, R.id.train_lv_listview, R.id.train_tv_username));
		// Row 2, 孙八, is listed with the reason he cannot enrol.
		assertEquals("岗位不符", column(a, R.id.train_lv_listview, R.id.train_tv_limitCause).get(2));
		choose(a, R.id.train_lv_listview, 1);
		click(a, R.id.train_tv_applyFor);
		loaded(a);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The confirmation dialog keeps its receipt tip hidden for this enrolment.
		assertEquals(View.GONE, d.findViewById(R.id.show_write_tip).getVisibility());
		tap(d.findViewById(R.id.train_dialog_sure));
		click(a, R.id.train_tv_alreadyApply);
		loaded(a);
		// After confirming, the enrolled tab lists 钱七 together with the newly enrolled 赵六.
		assertEquals(Arrays.asList("钱七", "赵六"), column(a, R.id.train_lv_listview, R.id.train_tv_username));
	}

	@Test
	public void enrolRulesChoiceLimitPostAndReload() {
		login();
		TrainApplyActivity a = enrolment(TC1701);
		click(a, R.id.train_tv_applyFor);
		// Tapping enrol with nobody chosen gives a toast and starts no request.
		assertEquals("请选择学员", toast());
		choose(a, R.id.train_lv_listview, 1);
		// Switching back to the not-enrolled tab reloads the list and drops the choice, so the
		// next tap again finds nobody chosen.
		click(a, R.id.train_tv_noApply);
		loaded(a);
		click(a, R.id.train_tv_applyFor);
		assertEquals("请选择学员", toast());
		choose(a, R.id.train_lv_listview, 0);
		choose(a, R.id.train_lv_listview, 1);
		click(a, R.id.train_tv_applyFor);
		loaded(a);
		// Choosing two people goes past this shop's quota of two, and the request is refused.
		assertEquals("超出本店报名名额（2人）", toast());
		click(a, R.id.train_tv_noApply);
		loaded(a);
		choose(a, R.id.train_lv_listview, 2);
		click(a, R.id.train_tv_applyFor);
		loaded(a);
		// A person whose post does not fit is refused by name.
		assertEquals("孙八岗位不符，不能报名", toast());
		click(a, R.id.train_tv_noApply);
		loaded(a);
		// After these refusals the list still holds all three people, so none of them was
		// enrolled.
		assertEquals(3, column(a, R.id.train_lv_listview, R.id.train_tv_username).size());
	}

	@Test
	public void refuseClassWithReason() {
		login();
		ClassSearchActivity s = search();
		tap(row(s.findViewById(R.id.lv_search_result), TC1703).findViewById(R.id.tv_no_part));
		// The intent is only peeked, so follow still finds it. It is kept so the same screen can
		// be opened again later.
		Intent open = shadowOf(s).peekNextStartedActivity();
		TrainApplyRejectActivity a = follow(s, TrainApplyRejectActivity.class);
		loaded(a);
		assertEquals("门店人手不足", text(a, R.id.et_reason));
		type(a, R.id.et_reason, "");
		click(a, R.id.tv_feedback_submit);
		// An empty reason is refused before any request is made.
		assertEquals("提交反馈信息不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_reason, "培训时间与店庆冲突");
		click(a, R.id.tv_feedback_submit);
		loaded(a);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		tap(d.findViewById(R.id.iv_train_feedback_colse));
		// The close button of the confirmation dialog finishes the screen.
		assertTrue(a.isFinishing());
		TrainApplyRejectActivity again = start(TrainApplyRejectActivity.class, open);
		loaded(again);
		// Reopening with the same intent shows the new reason, so the submitted text was stored.
		assertEquals("培训时间与店庆冲突", text(again, R.id.et_reason));
	}

	@Test
	public void writeReceiptWithDatesAndOptions() {
		login();
		TrainReceiptActivity r = receiptForm();
		assertEquals("赵六", text(r, R.id.receipt_tv_username));
		assertEquals("13800001011", text(r, R.id.receipt_et_phone));
		assertEquals("投宿酒店：", text(r, R.id.receipt_byHotel_title));
		// The first attribute row is hidden for this class.
		assertEquals(View.GONE, r.findViewById(R.id.receipt_ll_attribute1).getVisibility());
		date(r, R.id.receipt_rl_arrivalTime, 2016, 12, 11);
		date(r, R.id.receipt_rl_returnTime, 2016, 12, 14);
		assertEquals("2016-12-11", text(r, R.id.receipt_tv_arrivalTime));
		assertEquals("2016-12-14", text(r, R.id.receipt_tv_returnTime));
		click(r, R.id.receipt_rl_byHotel);
		pick(R.id.lv_popwindow, 0);
		click(r, R.id.receipt_rl_byHouse);
		pick(R.id.lv_popwindow, 1);
		click(r, R.id.receipt_rl_attribute2);
		pick(R.id.lv_popwindow, 1);
		// Item 1 of the third list sets the value shown in the second attribute row.
		assertEquals("清真", text(r, R.id.receipt_attribute_value2));
		type(r, R.id.receipt_et_trainNum, "G7");
		type(r, R.id.receipt_et_depict, "自带工作服");
		click(r, R.id.receipt_tv_sure);
		ReceiptDetailsActivity d = await(r, ReceiptDetailsActivity.class);
		loaded(d);
		assertEquals("赵六", text(d, R.id.receipt_tv_userNmae));
		assertEquals("G7", text(d, R.id.receipt_tv_trainNum1));
		assertEquals("自带工作服", text(d, R.id.receipt_tv_remark));
		String shown = shown(d);
		// The attribute lines are checked as one block, so their order on screen matters as well
		// as their values.
		assertTrue(shown, shown.contains("投宿酒店：\n浦东假日酒店\n接站地点：\n浦东机场\n用餐要求：\n清真"));
	}

	@Test
	public void receiptRulesChoiceInputAndServerChecks() {
		login();
		TrainApplyActivity a = enrolment(TC1612);
		click(a, R.id.train_tv_alreadyApply);
		loaded(a);
		click(a, R.id.train_tv_writeReceipt);
		assertEquals("请选择学员", toast());
		choose(a, R.id.train_lv_listview, 0);
		click(a, R.id.train_tv_writeReceipt);
		assertEquals("该学员已填写回执", toast());
		// Both refusals happen before any screen is started.
		assertNull(shadowOf(a).getNextStartedActivity());

		TrainReceiptActivity r = receiptForm();
		click(r, R.id.receipt_tv_sure);
		// With nothing filled in, the first check to fail is the arrival date.
		assertEquals("请选择到达时间！", toast());
		date(r, R.id.receipt_rl_arrivalTime, 2016, 12, 11);
		date(r, R.id.receipt_rl_returnTime, 2016, 12, 10);
		type(r, R.id.receipt_et_phone, "1380000101");
		type(r, R.id.receipt_et_trainNum, "G7");
		click(r, R.id.receipt_tv_sure);
		// A ten-digit phone number is refused.
		assertEquals("请输入正确的电话号码！", toast());
		type(r, R.id.receipt_et_phone, "13800001011");
		click(r, R.id.receipt_tv_sure);
		// The required options are still unchosen at this point.
		assertEquals("请将必要信息填写完整！", toast());
		for (int row : new int[] {R.id.receipt_rl_byHotel, R.id.receipt_rl_byHouse, R.id.receipt_rl_attribute2}) {
			click(r, row);
			pick(R.id.lv_popwindow, 0);
		}
		click(r, R.id.receipt_tv_sure);
		loaded(r);
		// A return date earlier than the arrival date is only refused once the request has been
		// answered, after the local checks all pass.
		assertEquals("返回时间不能早于到达时间", toast());
		assertNull(shadowOf(r).getNextStartedActivity());
	}

	@Test
	public void trainingNoticeShowsTheReceipt() {
		login();
		// The notice is opened directly by an intent carrying the receiptId extra.
		Intent banner = new Intent(context(), TrainInformActivity.class).putExtra("receiptId", "1");
		TrainInformActivity a = start(TrainInformActivity.class, banner);
		loaded(a);
		assertEquals("尊敬的张三学员：", text(a, R.id.train_tv_name));
		assertEquals(View.VISIBLE, a.findViewById(R.id.train_tv_name).getVisibility());
		assertEquals("3", text(a, R.id.receipt_tv_placeDate));
		assertEquals("是", text(a, R.id.receipt_tv_isExam));
		assertEquals("2016-12-12-2016-12-14", text(a, R.id.receipt_tv_trainDate));
		assertEquals("2016-12-11", text(a, R.id.receipt_tv_arriveDate));
		assertEquals("虹桥火车站", text(a, R.id.receipt_attribute_value2));
		click(a, R.id.iv_back);
		// Back starts the personal notice list rather than only closing the screen.
		assertEquals(personalNoticeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unknownNoticeShowsServerMessage() {
		login();
		TrainInformActivity a = start(TrainInformActivity.class,
				new Intent(context(), TrainInformActivity.class).putExtra("receiptId", "99"));
		loaded(a);
		assertEquals("回执不存在", toast());
		// For an unknown receipt id, the greeting line stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.train_tv_name).getVisibility());
	}
}
