/*
 * Handles the negative button of the session-ended dialog by showing a long toast instead of
 * opening the login screen. The toast text is decoded from a string literal by a position-keyed
 * XOR with its own five keys.
 */
package dml.pcms.mpc.droid.prz.base;

import android.content.DialogInterface;
import android.widget.Toast;

class ToastClickListener implements DialogInterface.OnClickListener {

    final ENBaseListViewActivity activity;

    ToastClickListener(ENBaseListViewActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Computed once when the class loads, so each click reuses the same interned string.
     */
    private static final String toastMessage = decode("");

    // Reverses the XOR encoding of the message
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0)
        do {
            chars[index] = (char) (xorKey(index) ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int xorKey(int index) {
        // The key repeats every five positions; for example, index 6 gives 6 % 5 = 1 and key 19.
        switch (index % 5) {
            case 0:
                return 58;
            case 1:
                return 19;
            case 2:
                return 22;
            case 3:
                return 1;
            default:
                return 16;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity.getApplicationContext(),
                toastMessage,
                Toast.LENGTH_LONG).show();
    }
}
