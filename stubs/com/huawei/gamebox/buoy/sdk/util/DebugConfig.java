/* Stand-in for the Huawei buoy SDK's log switch. */
package com.huawei.gamebox.buoy.sdk.util;

public class DebugConfig {
    public static boolean log;

    public static void setLog(boolean log) {
        DebugConfig.log = log;
    }
}
