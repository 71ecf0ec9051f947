/*
 * Stand-in for the Huawei sign-in SDK (a sign-in service is not rebuilt): init keeps the callback and
 * returns 0, or 1 without an app id; start answers it as a signed-in player with a fresh access token.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;
import java.util.UUID;

public class OpenSDK {
    private static UserInfo userInfo;

    public static int init(Activity activity, String appId, String payId, String buoySecret, UserInfo callback) {
        userInfo = callback;
        return appId == null || appId.isEmpty() ? 1 : 0;
    }

    public static void start() {
        HashMap<String, String> player = new HashMap<String, String>();
        player.put("loginStatus", "1");
        player.put("accesstoken", UUID.randomUUID().toString());
        answer(player);
    }

    /** Hands the sign-in result to the callback that init kept. */
    public static void answer(HashMap<String, String> userInfoMap) {
        userInfo.dealUserInfo(userInfoMap);
    }
}
