/*
 * When the dialog it is attached to is cancelled, clears the LogsList flag through
 * setShowContextState.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class LogsThirdCancelListener implements DialogInterface.OnCancelListener {

	final LogsList list;

	LogsThirdCancelListener(LogsList logsList) {
		this.list = logsList;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LogsList.setShowContextState(list, false);
	}

}
