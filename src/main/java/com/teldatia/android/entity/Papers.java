/*
 * Holds one exam paper summary: id, name, a pass indicator, question count and exam time. Passed
 * and QuNum are ints that read 0 when unset, so a zero cannot be told apart from a missing value;
 * ExamTime stays text.
 */
package com.teldatia.android.entity;

/**
 * Class name：Papers
 */
public class Papers {
	private int PaperId;
	private String PaperName;
	private int Passed;
	private int QuNum;
	private String ExamTime;
	
	public String getExamTime() {
		return ExamTime;
	}
	public void setExamTime(String examTime) {
		ExamTime = examTime;
	}
	public int getQuNum() {
		return QuNum;
	}
	public void setQuNum(int quNum) {
		QuNum = quNum;
	}
	public void setPaperId(int PaperId){
		this.PaperId=PaperId;
	}
	
	public int getPaperId(){
		return this.PaperId;
	}
	
	public void setPaperName(String PaperName){
		this.PaperName=PaperName;
	}
	
	public String getPaperName(){
		return this.PaperName;
	}
	
	public void setPassed(int Passed){
		this.Passed=Passed;
	}
	
	public int getPassed(){
		return this.Passed;
	}
	
}
