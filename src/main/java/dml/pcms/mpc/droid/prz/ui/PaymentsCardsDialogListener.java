/*
 * Item handler for the payments-cards context dialog. Only item 0 acts: it deletes the selected
 * card in card mode or the selected account otherwise, rebuilds the list adapter after each
 * deletion and cancels the dialog. Any other item does nothing here.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class PaymentsCardsDialogListener implements DialogInterface.OnClickListener {

	final PaymentsCardsList	list;

	PaymentsCardsDialogListener(PaymentsCardsList paymentsCardsList)
	{
		list = paymentsCardsList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		switch (which)
		{
			case 0:
				if (list.getRequestInfo().isPaymentCardMode())
				{
					PaymentsCardsList.deleteCardOf(list, PaymentsCardsList.getSelectedCard(list));
					// The adapter is rebuilt right after each delete, so the list is built again
					// from the current data.
					list.setListAdapter(PaymentsCardsList.buildAdapterOf(list));
					// With the flag set, card mode also deletes the selected account and rebuilds
					// again.
					if (CommandList.skipFallthrough)
					{
						PaymentsCardsList.deleteAccountOf(list, PaymentsCardsList.getSelectedAccount(list));
						list.setListAdapter(PaymentsCardsList.buildAdapterOf(list));
					}
				} else
				{
					PaymentsCardsList.deleteAccountOf(list, PaymentsCardsList.getSelectedAccount(list));
					list.setListAdapter(PaymentsCardsList.buildAdapterOf(list));
				}

				// Cancelled only after the deletes and rebuilds finish.
				dialog.cancel();
				break;

			default:
				break;
		}

	}
}
