/*
 * Handles the merchant list's context dialog. Item 0 cancels and edits the selected merchant, item
 * 1 removes it, and other indexes are ignored.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class ContextMenuItemListener implements DialogInterface.OnClickListener {

	final MerchantList list;

	ContextMenuItemListener(MerchantList merchantList) {
		list = merchantList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				dialog.cancel();
				MerchantList.editSelectedMerchant(list);
				break;
			case 1:
				MerchantList.removeMerchant(list, MerchantList.getSelectedMerchant(list));
				// The adapter is rebuilt after removal so that the list stops showing the deleted
				// merchant.
				list.setListAdapter(MerchantList.buildListAdapter(list));
				dialog.cancel();
				break;
			default:
				break;
		}
	}
}
