/*
 * Holds the player data returned for a PK round: user id and code, session id, nickname, post and
 * post level ids and codes, QID, score, total points, right answers, SysId and avatar, plus a
 * daily-limit flag with its tip text and MaxIntegralOneDay. Each field has one plain getter and
 * setter; ints read 0 and Strings null when unset, and IsDayIngExceed reads false.
 */
package com.teldatia.android.entity;

/**
 * Class name：PkUserInfo
 * Describes：PK 接口返回对象的PkUserInfo对象
 */
public class PkUserInfo{
	/**
	 * userId, userCode and nickName start in lower case while the other fields do not; the getters
	 * and setters follow each field's own spelling.
	 */
	private int userId;
	private String userCode;
	private int SessionID;
	private String nickName;
	private int PostId;
	private String PostCode;
	private int PostLevelId;
	private String PostLevelCode;
	private int QID;
	private int Score;
	
	/**
	 * 用户不能PK，原因说明
	 */
	private String DayIngTip;
	
	/**
	 * 是否积分超额
	 */
	private boolean IsDayIngExceed;
	
	/**
	 * MaxIntegralOneDay is a String while Integral is an int, so comparing the two needs
	 * Integer.parseInt, which throws NumberFormatException on null, empty or non-numeric text.
	 */
	private String MaxIntegralOneDay;
	
	//积分总值
	private int Integral;
	
	//PK时正确答案数
	private int RightNum;
	
	//场临编码
	private int SysId;
	
	//用户头像
	private String Img;
	
	
	public String getDayIngTip() {
		return DayIngTip;
	}

	public void setDayIngTip(String dayIngTip) {
		DayIngTip = dayIngTip;
	}

	public String getMaxIntegralOneDay() {
		return MaxIntegralOneDay;
	}

	public void setMaxIntegralOneDay(String maxIntegralOneDay) {
		MaxIntegralOneDay = maxIntegralOneDay;
	}

	/**
	 * The boolean getter is named isIsDayIngExceed because the field already starts with Is.
	 */
	public boolean isIsDayIngExceed() {
		return IsDayIngExceed;
	}

	public void setIsDayIngExceed(boolean isDayIngExceed) {
		IsDayIngExceed = isDayIngExceed;
	}

	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public int getRightNum() {
		return RightNum;
	}

	public void setRightNum(int rightNum) {
		RightNum = rightNum;
	}

	public int getSysId() {
		return SysId;
	}

	public void setSysId(int sysId) {
		SysId = sysId;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public void setUserId(int userId){
		this.userId=userId;
	}
	
	public int getUserId(){
		return this.userId;
	}
	
	public void setUserCode(String userCode){
		this.userCode=userCode;
	}
	
	public String getUserCode(){
		return this.userCode;
	}
	
	public void setSessionID(int SessionID){
		this.SessionID=SessionID;
	}
	
	public int getSessionID(){
		return this.SessionID;
	}
	
	public void setNickName(String nickName){
		this.nickName=nickName;
	}
	
	public String getNickName(){
		return this.nickName;
	}
	
	public void setPostId(int PostId){
		this.PostId=PostId;
	}
	
	public int getPostId(){
		return this.PostId;
	}
	
	public void setPostCode(String PostCode){
		this.PostCode=PostCode;
	}
	
	public String getPostCode(){
		return this.PostCode;
	}
	
	public void setPostLevelId(int PostLevelId){
		this.PostLevelId=PostLevelId;
	}
	
	public int getPostLevelId(){
		return this.PostLevelId;
	}
	
	public void setPostLevelCode(String PostLevelCode){
		this.PostLevelCode=PostLevelCode;
	}
	
	public String getPostLevelCode(){
		return this.PostLevelCode;
	}
	
	public void setQID(int QID){
		this.QID=QID;
	}
	
	public int getQID(){
		return this.QID;
	}
	
	public void setScore(int Score){
		this.Score=Score;
	}
	
	public int getScore(){
		return this.Score;
	}
	
}
