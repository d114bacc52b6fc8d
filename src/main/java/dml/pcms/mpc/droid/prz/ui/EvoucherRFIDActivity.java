/*
 * Lets the user pick a voucher serial from the stored SerialInfo rows (plus a final manual entry),
 * pick or type an amount, and submit. onCreate opens the database helper, fills both spinners and
 * registers this activity as their shared selection listener. Choosing the last serial entry
 * reveals the RFID label and input. Choosing an amount that does not parse as an integer reveals
 * the manual amount fields. Submit validates whichever fields are visible, stores command 124 and
 * "#"-joined parameters in the base request info, then calls navigateTo with the serial text;
 * itemCount ties the serial list size to the manual-entry position.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.SerialInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EvoucherRFIDActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Put in front of the number body, without its last digit, before the check digit is computed
	 * in isValidRfidChecksum.
	 */
	private final static String prefix = decode("");

	private Spinner serialSpinner;
	private Dao serialInfoDao;
	private List serialInfos;
	private DataBaseHelper dbHelper;
	private TextView rfidLabel;
	private EditText rfidInput;
	private Spinner amountSpinner;
	private TextView amountLabel;
	private TextView manualAmountLabel;
	private EditText manualAmountInput;
	/**
	 * Size of the serial spinner list including the manual entry; position itemCount - 1 is the
	 * manual entry, so this must be refreshed whenever the list is rebuilt.
	 */
	private int itemCount = 0;
	ScrollView scrollView;

	public EvoucherRFIDActivity() {
		super(R.layout.evouchers_rfid);
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		// Each character is XORed with one of five masks chosen by index mod 5, so index 7 uses
		// mask 127; running the result through the same masks again gives back the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 93;
				break;
			case 1:
				mask = 3;
				break;
			case 2:
				mask = 127;
				break;
			case 3:
				mask = 77;
				break;
			default:
				mask = 115;
				break;
			}
			chars[index] = (char) (mask ^ chars[index]);
		}
		// intern() returns the canonical instance, so equal results share one String object.
		return new String(chars).intern();
	}

	/**
	 * Only fills the request info returned by getRequestInfo; nothing here transmits it. From
	 * submit, userId is "rfid#amount", so serial "S1", RFID "123" and amount "50" give Parameters
	 * "S1#123#50#".
	 */
	private void sendRequest(String description, String userId) {
		getRequestInfo().Command = 124;
		String request;
		request = description + "#";// serial(Params[0])
		request += userId + "#";
		getRequestInfo().Parameters = request;// Params
		getRequestInfo().Informations = "";// Descriptions
	}

	private void setItemCount(int count) {
		itemCount = count;
	}

	private int getItemCount() {
		return itemCount;
	}

	private void setupAmountAdapter() {
		ArrayAdapter<CharSequence> amountAdapter;
		// Amount choices come from the R.array.amount resource, so entries that are not integers
		// there are what reveal the manual amount fields in updateVoucherAmount.
		amountAdapter = ArrayAdapter.createFromResource(this,
				R.array.amount,
				R.layout.spinner_layout);
		amountAdapter
				.setDropDownViewResource(R.layout.spinner_dropdown_layout);
		amountSpinner.setAdapter(amountAdapter);
	}

	/**
	 * Also binds rfidLabel and rfidInput, which toggleRfidFields, updateVoucherAmount and submit
	 * all read, so this must run before any selection event.
	 */
	public void addItemsOnSpinner() {
		serialSpinner = (Spinner) findViewById(R.id.serial_spinner);

		List<String> serialList = getSelectedRFIDSerialInfo();
		ArrayAdapter<String> serialAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_layout, serialList);
		serialAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
		serialSpinner.setAdapter(serialAdapter);
		rfidLabel = (TextView) findViewById(R.id.rfid_label);
		rfidInput = (EditText) findViewById(R.id.rfid_input);
	}

	/**
	 * The query result is kept in serialInfos. The manual label is appended last, so 3 stored rows
	 * give 4 entries, itemCount 4 and the manual entry at index 3. On SQLException the manual
	 * label is not appended and itemCount is the size of whatever was added.
	 */
	public List getSelectedRFIDSerialInfo() {
		List<String> serialNamesList = new ArrayList<String>();
		try {
			serialInfos = serialInfoDao.queryForAll();
			Iterator iterator = serialInfos.iterator();
			while (iterator.hasNext()) {
				serialNamesList.add(((SerialInfo) iterator.next()).getNumber());
			}

			serialNamesList.add(getString(R.string.manual_serial_label));

		} catch (SQLException e) {
			e.printStackTrace();
		}
		setItemCount(serialNamesList.size());
		return serialNamesList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();

		// Looked up outside the try so they are bound even if the database setup below throws.
		amountSpinner = (Spinner) findViewById(R.id.rfid_amount_spinner);
		amountLabel = (TextView) findViewById(R.id.rfid_amount_label);
		manualAmountLabel = (TextView) findViewById(R.id.manual_amount_label);
		manualAmountInput = (EditText) findViewById(R.id.manual_amount_input);

		// A SQLException from the helper or DAO is only printed, and the spinner setup that
		// follows it in the block is skipped.
		try {
			dbHelper = new DataBaseHelper(this);
			serialInfoDao = dbHelper.getSerialInfoDao();
			addItemsOnSpinner();
			setupAmountAdapter();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		scrollView = (ScrollView) findViewById(R.id.MainScrollView);
		// Hides the keyboard when a touch starts. Returning false leaves the event unconsumed so
		// the scroll view still scrolls.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					hideKeyboard();
					break;
				}
				return false;
			}
		});

		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(createClickListener());
		// Both spinners report to this activity; onItemSelected tells them apart by view id.
		serialSpinner.setOnItemSelectedListener(this);
		amountSpinner.setOnItemSelectedListener(this);
	}

	// Check digit over the prefixed number; 12-character numbers are accepted as is
	private boolean isValidRfidChecksum() {
		// A trimmed length of 12 is accepted before the digit-only check runs, so such input is
		// never checked at all.
		if (rfidInput.getText().toString().trim().length() == 12) {
			return true;
		}
		String rfidNumber = rfidInput.getText().toString().trim();
		if (!rfidNumber.matches("[0-9]+"))
			return false;
		// The last digit is the check digit; the rest, with the prefix in front, is the body it is
		// computed over.
		String NumberText = rfidNumber.substring(0, rfidNumber.length() - 1);
		NumberText = prefix + NumberText;
		int sum = 0;
		for (int i = 0; i < NumberText.length(); i++) {
			// Visits 0-based even indexes: that digit is doubled and the digits of the product are
			// summed, then the following digit is added as is. For a body of 1234: 1→2, +2 = 4;
			// 3→6, +4 = 14.
			if (((i + 1) % 2) != 0) {
				String s = String.valueOf(Integer.valueOf(String
						.valueOf(NumberText.charAt(i))) * 2);
				for (int m = 0; m < s.length(); m++) {
					sum += Integer.valueOf(String.valueOf(s.charAt(m)));
				}
				if ((i + 1) < NumberText.length()) {
					sum += Integer.valueOf(String.valueOf(NumberText
							.charAt(i + 1)));
				}
			}
		}

		// Distance up to the next multiple of ten strictly above sum, always 1 to 10; sum 14 gives
		// 6 and sum 20 gives 10.
		int checkDigit = (10 * (((sum / 10) + 1)) - sum);

		// A result of 10 (sum already a multiple of ten) becomes 0 so it compares with a single
		// digit.
		if ((checkDigit / 10) != 0) {
			checkDigit = 0;
		}

		rfidNumber = rfidInput.getText().toString().trim();
		return (checkDigit == Integer.valueOf(String.valueOf(rfidNumber
				.charAt(rfidNumber.length() - 1))));
	}

	/**
	 * Static forwarders that let other code in the package reach this activity's private fields
	 * and methods through an explicit instance.
	 */
	static EditText getManualAmountInput(EvoucherRFIDActivity activity) {
		return activity.manualAmountInput;
	}

	static Spinner getAmountSpinner(EvoucherRFIDActivity activity) {
		return activity.amountSpinner;
	}

	static TextView getRfidLabel(EvoucherRFIDActivity activity) {
		return activity.rfidLabel;
	}

	static EditText getRfidInput(EvoucherRFIDActivity activity) {
		return activity.rfidInput;
	}

	static Spinner getSerialSpinner(EvoucherRFIDActivity activity) {
		return activity.serialSpinner;
	}

	static boolean isValidRfidChecksum(EvoucherRFIDActivity activity) {
		return activity.isValidRfidChecksum();
	}

	static void sendRequest(EvoucherRFIDActivity activity, String description, String userId) {
		activity.sendRequest(description, userId);
	}

	static void navigate(EvoucherRFIDActivity activity, String target) {
		activity.navigateTo(target);
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so nothing is hidden when no view has
		// focus.
		if (getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				// With the RFID fields shown (manual serial), the amount must be non-blank and an
				// integer of at least 1, and the RFID must be non-blank with a valid check digit.
				// Otherwise, only a visible manual amount is checked. Each failure shows a toast
				// and returns before any request is built.
				String serial = serialSpinner.getSelectedItem().toString();
				String amount;
				String rfidNumber = rfidInput.getText().toString().trim();

				if (rfidLabel.getVisibility() == View.VISIBLE) {
					if (amountSpinner.getSelectedItem().toString().trim()
							.length() == 0) {
						Toast.makeText(getBaseContext(), getString(R.string.blank_rfid_amount_field),
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (rfidNumber.trim().length() == 0) {
						Toast.makeText(getBaseContext(), getString(R.string.blank_rfid_field),
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (!isValidRfidChecksum()) {
						Toast.makeText(getBaseContext(), getString(R.string.invalid_rfid),
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					try {
						// Integer.valueOf throws for non-numeric text, which gets the same message
						// as a value below 1; "0" and "abc" both fail.
						if (Integer.valueOf(amountSpinner.getSelectedItem()
								.toString()) < 1) {
							Toast.makeText(getBaseContext(), getString(R.string.invalid_rfid_amount),
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception ex) {
						Toast.makeText(getBaseContext(), getString(R.string.invalid_rfid_amount),
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					amount = amountSpinner.getSelectedItem().toString();	
				} else {

					if (manualAmountInput.getVisibility() == View.VISIBLE) {
						if (manualAmountInput.getText().toString().trim()
								.length() == 0) {
							Toast.makeText(getBaseContext(), getString(R.string.blank_manual_amount_field),
									Toast.LENGTH_SHORT).show();
							return;
						}
						
						try {
							if (Integer.valueOf(manualAmountInput.getText().toString()) < 1) {
								Toast.makeText(getBaseContext(), getString(R.string.invalid_rfid_amount),
										Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (Exception ex) {
							Toast.makeText(getBaseContext(), getString(R.string.invalid_rfid_amount),
									Toast.LENGTH_SHORT).show();
							return;
						}
						
						amount = manualAmountInput.getText().toString();	
					} else {
						// With neither the RFID nor the manual amount fields shown, the spinner
						// text is used without any check.
						amount = amountSpinner.getSelectedItem().toString();
					}
				}

				// rfidNumber is included even when the RFID field is hidden, so an empty field
				// gives "S1##50#".
				sendRequest(serial, rfidNumber + "#" + amount);
				navigateTo(serialSpinner.getSelectedItem().toString());
			}
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1 and 2 are what onOptionsItemSelected matches on; order values 1 and 0 place the
		// commands item first.
		menu.add(1, 1, 1, R.string.menu_configurations)
				.setIcon(R.drawable.icon_configs);
		menu.add(1, 2, 0, R.string.menu_commands).setIcon(
				R.drawable.icon_commands);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			Intent intentConfiguration = new Intent(this,
					ConfigurationsList.class);
			startActivity(intentConfiguration);
			break;
		case 2:
			Intent intentCommand = new Intent(this, CommandList.class);
			// CLEAR_TOP removes the activities above an existing CommandList in the task instead
			// of stacking another copy.
			intentCommand.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentCommand);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		Spinner parentSpinner;
		Spinner childSpinner;

		parentSpinner = (Spinner) parent;
		childSpinner = serialSpinner;

		if (parentSpinner.getId() == R.id.rfid_amount_spinner) {
			// Passes the serial spinner's current position so an amount change can still hide the
			// RFID fields when a stored serial is selected.
			updateVoucherAmount(
					(String) parent.getItemAtPosition(position),
					childSpinner.getSelectedItemPosition());
			return;
		}

		if (parentSpinner.getId() == R.id.serial_spinner) {
			toggleRfidFields(position);
			return;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	private void toggleRfidFields(int position) {
		// Each branch also checks the current visibility, so fields change only on a transition.
		// With itemCount 4, position 3 shows them and positions 0 to 2 hide them.
		if (getItemCount() - 1 == position && rfidLabel.getVisibility() == View.GONE
				&& rfidInput.getVisibility() == View.GONE) {
			rfidLabel.setVisibility(View.VISIBLE);
			rfidInput.setVisibility(View.VISIBLE);
		}

		if (getItemCount() - 1 != position && rfidLabel.getVisibility() == View.VISIBLE
				&& rfidInput.getVisibility() == View.VISIBLE) {
			rfidLabel.setVisibility(View.GONE);
			rfidInput.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the amount spinner's own selection rather than the amount argument. The RFID fields
	 * are hidden for a stored serial, the amount label and spinner are always shown, and manual
	 * amount fields appear only for a non-integer selection.
	 */
	public void updateVoucherAmount(String amount, int selectedSerialPosition) {
		if (getItemCount() - 1 != selectedSerialPosition && rfidLabel.getVisibility() == View.VISIBLE
				&& rfidInput.getVisibility() == View.VISIBLE) {
			rfidLabel.setVisibility(View.GONE);
			rfidInput.setVisibility(View.GONE);
		}

		amountLabel.setVisibility(View.VISIBLE);
		amountSpinner.setVisibility(View.VISIBLE);

		try {
			// The parsed value is discarded; only whether parsing throws matters. "100" hides the
			// manual fields, while a non-numeric entry shows them.
			Integer.valueOf(amountSpinner.getSelectedItem().toString());

			manualAmountLabel.setVisibility(View.GONE);
			manualAmountInput.setVisibility(View.GONE);
		} catch (Exception ex) {
			manualAmountLabel.setVisibility(View.VISIBLE);
			manualAmountInput.setVisibility(View.VISIBLE);
		}
	}
}
