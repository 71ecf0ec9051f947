/*
 * Tells the game whether channel setup succeeded, or why it failed.
 */
package mobi.zendanix.integrate.game;

/**
 * SDK初始化结果
 */
public interface GameSDKInitListener {
	void onInitSuccess();

	void onInitFailed(int errorCode, String message);
}
