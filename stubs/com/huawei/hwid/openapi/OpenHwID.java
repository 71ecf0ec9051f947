/* Stand-in for the Huawei account SDK: counts the releases so a run can see them. */
package com.huawei.hwid.openapi;

public class OpenHwID {
    public static int releaseCount;

    public static void releaseResouce() {
        releaseCount++;
    }
}
