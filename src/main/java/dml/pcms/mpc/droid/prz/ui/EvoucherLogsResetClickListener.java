/*
 * Handles the delete-confirmation dialog. Only index 0 acts: it deletes the selected log, swaps in
 * a new list adapter so the row disappears, and cancels the dialog. Any other index leaves the
 * list and the dialog unchanged.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class EvoucherLogsResetClickListener implements DialogInterface.OnClickListener {
	final EvoucherLogsList _EvoucherLogsList;

	EvoucherLogsResetClickListener(EvoucherLogsList evoucherLogsList) {
		_EvoucherLogsList = evoucherLogsList;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0:
			EvoucherLogsList.deleteLog(_EvoucherLogsList, EvoucherLogsList.getSelectedLog(_EvoucherLogsList));
			_EvoucherLogsList.setListAdapter(EvoucherLogsList.createLogAdapter(_EvoucherLogsList));
			dialog.cancel();
			break;
		default:
			break;
		}
	}
}
