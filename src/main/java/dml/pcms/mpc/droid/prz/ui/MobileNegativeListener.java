/*
 * Answers "no" to the exit question of GetMobileNumberActivity: the dialog closes and the screen
 * stays as it was.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

// "Exit?" answered no: stay on the screen
class MobileNegativeListener implements DialogInterface.OnClickListener {
	final GetMobileNumberActivity activity;

	MobileNegativeListener(GetMobileNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
