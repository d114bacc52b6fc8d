/*
 * When its dialog is cancelled, it sets EvoucherLogsList's showContex3 flag to false, the same way
 * the showContex2 listener clears its own flag.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class EvoucherLogsDialogCancelListener implements DialogInterface.OnCancelListener {
	final EvoucherLogsList _EvoucherLogsList;

	EvoucherLogsDialogCancelListener(EvoucherLogsList evoucherLogsList) {
		_EvoucherLogsList = evoucherLogsList;
	}

	@Override
	public void onCancel(final DialogInterface dialogInterface) {
		EvoucherLogsList.setShowContex3(_EvoucherLogsList, false);
	}
}
