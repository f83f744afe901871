/*
 * Serializable record of one training class in which every field is a String, including dates,
 * counts, costs and status, so callers parse numbers or dates themselves. It holds six numbered
 * attribute names, six numbered attribute values, and separate applicant and manager contact
 * fields. Accessors only store and return references with no checks, so any field may be null.
 */
package com.teldatia.android.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure. Adding,
 * removing or retyping a field changes it and makes earlier serialized instances unreadable.
 */
public class TrainClassPo implements Serializable{
	private String classId;
	/**
	 * attribute_name1 to attribute_name6 are independent fields; nothing in the class ties a name
	 * to the value with the same number, so callers must keep the pairs aligned.
	 */
	private String attribute_name1;
	private String attribute_name2;
	private String attribute_name3;
	private String attribute_name4;
	private String attribute_name5;
	private String attribute_name6;
	
	/**
	 * The six values sit in their own block; setting attribute_value3, for example, leaves
	 * attribute_name3 untouched.
	 */
	private String attribute_value1;
	private String attribute_value2;
	private String attribute_value3;
	private String attribute_value4;
	private String attribute_value5;
	private String attribute_value6;
	/**
	 * beginDate, endDate, deadline, arriveDate and backDate are plain strings, so the class does
	 * no format checks, and any comparison on them is textual unless callers parse them.
	 */
	private String beginDate;
	private String className;
	private String courseName;
	private String deadline;
	/**
	 * dealerTrainLimit, personTimes, planCost, trainApplyNum, days and trainNum are also text. A
	 * value such as "3" must be parsed before arithmetic, and a non-numeric string is stored
	 * without complaint.
	 */
	private String dealerTrainLimit;
	private String endDate;
	private String hotelAddress;
	private String hotelName;
	/**
	 * managerNmae and the later managerName are two distinct fields, each with its own accessors.
	 * Writing one does not update the other, so code that reads one must match the code that
	 * writes it.
	 */
	private String managerNmae;
	private String managerPhone;
	private String personTimes;
	private String placeName;
	private String planCost;
	private String quarterNames;
	private String receiptLine;
	private String remark;
	/**
	 * isExam and status are free-form strings; the class defines no allowed values.
	 */
	private String isExam;
	private String status;
	private String trainApplyNum;
	/**
	 * rceiptId is kept apart from receiptLine; neither is derived from the other.
	 */
	private String rceiptId;
	private String days;
	private String arriveDate;
	private String backDate;
	private String managerName;
	/**
	 * userNmae and userPhone form a contact pair separate from the manager fields; nothing copies
	 * values between the two sets.
	 */
	private String userNmae;
	private String userPhone;
	private String trainNum;
	

