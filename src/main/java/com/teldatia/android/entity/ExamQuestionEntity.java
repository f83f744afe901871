/*
 * Wraps a response carrying a success flag, a message and a nested data object. The data object
 * holds the exam id, its total time, the question count and the list of ExamQuestion objects.
 * Success is a primitive boolean, so it reads false until set.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @类名: ExamQuestionEntity
 * @描述: 考试题目实体
 */
public class ExamQuestionEntity implements Serializable {
    private static final long serialVersionUID = 19668854L;

    private boolean Success;   //状态
    private String Message;    //消息
    private ExamQuestionDataEntity Data;    //数据体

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

    public ExamQuestionDataEntity getData() {
        return Data;
    }

    public void setData(ExamQuestionDataEntity data) {
        Data = data;
    }


    //内部类 考试数据Data对象
    public class ExamQuestionDataEntity implements Serializable {
        /**
         * Non-static, so every data object is tied to an enclosing ExamQuestionEntity and is
         * serialized along with it.
         */
        private static final long serialVersionUID = 16897698799L;

        /**
         * Counts and times arrive as strings. Nothing here ties TopicNum to the size of Questions,
         * so the two must be read separately.
         */
        private String ExamId;     //考试试卷Id
        private String TotalTime;   //考试时长
        private String TopicNum;   //题目数量

        public String getExamId() {
            return ExamId;
        }

        public void setExamId(String examId) {
            ExamId = examId;
        }

        public String getTotalTime() {
            return TotalTime;
        }

        public void setTotalTime(String totalTime) {
            TotalTime = totalTime;
        }

        public String getTopicNum() {
            return TopicNum;
        }

        public void setTopicNum(String topicNum) {
            TopicNum = topicNum;
        }

        public List<ExamQuestion> getQuestions() {
            return Questions;
        }

        public void setQuestions(List<ExamQuestion> questions) {
            Questions = questions;
        }

        /**
         * Declared after its accessors, which makes no difference to Java; it stays null until
         * setQuestions is called.
         */
        private List<ExamQuestion> Questions;   //题目对象集合

    }
}
