/*
 * Answers "yes" to the exit question of GetMobileNumberActivity. The dialog closes, the
 * application's session timeout is stopped and the activity finishes.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

// "Exit?" answered yes: the activation is left
class MobilePositiveListener implements DialogInterface.OnClickListener {
	final GetMobileNumberActivity activity;

	MobilePositiveListener(GetMobileNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		GetMobileNumberActivity.getBankingApp(activity).stopTimeout();
		activity.finish();
	}
}
