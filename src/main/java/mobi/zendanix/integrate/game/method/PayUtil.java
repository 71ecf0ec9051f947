/*
 * Builds the parameter map the Huawei pay plugin expects from the caller's values, the GlobalParam
 * ids and the LogUtil debug flag. It then starts the payment through MobileSecurePayHelper, and
 * the plugin delivers its result to the given IPayHandler.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.util.LogUtil;

/**
 * 充值工具类
 *
 */
public class PayUtil {
	 public static final String TAG = PayUtil.class.getSimpleName();
    /**
     * 调起充值
     * @param activity Activity对象
     * @param money  支付金额
     * @param productName   商品名称
     * @param productDesc   商品描述
     * @param requestId  订单号
     * @param sign  签名
     * @param callback  IPayHandler回调
     */
    public static void pay(Activity activity,String money, String productName, String productDesc, String requestId, String sign, IPayHandler callback){
    	LogUtil.debug("签名： "+sign);
        Map<String, Object> payInfo = new HashMap<String, Object>();   // 参数集合
        payInfo.put("amount", money);
        payInfo.put("productName", productName);
        payInfo.put("requestId", requestId);
        payInfo.put("productDesc", productDesc);
        payInfo.put("userName", "Example Studio"); // 用户名
        // These ids come from GlobalParam, so applicationInit must have loaded them first; PAY_ID
        // is sent under the key userID.
        payInfo.put("applicationID", GlobalParam.APP_ID);
        payInfo.put("userID", GlobalParam.PAY_ID);
        // The sign is passed through unchanged; it is produced with the order, not computed here.
        payInfo.put("sign", sign);
        payInfo.put("serviceCatalog", "X6");
        payInfo.put("showLog", LogUtil.isDebug);            // 是否显示LOG
        // Any orientation other than 1 or 2 is overwritten with 2 in the shared Constants field,
        // so later calls also see 2.
        if(Constants.SCREENT_ORIENT != 1 && Constants.SCREENT_ORIENT != 2){ //强制摆正横竖屏
        	Constants.SCREENT_ORIENT = 2;
        }
        payInfo.put("screentOrient", Constants.SCREENT_ORIENT);
        LogUtil.debug("支付请求参数 : "+payInfo.toString());
        IHuaweiPay pay = new MobileSecurePayHelper();
        // Returns right after starting the payment; the outcome arrives later through the
        // callback.
        pay.startPay(activity, payInfo, callback);
    }
}
