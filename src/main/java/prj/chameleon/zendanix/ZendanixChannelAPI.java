/*
 * Connects a GameMethod-based account and payment SDK to the channel dispatcher. init sets up the
 * GameMethod singleton and registers listeners. After that, login, logout, charge, buy and exit
 * each store their callback and forward the request to the SDK. The listener methods turn each SDK
 * outcome into a numeric result code for the stored callback. Config values read in initCfg feed
 * init and both payment methods, and the userInfo that onLoginSuccess fills supplies the user id
 * that payments send.
 */
package prj.chameleon.zendanix;

import android.app.Activity;
import android.content.Intent;

import com.ijunhai.sdk.common.util.Log;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;

/**
 * Bridges the zendanix GameMethod SDK to the channel API. This object registers itself as all five
 * SDK listeners, and each SDK result goes to the callback stored by the latest call of the
 * matching method.
 */
public class ZendanixChannelAPI extends SingleSDKChannelAPI.SingleSDK implements GameSDKExitListener, GameSDKInitListener, GameSDKLoginListener, GameSDKLogoutListener, GameSDKPaymentListener{

    /**
     * Shared by charge and buy, so a second payment started before the first answers takes over
     * its callback. It is never cleared, so every later pay result reaches the last stored
     * callback.
     */
    private IDispatcherCb payCb;
    private IDispatcherCb initCb;
    private IDispatcherCb loginCb;
    /**
     * The only callback that is reset to null after answering, which lets onLogoutSuccess tell a
     * game-requested logout from one started inside the SDK.
     */
    private IDispatcherCb logoutCb;
    private IDispatcherCb exitCb;

    @Override
    public void initCfg() {
        // optString does not throw on missing keys. RATE must hold an integer string, because
        // charge and buy parse it with Integer.valueOf, which throws NumberFormatException
        // otherwise.
        super.initCfg();
        JSONObject configJson = getConfigJson();
        config.appName = configJson.optString("APP_NAME");
        config.rate = configJson.optString("RATE");
        config.productName = configJson.optString("PRODUCT_NAME");
    }

    /**
     * SDK 初始化
     *
     * @param activity       主Activity
     * @param isDebug        是否调试模式
     * @param dispatcherCb   SDK初始化回调
     */
    @Override
    public void init(Activity activity, boolean isDebug, IDispatcherCb dispatcherCb) {
        Log.d("zendanix init");
        // Stored first so it is in place whenever the init listener fires.
        initCb = dispatcherCb;
        // Creates the GameMethod and loads its SDK config before any other GameMethod call.
        GameMethod.getInstance(activity).applicationInit(activity);
        Log.d("landscape is " + (config.landscape?2:1));
        // Orientation is set through a static call before onCreate below. 2 selects landscape and
        // 1 portrait.
        GameMethod.setScreentOrient(config.landscape ? 2 : 1);//设置横屏：GameMethod.setScreentOrient(2)
        GameMethod.getInstance().setGameName(config.appName);
        GameMethod.setDebug(isDebug);
        // All listeners are registered before onCreate, so results produced during or after SDK
        // creation reach this object.
        GameMethod.getInstance().setGameSDKInitListener(this);
        GameMethod.getInstance().setGameSDKLoginListener(this);
        GameMethod.getInstance().setGameSDKLogoutListener(this);
        GameMethod.getInstance().setGameSDKPaymentListener(this);
        GameMethod.getInstance().setGameSDKExitListener(this);
        // Comes last, after name, orientation, debug flag and listeners are set.
        GameMethod.getInstance().onCreate(activity);
    }

    /**
     * 账号登陆接口
     *
     * @param activity        主Activity
     * @param dispatcherCb    登陆回调
     */
    @Override
    public void login(Activity activity, IDispatcherCb dispatcherCb, IAccountActionListener accountActionListener) {
        Log.d("zendanix login");
        loginCb = dispatcherCb;
        // The superclass login runs before the SDK login starts, and loginCb is already stored for
        // the result.
        super.login(activity, dispatcherCb, accountActionListener);
        GameMethod.getInstance().login(activity);
    }

