/*
 * Handles taps in ChangeDefaultAccount's list by storing the tapped item's text and marking its
 * row as checked.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.AdapterView;

class AccountItemClickListener implements AdapterView.OnItemClickListener {

	final ChangeDefaultAccount activity;

	AccountItemClickListener(ChangeDefaultAccount changeDefaultAccount) {
		activity = changeDefaultAccount;
	}

	// Remembers the account the user picked as the new default
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This is a static field, so the value is shared with ConfirmClickListener2, which sends
		// it as the new default account.
		ChangeDefaultAccount.selectedAccount = parent.getItemAtPosition(position).toString();
		((android.widget.ListView) parent).setItemChecked(position, true);
	}
}
