/*
 * Shows the stored command logs as a list, newest first, each row with a status icon and a header
 * made of the command name and a formatted date. onCreate opens the database DAOs, closes the
 * screen when the log table is empty, and fills the list through createLogAdapter, which also
 * caches the user and the reversed log list that later handlers index into. A long press sets
 * selectedLog and the showcontex flag and shows a dialog whose choices depend on result code, bank
 * name and command. The chosen item then deletes one or all logs, copies part of a response, or
 * sends a tracking command. A plain tap opens a detail screen picked by response command and
 * result.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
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
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LogsList extends BaseListActivity {

	/**
	 * Twenty strings built once by the static block below; the rest of the class only reads them
	 * by index.
	 */
	private static final String[] lookupStrings;
	static {
		String[] decoded = new String[20];
		int decodedIndex = 0;
		int key = -1;
		String input = "";
		// Each pass XORs the current input with a key that cycles by character position, interns
		// it and stores it at decodedIndex. The key variable is a step counter: it starts at -1,
		// so the default branch fills slot 0, cases 0 to 17 fill slots 1 to 18, and case 18 fills
		// slot 19 and leaves the loop, so exactly 20 slots are written in order.
		decodeLoop: while (true) {
			char[] chars = input.toCharArray();
			// XOR with a repeating five-value key
			int i = 0;
			// A do-while would touch chars[0] even on empty input, so the length guard skips the
			// XOR then. The key is picked by i % 5, for example position 6 gives 6 % 5 = 1 and is
			// XORed with 71.
			if (chars.length != 0) do {
				switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 14);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 71);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 75);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 81);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 115);
				}
				i++;
			} while (i < chars.length);
			String stringValue = new String(chars).intern();
			switch (key) {
			case 0:
				decoded[decodedIndex] = stringValue;
				key = 1;
				input = "";
				decodedIndex = 2;
				break;
			case 1:
				decoded[decodedIndex] = stringValue;
				key = 2;
				input = "";
				decodedIndex = 3;
				break;
			case 2:
				decoded[decodedIndex] = stringValue;
				key = 3;
				input = "";
				decodedIndex = 4;
				break;
			case 3:
				decoded[decodedIndex] = stringValue;
				key = 4;
				input = "";
				decodedIndex = 5;
				break;
			case 4:
				decoded[decodedIndex] = stringValue;
				key = 5;
				input = "";
				decodedIndex = 6;
				break;
			case 5:
				decoded[decodedIndex] = stringValue;
				key = 6;
				input = "";
				decodedIndex = 7;
				break;
			case 6:
				decoded[decodedIndex] = stringValue;
				key = 7;
				input = "";
				decodedIndex = 8;
				break;
			case 7:
				decoded[decodedIndex] = stringValue;
				key = 8;
				input = "";
				decodedIndex = 9;
				break;
			case 8:
				decoded[decodedIndex] = stringValue;
				key = 9;
				input = "";
				decodedIndex = 10;
				break;
			case 9:
				decoded[decodedIndex] = stringValue;
				key = 10;
				input = "";
				decodedIndex = 11;
				break;
			case 10:
				decoded[decodedIndex] = stringValue;
				key = 11;
				input = "";
				decodedIndex = 12;
				break;
			case 11:
				decoded[decodedIndex] = stringValue;
				key = 12;
				input = "";
				decodedIndex = 13;
				break;
			case 12:
				decoded[decodedIndex] = stringValue;
				key = 13;
				input = "";
				decodedIndex = 14;
				break;
			case 13:
				decoded[decodedIndex] = stringValue;
				key = 14;
				input = "";
				decodedIndex = 15;
				break;
			case 14:
				decoded[decodedIndex] = stringValue;
				key = 15;
				input = "";
				decodedIndex = 16;
				break;
			case 15:
				decoded[decodedIndex] = stringValue;
				key = 16;
				input = "";
				decodedIndex = 17;
				break;
			case 16:
				decoded[decodedIndex] = stringValue;
				key = 17;
				input = "";
				decodedIndex = 18;
				break;
			case 17:
				decoded[decodedIndex] = stringValue;
				key = 18;
				input = "";
				decodedIndex = 19;
				break;
			case 18:
				decoded[decodedIndex] = stringValue;
				break decodeLoop;
			default:
				decoded[decodedIndex] = stringValue;
				key = 0;
				input = "";
				decodedIndex = 1;
				break;
			}
		}
		lookupStrings = decoded;
	}

	/**
	 * Set in onCreate; if opening them throws, the error is only printed and the DAOs stay null,
	 * so the later queries throw and are absorbed by the generic catches.
	 */
	private DataBaseHelper dbHelper;
	private Dao logDao;
	private Dao userDao;
	/**
	 * The first user row, read on each adapter build; its language drives every
	 * CommandRequestTranslator here.
	 */
	private UserInfo user;
	/**
	 * The reversed query result from the last adapter build; list positions, the context menu and
	 * delete-all all refer to this list.
	 */
	private List logs;
	/**
	 * Set by a long press and read by the context item handlers and the clipboard copy.
	 */
	private LogInfo selectedLog;
	private int iconId = 0;
	private byte status = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.LIST_VIEW_CHOOSE_LOG_ALL_LOG));
		try {
			dbHelper = new DataBaseHelper(this);
			logDao = dbHelper.getLogInfoDao();
			userDao = dbHelper.getUserInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			// finish only schedules closing, so the adapter is still built and the context menu
			// still registered below.
			if (logDao.queryForAll().size() == 0) {
				Toast.makeText(getBaseContext(), R.string.MSG_NODATA_TO_DISPLAY,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setListAdapter(createLogAdapter());
		registerForContextMenu(getListView());
	}

	private ListAdapter createLogAdapter() {
		List data = new ArrayList();
		try {
			CommandRequestTranslator crt = null;
			HashMap map = new HashMap();
			// With no user rows get(0) throws before any row is added, and the catch leaves the
			// adapter with an empty list.
			user = (UserInfo) userDao.queryForAll().get(0);
			crt = new CommandRequestTranslator(user.getLanguage());
			logs = logDao.queryForAll();
			// Reversing in place puts the last stored log first.
			Collections.reverse(logs);
			for (int index = 0; index < logs.size(); index++) {
				iconId = 0;
				map = new HashMap();
				LogInfo info = (LogInfo) logs.get(index);
				// Result 100 gives the pending icon, 10 the ok icon, and any other value, for
				// example 0, the error icon.
				if (info.getResult() == 100) {
					iconId = R.drawable.pending;
				} else {
					if (info.getResult() == 10) {
						iconId = R.drawable.ok;
					} else {
						iconId = R.drawable.error;
					}
				}
				// The one translator is reused for every row, so its command info must be set
				// before getCommandName is read.
				crt.setCommandInfo(info.getCommandRequestInfo());
				String tempDate = "";
				try {
					// An empty received date shows today's Shamsi date. For the three listed banks
					// at major version 5 or above the stored text is used unconverted; otherwise
					// text starting with lookupStrings[4] goes through getDate and any other text
					// through getDateWithoutConvert. A conversion failure also falls back to
					// today; a null date makes trim throw, so tempDate stays empty and the header
					// carries no date.
					if (info.getReceivedDate().trim().equals(""))
						tempDate = DateHelper.getCurrentShamsiDate();
					else {
						try {
							if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN
									|| MpcInfo.getBankName() == Enumeration.eBankName.EN
									|| MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK)
									&& MpcInfo.getVersionMajor() >= 5) {
								tempDate = DateHelper.getDateWithoutConvert(info
										.getReceivedDate());
							} else {
								if (info.getReceivedDate().startsWith(lookupStrings[4])) {
									tempDate = DateHelper.getDate(info
											.getReceivedDate());
								} else {
									tempDate = DateHelper
											.getDateWithoutConvert(info
													.getReceivedDate());
								}
							}
						} catch (Exception e) {
							// fall back to today's date when the stored date cannot be read
							try {
								tempDate = DateHelper.getCurrentShamsiDate();
							} catch (Exception ignored) {
							}
						}
					}
				} catch (Exception e) {
					// the entry is shown without a date
				}
				String headerTxt = crt.getCommandName();
				if (!tempDate.trim().equals(""))
					headerTxt += lookupStrings[5] + tempDate;
				// Each row map holds the header under lookupStrings[6] and the icon resource under
				// lookupStrings[7].
				map.put(lookupStrings[6], headerTxt);
				map.put(lookupStrings[7], iconId);
				data.add(map);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// SimpleAdapter pairs the from-keys with the view ids by position: lookupStrings[8] goes
		// to R.id.logBody and lookupStrings[3] goes to R.id.statusIcon.
		return new SimpleAdapter(this, data, getListLayout(), new String[] {
				lookupStrings[8], lookupStrings[3] }, new int[] { R.id.logBody,
				R.id.statusIcon });
	}

	/**
	 * Package-level static accessors expose private state and methods of a given LogsList; the
	 * three setters below all write the same showcontex flag.
	 */
	static void deleteLogOf(LogsList list, LogInfo log) {
		list.deleteLog(log);
	}

	static LogInfo getSelectedLog(LogsList list) {
		return list.selectedLog;
	}

	static ListAdapter createLogAdapterOf(LogsList list) {
		return list.createLogAdapter();
	}

	static Dao getLogDao(LogsList list) {
		return list.logDao;
	}

	static List getLogs(LogsList list) {
		return list.logs;
	}

	static void copyResponseOf(LogsList list) {
		list.copyResponseToClipboard();
	}

	static void setShowContext(LogsList list, boolean show) {
		list.showcontex = show;
	}

	static void setShowContextFlag(LogsList list, boolean show) {
		list.showcontex = show;
	}

	static void setShowContextState(LogsList list, boolean show) {
		list.showcontex = show;
	}

	/**
	 * Deletes one row only; a failure is printed and the shown list is not rebuilt here, so
	 * callers refresh the adapter themselves.
	 */
	private void deleteLog(LogInfo log) {
		try {
			logDao.delete(log);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// A negative position means no row, and returning leaves selectedLog and the flag
		// unchanged.
		if (info.position < 0)
			return;
		selectedLog = (LogInfo) logs.get(info.position - 1);
		// While this is set, onListItemClick returns before navigating.
		showcontex = true;
		CommandRequestTranslator crt = new CommandRequestTranslator(
				user.getLanguage());
		crt.setCommandInfo(selectedLog.getCommandRequestInfo());
		String tempDate = "";
		// An empty response date shows lookupStrings[2] and a date that fails to format shows
		// lookupStrings[1]. The bank and version test matches createLogAdapter but has no prefix
		// check. A null ResponseDateTime throws to the outer catch, leaving tempDate empty.
		try {
			if (selectedLog.getCommandResponseInfo().ResponseDateTime.trim()
					.equals(""))
				tempDate = lookupStrings[2];
			else {
				try {
					if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN
							|| MpcInfo.getBankName() == Enumeration.eBankName.EN
							|| MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK)
							&& MpcInfo.getVersionMajor() >= 5) {
						tempDate = DateHelper.getDateWithoutConvert(selectedLog
								.getCommandResponseInfo().ResponseDateTime);
					} else {
						tempDate = DateHelper
								.getDate(selectedLog.getCommandResponseInfo().ResponseDateTime);
					}
				} catch (Exception e) {
					tempDate = lookupStrings[1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String logHeader = crt.getCommandName() + lookupStrings[0] + tempDate;
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// Result 10 for this bank with command 121 adds a copy item, and result 100 for the other
		// bank adds a recheck item; anything else offers only delete and delete-all. Each branch
		// returns after showing, so only one dialog appears.
		if (selectedLog.getResult() == 10
				&& MpcInfo.getBankName() == Enumeration.eBankName.MASKAN
				&& selectedLog.getCommand() == 121) {
			dialog.setTitle(logHeader);
			dialog.setItems(new CharSequence[] { getString(R.string.TITLE_DELETE),
					getString(R.string.TITLE_DELETE_ALL), getString(R.string.TITLE_COPY_EVOUCHER) },
					new LogsDeleteClickListener(this));
			dialog.setOnCancelListener(new LogsFirstCancelListener(this));
			dialog.create().show();
			return;
		}
		if (selectedLog.getResult() == 100
				&& MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
			dialog.setTitle(logHeader);
			dialog.setItems(new CharSequence[] { getString(R.string.TITLE_DELETE),
					getString(R.string.TITLE_DELETE_ALL),
					getString(R.string.TITLE_RECHECK) },
					new LogsTrackingClickListener(this));
			dialog.setOnCancelListener(new LogsSecondCancelListener(this));
			dialog.create().show();
			return;
		}
		dialog.setTitle(logHeader);
		dialog.setItems(new CharSequence[] { getString(R.string.TITLE_DELETE),
				getString(R.string.TITLE_DELETE_ALL) }, new LogsDeleteDialogListener(this));
		dialog.setOnCancelListener(new LogsThirdCancelListener(this));
		dialog.create().show();
	}

	@SuppressWarnings("deprecation")
	private void copyResponseToClipboard() {
		int sdk = android.os.Build.VERSION.SDK_INT;
		String response = selectedLog.getResponse();
		// Splitting on '~' and reading tokens[3] needs at least four tokens, otherwise indexing
		// throws. An empty regex matches at the start, so replaceFirst prepends tokens[1]: for
		// "a~b~c~d" the copied text is "bd". A '$' or backslash in tokens[1] is read as
		// replacement syntax.
		String[] tokens = Strings.split(response, '~');
		String copyResult = tokens[3].replaceFirst("", tokens[1]);
		copyResult = copyResult.replaceFirst("", "");
		// Below Honeycomb only the text ClipboardManager exists; newer levels take a labelled
		// ClipData.
		if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(lookupStrings[18]);
			clipboard.setText(copyResult + "");
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(lookupStrings[16]);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText(lookupStrings[17], copyResult + "");
			clipboard.setPrimaryClip(clip);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Id 22 copies, 12 deletes every row in logs and then navigates to lookupStrings[19], 11
		// deletes the selected log, and 15 sends command 46 with the selected tracking code. Every
		// id returns true, marking the selection handled.
		switch (item.getItemId()) {
		case 22:
			copyResponseToClipboard();
			Toast.makeText(this, R.string.MSG_COPY_DONE, Toast.LENGTH_LONG).show();
			break;
		case 12:
			try {
				// Deletes the rows held in logs, which are those read at the last adapter build,
				// not a fresh query.
				logDao.delete(logs);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			setListAdapter(createLogAdapter());
			navigateTo(lookupStrings[19]);
			break;
		case 11:
			deleteLog(selectedLog);
			setListAdapter(createLogAdapter());
			break;
		case 15:
			getRequestInfo().TrackingCode = selectedLog.getTrackingCode();
			getRequestInfo().Command = 46;
			BankInfo.NavigationFactory().sendCommandAndSwitch(this,
					getRequestInfo(), getBaseContext());
			break;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.TITLE_SETTING)
				.setIcon(R.drawable.settings);
		// Home has order 0, so it is listed before Settings even though its id is 2.
		menu.add(1, 2, 0, R.string.TITLE_HOME)
				.setIcon(R.drawable.arm);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		Intent newIntent = null;
		switch (item.getItemId()) {
		case 1:
			newIntent = new Intent(this, ConfigurationsList.class);
			startActivity(newIntent);
			result = true;
			break;
		case 2:
			newIntent = new Intent(this, CommandList.class);
			// CLEAR_TOP returns to an existing CommandList instance and removes the activities
			// above it instead of stacking a new one.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try {
			// Uses the same position minus one index as the context menu.
			LogInfo log = (LogInfo) logs.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putSerializable(lookupStrings[9], log);
			bundle.putString(lookupStrings[10], user.getLanguage());
			String response = log.getResponse();
			String[] tokens = Strings.split(response, '~');

			// The bundle and tokens are built first, but no navigation happens while the context
			// flag is set.
			if (showcontex)
				return;
			// For commands 104, 88 and 87, result 10 with at least two tokens opens
			// lookupStrings[14], and any other result opens lookupStrings[11]. Command 99 under
			// this bank does the same with lookupStrings[12] and lookupStrings[15]. Result 10 with
			// a single token falls through: response "x" for command 104 opens lookupStrings[13].
			if (log.getCommandResponseInfo().Command == 104
					|| log.getCommandResponseInfo().Command == 88
					|| log.getCommandResponseInfo().Command == 87) {
				if (log.getResult() == 10
						&& tokens.length > 1) {
					navigateTo(lookupStrings[14], bundle);
					return;
				}
			}
			if (log.getCommandResponseInfo().Command == 104
					|| log.getCommandResponseInfo().Command == 88
					|| log.getCommandResponseInfo().Command == 87) {
				if (log.getResult() != 10) {
					navigateTo(lookupStrings[11], bundle);
					return;
				}
			}
			if (log.getCommandResponseInfo().Command == 99) {
				if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {
					if (log.getResult() == 10
							&& tokens.length > 1) {
						navigateTo(lookupStrings[12], bundle);
						return;
					}
				}
			}
			if (log.getCommandResponseInfo().Command == 99) {
				if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {
					if (log.getResult() != 10) {
						navigateTo(lookupStrings[15], bundle);
						return;
					}
				}
			}
			navigateTo(lookupStrings[13], bundle);
		} catch (Exception e) {
			// a log entry that cannot be opened is ignored
		}
	}
}
