/*
 * Handles the barcode bill payment button. If the input is valid, the request's Parameters are
 * replaced with the activity's key and the screen named by actionKey is opened.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class BarCodeBillPaymentClickListener implements View.OnClickListener {
	final BarCodeBillPaymentActivity activity;
	private final static String actionKey = "".intern();

	BarCodeBillPaymentClickListener(final BarCodeBillPaymentActivity barCodeBillPaymentActivity) {
		activity = barCodeBillPaymentActivity;
	}

	@Override
	public void onClick(final View view) {
		// Invalid input leaves the request unchanged.
		if (!BarCodeBillPaymentActivity.isInputValid(activity))
			return;
		activity.getRequestInfo().Parameters = BarCodeBillPaymentActivity.getKey(activity);
		BarCodeBillPaymentActivity.openScreen(activity, actionKey);
	}
}
