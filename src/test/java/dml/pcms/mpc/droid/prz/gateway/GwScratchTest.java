package dml.pcms.mpc.droid.prz.gateway;

import android.content.Context;
import android.content.Intent;

import dml.pcms.mpc.droid.gateway.GatewayStandIn;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.host.AppHost;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.sqlite.LogBc;
import dml.pcms.mpc.droid.prz.ui.GetMobileNumberActivity;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GwScratchTest {
	@Test
	public void activation() throws Exception {
		GatewayStandIn gw = new GatewayStandIn(0, true);
		gw.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(gw.trustingContext().getSocketFactory());
		Context context = RuntimeEnvironment.getApplication();
		UserBc user = new UserBc(context);
		user.setSMSSendType(Enumeration.eSendType.WebService);
		user.setURL("127.0.0.1:" + gw.getPort());
		dml.pcms.mpc.droid.banks.BankInfo.navigator = dml.pcms.mpc.droid.mobile.NavigateFactory.createNavigator();
		AppHost host = new AppHost(System.out);
		host.start(new Intent(context, GetMobileNumberActivity.class));
		host.print();
		host.type("mpan_number", "9121234567");
		host.type("national_id", "0012345678");
		host.type("serial_number", "1234567");
		host.click("submit");
		host.print();
		System.out.println("CMD " + ((dml.pcms.mpc.droid.prz.base.RequestInfoContainer) host.current()).getRequestInfo().Command + " params " + ((dml.pcms.mpc.droid.prz.base.RequestInfoContainer) host.current()).getRequestInfo().Parameters);
		host.click("btnOK");
		host.print();
		for (int i = 0; i < 20 && gw.getJournal().isEmpty(); i++) Thread.sleep(200);
		Thread.sleep(1000);
		host.idle(1000);
		host.print();
		System.out.println("JOURNAL " + gw.getJournal());
		System.out.println("KEYS " + new KeyBc(context).GetEncKey() + " mobile " + new KeyBc(context).getMobileNumber());
		gw.stop();
	}

	@Test
	public void answer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		KeyBc keyBc = new KeyBc(context);
		byte[] e = new byte[24], m = new byte[24];
		for (int i = 0; i < 24; i++) { e[i] = (byte) (i * 7 + 1); m[i] = (byte) (i * 5 + 3); }
		keyBc.SaveBase64Key(dml.pcms.mpc.droid.prz.common.Helper.encodeToBase64(e) + "&" + dml.pcms.mpc.droid.prz.common.Helper.encodeToBase64(m) + "&09121234567");
		dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper helper = new dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper(context);
		dml.pcms.mpc.droid.prz.CommandRequestInfo req = new dml.pcms.mpc.droid.prz.CommandRequestInfo();
		req.Command = 101; req.Type = 8; req.CardNumber = "6037991123456789"; req.Password = "1234"; req.TrackingCode = "1700000000001";
		helper.getLogInfoDao().create(new dml.pcms.mpc.droid.prz.sqlite.LogInfo(req, null));
		String answer = "1700000000001|10|49500000~49500000|20240101120000|101";
		java.lang.reflect.Method seal = GatewayStandIn.class.getDeclaredMethod("seal", String.class, String[].class, boolean.class);
		seal.setAccessible(true);
		String sealed = (String) seal.invoke(null, answer, new String[] { keyBc.GetEncKey(), keyBc.GetMacKey() }, true);
		dml.pcms.mpc.droid.banks.BankInfo.navigator = dml.pcms.mpc.droid.mobile.NavigateFactory.createNavigator();
		AppHost host = new AppHost(System.out);
		host.start(new Intent(context, dml.pcms.mpc.droid.prz.ui.ServicesList.class));
		dml.pcms.mpc.droid.mobile.INavigator nav = dml.pcms.mpc.droid.banks.BankInfo.NavigationFactory();
		GatewayStandIn gw = new GatewayStandIn(0, true);
		gw.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(gw.trustingContext().getSocketFactory());
		UserBc user = new UserBc(context);
		user.setSMSSendType(Enumeration.eSendType.WebService);
		user.setURL("127.0.0.1:" + gw.getPort());
		nav.sendCommandAndSwitch(host.current(), req.clone(), host.current());
		Thread.sleep(2000);
		host.settle();
		host.print();
		String r = nav.processMsg(host.current(), sealed, "");
		System.out.println("PROCESSMSG -> " + r);
		host.settle();
		host.print();
		for (Object o : helper.getLogInfoDao().queryForAll()) { dml.pcms.mpc.droid.prz.sqlite.LogInfo li = (dml.pcms.mpc.droid.prz.sqlite.LogInfo) o; System.out.println("ROW " + li.TrackingCode + " " + li.Command + " " + li.Result + " [" + li.Response + "] " + li.receivedDate); }
	}
}
