/*
 * Immutable holder for the account that doAuthenticate reads from the server's login answer.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录用户信息
 */
public class UserInfo {
	private String loginAccount;

	public UserInfo(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	/** zendanix服务器为该玩家确认的账号 */
	public String getLoginAccount() {
		return loginAccount;
	}
}
