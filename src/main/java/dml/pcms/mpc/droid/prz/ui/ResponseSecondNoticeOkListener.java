/*
 * OK button of the second notice in ResponseActivity. It dismisses the dialog, closes the response
 * screen and opens the command list.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class ResponseSecondNoticeOkListener implements DialogInterface.OnClickListener {
	final ResponseClickListener parent;

	ResponseSecondNoticeOkListener(ResponseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		parent.activity.finish();
		ResponseActivity.openCommandListFor(parent.activity);
	}
}
