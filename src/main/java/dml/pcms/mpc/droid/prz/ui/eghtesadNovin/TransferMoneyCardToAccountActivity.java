/*
 * Card-to-account transfer screen with a prefilled source card field, an AccountText destination
 * and an amount field. A shared TransferCardFocusListener watches the account and amount fields.
 * On confirm, validateInputs reads and checks the fields and stores the account and amount in
 * instance fields. buildTransferParameters then turns them into the request parameters before
 * navigateTo moves on. applyFilters and the options menu work as in the other footer screens.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NumberTextWatcher;
import dml.pcms.mpc.droid.prz.sqlite.CardBinBc;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters;
import dml.pcms.mpc.droid.prz.ui.CommandList;
import dml.pcms.mpc.droid.prz.ui.ConfigurationsList;

import java.sql.SQLException;
import java.util.List;

public class TransferMoneyCardToAccountActivity extends ENFooterActivity implements View.OnClickListener {
	private AccountText accountText;
	private EditText cardNumberText;
	private EditText amountText;
	private Button confirmButton;
	private DataBaseHelper dbHelper;
	private String language;
	/**
	 * Written by validateInputs and read by buildTransferParameters, so the two must run in that
	 * order.
	 */
	String accountNumber = "", extraText = "", amount = "";
	/**
	 * Entries are used by position: 0, 1 and 4 are bundle keys, 2 is the applyFilters target, 3
	 * the command resource name, 5 the EN password, 6 the next screen and 7 the help resource.
	 */
	private static final String[] encodedStrings = (
			new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") }
	);	

	// Reverses the XOR obfuscation applied to the string table
	private static String decode(String value) {
		// Same scheme as the decoder in PublicDonationActivity, with its own five keys cycled by
		// index modulo 5.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 17;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 61;
				break;
			default:
				key = 48;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	public TransferMoneyCardToAccountActivity() {
		super(R.layout.transfermoneycardtoaccountactivity);
	}	

	/**
	 * Package-level forwarder to the private checkCardBin.
	 */
	static void runCardBinCheck(TransferMoneyCardToAccountActivity transferMoneyCardToAccount) {
		transferMoneyCardToAccount.checkCardBin();
	}
	
	/**
	 * Reads the account text; if that throws, a long invalid-account toast is shown.
	 */
	private void checkCardBin() {
		CardBinBc cardBinBC = new CardBinBc(TransferMoneyCardToAccountActivity.this);
		try{
			accountText.getText().toString();
		}catch(Exception e){
			Toast.makeText(TransferMoneyCardToAccountActivity.this, R.string.MSG_ERR_INVALID_ACCOUNT, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * If reading the account throws, a short toast is shown and accountNumber keeps the value
	 * validateInputs stored. The account number comes first, then the amount passed through
	 * getNumber, both converted to Latin digits.
	 */
	private String buildTransferParameters() {
		try{
			accountNumber =  accountText.getText();
		}catch(Exception ex){
			Toast.makeText(TransferMoneyCardToAccountActivity.this, R.string.MSG_ERR_INVALID_ACCOUNT, Toast.LENGTH_SHORT).show();
		}
		String param1 = Helper.getLatinDigits(accountNumber)+"";
		param1+=Helper.getLatinDigits(getNumber(amount))+"";
		String suffix = "";
		if(suffix.length() == 1) suffix += "";
		param1+=Helper.getLatinDigits("");
		param1+=Helper.getLatinDigits(suffix)+"";
		return param1;
	}

	/**
	 * Reloads the language from the first stored UserInfo row, then checks the fields. An empty
	 * account or amount throws an Exception whose message is the localized error. The catch below
	 * shows that message as a toast and returns false.
	 */
	private boolean validateInputs() {
		dbHelper = new DataBaseHelper(this);
		try {
			List<UserInfo> userInfos = dbHelper.getUserInfoDao().queryForAll();
			language = userInfos.get(0).getLanguage();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		boolean result = true;
		try {
			accountNumber = accountText.getText().toString();
			amount = amountText.getText().toString();
			if (accountNumber.length() == 0)
				throw new Exception(getString(R.string.MSG_DES_ACCOUNT_LENTGH_INVALIDE));
			if (amount.length() == 0)
				throw new Exception(getString(R.string.MSG_AMOUNT_LENTGH_INVALIDE));
			if (getRequestInfo().isCardMode()) {
				String cardNumber = cardNumberText.getText().toString();
			}
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}

	@Override
	protected void applyFilters(){
		byte type = getRequestInfo().Type;
		Bundle extras = new Bundle();
		// The command name is read as a resource in the user's language, and the one-entry spinner
		// presets the target screen to it.
		String commandName = getResourceName(encodedStrings[3], getUserInfo().getLanguage());
		extras.putSerializable(encodedStrings[4], new ChooseHistoryFilters.ServiceSpinner(commandName, new String[]{commandName}));
		extras.putSerializable(encodedStrings[0], type);
		extras.putSerializable(encodedStrings[1], (byte) 0);
		navigateTo(encodedStrings[2], extras);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		dbHelper = new DataBaseHelper(this);
		confirmButton = (Button) findViewById(R.id.btnOK);
		confirmButton.setOnClickListener(this);
		cardNumberText = (EditText) findViewById(R.id.txtSrcCard);
		// The source card field starts with the card number already held in the request info.
		cardNumberText.setText(getRequestInfo().CardNumber);
		accountText = (AccountText) findViewById(R.id.accountText);
		amountText = (EditText)findViewById(R.id.txtAmount);
		amountText.addTextChangedListener(new NumberTextWatcher(amountText));
		// One listener instance serves both the account and amount fields.
		TransferCardFocusListener focusListener = new TransferCardFocusListener(this);
		accountText.setOnFocusChangeListener(focusListener);
		amountText.setOnFocusChangeListener(focusListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Same menu as the donation screen: Home is listed first, and ids 1 and 2 drive
		// onOptionsItemSelected.
		menu.add(1, 1, 1, R.string.TITLE_SETTING).setIcon(R.drawable.settings);
		menu.add(1, 2, 0, R.string.TITLE_HOME).setIcon(R.drawable.arm);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		Intent intent = null;
		switch (item.getItemId()) {
		case 1:
			intent = new Intent(TransferMoneyCardToAccountActivity.this, ConfigurationsList.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(TransferMoneyCardToAccountActivity.this, CommandList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
			// Validation runs first because it fills accountNumber and amount; if it fails, the
			// request info is left untouched.
			boolean result = validateInputs();
		if(result){
			getRequestInfo().Parameters = buildTransferParameters();
			getRequestInfo().destinationType = "";
			// Only for the EN bank is the request password set to a fixed table entry before
			// navigating.
			if (Enumeration.eBankName.EN == MpcInfo.getBankName())
				getRequestInfo().Password =	encodedStrings[5];			
			navigateTo(encodedStrings[6]);
		}
	}
	
	@Override
	protected String getHelpResource() {
		return encodedStrings[7];
	}

}
