/*
 * Wraps Data, the list of exams.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * 考试列表
 */
public class PersonalPracListEntity {
	private List<PersonalPracListItemEntity> Data;

	public List<PersonalPracListItemEntity> getData() {
		return Data;
	}

	/**
	 * 一场考试；文本字段直接显示，须为字符串
	 */
	public static class PersonalPracListItemEntity {
		/**
		 * Exam id and the display fields are strings, as the class comment requires.
		 */
		private String ExamId;
		private String ExamName;
		private String StartTime;
		private String EndTime;
		private String Remark;
		/**
		 * TotalTime, TopicNum and PassNum are text even though they hold counts.
		 */
		private String TotalTime;
		private String TopicNum;
		private String AwardIng;
		private String PassNum;
		private String FacePost;
		/**
		 * CanExam, CanRetake and Passed are ints rather than booleans.
		 */
		private int CanExam;
		private int CanRetake;
		private int Passed;

		public String getExamId() {
			return ExamId;
		}
		public String getExamName() {
			return ExamName;
		}
		public String getStartTime() {
			return StartTime;
		}
		public String getEndTime() {
			return EndTime;
		}
		public String getRemark() {
			return Remark;
		}
		public String getTotalTime() {
			return TotalTime;
		}
		public String getTopicNum() {
			return TopicNum;
		}
		public String getAwardIng() {
			return AwardIng;
		}
		public String getPassNum() {
			return PassNum;
		}
		public String getFacePost() {
			return FacePost;
		}
		/**
		 * Returned as stored, with no conversion to a flag.
		 */
		public int getCanExam() {
			return CanExam;
		}
		public int getCanRetake() {
			return CanRetake;
		}
		public int getPassed() {
			return Passed;
		}
	}
}
