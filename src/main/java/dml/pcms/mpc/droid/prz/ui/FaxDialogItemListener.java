/*
 * Handles the fax list's context dialog, then closes it with dismiss().
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

// The fax list's context dialog: 0 deletes the chosen fax number, 1 edits it
class FaxDialogItemListener implements DialogInterface.OnClickListener {
	final FaxList list;

	FaxDialogItemListener(FaxList list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			FaxList.removeFaxInfo(list, FaxList.getContextFaxInfo(list));
			list.setListAdapter(FaxList.createAdapter(list));
			// dismiss() does not run the cancel listener, so each case turns the show-context flag
			// off itself. Other indexes close the dialog without resetting it.
			FaxList.changeShowContex(list, false);
			break;
		case 1:
			FaxList.updateShowContex(list, false);
			FaxList.editFaxInfo(list);
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
