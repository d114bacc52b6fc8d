package dml.pcms.mpc.droid.prz.ui;

import android.text.Editable;
import android.text.TextWatcher;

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

	// Keeps the mobile number in Latin digits (Persian and Arabic digits are turned into 0-9), as the request carries it
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		StringBuilder latin = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			latin.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
		}
		if (!latin.toString().equals(text))
			TopUpActivity.getMobileNumberEdit(activity).setText(latin.toString());
	}
}
