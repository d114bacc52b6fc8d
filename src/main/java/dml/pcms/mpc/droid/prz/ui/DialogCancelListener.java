/*
 * When the merchant list's context dialog is cancelled, turns the list's show-context flag off.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final MerchantList list;

	DialogCancelListener(MerchantList merchantList) {
		list = merchantList;
	}

	@Override
	public void onCancel(final DialogInterface dialogInterface) {
		MerchantList.setShowContext(list, false);
	}
}
