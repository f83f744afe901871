/*
 * Describes one question: id, title, type code, mark, correct answer and explanation, the user's
 * answer, integer flags and ordering, a post code, a timer value, an optional image path and a
 * list of selects options. Fields are only stored and returned; nothing here compares UserAnswer
 * with Answer or sets IsCorrect, so whatever fills the object must keep those consistent. Int
 * fields read 0 and object fields read null until set.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

//PK使用的试题信息实体类
public class Questions implements Serializable {
    private static final long serialVersionUID = 19987654L;
    private int QID;
    private String QTitle;
    private int QType;
    /**
     * Mark is a double, so a fractional mark such as 0.5 is kept exactly, while sums of values
     * like 0.1 can carry binary rounding error.
     */
    private double Mark;
    private String Answer;
    private String AnswerParsing;
    private String UserAnswer;
    /**
     * IsCorrect, IsFirst and Status are plain ints with no range check, so any value a setter
     * receives is stored as is.
     */
    private int IsCorrect;
    private int IsFirst;
    private int Status;
    private int Sort_Id;
    private String PostCode;
    private int TimerInteral;
    private String ImagePath;
    /**
     * getSelects returns the stored list itself, so a caller's edits change this question's
     * options.
     */
    private List<selects> Selects;
    public String getAnswerParsing() {
        return AnswerParsing;
    }
    public void setAnswerParsing(String answerParsing) {
        AnswerParsing = answerParsing;
    }
    public String getUserAnswer() {
        return UserAnswer;
    }
    public void setUserAnswer(String userAnswer) {
        UserAnswer = userAnswer;
    }
    public String getImagePath() {
        return ImagePath;
    }
    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }
    public void setQID(int QID) {
        this.QID = QID;
    }
    public int getQID() {
        return this.QID;
    }
    public void setQTitle(String QTitle) {
        this.QTitle = QTitle;
    }
    public String getQTitle() {
        return this.QTitle;
    }
    public void setQType(int QType) {
        this.QType = QType;
    }
    public int getQType() {
        return this.QType;
    }
    public double getMark() {
        return Mark;
    }
    public void setMark(double mark) {
        Mark = mark;
    }
    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }
    public String getAnswer() {
        return this.Answer;
    }
    public void setIsCorrect(int IsCorrect) {
        this.IsCorrect = IsCorrect;
    }
    public int getIsCorrect() {
        return this.IsCorrect;
    }
    public int getIsFirst() {
        return IsFirst;
    }
    public void setIsFirst(int isFirst) {
        IsFirst = isFirst;
    }
    public void setSelects(List<selects> Selects) {
        this.Selects = Selects;
    }
    public List<selects> getSelects() {
        return this.Selects;
    }
    public void setStatus(int Status) {
        this.Status = Status;
    }
    public int getStatus() {
        return this.Status;
    }
    public void setTimerInteral(int TimerInteral) {
        this.TimerInteral = TimerInteral;
    }
    public int getTimerInteral() {
        return this.TimerInteral;
    }
    public void setSort_Id(int Sort_Id) {
        this.Sort_Id = Sort_Id;
    }
    public int getSort_Id() {
        return this.Sort_Id;
    }
    public void setPostCode(String PostCode) {
        this.PostCode = PostCode;
    }
    public String getPostCode() {
        return this.PostCode;
    }
}
