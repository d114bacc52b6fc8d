/*
 * Drives the app from its launcher through AppHost, whose printing goes to a discarded stream, and
 * checks which screen is on top once the splash's delay has run. Each test seeds the database
 * through KeyBc or the first screens before launching, so the same splash leads to language
 * selection, the program-password screen or the login screen.
 */
package dml.pcms.mpc.droid.prz.host;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.ui.CommandList;
import dml.pcms.mpc.droid.prz.ui.FirstLoginActivity;
import dml.pcms.mpc.droid.prz.ui.LanguageSelectionActivity;
import dml.pcms.mpc.droid.prz.ui.LoginActivity;
import dml.pcms.mpc.droid.prz.ui.ProgramChangePassword;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final AppHost host = new AppHost(new PrintStream(new ByteArrayOutputStream()));

	private void firstRun() {
		host.launch();
		// Five seconds of main-looper time let the splash's own delay fire before the next screen
		// is checked.
		host.idle(5000);
	}

	@Test
	public void firstRunOnAnEmptyDatabaseGoesFromTheSplashToLanguageSelection() {
		host.launch();
		assertEquals("SplashActivity", host.current().getClass().getSimpleName());
		host.idle(5000);
		assertEquals(LanguageSelectionActivity.class, host.current().getClass());
	}

	@Test
	public void storedKeysWithNoUserAskForAProgramPassword() {
		KeyBc keys = new KeyBc(RuntimeEnvironment.getApplication());
		// Keys are stored but no user exists, so the splash goes to the program-password screen.
		keys.SaveBase64Key("AQIDBAUGBwgJCgsMDQ4PEBESExQVFhcY&GBcWFRQTEhEQDw4NDAsKCQgHBgUEAwIB&09121234567");
		keys.close();
		firstRun();
		assertEquals(ProgramChangePassword.class, host.current().getClass());
	}

	@Test
	public void savedUserLogsInWithTheRightPasswordOnly() {
		firstRun();
		// Picks row 1 of the language screen's list, then presses the positive button of the
		// dialog on screen.
		host.pick((String) null, 1);
		host.dialog("positive");
		// the program password as the first login sets it, and the keys as activation stores them
		host.start(new Intent(RuntimeEnvironment.getApplication(), FirstLoginActivity.class));
		host.type("txtPassword", "1234567");
		host.type("txtRepassword", "1234567");
		host.click("btnLogin");
		KeyBc keys = new KeyBc(RuntimeEnvironment.getApplication());
		keys.SaveBase64Key("AQIDBAUGBwgJCgsMDQ4PEBESExQVFhcY&GBcWFRQTEhEQDw4NDAsKCQgHBgUEAwIB&09121234567");
		keys.saveActKey(true);
		keys.close();

		// A second launch goes on top of the stack and, with a user and activated keys stored,
		// settles on the login screen.
		firstRun();
		assertEquals(LoginActivity.class, host.current().getClass());
		host.type("txtLoginPass", "7654321");
		host.click("btnLogin");
		// A wrong PIN keeps LoginActivity on top and shows this toast.
		assertEquals(LoginActivity.class, host.current().getClass());
		assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
		host.type("txtLoginPass", "1234567");
		host.click("btnLogin");
		assertEquals(CommandList.class, host.current().getClass());
	}
}
