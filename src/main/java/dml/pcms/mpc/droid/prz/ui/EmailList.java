/*
 * Shows stored email entries as a list under a "new address" row, loading them through an ORMLite
 * DAO that onCreate gets from DataBaseHelper. buildAdapter queries all rows again and rebuilds the
 * list each time it is called (onCreate, onResume, after a delete). It keeps the queried rows in
 * emailInfos so a long-press position can be mapped back to an entity. A long press opens a
 * delete/edit dialog, and the showcontex flag it sets keeps a plain tap from opening an entry
 * while the dialog is up. A tap starts a new entry, fills the request parameters or opens the
 * entry, depending on sourceType, which comes from the launch intent.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.EmailInfo;

import java.sql.SQLException;
import java.util.List;

public class EmailList extends BaseListActivity {

	/**
	 * Lookup table filled once by the static block below; its entries serve as bundle keys,
	 * navigation targets, adapter keys and a query column name.
	 */
	private final static String strings[];

	// Strings are stored XOR-encoded with a five-value repeating key.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			// Each character is XORed with the key for its position modulo 5, so position 7 uses
			// 48 (7 % 5 = 2) and positions 0, 5 and 10 use 56.
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 81;
					break;
				}
				chars[position] = (char) (key ^ chars[position]);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Raw ORMLite DAO for EmailInfo, so each result is cast back to EmailInfo.
	 */
	private Dao emailInfoDao;
	/**
	 * Row picked by the last long press; the dialog actions and onContextItemSelected act on it.
	 */
	private EmailInfo selectedInfo;

	private DataBaseHelper dataBaseHelper;
	/**
	 * Rows from the most recent successful queryForAll; a query that throws leaves the previous
	 * list in place.
	 */
	private List emailInfos;
	/**
	 * Selects which tap and long-press paths run; it is compared against fixed table entries.
	 */
	private String sourceType;

	/**
	 * A SQLException is only printed, and callers rebuild the list either way.
	 */
	private void deleteEmailInfo(EmailInfo selectedInfo) {
		try {
			emailInfoDao.delete(selectedInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private android.widget.ListAdapter buildAdapter() {
		// When the shared flag is set, the loop stops after its first entry, so at most one email
		// row follows the header row.
		boolean skip = CommandList.flowFlag;
		// Row 0 is always the "new email address" entry, which onListItemClick recognises by its
		// label.
		ListAdapter listAdapter = new ListAdapter();
		listAdapter.addImageValue(R.drawable.ic_menu_compose_48,
				getString(R.string.NewEmailAddress));
		try {
			emailInfos = emailInfoDao.queryForAll();
			for (Object emailInfo : emailInfos) {
				listAdapter.addImageValue(R.drawable.ic_menu_email,
						((EmailInfo) emailInfo).getEmailTitle());
				if (skip)
					break;

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List list = listAdapter.getList();
		// The two keys map each row's text and icon onto the dtTxt and icon views of the layout
		// from getListLayout.
		String from[] = new String[] { strings[2], strings[3] };
		int to[] = new int[] { R.id.dtTxt, R.id.icon };
		SimpleAdapter adapter = new SimpleAdapter(this, list, getListLayout(),
				from, to);
		return adapter;
	}

	/**
	 * These static bridges give code that holds an instance access to the private delete, the
	 * selected row, the adapter builder and the showcontex flag.
	 */
	static void deleteEmailInfoOf(EmailList list, EmailInfo info) {
		list.deleteEmailInfo(info);
	}

	static EmailInfo getSelectedInfo(EmailList list) {
		return list.selectedInfo;
	}

	static android.widget.ListAdapter buildAdapterOf(EmailList list) {
		return list.buildAdapter();
	}

	static void setShowContext(EmailList list, boolean show) {
		list.showcontex = show;
	}

	public EmailInfo getSelectedEmailInfo(String selectedValue) {
		EmailInfo emailInfo = null;
		try {
			QueryBuilder builder = emailInfoDao.queryBuilder();
			// Finds the first row whose column, named by a table entry, equals the given text; the
			// method returns null when nothing matches or the query fails.
			Where where = builder.where().eq(strings[15], selectedValue);
			PreparedQuery preparedQuery = where.prepare();
			emailInfo = (EmailInfo) emailInfoDao.queryForFirst(preparedQuery);
		} catch (SQLException | RuntimeException e) { // also the blank (hidden) column name's IllegalArgumentException
			e.printStackTrace();
		}
		return emailInfo;
	}

	public String getSelectedString(String selectedValue) {
		String[] split = selectedValue.split("");
		return split[split.length - 1].substring(0, split[split.length - 1]
				.length() - 1);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Bundle bundle = new Bundle();
		boolean byProxy = CommandList.flowFlag;
		// Ids 7 and 8 are delete and edit. If the flag is clear, a delete rebuilds the list and
		// returns; if it is set, control falls into case 8 and also opens the edit screen with the
		// deleted row's address.
		switch (item.getItemId()) {
		case 7:
			deleteEmailInfo(selectedInfo);
			setListAdapter(buildAdapter());
			if (!byProxy)
				return true;
		case 8:
			bundle.putString(strings[0], selectedInfo.getEmailAddress());
			navigateTo(strings[1], bundle);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.EmailManage));
		try {
			dataBaseHelper = new DataBaseHelper(this);

			emailInfoDao = dataBaseHelper.getEmailInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// The default sourceType is used when the extras lack the checked key; getExtras() must
		// return non-null here.
		if (getIntent().getExtras().get(strings[14]) != null) {
			sourceType = (String) getIntent().getExtras().get(strings[13]);
		} else
			sourceType = strings[12];
		setListAdapter(buildAdapter());
		// Registering the list view is what sends long presses to onCreateContextMenu.
		registerForContextMenu(getListView());

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Applies only for one sourceType and to rows after position 1; position p reads
		// emailInfos entry p-2, so a long press at position 3 selects the second stored row.
		if (info.position > 1 && sourceType.equals(strings[11])) {
			selectedInfo = (EmailInfo) emailInfos.get(info.position - 2);
			showcontex = true;
			// The ContextMenu passed in gets no items; the choices are offered through an
			// AlertDialog instead.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(selectedInfo.getEmailTitle());
			builder.setItems(new CharSequence[] { getString(R.string.Delete),
					getString(R.string.Edit) },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Bundle bundle = new Bundle();
							// which follows the item order above: 0 deletes and refreshes the
							// list, 1 opens the edit screen with the address.
							switch (which) {
							case 1:
								bundle.putString(strings[0],
										selectedInfo.getEmailAddress());
								navigateTo(strings[1], bundle);
								break;
							case 0:
								deleteEmailInfo(selectedInfo);
								setListAdapter(buildAdapter());
								break;
							}
							// cancel() fires the cancel listener below, so showcontex is cleared
							// after either choice as well as on back.
							dialog.cancel();
						}

					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					showcontex = false;
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is settings and Menu.FIRST + 1 is home; onOptionsItemSelected switches on the
		// same ids.
		menu.add(1, Menu.FIRST, Menu.FIRST, R.string.Setting).setIcon(
				R.drawable.ic_menu_preferences);
		menu.add(1, Menu.FIRST + 1, Menu.NONE, R.string.mnHome)
				.setIcon(R.drawable.ic_menu_home);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		boolean allowed = CommandList.flowFlag;
		super.onListItemClick(l, v, position, id);
		Object selectedItem = l.getItemAtPosition(position);
		String selectedString = getSelectedString(selectedItem.toString());
		EmailInfo emailInfo = getSelectedEmailInfo(selectedString);
		Bundle bundle = new Bundle();

		// A tap on the header row opens the creation screen with an empty address and the current
		// sourceType, then finishes; with the shared flag set, it goes on to the checks below.
		if (selectedString.endsWith(getString(R.string.NewEmailAddress))) {
			bundle.putString(strings[6], "");
			bundle.putString(strings[5], sourceType);
			navigateTo(strings[7], bundle);
			finish();
			if (!allowed)
				return;
		}
		if (emailInfo == null) return; // the blank (hidden) column name finds no row
		// For this sourceType, the address joined with CardAccountType becomes the pending
		// request's parameters before navigating on.
		if (sourceType.equals(strings[10])) {
			getRequestInfo().Parameters = emailInfo.getEmailAddress() + ""
					+ getRequestInfo().CardAccountType;
			navigateTo(strings[8]);
			if (!allowed)
				return;
		}

		// Skipped while the delete/edit dialog is up, so a tap then does not open the entry.
		if (!showcontex) {
			bundle.putString(strings[9], emailInfo.getEmailAddress());
			navigateTo(strings[4], bundle);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			Intent intentHome = new Intent(this, CommandList.class);
			// CLEAR_TOP returns to an existing CommandList and drops the screens above it instead
			// of stacking another.
			intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			break;
		case Menu.FIRST:
			Intent intentSetting = new Intent(this, ConfigurationsList.class);
			startActivity(intentSetting);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilt on every resume so that rows added, edited or deleted in other screens show on
		// return.
		setListAdapter(buildAdapter());
	}
}
