/*
 * Checks how PayCallback turns a pay result map into listener calls, and how PayUtil.pay builds
 * its request. One RSA key pair is made per class, and its public half goes into
 * GlobalParam.PAY_RSA_PUBLIC, so signatures made by result() can verify. Each test records every
 * callback in heard and compares the whole list in order.
 */
package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;

import com.android.huawei.pay.plugin.MobileSecurePayHelper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the Huawei pay result and request. */
public class PayCallbackTest {
    private static KeyPair keys;
    /**
     * JUnit makes a new instance per test method, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    private final PayCallback callback = new PayCallback(new GameSDKPaymentListener() {
        @Override
        public void onPaySuccess() {
            heard.add("paid");
        }

        @Override
        public void onPayFailed(int errorCode, String message) {
            heard.add("failed " + errorCode);
        }

        @Override
        public void onPayCancel() {
            heard.add("cancel");
        }
    });

    @BeforeClass
    public static void makeKeys() throws Exception {
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        GlobalParam.PAY_RSA_PUBLIC = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    @Test
    public void successNeedsSuccessAndAGoodSignature() {
        // The signed text holds the map's entries as key=value pairs joined by &, in key order,
        // with returnCode left out. The signature matches, so the result is paid.
        callback.onFinish(result("0", "success", "errMsg=success&orderID=o1&userName=u", "orderID", "o1", "userName", "u"));
        // This signature covers userName=x while the map holds u, so verification fails and the
        // result is failed with code 0.
        callback.onFinish(result("0", "success", "errMsg=success&orderID=o1&userName=x", "orderID", "o1", "userName", "u"));
        // errMsg is not success and the map has no sign, so the result is also failed 0.
        callback.onFinish(result("0", "busy", null, "orderID", "o1"));
        // With isCheckReturnCode set, returnCode=0 has to be inside the signed text;
        // isCheckReturnCode itself is not part of it.
        callback.onFinish(result("0", "success", "errMsg=success&orderID=o1&returnCode=0", "orderID", "o1", "isCheckReturnCode", "yes"));
        assertEquals("[paid, failed 0, failed 0, paid]", heard.toString());
    }

    @Test
    public void otherCodesMapToTimeoutCancelAndFailure() {
        callback.onFinish(result("30002", null, null));
        callback.onFinish(result("30000", null, null));
        callback.onFinish(result("30005", null, null));
        // With no returnCode at all, the result is expected as failed -1.
        callback.onFinish(result(null, null, null));
        assertEquals("[failed 30002, cancel, failed 30005, failed -1]", heard.toString());
    }

    @Test
    public void payForcesAnOrientationOtherThan1Or2To2() {
        // An orientation outside 1 and 2 must end up as 2, both in the pay request and in the
        // global Constants value.
        Constants.SCREENT_ORIENT = 5;
        // A null activity is enough here, because only the request map is checked.
        PayUtil.pay(null, "6.00", "金币", "金币", "o1", "s", callback);
        assertEquals(2, MobileSecurePayHelper.lastPayInfo.get("screentOrient"));
        assertEquals(2, Constants.SCREENT_ORIENT);
    }

    /** A pay result; signed is the data to sign with the test's key, and the rest are extra entries. */
    private static HashMap<String, String> result(String returnCode, String errMsg, String signed, String... entries) {
        HashMap<String, String> payResp = new HashMap<>();
        if (returnCode != null) {
            payResp.put("returnCode", returnCode);
        }
        if (errMsg != null) {
            payResp.put("errMsg", errMsg);
        }
        // entries are read as key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < entries.length; i += 2) {
            payResp.put(entries[i], entries[i + 1]);
        }
        // Without signed text the map has no sign key at all.
        if (signed != null) {
            try {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initSign(keys.getPrivate());
                signature.update(signed.getBytes("UTF-8"));
                payResp.put("sign", Base64.getEncoder().encodeToString(signature.sign()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return payResp;
    }
}
