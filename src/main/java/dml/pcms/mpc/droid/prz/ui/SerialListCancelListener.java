/*
 * Cancel handler for the serial list's dialog that clears the list's show-context flag.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class SerialListCancelListener implements DialogInterface.OnCancelListener {
	final RFIDSerialList list;

	SerialListCancelListener(RFIDSerialList list) {
		this.list = list;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		RFIDSerialList.setShowContext(list, false);
	}
}
