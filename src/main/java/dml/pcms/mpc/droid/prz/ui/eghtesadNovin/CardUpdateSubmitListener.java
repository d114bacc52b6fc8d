/*
 * Submits a card update by joining the numbers of the selected cards into one string and storing
 * it in the activity's shared request info with type and command codes and a fresh tracking code.
 * The bank's navigation factory then sends that request and switches screens.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.View;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.Constants;

import java.util.List;

class CardUpdateSubmitListener implements View.OnClickListener
{

    ENCardUpdateListActivity activity;



    CardUpdateSubmitListener(ENCardUpdateListActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        String cards = "";

        List<SelectableCard> selectedCards = activity.cardAdapter.getSelectedCardAdapterVOs();

        for (SelectableCard selectedCard : selectedCards)
        {
            // Each number is followed by the separator, including the last, so cards A and B give
            // "A" + separator + "B" + separator. With nothing selected, the string stays "".
            cards += selectedCard.getCardNumber()+ Constants.RESPONSE_ITEM_SEPARATOR;
        }

        activity.getRequestInfo().Type = 8;
        activity.getRequestInfo().Command = 105;
        activity.getRequestInfo().CardNumber = cards;
        activity.getRequestInfo().TrackingCode = CommandRequestInfo.getNewTrackingCode();

        BankInfo.NavigationFactory().sendCommandAndSwitch(activity, activity.getRequestInfo(), activity);
    }
}
