/*
 * Shows a list of extra services and turns a tap on an entry into a request setup plus navigation
 * to another screen. Entries come from buildServiceAdapter: the financial-info entry always
 * appears, and the accounts and cards entries appear only when MpcInfo reports eBankName.AGRI.
 * onListItemClick writes into the shared object returned by getRequestInfo before each navigateTo,
 * so the next screen reads what this one set. Screen targets, bundle keys and adapter keys all
 * come from the encodedStrings table, which the static initializer fills once when the class
 * loads.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eFINANCIALACCOUNTType;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

public class OtherServicesActivity extends BaseListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.other_services));
		setListAdapter(buildServiceAdapter());

	}

	/**
	 * The local ListAdapter is a helper that collects image and title pairs, and SimpleAdapter is
	 * what the ListView receives.
	 */
	private android.widget.ListAdapter buildServiceAdapter() {
		ListAdapter _adapter = new ListAdapter();
		_adapter.addImageValue(R.drawable.account, getString(R.string.other_services_financial_info));

		// With any other bank, the list holds only the financial-info entry, so the accounts and
		// cards branches in onListItemClick cannot be reached from a tap.
		if (MpcInfo.getBankName() == eBankName.AGRI) {
			_adapter.addImageValue(R.drawable.deposit, getString(R.string.my_accounts));


			_adapter.addImageValue(R.drawable.card, getString(R.string.my_cards));
		}
		// encodedStrings[0] and [1] must be the keys addImageValue stores under, or the image and
		// title cells of each row stay blank.
		return new SimpleAdapter(this, _adapter.getList(), getListLayout(),
				new String[] { encodedStrings[0], encodedStrings[1] }, new int[] {
				R.id.ItemImage, R.id.ItemTitle });
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		String _selectedValue = getSelectedString(l.getItemAtPosition(position)
				.toString());

		// These are three separate ifs, not else-if, so a value that ends with more than one
		// entry's title would set up and start more than one navigation in a row.
		if (_selectedValue.endsWith(getString(R.string.other_services_financial_info))) {
			getRequestInfo().Command = 98;
			getRequestInfo().Type = 12;
			navigateTo(encodedStrings[6]);
		}
		if (_selectedValue.endsWith(getString(R.string.my_accounts))) {
			// The shared request's AccountNumber and AccountTitle are cleared before the list
			// screen opens, so no earlier selection is carried into it.
			getRequestInfo().AccountNumber = "";
			getRequestInfo().AccountTitle = "";
			Bundle extras = new Bundle();
			// The account branch puts its byte under encodedStrings[5] and opens
			// encodedStrings[3]; the card branch below uses [4] and [2], so each target reads its
			// own key.
			extras.putByte(encodedStrings[5],
					eFINANCIALACCOUNTType.convertToByte(eFINANCIALACCOUNTType.ACCOUNT));
			navigateTo(encodedStrings[3], extras);

		}
		if (_selectedValue.endsWith(getString(R.string.my_cards))) {

			getRequestInfo().AccountNumber = "";
			getRequestInfo().AccountTitle = "";
			Bundle extras = new Bundle();
			extras.putByte(encodedStrings[4],
					eFINANCIALACCOUNTType.convertToByte(eFINANCIALACCOUNTType.CART));
			navigateTo(encodedStrings[2], extras);
		}

	}

	public String getSelectedString(String value) {
		String[] _value = value.split("");

		String Result = _value[_value.length - 1];
		Result = Result.substring(0, Result.length() - 1);

		return Result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is 1, so the settings item gets id 1 and order 1, and the home item gets id 2
		// and order 0, which lists it first.
		int base = Menu.FIRST;
		MenuItem settingItem = menu.add(base, base, base,
				R.string.setting_menu_title);
		settingItem.setIcon(R.drawable.setting);
		MenuItem backItem = menu.add(base, base + 1, base - 1,
				R.string.home_menu_title);
		backItem.setIcon(R.drawable.menu_backward_arrow);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The case labels 1 and 2 match the ids given in onCreateOptionsMenu; any other id goes to
		// the base class.
		switch (item.getItemId()) {
			case 1:
				startActivity(new Intent(OtherServicesActivity.this,
						ConfigurationsList.class));

				return true;

			case 2:
				Intent _newIntent = new Intent(this, CommandList.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, a CommandList instance already in the task is
				// brought forward and the activities above it, this one included, are finished.
				_newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(_newIntent);
				return true;
		}
		return super.onOptionsItemSelected(item);

	}
	
	/**
	 * Holds seven entries and is assigned only at the end of the static initializer, once every
	 * slot has been filled.
	 */
	private static final String[] encodedStrings;
	
	// Builds the string table; every character is XOR-ed with a repeating five-value key
	static {
		String[] decodedStrings = new String[7];
		int stringOrder = 0;
		String tempString = "";
		int state = -1;
		// Each pass decodes tempString and stores it in slot stringOrder, then the switch below
		// moves to the next slot: state -1 fills slot 0, states 0 to 4 fill slots 1 to 5, and
		// state 5 fills slot 6 and leaves the loop.
		mainloop: while (true) {
			char[] tempCharArray = tempString.toCharArray();
			int charCount = tempCharArray.length;
			int i = 0;
			// a one-character string is decoded before the length is checked
			boolean decodeFirst = charCount == 1;
			while (decodeFirst || i < charCount) {
				int key;
				// The key cycles with the character position, so position 7 gives 7 % 5 = 2 and
				// uses 108, and position 5 wraps back to 32.
				switch (i % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 17;
					break;
				}
				tempCharArray[i] = (char) (key ^ tempCharArray[i]);
				i += 1;
				decodeFirst = false;
			}

			// Interning makes an entry share one instance with any equal interned string.
			String decoded = new String(tempCharArray).intern();
			switch (state) {
			case 0:
				decodedStrings[stringOrder] = decoded;
				stringOrder = 2;
				tempString = "";
				state = 1;
				continue mainloop;
			case 1:
				decodedStrings[stringOrder] = decoded;
				stringOrder = 3;
				tempString = "";
				state = 2;
				continue mainloop;
			case 2:
				decodedStrings[stringOrder] = decoded;
				stringOrder = 4;
				tempString = "";
				state = 3;
				continue mainloop;
			case 3:
				decodedStrings[stringOrder] = decoded;
				stringOrder = 5;
				tempString = "";
				state = 4;
				continue mainloop;
			case 4:
				decodedStrings[stringOrder] = decoded;
				stringOrder = 6;
				tempString = "";
				state = 5;
				continue mainloop;
			case 5:
				decodedStrings[stringOrder] = decoded;
				encodedStrings = decodedStrings;
				break mainloop;
			default:
				decodedStrings[stringOrder] = decoded;
				stringOrder = 1;
				tempString = "";
				state = 0;
				continue mainloop;
			}
		}
	}
}
