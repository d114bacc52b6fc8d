/*
 * Unchecks the web service radio button of chooseSendTypeMenu whenever its SMS button becomes
 * checked.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.widget.CompoundButton;

class SmsRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final chooseSendTypeMenu menu;

	SmsRadioCheckedListener(chooseSendTypeMenu sendTypeMenu) {
		menu = sendTypeMenu;
	}

	// Choosing SMS clears the web service choice
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events are ignored, so the two paired listeners do not keep clearing each other.
		if (isChecked) {
			chooseSendTypeMenu.getWebServiceRadioButton(menu).setChecked(!isChecked);
		}
	}
}
