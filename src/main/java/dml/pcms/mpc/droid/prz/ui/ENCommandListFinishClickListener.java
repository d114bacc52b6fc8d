/*
 * Dialog button handler that calls finish on the ENCommandList activity, whichever button index is
 * passed in.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class ENCommandListFinishClickListener implements DialogInterface.OnClickListener {
    final ENCommandList list;

    ENCommandListFinishClickListener( ENCommandList list ) {
        this.list = list;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        list.finish();
    }
}
