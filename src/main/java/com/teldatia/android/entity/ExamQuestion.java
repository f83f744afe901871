/*
 * Describes one exam question as strings (id, title, image, type, correct answer, time limit and
 * score), plus a list of answer options. Each option is an ExamSelects object nested inside the
 * class. Besides its data fields, each option carries a local selection flag that starts false.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @类名: ExamQuestion
 * @描述: 考试题目实体
 */
public class ExamQuestion implements Serializable {
    /**
     * Must stay fixed for serialized questions to load again; any new value breaks compatibility
     * with stored copies.
     */
    private static final long serialVersionUID = 19987654L;

    private String QID;    //题目Id
    private String QTitle;   //题目标题
    private String ImagePath;   //题目图片
    private String QType;   //题目类型
    private String QAnswer;   //题目答案
    private String TimerInteral;   //答题时间
    private String Score;   //题目分数

    //选项列表集合
    private List<ExamSelects> Selects;


    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }

    public String getQTitle() {
        return QTitle;
    }

    public void setQTitle(String QTitle) {
        this.QTitle = QTitle;
    }

    public String getTimerInteral() {
        return TimerInteral;
    }

    public void setTimerInteral(String TimerInteral) {
        this.TimerInteral = TimerInteral;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getQType() {
        return QType;
    }

    public void setQType(String QType) {
        this.QType = QType;
    }

    public String getQAnswer() {
        return QAnswer;
    }

    public void setQAnswer(String QAnswer) {
        this.QAnswer = QAnswer;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    /**
     * Returns the stored list itself, so callers that toggle options through it change this
     * question's options directly.
     */
    public List<ExamSelects> getSelects() {
        return Selects;
    }

    public void setSelects(List<ExamSelects> Selects) {
        this.Selects = Selects;
    }

    /**
     * As a non-static inner class, each option holds a reference to an enclosing ExamQuestion and
     * can only be built from one. Serializing an option also writes out that question.
     */
    public class ExamSelects implements Serializable {

        //问题选项
        private String SelID;     //选项ID
        private String SelValue;     //选项对应的值
        private String SelTitle;   //选项标题
        private String ImagePath;   //选项图片

        /**
         * Not part of the option's answer data. It defaults to false, and within this class only
         * setSelect writes it.
         */
        private boolean isSelect = false;   //选项的选中状态

        /**
         * The accessor pair is named isSelect and setSelect, so JavaBeans introspection sees a
         * boolean property called select.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public String getSelTitle() {
            return SelTitle;
        }

        public void setSelTitle(String SelTitle) {
            this.SelTitle = SelTitle;
        }

        public String getSelID() {
            return SelID;
        }

        public void setSelID(String SelID) {
            this.SelID = SelID;
        }

        public String getSelValue() {
            return SelValue;
        }

        public void setSelValue(String SelValue) {
            this.SelValue = SelValue;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String ImagePath) {
            this.ImagePath = ImagePath;
        }
    }
}
