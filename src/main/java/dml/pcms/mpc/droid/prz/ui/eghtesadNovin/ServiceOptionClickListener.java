/*
 * Makes the option check boxes of ServiceUpdateActivity exclude each other according to the bank
 * that MpcInfo reports. For EN, clicking the card, bank or account box clears the other two. For
 * MASKAN, only the card and account boxes exclude each other, and the bank box is left alone. For
 * any other bank a click changes nothing.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.View;

import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

class ServiceOptionClickListener implements View.OnClickListener
{

    ServiceUpdateActivity activity;

    ServiceOptionClickListener(ServiceUpdateActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        if(MpcInfo.getBankName()== Enumeration.eBankName.EN)
        {
            // Views are matched by id, so the three boxes need distinct ids. The clicked box keeps
            // whatever state the click gave it.
            if (v.getId() == activity.cardCheckBox.getId())
            {
                activity.bankCheckBox.setChecked(false);
                activity.accountCheckBox.setChecked(false);
            }

            if (v.getId() == activity.bankCheckBox.getId())
            {
                activity.cardCheckBox.setChecked(false);
                activity.accountCheckBox.setChecked(false);
            }

            if (v.getId() == activity.accountCheckBox.getId())
            {
                activity.cardCheckBox.setChecked(false);
                activity.bankCheckBox.setChecked(false);
            }
        }

        if(MpcInfo.getBankName()== Enumeration.eBankName.MASKAN)
        {
            if (v.getId() == activity.cardCheckBox.getId())
            {
                activity.accountCheckBox.setChecked(false);
            }
            if (v.getId() == activity.accountCheckBox.getId())
            {
                activity.cardCheckBox.setChecked(false);
            }
        }
    }
}
