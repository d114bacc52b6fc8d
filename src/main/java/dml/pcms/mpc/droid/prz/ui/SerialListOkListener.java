/*
 * Item handler for the serial list dialog. Only position 0 acts: it removes the selected serial
 * and sets a fresh adapter so the row disappears.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class SerialListOkListener implements DialogInterface.OnClickListener {
	final RFIDSerialList list;

	SerialListOkListener(RFIDSerialList list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		switch (id) {
		case 0:
			RFIDSerialList.removeSerial(list, RFIDSerialList.getSelectedSerial(list));

			list.setListAdapter(RFIDSerialList.createAdapterFor(list));

			dialog.cancel();

			break;
		}
	}

}
