package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

	final ServicesList list;

	OkClickListener(ServicesList servicesList) {
		list = servicesList;
	}

	// Deletes the account whose services are listed and closes its list
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ServicesList.removeAccount(list, list.getSelectedAccountInfo(list.getRequestInfo().AccountNumber));
		dialog.cancel();
		list.finish();
	}
}
