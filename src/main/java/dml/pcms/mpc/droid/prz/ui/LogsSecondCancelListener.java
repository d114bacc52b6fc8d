/*
 * When the dialog it is attached to is cancelled, clears the LogsList flag through
 * setShowContextFlag.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class LogsSecondCancelListener implements DialogInterface.OnCancelListener {

	final LogsList list;

	LogsSecondCancelListener(LogsList logsList) {
		this.list = logsList;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LogsList.setShowContextFlag(list, false);
	}

}
