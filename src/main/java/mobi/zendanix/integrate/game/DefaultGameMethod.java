/*
 * Shared base for a channel integration. applicationInit parses a JSON config from assets, and
 * onCreate hands the activity to the subclass's init. Login checking and payment both go through
 * the private request helper, which POSTs JSON to the configured SERVER_URL on a new thread and
 * delivers the answer on the UI thread. A channel confirms a sign-in by calling doAuthenticate,
 * while pay first asks the server for an order and calls the subclass's startPay only when the
 * answer's code is 0. applicationInit must run before either, because request reads SERVER_URL
 * from configJson.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.integrate.order.OrderInfo;
import mobi.zendanix.integrate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道接入的公共部分：读取SDK配置，向zendanix服务器校验登录、创建订单，退出确认。
 * 各渠道继承本类，实现init、startPay及渠道自己的调用。
 */
public abstract class DefaultGameMethod {
	/** SDK配置文件，放在assets下 */
	private static final String CONFIG_FILE = "zendanix_config.json";

	/**
	 * Returned by getInstance(). No code in this class assigns it, so it stays null until a
	 * subclass sets it.
	 */
	protected static DefaultGameMethod instance;

	/**
	 * Filled by applicationInit. If it is still null when request runs, the NullPointerException
	 * is caught there, and the listener gets code -1.
	 */
	protected JSONObject configJson;
	protected Activity currentActivity;
	/**
	 * Used only as the title of the exit dialog. If it is null, the dialog has no title.
	 */
	protected String gameName;
	/**
	 * Set each listener before the call that uses it. doAuthenticate, pay, logout and exit call
	 * them without a null check.
	 */
	protected GameSDKInitListener initListener;
	protected GameSDKLoginListener loginListener;
	protected GameSDKLogoutListener logoutListener;
	protected GameSDKPaymentListener paymentListener;
	protected GameSDKExitListener exitListener;

	/**
	 * 返回渠道的getInstance(Context)创建的实例
	 */
	public static DefaultGameMethod getInstance() {
		return instance;
	}

	public static void setScreentOrient(int orient) {
		// Writes a process-wide static, so every instance sees the same orientation.
		Constants.SCREENT_ORIENT = orient;
	}

	public static void setDebug(boolean isDebug) {
		// Process-wide switch. log() output appears only while it is true.
		LogUtil.isDebug = isDebug;
	}

	/**
	 * Sent as "channel" in every server request and used as the prefix of every log line.
	 */
	public abstract String getChannelLabel();

	public abstract String getVersion();

	protected abstract void init(Activity activity);

	/**
	 * Called on the UI thread, and only after the server answered code 0, with that answer's
	 * orderId and sign.
	 */
	protected abstract void startPay(Activity activity, PayInfo payInfo, OrderInfo orderInfo);

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGameSDKInitListener(GameSDKInitListener initListener) {
		this.initListener = initListener;
	}

