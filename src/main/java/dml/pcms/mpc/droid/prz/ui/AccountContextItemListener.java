/*
 * Handles the account list's context dialog. Item 0 cancels the dialog and then edits the selected
 * account, item 1 deletes it and then cancels, and other indexes do nothing.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class AccountContextItemListener implements DialogInterface.OnClickListener {

	final AccountList list;

	AccountContextItemListener(AccountList accountList) {
		list = accountList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				dialog.cancel();
				AccountList.editSelectedAccount(list);
				break;
			case 1:
				AccountList.deleteSelectedAccount(list);
				dialog.cancel();
				break;
			default:
				break;
		}
	}
}