	/**
	 * The accessors below are plain stores and returns with no validation, trimming or defaults,
	 * so a getter yields null until its setter has run.
	 */
	public String getArriveDate() {
		return arriveDate;
	}
	public void setArriveDate(String arriveDate) {
		this.arriveDate = arriveDate;
	}
	public String getBackDate() {
		return backDate;
	}
	public void setBackDate(String backDate) {
		this.backDate = backDate;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getIsExam() {
		return isExam;
	}
	public void setIsExam(String isExam) {
		this.isExam = isExam;
	}
	public String getTrainApplyNum() {
		return trainApplyNum;
	}
	public void setTrainApplyNum(String trainApplyNum) {
		this.trainApplyNum = trainApplyNum;
	}
	public String getRceiptId() {
		return rceiptId;
	}
	public void setRceiptId(String rceiptId) {
		this.rceiptId = rceiptId;
	}
	public String getManagerName() {
		return managerName;
	}
	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}
	public String getTrainNum() {
		return trainNum;
	}
	public void setTrainNum(String trainNum) {
		this.trainNum = trainNum;
	}
	public String getUserNmae() {
		return userNmae;
	}
	public void setUserNmae(String userNmae) {
		this.userNmae = userNmae;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	/**
	 * Each numbered attribute accessor maps one to one to its field. There is no indexed getter,
	 * so a loop over the six pairs must call each accessor by name.
	 */
	public String getAttribute_name1() {
		return attribute_name1;
	}
	public void setAttribute_name1(String attribute_name1) {
		this.attribute_name1 = attribute_name1;
	}
	public String getAttribute_name2() {
		return attribute_name2;
	}
	public void setAttribute_name2(String attribute_name2) {
		this.attribute_name2 = attribute_name2;
	}
	public String getAttribute_name3() {
		return attribute_name3;
	}
	public void setAttribute_name3(String attribute_name3) {
		this.attribute_name3 = attribute_name3;
	}
	public String getAttribute_name4() {
		return attribute_name4;
	}
	public void setAttribute_name4(String attribute_name4) {
		this.attribute_name4 = attribute_name4;
	}
	public String getAttribute_name5() {
		return attribute_name5;
	}
	public void setAttribute_name5(String attribute_name5) {
		this.attribute_name5 = attribute_name5;
	}
	public String getAttribute_name6() {
		return attribute_name6;
	}
	public void setAttribute_name6(String attribute_name6) {
		this.attribute_name6 = attribute_name6;
	}
	public String getAttribute_value1() {
		return attribute_value1;
	}
	public void setAttribute_value1(String attribute_value1) {
		this.attribute_value1 = attribute_value1;
	}
	public String getAttribute_value2() {
		return attribute_value2;
	}
	public void setAttribute_value2(String attribute_value2) {
		this.attribute_value2 = attribute_value2;
	}
	public String getAttribute_value3() {
		return attribute_value3;
	}
	public void setAttribute_value3(String attribute_value3) {
		this.attribute_value3 = attribute_value3;
	}
	public String getAttribute_value4() {
		return attribute_value4;
	}
	public void setAttribute_value4(String attribute_value4) {
		this.attribute_value4 = attribute_value4;
	}
	public String getAttribute_value5() {
		return attribute_value5;
	}
	public void setAttribute_value5(String attribute_value5) {
		this.attribute_value5 = attribute_value5;
	}
	public String getAttribute_value6() {
		return attribute_value6;
	}
	public void setAttribute_value6(String attribute_value6) {
		this.attribute_value6 = attribute_value6;
	}
	
	/**
	 * From here on setters come before getters, but each pair still touches only its own field.
	 */
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getBeginDate() {
		return beginDate;
	}
	
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public String getClassId() {
		return classId;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	public String getClassName() {
		return className;
	}
	
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getCourseName() {
		return courseName;
	}
	
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getDeadline() {
		return deadline;
	}
	
	public void setDealerTrainLimit(String dealerTrainLimit) {
		this.dealerTrainLimit = dealerTrainLimit;
	}
	public String getDealerTrainLimit() {
		return dealerTrainLimit;
	}
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getEndDate() {
		return endDate;
	}
	
	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}
	public String getHotelAddress() {
		return hotelAddress;
	}
	
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public String getHotelName() {
		return hotelName;
	}
	
	/**
	 * setManagerNmae and setManagerName both exist; calling one leaves the other field null if
	 * that field was never set.
	 */
	public void setManagerNmae(String managerNmae) {
		this.managerNmae = managerNmae;
	}
	public String getManagerNmae() {
		return managerNmae;
	}
	
	public void setManagerPhone(String managerPhone) {
		this.managerPhone = managerPhone;
	}
	public String getManagerPhone() {
		return managerPhone;
	}
	
	public void setPersonTimes(String personTimes) {
		this.personTimes = personTimes;
	}
	public String getPersonTimes() {
		return personTimes;
	}
	
	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
	public String getPlaceName() {
		return placeName;
	}
	
	public void setPlanCost(String planCost) {
		this.planCost = planCost;
	}
	public String getPlanCost() {
		return planCost;
	}
	
	public void setQuarterNames(String quarterNames) {
		this.quarterNames = quarterNames;
	}
	public String getQuarterNames() {
		return quarterNames;
	}
	
	public void setReceiptLine(String receiptLine) {
		this.receiptLine = receiptLine;
	}
	public String getReceiptLine() {
		return receiptLine;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
	
}
