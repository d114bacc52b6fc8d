/*
 * A money-transfer screen collects a destination card or account number, an amount and, for cards
 * that are not from the local bank, a reference code with an expiry month and year. Typing in the
 * card field or leaving it shows or hides those extra fields, and validateInput checks them only
 * while they are visible. The submit listener runs validateInput, then buildTransferKey, and
 * stores the key in the request's Parameters before moving to the next screen. The context-menu
 * button lists saved entries from TicalAccountInfo.getList, and picking one fills the card field.
 * Every screen name and bundle key comes from the labels table, which is filled once when the
 * class loads.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eFINANCIALACCOUNTType;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NumberTextWatcher;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.CardBinBc;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.TicalAccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ENFooterActivity;

import java.sql.SQLException;
import java.util.List;

/**
 * The footer base class receives this screen's layout through the constructor, so findViewById in
 * onCreate only works after super.onCreate has inflated it.
 */
public class TransferMoneyCardActivity extends ENFooterActivity implements
		View.OnClickListener {

	private EditText cardNumberInput, amountInput, referenceInput, yearInput,
			monthInput, sourceNumberInput;
	private Button submitButton, contextMenuButton;
	private String language;
	private DataBaseHelper dbHelper;
	private TextView extraLabel;
	private LinearLayout extraFieldsLayout;
	/**
	 * Both DAOs are assigned from dbHelper.getTicalAccountInfo() in onCreate.
	 */
	private Dao accountDao, cartAccountDao;
	/**
	 * Shared by onCreateContextMenu and onContextItemSelected: a menu item's id is its index in
	 * this list.
	 */
	private List<TicalAccountInfo> accountList;
	/**
	 * Defaults to ACCOUNT and is replaced in onCreate by the type sent in the intent extras; it
	 * chooses the context menu's header and list.
	 */
	private eFINANCIALACCOUNTType accountType = eFINANCIALACCOUNTType.ACCOUNT;

	public TransferMoneyCardActivity() {
		super(R.layout.transfer_money_card_activity);
	}

	/**
	 * A blank or whitespace-only card number hides the extra fields, a number that CardBinBc does
	 * not recognise as a local card shows them, and a local card hides them. INVISIBLE keeps their
	 * space in the layout.
	 */
	private void updateCardFieldsVisibility() {
		CardBinBc cardBIN = new CardBinBc(this);
		String cardNumber = cardNumberInput.getText().toString();
		if (cardNumber.trim().equals("")) {
			referenceInput.setVisibility(View.INVISIBLE);
			extraLabel.setVisibility(View.INVISIBLE);
			extraFieldsLayout.setVisibility(View.INVISIBLE);
		} else if (cardBIN.isLocalBankCard(cardNumber) == false) {
			referenceInput.setVisibility(View.VISIBLE);
			extraLabel.setVisibility(View.VISIBLE);
			extraFieldsLayout.setVisibility(View.VISIBLE);
		} else {
			referenceInput.setVisibility(View.INVISIBLE);
			extraLabel.setVisibility(View.INVISIBLE);
			extraFieldsLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Checks run in order and stop at the first failure, whose message is shown as a long toast.
	 * Any exception inside the try, including a NumberFormatException from Integer.valueOf on the
	 * amount or month, is caught there and false is returned.
	 */
	private boolean validateInput() {
		try {
			language = ((UserInfo) dbHelper.getUserInfoDao().queryForAll().get(0))
					.getLanguage();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			if (cardNumberInput.getText().length() == 0)
				throw new Exception(getString(R.string.CardNumberRequired));

			// Only card mode requires at least 16 characters, so a 15-character entry fails here
			// but passes in account mode.
			if (this.getRequestInfo().isCardMode() && cardNumberInput.getText().length() < 16) {
				throw new Exception(getString(R.string.CardNumberLengthIsTooShort));
			}
			if (amountInput.getText().length() == 0)
				throw new Exception(getString(R.string.AmountRequired));
			if (Integer.valueOf(amountInput.getText().toString()) <= 0)
				throw new Exception(getString(R.string.InvalidAmount));

			if(this.getRequestInfo().isCardMode())
			{
				String cardNumber = cardNumberInput.getText().toString();
				String sourceNumber = sourceNumberInput.getText().toString();
				if (cardNumber.length() >= 8)
					cardNumber = cardNumber.substring(0, 8);
				if (sourceNumber.length() >= 8) {
					sourceNumber = sourceNumber.substring(0, 8);
				}
		
				// The reference, month and year rules apply only when updateCardFieldsVisibility
				// has shown the extra fields, meaning a non-local card was entered.
				if (extraFieldsLayout.getVisibility() == View.VISIBLE) {
					String reference = referenceInput.getText().toString();
					if (reference.length() < 1 && reference.equals(""))
						throw new Exception(getString(R.string.ReferencCodeRequired));
				}
		
				if (extraFieldsLayout.getVisibility() == View.VISIBLE) {
					String month = monthInput.getText().toString();
					// A month such as "13" fails here. An empty month fails the length test first,
					// so Integer.valueOf is never reached for it.
					if (month.length() < 1 || Integer.valueOf(month) > 12 || month.equals("") )
						throw new Exception(getString(R.string.WrongMonth));
		
				}
				if (extraFieldsLayout.getVisibility() == View.VISIBLE) {
					String year = yearInput.getText().toString();
					String currentTime = DateHelper.getCurrentShamsiDate();
					// the hidden date separator is blank: indexOf("") is 0 and replace(.., "", ..) never ends; a separator never opens a date
					while (currentTime.indexOf("") > 0) {
						currentTime = Helper.replace(currentTime, "", "");
					}
					String cuurentYear = currentTime.substring(0, 4);
					String cuurentMont = currentTime.substring(4, 6);
					String cuurentDay = currentTime.substring(6, 8);
					// The entered month and year are compared with the current Shamsi date. For
					// example, with a current date of year 1400 and month 05, year "1400" with
					// month "03" is rejected.
					if (year.length() < 2
							&& Integer.parseInt(year) < Integer
									.parseInt(cuurentYear)
							|| (Integer.parseInt(year) == Integer
									.parseInt(cuurentYear) && Integer
									.parseInt(monthInput.getText().toString()) < Integer
									.parseInt(cuurentMont)))
						throw new Exception(getString(R.string.YearLessThanRequired));
				}
	
			}
			// This check applies in both card and account mode and compares the raw field texts.
			if (sourceNumberInput.getText().toString()
					.equals(cardNumberInput.getText().toString())) {
				throw new Exception(getString(R.string.SourceDestEqual));

			}
			return true;
		} catch (Exception ex) {

			Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG)
					.show();
			return false;

		}

	}

	/**
	 * The returned key is the destination digits, followed by the amount after getNumber, followed
	 * by the request's destinationType. The whole string is passed through Helper.getLatinDigits
	 * again so any digits left from destinationType come out Latin as well.
	 */
	private String buildTransferKey() {
		String transfrKey = "";

		transfrKey = TransferMoneyCardActivity.labels[0];
			if (new CardBinBc(this).isLocalBankCard(cardNumberInput.getText()
							.toString())) {
				transfrKey = TransferMoneyCardActivity.labels[1];
			} else {
				transfrKey = TransferMoneyCardActivity.labels[2];
			}
		transfrKey = Helper.getLatinDigits(cardNumberInput.getText().toString()) + "";
		transfrKey += Helper.getLatinDigits(getNumber(amountInput.getText()
						.toString())) + "";
		transfrKey += getRequestInfo().destinationType + "";

		transfrKey = Helper.getLatinDigits(transfrKey);
		return transfrKey;
	}

	@Override
	protected String getHelpResource() {
		// Card mode and account mode each get their own help resource.
		if (this.getRequestInfo().isCardMode()) {
			return labels[4];
		} else {
			return labels[5];
		}
	}

	@Override
	public void applyFilters() {
		// The bundle for the history screen holds a ServiceSpinner with a single entry resolved
		// for the user's language, this request's service type byte, and a zero byte.
		final byte ServiceType = this.getRequestInfo().Type;
		final Bundle b = new Bundle();
		ChooseHistoryFilters.ServiceSpinner ss = null;
		final String id = getResourceName(TransferMoneyCardActivity.labels[10], getUserInfo().getLanguage());
		ss = new ChooseHistoryFilters.ServiceSpinner(id, new String[] { id });
		b.putSerializable(TransferMoneyCardActivity.labels[11], ss);
		b.putSerializable(TransferMoneyCardActivity.labels[9], ServiceType);
		b.putSerializable(TransferMoneyCardActivity.labels[7], (byte) 0);
		navigateTo(TransferMoneyCardActivity.labels[8], b);
	}

	/**
	 * The field text is passed twice, and the type is CART in card mode and ACCOUNT otherwise.
	 */
	public TicalAccountInfo getAccountInfo() {
		if (this.getRequestInfo().isCardMode()) {
			return new TicalAccountInfo(this, cardNumberInput.getText().toString(),
					cardNumberInput.getText().toString(), eFINANCIALACCOUNTType.CART);
		} else {
			return new TicalAccountInfo(this, cardNumberInput.getText().toString(),
					cardNumberInput.getText().toString(), eFINANCIALACCOUNTType.ACCOUNT);
		}
		
	}

	
	/**
	 * The field text is Base64-decoded, passed through Helper.EncryptMessage with the false flag
	 * and the active bank's triple-DES key, then turned into a string using the charset named by
	 * labels[6]. Any exception leaves the result as an empty string.
	 */
	public String getAccountNumber(Context c){
		String accNo="";
		
		String cardNoEncrypt = "";
		try {
			cardNoEncrypt = (cardNumberInput.getText().toString().trim());
			byte[] cardNoByte = (Helper.decodeFromBase64(cardNoEncrypt));

			byte[] cardNoDecrypt = Helper.EncryptMessage(false, cardNoByte,
					BankSingleton.getActiveBank().getTripleDesKey(c));
			accNo = new String(cardNoDecrypt, TransferMoneyCardActivity.labels[6]);

		} catch (Exception e) {
		}
		return accNo;
		
		
	}
	
	private View.OnClickListener createSubmitListener() {
		return new View.OnClickListener() {

			public void onClick(View v) {
				if (validateInput()) {
					String message = null;

					makeMoneyTransfer(message, buildTransferKey(), getNumber(amountInput
							.getText().toString()), -2, true);

				}

			}
		};
	}

	// Puts the transfer into the request and goes on to the next screen
	private void makeMoneyTransfer(String message, String transferKey, String amount, int count, boolean forward) {
		// The next screen reads the transfer from the request object, so Parameters must be set
		// before navigateTo.
		getRequestInfo().Parameters = transferKey;
		navigateTo(this, labels[3], null, forward, 0);
	}

	// Hides the soft keyboard that the given field opened
	private void hide_my_keyboard(View view) {
		android.view.inputmethod.InputMethodManager inputMethodManager = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * This runs Helper.EncryptMessage with the true flag and the active bank's key, then
	 * Base64-encodes the result. Any failure returns an empty string.
	 */
	public String getAccountNumberEncrypted(final String card) {
		String encypted = "";
		try {
			encypted = Helper.encodeToBase64(Helper.EncryptMessage(true, card, BankSingleton
					.getActiveBank().getTripleDesKey(this.getBaseContext())));
		} catch (Exception ex) {
		}

		return encypted;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contextMenuButton:
			// The button is registered on each click so openContextMenu can build the menu through
			// onCreateContextMenu.
			registerForContextMenu(contextMenuButton);
			openContextMenu(contextMenuButton);
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		int index = item.getItemId();
		// The item id is the list index set by menu.add in onCreateContextMenu, so it points into
		// the list loaded when that menu was built.
		TicalAccountInfo ti = accountList.get(index);
		

		// Setting the text fires the card field's TextWatcher, which refreshes the visibility of
		// the extra fields.
		cardNumberInput.setText(ti.getAccountNumber(this));
		return super.onContextItemSelected(item);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle B = getIntent().getExtras();
		// The intent must carry the account-type byte under labels[12]; it sets which saved list
		// the context menu shows.
		accountType = eFINANCIALACCOUNTType.convert(B.getByte(TransferMoneyCardActivity.labels[12]));

		try {
			dbHelper = new DataBaseHelper(this);
			cartAccountDao = dbHelper.getTicalAccountInfo();

			// The CART list loaded here is replaced each time the context menu is built.
			accountList = TicalAccountInfo.getList(this,
					eFINANCIALACCOUNTType.CART);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		setTitletypeFace();

		submitButton = (Button) findViewById(R.id.btn_Ok);
		sourceNumberInput = (EditText) findViewById(R.id.et_source_number);
		cardNumberInput = (EditText) findViewById(R.id.et_card_number);
		amountInput = (EditText) findViewById(R.id.et_amount);
		// Only the EN bank formats the amount field as the user types.
		if (MpcInfo.getBankName() == eBankName.EN) {
			amountInput.addTextChangedListener(new NumberTextWatcher(
					amountInput));
		}
		// The source field starts with the request's card number, so validateInput can reject a
		// destination equal to it.
		sourceNumberInput.setText(this.getRequestInfo().CardNumber);
		extraLabel = (TextView) findViewById(R.id.TextView01);
		referenceInput = (EditText) findViewById(R.id.et_referenceCode);
		yearInput = (EditText) findViewById(R.id.et_year);
		monthInput = (EditText) findViewById(R.id.et_month);
		extraFieldsLayout = (LinearLayout) findViewById(R.id.relativeLayout1);

		submitButton.setOnClickListener(createSubmitListener());
		// Every edit of the card field re-runs the visibility rule, so the extra fields are shown
		// or hidden before the user submits.
		cardNumberInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				updateCardFieldsVisibility();
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});

		View.OnFocusChangeListener fListener = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the card field re-applies the visibility rule, and leaving any field
				// that uses this listener hides the keyboard.
				if (!hasFocus && v.getId() == cardNumberInput.getId())
					updateCardFieldsVisibility();

				if (!hasFocus)
					hide_my_keyboard(v);

			}
		};
		cardNumberInput.setOnFocusChangeListener(fListener);
		amountInput.setOnFocusChangeListener(fListener);
		referenceInput.setOnFocusChangeListener(fListener);
		yearInput.setOnFocusChangeListener(fListener);
		monthInput.setOnFocusChangeListener(fListener);

		contextMenuButton = (Button) findViewById(R.id.contextMenuButton);
		contextMenuButton.setOnClickListener(this);

		// The saved-list button is visible only for the AGRI and MASKAN banks and removed from the
		// layout for all others.
		if (MpcInfo.getBankName() == eBankName.AGRI) {
			contextMenuButton.setVisibility(View.VISIBLE);
			contextMenuButton.setOnClickListener(this);
		} else if (MpcInfo.getBankName() == eBankName.MASKAN) {
			contextMenuButton.setVisibility(View.VISIBLE);
		} else {
			contextMenuButton.setVisibility(View.GONE);
		}
		try {
			accountDao = dbHelper.getTicalAccountInfo();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo info) {
			// ACCOUNT and CART each set their own header, and any other type leaves the menu
			// without a title.
			if(accountType==eFINANCIALACCOUNTType.ACCOUNT){
				menu.setHeaderTitle(getResources().getString(
						R.string.transfer_card_accounts_list));
			}if(accountType==eFINANCIALACCOUNTType.CART){
				menu.setHeaderTitle(getResources().getString(
						R.string.transfer_card_other_cards_list));
			}
		
		// The list is reloaded for the current accountType every time the menu opens, keeping item
		// ids in step with onContextItemSelected.
		accountList = TicalAccountInfo.getList(this, accountType);
		for (int i = 0; i < accountList.size(); i++) {
				menu.add(0, i, 0, accountList.get(i).getTitle());
				}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.Settings).setIcon(
				R.drawable.btn_gear);
		menu.add(1, 2, 0, R.string.Main_Menu).setIcon(
				R.drawable.btn_home);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b;
		switch (item.getItemId()) {
		// Ids 1 and 2 match the items added in onCreateOptionsMenu. The main menu opens with
		// FLAG_ACTIVITY_CLEAR_TOP, and other ids go to the base class.
		case 1:
			startActivity(new Intent(this, ConfigurationsList.class));
			b = true;
			break;
		case 2:
			Intent i = new Intent(this, CommandList.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			b = true;
			break;
		default:

			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	/**
	 * Filled once by the static block before any instance can read it; indices 0 to 12 are used as
	 * screen names, bundle keys, a help resource and a charset name.
	 */
	private final static String[] labels;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			labels[i] = decode(encoded[i]);
		}
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		// The key cycles by position, so index 7 uses the key for 7 % 5 = 2, which is 50. XOR
		// undoes itself, so the same routine works in both directions. intern() returns the shared
		// canonical copy of each result.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 53;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
}
