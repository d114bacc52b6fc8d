/*
 * Cancel handler for the payments-cards dialog that clears the list screen's show-context flag
 * through PaymentsCardsList.setShowContext whenever the dialog is cancelled.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class PaymentsCardsCancelListener implements DialogInterface.OnCancelListener {
	final PaymentsCardsList	list;

	PaymentsCardsCancelListener(PaymentsCardsList cardsList)
	{
		list = cardsList;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		PaymentsCardsList.setShowContext(list, false);
	}

}
