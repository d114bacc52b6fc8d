/*
 * Touch listener for scrolling forms. It hides the soft keyboard from whichever view has focus.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ScrollTouchListener implements View.OnTouchListener {

	final Activity activity;

	ScrollTouchListener(Activity activity) {
		this.activity = activity;
	}

	// Hides the soft keyboard when the user touches the scrolling form
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View focused = activity.getCurrentFocus();
		// With no focused view there is no window token, so the keyboard is left alone.
		if (focused != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
		// Returning false leaves the touch unconsumed, so the view still scrolls.
		return false;
	}
}
