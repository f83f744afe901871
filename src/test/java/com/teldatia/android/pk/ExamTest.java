/*
 * Drives the exam screens under Robolectric from the exam list to the result. Each test logs in,
 * opens the list, starts or reopens an exam from a row and answers by tapping option rows. It
 * advances simulated main-looper time with pass so that countdowns and delayed steps run. It then
 * reads the result screen, the latest dialog and a freshly started list. The helpers exam, choose
 * and waitQuestion wrap the row lookup, the option taps and the wait on the question counter.
 */
package com.teldatia.android.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.ui.pk.PersonalExamActivity;
import com.teldatia.android.ui.pk.PersonalExamResultActivity;
import com.teldatia.android.ui.pk.PersonalPracListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Exams: the list, taking one against its countdowns, the server's score, the result and a past result. */
public class ExamTest extends PkAreaTest {

	private static View exam(PersonalPracListActivity list, int pos) {
		// The exam list always holds three rows here; row blocks until the adapter reports all
		// three, so pos 0 to 2 is valid.
		return row(list, R.id.personalPacMulv, 3, pos);
	}

	private static void choose(PersonalExamActivity e, int pos) {
		ListView lv = e.findViewById(R.id.selects_listview);
		// The row view is built from the adapter and pos is passed as both position and id, so the
		// tap reaches the list's item-click handling without a laid-out child.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	private static void waitQuestion(PersonalExamActivity e, String number) {
		// Matches the whole counter text, for example "1/2" for question one of two, so the wait
		// ends only once that question is on screen.
		waitFor("question " + number, () -> ((TextView) e.findViewById(R.id.exam_question_num)).getText().toString().equals(number));
	}

	/** Both answers right: passed, 100 points, the exam's award in the dialog; the list then counts one more passer. */
	@Test
	public void examTakenAndScoredByServer() {
		login();
		PersonalPracListActivity list = start(PersonalPracListActivity.class);
		View first = exam(list, 0);
		assertEquals("季度产品考试", text(first, R.id.examTitle));
		// The passer count before this run; the reloaded list must show one more.
		assertEquals("5", text(first, R.id.passer_number));
		assertTrue(first.findViewById(R.id.examButton).isEnabled());
		// The grade link stays hidden until the exam has been taken.
		assertEquals(View.GONE, first.findViewById(R.id.exam_grade).getVisibility());
		first.findViewById(R.id.examButton).performClick();
		PersonalExamActivity e = follow(list, PersonalExamActivity.class);
		waitQuestion(e, "1/2");
		choose(e, 1);
		click(e, R.id.exam_btn);
		assertEquals(View.VISIBLE, e.findViewById(R.id.confirm_img_view).getVisibility());
		// Two simulated seconds let the delayed step after a submit run before the second question
		// is awaited.
		pass(2);
		waitQuestion(e, "2/2");
		// The second question is answered by tapping two options before submitting.
		choose(e, 0);
		choose(e, 1);
		click(e, R.id.exam_btn);
		// One more simulated second lets the step that opens the result screen run.
		pass(1);
		PersonalExamResultActivity r = await(e, PersonalExamResultActivity.class);
		String shown = shown(r);
		assertTrue(shown, shown.contains("棒棒哒!!!"));
		assertEquals("100", text(r.getWindow().getDecorView(), R.id.tx_score));
		assertEquals("2", text(r.getWindow().getDecorView(), R.id.txt_right_num));
		// The award is read from the dialog shown over the result screen.
		assertEquals("10", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_integral));
		// A newly started list loads the counts again, so it reflects the exam just taken.
		View again = exam(start(PersonalPracListActivity.class), 0);
		assertEquals("6", text(again, R.id.passer_number));
		assertEquals(View.VISIBLE, again.findViewById(R.id.exam_grade).getVisibility());
	}

	/** An exam whose window ended cannot be taken, but its stored result opens from the grade link, without the dialog. */
	@Test
	public void pastExamShowsItsResult() {
		login();
		PersonalPracListActivity list = start(PersonalPracListActivity.class);
		View past = exam(list, 2);
		assertFalse(past.findViewById(R.id.examButton).isEnabled());
		past.findViewById(R.id.exam_grade).performClick();
		PersonalExamResultActivity r = await(list, PersonalExamResultActivity.class);
		String shown = shown(r);
		assertTrue(shown, shown.contains("棒棒哒!!!") && shown.contains("0分42秒"));
		// The exam_layout view is absent from the latest dialog, so the award dialog was not shown
		// for a stored result.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.exam_layout));
	}

	/** A question left to time out is submitted empty: failed; an exam without retakes is then locked. */
	@Test
	public void timedOutExamFailsAndCannotBeRetaken() {
		login();
		PersonalPracListActivity list = start(PersonalPracListActivity.class);
		View once = exam(list, 1);
		assertTrue(once.findViewById(R.id.examButton).isEnabled());
		once.findViewById(R.id.examButton).performClick();
		PersonalExamActivity e = follow(list, PersonalExamActivity.class);
		waitQuestion(e, "1/1");
		// Nothing is chosen, and 32 simulated seconds let the only question's countdown expire so
		// the empty answer is submitted.
		pass(32);
		PersonalExamResultActivity r = await(e, PersonalExamResultActivity.class);
		String shown = shown(r);
		assertTrue(shown, shown.contains("不要灰心~"));
		assertEquals("0", text(r.getWindow().getDecorView(), R.id.tx_score));
		View locked = exam(start(PersonalPracListActivity.class), 1);
		assertFalse(locked.findViewById(R.id.examButton).isEnabled());
		assertEquals(View.VISIBLE, locked.findViewById(R.id.exam_grade).getVisibility());
	}
}
