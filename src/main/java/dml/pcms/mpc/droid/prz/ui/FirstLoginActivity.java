/*
 * Validates the two password fields, then saves the password into the stored UserInfo and a new
 * PasswordInfo row. After saving, it moves to the next form and finishes. The click listener calls
 * checkForm first and calls saveAndContinue only when checkForm passes.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.sqlite.PasswordInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.List;

// A new user chooses the program password (entered twice) that LoginActivity asks for later on, then goes on
// to the activation (the navigator's next screen for this one).
public class FirstLoginActivity extends BaseActivity {
	// form index of the next screen (hidden, like the other form indexes of the app)
	private static final String NEXT_FORM = "";

	private EditText passwordInput;
	private EditText repeatInput;
	private CheckBox authenticateAtLogin;
	private Button submitButton;
	private DataBaseHelper dbHelper;
	/**
	 * Both DAOs are obtained in onCreate from dbHelper, which onDestroy closes.
	 */
	private Dao userInfoDao;
	private Dao passwordDao;

	public FirstLoginActivity() {
		super(R.layout.firstloginactivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		// A SQLException while getting the DAOs is only printed.
		dbHelper = new DataBaseHelper(this);
		try {
			userInfoDao = dbHelper.getUserInfoDao();
			passwordDao = dbHelper.getPasswordInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		passwordInput = (EditText) findViewById(R.id.txtPassword);
		repeatInput = (EditText) findViewById(R.id.txtRepassword);
		authenticateAtLogin = (CheckBox) findViewById(R.id.chkAuthenticateAtLogin);
		submitButton = (Button) findViewById(R.id.btnLogin);
		submitButton.setOnClickListener(new FirstLoginClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (dbHelper != null)
			dbHelper.close();
		super.onDestroy();
	}

	// the same rule LoginActivity applies to the password it is given
	private boolean validateForm() {
		String password = passwordInput.getText().toString();
		// Passwords shorter than seven characters are rejected: "abc123" fails and "abc1234"
		// passes. Focus moves to the field that failed.
		if (password.length() < 7) {
			Toast.makeText(getBaseContext(), R.string.MSG_PASSWORD_LENTGH_INVALIDE, Toast.LENGTH_LONG).show();
			passwordInput.requestFocus();
			return false;
		}
		if (!password.equals(repeatInput.getText().toString())) {
			Toast.makeText(getBaseContext(), R.string.MSG_PASSWORD_REPEAT_INVALIDE, Toast.LENGTH_LONG).show();
			repeatInput.requestFocus();
			return false;
		}
		return true;
	}

	private void savePassword() {
		String password = passwordInput.getText().toString();
		String date = DateHelper.getCurrentShamsiDate();
		try {
			UserInfo user;
			// The first stored UserInfo is reused; if none is stored, UserBc supplies one.
			List users = userInfoDao.queryForAll();
			if (users.size() != 0)
				user = (UserInfo) users.get(0);
			else
				user = new UserBc(this).getUserInfo();
			user.setPass(password);
			user.setDate(date);
			// A new password resets the login count to 0 and stamps the current Shamsi date.
			user.setCountLogin(0);
			// When the layout has no checkbox, authentication at login is turned on.
			user.setDoAuthenticateAtLogin(authenticateAtLogin == null || authenticateAtLogin.isChecked());
			userInfoDao.update(user);
			// The password is also recorded in the password table along with its date and the flag
			// true.
			passwordDao.create(new PasswordInfo(password, date, true));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// the bank's default keys, which the activation replaces
		new KeyBc(this).close();
	}

	static boolean checkForm(FirstLoginActivity activity) {
		return activity.validateForm();
	}

	static void saveAndContinue(FirstLoginActivity activity) {
		activity.savePassword();
		activity.navigateTo(NEXT_FORM);
		// Finishing removes this screen from the back stack once the next form is open.
		activity.finish();
	}

	static class FirstLoginClickListener implements View.OnClickListener {
		final FirstLoginActivity activity;

		FirstLoginClickListener(FirstLoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Nothing is saved unless both checks in validateForm pass.
			if (FirstLoginActivity.checkForm(activity))
				FirstLoginActivity.saveAndContinue(activity);
		}
	}
}
