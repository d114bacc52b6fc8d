package dml.pcms.mpc.droid.prz.host;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): runs the app from its launcher under Robolectric, printing each screen, then the
 * steps of the script file that -Dsteps names, one a line (see AppHost.step).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

	@Test
	public void run() throws Exception {
		AppHost host = new AppHost(System.out);
		host.launch();
		host.idle(5000);
		host.print();
		String steps = System.getProperty("steps", "");
		if (steps.isEmpty())
			return;
		for (String line : Files.readAllLines(Paths.get(steps))) {
			if (line.trim().isEmpty() || line.trim().startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			host.step(line);
			if (!line.trim().equals("print"))
				host.print();
		}
	}
}
