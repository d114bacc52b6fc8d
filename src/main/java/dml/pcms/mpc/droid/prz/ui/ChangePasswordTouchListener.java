/*
 * Hides the soft keyboard whenever the attached view is touched. onTouch looks up the input method
 * service named by a constant that decode builds once at class load, and it always returns false
 * so the touch still reaches the view.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChangePasswordTouchListener implements View.OnTouchListener {

	private static final String inputMethodService = decode("");

	final ChangePasswordActivity activity;

	ChangePasswordTouchListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its index modulo 5, so the keys repeat
		// every five characters; index 7 uses the key from case 2.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 97;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(inputMethodService);
		// getCurrentFocus is null when nothing holds focus; with no window token to pass, the
		// keyboard is left alone.
		if (activity.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		return false;
	}
}