    /**
     * 账号登出接口
     *
     * @param activity 主Activity
     * @param cb    登出回调
     */
    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        Log.d("zendanix logout");
        // Cleared by onLogoutSuccess or onLogoutFailed once the SDK answers.
        logoutCb = cb;
        GameMethod.getInstance().logout(activity);
    }

    /**
     * Token充值（通知方式）
     *
     * @param activity        主Activity
     * @param orderId         订单ID
     * @param roleId          玩家角色ID
     * @param roleName        玩家角色名称
     * @param serverId        服务器ID
     * @param currencyName    货币名称
     * @param payInfo         支付信息
     * @param rate            产品金额兑换虚拟币的比率
     * @param realPayMoney    实付方式充值金额,以分为单位
     * @param allowUserChange 是否允许用户修改金额
     * @param notifyUrl       支付成功回调地址
     * @param cb              支付回调
     */
    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {
        Log.d("zendanix charge");
        payCb = cb;
        PayInfo pay = new PayInfo();
        // A non-numeric serverId throws NumberFormatException here, before pay is called, so cb is
        // never answered.
        pay.setGameServerId(Integer.valueOf(serverId));
        pay.setCpOrderId(orderId);
        // Integer division turns cents into whole units and drops the remainder: 650 becomes 6,
        // and 99 becomes 0.
        pay.setTotalFee(realPayMoney/100);
        // The ratio comes from config RATE, not from the rate parameter.
        pay.setRatio(Integer.valueOf(config.rate));
        pay.setIsChange(allowUserChange);
        pay.setCoinName(config.productName);
        // uid is the login account copied in onLoginSuccess.
        pay.setUserId(userInfo.uid);
        pay.setCallBackUrl(notifyUrl);
        GameMethod.getInstance().pay(activity, pay);
    }

    /**
     * 购买道具充值（通知方式）
     *
     * @param activity     主Activity
     * @param orderId      订单ID
     * @param roleId       玩家角色ID
     * @param roleName     玩家角色名称
     * @param serverId     服务器ID
     * @param productName  道具名称
     * @param productID    道具ID
     * @param payInfo      支付信息
     * @param productCount 购买数量
     * @param realPayMoney 实付方式充值金额,以分为单位
     * @param notifyUrl    支付成功回调地址
     * @param cb           支付回调
     */
    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb) {
        Log.d("zendanix buy");
        payCb = cb;
        PayInfo pay = new PayInfo();
        pay.setGameServerId(Integer.valueOf(serverId));
        pay.setCpOrderId(orderId);
        // Same cents-to-units conversion as charge, for example 1999 becomes 19.
        pay.setTotalFee(realPayMoney/100);
        pay.setRatio(Integer.valueOf(config.rate));
        // Unlike charge, buying an item never lets the user change the amount.
        pay.setIsChange(false);
        pay.setCoinName(config.productName);
        pay.setUserId(userInfo.uid);
        pay.setCallBackUrl(notifyUrl);
        GameMethod.getInstance().pay(activity, pay);
    }

    /**
     * 退出接口
     *
     * @param activity 主Activity
     * @param cb       退出游戏回调
     */
    @Override
    public void exit(Activity activity, IDispatcherCb cb) {
        Log.d("zendanix exit");
        exitCb = cb;
        GameMethod.getInstance().exit(activity);
    }

    /**
     * 上报信息接口
     *
     * @param jsParam 上报信息
     */
    @Override
    public void uploadUserData(Activity context, JSONObject jsParam) {
        super.uploadUserData(context, jsParam);
        // optInt yields 0 when "action" is missing, so no role info is saved in that case.
        int gameState = jsParam.optInt("action");
        Log.d("action = " + gameState);
        // 1: 创建角色, 3: 角色升级
        if (gameState == 1 || gameState == 3) {
            RoleInfo info = new RoleInfo();
            info.setRoleId(jsParam.optString("roleID"));
            info.setRoleName(jsParam.optString("roleName"));
            info.setArea(jsParam.optString("serverName"));
            info.setSociaty(jsParam.optString("partyName"));
            // A missing vipLevel is sent as "0".
            info.setVip("" + jsParam.optInt("vipLevel"));
            info.setLevel(jsParam.optString("roleLevel"));
            info.setAreaId(jsParam.optString("serverID"));
            // The creation time is sent as a decimal string of the long, and "0" when absent.
            info.setExtInfo("" + jsParam.optLong("role_create_time"));
            GameMethod.getInstance().saveRoleInfo(context, info);
        }
    }

    /**
     * 初始化成功
     */
    @Override
    public void onInitSuccess() {
        Log.d("zendanix onInitSuccess......");
        if (initCb != null) {
            // 0 reports success, and 4 reports init failure. The SDK error code and message are
            // only dropped, not passed on.
            initCb.onFinished(0, null);
        }
    }

    /**
     * 初始化失败
     */
    @Override
    public void onInitFailed(int errorCode, String message) {
        Log.d("zendanix onInitFailed......");
        if (initCb != null) {
            initCb.onFinished(4, null);
        }
    }

    /**
     * 登陆成功
     */
    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // Without a login callback the whole mapping is skipped, so userInfo keeps its previous
        // value.
        if (loginCb != null) {
            Log.d("zendanix onLoginSuccess");
            // A fresh channel UserInfo replaces the old one. The uid is the SDK login account, the
            // name is empty and the session ID is a fixed literal.
            this.userInfo = new prj.chameleon.channelapi.UserInfo();
            this.userInfo.uid = userInfo.getLoginAccount();
            this.userInfo.name = "";
            this.userInfo.sessionID = "sessionId";
            // The login response carries the channel id from mGameChannelId, false, and an empty
            // string as its last two arguments.
            JSONObject cbJSon = JsonMaker.makeLoginResponse(this.userInfo.uid,
                    this.userInfo.name,
                    this.userInfo.sessionID,
                    mGameChannelId,
                    false,
                    "");
            loginCb.onFinished(0, cbJSon);
            Log.d("userinfo = " + this.userInfo);
        }
    }

    /**
     * 登陆失败
     */
    @Override
    public void onLoginFailed(int errorCode, String message) {
        if (loginCb != null) {
            Log.d("zendanix onLoginFailed,i = " + errorCode + ",s = " + message);
            // Failure and cancel both report 4, so the caller cannot tell them apart.
            loginCb.onFinished(4, null);
        }
    }

    /**
     * 取消登陆
     */
    @Override
    public void onLoginCancel() {
        if (loginCb != null) {
            Log.d("zendanix onLoginCancel");
            loginCb.onFinished(4, null);
        }
    }

    /**
     * 登出成功
     */
    @Override
    public void onLogoutSuccess() {
        Log.d("zendanix onLogoutSuccess");
        // logoutCb is assigned in logout and cleared once it has answered. While it is null, an
        // SDK-side logout is treated as account switching and goes to the listener.
        if (logoutCb != null) {
            // 22 reports logout success, and clearing the field sends the next SDK-initiated
            // logout to the account listener.
            logoutCb.onFinished(22, null);
            logoutCb = null;
        } else if (accountActionListener != null) {
            accountActionListener.onAccountLogout();
        }
    }

    /**
     * 登出失败
     */
    @Override
    public void onLogoutFailed(int errorCode, String message) {
        Log.d("zendanix onLogoutFailed,i = " + errorCode + ",s = " + message);
        if (logoutCb != null) {
            // 23 reports logout failure. The field is cleared here too, so a later success goes to
            // the account listener.
            logoutCb.onFinished(23, null);
            logoutCb = null;
        }
    }

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccess() {
        Log.d("zendanix onPaySuccess");
        if (payCb != null) {
            // 0 is success. payCb stays set, so any repeated pay result also reaches it.
            payCb.onFinished(0, null);
        }
    }

    /**
     * 支付失败
     */
    @Override
    public void onPayFailed(int errorCode, String message) {
        Log.d("zendanix onPayFailed,i = " + errorCode + ",s = " + message);
        if (payCb != null) {
            // 11 reports payment failure, and 12 below reports cancel. The SDK error details are
            // only logged.
            payCb.onFinished(11, null);
        }
    }

    /**
     * 取消支付
     */
    @Override
    public void onPayCancel() {
        Log.d("zendanix onPayCancel");
        if (payCb != null) {
            payCb.onFinished(12, null);
        }
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        // The superclass hook always runs. GameMethod is only told about the stop when an activity
        // is given, and the other lifecycle hooks below follow the same pattern.
        if (context == null) {
            Log.d("zendanix onStop");
        } else {
            GameMethod.getInstance().onStop(context);
        }
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        if (context == null) {
            Log.d("zendanix onDestroy");
        } else {
            GameMethod.getInstance().onDestroy(context);
        }
    }

    @Override
    public void onResume(Activity context, IDispatcherCb cb) {
        super.onResume(context, cb);
        if (context == null) {
            Log.d("zendanix onResume");
        } else {
            GameMethod.getInstance().onResume(context);
        }
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        if (context == null) {
            Log.d("zendanix onPause");
        } else {
            GameMethod.getInstance().onPause(context);
        }
    }

    @Override
    public void onRestart(Activity context) {
        super.onRestart(context);
        if (context == null) {
            Log.d("zendanix onRestart");
        } else {
            GameMethod.getInstance().onRestart(context);
        }
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        if (context == null) {
            Log.d("zendanix onActivityResult activity is null");
        } else if (data == null) {
            Log.d("zendanix onActivityResult intent is null");
        } else {
            GameMethod.getInstance().onActivityResult(context, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        super.onNewIntent(context, intent);
        if (context == null) {
            Log.d("zendanix onNewIntent activity is null");
        } else if (intent == null) {
            Log.d("zendanix onNewIntent intent is null");
        } else {
            GameMethod.getInstance().onNewIntent(context, intent);
        }
    }

    @Override
    public void onCreate(Activity context) {
        // No SDK call here, because GameMethod.onCreate is already made at the end of init.
        super.onCreate(context);
    }

    /**
     * Runs when the user backs out of the SDK exit prompt. It reports 25 with content 33, while
     * onExit reports 25 with content 32, so the content value tells continue from quit.
     */
    @Override
    public void onCancel(int code, String content) {
        Log.d("zendanix onCancel");
        if (exitCb != null) {
            JSONObject cbJSon = new JSONObject();
            // The catch covers JSONException from put and any exception thrown by
            // exitCb.onFinished. Either one is logged and the callback may go unanswered.
            try {
                cbJSon.put("msg", "继续游戏");
                cbJSon.put("content", 33);
                cbJSon.put("extra", "");
                exitCb.onFinished(25, cbJSon);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("zendanix exit, error: " + ex.getMessage());
            }
        }
    }

    @Override
    public void onExit(int code, String content) {
        Log.d("zendanix onExit");
        // exitCb is never cleared, so a later exit or cancel event reaches the same callback.
        if (exitCb != null) {
            JSONObject cbJSon = new JSONObject();
            try {
                cbJSon.put("msg", "退出游戏");
                cbJSon.put("content", 32);
                cbJSon.put("extra", "");
                exitCb.onFinished(25, cbJSon);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("zendanix exit, error: " + ex.getMessage());
            }
        }
    }
}
