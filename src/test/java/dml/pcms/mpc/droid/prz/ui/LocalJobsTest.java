package dml.pcms.mpc.droid.prz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import dml.pcms.mpc.droid.prz.common.DialogActivity;
import dml.pcms.mpc.droid.prz.host.AppHost;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The local jobs (issue 8), each from the program's start through its own screens, read back from the database
// or the next screen. Where hidden (blank) form indexes misroute the menus, the screen is opened as its caller would.
@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {

	private AppHost host;

	// first run: the launcher, then the language list (the user row is created there)
	@Before
	public void firstRun() {
		host = new AppHost(System.out);
		host.launch();
		host.idle(5000);
		host.pick((String) null, 1);
		host.dialog("positive");
	}

	private Activity open(Class<?> screen) {
		return host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private Activity open(Class<?> screen, String extra) {
		return host.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("", extra));
	}

	private static String query(String sql) {
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext())
			for (int i = 0; i < cursor.getColumnCount(); i++)
				rows.append(i == 0 ? (rows.length() == 0 ? "" : ";") : ",").append(cursor.getString(i));
		cursor.close();
		helper.close();
		return rows.toString();
	}

	private static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private void setPassword(String pass, String repeat) {
		open(FirstLoginActivity.class);
		host.type("txtPassword", pass);
		host.type("txtRepassword", repeat);
		host.click("btnLogin");
	}

	@Test
	public void programPasswordIsSetCheckedAtLoginAndChanged() {
		setPassword("12345", "12345");
		assertEquals("Password length invalid", toast());
		assertEquals("", query("select * from passwordinfo"));
		host.type("txtPassword", "1234567");
		host.type("txtRepassword", "1234567");
		host.click("btnLogin");
		String hash = query("select pass from userinfo");
		assertEquals(hash + ",1", query("select password, isCurrent from passwordinfo"));

		open(LoginActivity.class);
		host.type("txtLoginPass", "7654321");
		host.click("btnLogin");
		assertEquals("Wrong PIN", toast());
		assertEquals("1", query("select count from userinfo"));
		host.type("txtLoginPass", "1234567");
		host.click("btnLogin");
		assertTrue(!(host.current() instanceof LoginActivity));
		assertEquals("0", query("select count from userinfo"));

		open(ProgramChangePassword.class);
		host.type("oldPasswordField", "7654321");
		host.type("passwordField", "7777777");
		host.type("confirmPasswordField", "7777777");
		host.click("submitButton");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bad_old_password), toast());
		host.type("oldPasswordField", "1234567");
		host.click("submitButton");
		assertEquals(hash + ",0;" + query("select pass from userinfo") + ",1", query("select password, isCurrent from passwordinfo"));
		assertTrue(!hash.equals(query("select pass from userinfo")));

		// the next start asks for the password, which the login then accepts
		host.launch();
		host.idle(5000);
		assertTrue(host.current() instanceof LoginActivity);
		host.type("txtLoginPass", "7777777");
		host.click("btnLogin");
		assertTrue(!(host.current() instanceof LoginActivity));
	}

	@Test
	public void inactivitySendsTheUserBackToLogin() {
		setPassword("1234567", "1234567");
		open(LoginActivity.class);
		host.type("txtLoginPass", "1234567");
		host.click("btnLogin");
		host.idle(dml.pcms.mpc.droid.TimeoutManager.TIMEOUT + 1000);
		assertTrue(host.current() instanceof DialogActivity);
		host.click("buttonConfirm");
		assertTrue(host.current() instanceof LoginActivity);
	}

	@Test
	public void languageAndFontSizeAreStoredAndApplied() {
		open(ChangeFontSizeActivity.class);
		host.pick((String) null, 2);
		assertEquals("3", query("select fontSize from userinfo"));
		assertEquals(1.5f, RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale, 0.01f);
		host.dialog("positive");
		android.widget.ListView sizes = (android.widget.ListView) open(ChangeFontSizeActivity.class).findViewById(R.id.lv_font_size_content);
		assertEquals(2, sizes.getCheckedItemPosition());
		// the application applies the stored size to a new configuration
		android.content.res.Configuration config = new android.content.res.Configuration();
		RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale = 1f;
		((BankingApp) RuntimeEnvironment.getApplication()).onConfigurationChanged(config);
		assertEquals(1.5f, RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale, 0.01f);

		Activity languages = open(ChangeLanguageActivity.class);
		host.pick((String) null, 1);
		host.dialog("positive");
		assertTrue(languages.isFinishing());
		assertEquals(1, Integer.parseInt(query("select count(*) from userinfo")));
	}
}
