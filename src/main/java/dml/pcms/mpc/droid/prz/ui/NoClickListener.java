/*
 * The "no" answer to the deletion question in ServicesList. It only closes the dialog.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener {

	final ServicesList list;

	NoClickListener(ServicesList servicesList) {
		list = servicesList;
	}

	// Keeps the card
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
