/*
 * Immutable pair of the server's orderId and sign. Each is empty when the answer lacks that key.
 */
package mobi.zendanix.integrate.order;

/**
 * zendanix服务器创建的订单
 */
public class OrderInfo {
	private String orderId;
	private String sign;

	public OrderInfo(String orderId, String sign) {
		this.orderId = orderId;
		this.sign = sign;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSign() {
		return sign;
	}
}
