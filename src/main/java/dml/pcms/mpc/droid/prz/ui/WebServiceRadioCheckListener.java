package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.CompoundButton;

class WebServiceRadioCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SmsGprsTypeSendForm form;

	WebServiceRadioCheckListener(SmsGprsTypeSendForm smsGprsTypeSendForm) {
		form = smsGprsTypeSendForm;
	}

	// Sending by web service: the SMS choice is cleared and the SMS centre numbers are hidden
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked)
			return;
		SmsGprsTypeSendForm.getSmsRadio(form).setChecked(false);
		SmsGprsTypeSendForm.getNumberSpinner(form).setVisibility(View.INVISIBLE);
		SmsGprsTypeSendForm.getConfirmButton(form).setVisibility(View.INVISIBLE);
	}
}
