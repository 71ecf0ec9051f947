/*
 * Gets the confirmed account, a failure code and message, or a cancellation.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录结果
 */
public interface GameSDKLoginListener {
	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed(int errorCode, String message);

	void onLoginCancel();
}
