/*
 * Collects a card or account number to pay from, checks it, and offers to save it before moving to
 * the next screen. The request's payment-card mode picks the title, the validation rules, the
 * dialog wording and whether a CardInfo or AccountInfo row is written. A separate card-mode flag
 * picks which navigation helper runs, and both helpers pass the request's tracking code.
 * Duplicates are found by encrypting the entered number with the active bank's Triple DES key,
 * Base64-encoding it and querying rows of type 2, the type the save methods write. onCreate
 * creates the DAOs that the click path uses.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.AccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.List;

public class PaymentCardActivity extends BaseActivity {
	/////////////////////////////////////////
	// Members
	private DataBaseHelper databaseHelper;
	private Dao<CardInfo, Integer> cardInfoDao;
	/**
	 * Left null when onCreate cannot create it.
	 */
	Dao<AccountInfo, Integer> accountInfoDao;
	// Views
	private TextView titleView12; 	private EditText cardNumberInput;
	private Button submitButton;

	// Constants
	private static final String[] cardColumnNames = new String[] { 
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")};
	/////////////////////////////////////////
	// Reverses the XOR obfuscation of a stored string
	private static String decode(String encoded)
	{
		// Same per-position XOR transform as in PaymentActivity, but with a different five-key
		// cycle.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 97;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 32;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}
	/////////////////////////////////////////
	public PaymentCardActivity()
	{
		super(R.layout.activity_payment_card_view);
	}
	/////////////////////////////////////////
	void openCardScreen(String message)
	{
		navigateTo(message);
	}
	/////////////////////////////////////////
	boolean checkInput()
	{
		return validateInput();
	}
	/////////////////////////////////////////
	private OnClickListener createClickListener() {
		class PaymentCardButtonListener implements OnClickListener {

			@Override
			public void onClick(View v) {

				// If validation fails it has already shown a toast, so no dialog appears.
				if (checkInput()) {
					AlertDialog.Builder ad = new AlertDialog.Builder(
							PaymentCardActivity.this);
					
					// requestType is 0 in payment-card mode and 1 otherwise; it selects the
					// dialog's title and message below.
					final int requestType = getRequestInfo().isPaymentCardMode() ? 0
							: 1;
					
					ad.setTitle(getTitle(requestType));
					ad.setMessage(getMessage(requestType));
										
					class SaveClickListener implements DialogInterface.OnClickListener
					{
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							
							// The choice of what to save uses isPaymentCardMode, but the
							// navigation below uses isCardMode.
							if(getRequestInfo().isPaymentCardMode())
								saveCardFromActivity();
							else
								saveAccountFromActivity();
							
							if (getRequestInfo().isCardMode()) 
								openCardScreen(getRequestInfo().TrackingCode);
							else
								openAccountScreen(getRequestInfo().TrackingCode);
							
							
						}

						
					}
					
					class DoNotSaveClickListener implements DialogInterface.OnClickListener
					{
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Declining to save skips the database write and navigates exactly as
							// saving would.
							if (getRequestInfo().isCardMode()) 
									openCardScreen(getRequestInfo().TrackingCode);
							else
								openAccountScreen(getRequestInfo().TrackingCode);

						}

						
					}
					
					
					ad.setPositiveButton(getString(R.string.Yes),  new SaveClickListener());
					ad.setNegativeButton(getString(R.string.No),
							new DoNotSaveClickListener());
					ad.show();
					
				}
			}

			/**
			 * Returns a resource id, which AlertDialog.Builder.setTitle accepts directly.
			 */
			private int getTitle(final int requestType) {
				return (requestType == 0 ? R.string.Msg_73
						: R.string.Msg_72);
			}

			private String getMessage(final int requestType) {
				return (requestType == 0 ? getString(R.string.Msg_75)
						: getString(R.string.Msg_74));
			}


		}
		return new PaymentCardButtonListener();
	}
	/////////////////////////////////////////
	EditText getCardNumberField()
	{
		return cardNumberInput;
	}
	/////////////////////////////////////////
	void openAccountScreen(String message)
	{
		navigateTo(message);
	}
	/////////////////////////////////////////
	private void saveCardInfo() {
		try {
			// The entered number is stored as both title and card number. CVV2 and expiry are left
			// empty, and type 2 matches the duplicate query in isAlreadyRegistered.
			CardInfo cardInfo = new CardInfo();
			
			cardInfo.setTitle(cardNumberInput.getText().toString());
			cardInfo.setCardNumber(cardNumberInput.getText().toString(), getBaseContext());
			cardInfo.setCvv2("");
			cardInfo.setExpireDate("");
			cardInfo.setCardType((byte) 2);
			cardInfo.setSaveFromCards(false);
			
			// This gets the DAO from the helper rather than the cached cardInfoDao field.
			databaseHelper.getCardInfoDao().create(cardInfo);
			
		} catch (SQLException e) {
			// A failed insert is only printed; the dialog listener still navigates afterwards.
			e.printStackTrace();
		}

	}
	/////////////////////////////////////////
	void saveCardFromActivity()
	{
		saveCardInfo();
	}
	/////////////////////////////////////////
	private void saveAccountInfo() {
		try {
			AccountInfo accountInfo = new AccountInfo();
			
			// The account row mirrors the card row: the number serves as the title, and type 2
			// matches the account duplicate query.
			accountInfo.setTitle(cardNumberInput.getText().toString());
			accountInfo.setAccountNumber(cardNumberInput.getText().toString(), getBaseContext());
			
			accountInfo.setAccountType((byte) 2);
			accountInfo.setSaveFromAccounts(false);
			
			accountInfoDao.create(accountInfo);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/////////////////////////////////////////
	void saveAccountFromActivity()
	{
		saveAccountInfo();
	}
	/////////////////////////////////////////
	private boolean validateInput()
	{
		try {

			// Checks run in a fixed order: the duplicate lookup comes first, then empty input,
			// then length, then prefix. Each failure throws an Exception carrying the localized
			// message.
			if(isAlreadyRegistered())
			{
				
				throw getRequestInfo().isPaymentCardMode() ? new Exception(getString(R.string.CardAlreadyExists)) : new Exception(getString(R.string.AccountAlreadyExists));
			}

			String textTemp = cardNumberInput.getText().toString();
						
			if (textTemp.length() == 0) {
				throw getRequestInfo().isPaymentCardMode() ? new Exception(
						getString(R.string.CardNumInvalid))
						: new Exception(getString(R.string.AccountNumInvalid));
			}
			
			// The 16-character rule applies only in payment-card mode; for example, a 15-digit
			// card number is rejected with Card16DigitLength.
			if (getRequestInfo().isPaymentCardMode() && textTemp.length() != 16) {
				throw new Exception(
						getString(R.string.Card16DigitLength));
			}

			// A card number must start with either of the two prefix entries at indices 1 and 0.
			if (getRequestInfo().isPaymentCardMode()) {
				boolean newCardPrefix = textTemp
						.startsWith(cardColumnNames[1]);

				if (!newCardPrefix && !textTemp.startsWith(cardColumnNames[0])) {
					throw new Exception(
							getString(R.string.Invalid_CardPrefix));
				}
			}

			return true;

		} catch (Exception e1) {
			// Whichever check failed, its message is shown as a short toast and the caller gets
			// false.
			Toast.makeText(getBaseContext(), e1.getMessage(),
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	/////////////////////////////////////////
	private boolean isAlreadyRegistered()
	{
		if(getRequestInfo().isPaymentCardMode())
		{
			try {
				
				// The query matches the encrypted, Base64-encoded number together with type 2; one
				// or more matching rows count as already registered.
				List<CardInfo> card = cardInfoDao.query(cardInfoDao.queryBuilder().where().eq(cardColumnNames[2], getCardNumberEncrypted(cardNumberInput.getText().toString())).and().eq(cardColumnNames[7], (byte) 2).prepare());
				
				return card.size() == 0 ? false : true;
			} catch (Exception e1) {
				// A query failure, including a null DAO, is logged and treated as not registered,
				// so validation continues.
				Log.e(cardColumnNames[6], e1.getMessage());
				return false;
			}
		}
		try {
			
		// The account branch has the same rules, using the account column entries at indices 5 and
		// 3.
		List<AccountInfo> account = accountInfoDao.query(accountInfoDao.queryBuilder().where().eq(cardColumnNames[5], getCardNumberEncrypted(cardNumberInput.getText().toString())).and().eq(cardColumnNames[3], (byte) 2).prepare());
		
		return account.size() == 0 ? false : true;
		} catch (Exception e1) {
			Log.e(cardColumnNames[4], e1.getMessage());
		}
		
		return false;
	}
	/////////////////////////////////////////
	public String getCardNumberEncrypted(String rawNumber)
	{
		// Returns an empty string if key lookup or encryption throws.
		String number = "";
		
		try {
			number = Helper.encodeToBase64(Helper.EncryptMessage(true, rawNumber, BankSingleton.getActiveBank().getTripleDesKey(getBaseContext())));
		} catch (Exception e1) {
			
		}
		
		return number;
	}
	/////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same layout is also passed to the BaseActivity constructor.
		setContentView(R.layout.activity_payment_card_view);
		
		// The helper must exist before the DAOs are requested below.
		databaseHelper = new DataBaseHelper(this);
		////////////////////////////////////////////////////
		titleView12 = (TextView) findViewById(R.id.titleView12);
		cardNumberInput = (EditText) findViewById(R.id.cardNumberInput);

		// Payment-card mode sets both the on-screen title and the styled window title to the card
		// text, and the else branch sets both to the account text.
		if (getRequestInfo().isPaymentCardMode()) {
			titleView12.setText(R.string.PayCardtitle);
			setTitleTypeFaceWithText(getString(R.string.PayCardtitle));
			
		} else {
			titleView12.setText(R.string.PayAccounttitle);
			setTitleTypeFaceWithText(getString(R.string.PayAccounttitle));
		}

		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(createClickListener());
		
		// If either DAO fails with SQLException, the error is only printed and the failed DAO
		// stays null.
		try {
			cardInfoDao = databaseHelper.getCardInfoDao();
			accountInfoDao = databaseHelper.getAccountInfoDao();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		
	
		
	}
	/////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/* Creating and adding the Menu Items here */
		menu.add(1, 1, 
				1, R.string.Configurations)
				.setIcon(R.drawable.ic_config);
		
		// Order 0 places History before Configurations, which has order 1.
		menu.add(1, 2, 
				0, R.string.History)
				.setIcon(R.drawable.ic_history);

		return true;
	}
	/////////////////////////////////////////
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		/* Takes action based on the ID of the Item */
		switch (item.getItemId()) {
		// The IDs match those given in onCreateOptionsMenu.
		case 1:
			startActivity(new Intent(this,
					ConfigurationsList.class));
			break;
		case 2:
			Intent intent =new Intent(this,
					CommandList.class);
			// CLEAR_TOP closes any activities above an existing CommandList rather than stacking a
			// new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(intent);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
}
