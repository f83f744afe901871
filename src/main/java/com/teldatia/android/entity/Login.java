/*
 * Holds a login reply: a result code, a UserInfo object, PK eligibility with its refusal message
 * and rule text, a recommend flag, an admin flag and an image link. CanPK, InviSucc and Res are
 * ints while IsManger is a boolean, so callers test them differently; all read 0, null or false
 * until set.
 */
package com.teldatia.android.entity;

/**
 * Class name：Login
 */
public class Login {
	
	private int Res;
	private UserInfo UserInfo;
	/**
	 * 能否PK
	 */
	private int CanPK;
	/**
	 * 当前用户不能pk原因信息
	 */
	private String CanNotPKMessage;
	/**
	 * pk 规则说明
	 */
	private String IngRule;
	
	/**
	 * 是否可以推荐
	 */
	private int InviSucc;
	
	/**
	 * 是否管理员权限
	 */
	private boolean IsManger;

	/**
	 * 工众署名
	 */
	private String MottoImg;

	public boolean isIsManger() {
		return IsManger;
	}

	public void setIsManger(boolean isManger) {
		IsManger = isManger;
	}
	
	public int getCanPK() {
		return CanPK;
	}

	public void setCanPK(int canPK) {
		CanPK = canPK;
	}

	public String getCanNotPKMessage() {
		return CanNotPKMessage;
	}

	public void setCanNotPKMessage(String canNotPKMessage) {
		CanNotPKMessage = canNotPKMessage;
	}

	public String getIngRule() {
		return IngRule;
	}

	public void setIngRule(String ingRule) {
		IngRule = ingRule;
	}

	public int getInviSucc() {
		return InviSucc;
	}

	public void setInviSucc(int inviSucc) {
		InviSucc = inviSucc;
	}

	public void setRes(int Res){
	 this.Res=Res;
	}
	
	public int getRes(){
	 return this.Res;
	}
	
	/**
	 * The parameter has the field's name, so this. is needed; without it the parameter would be
	 * assigned to itself and the field would stay null.
	 */
	public void setUserInfo(UserInfo UserInfo){
		this.UserInfo=UserInfo;
	}
	
	public UserInfo getUserInfo(){
		return this.UserInfo;
	}

	public String getMottoImg() {
		return MottoImg;
	}

	public void setMottoImg(String mottoImg) {
		MottoImg = mottoImg;
	}
}
