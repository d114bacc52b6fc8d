package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

/**
 * Handles the cancel tap on the transfer-confirmation screen by passing a fixed screen name to
 * ConfirmTransferActivity.showScreen. The name is rebuilt once, when the class loads.
 */
class ConfirmTransferCancelListener implements View.OnClickListener {


    /**
     * Target screen for the cancel action; assigned only by the static block.
     */
    private static final String actionName;

    final ConfirmTransferActivity activity;

    // XOR-decodes the stored screen name
    static {
        // Decoding XORs each character with one of five keys, cycling by position. For example,
        // position 4 gives 4 % 5 = 4, which falls to the default key 16. Position 5 wraps back to
        // key 75.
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
                            key = 75;
                            break;
                        case 1:
                            key = 105;
                            break;
                        case 2:
                            key = 1;
                            break;
                        case 3:
                            key = 44;
                            break;
                        default:
                            key = 16;
                            break;
                    }
                    buffer[index] = (char)( key ^ c );
                    // After one character the inner loop breaks, because length is non-zero. The
                    // do-while test then ends decoding once index equals length.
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

    ConfirmTransferCancelListener( ConfirmTransferActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View view ) {
        // The request info is not changed here, unlike the submit listener.
        ConfirmTransferActivity.showScreen( activity, actionName );
    }

}
