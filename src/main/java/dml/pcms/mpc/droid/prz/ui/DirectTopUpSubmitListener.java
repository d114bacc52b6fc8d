/*
 * Handles the submit tap on the direct top-up screen. It first calls DirectTopUp.submitRequest,
 * then opens a fixed screen through DirectTopUp.openScreen. The screen name is built once, when
 * the class loads.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class DirectTopUpSubmitListener implements View.OnClickListener {

    /**
     * Screen opened after submitting; assigned only by the static block.
     */
    private static final String actionName;

    final DirectTopUp topUp;

    // XOR-decodes the stored screen name
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // Uses length > 0 where the sibling listeners test length != 0. For an array length these
        // are the same.
        if( length > 0 && ( length <= 1 || length > index ) ) {
            do {
                int position = index;
                char[] buffer = chars;
                while( true ) {
                    char c = buffer[index];
                    int key;
                    // The key comes from position % 5. For example, position 6 gives 1, so key 95.
                    // Position 9 gives 4, so the default key 105.
                    switch( position % 5 ) {
                        case 0:
                            key = 92;
                            break;
                        case 1:
                            key = 95;
                            break;
                        case 2:
                            key = 10;
                            break;
                        case 3:
                            key = 24;
                            break;
                        default:
                            key = 105;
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

    DirectTopUpSubmitListener( DirectTopUp topUp ) {
        this.topUp = topUp;
    }

    @Override
    public void onClick( View view ) {
        // The request is submitted before navigation, so the next screen opens only after
        // submitRequest returns.
        DirectTopUp.submitRequest( topUp );
        DirectTopUp.openScreen( topUp, actionName );
    }

}
