/*
 * Handles the positive button of the session-ended dialog: it closes the dialog, then calls the
 * owning activity's package-level bridge, which opens the login screen.
 */
package dml.pcms.mpc.droid.prz.base;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ENBaseListViewActivity activity;

    ConfirmClickListener(ENBaseListViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ENBaseListViewActivity.onDialogConfirmed(activity);
    }
}
