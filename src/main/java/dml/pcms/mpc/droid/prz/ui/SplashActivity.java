/*
 * Chooses which screen follows the splash screen, then waits a fixed delay before moving on.
 * onCreate first applies the language saved in the first UserInfo row and builds the navigator
 * that is shared through BankInfo. It then calls setClassNameString, which reads the KeyInfo and
 * UserInfo tables and stores the chosen activity class in nextActivity. The private helpers use
 * the dbHelper that setClassNameString opens, so they only work during that call. A
 * SplashDelayRunnable is posted to run after splashDelay milliseconds.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.mobile.INavigator;
import dml.pcms.mpc.droid.mobile.NavigateFactory;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends BaseActivity {
	/**
	 * Filled once when the class loads; each index matches the same position in the encoded array,
	 * and the code reads indices 0 through 14.
	 */
	private static final String[] STRINGS;
	private UserInfo userInfo;
	private DataBaseHelper dbHelper;
	/**
	 * Delay in milliseconds before SplashDelayRunnable runs; 3000 is three seconds.
	 */
	private static int splashDelay = 3000;
	private String language;
	private Dao userDao;
	private Dao userInfoDao;
	/**
	 * Replaced in every onCreate and handed to BankInfo.setNavigationFactory; being static, it
	 * stays reachable after this activity is gone.
	 */
	public static INavigator navigator = null;
	boolean initialized = false;

	// Builds the table of obfuscated strings used by this activity
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		STRINGS = decoded;
	}

	public SplashActivity() {
		super(R.layout.startup_activity_layout);

	}

	// Decodes an obfuscated string by XOR-ing each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			// The key is chosen by index % 5, so indices 0, 5 and 10 use 58 and index 7 uses 22;
			// XOR with the same key undoes itself, and intern returns the pooled copy of the
			// result.
			switch (index % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 102;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		}
		return new String(chars).intern();
	}

	/**
	 * Static package-level access to the private getNextActivity; it returns what
	 * setClassNameString last stored, or null if nothing was chosen.
	 */
	static Class nextActivityOf(SplashActivity activity) {
		return activity.getNextActivity();
	}

	// SET CLASS-NAME STRING ACORDING TO USER INFO
	public void setClassNameString() {

		try {
			dbHelper = new DataBaseHelper(this);
			dbHelper.getUserInfoDao();
			Dao keyInfoDao = dbHelper.getKeyInfoDao();
			Dao userInfoDao = dbHelper.getUserInfoDao();
			int keyCount = keyInfoDao.queryForAll().size();
			
			Log.i(STRINGS[6], "");
			
			// With zero KeyInfo rows the language selection screen is chosen; isKeyActivated and
			// keyMatchesDefault read row 0 and the last row, and only this check guarantees those
			// rows exist.
			if (keyCount == 0) {
				nextActivity = LanguageSelectionActivity.class;
				return;
			} else if (MpcInfo.getBankName() == eBankName.EN) {
				// For this bank the choice depends on the first UserInfo row; if the table is
				// empty, nextActivity keeps its earlier value, which is null on a first call.
				List lst = userInfoDao.queryForAll();
				if (lst != null) {
					if(lst.size() > 0)
					{
						// Order matters: login at startup wins first, then an inactive key leads
						// to ChooseSMSSendType, then a last key equal to the bank's default Triple
						// DES key leads to GetMobileNumberActivity for web service sending or,
						// when the bank is not MASKAN, to ConfirmSendActivity; any other case
						// falls through to CommandList.
						if (((UserInfo)(lst.get(0))).getDoAuthenticateAtLogin()) {
							nextActivity = LoginActivity.class;
							return;
						}
						if (!isKeyActivated()) {
							this.getRequestInfo().Type = 4;
							this.getRequestInfo().Command = 9;
							Bundle bundle = new Bundle();
							bundle.putBoolean(STRINGS[7], true);
							nextActivity = ChooseSMSSendType.class;
							return;

						} else if (keyMatchesDefault() && isWebServiceSend()) {
							this.getRequestInfo().Type = 4;
							this.getRequestInfo().Command = 100;
							Bundle bundle = new Bundle();
							bundle.putBoolean(STRINGS[4], false);
							nextActivity = GetMobileNumberActivity.class;
							return;
						} else if (keyMatchesDefault() && !isWebServiceSend()) {
							if (MpcInfo.getBankName() != eBankName.MASKAN) {
								// Parameters is set only on this path; the GetMobileNumberActivity
								// path sets Type and Command but leaves Parameters as it was.
								String parameters = "" + STRINGS[5];
								this.getRequestInfo().Type = 4;
								this.getRequestInfo().Command = 100;
								this.getRequestInfo().Parameters = parameters;
								nextActivity = ConfirmSendActivity.class;

								return;
							}
						}
						new Intent(getBaseContext(), CommandList.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						nextActivity = CommandList.class;
					}
				}
				return;
			} 

			// Other banks go to ProgramChangePassword until the stored password is longer than 32
			// bytes, and to LoginActivity after that; for example, a 20-byte password selects
			// ProgramChangePassword.
			if (!hasHashedPassword()) {
				nextActivity = ProgramChangePassword.class;
				return;

			}

			nextActivity = LoginActivity.class;
			// hasHashedPassword runs a second time here only to log its result.
			Log.i(STRINGS[8], "" + hasHashedPassword());
			return;

		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			// Runs on every path, including the early returns; the helper queries all run inside
			// the try, so they are finished before the helper is closed.
			dbHelper.close();
		}
	}

	private boolean isWebServiceSend() {
		try {
			// Compares the first UserInfo row's send type with the WebService value; it is only
			// reached when that table has a row, and a SQLException yields false.
			return ((UserInfo) dbHelper.getUserInfoDao().queryForAll().get(0))
					.getSendType().equals(eSendType.WebService.getValue());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean isKeyActivated() {
		try {

			// Reads the first KeyInfo row, while keyMatchesDefault reads the last, so with a
			// single row both check the same record; a SQLException counts as not activated.
			KeyInfo info = (KeyInfo) dbHelper.getKeyInfoDao().queryForAll()
					.get(0);
			return info.getActKey();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean keyMatchesDefault() {
		try {
			List lst = dbHelper.getKeyInfoDao().queryForAll();

			KeyInfo info = (KeyInfo) lst.get(lst.size() - 1);
			return info.getEncKey().equals(
					BankSingleton.getActiveBank().getDefaultTripleDesKey());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	// ON CREATE METHOD
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the layout is inflated with the saved language; setLocale
		// opens and closes its own helper, so setClassNameString creates a new one.
		setLocale();

		new NavigateFactory();
		navigator = NavigateFactory.createNavigator();
		BankInfo.setNavigationFactory(navigator);
		setContentView(R.layout.startup_activity_layout);

		setClassNameString();

		// The Handler is created on the main thread, so the runnable runs there after splashDelay
		// ms, by which point nextActivity has already been chosen.
		new Handler().postDelayed(new SplashDelayRunnable(this),
				SplashActivity.splashDelay/* DELAY */);
		
	}

	public boolean hasHashedPassword() {
		
		try {
			Log.i(STRINGS[9], "");
			userDao = dbHelper.getUserInfoDao();
			Log.i(STRINGS[13], "");
			List list = userDao.queryForAll();
			Log.i(STRINGS[10], "");
			if(list.size() != 0)
			{
				userInfo = (UserInfo) list.get(0);
				Log.i(STRINGS[11], "");
			}
			// getBytes uses the platform default charset, so the limit counts encoded bytes, not
			// characters; a 40-byte value returns true. With no rows, userInfo keeps any earlier
			// value (null at first) and the result is false, while a SQLException makes the method
			// return true.
			if (userInfo != null && userInfo.getPass().getBytes().length > 32) {
				Log.i(STRINGS[14], "");
				return true;
			} else
				
				
				Log.i(STRINGS[12], "");
				return false;
		} catch (SQLException e) {
			e.printStackTrace();
		}

	
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {

		super.onConfigurationChanged(configuration);

	}

	public void setLocale() {
		try {
			dbHelper = new DataBaseHelper(this);
			userInfoDao = dbHelper.getUserInfoDao();
			// A language is applied only when a UserInfo row exists; the first row's language is
			// compared with two stored values, and any other value leaves the locale unchanged.
			if (userInfoDao.queryForAll().size() != 0) {
				language = ((UserInfo) userInfoDao.queryForAll().get(0))
						.getLanguage();
				Locale locale = getResources().getConfiguration().locale;

				if (language.equals(STRINGS[1])) {
					Locale locale2 = new Locale(STRINGS[2]);
					Locale.setDefault(locale2);
					Configuration configuration = new Configuration();
					configuration.locale = locale2;
					getBaseContext().getResources().updateConfiguration(
							configuration, null);

				}

				else if (language.equals(STRINGS[3])) {

					Locale locale2 = new Locale(STRINGS[0]);
					Locale.setDefault(locale2);
					Configuration configuration = new Configuration();
					configuration.locale = locale2;
					getBaseContext().getResources().updateConfiguration(
							configuration, null);
					// Only this branch also calls onConfigurationChanged, which here just passes
					// the configuration to the superclass.
					onConfigurationChanged(configuration);

				}

				// Re-reads the current locale after any update and prints its language code to
				// standard output.
				locale = getResources().getConfiguration().locale;
				System.out.println(locale.getLanguage());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			dbHelper.close();
		}

	}

	Class nextActivity;

	private Class getNextActivity()
	{
		return nextActivity;
	}

	
}
