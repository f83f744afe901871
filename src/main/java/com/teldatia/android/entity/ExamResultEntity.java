/*
 * Holds the result returned after an exam: a success flag and message at the top, and a nested
 * data object. The data object carries total, right and wrong counts, time used, score, points,
 * its own message and a pass flag. The two Message fields are separate, one on the wrapper and one
 * inside the data, and setting one leaves the other untouched.
 */
package com.teldatia.android.entity;

import java.io.Serializable;

/**
 * @类名: ExamResultEntity
 * @描述: 考试结果实体
 */
public class ExamResultEntity implements Serializable {
    /**
     * Serialized results only load back while this number stays unchanged.
     */
    private static final long serialVersionUID = 19654456454L;

    private boolean Success;    //状态
    private String Message;     //消息
    private ExamResultDataEntity Data; //数据对象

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

    public ExamResultDataEntity getData() {
        return Data;
    }

    public void setData(ExamResultDataEntity data) {
        Data = data;
    }

    //内部对象 考试结果数据实体
    public class ExamResultDataEntity implements Serializable {
        /**
         * The inner class keeps its own identifier. Being non-static, each instance is tied to an
         * enclosing ExamResultEntity.
         */
        private static final long serialVersionUID = 16896657769L;

        /**
         * The counts, time and score are strings, so comparing or summing them needs parsing
         * first; only Passed is a boolean.
         */
        private String TotalNum;     //总数
        private String RightNum;    //正确数
        private String WrongNum;    //错误数
        private String UseTime;     //用时
        private String Score;      //得分
        private String Integral;   //积分
        private String Message;    //消息
        /**
         * Primitive, so a result whose flag was never set reads as not passed.
         */
        private boolean Passed;    //是否通过

        public String getTotalNum() {
            return TotalNum;
        }

        public void setTotalNum(String totalNum) {
            TotalNum = totalNum;
        }

        public String getRightNum() {
            return RightNum;
        }

        public void setRightNum(String rightNum) {
            RightNum = rightNum;
        }

        public String getWrongNum() {
            return WrongNum;
        }

        public void setWrongNum(String wrongNum) {
            WrongNum = wrongNum;
        }

        public String getUseTime() {
            return UseTime;
        }

        public void setUseTime(String useTime) {
            UseTime = useTime;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String score) {
            Score = score;
        }

        public String getIntegral() {
            return Integral;
        }

        public void setIntegral(String integral) {
            Integral = integral;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public boolean isPassed() {
            return Passed;
        }

        public void setPassed(boolean passed) {
            Passed = passed;
        }
    }

}
