/*
 * On submit, takes the first checked option in the order card, bank, account. It then has
 * ServiceUpdateActivity build the matching parameters and calls one of its static navigation
 * helpers with a key from a static array that dec decodes once. If no box qualifies, nothing
 * happens.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.View;

class ServiceSubmitClickListener implements View.OnClickListener
{

    ServiceUpdateActivity activity;
    /**
     * Each branch reads a different index of this array, so reordering its entries changes the key
     * each navigation call receives.
     */
    private static final String[] bundleKeys = new String[] {dec("") ,dec("") ,dec("")};


    ServiceSubmitClickListener(ServiceUpdateActivity activity)
    {
        this.activity = activity;
    }

    // XOR-decodes an obfuscated string literal
    private static String dec(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        if (chars.length > 0)
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void onClick(View v) {

        if(activity.cardCheckBox.isChecked())
        {
            activity.makeParametersForCard();

            ServiceUpdateActivity.navigateToAccount(activity, bundleKeys[0]);
        }

        else if(activity.bankCheckBox.isChecked() && activity.bankCheckBox.getVisibility()==View.VISIBLE)
        {
            activity.makeParametersForCharity();

            ServiceUpdateActivity.navigateToCard(activity, bundleKeys[2]);
        }

        else if(activity.accountCheckBox.isChecked())
        {
            activity.makeParametersForAccount();

            ServiceUpdateActivity.navigateToCharity(activity, bundleKeys[1]);
        }

    }
}
