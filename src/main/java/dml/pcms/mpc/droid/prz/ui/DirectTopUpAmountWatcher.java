/*
 * Watches a text field on DirectTopUp. On every change it checks the mobile input: if that input
 * starts with "0", it clears the whole field and shows the invalid-amount message as a long toast.
 * Clearing the field fires onTextChanged again, but empty text does not start with "0", so this
 * does not recurse.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class DirectTopUpAmountWatcher implements TextWatcher {

    final DirectTopUp topUp;

    DirectTopUpAmountWatcher( DirectTopUp topUp ) {
        this.topUp = topUp;
    }

    @Override
    public void afterTextChanged( Editable s ) {

    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int count, int after ) {

        try {
            if( DirectTopUp.getMobileInput( topUp )
                .getText()
                .toString()
                .startsWith( "0" ) ) {
                // The whole entry is wiped, not just the leading zero. For example, "0912" becomes
                // empty.
                DirectTopUp.getMobileInput( topUp )
                    .setText( "" );
                // The exception only carries the message to the catch block below, which shows it.
                throw new Exception( topUp.getString( R.string.validation_amount_invalid ) );
            }
        }catch( Exception ex ) {
            Toast.makeText( topUp.getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG )
                .show();
        }
    }
}
