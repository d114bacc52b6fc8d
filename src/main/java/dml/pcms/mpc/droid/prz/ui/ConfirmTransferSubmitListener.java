/*
 * Handles the submit tap on the transfer-confirmation screen. It rewrites the activity's shared
 * request info in place: it sets the command to 102 and replaces the parameters with ones built by
 * ConfirmTransferActivity.buildParameters. It then calls sendRequest with a fixed screen name,
 * which is built once in the static block.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class ConfirmTransferSubmitListener implements View.OnClickListener {


    private static final String actionName;

    final ConfirmTransferActivity activity;

    // XOR-decodes the stored screen name
    static {
        // Each character is XORed with a key chosen by position % 5. For example, position 3 uses
        // key 28, and position 8 (8 % 5 = 3) uses it again.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if( length != 0 && ( length <= 1 || length > index ) ) {
            do {
                int position = index;
                char[] buffer = chars;
                while( true ) {
                    char c = buffer[index];
                    int key;
                    switch( position % 5 ) {
                        case 0:
                            key = 119;
                            break;
                        case 1:
                            key = 76;
                            break;
                        case 2:
                            key = 88;
                            break;
                        case 3:
                            key = 28;
                            break;
                        default:
                            key = 20;
                            break;
                    }
                    buffer[index] = (char)( key ^ c );
                    index = position + 1;
                    if( length != 0 )
                        break;
                    buffer = chars;
                    position = index;
                    index = length;
                }
            } while( length > index );
        }
        actionName = new String( chars ).intern();
    }

    ConfirmTransferSubmitListener( ConfirmTransferActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View view ) {
        // The command is overwritten before the parameters are rebuilt, so any earlier command
        // value on this shared request object is lost on every submit.
        activity.getRequestInfo().Command = 102;
        activity.getRequestInfo().Parameters = ConfirmTransferActivity.buildParameters( activity );
        // Runs only after both fields are set, so the request object already carries command 102
        // and fresh parameters when it is handed over.
        ConfirmTransferActivity.sendRequest( activity, actionName );
    }

}
