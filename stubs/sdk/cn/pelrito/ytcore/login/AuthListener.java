// A stand-in for the share and third-party sign-in SDK (cn.pelrito.ytcore.login): the outcome of a
// sign-in.
package cn.pelrito.ytcore.login;

public interface AuthListener {
	void onAuthSucess(AuthUserInfo userInfo);

	void onAuthFail();

	void onAuthCancel();
}
