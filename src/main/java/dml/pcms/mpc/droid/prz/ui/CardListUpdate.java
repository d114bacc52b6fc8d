/*
 * Shows the card-update screen: the constructor gives BaseActivity the update_card_layout layout,
 * and onCreate sets the title text from a string built once at class load.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class CardListUpdate extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleTypeFaceWithText(title);
    }
    private static final String title;

    // reverses the XOR masking of the title
    static {
        // Each character is XORed with a key picked by its index mod 5, so the keys repeat every
        // five characters.
        char[] chars = "".toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[n] = (char) (key ^ chars[n]);
        }
        title = new String(chars).intern();
    }

    public CardListUpdate() {
        super(R.layout.update_card_layout);
    }
}
