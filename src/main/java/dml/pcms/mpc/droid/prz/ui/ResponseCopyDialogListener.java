/*
 * Positive button of the serial-number prompt: saves the serial chosen in ResponseClickListener,
 * finishes the activity and opens the command list, without calling cancel on the dialog.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class ResponseCopyDialogListener implements DialogInterface.OnClickListener {
	final ResponseClickListener parent;

	ResponseCopyDialogListener(ResponseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		ResponseActivity.saveSerial(parent.activity, ResponseActivity.getSelectedNumber(parent.activity));
		parent.activity.finish();
		ResponseActivity.openCommandListFor(parent.activity);
	}

}
