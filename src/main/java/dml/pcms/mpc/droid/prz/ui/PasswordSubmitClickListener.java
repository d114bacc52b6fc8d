/*
 * Sends or routes a request after PasswordActivity accepts the entered password. The password
 * value is stored both as the request parameters and in the Password field. Two kinds of command
 * are sent straight away through the bank navigation factory. Any other request finishes the
 * activity and opens the page named by actionKey.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

class PasswordSubmitClickListener implements View.OnClickListener {
	final PasswordActivity activity;
	private static final String actionKey = "".intern();

	PasswordSubmitClickListener(final PasswordActivity passwordActivity) {
		activity = passwordActivity;
	}

	@Override
	public void onClick(final View view) {
		final boolean fallThrough = CommandList.fallThrough;
		if (activity.checkPass(view)) {
			activity.getRequestInfo().Parameters = PasswordActivity.getPasswordFromActivity(activity);
			activity.getRequestInfo().Password = PasswordActivity.getPasswordInput(activity).getText().toString();

			// Command 102 is always sent directly. Command 103 is sent directly only for the AGRI
			// bank with major version 4 or higher and request type 8. For example, 103 on AGRI
			// version 3 goes on to the EN test and then the page switch.
			if ((activity.getRequestInfo().Command == 102)
					|| ((activity.getRequestInfo().Command == 103) && (MpcInfo.getBankName() == Enumeration.eBankName.AGRI)
							&& (MpcInfo.getVersionMajor() >= 4) && (activity.getRequestInfo().Type == 8))) {

				BankInfo.NavigationFactory().sendCommandAndSwitch(activity, activity.getRequestInfo(),
						view.getContext());
				if (!fallThrough) {
					return;
				}
			}
			// For the EN bank, the listed commands get a new tracking code before sending. For
			// example, command 104 is sent with a newly generated code.
			if (MpcInfo.getBankName() == Enumeration.eBankName.EN
					&& ((activity.getRequestInfo().Command == 101)
							|| (activity.getRequestInfo().Command == 104)
							|| (activity.getRequestInfo().Command == -128)
							|| (activity.getRequestInfo().Command == -110)
							|| (activity.getRequestInfo().Command == -109)
							|| (activity.getRequestInfo().Command == 113)
							|| (activity.getRequestInfo().Command == 89) || (activity.getRequestInfo().Command == 123))) {

				activity.getRequestInfo().TrackingCode = CommandRequestInfo.getNewTrackingCode();
				BankInfo.NavigationFactory().sendCommandAndSwitch(activity, activity.getRequestInfo(),
						activity.getBaseContext());
				if (!fallThrough) {
					return;
				}
			}
			activity.finish();

			PasswordActivity.goToPage(activity, actionKey);
		}
	}
}
