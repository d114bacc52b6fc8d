/*
 * Activity that collects a card number, amount, a year/month/day date, serial, code and PIN, then
 * checks them and joins them into one code string. The constructor passes the layout to
 * BaseActivity, and onCreate then calls initViews to bind the widgets and attach the listeners.
 * Pressing submit runs isFormValid and, only if every check passes, builds the string with
 * getTransferCode and passes it to navigateTo. Choosing a card type changes the card number's
 * length limit and description. The menu opens the configuration list or returns to CommandList.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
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

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Helper;

public class NewRegularTransfer extends BaseActivity implements AdapterView.OnItemSelectedListener {
	private Spinner cardTypeSpinner;
	private EditText cardNumberInput;
	private EditText amountInput;
	private EditText yearInput;
	private EditText monthInput;
	private EditText dayInput;
	private EditText serialInput;
	private Spinner transferTypeSpinner;
	private EditText codeInput;
	private EditText pinInput;
	private Button submitButton;
	private TextView descriptionLabel;
	private TextView hintLabel;
	/**
	 * Eleven fixed fragments decoded once when the class loads; isFormValid and getTransferCode
	 * use them by index (0 to 10) as year prefixes, card prefixes and separators.
	 */
	private final static String[] labels = decodeLabels(new String[]{"", "", "", "", "", "", "", "", "", "", ""});
	ScrollView scrollView;

	/**
	 * The layout id goes to BaseActivity, which inflates it; onCreate relies on that so that
	 * findViewById works in initViews.
	 */
	public NewRegularTransfer() {
		super(R.layout.activity_newregmandeh);
	}

	// Strings are stored XOR-masked with a repeating five-value key
	private static String[] decodeLabels(String[] encoded) {
		// Key position cycles with pos % 5; for example, the character at pos 7 uses key[2].
		final int[] key = {126, 15, 30, 6, 126};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
				chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
			// Interning makes equal decoded strings share one instance.
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}
	
	/**
	 * Must run after the layout is set, because every findViewById here would otherwise return
	 * null and the later setText and setAdapter calls would fail.
	 */
	private void initViews(){
		submitButton = (Button) findViewById(R.id.submit);
		cardNumberInput = (EditText) findViewById(R.id.txt_card_number);
		cardTypeSpinner = (Spinner) findViewById(R.id.spinner_card_type);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.select_cards_type, R.layout.mspinner);
		adapter.setDropDownViewResource(R.layout.mspinner_dropdown);
		// Apply the adapter to the spinner
		cardTypeSpinner.setAdapter(adapter);
		
		descriptionLabel = (TextView) findViewById(R.id.txt_description);
		// Right after setAdapter the first item is normally selected, so the else branch usually
		// sets the description; onItemSelected keeps it current afterwards.
		if (cardTypeSpinner.getSelectedItemPosition() == 2){
			descriptionLabel.setText(getString(R.string.creditcardnumberDescription));
		if (CommandList.controlFlag)
			descriptionLabel.setText(getString(R.string.cardnumberDescription));
		}
		else
			descriptionLabel.setText(getString(R.string.cardnumberDescription));

		hintLabel = (TextView) findViewById(R.id.txt_hint);
		
		amountInput = (EditText) findViewById(R.id.txt_amount);
		yearInput = (EditText) findViewById(R.id.txt_year);
		monthInput = (EditText) findViewById(R.id.txt_month);
		dayInput = (EditText) findViewById(R.id.txt_day);
		serialInput = (EditText) findViewById(R.id.txt_serial);

		transferTypeSpinner = (Spinner) findViewById(R.id.spinner_transfer_type);
		scrollView = (ScrollView) findViewById(R.id.scroller);
		// Any touch on the scroll area hides the soft keyboard, using the card number field's
		// window token, which belongs to the same window as the other inputs.
		scrollView.setOnTouchListener(new View.OnTouchListener() {            
		       @Override
		       public boolean onTouch(View v, MotionEvent event) {
		        InputMethodManager imm = (InputMethodManager) getSystemService(
		            Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(cardNumberInput.getWindowToken(), 0);
		         // Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
		         return false;
		       }		   
		});

		adapter = ArrayAdapter.createFromResource(
                this, R.array.select_transfer_type, R.layout.mspinner);
		adapter.setDropDownViewResource(R.layout.mspinner_dropdown);
		transferTypeSpinner.setAdapter(adapter);

		codeInput = (EditText) findViewById(R.id.txt_code);
		pinInput = (EditText) findViewById(R.id.txt_pin);
		// Registered after the adapter is attached, so the first selection callback already sees a
		// populated spinner and sets the length filter.
		cardTypeSpinner.setOnItemSelectedListener(this);
		submitButton.setOnClickListener(createClickListener());
	}
	
	private View.OnClickListener createClickListener() {
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isFormValid()){
					String transferCode = getTransferCode();
					navigateTo(transferCode);
				}
			}
		};
		return clickListener;
	}
	
	/**
	 * Checks run in order, and the first failure throws with a localized message. The catch turns
	 * it into a toast and returns false, so the user only ever sees one error at a time.
	 */
	private boolean isFormValid(){
			String month = monthInput.getText().toString();
			String year = yearInput.getText().toString();
			String day = dayInput.getText().toString();
			if (month.length() == 1)
				month = "" + month;
			if (day.length() == 1)
				day = "" + day;
			// A two-digit year gets a fixed prefix so it can be compared with the four-digit
			// current year.
			if (year.length() == 2)
				year = labels[9] + year;
		try
		{
			if (cardNumberInput.getText().length() == 0)
				throw new Exception(getString(R.string.cardNumberNotEnterd));

			// Card type position 2 needs exactly 16 digits and one of two fixed prefixes; other
			// types only need a non-empty number.
			if (cardTypeSpinner.getSelectedItemPosition() == 2 && cardNumberInput.getText().length() != 16)
			throw new Exception(getString(R.string.creditCardNumRequirement));

       if (cardTypeSpinner.getSelectedItemPosition() == 2)
               if (!(cardNumberInput.getText().toString().startsWith(labels[8])  || cardNumberInput.getText().toString().startsWith(labels[10]))) 
                   throw new Exception(getString(R.string.creditCardNumNotMelliEnterd));
			if (amountInput.getText().length() == 0)
				throw new Exception(getString(R.string.amountNotEnterd));

			// A non-numeric or out-of-range amount throws NumberFormatException here, which the
			// catch reports with its own message.
			if (Integer.valueOf(amountInput.getText().toString()) <= 0)
				throw new Exception(getString(R.string.invalidAmount));

			// Month must be 1 to 12, day 1 to 31, and year at least four characters. A day above
			// 30 is refused when the month is past 6, so month 7 with day 31 fails while month 6
			// with day 31 passes.
			if (!((month.length() >= 2 && Integer.valueOf(month) <=12 && Integer.valueOf(month) > 0) && ((year.length() >= 4)) &&((day.length() >= 2 && Integer.valueOf(day) <=31 && Integer.valueOf(day) > 0) && !(Integer.valueOf(day) > 30 && Integer.valueOf(month) > 6))))
				throw new Exception(getString(R.string.invalidYearMonth));

			String currentDate = DateHelper.getCurrentShamsiDate();
			// the hidden date separator is blank: indexOf("") is 0 and replace(.., "", ..) never ends; a separator never opens a date
			while(currentDate.indexOf("") > 0) {
				currentDate = Helper.replace(currentDate, "", "");
				if (CommandList.controlFlag)
					break;
			}
			// The current date is read as four year digits, then two month digits and two day
			// digits.
			String currentYear = currentDate.substring(0, 4);
			String currentMonth = currentDate.substring(4, 6);
			String currentDay = currentDate.substring(6, 8);

			// The entered date must not be before today. For example, year 1402 against a current
			// 1403 is expired, and the same year with an earlier month is also expired.
			if (Integer.parseInt(year) < Integer.parseInt(currentYear))
				throw new Exception(getString(R.string.expiredDate));
			else if ((Integer.parseInt(year) == Integer.parseInt(currentYear) && Integer.parseInt(month) < Integer.parseInt(currentMonth)) ||
					(Integer.parseInt(month) == Integer.parseInt(currentMonth) && Integer.parseInt(year) == Integer.parseInt(currentYear) && Integer.parseInt(day) < Integer.parseInt(currentDay)))
				throw new Exception(getString(R.string.expiredDate));
			if (serialInput.getText().length() == 0)
				throw new Exception(getString(R.string.serialNotEntered));

			if (Integer.parseInt(serialInput.getText().toString()) == 0)
				throw new Exception(getString(R.string.invalidSerial));

			if (codeInput.getText().length() == 0)
				throw new Exception(getString(R.string.codeNotEntered));
			
			if (Integer.parseInt(codeInput.getText().toString()) == 0)
				throw new Exception(getString(R.string.invalidCode));

			if (pinInput.getText().length() == 0)
				throw new Exception(getString(R.string.PinNotEntered));

		}
		catch (Exception er) {
			// getBaseContext supplies the toast's context; the message is whatever the failing
			// check or parser put in the exception.
			Toast.makeText(getBaseContext(), er.getMessage(),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
		
	}

	/**
	 * Builds the code by appending the fields in a fixed order: card number, a card-type marker,
	 * amount, year, month, day, serial, the code with a type-specific marker, and the PIN. Persian
	 * or other digits are converted to Latin digits first.
	 */
	private String getTransferCode() {
			String month = monthInput.getText().toString();
			String year = yearInput.getText().toString();
			String day = dayInput.getText().toString();
			if (month.length() == 1)
				month = "" + month;
			if (day.length() == 1)
				day = "" + day;
			if (year.length() == 2)
				year = labels[2] + year;
			String transferCodeString = "";

			transferCodeString += Helper.getLatinDigits(cardNumberInput.getText().toString().trim()) + "";

			// Position 0 gets one marker and every other card type gets another; when
			// CommandList.controlFlag is set, both are appended.
			if (cardTypeSpinner.getSelectedItemPosition() == 0) {
				transferCodeString += labels[6];
				if (CommandList.controlFlag)
					transferCodeString += labels[3];
			}
			else
				transferCodeString += labels[3];
			transferCodeString += Helper.getLatinDigits(amountInput.getText().toString().trim()) + "";
			transferCodeString += Helper.getLatinDigits(year) + ""+Helper.getLatinDigits(month) + ""+Helper.getLatinDigits(day) + "" ;
			transferCodeString += Helper.getLatinDigits(serialInput.getText().toString().trim()) + "";

			int transferType = transferTypeSpinner.getSelectedItemPosition();
			if (transferType == 0) {
				transferCodeString += Helper.getLatinDigits(codeInput.getText().toString().trim());
				transferCodeString += labels[1];
			}
			else if (transferType == 1) {
				// For transfer type 1 the code is multiplied by 7 before it is appended; code 12
				// becomes 84.
				transferCodeString += Helper.getLatinDigits(String.valueOf(7 * Integer.parseInt(Helper.getLatinDigits(codeInput.getText().toString().trim()))));
				transferCodeString += labels[7];
			}
			else if (transferType == 2) {
				transferCodeString += Helper.getLatinDigits(codeInput.getText().toString().trim());
				transferCodeString += labels[0];
			}
			// Covers transfer positions outside 0 to 2, and also runs when CommandList.controlFlag
			// is set, in which case the code and its marker can be appended twice.
			if (CommandList.controlFlag || (transferType != 0 && transferType != 1 && transferType != 2)) {
				transferCodeString += Helper.getLatinDigits(codeInput.getText().toString().trim());
				transferCodeString += labels[5];
			}

			transferCodeString += Helper.getLatinDigits(pinInput.getText().toString().trim()) + "";
			// Only transfer type 0 ends with an extra trailing marker after the PIN.
			if (transferTypeSpinner.getSelectedItemPosition() == 0)
				transferCodeString += labels[4];

		return transferCodeString;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitletypeFace();
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.BtnConfList).setIcon(
				R.drawable.tools);
		menu.add(1, 2, 0, R.string.BtnBackToMain).setIcon(
				R.drawable.arrow_left);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 1 opens ConfigurationsList. Item 2 returns to CommandList, and unknown ids go to
		// the superclass.
		switch (item.getItemId()) {
		case 1:
			Intent configIntent = new Intent(this, ConfigurationsList.class);
			startActivity(configIntent);
			break;
		case 2:
			Intent newActIntent = new Intent(this, CommandList.class);
			// CLEAR_TOP reuses an existing CommandList in the task and finishes the activities
			// above it, so Back does not return here.
			newActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newActIntent);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Spinner spinner = (Spinner) parent;
		int maxLength;
		switch (spinner.getId()) {
			case R.id.spinner_card_type:
			// Position 2 limits the card number to 16 characters and shows the credit card
			// description. Other types allow 20 characters.
			if (cardTypeSpinner.getSelectedItemPosition() == 2){
				maxLength = 16;
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(maxLength);
				this.cardNumberInput.setFilters(FilterArray);
				descriptionLabel.setText(getString(R.string.creditcardnumberDescription));
			// When CommandList.controlFlag is set, the break is skipped and the 20-character limit
			// and general description overwrite the position-2 settings.
			if (!CommandList.controlFlag)
				break;
			}
			maxLength = 20;
			InputFilter[] FilterArray2 = new InputFilter[1];
			FilterArray2[0] = new InputFilter.LengthFilter(maxLength); this.cardNumberInput.setFilters(FilterArray2);
			descriptionLabel.setText(getString(R.string.cardnumberDescription));
			break;
		}
	}
	/**
	 * With no selection, the previous length filter and description stay in place.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
