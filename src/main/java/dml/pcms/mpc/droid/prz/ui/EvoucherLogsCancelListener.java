/*
 * When its dialog is cancelled, by a back press or a cancel() call, it sets the list's showContex2
 * flag to false through the static setter.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class EvoucherLogsCancelListener implements DialogInterface.OnCancelListener {
	final EvoucherLogsList _EvoucherLogsList;

	EvoucherLogsCancelListener(EvoucherLogsList evoucherLogsList) {
		_EvoucherLogsList = evoucherLogsList;
	}

	@Override
	public void onCancel(final DialogInterface dialogInterface) {
		EvoucherLogsList.setShowContex2(_EvoucherLogsList, false);
	}
}
