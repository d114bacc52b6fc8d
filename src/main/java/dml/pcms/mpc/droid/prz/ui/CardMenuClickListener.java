/*
 * Handles the card list's context dialog. Item 0 cancels and then edits the selected card, item 1
 * deletes it and then cancels, and other indexes are ignored.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class CardMenuClickListener implements DialogInterface.OnClickListener {

	final CardList list;

	CardMenuClickListener(CardList cardList) {
		list = cardList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				dialog.cancel();
				CardList.editSelectedCard(list);
				break;
			case 1:
				CardList.deleteSelectedCard(list);
				dialog.cancel();
				break;
			default:
				break;
		}
	}
}
