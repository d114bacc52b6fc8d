/*
 * Shows a list of log choices and opens the screen linked to the row that is tapped. The list
 * always holds the operation error log row, plus one statement row whose kind depends on the
 * configured bank. A tap is matched by comparing the row's text with the same string resources
 * used to build the list. The match then decides which table entry to navigate to.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

public class ChooseLog extends BaseListActivity {
	private static final String[] stringTable;

	// Decodes the obfuscated string table (XOR with a repeating 5-value key).
	static {
		String[] source = new String[] { "", "", "", "", "" };
		String[] strings = new String[source.length];

		for (int index = 0; index < source.length; index++) {
			char[] ch = source[index].toCharArray();
			for (int pos = 0; pos < ch.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 101;
					break;
				}
				ch[pos] = (char) (key ^ ch[pos]);
			}
			strings[index] = new String(ch).intern();
		}

		stringTable = strings;
	}

	private String selected = null;

	/**
	 * Each row pairs an image with a description, mapped through the keys in entries 0 and 1 onto
	 * R.id.img and R.id.desc. For a bank other than MASKAN or EN, only the error log row appears.
	 */
	private android.widget.ListAdapter buildLogAdapter() {
		SimpleAdapter adapter = null;
		ListAdapter vector = new ListAdapter();

		vector.addImageValue(R.drawable.ic_credit_good,
				getString(R.string.operation_error_log));

		if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {
			vector.addImageValue(R.drawable.ic_download,
					getString(R.string.select_from_statement));
		} else if (MpcInfo.getBankName() == Enumeration.eBankName.EN)
			vector.addImageValue(R.drawable.ic_credit_cancel,
					getString(R.string.receive_statement));

		adapter = new SimpleAdapter(this, vector.getList(), getListLayout(),
				new String[] { stringTable[0], stringTable[1] }, new int[] { R.id.img,
						R.id.desc });
		return adapter;
	}

	/**
	 * Splits the row's string form, takes the last piece and drops its final character.
	 * onListItemClick compares the result with the row labels.
	 */
	public String getSelectedString(String string) {
		String[] arr1 = string.split("");
		String arr22 = (arr1)[arr1.length - 1];
		return (arr22).substring(0, (arr1[arr1.length - 1]).length()
				- 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleTypeFaceWithText(getString(R.string.SelectLog));
		setListAdapter(buildLogAdapter());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.mnu_Configuration).setIcon(
				R.drawable.ic_setting);
		menu.add(1, 2, 0, R.string.mnu_Home).setIcon(R.drawable.ic_home);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		String selected = getSelectedString(l.getItemAtPosition(position).toString());

		// Each match returns right after navigating, so a tap opens at most one screen. Text that
		// matches no label does nothing.
		if (selected.equals(getString(R.string.operation_error_log))) {
			navigateTo(stringTable[2]);
			return;
		}

		if (selected.equals(getString(R.string.select_from_statement))) {
			navigateTo(stringTable[3]);
			return;
		}

		if (selected.equals(getString(R.string.receive_statement))) {
			navigateTo(stringTable[4]);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status = true;
		Intent i;
		switch (item.getItemId()) {
		case 1:
			i = new Intent(this, ConfigurationsList.class);
			startActivity(i);
			// This screen closes itself after opening either menu target.
			finish();
			break;
		case 2:
			i = new Intent(this, CommandList.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		default:
			status = super.onOptionsItemSelected(item);
		}
		return status;
	}

}
