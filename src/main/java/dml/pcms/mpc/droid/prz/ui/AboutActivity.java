/*
 * Shows an about screen whose text depends on which bank MpcInfo reports, and offers a two-entry
 * options menu that leaves this screen for the configuration list or the command list. The
 * constructor hands the layout id to BaseActivity, and onCreate then fills one TextView from
 * string resources and MpcInfo version data. The static initializer builds decodedStrings when the
 * class loads, so both of its entries exist before onCreate reads them.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

public class AboutActivity extends BaseActivity {

    /**
     * Bound in onCreate to the output_text view and written once there, by whichever branch runs.
     */
    private TextView aboutText;

    public AboutActivity() {
        // Passes the layout resource to BaseActivity, so output_text must exist in activity_about
        // for the lookup in onCreate to find it.
        super(R.layout.activity_about);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before findViewById so that whatever content BaseActivity sets up is
        // in place before the lookup.
        super.onCreate(savedInstanceState);
        aboutText = (TextView) findViewById(R.id.output_text);

        // The EN branch replaces the text with four resource strings joined by newlines, then the
        // version label, decodedStrings[0] and the version. It returns early so that the append
        // below never runs for this bank.
        if (MpcInfo.getBankName() == Enumeration.eBankName.EN) {
            aboutText.setText("\n"+getString(R.string.about_details_en)+
        		"\n"+
        		getString(R.string.about_details_en_line1)+
        		"\n"+
        		getString(R.string.about_details_en_line2)+
        		"\n"+
        		getString(R.string.about_app_version) + decodedStrings[0] +
        		MpcInfo.getVersion());
            return;
        }

        // Every bank other than EN keeps the text the layout already holds and appends
        // decodedStrings[1], the version, a newline and the build version.
        aboutText.setText(aboutText.getText().toString() + decodedStrings[1] + MpcInfo.getVersion() + "\n" + MpcInfo.getBuildVersion());
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids Menu.FIRST and Menu.FIRST + 1 are the cases matched in
        // onOptionsItemSelected. The order arguments are 1 and 0, so the commands entry is listed
        // before the settings entry.
        menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.menu_confiig).setIcon(R.drawable.menu_settings);
        menu.add(Menu.FIRST, Menu.FIRST + 1, Menu.FIRST - 1, R.string.menu_commands).setIcon(R.drawable.menu_list);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                // finish() is called before starting the next screen, so this screen is not left
                // beneath it on the back stack.
                finish();
                Intent i = new Intent(this, ConfigurationsList.class);
                startActivity(i);
                return true;
            case Menu.FIRST + 1:
                finish();
                i = new Intent(this, CommandList.class);
                // With CLEAR_TOP, if a CommandList is already in the task, the activities above it
                // are removed instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Holds two strings, filled once by the static initializer and read only in onCreate.
     */
    private static final String[] decodedStrings;

    // Decodes the XOR-obfuscated string table
    static {
        // Each pass converts one input string to a char array, XORs every char with a key chosen
        // by its index, interns the result and stores it in the current slot. step selects the
        // next slot and decides when the loop ends.
        String[] target = new String[2];
        String encoded = "";
        int step = -1;
        String[] result = target;
        int slot = 0;
        nextString: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int skip;
            if (length <= 1 && length != 0) {
                position = 0;
                skip = 0;
            } else {
                position = 0;
                skip = 1;
            }
            while (true) {
                if (skip == 0) {
                    int keyIndex = position;
                    char[] buffer = chars;
                    while (true) {
                        char current = buffer[position];
                        int key;
                        // The key cycles through five values by keyIndex % 5, so chars 0, 5, 10
                        // and so on share one key.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 85;
                                break;
                            case 1:
                                key = 45;
                                break;
                            case 2:
                                key = 19;
                                break;
                            case 3:
                                key = 98;
                                break;
                            default:
                                key = 9;
                                break;
                        }
                        buffer[position] = (char) (key ^ current);
                        position = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = position;
                        position = length;
                    }
                    skip = 1;
                    continue;
                }
                // A string is finished once position reaches its length. step -1 stores slot 0 and
                // moves to slot 1, and step 0 stores slot 1 and leaves the outer loop.
                if (length <= position) {
                    String decoded = new String(chars).intern();
                    switch (step) {
                        case 0:
                            target[slot] = decoded;
                            break nextString;
                        default:
                            target[slot] = decoded;
                            encoded = "";
                            slot = 1;
                            target = result;
                            step = 0;
                            continue nextString;
                    }
                }
                skip = 0;
            }
        }
        decodedStrings = result;
    }
}
