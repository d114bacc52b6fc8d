package dml.pcms.mpc.droid.prz.common;

// state the screens share about the app's window: whether it went to the background, the back key was pressed,
// a session timeout fired, and whether the current window has focus
public class CommonBase {
	public static boolean isAppWentToBg = false;
	public static boolean isBackPressed = false;
	public static boolean isTimeOut = false;
	public static boolean isWindowFocused = false;
}
