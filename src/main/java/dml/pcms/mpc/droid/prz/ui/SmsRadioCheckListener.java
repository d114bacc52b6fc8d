package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;

class SmsRadioCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SmsGprsTypeSendForm form;

	SmsRadioCheckListener(SmsGprsTypeSendForm smsGprsTypeSendForm) {
		form = smsGprsTypeSendForm;
	}

	// Sending by SMS: the web service choice is cleared and the SMS centre numbers are offered,
	// starting at the active one
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked)
			return;
		SmsGprsTypeSendForm.getWebServiceRadio(form).setChecked(false);
		Spinner spinner = SmsGprsTypeSendForm.getNumberSpinner(form);
		int active = form.getActiveIndex();
		if (active < spinner.getCount())
			spinner.setSelection(active);
		spinner.setVisibility(View.VISIBLE);
		SmsGprsTypeSendForm.getConfirmButton(form).setVisibility(View.VISIBLE);
	}
}
