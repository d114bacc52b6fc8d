/*
 * On click, refreshes the donation activity's parameters and then navigates to a fixed screen
 * whose name is decoded once by dec when the class loads.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.View;

class DonationClickListener implements View.OnClickListener
{
    /**
     * Set by the static initializer, so dec runs once per class load rather than on every click.
     */
    private static final String screenName = dec("");

    PublicDonationActivity activity;

    DonationClickListener(PublicDonationActivity activity)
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
            // The key repeats with a period of five, so character i is XORed with the key chosen
            // by i % 5. Applying the same keys again restores the input. The result is interned,
            // so equal decoded strings share one pooled instance.
            switch (i % 5)
            {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void onClick(View v) {
        PublicDonationActivity.refreshParameters(activity);
        PublicDonationActivity.navigateToScreen(activity, screenName);
    }
}
