/* Stand-in for the outside logging utility the adapter uses; hands on to android.util.Log. */
package com.ijunhai.sdk.common.util;

public class Log {
    private static final String TAG = "channel";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
