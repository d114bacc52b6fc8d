/*
 * Handles the action tap on the e-voucher screen. It first calls
 * EvoucherActivity.submitFromActivity, then navigates to a fixed screen through navigateToScreen.
 * The screen name is built once, when the class loads.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class EvoucherActivityActionListener implements View.OnClickListener {


    /**
     * Screen opened after the submit; assigned only by the static block.
     */
    private static final String actionName;

    final EvoucherActivity activity;

    // XOR-decodes the stored screen name
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // The guard uses length > 0; for an array length this is the same as length != 0 in the
        // other listeners.
        if( length > 0 && ( length <= 1 || length > index ) ) {
            do {
                int position = index;
                char[] buffer = chars;
                while( true ) {
                    char c = buffer[index];
                    int key;
                    // Key is chosen by position % 5. For example, position 1 uses key 106, and
                    // position 11 (11 % 5 = 1) uses it again.
                    switch( position % 5 ) {
                        case 0:
                            key = 17;
                            break;
                        case 1:
                            key = 106;
                            break;
                        case 2:
                            key = 12;
                            break;
                        case 3:
                            key = 5;
                            break;
                        default:
                            key = 30;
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

    EvoucherActivityActionListener( EvoucherActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View view ) {
        // Submission runs first; navigation happens only after it returns normally.
        EvoucherActivity.submitFromActivity( activity );
        EvoucherActivity.navigateToScreen( activity, actionName );
    }

}