	public void setGameSDKLoginListener(GameSDKLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setGameSDKLogoutListener(GameSDKLogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public void setGameSDKPaymentListener(GameSDKPaymentListener paymentListener) {
		this.paymentListener = paymentListener;
	}

	public void setGameSDKExitListener(GameSDKExitListener exitListener) {
		this.exitListener = exitListener;
	}

	/**
	 * 读取assets下的SDK配置
	 */
	public void applicationInit(Context context) {
		try {
			// Reads the whole asset and decodes it as UTF-8. A missing file or bad JSON becomes an
			// IllegalStateException with the cause attached, so startup fails at once instead of
			// at the first request.
			configJson = new JSONObject(new String(read(context.getAssets().open(CONFIG_FILE)), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException("无法读取SDK配置 " + CONFIG_FILE, e);
		}
	}

	public void onCreate(Activity activity) {
		// The base class adds nothing here; onCreate simply forwards to the subclass's init.
		init(activity);
	}

	/**
	 * 渠道接入SDK前的准备
	 */
	protected void setupSdk(Activity activity, String appId) {
		log("setupSdk appId=" + appId);
	}

	/** 渠道在此调起登录界面 */
	public void login(Activity activity) {
	}

	/**
	 * 把渠道登录得到的token交给zendanix服务器校验，服务器确认的账号即登录账号
	 */
	protected void doAuthenticate(Activity activity, String appId, String uid, String token, String extInfo) {
		// Builds the login check body from the channel label and the sign-in values the channel
		// obtained.
		JSONObject params = new JSONObject();
		try {
			params.put("channel", getChannelLabel());
			params.put("appId", appId);
			params.put("uid", uid);
			params.put("token", token);
			params.put("extInfo", extInfo);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		request(activity, "/login", params, new ServerAnswer() {
			@Override
			public void onAnswer(JSONObject result) {
				// A missing code counts as -1, so an empty result from a failed request lands in
				// onLoginFailed(-1, "服务器无应答"). A code-0 answer without "account" yields an empty
				// account string.
				if (result.optInt("code", -1) == 0) {
					loginListener.onLoginSuccess(new UserInfo(result.optString("account")));
				} else {
					loginListener.onLoginFailed(result.optInt("code", -1), result.optString("msg", "服务器无应答"));
				}
			}
		});
	}

	/**
	 * 先由zendanix服务器创建订单，再交给渠道startPay
	 */
	public void pay(final Activity activity, final PayInfo payInfo) {
		// Every PayInfo field is copied under its own name; the amount is sent exactly as totalFee
		// holds it.
		JSONObject params = new JSONObject();
		try {
			params.put("channel", getChannelLabel());
			params.put("appId", payInfo.getAppId());
			params.put("gameServerId", payInfo.getGameServerId());
			params.put("cpOrderId", payInfo.getCpOrderId());
			params.put("totalFee", payInfo.getTotalFee());
			params.put("ratio", payInfo.getRatio());
			params.put("isChange", payInfo.getIsChange());
			params.put("coinName", payInfo.getCoinName());
			params.put("userId", payInfo.getUserId());
			params.put("callBackUrl", payInfo.getCallBackUrl());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		request(activity, "/order", params, new ServerAnswer() {
			@Override
			public void onAnswer(JSONObject result) {
				// On success the same payInfo goes on to startPay. Any other code, including -1
				// from a failed request, goes to onPayFailed and startPay is never called.
				if (result.optInt("code", -1) == 0) {
					startPay(activity, payInfo, new OrderInfo(result.optString("orderId"), result.optString("sign")));
				} else {
					paymentListener.onPayFailed(result.optInt("code", -1), result.optString("msg", "服务器无应答"));
				}
			}
		});
	}

	/**
	 * 本渠道没有SDK登出，直接通知登出成功
	 */
	public void logout(Activity activity) {
		// Reports success at once, on the caller's thread, with no server call.
		logoutListener.onLogoutSuccess();
	}

	/**
	 * 让玩家选择退出游戏或继续游戏
	 */
	public void exit(Activity activity) {
		// Only the two buttons call back, both with code 0. Dismissing the dialog another way
		// calls neither listener.
		new AlertDialog.Builder(activity)
				.setTitle(gameName)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitListener.onExit(0, "exit");
					}
				})
				.setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitListener.onCancel(0, "cancel");
					}
				})
				.show();
	}

	/** 渠道在此上报角色信息 */
	public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
	}

	/** 渠道在此显示或隐藏悬浮按钮 */
	public void showFloatButton(Activity activity, boolean isShow) {
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
		// Only onStop, onRestart, onActivityResult and onNewIntent log in the base class; the
		// other lifecycle hooks are empty.
		logLifecycle("onStop");
	}

	public void onRestart(Activity activity) {
		logLifecycle("onRestart");
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		logLifecycle("onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		// String concatenation prints a null intent as "null", so a null intent is logged rather
		// than thrown on.
		logLifecycle("onNewIntent " + intent);
	}

	protected void log(String msg) {
		// Goes through LogUtil.debug, so nothing is written unless setDebug(true) was called.
		LogUtil.debug(getChannelLabel() + ": " + msg);
	}

	protected void logLifecycle(String lifecycle) {
		log("lifecycle " + lifecycle);
	}

	/**
	 * result is never null: a failed request passes an empty JSONObject instead.
	 */
	private interface ServerAnswer {
		/** code为0表示成功，其余为失败，msg说明原因；服务器无应答时两者都没有 */
		void onAnswer(JSONObject result);
	}

	/**
	 * 在后台线程向zendanix服务器发送请求，应答回到主线程
	 */
	private void request(final Activity activity, final String path, final JSONObject params, final ServerAnswer answer) {
		// A new thread per call, since the network call may not run on the UI thread. Answers from
		// separate calls can arrive in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result;
				try {
					// The path supplies the leading "/", and nothing adds or strips a slash
					// between the two parts.
					HttpURLConnection connection = (HttpURLConnection) new URL(configJson.getString("SERVER_URL") + path).openConnection();
					// With output enabled, writing the body makes HttpURLConnection send a POST.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(params.toString().getBytes("UTF-8"));
					out.close();
					// A non-2xx status makes getInputStream throw, which ends in the empty result
					// below.
					result = new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
				} catch (Exception e) {
					log(path + " 请求失败: " + e);
					// Every failure becomes an empty object, so the callback still runs and
					// reports code -1, never leaving the caller waiting.
					result = new JSONObject();
				}
				// The anonymous Runnable can only capture a final local, and result is assigned
				// twice, so it is copied first.
				final JSONObject finalResult = result;
				// Hands the answer to the UI thread, so listeners and startPay always run there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						answer.onAnswer(finalResult);
					}
				});
			}
		}).start();
	}

	/**
	 * Copies the stream in 4096-byte chunks until read signals the end, then closes it. The caller
	 * therefore hands over ownership of the stream.
	 */
	private static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
