/*
 * Hides the soft keyboard when the screen is touched while the manual amount field or the RFID
 * field is both visible and focused. It then returns true so that touch goes no further. In every
 * other case it returns false, and the touch is handled as usual.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EvoucherRFIDTouchListener implements View.OnTouchListener {
	final EvoucherRFIDActivity activity;
	private final static String inputServiceName = "".intern();

	EvoucherRFIDTouchListener(final EvoucherRFIDActivity evoucherRFIDActivity) {
		activity = evoucherRFIDActivity;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		// hasFocus() on either field means the window has a focused view, so getCurrentFocus()
		// below can supply a window token.
		if ((EvoucherRFIDActivity.getManualAmountInput(activity).getVisibility() == View.VISIBLE && EvoucherRFIDActivity
				.getManualAmountInput(activity).hasFocus())
				|| (EvoucherRFIDActivity.getRfidInput(activity).hasFocus() && EvoucherRFIDActivity.getRfidInput(activity)
						.getVisibility() == View.VISIBLE)) {
			((InputMethodManager) activity.getSystemService(inputServiceName)).hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
			return true;
		}
		return false;
	}
}
