package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

// The fax list's context dialog was closed: list clicks work again
class FaxDialogCancelListener implements DialogInterface.OnCancelListener {
	final FaxList list;

	FaxDialogCancelListener(FaxList list) {
		this.list = list;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		FaxList.setShowContex(list, false);
	}
}
