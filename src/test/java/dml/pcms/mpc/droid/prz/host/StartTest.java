package dml.pcms.mpc.droid.prz.host;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dml.pcms.mpc.droid.prz.ui.LanguageSelectionActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final AppHost host = new AppHost(new PrintStream(new ByteArrayOutputStream()));

	@Test
	public void firstRunOnAnEmptyDatabaseGoesFromTheSplashToLanguageSelection() {
		host.launch();
		assertEquals("SplashActivity", host.current().getClass().getSimpleName());
		host.idle(5000);
		assertEquals(LanguageSelectionActivity.class, host.current().getClass());
	}
}
