/*
 * Handles a choice in the EmailList context dialog. Index 0 deletes the selected entry and
 * rebuilds the list adapter. Index 1 passes the selected entry's address to another screen in a
 * bundle and closes the list. Any other index does nothing. The bundle key and the target screen
 * name are built once, when the class loads.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;
import android.os.Bundle;

class EmailListChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Entry 0 is the bundle key for the email address; entry 1 is the screen name passed to
     * navigateTo.
     */
    private static final String[] keys;

    final EmailList list;

    // XOR-decodes the stored keys one after another
    static {
        // Decodes two strings in turn. The first round runs with step -1 and stores into slot 0.
        // It then sets step to 0, and the next round stores into slot 1 and exits.
        String[] slots = new String[2];
        String encoded = "";
        int step = -1;
        final String[] result = slots;
        int slot = 0;
        decode: while( true ) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index;
            int ready;
            // Only a one-character string starts straight in the XOR loop. Longer ones go through
            // the length check first, then loop one character at a time.
            if( length == 1 ) {
                index = 0;
                ready = 0;
            } else {
                index = 0;
                ready = 1;
            }
            while( true ) {
                if( ready == 0 ) {
                    int position = index;
                    char[] buffer = chars;
                    while( true ) {
                        char c = buffer[index];
                        int key;
                        // For example, position 5 gives 5 % 5 = 0 and reuses key 113, so the key
                        // pattern repeats every five characters.
                        switch( position % 5 ) {
                            case 0:
                                key = 113;
                                break;
                            case 1:
                                key = 84;
                                break;
                            case 2:
                                key = 61;
                                break;
                            case 3:
                                key = 41;
                                break;
                            default:
                                key = 110;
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
                    ready = 1;
                    continue;
                }
                if( length <= index ) {
                    String value = new String( chars ).intern();
                    switch( step ) {
                        case 0:
                            slots[slot] = value;
                            break decode;
                        default:
                            slots[slot] = value;
                            encoded = "";
                            slot = 1;
                            slots = result;
                            step = 0;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
        keys = result;
    }

    EmailListChoiceListener( EmailList list ) {
        this.list = list;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        switch (which) {
            case 0: // DELETE
                // The adapter is rebuilt right after the delete, so the removed entry disappears
                // from the list.
                EmailList.deleteEmailInfoOf( list, EmailList.getSelectedInfo( list ) );
                list.setListAdapter( EmailList.buildAdapterOf( list ) );
                dialog.cancel();
                // Without skipFallthrough this returns. Otherwise it falls into case 1 and calls
                // getSelectedInfo again after that entry was deleted.
                if( !CommandList.skipFallthrough )
                    return;
                
            case 1: // FILL
                Bundle bundle = new Bundle();
                // Only the address of the selected entry is passed on, not the title.
                bundle.putString( keys[0], EmailList.getSelectedInfo( list )
                    .getEmailAddress() );
                dialog.cancel();
                // Navigation starts before finish, so the list closes once the next screen is
                // requested.
                list.navigateTo( keys[1], bundle );
                list.finish();
                return;
            default:
                return;
        }
    }
}
