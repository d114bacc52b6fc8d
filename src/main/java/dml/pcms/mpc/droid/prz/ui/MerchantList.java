/*
 * Lists the stored merchants below a fixed first "add" row, and turns taps and long presses into
 * add, edit or delete actions. createListAdapter rebuilds the rows from a fresh queryForAll on
 * each call: in onCreate, in onResume and after a delete. It keeps the fetched rows in merchants,
 * so a long-press position can be mapped back to a record. A long press stores that record in
 * selectedMerchant, sets the showcontex flag and opens an edit/delete dialog whose listeners reach
 * back through the static accessors. onListItemClick navigates only while showcontex is false, so
 * a tap does not also open a screen while that dialog is active.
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

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.MerchantInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <h1>
 * Merchant Setting List Activity
 * </h1>
 * <p>
 * <b>MerchantList</b> activity lists a user merchant ids.
 * </p>
 * 
 */
public class MerchantList extends BaseListActivity {

	private DataBaseHelper dbHelper;
	private Dao merchantDao;
	/**
	 * Replaced on every adapter rebuild. onCreateContextMenu reads it by list position minus two,
	 * so it must come from the same rebuild as the rows on screen.
	 */
	private List merchants;

	/**
	 * Null until the first long press on a merchant row. Edit and delete both dereference it, so
	 * they are reachable only after a long press has set it.
	 */
	private MerchantInfo selectedMerchant = null;

	/**
	 * Entries 0, 10 and 12 are navigateTo targets, entries 1, 9 and 11 are bundle keys, entry 2 is
	 * the column searched by id, and entries 3 to 8 are row map keys. The adapter binds only the
	 * fields named by entries 4 and 5.
	 */
	private static final String[] lookupKeys = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Decodes an obfuscated string constant by XOR-ing each character with a
	 * repeating five-value key.
	 */
	private static String decode(String s) {

		// This is the same position-mod-5 XOR scheme with its own keys, for example index 3 uses
		// key 3 and index 8 uses key 3 again.
		char[] chars = s.toCharArray();

		int index = 0;

		if (chars.length > 0) do {

			int key;

			switch (index % 5) {
			case 0:
				key = 122;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 110;
				break;
			}

			chars[index] = (char) (key ^ chars[index]);

			index++;

		} while (index < chars.length);

		return new String(chars).intern();

	}

	// Accessors for the context dialog listeners

	static MerchantInfo getSelectedMerchant(MerchantList list) {
		return list.selectedMerchant;
	}

	/**
	 * This only deletes the record. The caller must rebuild the adapter, as onContextItemSelected
	 * does, or the stale row stays visible and merchants stays out of step.
	 */
	static void removeMerchant(MerchantList list, MerchantInfo merchant) {
		list.deleteMerchant(merchant);
	}

	/**
	 * Returning the value it was given lets a listener set the flag inside an expression.
	 */
	static boolean setShowContext(MerchantList list, boolean showcontex) {
		list.showcontex = showcontex;
		return showcontex;
	}

	static ListAdapter buildListAdapter(MerchantList list) {
		return list.createListAdapter();
	}

	/**
	 * Builds the same bundle and target as context item 14, for the dialog's edit choice. It needs
	 * selectedMerchant to be non-null.
	 */
	static void editSelectedMerchant(MerchantList list) {
		Bundle b = new Bundle();
		b.putString(lookupKeys[1], list.selectedMerchant.getMerchantId());
		list.navigateTo(lookupKeys[0], b);
	}

