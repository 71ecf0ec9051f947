package mobi.zendanix.integrate.game;

public class Constants {
	/** 屏幕方向：2 横屏，1 竖屏 */
	public static int SCREENT_ORIENT;
}
