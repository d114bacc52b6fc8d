/*
 * Cancel handler for a dialog that passes false to EmailList.setShowContext whenever the dialog is
 * cancelled.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class EmailListCancelListener implements DialogInterface.OnCancelListener {
    final EmailList list;

    EmailListCancelListener( EmailList list ) {
        this.list = list;
    }

    @Override
    public void onCancel( DialogInterface dialog ) {
        EmailList.setShowContext( list, false );
    }
}
