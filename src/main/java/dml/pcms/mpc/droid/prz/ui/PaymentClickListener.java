/*
 * Checks the payment amount, sets command 112 with the activity's payment text as its parameters,
 * and opens the payment screen named by actionKey.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

class PaymentClickListener implements View.OnClickListener {
	final PaymentActivity activity;
	private final static String actionKey = "".intern();

	PaymentClickListener(final PaymentActivity paymentActivity) {
		activity = paymentActivity;
	}

	@Override
	public void onClick(final View view) {
		// Blank or all-space text counts as empty. The zero test compares the untrimmed text with
		// exactly "0", so "0" is refused while "00" passes this check.
		if ((PaymentActivity.getAmountView(activity).getText().toString().trim().length() == 0)
				|| PaymentActivity.getAmountView(activity).getText().toString()
						.equals("0")) {
			Toast.makeText(activity.getBaseContext(),
					R.string.prz_payment_empty_amount, Toast.LENGTH_LONG)
					.show();
			if (!CommandList.fallThrough) {
				return;
			}
		}

		activity.getRequestInfo().Command = 112;
		activity.getRequestInfo().Parameters = PaymentActivity.getPaymentText(activity);

		PaymentActivity.openPaymentScreen(activity, actionKey);
	}
}
