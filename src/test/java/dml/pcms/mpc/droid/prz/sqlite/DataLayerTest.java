/*
 * Exercises the database layer with no screens: each test builds DataBaseHelper or a *Bc over the
 * application context, then checks what a newly made instance reads back from the database. The
 * Config swaps in a plain Application, so the app's own Application class does not run and only
 * what these classes create on their first run is in the database.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;

import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Helper;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The first run's database and what the business classes (the *Bc) store and read back.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void firstRunCreatesEveryTable() throws Exception {
		DataBaseHelper helper = new DataBaseHelper(context);
		// Opening the writable database is what creates the tables on a first run.
		SQLiteDatabase db = helper.getWritableDatabase();
		Set<String> tables = new HashSet<String>();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[] { "table" });
		while (cursor.moveToNext())
			tables.add(cursor.getString(0));
		cursor.close();
		helper.close();

		// The expected names are taken from each entity class by ORMLite's naming rule rather than
		// written out here.
		Class<?>[] entities = { UserInfo.class, KeyInfo.class, LogInfo.class, CardInfo.class, AccountInfo.class,
				SmsCenterPhoneInfo.class, EmailInfo.class, FaxInfo.class, MerchantInfo.class, SerialInfo.class,
				Charity.class, TicalAccountInfo.class, PasswordInfo.class, CardBinNumberInfo.class };
		for (Class<?> entity : entities) {
			String table = DatabaseTableConfig.extractTableName(new SqliteAndroidDatabaseType(), entity);
			assertTrue(table + " missing from " + tables, tables.contains(table));
		}
	}

	@Test
	public void userSettingsAreStoredAndReadBack() throws Exception {
		UserBc userBc = new UserBc(context);
		UserInfo user = userBc.getUserInfo();
		// the first run saves a default user: font size 2, commands go by SMS
		assertEquals(2, user.getFontSize());
		assertEquals(Enumeration.eSendType.SMS, userBc.getSMSSendType());

		userBc.setSMSSendType(Enumeration.eSendType.WebService);
		userBc.setURL("localhost:8080");

		// A new UserBc reads from the database, so these values must have been written, not just
		// held by the first instance.
		UserBc again = new UserBc(context);
		assertEquals(Enumeration.eSendType.WebService, again.getSMSSendType());
		assertEquals("localhost:8080", again.getURL());
	}

	@Test
	public void activationKeysAreStoredAndReadBack() throws Exception {
		KeyBc keyBc = new KeyBc(context);
		// the first run stores the bank's default keys, not yet activated
		assertFalse(keyBc.GetActKey());

		// activation hands over base64 encryption and MAC keys and the mobile number, '&'-separated
		byte[] enc = new byte[16];
		byte[] mac = new byte[16];
		for (int i = 0; i < 16; i++) {
			enc[i] = (byte) i;
			mac[i] = (byte) (0xF0 + i);
		}
		// System.out is swapped for a buffer during the save and restored in finally, even if the
		// save throws.
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed));
		try {
			keyBc.SaveBase64Key(Helper.encodeToBase64(enc) + "&" + Helper.encodeToBase64(mac) + "&09120000000");
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString().contains("09120000000")); // the device id is made without printing the number

		KeyBc again = new KeyBc(context);
		assertEquals(Helper.byteToHex(enc), again.GetEncKey());
		assertEquals(Helper.byteToHex(mac), again.GetMacKey());
		// Saving the keys alone marks them activated: no saveActKey call comes before this check.
		assertTrue(again.GetActKey());
		assertEquals("09120000000", again.getMobileNumber());
		assertFalse(again.GetDeviceID().equals(""));

		again.saveActKey(false);
		assertFalse(new KeyBc(context).GetActKey());
	}

	@Test
	public void readingKeysFromAnEmptyTableGivesNoKey() throws Exception {
		// KeyBc is made before the rows are deleted, so whatever its first run stored is gone when
		// it reads.
		KeyBc keyBc = new KeyBc(context);
		DataBaseHelper helper = new DataBaseHelper(context);
		Dao dao = helper.getKeyInfoDao();
		// The raw Dao and Collection casts let every row that queryForAll returns be deleted in
		// one call.
		dao.delete((java.util.Collection) dao.queryForAll());
		helper.close();

		// an empty key table reads as "not activated" and no mobile number, without throwing
		assertFalse(keyBc.GetActKey());
		assertEquals("", keyBc.getMobileNumber());
	}
}
