/*
 * Process-wide channel keys; each stays null until something assigns it.
 */
package mobi.zendanix.integrate.game.method;

/**
 * 华为渠道参数，由SDK配置文件读入
 */
public class GlobalParam {
	public static String APP_ID;
	public static String PAY_ID;
	public static String PAY_RSA_PUBLIC;
	public static String BUO_SECRET;
}
