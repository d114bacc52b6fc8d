/*
 * On submit, takes the first checked option in the order card, bank, account. It has
 * UpdateCardAndAccountActivity build that option's parameters, then calls a static navigation
 * helper with a key from a static array. When nothing qualifies, the click is ignored.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.View;

class UpdateSubmitClickListener implements View.OnClickListener
{

    UpdateCardAndAccountActivity activity;
    /**
     * dec decodes these keys once at class load. The card branch uses index 1, the bank branch
     * index 0 and the account branch index 2.
     */
    private static final String[] bundleKeys = new String[] {dec("") ,dec("") ,dec("")};


    UpdateSubmitClickListener(UpdateCardAndAccountActivity activity)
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
            // Character i is XORed with the key picked by i % 5, so the five values repeat every
            // five characters. These values are separate from those in the other listeners.
            switch (i % 5)
            {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 19;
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

            UpdateCardAndAccountActivity.navigateToAccount(activity, bundleKeys[1]);
        }

        else if(activity.bankCheckBox.isChecked() && activity.bankCheckBox.getVisibility()==View.VISIBLE)
        {
            activity.makeParametersForCharity();

            UpdateCardAndAccountActivity.navigateToCard(activity, bundleKeys[0]);
        }

        else if(activity.accountCheckBox.isChecked())
        {
            activity.makeParametersForAccount();

            UpdateCardAndAccountActivity.navigateToCharity(activity, bundleKeys[2]);
        }

    }
}
