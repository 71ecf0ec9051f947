/*
 * Connects the base game-integration class to the Huawei SDK. applicationInit copies four
 * configJson keys into GlobalParam statics, and init later hands those values to OpenSDK.init, so
 * applicationInit has to run first. The UserInfo callback registered in init sets the static
 * isLoggedIn flag, which gates the float button and the buoy calls in onResume and onPause.
 * Payment runs pay, then super.pay, then startPay, then PayUtil.pay, and PayCallback turns the
 * plugin's result into paymentListener calls.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;

import java.util.HashMap;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.order.OrderInfo;
import mobi.zendanix.integrate.util.LogUtil;

import org.json.JSONException;

public class GameMethod extends DefaultGameMethod{
	/**
	 * Static, so it is shared by every instance; it starts false, which means buoy calls are
	 * skipped until the login callback sees loginStatus "1".
	 */
	private static boolean isLoggedIn=false;
	/**
	 * The context is ignored; instances come only through getInstance.
	 */
	private GameMethod(Context context) {
		
	}

	/**
	 * Lazily creates the object in the inherited instance field; only the first call's context
	 * reaches the constructor, and later calls return the same object.
	 */
	public static DefaultGameMethod getInstance(Context context){
		if(instance==null)
			instance=new GameMethod(context);
		return instance;
	}

	@Override
	public String getChannelLabel() {
		return "huawei";
	}
	/**
	 * 此处是华为sdk版本
	 */
	@Override
	public String getVersion() {
		return "7.1.0.300";
	}
	@Override
	public void applicationInit(Context context) {
		log("applicationInit");
		super.applicationInit(context);
		// If a key is missing, getString throws and the keys after it are not assigned, leaving
		// those GlobalParam fields as they were; the exception is only printed.
		try {
			GlobalParam.APP_ID=configJson.getString("APP_ID");
			GlobalParam.PAY_ID=configJson.getString("PAY_ID");
			GlobalParam.PAY_RSA_PUBLIC=configJson.getString("PAY_RSA_PUBLIC");
			GlobalParam.BUO_SECRET=configJson.getString("BUO_SECRET");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void init(final Activity activity) {
		log("init");
		currentActivity=activity;
		DebugConfig.setLog(LogUtil.isDebug);
		setupSdk(activity, GlobalParam.APP_ID);
		// A retCode other than 0 reports init failure with that code.
		int retCode = OpenSDK.init(activity, GlobalParam.APP_ID, GlobalParam.PAY_ID, GlobalParam.BUO_SECRET, new UserInfo() {
        	@Override
        	public void dealUserInfo(HashMap<String, String> userInfoMap) {  
        		// A null map is reported to loginListener as failure code -1.
        		if(userInfoMap == null){
					log("华为登录用户信息为null");
					isLoggedIn=false;
					loginListener.onLoginFailed(-1, "华为登录失败");
        			return;
        		}
				//需要重点关注一个accessToken鉴权
        		if("1".equals(userInfoMap.get("loginStatus"))){
        			log("使用华为账号登录，进行accessToken校验");

        			String accesstoken = userInfoMap.get("accesstoken");  
        			doAuthenticate(activity, GlobalParam.APP_ID, "", accesstoken, "");  
					// The flag is set before showFloatButton, which does nothing while isLoggedIn
					// is false.
					isLoggedIn=true;
					showFloatButton(activity,true);
				}else{
					log("华为登录失败或取消");
					isLoggedIn=false;
					loginListener.onLoginFailed(-2, "华为登录失败或取消:"+userInfoMap.get("loginStatus"));
				}  
        	}  
		});
		log("retCode:"+retCode);
		if(retCode==0){
			initListener.onInitSuccess();
		}else{
			initListener.onInitFailed(retCode, "华为SDK初始化失败:"+retCode);
		}
	}
	
	@Override
	public void login(Activity activity) {
		log("login");
		super.login(activity);
		OpenSDK.start();
	}
	
	@Override
	public void pay(Activity activity, PayInfo payInfo) {
		log("pay");
		// Set before super.pay so that the base flow and the order it builds see this app id.
		payInfo.setAppId(GlobalParam.APP_ID);//动态设置AppId
		super.pay(activity, payInfo);
	}
	
	@Override
	protected void startPay(Activity activity, PayInfo payInfo,
			OrderInfo orderInfo) {
		log("startPay");
		// ".00" is appended to the total fee as returned, so a fee of 6 becomes "6.00"; the coin
		// name is passed as both product name and description.
		PayUtil.pay(activity,payInfo.getTotalFee()+".00",payInfo.getCoinName(),
        		payInfo.getCoinName(),orderInfo.getOrderId(),orderInfo.getSign(),new PayCallback(paymentListener));
	}
	
	@Override
	public void showFloatButton(Activity activity, boolean isShow) {
		log("showFloatButton："+isShow);
		// When not logged in, the whole call is ignored, including the base class handling.
		if(isLoggedIn){
			super.showFloatButton(activity, isShow);
			if(isShow){
				BuoyOpenSDK.getIntance().showSmallWindow(activity);  
			}else{
				BuoyOpenSDK.getIntance().hideSmallWindow(activity);  
			}
			
		}
	}
	
	@Override
	public void logout(Activity activity) {
		log("logout");
		super.logout(activity);
	}
	
	@Override
	public void onResume(Activity activity) {
		// Base resume handling and the small buoy window run only after a successful login; the
		// lifecycle log runs either way.
		if(isLoggedIn){
			super.onResume(activity);
			//调用華為的啟動浮標
			BuoyOpenSDK.getIntance().showSmallWindow(activity);
		}
		logLifecycle("onResume");
	}
	
	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
	}
	
	@Override
	public void onPause(Activity activity) {
		if(isLoggedIn){
			super.onPause(activity);
			BuoyOpenSDK.getIntance().hideSmallWindow(activity);  	
			BuoyOpenSDK.getIntance().hideBigWindow(activity); 
		}
		logLifecycle("onPause");
	}
	
	
	@Override
	public void onDestroy(Activity activity) {
		log("onDestroy");
		super.onDestroy(activity);
		// The SDK resources are released after the base class has handled destruction.
		OpenHwID.releaseResouce();
		BuoyOpenSDK.getIntance().destroy(activity);
	}
	
	@Override
	public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
		log("saveRoleInfo");
		super.saveRoleInfo(activity, roleInfo);
		// These keys are the ones passed to BuoyOpenSDK.saveRoleInfo; each value is read from the
		// RoleInfo getter noted beside it.
		HashMap<String,String> roleInfoMap = new HashMap<String,String>();
		roleInfoMap.put("gameRank", roleInfo.getLevel());                   //对应于 游戏角色的等级 
		roleInfoMap.put("gameRole", roleInfo.getRoleName());                   //对应于 游戏中角色的昵称 
		roleInfoMap.put("gameArea", roleInfo.getArea());                   //对应于 游戏服务器的区服名称 
		roleInfoMap.put("gameSociaty", roleInfo.getSociaty());                   //对应于游戏中角色的工会信息 

		BuoyOpenSDK.getIntance().saveRoleInfo(roleInfoMap, activity);
	}

	/**
	 * Only notifies logoutListener of success; no SDK call is made here.
	 */
	public void sdkLogout() {
		log("huawei switch account by sdkLogout with onLogoutSuccess");
		logoutListener.onLogoutSuccess();
	}

}
