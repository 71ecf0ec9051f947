/* Stand-in for the Huawei SDK's sign-in callback: the signed-in player's data, or null. */
package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

public interface UserInfo {
    void dealUserInfo(HashMap<String, String> userInfoMap);
}
