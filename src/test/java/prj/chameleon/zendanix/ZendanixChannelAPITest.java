/*
 * Drives ZendanixChannelAPI as the host framework would, inside Robolectric, against the server
 * ZendanixServer.start() brings up. The tests set the answers of the pay, sign-in and buoy classes
 * and read their state. Every dispatcher callback is queued in results as its code and data; await
 * takes them in arrival order and checks each code, so a test must await exactly the callbacks its
 * calls produce. setUp builds a fresh api, initialises it in landscape and consumes init's code 0.
 */
package prj.chameleon.zendanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.game.method.GlobalParam;
import mobi.zendanix.integrate.util.LogUtil;
import mobi.zendanix.server.ZendanixServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import prj.chameleon.channelapi.IDispatcherCb;

/** Each job through ZendanixChannelAPI, called as the channel framework calls it. */
@RunWith(RobolectricTestRunner.class)
public class ZendanixChannelAPITest {
    /**
     * First-in, first-out queue of {code, data} pairs, filled by cb and drained by await.
     */
    private final List<Object[]> results = new ArrayList<>();
    private final IDispatcherCb cb = (code, data) -> results.add(new Object[]{code, data});
    /**
     * Tests clear the field they check first, so a value left by an earlier call cannot pass the
     * assertion.
     */
    private final BuoyOpenSDK buoy = BuoyOpenSDK.getIntance();
    private Activity activity;
    private ZendanixChannelAPI api;
    /**
     * Counts runs of the account listener that login() passes in.
     */
    private int accountLogouts;

