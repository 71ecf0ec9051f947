/*
 * Writes debug lines under one tag, and only while the static isDebug flag is on.
 */
package mobi.zendanix.integrate.util;

import android.util.Log;

public class LogUtil {
	public static final String TAG = "zendanix";
	/** 调试模式下才输出日志 */
	public static boolean isDebug = false;

	public static void debug(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}
}
