/*
 * Drives the practice screens under Robolectric. The paper list's button text shows each paper's
 * state, and a paper's questions are answered by tapping option rows and then the next button.
 * Simulated time passes with pass, so a question's timer can expire unanswered. The result screen
 * and every dialog shown are read as text, and paperButton starts the list again to read a paper's
 * state after the run.
 */
package com.teldatia.android.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.ui.pk.PersonalPracActivity;
import com.teldatia.android.ui.pk.PersonalPracMulvActivity;
import com.teldatia.android.ui.pk.PersonalPracResultActivity;

import org.junit.Test;

/** Personal practice: paper list, a paper's questions, the answers scored by the server, the result. */
public class PracticeTest extends PkAreaTest {

	private String paperButton(int pos) {
		PersonalPracMulvActivity list = start(PersonalPracMulvActivity.class);
		// row waits for the list's three papers before building the row at pos.
		return text(row(list, R.id.personalPacMulv, 3, pos), R.id.tv_exam_btn);
	}

	private static void waitQuestion(PersonalPracActivity p, String number) {
		// The title begins with a counter such as "2/3." followed by the question text, so a
		// prefix match is enough.
		waitFor("question " + number, () -> ((TextView) p.findViewById(R.id.title)).getText().toString().startsWith(number));
	}

	/** All right, the last one a multiple choice of two options: 100 points, the points dialog, the paper passed. */
	@Test
	public void paperAnsweredRightIsPassed() {
		login();
		PersonalPracMulvActivity list = start(PersonalPracMulvActivity.class);
		assertEquals("已通过", text(row(list, R.id.personalPacMulv, 3, 1), R.id.tv_exam_btn));
		// The third paper has no questions: tapping it only toasts and starts no activity.
		row(list, R.id.personalPacMulv, 3, 2).findViewById(R.id.tv_exam_btn).performClick();
		assertEquals("暂无题目", lastToast());
		assertNull(shadowOf(list).peekNextStartedActivity());
		View first = row(list, R.id.personalPacMulv, 3, 0);
		assertEquals("产品知识练习", text(first, R.id.tv_exam_title));
		assertEquals("考试", text(first, R.id.tv_exam_btn));
		first.findViewById(R.id.tv_exam_btn).performClick();
		PersonalPracActivity p = follow(list, PersonalPracActivity.class);
		waitQuestion(p, "1/3.");
		click(p, R.id.relTwo);
		click(p, R.id.nextQuestion);
		waitQuestion(p, "2/3.");
		click(p, R.id.relTwo);
		click(p, R.id.nextQuestion);
		waitQuestion(p, "3/3.");
		click(p, R.id.relOne);
		click(p, R.id.relThree);
		// On the last question the next button reads 完成, so the following tap finishes the paper.
		assertEquals("完成", ((TextView) p.findViewById(R.id.nextQuestion)).getText().toString());
		click(p, R.id.nextQuestion);
		PersonalPracResultActivity r = await(p, PersonalPracResultActivity.class);
		String shown = shown(r);
		assertTrue(shown, shown.contains("100.0") && shown.contains("本次测试共3题") && shown.contains("答对：3题") && shown.contains("答错：0题"));
		assertTrue(dialogText(), dialogText().contains("您已收获5积分~"));
		assertEquals("已通过", paperButton(0));
	}

	/** A question left to time out counts as unanswered; wrong answers fail the paper, which then asks for a retake. */
	@Test
	public void timeoutAndWrongAnswersFailThePaper() {
		login();
		// Opens paper 1 directly by its paperid extra, skipping the list.
		Intent i = new Intent(context(), PersonalPracActivity.class).putExtra("paperid", 1);
		PersonalPracActivity p = start(PersonalPracActivity.class, i);
		waitQuestion(p, "1/3.");
		// Thirty-one simulated seconds let the first question's timer run out unanswered, which
		// moves the screen on to question 2.
		pass(31);
		waitQuestion(p, "2/3.");
		click(p, R.id.relOne);
		click(p, R.id.nextQuestion);
		waitQuestion(p, "3/3.");
		click(p, R.id.relTwo);
		click(p, R.id.nextQuestion);
		PersonalPracResultActivity r = await(p, PersonalPracResultActivity.class);
		String shown = shown(r);
		// Only the two later questions were answered, both wrong, which gives 0.0.
		assertTrue(shown, shown.contains("0.0") && shown.contains("已答：2题") && shown.contains("答错：2题"));
		assertTrue(dialogText(), dialogText().contains("本次未获得积分") && !dialogText().contains("您已收获"));
		// Starting the list again shows the failed paper's button as a retake.
		assertEquals("重考", paperButton(0));
	}
}
