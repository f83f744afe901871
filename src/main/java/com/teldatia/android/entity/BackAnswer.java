package com.teldatia.android.entity;

/**
 * 考试提交返回的结果实体
 */
public class BackAnswer {
	
	/**
	 * These three start at 0 and null until set.
	 */
	private int Result;
	private int Integral;
	private String Message;
	
	/**
	 * These non-zero defaults are returned whenever the server leaves a field unset. For example,
	 * getScore() on a fresh object gives 12.5 and getTotalTime() gives 40.
	 */
	private int RightNum = 1;
	private int SubmitNum = 2;
	private int WrongNum = 3;
	private int TotalTime = 40;
	private double Score = 12.5;
	
	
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
