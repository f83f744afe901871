/*
 * Wraps a response made of a success flag, a message and a nested data object carrying course id,
 * question count, total time and the list of ExamQuestion items. isSuccess, getMessage and getData
 * expose the three parts. Data stays null unless it is set, so reaching the questions through
 * getData().getQuestions() needs a null check.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

public class PracQuestionEntity implements Serializable {
    private static final long serialVersionUID = 19668854L;
    private boolean Success;
    private String Message;
    private PracQuestionDataEntity Data;
    public boolean isSuccess() {
        return Success;
    }
    public void setSuccess(boolean success) {
        Success = success;
    }
    public String getMessage() {
        return Message;
    }
    public void setMessage(String message) {
        Message = message;
    }
    public PracQuestionDataEntity getData() {
        return Data;
    }
    public void setData(PracQuestionDataEntity data) {
        Data = data;
    }
    /**
     * A non-static inner class: each instance keeps a hidden reference to an enclosing
     * PracQuestionEntity, so it can only be created through an outer instance, and Java
     * serialization writes that outer object along with it.
     */
    public class PracQuestionDataEntity implements Serializable{
        private static final long serialVersionUID = 16897698799L;
        private String CourseId;
        /**
         * QuNum is a String kept apart from Questions, so it need not match Questions.size().
         */
        private String QuNum;
        private String TotalTime;
        private List<ExamQuestion> Questions;
        public String getCourseId() {
            return CourseId;
        }
        public void setCourseId(String courseId) {
            CourseId = courseId;
        }
        public String getQuNum() {
            return QuNum;
        }
        public void setQuNum(String quNum) {
            QuNum = quNum;
        }
        public String getTotalTime() {
            return TotalTime;
        }
        public void setTotalTime(String totalTime) {
            TotalTime = totalTime;
        }
        public List<ExamQuestion> getQuestions() {
            return Questions;
        }
        public void setQuestions(List<ExamQuestion> questions) {
            Questions = questions;
        }
    }
}
