/*
 * When the account list's context dialog is cancelled, turns the list's show-context flag off
 * through AccountList.setShowContext.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class AccountContextCancelListener implements DialogInterface.OnCancelListener {

	final AccountList list;

	AccountContextCancelListener(AccountList accountList) {
		list = accountList;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AccountList.setShowContext(list, false);
	}
}
