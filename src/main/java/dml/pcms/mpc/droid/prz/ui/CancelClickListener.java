/*
 * Handles the dialog button that declines, closing the dialog with cancel(), which also runs any
 * cancel listener set on it.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final ServicesList list;

	CancelClickListener(ServicesList servicesList) {
		list = servicesList;
	}

	// Keeps the account
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
