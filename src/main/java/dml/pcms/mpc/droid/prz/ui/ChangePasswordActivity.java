/*
 * Collects the old, new and confirmation passwords and checks them against length rules that
 * depend on the bank. If the checks pass, it writes command 120, the new password converted to
 * Latin digits, and the old password into the request info, then navigates to the first target.
 * applyFilters builds a Bundle with the command name for code 120, the request type and a zero
 * byte, then navigates to another target. The help resource is a further entry from the same
 * decoded table.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ENFooterActivity;

public class ChangePasswordActivity extends ENFooterActivity implements
		View.OnClickListener {
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	ScrollView scrollView;
	private Button submitButton;

	public ChangePasswordActivity() {
		super(R.layout.change_password);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// EN shows the services title unless CommandList.skipFallthrough is true, in which case
		// the plain title overwrites it. Other banks always get the plain title.
		if (MpcInfo.getBankName() == Enumeration.eBankName.EN) {
			setTitleTypeFaceWithText(getString(R.string.txt_change_account_password_services));
			if (CommandList.skipFallthrough)
				setTitleTypeFaceWithText(getString(R.string.txt_change_account_password));
		} else {
			setTitleTypeFaceWithText(getString(R.string.txt_change_account_password));
		}
		newPasswordInput = (EditText) findViewById(R.id.et_change_password_new_password_field);
		confirmPasswordInput = (EditText) findViewById(R.id.et_change_password_confirm_field);
		oldPasswordInput = (EditText) findViewById(R.id.et_change_password_old_password_field);
		scrollView = (ScrollView) findViewById(R.id.password_change_scroll_view);
		scrollView
				.setOnTouchListener(new ChangePasswordTouchListener(this));

		submitButton = (Button) findViewById(R.id.btn_change_password_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.menu_txt_profile)
				.setIcon(R.drawable.menu_icon_profile);
		menu.add(1, 2, 0, R.string.menu_txt_dashboard).setIcon(
				R.drawable.menu_icon_dashboard);
		return true;
	}

	/**
	 * Each failed rule throws an Exception carrying a localized message, and the catch shows it as
	 * a short toast and returns false. Only the first failing rule is reported.
	 */
	private boolean validateInput() {

		try {
			// An empty confirmation is not rejected here. Because the new password is non-empty
			// past this check, an empty confirmation fails the mismatch check instead.
			if (newPasswordInput.getText().length() == 0
					|| oldPasswordInput.getText().length() == 0) {
				throw new Exception(getString(R.string.txt_error_empty_inputs));
			}

			// A minimum of 4 characters for the old and new passwords applies to every bank except
			// EN.
			if (newPasswordInput.getText().length() < 4
					|| oldPasswordInput.getText().length() < 4) {
				if (MpcInfo.getBankName() != Enumeration.eBankName.EN)
					throw new Exception(
							getString(R.string.MSG_PASSWORD_LENTGH_INVALIDE));
			}
			// MASKAN also needs at least 6 characters in the confirmation and new password. For
			// example, a 5-character new password passes the 4-character rule but fails here.
			if (confirmPasswordInput.getText().length() < 6
					|| newPasswordInput.getText().length() < 6) {
				if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN)
					throw new Exception(
							getString(R.string.MSG_PASSWORD_LENTGH_INVALIDE));
			}

			// EN needs a new password of at least 8 characters, while its old password only has to
			// be non-empty.
			if (newPasswordInput.getText().length() < 8
					&& MpcInfo.getBankName() == Enumeration.eBankName.EN) {

				throw new Exception(
						getString(R.string.txt_error_password_lenghth));

			}

			// compareTo returns 0 only for identical strings, so the match is exact and
			// case-sensitive.
			if (confirmPasswordInput.getText().toString()
					.compareTo(newPasswordInput.getText().toString()) != 0) {
				throw new Exception(getString(R.string.txt_error_pw_mismatch));
			} else {
				return true;
			}

		} catch (Exception e) {

			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			return false;
		}

	}

	private String getLatinDigitsText() {
		// Appending an empty string turns whatever getLatinDigits returns into a String.
		return Helper.getLatinDigits(newPasswordInput.getText().toString()) + "";
	}

	/**
	 * Index 0 is the submit target, 1 to 3 are Bundle keys, 4 is the applyFilters target and 5 is
	 * the help resource.
	 */
	private static final String[] targets = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// Reverses the XOR obfuscation of a string literal with a rolling five-value key.
	private static String decode(String encoded) {
		// This uses the same XOR cycle with its own keys. For example, index 4 gives key 26, and
		// index 9 gives key 26 again.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 26;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	@Override
	protected void applyFilters() {
		// Code 120 is the same command code that onClick stores, so the name matches the request
		// this screen sends.
		String command = new CommandRequestTranslator(getUserInfo()
				.getLanguage()).getCommandName((byte) 120);
		byte commandType = getRequestInfo().Type;
		Bundle args = new Bundle();
		args.putSerializable(targets[2], command);
		args.putSerializable(targets[1], commandType);
		// The third Bundle value is always the byte 0.
		args.putSerializable(targets[3], (byte) 0);
		navigateTo(targets[4], args);

	}

	@Override
	protected String getHelpResource() {
		return targets[5];
	}

	@Override
	public void onClick(View v) {
		if (validateInput()) {

			// All three request fields are set before navigateTo is called, so they hold this
			// screen's values when it runs.
			getRequestInfo().Command = 120;
			// The new password is sent in Parameters after digit conversion, while the old
			// password goes in Password unconverted.
			getRequestInfo().Parameters = getLatinDigitsText();
			getRequestInfo().Password = oldPasswordInput.getText().toString();
			navigateTo(targets[0]);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(this, CommandList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 1:
			startActivity(new Intent(this, ConfigurationsList.class));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
