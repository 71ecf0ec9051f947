/*
 * Purchase details the game supplies. DefaultGameMethod.pay copies all nine fields into the order
 * request under their own names, then passes the same object to the channel's startPay.
 */
package mobi.zendanix.integrate.game;

/**
 * 支付信息，zendanix服务器据此创建订单
 */
public class PayInfo {
	/**
	 * An unset String field stays null. org.json's put drops a key whose value is null, so that
	 * key is simply absent from the request.
	 */
	private String appId;
	/**
	 * Unset int fields are sent as 0.
	 */
	private int gameServerId;
	private String cpOrderId;
	/** 金额，单位元 */
	private int totalFee;
	/** 一元兑换的游戏币数 */
	private int ratio;
	/** true：充值游戏币，false：购买道具 */
	private boolean isChange;
	private String coinName;
	private String userId;
	private String callBackUrl;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public boolean getIsChange() {
		return isChange;
	}

	public void setIsChange(boolean isChange) {
		this.isChange = isChange;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}
}
