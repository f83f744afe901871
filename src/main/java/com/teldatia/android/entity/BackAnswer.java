/*
 * Carries the result of an exam submission: a result code, an integral, a message, the counts of
 * right, submitted and wrong answers, the total time and a score.
 */
package com.teldatia.android.entity;

/**
 * 考试提交返回的结果实体
 */
public class BackAnswer {
	
	/**
	 * Result and Integral are ints and read as 0 when unset, while Message stays null until
	 * setMessage runs.
	 */
	private int Result;
	private int Integral;
	private String Message;
	
	/**
	 * These start at 0 and stay 0 whenever the server leaves a field unset. For example,
	 * getScore() on a fresh object gives 0.0 and getTotalTime() gives 0.
	 */
	private int RightNum;
	private int SubmitNum;
	private int WrongNum;
	private int TotalTime;
	/**
	 * Score is a double, so a fractional value such as 87.5 survives, unlike the int counts above
	 * it.
	 */
	private double Score;
	
	
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	public int getIntegral() {
		return Integral;
	}
	public void setIntegral(int integral) {
		Integral = integral;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public int getRightNum() {
		return RightNum;
	}
	public void setRightNum(int rightNum) {
		RightNum = rightNum;
	}
	public int getSubmitNum() {
		return SubmitNum;
	}
	public void setSubmitNum(int submitNum) {
		SubmitNum = submitNum;
	}
	public int getWrongNum() {
		return WrongNum;
	}
	public void setWrongNum(int wrongNum) {
		WrongNum = wrongNum;
	}
	public int getTotalTime() {
		return TotalTime;
	}
	public void setTotalTime(int totalTime) {
		TotalTime = totalTime;
	}
	public double getScore() {
		return Score;
	}
	public void setScore(double score) {
		Score = score;
	}
	
}
