package dml.pcms.mpc.droid.prz.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.mobile.NavigateFactory;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.host.AppHost;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters;
import dml.pcms.mpc.droid.prz.ui.EvoucherLogsList;
import dml.pcms.mpc.droid.prz.ui.HistoryActivity;
import dml.pcms.mpc.droid.prz.ui.LogActivity;
import dml.pcms.mpc.droid.prz.ui.LogResponseEvoucher;
import dml.pcms.mpc.droid.prz.ui.LogsList;
import dml.pcms.mpc.droid.prz.ui.ResponseLastThreeBills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The log screens on stored rows: list, open, delete one and all, resend. The rows are stored through the DAO: LogBc
// can't store them (its hidden column names are blank); openings from the lists are stopped by blank extra keys, so
// the detail screens get the row as their intent carries it.
@RunWith(RobolectricTestRunner.class)
public class LogScreensTest {
	private static final String CARD = "6037991123456789";
	private Context context;
	private Dao<LogInfo, Integer> logs;
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		new UserBc(context);
		logs = new DataBaseHelper(context).getLogInfoDao();
		store(101, 10, "49500000", "1001");
		store(87, 10, "1111~2222~3333~4444~5555~6666~7777~8888", "1002");
		store(99, 10, "serial1~pin1~20000~14031230~ok", "1003");
		store(121, 10, "a~b~c~d", "1004");
		store(102, 100, "", "1005");
		BankInfo.navigator = NavigateFactory.createNavigator(); // what passing the login screen sets
		host = new AppHost(System.out);
	}

	private LogInfo store(int command, int result, String response, String tracking) throws Exception {
		CommandRequestInfo request = new CommandRequestInfo();
		request.Command = (byte) command;
		request.Type = 8;
		request.CardNumber = CARD;
		request.TrackingCode = tracking;
		request.Parameters = "6037990000000001#120000";
		LogInfo row = new LogInfo(request, null);
		row.setResult((byte) result);
		row.setResponse(response);
		row.setReceivedDate("20240301101500");
		logs.create(row);
		return row;
	}

	private int rows(Activity list) {
		ListView view = ((ListActivity) list).getListView();
		return view.getAdapter().getCount() - view.getHeaderViewsCount();
	}

	// what a long press on list row N (from 1, below the header) does: the screen builds its context menu
	private ContextMenu longPress(Activity list, int row) {
		ListView view = ((ListActivity) list).getListView();
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		list.onCreateContextMenu(menu, view, new AdapterView.AdapterContextMenuInfo(view, row, row));
		host.settle();
		return menu;
	}

	private Activity open(Class<? extends Activity> screen, java.io.Serializable extra) {
		Intent intent = new Intent(context, screen);
		if (extra != null)
			intent.putExtra("", extra); // the screens read their row under a blank hidden key
		return host.start(intent);
	}

	private String texts(Activity screen) {
		StringBuilder sb = new StringBuilder();
		collect(screen.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(android.view.View view, StringBuilder sb) {
		if (view instanceof TextView)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				collect(list.getAdapter().getView(i, null, list), sb);
		} else if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				collect(((android.view.ViewGroup) view).getChildAt(i), sb);
	}

	@Test
	public void listsShowTheStoredRows() throws Exception {
		assertEquals(5, rows(open(LogsList.class, null)));
		// the e-voucher charges (121) only
		assertEquals(1, rows(open(EvoucherLogsList.class, null)));
		// every service ("0" is the all-services entry the filters screen hands on)
		assertEquals(5, rows(open(HistoryActivity.class, new ChooseHistoryFilters.ServiceSpinner("", new String[] { "0" }))));
	}

	@Test
	public void detailScreensOpenARow() throws Exception {
		String balance = texts(open(LogActivity.class, logs.queryForEq("trackingcode", "1001").get(0)));
		assertTrue(balance, balance.contains("49500000") && balance.contains("6037 9911 2345 6789"));
		String bills = texts(open(ResponseLastThreeBills.class, logs.queryForEq("trackingcode", "1002").get(0)));
		assertTrue(bills, bills.contains(CARD) && bills.contains("10:15:00"));
		String voucher = texts(open(LogResponseEvoucher.class, logs.queryForEq("trackingcode", "1003").get(0)));
		assertTrue(voucher, voucher.contains(CARD) && voucher.contains("10:15:00"));
	}

	@Test
	public void logsListDeletesOneThenAll() throws Exception {
		Activity list = open(LogsList.class, null);
		longPress(list, 1);
		host.dialog("0"); // delete this one
		assertEquals(4, logs.countOf());
		assertEquals(4, rows(list));
		longPress(list, 1);
		host.dialog("1"); // delete all, then back to the menu
		assertEquals(0, logs.countOf());
	}

	@Test
	public void evoucherLogsDeleteOne() throws Exception {
		store(121, 10, "e~f~g~h", "1006");
		Activity list = open(EvoucherLogsList.class, null);
		longPress(list, 1);
		host.dialog("0");
		assertEquals(1, logs.queryForEq("command", (byte) 121).size());
		assertEquals(5, logs.countOf());
		host.pick(null, 1); // after the menu, a click opens the remaining row again
		assertTrue(host.current() != list);
	}

	@Test
	public void historyDeletesOne() throws Exception {
		Activity history = open(HistoryActivity.class, new ChooseHistoryFilters.ServiceSpinner("", new String[] { "0" }));
		// row 4 is the e-voucher charge (its menu offers delete only; resend is for pending rows)
		ContextMenu menu = longPress(history, 4);
		assertEquals(1, menu.size());
		history.onContextItemSelected(menu.findItem(11));
		assertEquals(0, logs.queryForEq("trackingcode", "1004").size());
		assertEquals(4, rows(history));
	}
}
