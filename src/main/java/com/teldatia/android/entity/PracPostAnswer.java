/*
 * Collects one submission of answers: course, user, store and device identifiers, start, end and
 * total time, three counts, and the list of ExamAnswer objects, each set through a plain setter
 * before the object is passed on. Every number-like value is kept as a String, so any arithmetic
 * or comparison on it needs parsing first. An unset field stays null.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

public class PracPostAnswer implements Serializable {
    private static final long serialVersionUID = 17896434L;
    private String CourseId;
    private String TotalTime;
    private String DeviceType;
    private String UserCode;
    private String StartTime;
    private String EndTime;
    private List<ExamAnswer> Answers;
    /**
     * SubmitNum, CRightNum and CWrongNum are independent strings; no code here checks that they
     * agree with each other or with the size of Answers.
     */
    private String SubmitNum;
    private String CRightNum;
    private String CWrongNum;
    private String StoreCode;

    public String getCourseId() {
        return CourseId;
    }
    public void setCourseId(String courseId) {
        CourseId = courseId;
    }
    public String getTotalTime() {
        return TotalTime;
    }
    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
    }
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
    /**
     * getEnding and setEnding read and write the same EndTime field as getEndTime and setEndTime,
     * so the two pairs are interchangeable and whichever setter runs last wins.
     */
    public String getEnding() {
        return EndTime;
    }
    public void setEnding(String ending) {
        EndTime = ending;
    }
    public List<ExamAnswer> getAnswers() {
        return Answers;
    }
    public void setAnswers(List<ExamAnswer> answers) {
        Answers = answers;
    }
    public String getEndTime() {
        return EndTime;
    }
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
    public String getDeviceType() {
        return DeviceType;
    }
    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }
    public String getSubmitNum() {
        return SubmitNum;
    }
    public void setSubmitNum(String submitNum) {
        SubmitNum = submitNum;
    }
    public String getCRightNum() {
        return CRightNum;
    }
    public void setCRightNum(String cRightNum) {
        CRightNum = cRightNum;
    }
    public String getCWrongNum() {
        return CWrongNum;
    }
    public void setCWrongNum(String cWrongNum) {
        CWrongNum = cWrongNum;
    }
    public String getStoreCode() {
        return StoreCode;
    }
    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }
}
