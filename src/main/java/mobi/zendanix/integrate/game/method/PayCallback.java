/*
 * Turns the Huawei pay plugin's result map into exactly one GameSDKPaymentListener call.
 * returnCode "0" with errMsg "success" counts as paid only if an RSA check of the remaining fields
 * against GlobalParam.PAY_RSA_PUBLIC passes. Code 30000 becomes a cancel, and every other outcome
 * becomes a failure.
 */
package mobi.zendanix.integrate.game.method;

import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;

import java.util.Map;

import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.util.LogUtil;

/**
 * 支付回调
 *
 */
public class PayCallback implements IPayHandler {
	GameSDKPaymentListener paymentListener;
	public PayCallback(GameSDKPaymentListener paymentListener) {
		this.paymentListener=paymentListener;
	}
    @Override
    public void onFinish(Map<String, String> payResp) {
    	LogUtil.debug("支付结束：payResp= "+payResp);
    	String resultInfo="支付未成功！";
        LogUtil.debug("支付结束，返回码： returnCode=" + payResp.get("returnCode"));
        // A returnCode of "0" alone is not enough: errMsg must also equal "success", otherwise the
        // result is reported as failed with code 0.
        if ("0".equals(payResp.get("returnCode"))) {
            //支付成功
        	if("success".equals(payResp.get("errMsg"))){
        		// With isCheckReturnCode "yes", returnCode stays in the map and is part of the
        		// signed data; otherwise both it and isCheckReturnCode are removed before signing.
        		if(payResp.containsKey("isCheckReturnCode") && "yes".equals(payResp.get("isCheckReturnCode"))){
        			payResp.remove("isCheckReturnCode");
            	}
            	else{
            		payResp.remove("isCheckReturnCode");
            		payResp.remove("returnCode");
            	}
            	// 获取服务器端返回商户的sign，取出 原始的签名，注意：此处，一定要先做remove后，再重新获取signdata
            	String sign = payResp.remove("sign");
            	// 将返回的数据进行拼接，返回签名数据
            	String signdata=HuaweiPayUtil.getSignData(payResp);
            	//通过Rsa的校验工具，进行签名校验
            	boolean checkPass = Rsa.doCheck(signdata,sign, GlobalParam.PAY_RSA_PUBLIC);
                if (checkPass) {
                     resultInfo = "支付成功！";
                    paymentListener.onPaySuccess();
                }else{
                     resultInfo = "支付成功，但验签失败！";
                     // A failed signature check is reported as a failure with code 0, even though
                     // the plugin reported success.
                     paymentListener.onPayFailed(0,resultInfo);
                }
                LogUtil.debug("支付结束：sign= "+sign+"，待验证字段："+ signdata+"，Rsa.doChec = "+ checkPass);
        	}
        	else{
        		LogUtil.debug("支付失败 errMsg= "+payResp.get("errMsg"));
        		paymentListener.onPayFailed(0,payResp.get("errMsg"));
        	}

        }else if("30002".equals(payResp.get("returnCode"))){
        	resultInfo ="支付结果查询超时！";
        	paymentListener.onPayFailed(30002,resultInfo);
        }else if("30000".equals(payResp.get("returnCode"))){
        	resultInfo ="用户中途取消了支付";
        	paymentListener.onPayCancel();
        }else{
        	resultInfo ="支付失败-其它";
        	// A missing or non-numeric returnCode falls back to -1, so "abc" is reported as -1.
        	int code = -1;
        	try{
        		code = Integer.parseInt(payResp.get("returnCode"));
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	paymentListener.onPayFailed(code,resultInfo);
        }
        // On the success path where returnCode was removed above, this reads null, and the log
        // shows "null".
        String returnCode = "";
        try{
        	returnCode = payResp.get("returnCode");
        }catch(Exception e){
        	e.printStackTrace();
        }
        LogUtil.debug(" 支付结果 returnCode = "+returnCode+":"+resultInfo);

    }

}
