package mobi.zendanix.integrate.game;

/**
 * 退出确认结果
 */
public interface GameSDKExitListener {
	/** 玩家确认退出游戏 */
	void onExit(int code, String content);

	/** 玩家选择继续游戏 */
	void onCancel(int code, String content);
}
