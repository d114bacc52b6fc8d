/*
 * List screen with two password entries. onCreate loads every UserInfo row and builds a two-row
 * SimpleAdapter with a pin icon and a title on each row. A click recovers the title from the
 * item's string form. Change-password navigates only when the first user has a password, and
 * otherwise shows a toast. Password-setting navigates with a bundle, and flowFlag decides whether
 * a click goes on through the later checks.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.List;

public class PasswordManagementActivity extends BaseListActivity {
	
	private static final String[] strings;
	/**
	 * Filled by buildMenuAdapter. It stays null if the query throws, and onListItemClick would
	 * then fail on get(0).
	 */
	List userInfoList = null;

	private ListAdapter buildMenuAdapter() {
		final dml.pcms.mpc.droid.prz.ui.ListAdapter listAdapter = new dml.pcms.mpc.droid.prz.ui.ListAdapter();
		DataBaseHelper	dbHelper = new DataBaseHelper(getBaseContext());
		try {
			userInfoList = dbHelper.getUserInfoDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		listAdapter.addImageValue(R.drawable.pin, getString(R.string.TITLE_PASSWORD_SETTING));
		listAdapter.addImageValue(R.drawable.pin, getString(R.string.TITLE_CHANGE_PASSWORD));

		// The from-keys strings[5] and strings[4] must match the map keys in listAdapter.getList()
		// for the label and icon to be filled.
		final SimpleAdapter simpleAdapter = new SimpleAdapter(this, listAdapter.getList(), getListLayout(), new String[] {
				strings[5], strings[4] }, new int[] {
				R.id.label, R.id.icon });
		return simpleAdapter;
	}
	/**
	 * Takes the last piece of the split and drops its final character. An empty last piece makes
	 * substring(0, -1) throw StringIndexOutOfBoundsException.
	 */
	public String getSelectedString(final String s) {
		final String[] split = s.split("");
		final String string = split[split.length - 1];
		return string.substring(0, string.length() - 1);
	}
	
	/**
	 * Resets the request's text fields to empty strings and Command to 0.
	 */
	public void clearRequestInfo(){
		getRequestInfo().CardNumber = "";
		getRequestInfo().AccountNumber = "";
		getRequestInfo().Parameters = "";
		getRequestInfo().Command = 0;
		getRequestInfo().Informations = "";
		getRequestInfo().Password = "";
		getRequestInfo().TrackingCode = "";
	}


	@Override
	protected void onCreate(final Bundle state) {
		super.onCreate(state);
		setTitleTypeFaceWithText(getString(R.string.EN_BANK_LOGO_MAIN_ACTIVITY));
		this.setListAdapter(this.buildMenuAdapter());
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {
		final boolean flowFlag = ENFooterActivity.flowFlag;
		// The item's toString is the map's text form, so the title is recovered from it rather
		// than read by key.
		final String selectedItem = this.getSelectedString(l.getAdapter().getItem(position).toString());
		
		// endsWith compares against the localized title, so matching works in any language whose
		// title ends the item string.
		if (selectedItem.endsWith(getString(R.string.TITLE_CHANGE_PASSWORD))) {
			// With a password set and flowFlag false, it navigates and returns. With flowFlag true
			// it also falls through to the toast and then to the setting check.
			if (((UserInfo) userInfoList.get(0)).getPass() != null) {
				this.navigateTo(strings[1]);
				if (!flowFlag) {
					return;
				}
			}
			Toast.makeText(this, R.string.MSG_CHANGE_PASSWORD_DISABLED, 0).show();
			if (!flowFlag) {
				return;
			}
		}
		if (selectedItem.endsWith(getString(R.string.TITLE_PASSWORD_SETTING))) {
			final Bundle bundle = new Bundle();
			// The bundle carries strings[0] under key strings[2] to the strings[3] screen.
			bundle.putString(strings[2], strings[0]);
			this.navigateTo(strings[3], bundle);
		}
	}
	static {
		// Six entries, built once at class load: 1 and 3 are screen names, 2 is a bundle key with
		// 0 as its value, and 4 and 5 are adapter keys.
		strings = new String[] {
				decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("")
		};
	}

	// Decodes a string constant stored in obfuscated form.
	private static String decode(final String encoded) {
		// Same scheme as the other decoders with a different key cycle; for example, index 4 falls
		// to the default case, so key 18.
		final char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length > 0)
		do {
			final int key;
			switch (index % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 18;
					break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
