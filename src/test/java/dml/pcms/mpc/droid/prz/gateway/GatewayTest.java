package dml.pcms.mpc.droid.prz.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.gateway.GatewayStandIn;
import dml.pcms.mpc.droid.mobile.INavigator;
import dml.pcms.mpc.droid.mobile.NavigateFactory;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.host.AppHost;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters;
import dml.pcms.mpc.droid.prz.ui.GetMobileNumberActivity;
import dml.pcms.mpc.droid.prz.ui.HistoryActivity;
import dml.pcms.mpc.droid.prz.ui.ResponseActivity;
import dml.pcms.mpc.droid.prz.ui.ServicesList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// The web-service send type against the gateway stand-in, started in-process on a free loopback port and set as the
// user's server address. Blanks stop the answers (see the report): SoapClient's hidden element names are blank, so the
// app's SOAP envelope is not well-formed and the gateway can only answer with a Fault.
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
	private Context context;
	private GatewayStandIn gateway;
	private SSLSocketFactory platformTls;
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		gateway = new GatewayStandIn(0, true);
		gateway.start();
		// the phone trusts the gateway's certificate
		platformTls = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(gateway.trustingContext().getSocketFactory());
		UserBc user = new UserBc(context);
		user.setSMSSendType(Enumeration.eSendType.WebService);
		user.setURL("127.0.0.1:" + gateway.getPort());
		BankInfo.navigator = NavigateFactory.createNavigator(); // what passing the login screen sets
		host = new AppHost(System.out);
	}

	@After
	public void tearDown() {
		HttpsURLConnection.setDefaultSSLSocketFactory(platformTls);
		gateway.stop();
	}

	private String awaitCall() throws InterruptedException {
		return awaitCalls(1);
	}

	// the gateway's record of the Nth call
	private String awaitCalls(int calls) throws InterruptedException {
		for (int i = 0; i < 100 && gateway.getJournal().size() < calls; i++)
			Thread.sleep(100);
		Thread.sleep(300); // the app's thread hands the (empty) answer to processMsg
		host.settle();
		assertEquals(calls, gateway.getJournal().size());
		return gateway.getJournal().get(calls - 1);
	}

	// keys as an activation answer hands them (activation itself is stopped by blanks, see activation test)
	private void storeSessionKeys() throws Exception {
		byte[] enc = new byte[24], mac = new byte[24];
		for (int i = 0; i < 24; i++) {
			enc[i] = (byte) (i * 7 + 1);
			mac[i] = (byte) (i * 5 + 3);
		}
		new KeyBc(context).SaveBase64Key(Helper.encodeToBase64(enc) + "&" + Helper.encodeToBase64(mac) + "&09121234567");
	}

	private CommandRequestInfo balance() {
		CommandRequestInfo request = new CommandRequestInfo();
		request.Command = 101;
		request.Type = 8;
		request.CardNumber = "6037991123456789";
		request.Password = "1234";
		request.TrackingCode = CommandRequestInfo.getNewTrackingCode();
		return request;
	}

	@Test
	public void activationReachesTheGatewayAtTheUsersAddress() throws Exception {
		host.start(new Intent(context, GetMobileNumberActivity.class));
		host.type("mpan_number", "9121234567");
		host.type("national_id", "0012345678");
		host.type("serial_number", "1234567");
		host.click("submit");
		host.click("btnOK"); // confirm sending
		assertTrue(awaitCall().contains("not a well-formed SOAP envelope"));
		// no answer: the bank's default key stays (blank), no keys are stored
		assertEquals("", new KeyBc(context).GetEncKey());
		assertFalse(host.current() instanceof ResponseActivity);
	}

	@Test
	public void balanceAndTransferReachTheGatewayButNoAnswerComesBack() throws Exception {
		storeSessionKeys();
		Activity screen = host.start(new Intent(context, ServicesList.class));
		// what the password screen's submit does with the balance request, then with a transfer's inquiry
		CommandRequestInfo request = balance();
		BankInfo.NavigationFactory().sendCommandAndSwitch(screen, request, screen);
		assertTrue(awaitCalls(1).contains("not a well-formed SOAP envelope"));
		// the request's log row waits for its answer (result 100)
		LogInfo row = (LogInfo) new DataBaseHelper(context).getLogInfoDao().queryForEq("trackingcode", request.TrackingCode).get(0);
		assertEquals(100, row.getResult());
		CommandRequestInfo transfer = balance();
		transfer.Command = 106;
		transfer.Parameters = "6037990000000001#120000";
		BankInfo.NavigationFactory().sendCommandAndSwitch(host.current(), transfer, host.current());
		assertTrue(awaitCalls(2).contains("not a well-formed SOAP envelope"));
		assertFalse(host.current() instanceof ResponseActivity);
	}

	@Test
	public void historyResendsAPendingRow() throws Exception {
		storeSessionKeys();
		LogInfo pending = new LogInfo(balance(), null); // result 100: sent, no answer yet
		new DataBaseHelper(context).getLogInfoDao().create(pending);
		HistoryActivity history = (HistoryActivity) host.start(new Intent(context, HistoryActivity.class)
				.putExtra("", new ChooseHistoryFilters.ServiceSpinner("", new String[] { "0" })));
		ListView list = history.getListView();
		ContextMenuBuilder menu = new ContextMenuBuilder(history);
		history.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list, 1, 1)); // long press
		history.onContextItemSelected(menu.findItem(15)); // resend (tracking inquiry, command 46)
		assertTrue(awaitCall().contains("not a well-formed SOAP envelope"));
	}

	@Test
	public void unreadableAnswersAreDropped() throws Exception {
		storeSessionKeys();
		Activity screen = host.start(new Intent(context, ServicesList.class));
		INavigator navigator = BankInfo.NavigationFactory();
		navigator.sendCommandAndSwitch(screen, balance(), screen);
		awaitCall();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ShadowLog.clear();
		// not Base64, and an answer sealed with keys the app doesn't hold
		byte[] other = new byte[24];
		String sealed = "1|10|500|20240301101500|101";
		byte[] plain = sealed.getBytes(), mac = Helper.CreateEncMac(plain, Helper.byteToHex(other));
		byte[] enc = Helper.EncryptMessage(true, plain, Helper.byteToHex(other)), all = new byte[5 + enc.length];
		all[0] = 1;
		System.arraycopy(mac, 0, all, 1, 4);
		System.arraycopy(enc, 0, all, 5, enc.length);
		for (String answer : new String[] { "%%not base64%%", Helper.encodeToBase64(all) }) {
			assertEquals("", navigator.processMsg(screen, answer, ""));
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
		}
		long errors = ShadowLog.getLogs().stream().filter(l -> l.type == Log.ERROR).count();
		assertEquals(2, errors);
	}
}
