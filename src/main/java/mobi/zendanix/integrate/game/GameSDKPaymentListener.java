/*
 * Payment outcome; server order refusals also arrive through onPayFailed.
 */
package mobi.zendanix.integrate.game;

/**
 * 支付结果
 */
public interface GameSDKPaymentListener {
	void onPaySuccess();

	void onPayFailed(int errorCode, String message);

	void onPayCancel();
}
