// A stand-in for the share and third-party sign-in SDK (cn.pelrito.ytcore.login): the signed-in
// platform user. The stand-in signs no one in, so it never hands one out and it carries no data.
package cn.pelrito.ytcore.login;

public class AuthUserInfo {
	public boolean isQqPlatform() { return false; }
	public boolean isSinaPlatform() { return false; }
	public boolean isWechatPlatform() { return false; }

	public String getQqUserInfoResponse() { return null; }
	public String getQqOpenid() { return null; }
	public String getQqGender() { return null; }
	public String getQqImageUrl() { return null; }
	public String getQqNickName() { return null; }

	public String getSinaUserInfoResponse() { return null; }
	public String getSinaUid() { return null; }
	public String getSinaGender() { return null; }
	public String getSinaName() { return null; }
	public String getSinaProfileImageUrl() { return null; }
	public String getSinaScreenname() { return null; }

	public String getWeChatUserInfoResponse() { return null; }
	public String getWechatOpenId() { return null; }
	public String getWechatCountry() { return null; }
	public String getWechatImageUrl() { return null; }
	public String getWechatLanguage() { return null; }
	public String getWechatNickName() { return null; }
	public String getWechatProvince() { return null; }
	public String getWechatSex() { return null; }
}
