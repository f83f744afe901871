/*
 * Wraps a response with a success flag, a message and nested data. The data gives file, course and
 * item ids plus a study time total, all ints.
 */
package com.teldatia.android.entity;

/**
 * @类名: H5ResponseEntity
 * @描述: h5试听课程模块 响应实体
 */
public class H5ResponseEntity {

    private H5ResponseData Data;   //数据体
    private String  Message;     //消息内容
    private boolean Success;   //操作是否成功

    public H5ResponseData getData() {
        return Data;
    }

    public void setData(H5ResponseData data) {
        Data = data;
    }


    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    /**
     * Returns false until setSuccess is called, since the field is a primitive boolean.
     */
    public boolean getSuccess() {
        return this.Success;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
    public String getMessage() {
        return this.Message;
    }

    /**
     * Non-static, so each data object belongs to an enclosing response. Unlike the exam wrappers,
     * neither class here is Serializable.
     */
    public class H5ResponseData {
        private int FileId;  //文件Id
        private int CourseId; //课程Id
        private int ItemId;   //课件Id
        /**
         * An int defaulting to 0, so a response without this value reads as zero time.
         */
        private int StudyTimeCounts;  //累计学习时间

        public int getFileId() {
            return FileId;
        }

        public void setFileId(int fileId) {
            FileId = fileId;
        }

        public int getCourseId() {
            return CourseId;
        }

        public void setCourseId(int courseId) {
            CourseId = courseId;
        }

        public int getItemId() {
            return ItemId;
        }

        public void setItemId(int itemId) {
            ItemId = itemId;
        }

        public int getStudyTimeCounts() {
            return StudyTimeCounts;
        }

        public void setStudyTimeCounts(int studyTimeCounts) {
            StudyTimeCounts = studyTimeCounts;
        }
    }

}
