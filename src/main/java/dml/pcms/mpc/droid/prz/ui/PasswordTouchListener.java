/*
 * Hides the soft keyboard on any touch while a view has focus. It returns false, so the touched
 * view still receives the event.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PasswordTouchListener implements View.OnTouchListener {
	final PasswordActivity activity;
	private static final String inputServiceName = "".intern();

	PasswordTouchListener(final PasswordActivity passwordActivity) {
		activity = passwordActivity;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		// getCurrentFocus() is null when no view is focused, and the token lookup must be skipped
		// in that case.
		if (activity.getCurrentFocus() != null)
			((InputMethodManager) activity.getSystemService(inputServiceName)).hideSoftInputFromWindow(
					activity.getCurrentFocus().getWindowToken(), 0);
		return false;
	}
}
