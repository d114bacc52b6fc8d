/*
 * Saves the card or account named by the first parameter of the logged request. It then closes the
 * response screen and opens the command list.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class ResponseCardSaveDialogListener implements DialogInterface.OnClickListener {
	final ResponseClickListener parent;

	ResponseCardSaveDialogListener(ResponseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		ResponseActivity.createCartAccountFor(parent.activity,
				ResponseActivity.getLogInfo(parent.activity).getCommandRequestInfo().getPatameter(0));

		parent.activity.finish();
		ResponseActivity.openCommandListFor(parent.activity);
	}
}
