/*
 * Handles the two footer history buttons of ENFooterActivity. The primary button applies the
 * activity's filters. The secondary button puts the help resource and its name for the user's
 * language into a Bundle and navigates from the footer with it. The keys and the target come from
 * a static array that dec decodes once.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.os.Bundle;
import android.view.View;

class FooterClickListener implements View.OnClickListener
{
    /**
     * Indices 2 and 0 are the bundle keys for the help resource and its resolved name, and index 1
     * is passed as the navigation target. Reordering the entries changes which value lands under
     * which key.
     */
    private static final String[] navigationKeys = new String[] {dec(""), dec(""), dec("")};

    ENFooterActivity activity;

    FooterClickListener(ENFooterActivity activity)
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
                    key = 2;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(activity.historyButtonPrimary))
        {
            activity.applyFilters();
        }
        if (v.equals(activity.historyButtonSecondary))
        {
            Bundle data = new Bundle();

            data.putString(navigationKeys[2], activity.getHelpResource());
            data.putString(navigationKeys[0], activity.getResourceName(activity.getHelpResource(), activity.getUserInfo().getLanguage()));
            ENFooterActivity.navigateFromFooter(activity, navigationKeys[1], data);
        }
    }
}
