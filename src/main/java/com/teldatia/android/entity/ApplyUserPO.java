/*
 * One enrolled trainee: class, user, enrolment, place, phone and receipt ids, all as strings.
 */
package com.teldatia.android.entity;

import java.io.Serializable;

/**
 * 已报名学员
 */
public class ApplyUserPO implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String classId;
	/**
	 * No setters are declared, so these fields are only filled by code that writes fields
	 * directly.
	 */
	private String userid;
	private String applyId;
	private String userNmae;
	private String quarterName;
	private String rceiptId;
	private String placeName;
	private String userPhone;

	public String getClassId() {
		return classId;
	}
	public String getUserid() {
		return userid;
	}
	public String getApplyId() {
		return applyId;
	}
	public String getUserNmae() {
		return userNmae;
	}
	public String getQuarterName() {
		return quarterName;
	}
	public String getRceiptId() {
		return rceiptId;
	}
	public String getPlaceName() {
		return placeName;
	}
	public String getUserPhone() {
		return userPhone;
	}
}
