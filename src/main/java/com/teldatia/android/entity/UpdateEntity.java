/*
 * Version-update information; the nested UpdateDataEntity is a mutable bean carrying the version
 * label, release notes and a must-update flag.
 */
package com.teldatia.android.entity;

/**
 * 版本更新信息
 */
public class UpdateEntity {

	public static class UpdateDataEntity {
		private String Version;
		private String UpdateContent;
		/**
		 * UpdateManager sets this to 1 for a forced update and to 0 otherwise.
		 */
		private int MustUpdate;

		public String getVersion() {
			return Version;
		}
		public void setVersion(String version) {
			Version = version;
		}
		public String getUpdateContent() {
			return UpdateContent;
		}
		public void setUpdateContent(String updateContent) {
			UpdateContent = updateContent;
		}
		public int getMustUpdate() {
			return MustUpdate;
		}
		public void setMustUpdate(int mustUpdate) {
			MustUpdate = mustUpdate;
		}
	}
}
