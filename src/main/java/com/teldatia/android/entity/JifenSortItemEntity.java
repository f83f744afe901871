/*
 * Holds one user's ranking row: a total, a user code and a list of JifenSortEntity details, stored
 * and returned by reference without copying.
 */
package com.teldatia.android.entity;

import java.util.List;

public class JifenSortItemEntity {
	private int Total; //总积分
	private String UserCode;
	private List<JifenSortEntity> GrpDetails;
	
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public String getUserCode() {
		return UserCode;
	}
	public void setUserCode(String userCode) {
		UserCode = userCode;
	}
	public List<JifenSortEntity> getGrpDetails() {
		return GrpDetails;
	}
	public void setGrpDetails(List<JifenSortEntity> grpDetails) {
		GrpDetails = grpDetails;
	}
	
}
