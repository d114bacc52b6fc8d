/*
 * Keeps the SMS radio exclusive: when the SMS radio ends up checked, it unchecks the web service
 * radio.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.widget.CompoundButton;

class SmsTypeFirstCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final ChooseSMSSendType type;

	SmsTypeFirstCheckedListener(ChooseSMSSendType type) {
		this.type = type;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the SMS radio's own state rather than isChecked, so it acts on that radio
		// whichever button raised the event.
		if (ChooseSMSSendType.getSmsRadio(type)
				.isChecked()) {
			ChooseSMSSendType.getWebServiceRadio(type)
					.setChecked(false);
		}
	}
}
