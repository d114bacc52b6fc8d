/*
 * Hides the soft keyboard when the cheque serial screen is touched. It looks up the input method
 * service by a name decoded once at class load and returns false so the event is never consumed.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChequeSerialTouchListener implements View.OnTouchListener {

	private static final String inputMethodService = decode("");

	final ChequeSerial serial;

	ChequeSerialTouchListener(ChequeSerial serial) {
		this.serial = serial;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys chosen by its index modulo 5; index 4
		// falls to the default key.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 82;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		InputMethodManager inputMethodManager = (InputMethodManager) serial.getSystemService(inputMethodService);
		// With no focused view there is no window token, so the keyboard is not touched.
		if (serial.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(serial.getCurrentFocus()
					.getWindowToken(), 0);
		// Returning false lets the touched view keep processing the event.
		return false;
	}
}
