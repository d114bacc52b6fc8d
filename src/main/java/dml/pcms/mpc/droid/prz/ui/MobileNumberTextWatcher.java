/*
 * Watches the mobile number field of TopUpActivity and rewrites it whenever the typed text
 * contains digits that are not Latin.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.text.Editable;
import android.text.TextWatcher;

import dml.pcms.mpc.droid.prz.common.Helper;

class MobileNumberTextWatcher implements TextWatcher {

	final TopUpActivity activity;

	MobileNumberTextWatcher(TopUpActivity topUpActivity) {
		activity = topUpActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	// Keeps the mobile number in Latin digits, as the request carries it
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String latin = Helper.getLatinDigits(text);
		// The check ends the loop: setText fires this watcher again, but the second pass finds
		// only Latin digits and changes nothing.
		if (!latin.equals(text))
			TopUpActivity.getMobileNumberEdit(activity).setText(latin);
	}
}
