/*
 * Runs every ZendanixChannelAPI job once inside a Robolectric activity, against the server
 * ZendanixServer.start() brings up. It prints each callback and the state of the buoy, the pay
 * helper and the server, and it asserts nothing. Calls whose answer comes back from the server are
 * followed by waitFor, which idles the main looper until the callback count reaches the expected
 * total.
 */
package prj.chameleon.zendanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.hwid.openapi.OpenHwID;

import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.server.ZendanixServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * The example host: plays the game's channel framework, which loads ZendanixChannelAPI and calls each
 * of its jobs, and prints every callback. Run with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Running total of printed callbacks. Init gives the first, so login's answer makes 2, charge
     * 3 and buy 4.
     */
    private int results;

    @Test
    public void run() throws Exception {
        ZendanixServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BuoyOpenSDK buoy = BuoyOpenSDK.getIntance();
        ZendanixChannelAPI api = new ZendanixChannelAPI();
        // The config is set directly, and initCfg reads APP_NAME, RATE and PRODUCT_NAME from it,
        // as printed below.
        api.configJson = new JSONObject().put("APP_NAME", "Example Game").put("RATE", "10").put("PRODUCT_NAME", "金币");
        // Landscape gives Constants.SCREENT_ORIENT 2, as ZendanixChannelAPITest checks.
        api.config.landscape = true;
        api.mGameChannelId = "huawei";

        api.initCfg();
        System.out.println("initCfg: appName=" + api.config.appName + " rate=" + api.config.rate + " productName=" + api.config.productName);
        api.init(activity, true, print("init"));
        // getInstance returns the base type, and sdkLogout is only reachable after the cast.
        GameMethod gameMethod = (GameMethod) GameMethod.getInstance();
        System.out.println("channel " + gameMethod.getChannelLabel() + ", version " + gameMethod.getVersion());

        // The third argument runs when sdkLogout switches the account, not on api.logout.
        api.login(activity, print("login"), () -> System.out.println("account listener: onAccountLogout"));
        waitFor(2);
        System.out.println("buoy shown after login: " + buoy.smallWindowShown);

        api.uploadUserData(activity, new JSONObject().put("action", 1).put("roleID", "r1").put("roleName", "Hero")
                .put("serverName", "S1").put("partyName", "Guild").put("roleLevel", "12"));
        System.out.println("uploadUserData action 1, buoy got: " + buoy.roleInfo);

        // Ratio 10, amount 1999 and isChange true. ZendanixChannelAPITest shows 1999 reaching the
        // pay request as 19.00, the whole yuan.
        api.charge(activity, "cp-1", "r1", "Hero", "7", "金币", "", 10, 1999, true, "http://game.example/notify", print("charge"));
        waitFor(3);
        // lastPayInfo is the map most recently passed to MobileSecurePayHelper.startPay.
        System.out.println("Huawei pay was asked for (the stand-in answers unpaid): " + MobileSecurePayHelper.lastPayInfo);
        // An amount of 600 reaches the order as totalFee 6, per ZendanixChannelAPITest.
        api.buy(activity, "cp-2", "r1", "Hero", "7", "Sword", "p1", "", 1, 600, "http://game.example/notify", print("buy"));
        waitFor(4);
        System.out.println("order request of buy: " + ZendanixServer.lastOrder);

        // After login, onPause hides the small buoy window and onResume with an activity shows it
        // again.
        api.onPause(activity);
        System.out.println("onPause, buoy shown: " + buoy.smallWindowShown);
        api.onResume(activity, print("onResume"));
        System.out.println("onResume, buoy shown: " + buoy.smallWindowShown);
        api.onStop(activity);
        api.onRestart(activity);
        api.onActivityResult(activity, 1, Activity.RESULT_OK, new Intent());
        api.onNewIntent(activity, new Intent());
        // Runs onPause with no activity; only whether this returns normally is observable here.
        api.onPause(null);

        api.logout(activity, print("logout"));
        // Runs the account listener given to login, without any dispatcher callback.
        gameMethod.sdkLogout();

        api.exit(activity, print("exit"));
        // The negative button continues the game, and the positive one on the second dialog quits.
        // ZendanixChannelAPITest expects code 25 with content 33 and 32.
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        api.exit(activity, print("exit"));
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);

        api.onDestroy(activity);
        // ZendanixChannelAPITest expects onDestroy to destroy the buoy and raise releaseCount by
        // exactly 1.
        System.out.println("onDestroy, buoy destroyed: " + buoy.destroyed + ", HwID releases: " + OpenHwID.releaseCount);
    }

    private IDispatcherCb print(final String call) {
        return (code, data) -> {
            results++;
            // Null data prints only the code.
            System.out.println(call + ": code " + code + (data == null ? "" : " " + data));
        };
    }

    /** Lets the server's answers reach the main thread. */
    private void waitFor(int count) throws InterruptedException {
        // Polls every 10 ms, idling the main looper so posted answers run. After 5 s it returns
        // without failing, and run goes on regardless.
        for (long deadline = System.currentTimeMillis() + 5000; results < count && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void answerExitDialog(int button) {
        // The click's work is posted, so the looper is idled to let the exit callback run before
        // the next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
