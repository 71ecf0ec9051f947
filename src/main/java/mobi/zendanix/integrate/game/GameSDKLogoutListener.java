/*
 * Logout outcome; the base logout only ever reports success.
 */
package mobi.zendanix.integrate.game;

/**
 * 登出结果
 */
public interface GameSDKLogoutListener {
	void onLogoutSuccess();

	void onLogoutFailed(int errorCode, String message);
}
