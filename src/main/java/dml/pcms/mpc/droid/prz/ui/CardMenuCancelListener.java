/*
 * When the card list's context dialog is cancelled, turns the list's show-context flag off.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class CardMenuCancelListener implements DialogInterface.OnCancelListener {

	final CardList list;

	CardMenuCancelListener(CardList cardList) {
		list = cardList;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		CardList.setShowContext(list, false);
	}
}
