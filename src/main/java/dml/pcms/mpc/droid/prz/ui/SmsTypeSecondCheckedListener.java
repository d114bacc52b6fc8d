/*
 * Keeps the web service radio exclusive: when it ends up checked, the SMS radio is unchecked.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.widget.CompoundButton;

class SmsTypeSecondCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final ChooseSMSSendType type;

	SmsTypeSecondCheckedListener(ChooseSMSSendType type) {
		this.type = type;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Tests the web service radio directly instead of the isChecked argument, so the result
		// depends only on that radio's state.
		if (ChooseSMSSendType.getWebServiceRadio(type)
				.isChecked()) {
			ChooseSMSSendType.getSmsRadio(type)
					.setChecked(false);
		}
	}
}
