/*
 * Handles a choice in the e-voucher log dialog. Index 0 deletes the selected log and rebuilds the
 * list adapter. Index 1 copies the response to the clipboard and shows a confirmation toast. Any
 * other index is ignored.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;
import android.widget.Toast;

class EvoucherLogsListChoiceListener implements DialogInterface.OnClickListener {
    final EvoucherLogsList list;

    EvoucherLogsListChoiceListener( EvoucherLogsList list ) {
        this.list = list;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        switch (which) {
            case 0: // DELETE
                EvoucherLogsList.deleteLog( list, EvoucherLogsList.getSelectedLog( list ) );
                // The adapter is rebuilt after deletion, so the removed log disappears from the
                // list.
                list.setListAdapter( EvoucherLogsList.createLogAdapter( list ) );
                dialog.cancel();
                // When skipFallthrough is set, the delete continues into the copy case. That copy
                // is still attempted after the selected log was deleted.
                if( !CommandList.skipFallthrough )
                    return;
                
            case 1: //COPY
                EvoucherLogsList.copyResponseToClipboard( list );
                Toast.makeText( list.getBaseContext(), R.string.epin_copied, Toast.LENGTH_LONG )
                    .show();
                return;
            default:
                return;
        }
    }
}
