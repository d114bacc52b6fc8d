/*
 * Click handler for the payment-card screen's button. It picks a confirmation message by mode,
 * then shows a non-cancelable yes/no dialog only when the activity's checkInput passes. Yes goes
 * to PaymentCardSaveListener and No to PaymentCardSubmitListener; both read the activity through
 * this listener.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.view.View;

class PaymentCardButtonListener implements View.OnClickListener {
	final PaymentCardActivity	activity;

	PaymentCardButtonListener(PaymentCardActivity paymentCardActivity)
	{
		activity = paymentCardActivity;
	}

	@Override
	public void onClick(View v)
	{
		String strMsg;
		if (activity.getRequestInfo().isPaymentCardMode())
		{
			strMsg = activity.getString(R.string.strIsTransferMPCToCard);
			// With CommandList.skipFallthrough set, card mode shows the account message instead.
			if (CommandList.skipFallthrough)
			{
				strMsg = activity.getString(R.string.strTransferMPCToAccount);
			}
		} else
		{
			strMsg = activity.getString(R.string.strTransferMPCToAccount);
		}
		// The message is chosen before validation, but the dialog appears only if checkInput
		// returns true.
		if (activity.checkInput())
		{
			new AlertDialog.Builder(v.getContext()).setMessage(strMsg).setCancelable(false).setPositiveButton(activity.getString(R.string.strYes), new PaymentCardSaveListener(this)).setNegativeButton(activity.getString(R.string.strNo), new PaymentCardSubmitListener(this)).show();
		}
	}

}