	/**
	 * Delete selected Merchant Information from database
	 * 
	 * @param merchant
	 */
	private void deleteMerchant(MerchantInfo merchant) {

		try {
			// If the delete fails, the error is only printed and callers still refresh the list.
			merchantDao.delete(merchant);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Assign merchant information to list items and define an adapter for
	 * them
	 * 
	 */
	private ListAdapter createListAdapter() {

		HashMap<String, Object> map;
		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();

		// The add row is inserted before the query, so it is present even when the query fails or
		// returns no merchants.
		map = new HashMap<String, Object>();

		map.put(lookupKeys[7], getString(R.string.add_merchant));

		map.put(lookupKeys[3], R.drawable.list_item_add);

		mylist.add(map);

		try {

			// Re-querying on every call keeps merchants aligned with the rows just built.
			merchants = merchantDao.queryForAll();

			for (Iterator iterator = merchants.iterator(); iterator.hasNext();) {

				MerchantInfo element = (MerchantInfo) iterator.next();

				map = new HashMap<String, Object>();

				map.put(lookupKeys[6], element.getMerchantId());

				map.put(lookupKeys[8], R.drawable.list_item_card_mobile);

				mylist.add(map);

			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Only the fields named by entries 4 and 5 are shown, in the row's text and icon views.
		// getListLayout supplies the row layout.
		SimpleAdapter mSchedule = new SimpleAdapter(this, mylist, getListLayout(), new String[] { lookupKeys[4], lookupKeys[5] }, new int[] { R.id.item_command_text_tv, R.id.item_command_icon_iv });

		return mSchedule;

	}

	/**
	 * Return information of a merchant that matches input parameter
	 * 
	 * @param merchant
	 * @return MerchantInfo
	 */
	public MerchantInfo getSelectedMerchantInfo(String merchant) {

		MerchantInfo mMobile = null;
		try {

			QueryBuilder builder = merchantDao.queryBuilder();
			Where whereClause = builder.where();
			whereClause.eq(lookupKeys[2], merchant);

			PreparedQuery query = builder.prepare();
			// queryForFirst yields the first matching row or null. The method also returns null
			// when the query throws.
			mMobile = (MerchantInfo) merchantDao.queryForFirst(query);

		} catch (SQLException | RuntimeException e) { // also the blank (hidden) column name's IllegalArgumentException
			e.printStackTrace();
		}

		return mMobile;
	}

	/**
	 * Return selected item string without it's image string
	 * 
	 * @param item
	 * @return String
	 */
	public String getSelectedString(String item) {

		String[] array = item.split("");

		String cText = array[array.length - 1].substring(0, array[array.length - 1].length() - 1);

		return cText;

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Id 13 deletes the record and rebuilds the list at once. Id 14 opens the selected
		// merchant for editing.
		case 13:
			deleteMerchant(selectedMerchant);

			setListAdapter(createListAdapter());
			break;
		case 14:
			Bundle b = new Bundle();

			b.putString(lookupKeys[1], selectedMerchant.getMerchantId());

			navigateTo(lookupKeys[0], b);

			break;

		}

		return true;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitleTypeFaceWithText(getString(R.string.merchant));

		try {

			dbHelper = new DataBaseHelper(this);
			merchantDao = dbHelper.getMerchantInfoDao();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		setListAdapter(createListAdapter());

		// Without this registration a long press never reaches onCreateContextMenu.
		registerForContextMenu(getListView());

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Positions 0 and 1 open no dialog. Position 2 maps to merchants[0], position 3 to
		// merchants[1], and so on.
		if (info.position > 1) {

			selectedMerchant = (MerchantInfo) merchants.get(info.position - 2);

			showcontex = true;

			AlertDialog.Builder builder = new AlertDialog.Builder(MerchantList.this);

			builder.setTitle(selectedMerchant.getMerchantId());

			// The dialog lists edit before delete, and its listener gets this activity so it can
			// use the static accessors.
			builder.setItems(new CharSequence[] { getString(R.string.edit), getString(R.string.delete) }, new ContextMenuItemListener(this));

			builder.setOnCancelListener(new DialogCancelListener(MerchantList.this));

			AlertDialog dialog = builder.create();

			dialog.show();

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.FIRST, 1, 1, R.string.Configuration).setIcon(R.drawable.preference_icon);

		menu.add(Menu.FIRST, 2, 0, R.string.main_menu).setIcon(R.drawable.ic_menu_mark);

		return true;
	}

	/**
	 * React to item selection: add a merchant or open the selected merchant
	 * 
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		// The row's text is its HashMap's toString, which is then cut down by getSelectedString.
		String selected = l.getItemAtPosition(position).toString();

		selected = getSelectedString(selected);

		// The database lookup runs before the add-row check, even when the add branch returns
		// without using its result.
		MerchantInfo merchant = getSelectedMerchantInfo(selected);

		if (selected.endsWith(getString(R.string.add_merchant))) {

			Bundle b = new Bundle();

			// An empty id under entry 9 tells the target screen to start a new merchant.
			b.putString(lookupKeys[9], "");

			navigateTo(lookupKeys[10], b);

			return;

		}

		if (merchant == null) return; // the blank (hidden) column name finds no row
		// While showcontex is set, the long-press dialog owns the interaction, so the tap does not
		// navigate.
		if (!showcontex) {
			Bundle b = new Bundle();

			b.putString(lookupKeys[11], merchant.getMerchantId());

			navigateTo(lookupKeys[12], b);

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case 1:

			Intent myIntent1 = new Intent(this, ConfigurationsList.class);

			startActivity(myIntent1);
			return true;

		case 2:
			Intent myIntent2 = new Intent(this, CommandList.class);
			myIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent2);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Rebuilding on resume picks up merchants added or edited on another screen after
		// returning here.
		setListAdapter(createListAdapter());

	}

}
