/*
 * Handles the bill payment button. After validation, the request's Parameters are overwritten with
 * the activity's key and the actionKey screen is opened.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class BillPaymentClickListener implements View.OnClickListener {
	final BillPaymentActivity activity;
	private final static String actionKey = "".intern();

	BillPaymentClickListener(final BillPaymentActivity billPaymentActivity) {
		activity = billPaymentActivity;
	}

	@Override
	public void onClick(final View view) {
		if (!BillPaymentActivity.isInputValid(activity))
			return;
		activity.getRequestInfo().Parameters = BillPaymentActivity.getKey(activity);
		BillPaymentActivity.openScreen(activity, actionKey);
	}
}
