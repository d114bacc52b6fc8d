/*
 * An Android screen for entering an interbank transfer, with its fields and rules chosen by the
 * bank reported by MpcInfo. onCreate opens the database, loads the stored accounts, finds the
 * views and sets titles, visibility and input types by bank and by the request's destinationType.
 * For AGRI only, a picker button opens a context menu of stored accounts, and the chosen account's
 * number fills ibanEdit. Submitting goes through TransferClickListener2, which can reach
 * validateInput and getTransactionKey through the static checkInput and buildTransactionKey
 * helpers. applyFilters packs filter values into a Bundle and navigates to a history screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eFINANCIALACCOUNTType;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NumberTextWatcher;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.TicalAccountInfo;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ENFooterActivity;

import java.sql.SQLException;
import java.util.List;

public class TransferSatnaActivity extends ENFooterActivity implements View.OnClickListener{
	
	/**
	 * Filled once when the class loads, before any instance exists; other code reads it at fixed
	 * positions up to 13, so it needs at least fourteen entries.
	 */
	private static final String[] labels;
	
	static {
		// Each entry goes through decodeLabel, and this array's length sets the length of labels.
		String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			labels[i] = decodeLabel(encoded[i]);
		}
	}
	
	private Button submitButton;
	private TextView titleView15;
	private TextView descriptionView;
	private TextView extraLabelOne;
	private TextView extraLabelTwo;
	private EditText accountNumberEdit;
	private EditText ibanEdit;
	private EditText amountEdit;
	private EditText extraEditOne;
	private EditText extraEditTwo;
	private TextView accountHintView;
	private EditText maskanEditOne;
	private EditText maskanEditTwo;
	private EditText maskanEditThree;
	private Button accountPickerButton;
	/**
	 * Raw list of TicalAccountInfo; an entry's position doubles as its context menu item id, so
	 * the menu and the selection handler depend on the same order.
	 */
	private List accountList;
	private Dao accountDao;
	ScrollView scrollView;
	
	private DataBaseHelper dbHelper;
	/**
	 * The layout is passed to the superclass, and every findViewById in onCreate expects ids from
	 * it.
	 */
	public TransferSatnaActivity() {
		super(R.layout.transfer_satna_lay);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A SQLException is only printed, so accountDao or accountList can stay null and the rest
		// of onCreate still runs.
		try {
			dbHelper = new DataBaseHelper(this);
			accountDao = dbHelper.getTicalAccountInfo();
			accountList =  TicalAccountInfo.getList(this, eFINANCIALACCOUNTType.ACCOUNT);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if ( MpcInfo.getBankName() == eBankName.AGRI) {
			setTitleTypeFaceWithText(getString(R.string.pg_serial_transfer_agriculture));			
		}
		
		submitButton = (Button) findViewById(R.id.submit_button);
		scrollView = (ScrollView) findViewById(R.id.scroll_root);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));		
		accountNumberEdit = (EditText) findViewById(R.id.account_number);
		ibanEdit = (EditText) findViewById(R.id.shaba_number);
		titleView15 = (TextView) findViewById(R.id.title15);
		descriptionView = (TextView) findViewById(R.id.description);
		accountHintView = (TextView) findViewById(R.id.shaba_number_label);
		amountEdit = (EditText) findViewById(R.id.amount);
		// MASKAN gets its own three fields, and extraEditOne, extraEditTwo and both extra labels
		// stay null for it; getTransactionKey returns before reading them for that bank.
		if(MpcInfo.getBankName() == eBankName.MASKAN) {
			maskanEditOne = (EditText) findViewById(R.id.t1);
			maskanEditTwo = (EditText) findViewById(R.id.t2);
			maskanEditThree = (EditText) findViewById(R.id.t3);
		} else {
			extraEditOne = (EditText) findViewById(R.id.txtFirstName);
			extraEditTwo = (EditText) findViewById(R.id.txtLastName);
			extraLabelOne = (TextView) findViewById(R.id.extra_label_one);
			extraLabelTwo = (TextView) findViewById(R.id.extra_label_two);
		}
		
		// For EN, ibanEdit becomes plain text input unless destinationType matches one of the
		// checked values, and the two extra fields and their labels are shown.
		if (MpcInfo.getBankName() == eBankName.EN) {
			if (!(getRequestInfo().destinationType.equals("".toString()) || getRequestInfo().destinationType.equals("".toString()))) {
				ibanEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			extraLabelOne.setVisibility(View.VISIBLE);
			extraLabelTwo.setVisibility(View.VISIBLE);
			extraEditOne.setVisibility(View.VISIBLE);
			extraEditTwo.setVisibility(View.VISIBLE);
			amountEdit.addTextChangedListener(new NumberTextWatcher(amountEdit));
		}
		
		if (MpcInfo.getBankName() != eBankName.AGRI) {
			accountHintView.setVisibility(View.INVISIBLE);
		}
		
		// Card mode prefills the account field with the card number; otherwise the title and
		// description are chosen, and the stored account number is shown.
		if (getRequestInfo().isCardMode()) {
			accountNumberEdit.setText(getRequestInfo().CardNumber);
		} else {
			if (MpcInfo.getBankName() == eBankName.EN) {
				titleView15.setText(getString(R.string.transfer_en_other_title));
			} else {
				titleView15.setText(getString(R.string.transfer_title));
			}
			
			// Checks run top to bottom and the first match wins; the non-AGRI branches also change
			// the page title and add a label to the description.
			if (getRequestInfo().destinationType.equals("".toString()) && MpcInfo.getBankName().equals(eBankName.AGRI)) {
				descriptionView.setText(getString(R.string.desc_account_number_to_ical));			
			} else if (getRequestInfo().destinationType.equals("".toString()) && !MpcInfo.getBankName().equals(eBankName.AGRI)) {
				setTitleTypeFaceWithText(getString(R.string.pg_ical_solhia));			
				descriptionView.setText(getString(R.string.select_ical) + labels[5] );
			} else if (getRequestInfo().destinationType.equals("".toString()) && MpcInfo.getBankName().equals(eBankName.AGRI)) {
				descriptionView.setText(getString(R.string.desc_account_number_to_ical));			
			} else if (getRequestInfo().destinationType.equals("".toString()) && !MpcInfo.getBankName().equals(eBankName.AGRI)) {
				setTitleTypeFaceWithText(getString(R.string.pg_ical));			
				descriptionView.setText(getString(R.string.select_ical) + labels[4] );
			} else {
				descriptionView.setText(getString(R.string.transfer_description));
			}
			
			accountNumberEdit.setText(getRequestInfo().AccountNumber);
		}
		
		submitButton.setOnClickListener(createClickListener());
		// Only AGRI wires the picker to onClick; other banks hide it with GONE, so it takes no
		// layout space.
		accountPickerButton = (Button) findViewById(R.id.select);
		if (MpcInfo.getBankName() == eBankName.AGRI) {
			accountPickerButton.setOnClickListener(this);
		} else {
			accountPickerButton.setVisibility(View.GONE);
		}
		
	}
	private View.OnClickListener createClickListener() {
		
		return new TransferClickListener2(this);
	}
	
	/**
	 * Builds the request text in a fixed order: an optional prefix label, the ibanEdit text, the
	 * amount after getNumber, destinationType, then, for banks other than MASKAN and AGRI, the two
	 * extra fields, with Helper.getLatinDigits applied to the parts.
	 */
	private String getTransactionKey() {
		String msg = "" ;
		if ((getRequestInfo().destinationType.equals("".toString()))
				|| (getRequestInfo().destinationType.equals("".toString() ))) {
			// AGRI returns here, so its text never includes the extra fields.
			if (MpcInfo.getBankName() == eBankName.AGRI) {
				msg += labels[6]
					 + Helper.getLatinDigits(ibanEdit.getText().toString())
					 + "";
				msg += Helper.getLatinDigits(getNumber(amountEdit.getText().toString()))
					 + "";
				msg += getRequestInfo().destinationType + "";
				return msg;
			} else {
				msg += labels[7]
					 + Helper.getLatinDigits(ibanEdit.getText().toString())
					 + "";
			}
		} else {
			msg += Helper.getLatinDigits(ibanEdit.getText().toString()) + "";
		}
		msg += Helper.getLatinDigits(getNumber(amountEdit.getText().toString()))
			 + "";
		msg += getRequestInfo().destinationType + "";
		// MASKAN must return here, because its extra fields were never assigned in onCreate.
		if (MpcInfo.getBankName() == eBankName.MASKAN) {
			return Helper.getLatinDigits(msg);
		}
		msg += extraEditOne.getText().toString() + "";
		msg += extraEditTwo.getText().toString() + "";
		// Converting again covers the digits typed into the two extra fields.
		msg = Helper.getLatinDigits(msg);
		return msg;
	}
	
	@Override
	protected String getHelpResource() {
		// Picks label 0 or label 1 depending on destinationType.
		return "".equals(getRequestInfo().destinationType) ? labels[0] : labels[1];
	}
	/**
	 * Each check throws an Exception carrying a localized message; the catch shows that message in
	 * a long Toast and returns false, so true means every check passed. If getNumber yields text
	 * that is not a number, Long.valueOf throws NumberFormatException, which is caught the same
	 * way.
	 */
	private boolean validateInput() {
		try {
			int requiredLength =MpcInfo.getBankName() == eBankName.AGRI ? ibanEdit.getText().length() :ibanEdit.getText().length();
			if (requiredLength == 0) {
				throw new Exception(getString(getRequestInfo().isCardMode() ? R.string.card_number_is_empty : R.string.account_number_is_empty));
			}
						
			if ( amountEdit.getText().length() == 0) {
				throw new Exception(getString(R.string.request_informtion_is_invalid_amount));
			}
			
			// An amount of "0" passes the empty check but fails here, since 0 <= 0.
			if ( Long.valueOf(getNumber(amountEdit.getText().toString()))<=0) {
				throw new Exception(getString(R.string.request_informtion_is_invalid_amount2));
			}
			
			// For the matched destination types, ibanEdit needs at least 24 characters: 23
			// characters shows invalid_shaba_length. EN also needs both extra fields filled.
			if ((getRequestInfo().destinationType.equals("".toString())) || (getRequestInfo().destinationType.equals("".toString()))) {
				if (requiredLength < 24) {
					throw new Exception(getString(R.string.invalid_shaba_length));
				}
				
				if ((MpcInfo.getBankName()==eBankName.EN)
						&& ( (this.extraEditOne.getText().length() == 0) || (this.extraEditTwo.getText().length() == 0))) {
					throw new Exception(getString(R.string.invalid_empty_document_and_shaba));
				}
			}
			// In card mode for MASKAN and EN, the first eight characters of each field, or the
			// whole text if it is shorter, are compared with labels 2 and 3; "1234567890" becomes
			// "12345678".
			if (MpcInfo.getBankName()==eBankName.MASKAN || MpcInfo.getBankName()==eBankName.EN) {
				if (getRequestInfo().isCardMode()) {
					String e;
					if ( MpcInfo.getBankName() == eBankName.AGRI) {
						e = ibanEdit.getText().toString();	
					}else {
						e = ibanEdit.getText().toString() ;
					}
					
					String s = accountNumberEdit.getText().toString();		
					e=e.length() >=8 ? e.substring(0,8):e;
					s=s.length() >=8 ? s.substring(0,8):s;
					if (s.equals(labels[2]) || e.equals(labels[3])) {
						throw new Exception(getString(R.string.bank_information_not_matched));
					}
				}
			}
			
			return true;
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		// Only the picker button is handled: registering it and then opening its menu makes
		// Android call onCreateContextMenu.
		switch (v.getId()) {
		case R.id.select:
			registerForContextMenu(accountPickerButton);
			openContextMenu(accountPickerButton);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			// Both items are in group 1; the order values 1 and 0 put Home before Settings.
			menu.add(1, 1, 1, R.string.app_menu_settings)
				.setIcon(R.drawable.settings);
			menu.add(1, 2, 0, R.string.app_menu_home)
				.setIcon(R.drawable.arm);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids match those added in onCreateOptionsMenu; CLEAR_TOP brings back an existing
		// CommandList and clears the activities above it on the back stack.
		switch(item.getItemId() ) {
		case 1:
			Intent intent = new Intent(this, ConfigurationsList.class);
			startActivity(intent);
			return true;
		case 2:
			Intent intent2 = new Intent(this, CommandList.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(getResources().getString(
				R.string.select_account));
		// Each stored account becomes an item whose id is its list index, and its title is the
		// item text.
		for (int i = 0; i < accountList.size(); i++) {
			menu.add(0, i, 0, ((TicalAccountInfo)accountList.get(i)).getTitle());
		}
	}	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Uses the item id as an index into accountList and writes that account's number into
		// ibanEdit.
		ibanEdit.setText(((TicalAccountInfo)accountList.get(item.getItemId())).getAccountNumber(this));
		return super.onContextItemSelected(item);
	}
	
	@Override
	protected void applyFilters() {
		String resourceKey;
		// Picks the resource key by destinationType and the user's language, then offers it as the
		// only choice in a ServiceSpinner; the request Type and a zero byte are added before
		// navigating to the screen named by label 12.
		if ("".equals(getRequestInfo().destinationType)) {
			resourceKey = getResourceName(labels[8], getUserInfo().getLanguage());
		} else {						
			resourceKey = getResourceName(labels[9], getUserInfo().getLanguage());
		}		
		byte tranType = getRequestInfo().Type;
		Bundle extras = new Bundle();
		extras.putSerializable(labels[11], new ChooseHistoryFilters.ServiceSpinner(resourceKey, new String[] {resourceKey}));
		extras.putSerializable(labels[13], tranType);
		extras.putSerializable(labels[10], (byte)0);
		navigateTo(labels[12], extras);
	}

	/**
	 * Lets other classes in the package reach navigateTo with a screen name.
	 */
	static void openScreen(TransferSatnaActivity objectToCallApplyFilters, String screenName) {
		objectToCallApplyFilters.navigateTo(screenName);
	}
	
	// Lets the click listener run the input checks
	static boolean checkInput(TransferSatnaActivity activity) {
		return activity.validateInput();
	}
	
	// Lets the click listener build the request text
	static String buildTransactionKey(TransferSatnaActivity activity) {
		return activity.getTransactionKey();
	}
	
	// XORs each character with a five-value repeating key
	private static String decodeLabel(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			chars[i] ^= keyAt(i);
			i++;
		}
		// Interning makes equal decoded strings share a single instance.
		return new String(chars).intern();
	}
	
	/**
	 * The index modulo 5 picks the key value; for index 7, 7 % 5 = 2 gives 121, and index 10 wraps
	 * around to 44.
	 */
	private static int keyAt(int index) {
		switch (index % 5) {
			case 0:
				return 44;
			case 1:
				return 25;
			case 2:
				return 121;
			case 3:
				return 13;
			default:
				return 88;
		}
	}
}
