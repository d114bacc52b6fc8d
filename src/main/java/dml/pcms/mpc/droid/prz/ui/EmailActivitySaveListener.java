/*
 * Saves an email entry from EmailActivity. It reads and trims the title and address fields,
 * validates them, and checks whether each is already taken. It then either creates a new EmailInfo
 * or updates the one being edited. On success it shows a toast, finishes the activity, and
 * navigates based on the activity's mode. Five fixed strings used for navigation are built once,
 * when the class loads. A ValidationException anywhere in the save is shown as a toast; any other
 * exception is only printed.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;

import dml.pcms.mpc.droid.ValidationException;
import dml.pcms.mpc.droid.prz.sqlite.EmailInfo;

class EmailActivitySaveListener implements View.OnClickListener {

    /**
     * Five strings. Entries 0 and 3 are screen names, entries 1 and 2 are a bundle key and value,
     * and entry 4 is compared against the activity's mode.
     */
    private static final String[] labels;

    final EmailActivity activity;

    // XOR-decodes the stored labels one after another
    static {
        // A small state machine decodes one string per round. step starts at -1 and selects which
        // slot receives the value: -1 fills slot 0, 0 fills slot 1, 1 fills slot 2, 2 fills slot
        // 3, and 3 fills slot 4 and leaves the loop.
        String[] slots = new String[5];
        String encoded = "";
        int step = -1;
        final String[] result = slots;
        int slot = 0;
        decode: while( true ) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index;
            int ready;
            // A one-character string enters the XOR loop at once. Otherwise the length check runs
            // first, so a zero-length entry is stored without any XOR work.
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
                        // Key is chosen by position % 5. For example, position 2 uses key 20, and
                        // position 7 uses it again.
                        switch( position % 5 ) {
                            case 0:
                                key = 44;
                                break;
                            case 1:
                                key = 126;
                                break;
                            case 2:
                                key = 20;
                                break;
                            case 3:
                                key = 39;
                                break;
                            default:
                                key = 2;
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
                // Reached once every character is processed. The decoded text is interned and
                // stored, and encoded is reset for the next round.
                if( length <= index ) {
                    String value = new String( chars ).intern();
                    switch( step ) {
                        case 0:
                            slots[slot] = value;
                            encoded = "";
                            slot = 2;
                            slots = result;
                            step = 1;
                            continue decode;
                        case 1:
                            slots[slot] = value;
                            encoded = "";
                            slot = 3;
                            slots = result;
                            step = 2;
                            continue decode;
                        case 2:
                            slots[slot] = value;
                            slot = 4;
                            slots = result;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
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
        labels = result;
    }

    EmailActivitySaveListener( EmailActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {

        try {
            final String title = EmailActivity.getTitleView( activity )
                .getText()
                .toString()
                .trim();
            final String address = EmailActivity.getAddressView( activity )
                .getText()
                .toString()
                .trim();
            // Runs before the lookups. A ValidationException from here or below is caught at the
            // end and shown to the user.
            EmailActivity.validateInputs( activity, title, address );
            // Both duplicate checks run up front and are reused by both the create and the update
            // branches.
            final boolean addressExists = EmailActivity.isAddressTaken( activity, address );
            final boolean titleExists = EmailActivity.isTitleTaken( activity, title );
            save:
            {
                // A null EmailInfo means a new entry. The address is checked before the title, so
                // when both are taken only the address message appears.
                if( EmailActivity.getEmailInfo( activity ) == null ) {
                    if( addressExists ) {
                        throw new ValidationException( activity.getString( R.string.email_address_exist ) );
                    } else if( titleExists ) {
                        throw new ValidationException( activity.getString( R.string.email_title_exist ) );
                    } else {
                        EmailActivity.setEmailInfo( activity, new EmailInfo( title, address ) );
                        EmailActivity.getEmailInfoDao( activity )
                            .create( EmailActivity.getEmailInfo( activity ) );
                        // Normally skips the update branch. If skipFallthrough is set, the new
                        // record continues into it. Its stored address and title equal the inputs,
                        // so no duplicate error is raised, and it is updated with the same values.
                        if( !CommandList.skipFallthrough )
                            break save;
                    }
                }
                // When editing, a taken address or title is an error only if it differs from the
                // record's current value. For example, keeping the same address passes even though
                // the lookup reports it as existing.
                if( !EmailActivity.getEmailInfo( activity )
                    .getEmailAddress()
                    .equals( address ) && addressExists ) {
                    throw new ValidationException( activity.getString( R.string.email_address_exist ) );
                } else if( !EmailActivity.getEmailInfo( activity )
                    .getEmailTitle()
                    .equals( title ) && titleExists ) {
                    throw new ValidationException( activity.getString( R.string.email_title_exist ) );
                } else {
                    EmailActivity.getEmailInfo( activity )
                        .setEmailTitle( title );
                    EmailActivity.getEmailInfo( activity )
                        .setEmailAddress( address );
                    EmailActivity.getEmailInfoDao( activity )
                        .update( EmailActivity.getEmailInfo( activity ) );
                }
            }

            // Reached only after a successful create or update; a validation failure skips the
            // toast, finish and navigation.
            EmailActivity.showToast( activity, activity.getString( R.string.changes_submitted ) );

            activity.finish();

            // In this mode, the request parameters become the address followed by the integer
            // value of CardAccountType, with the literal placed between them. The activity then
            // goes to screen labels[0].
            if( EmailActivity.getMode( activity ).equals( labels[4] ) ) {
                activity.getRequestInfo()
                    .Parameters = ( address +
                    "" + (int)activity.getRequestInfo().CardAccountType );
                EmailActivity.navigateTo2( activity, labels[0] );
                if( !CommandList.skipFallthrough )
                    return;
            }

            // In every other mode, the bundle carries labels[2] under key labels[1] to screen
            // labels[3].
            Bundle bundle = new Bundle();
            bundle.putString( labels[1], labels[2] );
            EmailActivity.navigateToWithBundle( activity, labels[3], bundle );
        }catch( ValidationException ex ) {
            EmailActivity.showToast( activity, ex.getMessage() );
            ex.printStackTrace();
        }catch( Exception ex ) {
            ex.printStackTrace();
        }

    }

}
