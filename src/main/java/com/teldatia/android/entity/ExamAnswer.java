/*
 * Keeps one question's answer as three strings (a question id, the chosen value and the time
 * taken) and can be written out by Java serialization.
 */
package com.teldatia.android.entity;

import java.io.Serializable;

/**
 * @类名: ExamAnswer
 * @描述: 考试答案实体
 */
public class ExamAnswer implements Serializable {
    /**
     * Java serialization checks this value, so changing it makes earlier serialized copies
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String Qid;  //题目Id
    private String AnswerValue;//答案值
    private String TimerInteral;//答题时间





    public String getQid() {
        return Qid;
    }

    public void setQid(String Qid) {
        this.Qid = Qid;
    }


    public String getAnswerValue() {
        return AnswerValue;
    }

    public void setAnswerValue(String AnswerValue) {
        this.AnswerValue = AnswerValue;
    }


    public String getTimerInteral() {
        return TimerInteral;
    }

    public void setTimerInteral(String TimerInteral) {
        this.TimerInteral = TimerInteral;
    }

}
