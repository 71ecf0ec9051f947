/*
 * Stand-in for the game's channel framework (the host), which loads a channel adapter and calls it.
 * Only what the adapter uses: the config the host hands in as plain fields, the user it keeps, and the
 * calls the adapter overrides.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

    public abstract static class SingleSDK {

        public static class Config {
            public String appName;
            public String rate;
            public String productName;
            public boolean landscape;
        }

        /** Set by the host before initCfg. */
        public JSONObject configJson = new JSONObject();
        public String mGameChannelId;
        public Config config = new Config();
        protected UserInfo userInfo;
        protected IAccountActionListener accountActionListener;

        public JSONObject getConfigJson() {
            return configJson;
        }

        public void initCfg() {
        }

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String roleId, String roleName,
                                    String serverId, String currencyName, String payInfo, int rate,
                                    int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName,
                                 String serverId, String productName, String productID, String payInfo,
                                 int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        public void uploadUserData(Activity activity, JSONObject jsParam) {
        }

        public void onCreate(Activity activity) {
        }

        public void onResume(Activity activity, IDispatcherCb cb) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        public void onNewIntent(Activity activity, Intent intent) {
        }
    }
}
