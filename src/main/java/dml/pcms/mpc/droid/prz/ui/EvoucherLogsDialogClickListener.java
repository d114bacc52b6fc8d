/*
 * Acts on the item picked in the e-voucher log dialog. Item 0 deletes the selected log and
 * installs a newly built list adapter so the deleted row no longer shows. Item 1 copies that log's
 * tracking code into the shared request info, sets command 46, and sends it through the bank
 * navigation factory from the parent activity.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

import dml.pcms.mpc.droid.banks.BankInfo;

class EvoucherLogsDialogClickListener implements DialogInterface.OnClickListener {
	final EvoucherLogsList _EvoucherLogsList;

	EvoucherLogsDialogClickListener(EvoucherLogsList evoucherLogsList) {
		_EvoucherLogsList = evoucherLogsList;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0:
			EvoucherLogsList.deleteLog(_EvoucherLogsList, EvoucherLogsList.getSelectedLog(_EvoucherLogsList));
			_EvoucherLogsList.setListAdapter(EvoucherLogsList.createLogAdapter(_EvoucherLogsList));
			// cancel() closes the dialog and also triggers any cancel listener attached to it,
			// unlike dismiss().
			dialog.cancel();
			if (!CommandList.fallThrough) {
				break;
			}
		case 1:
			_EvoucherLogsList.getRequestInfo().TrackingCode = EvoucherLogsList.getSelectedLog(_EvoucherLogsList)
					.getTrackingCode();
			_EvoucherLogsList.getRequestInfo().Command = 46;
			BankInfo.NavigationFactory().sendCommandAndSwitch(_EvoucherLogsList.getParent(),
					_EvoucherLogsList.getRequestInfo(), _EvoucherLogsList.getBaseContext());
			dialog.cancel();
		}
	}
}
