/*
 * When the dialog it is attached to is cancelled, clears the LogsList flag through setShowContext.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class LogsFirstCancelListener implements DialogInterface.OnCancelListener {

	final LogsList list;

	LogsFirstCancelListener(LogsList logsList) {
		this.list = logsList;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LogsList.setShowContext(list, false);
	}

}
