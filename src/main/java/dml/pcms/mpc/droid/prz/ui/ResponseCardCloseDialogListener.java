/*
 * Closes the response screen without saving the card and opens the command list.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class ResponseCardCloseDialogListener implements DialogInterface.OnClickListener {
	final ResponseClickListener parent;

	ResponseCardCloseDialogListener(ResponseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// finish only schedules the close, so the activity can still start the command list
		// afterwards.
		parent.activity.finish();
		ResponseActivity.openCommandListFor(parent.activity);
		dialog.cancel();
	}
}
