/*
 * Cancel handler for a dialog that passes false to EvoucherLogsList.setShowContex each time the
 * dialog is cancelled.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class EvoucherLogsListCancelListener implements DialogInterface.OnCancelListener {
    final EvoucherLogsList list;

    EvoucherLogsListCancelListener( EvoucherLogsList list ) {
        this.list = list;
    }

    @Override
    public void onCancel( DialogInterface dialog ) {
        EvoucherLogsList.setShowContex( list, false );
    }
}
