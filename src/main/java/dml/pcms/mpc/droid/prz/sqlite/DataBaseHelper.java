/*
 * Opens the app's SQLite database through ORMLite at schema version 16 and hands out one cached
 * DAO per entity class. On a fresh install onCreate builds all fourteen entity tables. onUpgrade
 * creates any missing tables, runs three raw SQL statements for stores at version 15 or older, and
 * for version 14 or older rewrites the first user's URL and configs from the active bank. The
 * static block fills DATABASE_NAME and strings before any constructor runs, since the constructor
 * and callbacks index into strings.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import dml.pcms.mpc.droid.prz.refactor.BankSingleton;

import java.sql.SQLException;
import java.util.List;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * DATABASE_VERSION is compared with the stored version by the framework, which decides whether
	 * onCreate or onUpgrade runs.
	 */
	public DataBaseHelper(Context context) {
		// a blank (hidden) name would make getDatabasePath throw: the file is then named after this class
		super(context, strings[3].length() == 0 ? DataBaseHelper.class.getName() : strings[3], null, DATABASE_VERSION);
	}

	/**
	 * Each DAO getter follows this pattern. The DAO is built on the first call, cached in its
	 * field for this helper instance, and returned on later calls. SQLException from createDao
	 * reaches the caller through the throws clause. The catch rethrows a RuntimeException
	 * unchanged.
	 */
	public Dao getAccountInfoDao() throws SQLException {
		try {
			if (accountInfo == null) {
				accountInfo = DaoManager.createDao(getConnectionSource(),
						AccountInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return accountInfo;
	}

	public Dao getCardBinNumberInfoDao() throws SQLException {
		try {
			if (binInfo == null) {
				binInfo = DaoManager.createDao(getConnectionSource(),
						CardBinNumberInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return binInfo;
	}

	public Dao getCardInfoDao() throws SQLException {
		try {
			if (cardInfo == null) {
				cardInfo = DaoManager.createDao(getConnectionSource(),
						CardInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return cardInfo;
	}

	public Dao getCharityDao() throws SQLException {
		try {
			if (charity == null) {
				charity = DaoManager.createDao(getConnectionSource(),
						Charity.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return charity;
	}

	public Dao getEmailInfoDao() throws SQLException {
		try {
			if (emailInfo == null) {
				emailInfo = DaoManager.createDao(getConnectionSource(),
						EmailInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return emailInfo;
	}

	public Dao getFaxInfoDao() throws SQLException {
		try {
			if (faxInfo == null) {
				faxInfo = DaoManager
						.createDao(getConnectionSource(), FaxInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return faxInfo;
	}

	public Dao getKeyInfoDao() throws SQLException {
		try {
			if (keyInfo == null) {
				keyInfo = DaoManager.createDao(getConnectionSource(),
						KeyInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return keyInfo;
	}

	public Dao getLogInfoDao() throws SQLException {
		try {
			if (logInfo == null) {
				logInfo = DaoManager
						.createDao(getConnectionSource(), LogInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return logInfo;
	}

	public Dao getMerchantInfoDao() throws SQLException {
		try {
			if (merchantInfo == null) {
				merchantInfo = DaoManager.createDao(getConnectionSource(),
						MerchantInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return merchantInfo;
	}
	
	public Dao getPasswordInfoDao() throws SQLException {
		try {
			if (passwordInfo == null) {
				passwordInfo = DaoManager.createDao(getConnectionSource(),
						PasswordInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return passwordInfo;
	}

	public Dao getSerialInfoDao() throws SQLException {
		try {
			if (serialInfo == null) {
				serialInfo = DaoManager.createDao(getConnectionSource(),
						SerialInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return serialInfo;
	}

	public Dao getSmsCenterPhoneInfoDao() throws SQLException {
		try {
			if (smsCenterPhoneInfo == null) {
				smsCenterPhoneInfo = DaoManager.createDao(
						getConnectionSource(), SmsCenterPhoneInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return smsCenterPhoneInfo;
	}

	public Dao getTicalAccountInfo() throws SQLException {
		try {
			if (ticalAccountInfo == null) {
				ticalAccountInfo = DaoManager.createDao(getConnectionSource(),
						TicalAccountInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return ticalAccountInfo;
	}

	public Dao getUserInfoDao() throws SQLException {
		try {
			if (userInfo == null) {
				userInfo = DaoManager
						.createDao(getConnectionSource(), UserInfo.class);
			}
		} catch (RuntimeException e) {
			throw e;
		}
		return userInfo;
	}
	
	/**
	 * The tables are created in a fixed order. On the first SQLException the error is logged with
	 * strings[4], and the method stops there.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connection) {
		try {
			Log.i(DataBaseHelper.class.getName(), strings[5]);
			TableUtils.createTable(connection, UserInfo.class);
			TableUtils.createTable(connection, KeyInfo.class);
			TableUtils.createTable(connection, LogInfo.class);
			TableUtils.createTable(connection, CardInfo.class);
			TableUtils.createTable(connection, AccountInfo.class);
			TableUtils.createTable(connection, SmsCenterPhoneInfo.class);
			TableUtils.createTable(connection, EmailInfo.class);
			TableUtils.createTable(connection, FaxInfo.class);
			TableUtils.createTable(connection, MerchantInfo.class);
			TableUtils.createTable(connection, SerialInfo.class);
			TableUtils.createTable(connection, Charity.class);
			TableUtils.createTable(connection, TicalAccountInfo.class);
			TableUtils.createTable(connection, PasswordInfo.class);
			TableUtils.createTable(connection, CardBinNumberInfo.class);
		} catch (SQLException e) {
			Log.e(DataBaseHelper.class.getName(), strings[4], e);
			// Wrapping the SQLException lets the failure escape the callback, which cannot declare
			// checked exceptions. The database open then fails instead of returning with an
			// incomplete schema.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * createTableIfNotExists lets this run against a store from any older version without failing
	 * on tables that already exist. Only missing ones are added.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connection,
			int oldVersion, int newVersion) {
		try {
			TableUtils.createTableIfNotExists(connection, UserInfo.class);
			TableUtils.createTableIfNotExists(connection, KeyInfo.class);
			TableUtils.createTableIfNotExists(connection, LogInfo.class);
			TableUtils.createTableIfNotExists(connection, CardInfo.class);
			TableUtils.createTableIfNotExists(connection, AccountInfo.class);
			TableUtils
					.createTableIfNotExists(connection, SmsCenterPhoneInfo.class);
			TableUtils.createTableIfNotExists(connection, EmailInfo.class);
			TableUtils.createTableIfNotExists(connection, FaxInfo.class);
			TableUtils.createTableIfNotExists(connection, MerchantInfo.class);
			TableUtils.createTableIfNotExists(connection, SerialInfo.class);
			TableUtils.createTableIfNotExists(connection, Charity.class);
			TableUtils
					.createTableIfNotExists(connection, TicalAccountInfo.class);
			TableUtils
					.createTableIfNotExists(connection, PasswordInfo.class);
			TableUtils.createTableIfNotExists(connection, CardBinNumberInfo.class);
			// The version gates are cumulative. Upgrading from 14 runs both blocks, from 15 only
			// the raw statements, and from 16 neither.
			if (oldVersion <= 15) {
				try {
					// The statements run as strings[2], strings[1], strings[0], all inside one
					// try. If one throws, the rest are skipped, the error is printed, and the
					// upgrade continues to the next block.
					database.execSQL(strings[2]);
					database.execSQL(strings[1]);
					database.execSQL(strings[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Only the first user row returned by queryForAll is changed, and an empty table is
			// left alone. Any failure, including one from the active bank lookup, is printed
			// without stopping the upgrade.
			if (oldVersion <= 14) {

				try {
					Dao dao = getUserInfoDao();
					List<UserInfo> userList = dao.queryForAll();
					if (userList != null && userList.size() >= 1) {
						UserInfo info = userList.get(0);
						info.setURL(BankSingleton.getActiveBank().getGRPSURL());
						info.setConfigs(BankSingleton.getActiveBank().getDefaultConfig());
						dao.update(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Raising this number makes the next open call onUpgrade, with the stored version as
	 * oldVersion.
	 */
	private static final int DATABASE_VERSION = 16;

	private Dao userInfo = null;
	private Dao passwordInfo = null;
	private Dao binInfo = null;
	private Dao keyInfo = null;
	private Dao logInfo = null;
	private Dao cardInfo = null;
	private Dao ticalAccountInfo = null;
	private Dao emailInfo = null;
	private Dao accountInfo = null;
	private Dao faxInfo = null;
	private Dao merchantInfo = null;
	private Dao smsCenterPhoneInfo = null;
	private Dao serialInfo = null;
	private Dao charity = null;
	/**
	 * Mutable static shared by all instances and read by CharityBc.updateCharity. When it is 0, an
	 * existing charity is only updated. With any other value, a new row is also created after the
	 * update.
	 */
	public static int updateFlag = 0;
	
	private static final String DATABASE_NAME;
	/**
	 * Usage by index: 0 to 2 are the raw upgrade statements, 3 is the database file name, 4 is the
	 * onCreate error log message, and 5 is the onCreate info log message.
	 */
	private static final String[] strings;
	
	static {
		// DATABASE_NAME followed by the six entries of strings, each XOR-encoded
		// with a repeating five-value key
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			// Each character is XORed with the key value at its position modulo 5. The key values
			// differ from those in CharityBc.
			for (int i = 0; i < chars.length; i++) {
				int ch;
				switch (i % 5) {
				case 0:
					ch = 110;
					break;
				case 1:
					ch = 49;
					break;
				case 2:
					ch = 49;
					break;
				case 3:
					ch = 16;
					break;
				default:
					ch = 72;
					break;
				}
				chars[i] = (char) (ch ^ chars[i]);
			}
			decoded[n] = new String(chars).intern();
		}
		DATABASE_NAME = decoded[0];
		String[] strArr = new String[6];
		// The copy shifts by one, so strings[k] holds decoded[k + 1] for k from 0 to 5, and
		// decoded[0] went to DATABASE_NAME.
		System.arraycopy(decoded, 1, strArr, 0, 6);
		strings = strArr;
	}

}
