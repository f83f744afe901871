/*
 * Wraps Data, the study article linked to a forum post.
 */
package com.teldatia.android.entity;

/**
 * 论坛帖子关联的学习文章信息
 */
public class JumpInfoEntity {
	private JumpInfoData Data;

	public JumpInfoData getData() {
		return Data;
	}

	/**
	 * Read-only fields for the linked article. Counts such as CollectNum and GoodNum are strings,
	 * while the favourite and like flags and the view count are ints.
	 */
	public static class JumpInfoData {
		/**
		 * Target address of the article.
		 */
		private String TarUrl;
		private int ID;
		private String Title;
		private String TypeId;
		private String TypeName;
		/**
		 * Collection and like counts arrive as text, not numbers.
		 */
		private String CollectNum;
		private String GoodNum;
		private String Classify;
		/**
		 * IsFavorites and IsLike are ints, not booleans.
		 */
		private int IsFavorites;
		private int IsLike;
		/**
		 * Unlike the other counts, the view count is an int.
		 */
		private int ViewNumber;

		public String getTarUrl() {
			return TarUrl;
		}
		public int getID() {
			return ID;
		}
		public String getTitle() {
			return Title;
		}
		public String getTypeId() {
			return TypeId;
		}
		public String getTypeName() {
			return TypeName;
		}
		public String getCollectNum() {
			return CollectNum;
		}
		public String getGoodNum() {
			return GoodNum;
		}
		public String getClassify() {
			return Classify;
		}
		public int getIsFavorites() {
			return IsFavorites;
		}
		public int getIsLike() {
			return IsLike;
		}
		public int getViewNumber() {
			return ViewNumber;
		}
	}
}
