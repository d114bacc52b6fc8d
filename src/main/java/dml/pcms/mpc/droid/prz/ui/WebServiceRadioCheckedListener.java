/*
 * Unchecks the SMS radio button of chooseSendTypeMenu whenever its web service button becomes
 * checked.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.widget.CompoundButton;

class WebServiceRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final chooseSendTypeMenu menu;

	WebServiceRadioCheckedListener(chooseSendTypeMenu sendTypeMenu) {
		menu = sendTypeMenu;
	}

	// Choosing the web service clears the SMS choice
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// This branch runs only when isChecked is true, so setChecked(!isChecked) always means
			// setChecked(false).
			chooseSendTypeMenu.getSmsRadioButton(menu).setChecked(!isChecked);
		}
	}
}
