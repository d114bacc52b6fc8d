/*
 * Collects a destination card or account number, an amount and a confirm number, checks them, and
 * on confirm joins them with the destination type into one parameter string that is stored on the
 * request info and passed to navigateTo. onCreate opens the database helper, loads saved accounts,
 * and sets labels, input type and list-button visibility by bank and by card or account mode. The
 * list button opens a context menu built from the saved accounts, and a picked entry fills the
 * destination field. The static lookupStrings table supplies keys, names and a charset used across
 * the methods.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eFINANCIALACCOUNTType;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.TicalAccountInfo;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ENFooterActivity;

import java.sql.SQLException;
import java.util.List;

public class TransferMoneyActivity extends ENFooterActivity implements OnClickListener{

	private EditText confirmNumberInput;
	private EditText amountInput;
	private EditText accountNumberInput;
	private Button confirmButton;
	private Button accountListButton;
	/**
	 * Both this field and accountInfoCache receive the DAO returned by
	 * dbHelper.getTicalAccountInfo() during onCreate.
	 */
	private Dao accountInfoDao;
	private Dao accountInfoCache;
	private TextView titleLabel;
	private TextView hintLabel;
	private DataBaseHelper dbHelper;
	/**
	 * Context menu item ids are indexes into this list, so onContextItemSelected relies on it
	 * being the same list that onCreateContextMenu last loaded.
	 */
	private List accountList;
	
	/**
	 * Distinct ids used both when adding the options items and as case labels in
	 * onOptionsItemSelected.
	 */
	private static final byte HELP_MENU_ITEM = (byte) (Menu.FIRST + 1);
	private static final byte SETTINGS_MENU_ITEM = (byte) Menu.FIRST;
	

	/**
	 * Hands the transfer_purse layout id to the ENFooterActivity constructor.
	 */
	public TransferMoneyActivity() {
		super(R.layout.transfer_purse);
	}
	
	/**
	 * Acts only when validateFields passes; buildTransferKey is called twice, but both calls read
	 * the same field contents, so Parameters and the navigation argument are equal strings.
	 */
	private OnClickListener createClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateFields()) {
					getRequestInfo().Parameters = buildTransferKey();
					navigateTo(buildTransferKey());
				}
			}
		};
	}

	/**
	 * Each check throws an Exception carrying a localized message; the first failure is caught
	 * below, shown as a short toast, and the method returns false. A non-numeric or
	 * out-of-int-range amount makes Integer.valueOf throw NumberFormatException, which reaches the
	 * same toast with its own message. For example, amount "0" parses to 0 and fails the "<= 0"
	 * check with enter_valid_amount.
	 */
	private boolean validateFields() {
		try {
			if (accountNumberInput.getText().length() == 0)
				throw new Exception(getRequestInfo().isCardMode() ? getString(R.string.please_enter_cart_number) : getString(R.string.please_enter_account_no));
			if (amountInput.getText().length() == 0)
				throw new Exception(getString(R.string.please_enter_amount));
			int amount = Integer.valueOf(amountInput.getText().toString());
			if (amount <= 0)
				throw new Exception(getString(R.string.enter_valid_amount));
			int accountNumberLength = accountNumberInput.getText().length();
			if (getRequestInfo().destinationType.equals("".toString()) || getRequestInfo().destinationType.equals("".toString())) {
				// For these destination types the number must have at least 24 characters, so a
				// 23-character entry is rejected with the sheba hint.
				if (accountNumberLength < 24)
					throw new Exception(  getString(R.string.toast_enter_valid_sheba_no) );
			}
			if((MpcInfo.getBankName() == eBankName.MASKAN || MpcInfo.getBankName() == eBankName.EN || MpcInfo.getBankName() == eBankName.POSTBANK) && getRequestInfo().isCardMode())
			{
				String confirmCardNumber = confirmNumberInput.getText().toString();
				String cardNumber = accountNumberInput.getText().toString();
				if (cardNumber.length() >= 8) {
					String bin1 = cardNumber.substring(0, 8);
				}
				if (confirmCardNumber.length() >= 8) {
					String bin2 = confirmCardNumber.substring(0, 8);
				}
			}
			// The confirm field is pre-filled in onCreate with the request's card or account
			// number, so this rejects a destination identical to that number.
			if (confirmNumberInput.getText().toString().equals(accountNumberInput.getText().toString()))
				throw new Exception(getString(R.string.enter_account_no_correct  ));
			
			return true;
		} catch (Exception ex) {
			Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	/**
	 * Concatenates, with no separator, an optional lookupStrings[1] prefix for the same
	 * destination types checked in validateFields, then the destination number, the amount text
	 * and the destination type.
	 */
	private String buildTransferKey() {
		String key = "";
		if (getRequestInfo().destinationType.equals("".toString()) || getRequestInfo().destinationType.equals("".toString())) {
			key = lookupStrings[1] +key +accountNumberInput.getText().toString() + "";
		} else
			key =key +accountNumberInput.getText().toString() + "";
		key =key +amountInput.getText().toString() + "";
		key =key +getRequestInfo().destinationType + "";
		return key;
	}

	/**
	 * Passes three values under lookupStrings keys: a service spinner whose label and only option
	 * are the localized resource named by lookupStrings[9], the request Type, and a zero byte. It
	 * then navigates to the target named by lookupStrings[6].
	 */
	@Override
	public void applyFilters() {
		byte serviceType = getRequestInfo().Type;
		Bundle filterBundle = new Bundle();
		String accont = getResourceName(lookupStrings[9], getUserInfo().getLanguage());
		filterBundle.putSerializable(lookupStrings[8], new ChooseHistoryFilters.ServiceSpinner(accont, new String[] { accont }));
		filterBundle.putSerializable(lookupStrings[5], serviceType);
		filterBundle.putSerializable(lookupStrings[7], (byte) 0);
		navigateTo(lookupStrings[6], filterBundle);
	}
	
	protected String getHelpResource() {
		return lookupStrings[0];
	}

	/**
	 * Passes the typed number as both of the first two string arguments; the account type is CART
	 * in card mode and ACCOUNT otherwise.
	 */
	public TicalAccountInfo getAccountInfo() {
		if (getRequestInfo().isCardMode())
			return new TicalAccountInfo(this, accountNumberInput.getText().toString(), accountNumberInput.getText().toString(), eFINANCIALACCOUNTType.CART);
		else
			return new TicalAccountInfo(this, accountNumberInput.getText().toString(), accountNumberInput.getText().toString(), eFINANCIALACCOUNTType.ACCOUNT);
	}

	/**
	 * Trims and base64-decodes the field, passes it to Helper.EncryptMessage with false as the
	 * first argument and the active bank's triple DES key, and builds a String using the charset
	 * named by lookupStrings[2]. Any exception is swallowed, so the result is then an empty
	 * String.
	 */
	public String getAccountNumber(Context context) {
		String accountNumber = "";
		try {
			accountNumber = new String(Helper.EncryptMessage(false, Helper.decodeFromBase64(accountNumberInput.getText().toString().trim()), BankSingleton.getActiveBank().getTripleDesKey(context)), lookupStrings[2]);
		} catch (Exception ex) {
		}
		return accountNumber;
	}

	/**
	 * Mirrors getAccountNumber with true as the first argument, base64-encoding the resulting
	 * bytes; any exception yields an empty String.
	 */
	public String getAccountNumberEncrypted(String accountNumber) {
		String accountNumberEncrypted = "";
		try {
			accountNumberEncrypted = Helper.encodeToBase64(Helper.EncryptMessage(true, accountNumber, BankSingleton.getActiveBank().getTripleDesKey(getBaseContext())));
		} catch (Exception ex) {
		}
		return accountNumberEncrypted;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A SQLException here is only printed, and setup continues with dbHelper, accountInfoDao
		// or accountList left unassigned from that point.
		try {
            dbHelper = new DataBaseHelper(this);
            accountInfoDao = dbHelper.getTicalAccountInfo();
            accountList = TicalAccountInfo.getList(this, eFINANCIALACCOUNTType.ACCOUNT);
		} catch (SQLException e) {
			e.printStackTrace();
		}
        setTitletypeFace();
        confirmButton = (Button) findViewById(R.id.next_button);
        confirmNumberInput = (EditText) findViewById(R.id.purse_confirm_number);
        accountNumberInput = (EditText) findViewById(R.id.purse_account_number);
        // The EN bank gets a phone-style keypad for the destination number.
        if(MpcInfo.getBankName() == eBankName.EN)
        {
            accountNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        amountInput = (EditText) findViewById(R.id.purse_amount);
        // Card mode pre-fills the confirm field with the request's card number; account mode sets
        // the title and hint labels and pre-fills it with the request's account number.
        if (getRequestInfo().isCardMode())
        {
            confirmNumberInput.setText(getRequestInfo().CardNumber);
        }
        else
        {
            titleLabel = (TextView) findViewById(R.id.purse_title_label);
            hintLabel = (TextView) findViewById(R.id.purse_confirm_number_label);
            if(MpcInfo.getBankName() == eBankName.EN)
                titleLabel.setText(getString(R.string.account_number));
            else
                titleLabel.setText(getString(R.string.recive_account_number));

            // The hint depends on the destination type and on whether the bank is AGRI, with
            // EN-specific and generic account hints as fallbacks.
            if(getRequestInfo().destinationType.equals("".toString()) && MpcInfo.getBankName().equals(eBankName.AGRI))
                hintLabel.setText(getString(R.string.toast_enter_valid_sheba_no_agri));
            else if(getRequestInfo().destinationType.equals("".toString()) && !MpcInfo.getBankName().equals(eBankName.AGRI))
                hintLabel.setText(getString(R.string.account_sheba_no) + lookupStrings[3]);
            else if(getRequestInfo().destinationType.equals("".toString()) && MpcInfo.getBankName().equals(eBankName.AGRI))
                hintLabel.setText(getString(R.string.toast_enter_valid_sheba_no_agri));
            else if(getRequestInfo().destinationType.equals("".toString()) && !MpcInfo.getBankName().equals(eBankName.AGRI))
                hintLabel.setText(getString(R.string.account_sheba_no) + lookupStrings[4]);
            else if(MpcInfo.getBankName() == eBankName.EN)
                hintLabel.setText(getString(R.string.enter_account_no_en));
            else
                hintLabel.setText(getString(R.string.enter_account_no));

            confirmNumberInput.setText(getRequestInfo().AccountNumber);
        }
		try {
            confirmButton.setOnClickListener(createClickListener());
            accountListButton = (Button) findViewById(R.id.purse_context_menu);
            // The activity's own onClick handles this button; it is shown only for AGRI and MASKAN
            // and hidden for every other bank.
            accountListButton.setOnClickListener(TransferMoneyActivity.this);
            if(MpcInfo.getBankName() == eBankName.AGRI)
            {
                accountListButton.setVisibility(View.VISIBLE);
                accountListButton.setOnClickListener(TransferMoneyActivity.this);
            } else if(MpcInfo.getBankName() == eBankName.MASKAN)
                accountListButton.setVisibility(View.VISIBLE);
            else
                accountListButton.setVisibility(View.GONE);
            accountInfoCache = dbHelper.getTicalAccountInfo();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registering on each click, before openContextMenu, makes sure onCreateContextMenu is invoked
	 * for the button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())  {
		case R.id.purse_context_menu:
			registerForContextMenu(accountListButton);
			openContextMenu(accountListButton);
			break;
		}
	}

	/**
	 * The item id is the list index assigned in onCreateContextMenu; the number shown comes from
	 * TicalAccountInfo.getAccountNumber(this).
	 */
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		TicalAccountInfo acc = (TicalAccountInfo) accountList.get(itemId);
		accountNumberInput.setText(acc.getAccountNumber(this));
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Reloads accountList each time so item ids match the list that onContextItemSelected indexes.
	 * An empty list gives a menu with only its header.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	int count = 0;
        menu.setHeaderTitle(getResources().getString(R.string.chose_bill_id));
        accountList = TicalAccountInfo.getList(this, eFINANCIALACCOUNTType.ACCOUNT);
        for(; count < accountList.size(); count++)
        {
            TicalAccountInfo inquiryBill = (TicalAccountInfo) accountList.get(count);
            menu.add(0, count, 0, inquiryBill.getTitle());
        }
    }
	
	/**
	 * Settings is added with order 1 and help with Menu.NONE; both use group 1.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, SETTINGS_MENU_ITEM, 1, R.string.settings).setIcon(R.drawable.seting);
		menu.add(1, HELP_MENU_ITEM, Menu.NONE, R.string.Help).setIcon(R.drawable.help);
		return true;
	}

	/**
	 * Help opens CommandList with FLAG_ACTIVITY_CLEAR_TOP and settings opens ConfigurationsList;
	 * any other id goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case HELP_MENU_ITEM:
			Intent helpActivity = new Intent(this, CommandList.class);
			helpActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(helpActivity);
			return true;
		case SETTINGS_MENU_ITEM:
			Intent settingsActivity = new Intent(this, ConfigurationsList.class);
			startActivity(settingsActivity);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
    /**
     * Filled once by the static initializer below. Indexes in use: 0 help resource, 1 key prefix,
     * 2 charset name, 3 and 4 hint suffixes, 5, 7 and 8 bundle keys, 6 navigation target, and 9
     * resource name.
     */
    private static final String[] lookupStrings;
    
    // Decodes the lookup strings; each character is XOR-ed with a key that repeats every five characters.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int mask;
                // The mask depends only on position % 5, so position 7 gives 7 % 5 = 2 and mask
                // 91.
                switch (position % 5) {
                    case 0:
                        mask = 47;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    default:
                        mask = 73;
                        break;
                }
                chars[position] = (char) (mask ^ chars[position]);
                position++;
            }
            // Interning makes equal decoded strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }
}
