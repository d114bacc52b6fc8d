/*
 * Watches keys on the three typed parts of an AccountText and moves focus forward once a part
 * holds its full length. The lengths are 4 for the first part, 3 for the second and 8 for the
 * third, and the shared ENFooterActivity.SERVICE_MODE flag affects which case checks run.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import dml.pcms.mpc.droid.prz.R;

class AccountTextKeyListener implements View.OnKeyListener {

	final AccountText accountText;

	AccountTextKeyListener(final AccountText accountText) {
		this.accountText = accountText;
	}

	// Moves focus to the next account field once the current one is full
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean serviceMode = ENFooterActivity.SERVICE_MODE;
		EditText editText = (EditText) v;
		switch (v.getId()) {
		case R.id.accountText1:
			// When SERVICE_MODE is set, a full first part falls through into the next case. Its
			// check for length 3 fails because the length is 4, so false is still returned.
			if (editText.getText().length() == 4) {
				accountText.branchField.requestFocus();
				if (!serviceMode) return false;
			} else 	return false;
		case R.id.accountText2:
			if (editText.getText().length() == 3) {
				accountText.serialField.requestFocus();
				if (!serviceMode) return false;
			} else 	return false;
		// Every path ends in return false, so the key event always reaches the EditText as well.
		case R.id.accountText3:
			if (editText.getText().length() == 8) {
				accountText.checkDigitField.requestFocus();
			}
			return false;
		default:
			return false;
		}
	}
}
