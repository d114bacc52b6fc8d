/*
 * Watches the mobile number field of GetMobileNumberActivity and replaces any digits that are not
 * Latin with their Latin form.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.text.Editable;
import android.text.TextWatcher;

import dml.pcms.mpc.droid.prz.common.Helper;

class MobileTextWatcher implements TextWatcher {

	final GetMobileNumberActivity activity;

	MobileTextWatcher(GetMobileNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	// the mobile number goes into the request in Latin digits
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String latin = Helper.getLatinDigits(text);
		// Without this equality check, setText would fire the watcher again and again. With it,
		// the second call finds nothing to change.
		if (!latin.equals(text))
			GetMobileNumberActivity.getMobileNumberInput(activity).setText(latin);
	}
}
