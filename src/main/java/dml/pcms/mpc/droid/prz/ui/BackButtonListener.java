/*
 * Handles the back button on the last-three-e-vouchers response, choosing its action by the
 * response's Result code.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

class BackButtonListener implements View.OnClickListener {
	final ResponseThreeLastEvoucher activity;

	BackButtonListener(ResponseThreeLastEvoucher activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// close the app
		if ((MpcInfo.getBankName() == eBankName.MASKAN) && (ResponseThreeLastEvoucher.getLogInfo(activity).getCommandResponseInfo().Result == 15)) {
			// The timeout is stopped before the activity finishes.
			ResponseThreeLastEvoucher.getBankingApp(activity).stopTimeout();
			activity.finish();
			return;
		}
		// Any Result other than 10 (or 15 for that bank) leaves the click without effect.
		if (ResponseThreeLastEvoucher.getLogInfo(activity).getCommandResponseInfo().Result == 10)
			ResponseThreeLastEvoucher.openCommandList(activity);
	}
}
