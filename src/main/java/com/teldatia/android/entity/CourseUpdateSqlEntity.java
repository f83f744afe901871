/*
 * Holds a data version number and a SqlFile string. The fields are public as well as having
 * accessors, so code can read or write them either way.
 */
package com.teldatia.android.entity;

/**
 * 课程SQL文件实体接收
 */
public class CourseUpdateSqlEntity {
	
	public int DataVersion;
	public String SqlFile;
	public int getDataVersion() {
		return DataVersion;
	}
	public void setDataVersion(int dataVersion) {
		DataVersion = dataVersion;
	}
	public String getSqlFile() {
		return SqlFile;
	}
	public void setSqlFile(String sqlFile) {
		SqlFile = sqlFile;
	}
	
}
