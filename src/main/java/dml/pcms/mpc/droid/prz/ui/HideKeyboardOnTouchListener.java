/*
 * Dismisses the soft keyboard when the recharge activity's amount field is visible and focused,
 * and reports the touch as consumed only then. In every other case the touch passes on to the
 * touched view.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
	/**
	 * Set once by the static initializer and passed to getSystemService to obtain the
	 * InputMethodManager.
	 */
	private static final String inputMethodServiceName;

	final RFIDRechargeActivity activity;

	HideKeyboardOnTouchListener(RFIDRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;

		// Both checks read the field through the activity's static accessor, so a hidden or
		// unfocused field leaves consumed false.
		if (RFIDRechargeActivity.getAmountEdit(activity).getVisibility() == View.VISIBLE && RFIDRechargeActivity.getAmountEdit(activity).hasFocus()) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(inputMethodServiceName);
			// The window token comes from getCurrentFocus, read after the focus check above.
			if (imm != null)
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

			consumed = true;
		}

		return consumed;
	}

	static {

		{
			// Decodes the obfuscated service name
			String decodedInput = "".intern();
			if (decodedInput.length() > 0) {
				StringBuilder sb = new StringBuilder("");
				int i = 0;
				while (i < decodedInput.length()) {
					char c = decodedInput.charAt(i);
					// Each character is XORed with one of five keys chosen by its position modulo
					// 5, so position 7 uses the case 2 key.
					switch (i % 5) {
					case 0:
						c ^= 0x63;
						break;
					case 1:
						c ^= 0x2e;
						break;
					case 2:
						c ^= 0xf;
						break;
					case 3:
						c ^= 0x34;
						break;
					case 4:
						c ^= 0x41;
						break;
					}
					sb.append(c);
					i++;
				}
				decodedInput = sb.toString();
			}
			inputMethodServiceName = decodedInput.intern();
		}

	}
}
