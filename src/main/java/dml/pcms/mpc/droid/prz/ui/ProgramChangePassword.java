/*
 * Lets the user replace the stored login password and keeps a short history of past passwords so
 * old ones cannot be reused. onCreate picks a mode from the launching intent's extras, wires the
 * submit button and a scroll-view touch listener, and opens the user and password-history DAOs. On
 * submit, validateForm checks the old password against the first stored user, then the new
 * password's length, two regex rules, confirmation and reuse; only then does updatePasswords write
 * the user row and rotate the history. validateForm must run first, because verifyOldPassword
 * loads the user record that updatePasswords changes. Lookup keys, column names and regexes all
 * come from the strings table built when the class loads.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.CommonBase;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.HelperOld;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.PasswordInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.regex.Pattern;

public class ProgramChangePassword extends BaseActivity {

	public ProgramChangePassword() {
		super(R.layout.form_changepassword_layout);
	}

	private EditText oldPasswordField;
	private EditText newPasswordField;
	private EditText confirmPasswordField;
	private Button submitButton;
	private DataBaseHelper dbHelper;
	private String mode;
	private BankingApp app;
	private UserInfo user;
	private Dao userDao;
	private Dao passwordDao;

	ScrollView scrollView;
	/**
	 * Captured once when the activity object is built, so every history record written by this
	 * screen carries that date, however long the screen stays open.
	 */
	String date = DateHelper.getCurrentShamsiDate();
	private PasswordInfo passwordInfo;
	String time = DateHelper.getCurrentTime();

	/**
	 * Package-level static bridges that let the nested static listeners reach this activity's
	 * private members without holding an inner-class reference.
	 */
	static void openScreen(ProgramChangePassword activity, String target) {
		activity.navigateTo(target);
	}

	static boolean checkValidity(ProgramChangePassword activity) {
		return activity.validateForm();
	}

	static void savePassword(ProgramChangePassword activity) {
		activity.updatePasswords();
	}

	static String getMode(ProgramChangePassword activity) {
		return activity.mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With extras present, the default strings[14] is used when key strings[11] is absent;
			// otherwise strings[12] is read with the same default. With no extras at all,
			// strings[15] is used.
			mode = getIntent().getExtras().get(strings[11]) == null?
					strings[14]
					: getIntent().getExtras().getString(strings[12], strings[14]);
		} else {
			mode = strings[15];
		}
		// In every mode except strings[13], the app's inactivity timeout is stopped and a
		// non-cancelable dialog is shown whose OK button closes this screen.
		if (!mode.equals(strings[13])) {
			app = (BankingApp) getApplication();
			app.stopTimeout();
			CommonBase.isTimeOut = true;
			new AlertDialog.Builder(
					ProgramChangePassword.this)
					.setMessage(getString(R.string.enter_change_password))
					.setCancelable(false)

					.setPositiveButton(getString(R.string.ok_label),
							new ProgramChangePasswordDialogListener(this)).show();
			app = (BankingApp) getApplication();
			app.stopTimeout();
			CommonBase.isTimeOut = true;
		}

		setTitletypeFace();
		oldPasswordField = (EditText) findViewById(R.id.oldPasswordField);
		newPasswordField = (EditText) findViewById(R.id.passwordField);
		confirmPasswordField = (EditText) findViewById(R.id.confirmPasswordField);
		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(createSaveListener());
		scrollView = (ScrollView) findViewById(R.id.change_password_scrollview);
		scrollView.setOnTouchListener(new ProgramChangePasswordTouchListener(this));
		dbHelper = new DataBaseHelper(this);

		// If either DAO cannot be obtained, the exception is only printed and that field stays
		// null.
		try {
			userDao = dbHelper.getUserInfoDao();
			passwordDao = dbHelper.getPasswordInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private View.OnClickListener createSaveListener() {
		return new SubmitClickListener(this);
	}

	static class SubmitClickListener implements Button.OnClickListener {
		private ProgramChangePassword activity;

		SubmitClickListener(ProgramChangePassword activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Nothing is saved unless every validation check passes; afterwards mode strings[13]
			// leads to strings[0] and every other mode leads to strings[1].
			if (checkValidity(activity)) {
				savePassword(activity);
				if(getMode(activity).equals(strings[13])) {
					openScreen(activity, strings[0]);
				}else{
					openScreen(activity, strings[1]);
				}


			}

		}

	}

	/**
	 * Returns true only when all checks pass, despite the variable's name. Checks stop at the
	 * first failure, in this order: old password, both lengths of at least 7, each regex finding a
	 * match somewhere in the new text, confirmation equality, then reuse. For example, a
	 * 6-character entry fails at the length step and never reaches the regexes.
	 */
	private boolean validateForm() {
		boolean error = false;
		Pattern firstPattern = Pattern.compile(strings[4]);
		Pattern secondPattern = Pattern.compile(strings[3]);
		if (!verifyOldPassword()) {
			Toast.makeText(getBaseContext(), getString(R.string.bad_old_password), Toast.LENGTH_LONG).show();
			Log.i(strings[2], "");
		} else if (newPasswordField.getText().length() < 7) {
			Toast.makeText(getBaseContext(), R.string.incorrect7,
					Toast.LENGTH_LONG).show();
			newPasswordField.requestFocus();

		} else if (confirmPasswordField.getText().length() < 7) {
			Toast.makeText(getBaseContext(), R.string.incorrect7,
					Toast.LENGTH_LONG).show();
			confirmPasswordField.requestFocus();

		} else if (!(firstPattern.matcher(newPasswordField.getText()
				.toString()).find())) {
			Toast.makeText(getBaseContext(), R.string.incorrect,
					Toast.LENGTH_LONG).show();
			confirmPasswordField.requestFocus();

		} else if (!(secondPattern.matcher(newPasswordField.getText()
				.toString()).find())) {
			Toast.makeText(getBaseContext(), R.string.incorrect,
					Toast.LENGTH_LONG).show();
			confirmPasswordField.requestFocus();

		} else if (!newPasswordField.getText().toString()
				.equals(confirmPasswordField.getText().toString())) {
			Toast.makeText(getBaseContext(), R.string.incorrect3,
					Toast.LENGTH_SHORT).show();
			confirmPasswordField.requestFocus();

		} else if (confirmPasswordField.getText().toString()
				.compareTo(newPasswordField.getText().toString()) != 0) {
			Toast.makeText(getBaseContext(), getString(R.string.bad_change_password), Toast.LENGTH_LONG).show();
		} else if(!isNewPassword()){
			Toast.makeText(getBaseContext(),getString(R.string.error_new_password),Toast.LENGTH_LONG).show();
		}else {
			error=true;
		}
		return error;
	}

	/**
	 * Has a side effect. When the history holds more than four entries, the first row whose
	 * strings[5] column is false is deleted before the comparison. That deletion happens during
	 * validation, so it remains even when this check then rejects the password.
	 */
	private boolean isNewPassword() {
		boolean isNew = true;
		try {
			List<PasswordInfo> result = passwordDao.queryForAll();
			if(result.size() > 4){
				try {
					result = passwordDao.query(passwordDao.queryBuilder().where().eq(strings[5],false).prepare());
				} catch (SQLException e) {
					e.printStackTrace();
					result = null;
				}
				passwordInfo = result.get(0);
				passwordDao.delete(passwordInfo);
			}
			result = passwordDao.queryForAll();
			for(int i= 0;i<result.size();i++){
				// Compares the hash of the typed text with each stored entry; a single match
				// rejects the password. Any exception here is swallowed and the result stays true.
				if(result.get(i).getpassword().equals(Helper.getHashedPass(newPasswordField.getText().toString())))
					return false;
			}


		}catch (Exception ex){

		}

		return isNew;

	}

	/**
	 * Also stores the first user row in the user field for updatePasswords to use later. An empty
	 * table returns false, and a database error leaves isOk false.
	 */
	private boolean verifyOldPassword() {
		List<UserInfo> result = null;
		boolean isOk = false;
		try {
			result = userDao.queryForAll();
			Log.i(strings[10], strings[7]);

			if (result.size() != 0) {
				Log.i(strings[6], "");
				user = result.get(0);
				Log.i(strings[8], "");
				// Two stored formats are accepted: the hex form of an MD5 digest, or the
				// Helper.getHashedPass form of the entered text.
				if (user.getPass().equals(
						Helper.byteToHex(HelperOld.md5Byte(oldPasswordField.getText()
								.toString())))
							||user.getPass().equals(Helper.getHashedPass(
								oldPasswordField.getText().toString()))) {
					isOk = true;
				} else {
					isOk = false;
				}
				Log.i(strings[9], "");
			} else {
				return false;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return isOk;

	}

	/**
	 * Relies on user having been set by verifyOldPassword. The text is passed to setPass as typed,
	 * and a failed user update is only printed before the history update still runs.
	 */
	private void updatePasswords() {
		try {
			user.setPass(newPasswordField.getText().toString());
			userDao.update(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<PasswordInfo> passwordInfo1 = null;
		PasswordInfo oldPasswordInfo;
		try {
			passwordInfo1 = passwordDao.queryForAll();
			PasswordInfo passwordInfo;
			// With fewer than five entries, every existing row is marked not current and restamped
			// with date, then the new entry is appended. For example, 3 rows become 4. Because
			// isNewPassword already trims a five-row history to four, a save after validation
			// normally takes this branch.
			if (passwordInfo1.size()<5 ) {
				for (int i = 0; i < passwordInfo1.size(); i++) {
					passwordInfo = passwordInfo1.get(i);
					passwordInfo.setisCurrent(false);
					passwordInfo.setDateTime(date);
					passwordDao.update(passwordInfo);
				}
				passwordInfo = new PasswordInfo(newPasswordField.getText().toString(), date, true);
				passwordDao.create(passwordInfo);
			}else {
				try {
					passwordInfo1 = passwordDao.query(passwordDao.queryBuilder().where().eq(strings[1], false).prepare());
				} catch (SQLException | RuntimeException e) { // also the blank (hidden) column name's IllegalArgumentException
					e.printStackTrace();
				}
				// Removes the first non-current row, clears the current flag on the rest without
				// changing their dates, and then appends the new entry, so the row count stays the
				// same.
				oldPasswordInfo = passwordInfo1.get(0);
				passwordDao.delete(oldPasswordInfo);
				passwordInfo1 = passwordDao.queryForAll();
				for (int i = 0; i < passwordInfo1.size(); i++) {
					passwordInfo = passwordInfo1.get(i);
					passwordInfo.setisCurrent(false);
					passwordDao.update(passwordInfo);
				}
				passwordInfo = new PasswordInfo(newPasswordField.getText().toString(), date, true);
				passwordDao.create(passwordInfo);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismissing the dialog finishes the activity and clears the shared timeout flag.
	 */
	static class ProgramChangePasswordDialogListener implements
			DialogInterface.OnClickListener {
		private ProgramChangePassword activity;

		ProgramChangePasswordDialogListener(ProgramChangePassword activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
			CommonBase.isTimeOut = false;
		}

	}

	/**
	 * Hides the soft keyboard using the window token of whichever password field's id matches the
	 * touched view; a view with no match passes a null token.
	 */
	static class ProgramChangePasswordTouchListener implements
            View.OnTouchListener {
		private ProgramChangePassword activity;

		ProgramChangePasswordTouchListener(ProgramChangePassword activity) {
			this.activity = activity;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = null;
			switch (v.getId()) {
				case R.id.oldPasswordField:
					windowToken = activity.oldPasswordField
							.getWindowToken();
					break;
				case R.id.passwordField:
					windowToken = activity.newPasswordField
							.getWindowToken();
					break;
				case R.id.confirmPasswordField:
					windowToken = activity.confirmPasswordField
							.getWindowToken();
					break;
			}
			inputManager.hideSoftInputFromWindow(windowToken, 0);
			// Returning false leaves the touch unconsumed, so scrolling and focus still work.
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item 1 opens settings; item 2, the main menu, is given order 0 so it is listed first.
		menu.add(Menu.FIRST, 1, 1, R.string.menu_settings).setIcon(
				R.drawable.settings);
		menu.add(Menu.FIRST, 2, 0, R.string.main_menu).setIcon(
				R.drawable.arm);
		return true;

	}

	// Responding to menu item selections
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				Intent i = new Intent(ProgramChangePassword.this,
						ConfigurationsList.class);
				startActivity(i);
				return true;
			case 2:
				Intent intent = new Intent(ProgramChangePassword.this,
						CommandList.class);
				// Clearing the top makes an existing CommandList instance come forward, and
				// activities above it are closed.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stops the timeout again on every resume, but the mode is tested against strings[0] here,
		// not the strings[13] used in onCreate.
		if (!mode.equals(strings[0])) {
			app = (BankingApp) getApplication();
			app.stopTimeout();
			CommonBase.isTimeOut = true;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private static final String[] strings;
	static {
		// Sixteen entries, filled once at class load; the rest of the class refers to them only by
		// index.
		String[] asg = new String[16];
		asg[0] = decodeString("");
		asg[1] = decodeString("");
		asg[2] = decodeString("");
		asg[3] = decodeString("");
		asg[4] = decodeString("");
		asg[5] = decodeString("");
		asg[6] = decodeString("");
		asg[7] = decodeString("");
		asg[8] = decodeString("");
		asg[9] = decodeString("");
		asg[10] = decodeString("");
		asg[11] = decodeString("");
		asg[12] = decodeString("");
		asg[13] = decodeString("");
		asg[14] = decodeString("");
		asg[15] = decodeString("");
		strings = asg;
	}

	// XORs each character with a key that repeats every five positions
	private static String decodeString(String backStr) {
		// An empty input skips the loop and returns an interned empty string; the length guard is
		// needed because a do-while body would otherwise run once on an empty array.
		char[] c = backStr.toCharArray();
		int num = 0;
		if (c.length > 0) do {
			char val = c[num];
			int m = num % 5;
			c[num] = (char) (val ^ (m == 0 ? 7 : (m == 1 ? 93 : (m == 2 ? 87 : (m == 3 ? 59 : 112)))));
			num++;
		} while (num < c.length);
		return new String(c).intern();
	}

}