    @Before
    public void setUp() throws Exception {
        ZendanixServer.start();
        // The answer is static, so this clears any answer an earlier test set and restores the
        // default unpaid reply.
        MobileSecurePayHelper.setAnswer(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new ZendanixChannelAPI();
        api.configJson = new JSONObject().put("APP_NAME", "Game").put("RATE", "10").put("PRODUCT_NAME", "金币");
        api.config.landscape = true;
        api.initCfg();
        api.init(activity, true, cb);
        await(0);
    }

    @Test
    public void initCfgAndInitLoadTheConfigs() throws Exception {
        assertEquals("Game", api.config.appName);
        assertEquals("10", api.config.rate);
        assertEquals("金币", api.config.productName);
        // Read from a relative path, so the test must run with the project root as working
        // directory.
        JSONObject shipped = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/zendanix_config.json")), "UTF-8"));
        assertEquals(shipped.getString("APP_ID"), GlobalParam.APP_ID);
        assertEquals(shipped.getString("BUO_SECRET"), GlobalParam.BUO_SECRET);
        assertEquals(2, Constants.SCREENT_ORIENT);

        api.config.landscape = false;
        api.init(activity, true, cb);
        await(0);
        // Portrait gives 1, where landscape gave 2 above.
        assertEquals(1, Constants.SCREENT_ORIENT);

        // The sign-in SDK refuses an empty app id, so init reports failure.
        GlobalParam.APP_ID = "";
        // onCreate reruns init, which now sees the emptied id and reports code 4.
        GameMethod.getInstance().onCreate(activity);
        await(4);
    }

    @Test
    public void loginNamesTheServersAccountAndShowsTheBuoy() throws Exception {
        buoy.smallWindowShown = false;
        // The uid in the login JSON has to be one of the accounts the server knows.
        assertTrue(ZendanixServer.ACCOUNTS.containsValue(login()));
        assertTrue(buoy.smallWindowShown);
    }

    @Test
    public void loginFailuresReport4() throws Exception {
        login();
        // Every sign-in answer here yields code 4: a null answer, status 0 with a token, and
        // status 1 with an empty token.
        OpenSDK.answer(null);
        await(4);
        OpenSDK.answer(signIn("0", "token"));
        await(4);
        OpenSDK.answer(signIn("1", ""));
        await(4);
    }

    @Test
    public void chargeSendsTheOrderAndReportsThePaidResult() throws Exception {
        String uid = login();
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        GlobalParam.PAY_RSA_PUBLIC = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        HashMap<String, String> paid = new HashMap<>();
        paid.put("returnCode", "0");
        paid.put("errMsg", "success");
        paid.put("amount", "19.00");
        // Signs amount and errMsg in key order, with returnCode left out, so the answer verifies
        // against PAY_RSA_PUBLIC and the charge reports 0.
        paid.put("sign", sign(keys, "amount=19.00&errMsg=success"));
        MobileSecurePayHelper.setAnswer(paid);

        api.charge(activity, "cp-1", "r1", "Hero", "7", "金币", "", 10, 1999, true, "http://notify", cb);
        await(0);
        // 1999 fen is sent to the pay request as 19.00, so only whole yuan are charged.
        assertEquals("19.00", MobileSecurePayHelper.lastPayInfo.get("amount"));
        assertEquals(GlobalParam.PAY_ID, MobileSecurePayHelper.lastPayInfo.get("userID"));
        assertEquals(GlobalParam.APP_ID, MobileSecurePayHelper.lastPayInfo.get("applicationID"));
        JSONObject order = ZendanixServer.lastOrder;
        assertTrue(order.getBoolean("isChange"));
        assertEquals(10, order.getInt("ratio"));
        assertEquals("金币", order.getString("coinName"));
        // The order's userId is the uid the login returned.
        assertEquals(uid, order.getString("userId"));

        // 50 fen is 0 yuan: the server refuses the order.
        api.charge(activity, "cp-2", "r1", "Hero", "7", "金币", "", 10, 50, false, "http://notify", cb);
        await(11);
        // isChange false here shows that the flag is passed through from charge and not fixed.
        assertFalse(ZendanixServer.lastOrder.getBoolean("isChange"));
    }

    @Test
    public void buyIsNoChangeAndReportsCancel() throws Exception {
        login();
        HashMap<String, String> cancelled = new HashMap<>();
        cancelled.put("returnCode", "30000");
        MobileSecurePayHelper.setAnswer(cancelled);
        // Return code 30000 is reported as 12, and buy always sends isChange false.
        api.buy(activity, "cp-4", "r1", "Hero", "7", "Sword", "p1", "", 1, 600, "http://notify", cb);
        await(12);
        assertFalse(ZendanixServer.lastOrder.getBoolean("isChange"));
        // 600 fen becomes totalFee 6.
        assertEquals(6, ZendanixServer.lastOrder.getInt("totalFee"));
    }

    @Test
    public void uploadUserDataSendsActions1And3Only() throws Exception {
        // Actions 1 and 3 both report. roleLevel, roleName, serverName and partyName reach the
        // buoy as gameRank, gameRole, gameArea and gameSociaty.
        for (int action : new int[]{1, 3}) {
            buoy.roleInfo = null;
            api.uploadUserData(activity, new JSONObject().put("action", action).put("roleName", "Hero")
                    .put("serverName", "S1").put("partyName", "Guild").put("roleLevel", "12"));
            assertEquals("12", buoy.roleInfo.get("gameRank"));
            assertEquals("Hero", buoy.roleInfo.get("gameRole"));
            assertEquals("S1", buoy.roleInfo.get("gameArea"));
            assertEquals("Guild", buoy.roleInfo.get("gameSociaty"));
        }
        buoy.roleInfo = null;
        // Action 2, and a missing action, must leave roleInfo untouched.
        api.uploadUserData(activity, new JSONObject().put("action", 2).put("roleName", "Hero"));
        api.uploadUserData(activity, new JSONObject().put("roleName", "Hero"));
        assertNull(buoy.roleInfo);
    }

    @Test
    public void logoutReports22AndSdkLogoutSwitchesTheAccount() throws Exception {
        login();
        ((GameMethod) GameMethod.getInstance()).sdkLogout();
        assertEquals(1, accountLogouts);
        assertTrue(results.isEmpty());
        // api.logout reports code 22 but does not run the account listener, so the count stays at
        // 1.
        api.logout(activity, cb);
        await(22);
        assertEquals(1, accountLogouts);
        ((GameMethod) GameMethod.getInstance()).sdkLogout();
        assertEquals(2, accountLogouts);
        assertTrue(results.isEmpty());
    }

    @Test
    public void exitReportsQuitOrPlayOn() throws Exception {
        api.exit(activity, cb);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button gives code 25 with content 32, and the negative one gives 25 with
        // 33.
        assertEquals(32, await(25).getInt("content"));
        api.exit(activity, cb);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(33, await(25).getInt("content"));
    }

    @Test
    public void lifecycleMovesTheBuoyOnlyWhileLoggedIn() throws Exception {
        // Sets the next sign-in answer before any login, so the buoy checks below run while logged
        // out.
        OpenSDK.answer(signIn("0", "token"));
        buoy.smallWindowShown = false;
        api.onResume(activity, cb);
        GameMethod.getInstance().showFloatButton(activity, true);
        // Neither onResume nor showFloatButton(true) shows the buoy before login.
        assertFalse(buoy.smallWindowShown);
        buoy.smallWindowShown = true;
        api.onPause(activity);
        // onPause before login leaves the buoy as it was.
        assertTrue(buoy.smallWindowShown);

        login();
        api.onPause(activity);
        assertFalse(buoy.smallWindowShown);
        // A null activity must not bring the buoy back; the real activity does.
        api.onResume(null, cb);
        assertFalse(buoy.smallWindowShown);
        api.onResume(activity, cb);
        assertTrue(buoy.smallWindowShown);

        // Clearing first means only the six calls below are counted, and four lifecycle lines are
        // expected from them.
        ShadowLog.clear();
        api.onStop(activity);
        api.onRestart(activity);
        api.onActivityResult(activity, 1, 2, new Intent());
        api.onNewIntent(activity, new Intent());
        api.onActivityResult(activity, 1, 2, null);
        api.onNewIntent(activity, null);
        assertEquals(4, ShadowLog.getLogsForTag(LogUtil.TAG).stream().filter(log -> log.msg.contains("lifecycle")).count());

        // releaseCount is static and grows across tests, so the test compares against the value
        // read just before.
        int releases = OpenHwID.releaseCount;
        api.onDestroy(activity);
        assertTrue(buoy.destroyed);
        assertEquals(releases + 1, OpenHwID.releaseCount);
    }

    /** Logs in through the sign-in stand-in and returns the uid of the login JSON. */
    private String login() throws Exception {
        api.login(activity, cb, () -> accountLogouts++);
        // Consumes the login's code 0 and reads uid from its data.
        return await(0).getString("uid");
    }

    private static HashMap<String, String> signIn(String loginStatus, String token) {
        // Builds the sign-in answer under the keys loginStatus and accesstoken.
        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put("loginStatus", loginStatus);
        userInfo.put("accesstoken", token);
        return userInfo;
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        // Same scheme as PayCallbackTest.result: SHA256withRSA over the UTF-8 bytes, then Base64.
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** Waits for the next callback, which the server's answers reach on the main thread, and checks its code. */
    private JSONObject await(int code) throws InterruptedException {
        // Polls every 10 ms for up to 5 s, idling the main looper so answers posted from the
        // request threads run.
        for (long deadline = System.currentTimeMillis() + 5000; results.isEmpty() && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived, remove(0) throws IndexOutOfBoundsException and the test fails. Data
        // that is not a JSONObject throws ClassCastException at the cast below.
        Object[] result = results.remove(0);
        assertEquals(code, result[0]);
        return (JSONObject) result[1];
    }
}
