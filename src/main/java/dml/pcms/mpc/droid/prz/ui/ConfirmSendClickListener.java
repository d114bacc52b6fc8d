/*
 * Handles the confirm tap on the send-confirmation screen. When there is no network and the send
 * type is not SMS, it shows a toast and stops. Otherwise it disables the confirm button, then
 * sends one of two ways. For certain request commands it closes the activity and opens a fixed
 * screen named by actionName. All other requests go to the bank's navigation factory, which sends
 * the command and switches screens. The screen name is built once, when the class loads.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

class ConfirmSendClickListener implements View.OnClickListener {


    /**
     * Screen name handed to ConfirmSendActivity.openScreen; it is assigned only by the static
     * block below.
     */
    private static final String actionName;

    final ConfirmSendActivity activity;

    // XOR-decodes the stored screen name
    static {
        // Each character is XORed with a key picked by its position modulo 5. For example,
        // position 7 gives 7 % 5 = 2, so key 31 is used. Because XOR undoes itself, the same key
        // cycle turns the stored characters back into readable text.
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
                            key = 121;
                            break;
                        case 1:
                            key = 13;
                            break;
                        case 2:
                            key = 31;
                            break;
                        case 3:
                            key = 119;
                            break;
                        default:
                            key = 21;
                            break;
                    }
                    buffer[index] = (char)( key ^ c );
                    // The inner loop always breaks here when there are characters, so it handles
                    // one character per pass. The outer do-while moves on until index reaches
                    // length.
                    index = position + 1;
                    if( length != 0 )
                        break;
                    buffer = chars;
                    position = index;
                    index = length;
                }
            } while( length > index );
        }
        // Interning shares one String instance for equal names across the app.
        actionName = new String( chars ).intern();
    }

    ConfirmSendClickListener( ConfirmSendActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View view ) {
        // The SMS send type is exempt from the connectivity check. Unless
        // CommandList.skipFallthrough is set, the method returns after the toast, and the button
        // stays enabled.
        if( !ConfirmSendActivity.checkNetwork( activity, activity.getBaseContext() ) && MpcInfo.getMessageTypeSend() != Enumeration.eSendType.SMS ) {
            Toast.makeText( activity.getBaseContext(), R.string.no_network_dialog_message, Toast.LENGTH_LONG )
                    .show();
            if( !CommandList.skipFallthrough )
                return;
        }
        // The button is made unclickable, unfocusable and disabled before anything is sent, so
        // repeated taps cannot send the request twice. Nothing in this listener turns it back on.
        ConfirmSendActivity.getConfirmButton( activity )
                .setClickable( false );
        ConfirmSendActivity.getConfirmButton( activity )
                .setFocusable( false );
        ConfirmSendActivity.getConfirmButton( activity )
                .setEnabled( false );
        // Command 102 always takes the local-screen path. Command 103 takes it only when all three
        // hold: the bank is AGRI, the major version is at least 4, and the request type is 8. For
        // example, command 103 with type 7 goes to the factory instead.
        boolean check = (activity.getRequestInfo().Command == 102) || 
            (activity.getRequestInfo().Command == 103 &&  
                MpcInfo.getBankName() == Enumeration.eBankName.AGRI &&  
                MpcInfo.getVersionMajor() >= 4 &&  
                activity.getRequestInfo().Type == 8);
        if( check ) {
            // The activity is finished before the next screen is opened, so it does not stay on
            // the back stack behind it.
            activity.finish();
            ConfirmSendActivity.openScreen( activity, actionName );
            if( !CommandList.skipFallthrough )
                return;
        }
        // Reached for every request that did not return earlier. The view's context is passed
        // along with the activity.
        BankInfo.NavigationFactory()
                .sendCommandAndSwitch( activity, activity.getRequestInfo(), view.getContext() );
    }
}
