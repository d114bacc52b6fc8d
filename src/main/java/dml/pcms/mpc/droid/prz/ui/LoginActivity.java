/*
 * Login screen for the saved user. onCreate loads the first UserInfo row and the password DAO, and
 * LoginClickListener drives the rest through the static accessors. Those accessors check the
 * entered password, read and write the failed-login count and the lock time, give the date the
 * password was set, and test the state of the activation key. Changes to the count and to the lock
 * time are written to the database at once through saveUser. If the user table is empty or the
 * query fails, userInfo stays null: the password check then fails, the count reads 0 and the
 * setters do nothing.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.HelperOld;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.sqlite.PasswordInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.List;

// Asks for the program password of the saved user (LoginClickListener checks it) and goes on to the
// activation screens or the main menu.
public class LoginActivity extends BaseActivity {
	private EditText enteredPin;
	private Button loginButton;
	private BankingApp app;
	private DataBaseHelper dbHelper;
	private Dao userInfoDao;
	private Dao passwordDao;
	private UserInfo userInfo;

	public String pCurrentDate;
	public String pCurrentTime;

	public LoginActivity() {
		super(R.layout.loginactivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		app = (BankingApp) getApplication();
		dbHelper = new DataBaseHelper(this);
		try {
			userInfoDao = dbHelper.getUserInfoDao();
			passwordDao = dbHelper.getPasswordInfoDao();
			// Only the first row is used; any further rows are ignored.
			List users = userInfoDao.queryForAll();
			if (users.size() != 0)
				userInfo = (UserInfo) users.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		enteredPin = (EditText) findViewById(R.id.txtLoginPass);
		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(new LoginClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// no session runs while the password is asked for
		app.stopTimeout();
	}

	/**
	 * Writes the whole row back. An exception is printed and swallowed, so the in-memory value can
	 * change even when the stored one does not.
	 */
	private void saveUser() {
		try {
			if (userInfo != null)
				userInfoDao.update(userInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// the stored password is the hash of the program password (md5 hex in old databases), checked as ProgramChangePassword does
	private boolean isUserPin(String pin) {
		// A missing user or a missing stored password always fails, before any hashing is done.
		if (userInfo == null || userInfo.getPass() == null)
			return false;
		// Either stored form is accepted, and the comparison is exact string equality.
		return userInfo.getPass().equals(Helper.byteToHex(HelperOld.md5Byte(pin)))
				|| userInfo.getPass().equals(Helper.getHashedPass(pin));
	}

	// date the current program password was set
	private String getPinDate() {
		try {
			List passwords = passwordDao.queryForAll();
			// Walks backwards through the rows, so the last row that is marked current and has a
			// date wins. If no row qualifies, or the query fails, the user's own date is returned.
			for (int i = passwords.size() - 1; i >= 0; i--) {
				PasswordInfo info = (PasswordInfo) passwords.get(i);
				if (info.getisCurrent() && info.getDateTime() != null)
					return info.getDateTime();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userInfo.getDate();
	}

	private boolean isKeyActivated() {
		return new KeyBc(this).GetActKey();
	}

	private boolean keyMatchesDefault() {
		// Compares the stored encryption key with the default triple-DES key of the active bank.
		return new KeyBc(this).GetEncKey().equals(
				BankSingleton.getActiveBank().getDefaultTripleDesKey());
	}

	private boolean isWebServiceSend() {
		// True when the send type of the saved user equals the WebService value.
		return eSendType.WebService.getValue().equals(
				new UserBc(this).getUserInfo().getSendType());
	}

	// an activation was asked for (a mobile number is stored) and its key never came
	private boolean isActivationPending() {
		KeyBc keyBc = new KeyBc(this);
		String mobile = keyBc.getMobileNumber();
		// Both conditions must hold. For example, an empty or null stored mobile number gives
		// false even when no key is active.
		return !keyBc.GetActKey() && mobile != null && mobile.length() != 0;
	}

	static EditText getEnteredPin(LoginActivity activity) {
		return activity.enteredPin;
	}

	/**
	 * Gives 0 when no user row was loaded.
	 */
	static int getPinCount(LoginActivity activity) {
		return activity.userInfo == null ? 0 : activity.userInfo.getCountLogin();
	}

	/**
	 * Ignored without a user row. Otherwise the new count is saved at once, so it outlasts this
	 * screen.
	 */
	static void setPinCount(LoginActivity activity, int count) {
		if (activity.userInfo != null) {
			activity.userInfo.setCountLogin(count);
			activity.saveUser();
		}
	}

	static String getLockTime(LoginActivity activity) {
		return activity.userInfo.getTime();
	}

	static void setLockTime(LoginActivity activity, String time) {
		if (activity.userInfo != null) {
			activity.userInfo.setTime(time);
			activity.saveUser();
		}
	}

	static BankingApp getTimeOrt(LoginActivity activity) {
		return activity.app;
	}

	/**
	 * True means an activation was requested and its key has not yet arrived.
	 */
	static boolean checkExpiredPin(LoginActivity activity) {
		return activity.isActivationPending();
	}

	static boolean checkUserPin(LoginActivity activity, String pin) {
		return activity.isUserPin(pin);
	}

	static String getPinExpireDate(LoginActivity activity) {
		return activity.getPinDate();
	}

	// the key has been activated: no activation request is needed
	static boolean getIsComingFromScreenSaver(LoginActivity activity) {
		return activity.isKeyActivated();
	}

	// the key is still the bank's default one: the activation code has to be sent
	static boolean isComingFromScreenSaverWithACommand(LoginActivity activity) {
		return activity.keyMatchesDefault();
	}

	/**
	 * True only when the user sends by web service.
	 */
	static boolean hasResponseToRepeat(LoginActivity activity) {
		return activity.isWebServiceSend();
	}

	/**
	 * This helper and the four after it all just navigate. They differ only in name and in whether
	 * extras are passed.
	 */
	static void sendCommandTo(LoginActivity activity, String target, Bundle bundle) {
		activity.navigateTo(target, bundle);
	}

	static void resendCommandTo(LoginActivity activity, String target, Bundle bundle) {
		activity.navigateTo(target, bundle);
	}

	static void switchTo(LoginActivity activity, String target) {
		activity.navigateTo(target);
	}

	static void sendParametersTo(LoginActivity activity, String target) {
		activity.navigateTo(target);
	}

	static void navigateForNewPin(LoginActivity activity, String target) {
		activity.navigateTo(target);
	}
}
