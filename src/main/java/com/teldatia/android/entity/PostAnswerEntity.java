/*
 * Gathers what is sent when answers are submitted: Ending and StartTime as text, a total time as
 * an int, the user code and a list of Answers. The list is stored and returned by reference, so
 * edits to it after setAnswers show up here; it is null until set.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * Class name：PostAnswerEntity
 * Describes：提交答案
 */
public class PostAnswerEntity {
	private String Ending;
	private String StartTime;
	private int TotalTime;
	private List<Answers> answers;
	private String UserCode;
	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEnding() {
		return Ending;
	}

	public void setEnding(String ending) {
		Ending = ending;
	}

	public int getTotalTime() {
		return TotalTime;
	}

	public void setTotalTime(int totalTime) {
		TotalTime = totalTime;
	}

	public List<Answers> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answers> answers) {
		this.answers = answers;
	}

}
