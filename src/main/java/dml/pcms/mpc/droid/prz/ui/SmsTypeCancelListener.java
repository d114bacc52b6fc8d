/*
 * Handles the cancel button of the SMS send type dialog: it resets the application's timeout, then
 * cancels the dialog.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class SmsTypeCancelListener implements DialogInterface.OnClickListener {

	final ChooseSMSSendType type;

	SmsTypeCancelListener(ChooseSMSSendType type) {
		this.type = type;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		ChooseSMSSendType.getBankingApp(type).resetTimeout();
		dialog.cancel();
	}
}
