/*
 * Dialog button listener that cancels its dialog whenever any of its buttons is clicked.
 */
package dml.pcms.mpc.droid.prz.common;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
