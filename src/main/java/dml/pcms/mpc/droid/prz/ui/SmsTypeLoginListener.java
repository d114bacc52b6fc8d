/*
 * Handles the login button of the SMS send type dialog. It stops the timeout, sets the global
 * isTimeOut flag, starts LoginActivity with clear-top, and then moves the task to the back and
 * finishes this screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;
import android.content.Intent;

import dml.pcms.mpc.droid.prz.common.CommonBase;

class SmsTypeLoginListener implements DialogInterface.OnClickListener {

	final ChooseSMSSendType type;

	SmsTypeLoginListener(ChooseSMSSendType type) {
		this.type = type;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		Intent intent = new Intent(type,
                LoginActivity.class);
		// If LoginActivity is already in the task, clear-top removes the activities above it
		// instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ChooseSMSSendType.getBankingApp(type).stopTimeout();
		// Set before the login screen starts, so that screen can already see the flag.
		CommonBase.isTimeOut = true;
		type.startActivity(intent);
		type.moveTaskToBack(true);
		type.finish();
	}
}
