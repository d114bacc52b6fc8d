package dml.pcms.mpc.droid.prz.host;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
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
		trustGateway(System.getProperty("gateway.trustStore", ""));
		AppHost host = new AppHost(System.out);
		host.launch();
		host.print();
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

	// the certificate of the gateway stand-in, as a phone has its bank's certificate installed
	private static void trustGateway(String path) throws Exception {
		if (path.isEmpty())
			return;
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(path)) {
			store.load(in, "gateway".toCharArray());
		}
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
	}
}
