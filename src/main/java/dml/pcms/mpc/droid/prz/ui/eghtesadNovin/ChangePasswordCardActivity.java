/*
 * Screen for changing a card password. onCreate binds three password fields and a submit button.
 * onClick validates the input, then fills the shared request info with command 120, the new
 * password as parameters and the current password, and navigates onward. applyFilters builds a
 * bundle describing command 120 for a history filter screen and navigates there. The options menu
 * opens the configuration and command list screens, and all screen and key names come from the
 * strings array filled when the class loads.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters.ServiceSpinner;
import dml.pcms.mpc.droid.prz.ui.CommandList;
import dml.pcms.mpc.droid.prz.ui.ConfigurationsList;

/**
 * Activity for changing the card password
 */
public class ChangePasswordCardActivity extends ENFooterActivity implements View.OnClickListener {
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private EditText passwordField;
    private Button submitButton;
    /**
     * Indexes 0 and 5 are navigation targets, index 1 is the help resource and indexes 2 to 4 are
     * bundle keys.
     */
    private static final String[] strings;

    @Override
    protected String getHelpResource() {
        return strings[1];
    }

    /**
     * Call at the time of the event click on buttons
     *
     * @param view Click View
     */
    @Override
    public void onClick(View view) {
        // Request info is only filled when validation passes; on failure validation has already
        // shown a toast.
        if (validateInput()) {
            getRequestInfo().Command = 120;
            // The new password is sent after passing through Helper.getLatinDigits.
            getRequestInfo().Parameters = getLatinDigitsOfNewPassword();
            getRequestInfo().Password = passwordField.getText().toString();
            navigateTo(strings[0]);
        }
    }

    /**
     *  Constructor ChangePasswordCardActivity
     */
    public ChangePasswordCardActivity() {
        // Passes this screen's layout id to the ENFooterActivity constructor.
        super(R.layout.change_password_card_layout);
    }

    /**
     * Call at the time of the event Create Activity
     *
     * @param savedInstanceState Save Instance State
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitletypeFace();
        newPasswordField = (EditText) findViewById(R.id.newPasswordField);
        confirmPasswordField = (EditText) findViewById(R.id.confirmPasswordField);
        passwordField = (EditText) findViewById(R.id.passwordField);
        submitButton = (Button) findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(this);
    }

    @Override
    /**
     * Options menu: configurations and commands
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        // The config item has order 1 and the command item order 0, so the command item is listed
        // first. Their ids, Menu.FIRST and Menu.FIRST + 1, are matched in onOptionsItemSelected.
        menu.add(Menu.FIRST, Menu.FIRST, 1, R.string.config_title).setIcon(
                R.drawable.settings);
        menu.add(Menu.FIRST, Menu.FIRST + 1, 0, R.string.command).setIcon(
                R.drawable.server);
        return true;
    }

    /**
     * validateChange Password's
     *
     * @return isValid
     */
    private boolean validateInput() {
        boolean isValid = true;
        try {
            // The 8-character minimum applies only to eBankName.EN; for other banks any length
            // passes this check.
            if (newPasswordField.getText().length() < 8
                    && MpcInfo.getBankName() == eBankName.EN) {
                throw new Exception(getString(R.string.password_gteq_8));
            }
            // compareTo returns 0 only for equal texts, so any difference, including case, fails
            // confirmation.
            if (confirmPasswordField.getText().toString().compareTo(newPasswordField.getText().toString()) != 0) {
                throw new Exception(getString(R.string.password_not_confirm));
            }

        } catch (Exception e) {
            // The exception message, taken from string resources, is shown as a short toast, and
            // the method then returns false.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Get Latin Digits of New Password
     *
     * @return new Password
     */
    private String getLatinDigitsOfNewPassword() {
        return Helper.getLatinDigits(newPasswordField.getText().toString()) + "";
    }

    @Override
    protected void applyFilters() {
        CommandRequestTranslator comReqTranslator =
                new CommandRequestTranslator(getUserInfo().getLanguage());
        // Command 120 matches the command sent in onClick, so the filter targets the same
        // operation; its name is translated into the user's language.
        String commandDes = comReqTranslator.getCommandName((byte) 120);
        byte type = getRequestInfo().Type;
        Bundle bundle = new Bundle();
        bundle.putSerializable(strings[3], new ServiceSpinner(commandDes,
                new String[]{commandDes}));
        bundle.putSerializable(strings[2], type);
        bundle.putSerializable(strings[4], (byte) 0);
        navigateTo(strings[5], bundle);
    }




    @Override
    /**
     * Select Item list view Option Menu
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case Menu.FIRST:
                intent = new Intent(this, ConfigurationsList.class);
                startActivity(intent);
                break;
            case Menu.FIRST + 1:
                intent = new Intent(this, CommandList.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing CommandList forward and finishes the
                // activities above it in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            default:
                // Unhandled ids go to the superclass; handled ones return true to consume the
                // event.
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    static{
		// XOR-decode the obfuscated strings
		String[] encoded = {"", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		// Same decoding scheme: each string separately, with keys cycling by character index
		// modulo 5.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 33;
						break;
					case 1:
						key = 109;
						break;
					case 2:
						key = 103;
						break;
					case 3:
						key = 90;
						break;
					default:
						key = 3;
						break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

}
