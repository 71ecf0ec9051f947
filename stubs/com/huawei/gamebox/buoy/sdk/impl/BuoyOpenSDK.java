/*
 * Stand-in for the Huawei buoy (the floating button, a device-side service not rebuilt): keeps what it
 * was told so a run can see it.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import android.content.Context;

import java.util.HashMap;

public class BuoyOpenSDK {
    private static final BuoyOpenSDK INSTANCE = new BuoyOpenSDK();

    public boolean smallWindowShown;
    public boolean destroyed;
    public HashMap<String, String> roleInfo;

    public static BuoyOpenSDK getIntance() {
        return INSTANCE;
    }

    public void showSmallWindow(Context context) {
        smallWindowShown = true;
    }

    public void hideSmallWindow(Context context) {
        smallWindowShown = false;
    }

    public void hideBigWindow(Context context) {
    }

    public void destroy(Context context) {
        smallWindowShown = false;
        destroyed = true;
    }

    public void saveRoleInfo(HashMap<String, String> roleInfo, Context context) {
        this.roleInfo = roleInfo;
    }
}
