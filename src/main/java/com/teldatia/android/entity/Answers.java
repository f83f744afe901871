/*
 * Holds one answer record: an integer question id, the answer value as a string and an integer
 * timer value.
 */
package com.teldatia.android.entity;

public class Answers {
	
	private int Qid;
	private String AnswerValue;
	private int TimerInteral;
	
	public int getQid() {
		return Qid;
	}
	public void setQid(int qid) {
		Qid = qid;
	}
	public String getAnswerValue() {
		return AnswerValue;
	}
	public void setAnswerValue(String answerValue) {
		AnswerValue = answerValue;
	}
	public int getTimerInteral() {
		return TimerInteral;
	}
	public void setTimerInteral(int timerInteral) {
		TimerInteral = timerInteral;
	}
	
	
}
