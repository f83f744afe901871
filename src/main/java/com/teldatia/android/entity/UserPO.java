/*
 * Read-only record of a learner who could not enroll: user ID, name, quarter name and the reason
 * enrollment was refused.
 */
package com.teldatia.android.entity;

/**
 * 未报名学员；reason_str 为不能报名的原因
 */
public class UserPO {
	private String userId;
	private String userName;
	private String quarterName;
	private String reason_str;

	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getQuarterName() {
		return quarterName;
	}
	public String getReason_str() {
		return reason_str;
	}
}
