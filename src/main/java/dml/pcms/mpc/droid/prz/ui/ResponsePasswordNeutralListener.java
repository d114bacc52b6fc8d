/*
 * Leaves the charge-code dialog without using the code: the response screen closes and the command
 * list opens.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class ResponsePasswordNeutralListener implements DialogInterface.OnClickListener {
	final ResponseClickListener parent;

	ResponsePasswordNeutralListener(ResponseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		parent.activity.finish();
		ResponseActivity.openCommandListFor(parent.activity);
		dialog.cancel();
	}
}
