/*
 * Collects what is sent when an exam is submitted: user, store and exam ids, timing, device,
 * submit field, right and wrong counts, and the list of per-question ExamAnswer objects. Every
 * value except the list is held as text. Counts and times must therefore be formatted by the
 * caller before setting and parsed after getting.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @类名: ExamPostAnswer
 * @描述: 考试提交时考试答案实体
 */
public class ExamPostAnswer implements Serializable {
    /**
     * Java serialization compares this number, so altering it stops older serialized copies from
     * loading.
     */
    private static final long serialVersionUID = 17896434L;
    private String UserCode;//当前用户UserCode
    private String ExamId;//考试试卷ID
    private String TotalTime;//总共使用时间
    private String DeviceType;//设备类型
    private String StartTime;//开始时间
    private String EndTime;//结束时间
    private String SubmitNum;//提交方式
    private String CRightNum;//正确题数量
    private String CWrongNum;//错误题数量
    private String StoreCode;//当前用户所属的门店

    /**
     * The caller's own list is stored, not a copy, so later changes to that list show up here.
     * Serializing needs each element to be serializable, which ExamAnswer is.
     */
    private List<ExamAnswer> Answers;//答案集合

    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String TotalTime) {
        this.TotalTime = TotalTime;
    }

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String ExamId) {
        this.ExamId = ExamId;
    }


    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }


    /**
     * getEnding and getEndTime, and their setters, all read and write the same EndTime field.
     * Either pair works, and the last call wins.
     */
    public String getEnding() {
        return EndTime;
    }

    public void setEnding(String EndTime) {
        this.EndTime = EndTime;
    }

    public List<ExamAnswer> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<ExamAnswer> Answers) {
        this.Answers = Answers;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }


    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String DeviceType) {
        this.DeviceType = DeviceType;
    }

    public String getSubmitNum() {
        return SubmitNum;
    }

    public void setSubmitNum(String SubmitNum) {
        this.SubmitNum = SubmitNum;
    }

    public String getCRightNum() {
        return CRightNum;
    }

    public void setCRightNum(String CRightNum) {
        this.CRightNum = CRightNum;
    }

    public String getCWrongNum() {
        return CWrongNum;
    }

    public void setCWrongNum(String CWrongNum) {
        this.CWrongNum = CWrongNum;
    }


    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String StoreCode) {
        this.StoreCode = StoreCode;
    }
}
