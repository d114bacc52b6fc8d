package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class YesClickListener implements DialogInterface.OnClickListener {

	final ServicesList list;

	YesClickListener(ServicesList servicesList) {
		list = servicesList;
	}

	// Deletes the card whose services are listed and closes its list
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ServicesList.removeCard(list, list.getSelectedCardInfo(list.getRequestInfo().CardNumber));
		dialog.cancel();
		list.finish();
	}
}
