/*
 * Shows the stored transaction log entries picked by the filters chosen in the previous screen,
 * and lets the user open one, delete entries, or send a status recheck for a pending one. onCreate
 * reads the filter values from the intent extras, opens the DAOs and asks createAdapter for the
 * rows; if there are none it shows a toast and finishes. createAdapter loads logs by card, by
 * account or all of them, then narrows them by result, type and command name in that order. The
 * logs, filtered, selectedLog and userInfo fields carry that result to the click and context menu
 * handlers, which index it by list position minus one.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseListActivity {
	private DataBaseHelper dbHelper;
	private Dao logInfoDao;
	private Dao userInfoDao;
	private UserInfo userInfo;
	/**
	 * Reassigned by createAdapter, first to the query result and then to each non-empty filter
	 * stage, and read by the click and context handlers.
	 */
	private List logs;
	private LogInfo[] logItems;
	/**
	 * Set by onCreateContextMenu and read by onContextItemSelected for delete and recheck.
	 */
	private LogInfo selectedLog;
	private int iconId = 0;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// When skipFallthrough is false each case stops at its own break; when it is true, case 11
		// runs on into 12 and 15, and case 12 runs on into 15.
		boolean skipFallthrough = CommandList.skipFallthrough;
		switch (item.getItemId()) {
		// Item 11 is the delete entry added in onCreateContextMenu; it removes only selectedLog
		// and rebuilds the adapter so the row disappears.
		case 11:
			deleteLog(selectedLog);
			this.setListAdapter(createAdapter());
			if (!skipFallthrough) {
				break;
			}
		case 12:
			try {
				logInfoDao.delete(logs);
			} catch (SQLException exception) {
				exception.printStackTrace();
			}
			this.setListAdapter(this.createAdapter());
			this.navigateTo(keys[11]);
			if (!skipFallthrough) {
				break;
			}
		// The recheck entry is offered only for result 100; it copies the tracking code into the
		// shared request info, sets command 46 and sends it through the bank navigation factory.
		case 15:
			this.getRequestInfo().TrackingCode = this.selectedLog.getTrackingCode();
			this.getRequestInfo().Command = 46;
			BankInfo.NavigationFactory().sendCommandAndSwitch(this, this.getRequestInfo(), this.getBaseContext());
			break;
		}
		return true;
	}

	/**
	 * SQL failures are printed and swallowed, so the caller rebuilds the adapter whether or not
	 * the row was removed.
	 */
	private void deleteLog(final LogInfo log) {
		try {
			this.logInfoDao.delete(log);

		} catch (final SQLException e) {
			e.printStackTrace();
		}

	}

	private ListAdapter createAdapter() {
		boolean skipFallthrough = CommandList.skipFallthrough;
		final List<Map<String, Object>> logItemList = new ArrayList<Map<String, Object>>();
		try {
			final HashMap<String, String> map = new HashMap<String, String>();
			CommandRequestTranslator translator;
			// The first stored user supplies the language; an empty user table throws, which the
			// catch below turns into an empty adapter.
			userInfo = (UserInfo) userInfoDao.queryForAll().get(0);
			translator = new CommandRequestTranslator(userInfo.getLanguage());
			// Type 8 filters on the card number and type 12 on the account number when that value
			// is non-empty; otherwise, and for any other type, every log is loaded.
			query: {
				if (getRequestInfo().Type == 8) {
					if (getRequestInfo().CardNumber != null
							&& !getRequestInfo().CardNumber.equals("")) {
						logs=logInfoDao.query(logInfoDao.queryBuilder().where().eq(keys[2],getRequestInfo().CardNumber)
								.prepare());
						if (!skipFallthrough){
							break query;
						}
					}
					logs = logInfoDao.queryForAll();
					if (!skipFallthrough){
						break query;
					}
				}
				if (getRequestInfo().Type == 12) {
					if (getRequestInfo().AccountNumber != null
							&& !getRequestInfo().AccountNumber.equals("")) {
						logs=logInfoDao.query(logInfoDao.queryBuilder().where().eq(keys[7],getRequestInfo().AccountNumber)
								.prepare());
						if (!skipFallthrough){
							break query;
						}
					}
					logs = logInfoDao.queryForAll();
					if (!skipFallthrough){
						break query;
					}
				}
				logs = logInfoDao.queryForAll();
			}
			// ======filtering==================
			if (typeFilter == 0) {
				filterByType = false;
			}
			if (resultFilter == 0) {
				filterByResult = false;
			}
			if (serviceFilter.getCodes().size() > 0
					&& serviceFilter.getCodes().get(0)
							.equals(translator.getCommandName((byte) 0))) {
				filterByCommand = false;
			}
			// The later reverse before building rows puts the list back in query order.
			Collections.reverse(logs);
			filtered = new ArrayList();
			LogInfo log;
			if (resultFilter == 11) {
				// filter 11 drops logs whose result is 10 or 100
				for (int i = 0; i < logs.size(); i++) {
					log=(LogInfo)logs.get(i);
					// A log with result 20 passes through the third clause, while 10 and 100 pass
					// only when the result filter is off.
					if (log.getResult()==resultFilter || !filterByResult
							|| (log.getResult() != 10 && log.getResult() != 100)) {
						filtered.add(log);
					}
					if (skipFallthrough) break;
				}
			}
			// Any other result value keeps only exact matches, e.g. filter 100 keeps pending
			// entries; with the result filter off every log passes.
			if (resultFilter != 11 || skipFallthrough) {
				int i = 0;
		        do {
					if (i >= logs.size()) break;
					log=(LogInfo)logs.get(i);
					if (log.getResult()==resultFilter || !filterByResult) {
						filtered.add(log);
					}
					i++;
		        } while (!skipFallthrough);
		    }
			// If the result stage matched nothing while active, the later stages are skipped and
			// filtered stays empty, so no rows are built; otherwise its matches replace logs.
			if (filtered.size() != 0 || filtered.size() == 0 && !filterByResult) {
				if (filtered.size() != 0) {
					logs = filtered;
				}
				filtered = new ArrayList();
				for (int i = 0;i<logs.size();i++ ) {
					log=(LogInfo)logs.get(i);
					if (log.getType()==typeFilter || !filterByType) {
						filtered.add(log);
					}
		            if (skipFallthrough) break;
		        }
				if (filtered.size() != 0 || filtered.size() == 0 && !filterByType) {
					if (filtered.size() != 0) {
						logs = filtered;
					}
					filtered = new ArrayList();
					for (int i = 0;i<logs.size();i++ ) {
						log=(LogInfo)logs.get(i);
						// The translator is pointed at each log's request so getCommandName
						// returns that log's name.
						translator.setCommandInfo(log.getCommandRequestInfo());
						Iterator codes = this.serviceFilter.getCodes().iterator();
						while (codes.hasNext()) {
							String command = (String) codes.next();
							// A log is added once for each matching code, or once for each code
							// when the command filter is off, so several codes can add the same
							// log more than once.
							if (translator.getCommandName().equals(command)|| !filterByCommand) {
								filtered.add(log);
							}
							if (skipFallthrough) break;
						}
						if (skipFallthrough) break;
					}
				}
			}
			// Rows are built only from a non-empty filtered list; logs is set to it so that click
			// positions line up with the rows.
			if (filtered.size() != 0) {
			logs=filtered;
			Collections.reverse(logs);
			for(int i = 0;i<logs.size();i++){
				final HashMap<String, Object> item = new HashMap<String, Object>();
				iconId = 0;
				log=(LogInfo)logs.get(i);
				// When skipFallthrough is false, result 100 gets the pending icon, 10 the ok icon
				// and anything else the error icon; when it is true every row gets the error icon.
				if (log.getResult() == 100 && !skipFallthrough)
					iconId = R.drawable.pending;
				else if (log.getResult() == 10 && !skipFallthrough)
					iconId = R.drawable.ok;
				else
					iconId = R.drawable.error;
				translator.setCommandInfo(log.getCommandRequestInfo());
				String commandName = "";
				commandName = translator.getCommandName();
				if (!"".trim().equals("")) {
					commandName = commandName + keys[3];
				}
				item.put(keys[6], commandName);
				item.put(keys[5], iconId);
				logItemList.add(item);
				if(skipFallthrough)break;
			}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

        final ListAdapter adapter = new SimpleAdapter(this, logItemList, getListLayout(), new String[] { keys[1], keys[4] },
				new int[] { R.id.title, R.id.icon });
		return adapter;
	}

	private byte typeFilter = 0;
	private ChooseHistoryFilters.ServiceSpinner serviceFilter = null;
	private String text = "";
	private byte resultFilter = 0;
	private boolean filterByType = true;
	private boolean filterByCommand = true;
	private boolean filterByResult = true;
	ArrayList filtered = null;

	protected void _onListItemClick(final ListView l, final View v,
			final int position, final long id) {

		// Any exception, including a bad index, is swallowed, so the click then does nothing.
		super.onListItemClick(l, v, position, id);
		try {
			if ((logItems.length != 0)) {
				final LogInfo log = logItems[position - 1];
				final Bundle bundle = new Bundle();
				bundle.putSerializable(keys[9], log);
				bundle.putString(keys[8], userInfo.getLanguage());
				navigateTo(keys[10], bundle);
			}
		} catch (final Exception e) {

		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.TITLE_SEARCH_RESULT));
		Bundle extras = getIntent().getExtras();
		// getExtras must be non-null; a missing byte extra reads as 0, which turns that filter off
		// in createAdapter.
		typeFilter = extras.getByte(keys[13]);
		serviceFilter = (ChooseHistoryFilters.ServiceSpinner) extras.get(keys[12]);
		resultFilter = extras.getByte(keys[14]);
		/* setting data base access */
		try {
			// A DAO failure is only printed; createAdapter then fails on the null DAO and returns
			// an empty adapter, so the activity finishes.
			dbHelper = new DataBaseHelper(this);
			logInfoDao = dbHelper.getLogInfoDao();
			userInfoDao = dbHelper.getUserInfoDao();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

        final ListAdapter adapter = createAdapter();
		// finish does not return early, so the adapter is still set below.
		if (adapter.getCount() == 0) {
			Toast.makeText(getBaseContext(), R.string.MSG_NODATA_TO_DISPLAY, 0)
					.show();
			this.finish();
		}

		this.setListAdapter(adapter);

		this.registerForContextMenu(getListView());
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		final AdapterView.AdapterContextMenuInfo i = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Position 0 gets no menu; other positions select the logs entry at position minus one.
		if (i.position != 0) {
			selectedLog = (LogInfo) logs.get(i.position - 1);
			final CommandRequestTranslator trans = new CommandRequestTranslator(
					userInfo.getLanguage());
			trans.setCommandInfo(selectedLog.getCommandRequestInfo());
			String m = "";
			try {
				// A blank response time shows today's date; for the three listed banks at major
				// version 5 or above the stored time is used without conversion, other cases go
				// through getDate, and a failure there also falls back to today.
				if (selectedLog.getCommandResponseInfo().ResponseDateTime.trim()
						.equals("")) {
					m = DateHelper.getCurrentShamsiDate();
				} else {
					try {
						m = (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN
								|| MpcInfo.getBankName() == Enumeration.eBankName.EN
								|| MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK)
								&& MpcInfo.getVersionMajor() >= 5 ? DateHelper
									.getDateWithoutConvert(selectedLog
											.getCommandResponseInfo().ResponseDateTime)
										: DateHelper.getDate(selectedLog
												.getCommandResponseInfo().ResponseDateTime);
					} catch (final Exception e) {
						m = DateHelper.getCurrentShamsiDate();
					}
				}

			} catch (final Exception e) {
				e.printStackTrace();
			}

			final String header = trans.getCommandName() + keys[0] + m;

			try {
				menu.setHeaderTitle(header);
				menu.add(0, 11, 1, getString(R.string.TITLE_DELETE));
				if (selectedLog.getResult() == 100){
					menu.add(0, 15, 2, getString(R.string.TITLE_RECHECK));
				}

			} catch (final Exception e) {
				throw e;
			}

			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Settings (id 1) and home (id 2) are handled in onOptionsItemSelected; home has order 0,
		// so it is listed first.
		final MenuItem settingsItem = menu.add(1,
				1, 1, R.string.TITLE_SETTING);
		settingsItem.setIcon(R.drawable.settings);
		final MenuItem exitItem = menu.add(1, 2, 0,
				R.string.TITLE_HOME);
		exitItem.setIcon(R.drawable.arm);
		return true;
	}

	@Override
	protected void onListItemClick(final ListView l, final View v,
			final int position, final long id) {

		super.onListItemClick(l, v, position, id);
		try {
			// Using filtered when it is non-empty keeps positions in step with the shown rows; if
			// filtered is still null because createAdapter failed early, the exception is
			// swallowed.
			if (filtered.size()!=0){
				logs=filtered;
			}
			final LogInfo log = (LogInfo) logs.get(position - 1);
			final Bundle bundle = new Bundle();
			bundle.putSerializable(keys[17], log);
			bundle.putString(keys[15], userInfo.getLanguage());
			navigateTo(keys[16], bundle);
		} catch (final Exception e) {

		}

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {
		case 1:
			final Intent configurationsActivity = new Intent(this,
					ConfigurationsList.class);
			startActivity(configurationsActivity);
			break;
		case 2:
			final Intent commands = new Intent(this, CommandList.class);
			// CLEAR_TOP returns to an existing CommandList instance and closes the activities
			// above it.
			commands.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(commands);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;

		}
		return result;
	}

	/**
	 * Holds the column, bundle and navigation strings, filled once by the static block before any
	 * instance uses them.
	 */
	private static final String[] keys;

	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		keys = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			keys[n] = decode(encoded[n]);
		}
	}

	// strings are stored XOR-scrambled with a rolling five-value mask
	private static String decode(final String value) {
		final char[] chars = value.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			// The mask depends on the index mod 5, so index 7 uses the case 2 mask; because XOR
			// undoes itself, the same pass both scrambles and unscrambles.
			switch (n % 5) {
			case 0:
				mask = 120;
				break;
			case 1:
				mask = 88;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 18;
				break;
			default:
				mask = 105;
				break;
			}
			chars[n] = (char) (mask ^ chars[n]);
		}
		// intern returns the pooled instance, so equal keys share one object.
		return new String(chars).intern();
	}
}
