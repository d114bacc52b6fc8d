/*
 * Dialog button handler that cancels its dialog whatever button index arrives, without touching
 * the ENCommandList activity.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class ENCommandListCancelClickListener implements DialogInterface.OnClickListener {
    final ENCommandList list;

    ENCommandListCancelClickListener( ENCommandList list ) {
        this.list = list;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.cancel();
    }
}
