/*
 * When the watched view gains focus, calls the static runCardBinCheck on
 * TransferMoneyCardToAccountActivity. Losing focus leaves everything unchanged.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.View;

class TransferCardFocusListener implements View.OnFocusChangeListener
{
    TransferMoneyCardToAccountActivity activity;

    TransferCardFocusListener(TransferMoneyCardToAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus==true)
            TransferMoneyCardToAccountActivity.runCardBinCheck(activity);
    }
}
