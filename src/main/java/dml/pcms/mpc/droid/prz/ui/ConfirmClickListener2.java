/*
 * Handles the confirm button of ChangeDefaultAccount. It reads the account stored by
 * AccountItemClickListener, then builds and opens the change-default-account request.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

import dml.pcms.mpc.droid.prz.common.Constants;

class ConfirmClickListener2 implements View.OnClickListener {

	final ChangeDefaultAccount activity;
	private final static String actionKey = "".intern();

	ConfirmClickListener2(ChangeDefaultAccount changeDefaultAccount) {
		activity = changeDefaultAccount;
	}

	// Sends the change of the card's default account to the chosen one
	@Override
	public void onClick(View v) {
		// An empty selection means no row was tapped, so nothing is sent.
		if (ChangeDefaultAccount.selectedAccount.length() == 0)
			return;
		activity.getRequestInfo().Command = Constants._COMMAND_CHANGE_DEFAULT_ACCOUNT;
		// The command is set first, then the chosen account is added as its parameter.
		activity.getRequestInfo().AddParameter(ChangeDefaultAccount.selectedAccount);
		ChangeDefaultAccount.openScreen(activity, actionKey);
	}
}
