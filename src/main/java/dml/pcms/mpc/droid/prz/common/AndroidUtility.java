/*
 * Collects static UI helpers that reach the platform through the application context held by
 * BankingApp. They cover pixel conversion, a screen-size string, a per-path typeface cache,
 * main-thread checks and posting, and drawing-cache screenshots of a view tree. The window service
 * name is built once in the static block, and getDisplayResolution uses it to look up the
 * WindowManager. The typeface cache is shared across threads and guarded by locking on itself.
 */
package dml.pcms.mpc.droid.prz.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;

import dml.pcms.mpc.droid.prz.ui.BankingApp;

import java.util.Hashtable;

public class AndroidUtility {
	private static final String windowServiceName;
	/**
	 * Maps asset path to Typeface. It is a raw Hashtable, so the cast on read relies on only
	 * Typeface values ever being put.
	 */
	private static final Hashtable typefaceCache = new Hashtable();

	// Decodes the XOR-masked service name.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		// An empty array skips the masking loop entirely. Otherwise each pass of the do-while
		// masks one character until pos reaches length.
		if (length > 0 && (length <= 1 || length > pos)) {
			do {
				int keyIndex = pos;
				char[] buffer = chars;
				while (true) {
					char ch = buffer[pos];
					int key;
					// The same five-way key rotation; for example, index 8 gives remainder 3 and
					// key 116.
					switch (keyIndex % 5) {
					case 0:
						key = 8;
						break;
					case 1:
						key = 80;
						break;
					case 2:
						key = 99;
						break;
					case 3:
						key = 116;
						break;
					default:
						key = 19;
						break;
					}
					buffer[pos] = (char) (key ^ ch);
					pos = keyIndex + 1;
					if (length != 0) {
						break;
					}
					buffer = chars;
					keyIndex = pos;
					pos = length;
				}
			} while (length > pos);
		}
		windowServiceName = new String(chars).intern();
	}

	/**
	 * Rounds up: 1 dp at density 1.5 gives ceil(1.5) = 2, and -1 dp gives ceil(-1.5) = -1. Zero
	 * returns 0 without touching the context.
	 */
	public static int dp(final float f) {
		if (f == 0) {
			return 0;
		} else {
			return (int) Math.ceil(BankingApp.getAppContext().getResources().getDisplayMetrics().density * f);
		}
	}

	public static String getDisplayResolution() {
		final DisplayMetrics metrics = new DisplayMetrics();
		final WindowManager wm = (WindowManager) BankingApp.getAppContext().getSystemService(windowServiceName);
		final Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);

		// Joins width and height with no separator, so 1080 by 1920 yields "10801920".
		return metrics.widthPixels + "" + metrics.heightPixels;
	}

	public static Typeface getTypeface(String assetPath) {
		// The check and the insert happen under one lock, so two threads asking for the same path
		// create it at most once. If createFromAsset throws, null is returned and nothing is
		// cached, so a later call tries again.
		synchronized (typefaceCache) {
			if (!typefaceCache.containsKey(assetPath)) {
				try {
					Typeface t = Typeface.createFromAsset(BankingApp.getAppContext().getAssets(), assetPath);
					typefaceCache.put(assetPath, t);
				} catch (Exception e) {
					return null;
				}
			}
			return (Typeface) typefaceCache.get(assetPath);
		}
	}

	public static boolean isOnMainThread() {
		// A thread with no looper gets null from myLooper, which does not equal the main looper,
		// so the result is false.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static void runOnUIThread(final Runnable runnable) {
		runOnUIThread(runnable, 0);
	}

	public static void runOnUIThread(final Runnable runnable, long delay) {
		// A delay of exactly 0 uses post; any other value goes through postDelayed on the same
		// application handler.
		if (delay == 0) {
			BankingApp.applicationHandler.post(runnable);
		} else {
			BankingApp.applicationHandler.postDelayed(runnable, delay);
		}
	}

	public static Bitmap takeScreenShot(Activity activity) {
		View v1 = activity.getWindow().getDecorView();
		// Builds the drawing cache first, then measures unconstrained and lays out at the default
		// display's width and height. This changes the decor view's layout in place before the
		// cache is read and scaled to that size.
		v1.setDrawingCacheEnabled(true);
		v1.buildDrawingCache(true);
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;

		v1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		v1.layout(0, 0, screenWidth, screenHeight);

		return Bitmap.createScaledBitmap(v1.getDrawingCache(), screenWidth, screenHeight, false);
	}

	public static Bitmap takeScreenShot(Activity activity, View rootView) {
		View v1 = rootView;
		v1.setDrawingCacheEnabled(true);
		v1.buildDrawingCache(true);
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

		Rect rect = new Rect();
		v1.getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;

		v1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		v1.layout(0, 0, screenWidth, screenHeight);

		// Unlike the one-argument version, no scaled bitmap is made; the drawing cache is returned
		// as it stands after the layout above.
		return v1.getDrawingCache();
	}
}
