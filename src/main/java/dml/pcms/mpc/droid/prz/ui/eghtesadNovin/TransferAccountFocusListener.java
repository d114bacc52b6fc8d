/*
 * When the watched view gains focus, calls the activity's static triggerCardBinLoad. Losing focus
 * does nothing.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.View;

class TransferAccountFocusListener implements View.OnFocusChangeListener
{
    ENTransferMoneyToAccountActivity activity;

    TransferAccountFocusListener(ENTransferMoneyToAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus == true)
        {
            ENTransferMoneyToAccountActivity.triggerCardBinLoad(activity);
        }
    }
}
