/*
 * Screen for a money transfer to an account. onCreate splits the request's stored account number
 * into four fields and wires the pay button, a shared focus listener and a number watcher on the
 * amount. A pay click validates the inputs, builds the request Parameters from the account and
 * amount, sets a fixed password for the EN bank and navigates on. applyFilters sends the request
 * type and a one-entry service spinner through a Bundle to the history filter screen. A static
 * string table, built once, supplies the format patterns, keys and screen names.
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
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NumberTextWatcher;
import dml.pcms.mpc.droid.prz.sqlite.CardBinBc;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters.ServiceSpinner;
import dml.pcms.mpc.droid.prz.ui.CommandList;
import dml.pcms.mpc.droid.prz.ui.ConfigurationsList;

import java.sql.SQLException;
import java.text.DecimalFormat;

public class ENTransferMoneyToAccountActivity extends ENFooterActivity implements View.OnClickListener
{
    /**
     * Ten entries: 0 and 1 are number-format patterns, 2 is the help resource, 3 is the EN
     * password, 4 is the next screen, 5, 7 and 8 are bundle keys, 6 is a resource name and 9 is
     * the filter screen.
     */
    private static final String[] strings;
    private AccountText accountText;
    private DecimalFormat decimalFormat;
    private DecimalFormat integerFormat;
    private EditText amountEdit;
    private boolean initialized;
    private DataBaseHelper dbHelper;
    private String language;
    /**
     * All three start as empty strings in the constructor; validateInputs and buildParameters
     * overwrite accountNumber and amount.
     */
    String accountNumber;
    String description;
    String amount;
    private Button payButton;
	private EditText accountPart1;
	private EditText accountPart2;
	private EditText accountPart3;
	private EditText accountPart4;
    
    public ENTransferMoneyToAccountActivity() {
    	super(R.layout.entransfermoneytoaccountactivity);
        this.accountNumber = "";
        this.description = "";
        this.amount = "";
    }
    
    /**
     * Lets other classes in this package trigger the private loadCardBin.
     */
    static void triggerCardBinLoad(final ENTransferMoneyToAccountActivity transferAccountActivity) {
        transferAccountActivity.loadCardBin();
    }
    
    /**
     * Constructs a CardBinBc with this activity, then reads the account text; any exception raised
     * while reading it shows the long invalid-account toast.
     */
    private void loadCardBin() {
        new CardBinBc(this);
        try {
            this.accountText.getText().toString();
        }
        catch (Exception ex) {
            Toast.makeText(this, R.string.MSG_ERR_INVALID_ACCOUNT, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Relies on validateInputs having run first, as onClick ensures. If reading the account fails,
     * a short toast is shown and the accountNumber set during validation is kept. The amount is
     * turned into digits through getNumber and Helper.getLatinDigits.
     */
    private String buildParameters() {
        try {
            this.accountNumber = Helper.getLatinDigits(this.accountText.getText());
        }
        catch (Exception ex) {
            Toast.makeText(this, R.string.MSG_ERR_INVALID_ACCOUNT, Toast.LENGTH_SHORT).show();
        }
        String s = this.accountNumber + "";
        s = s + Helper.getLatinDigits(this.getNumber(this.amount)) + "";
        String s2 = "";
        if ("".length() == 1) {
            s2 = s2 + Helper.getLatinDigits("");
        }
        s = s + Helper.getLatinDigits("") + s2 + "";
        return s;
    }
    
    /**
     * Reloads the user's language from the first UserInfo row on every call. It then reads the
     * account and amount; the first failing check throws an Exception carrying a localized
     * message, and the catch turns that into a toast and a false result.
     */
    private boolean validateInputs() {
        this.dbHelper = new DataBaseHelper(this);
        try {
            final UserInfo userInfo = (UserInfo)this.dbHelper.getUserInfoDao().queryForAll().get(0);
            this.language = userInfo.getLanguage();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        boolean b = true;
        try {
            this.accountNumber = this.accountText.getText().toString();
            this.amount = this.amountEdit.getText().toString();
            
            // Checks run in order, so an empty account is reported before an empty amount.
            if (this.accountNumber.length() == 0) {
                throw new Exception(this.getString(R.string.MSG_DES_ACCOUNT_LENTGH_INVALIDE));
            }
            if (this.amount.length() == 0) {
                throw new Exception(this.getString(R.string.MSG_AMOUNT_LENTGH_INVALIDE));
            }
            if (this.amount.equals("")) {
                throw new Exception(this.getString(R.string.MSG_AMOUNT_INVALIDE));
            }
            if (this.getRequestInfo().isCardMode()) {
                final String str = this.accountNumber;
            }
        }
        catch (Exception ex2) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.getBaseContext(), ex2.getMessage(), 0).show();
            b = false;
        }
        return b;
    }
    
	/**
	 * Needs the split of the request's AccountNumber to yield at least four pieces; fewer would
	 * throw ArrayIndexOutOfBoundsException before any field is set.
	 */
	private void fillAccountParts(){
		String account=getRequestInfo().AccountNumber;
		String[] accParts=account.split("");
		String part1=accParts[0];
		String part2=accParts[1];
		String part3=accParts[2];
		String part4=accParts[3];
		accountPart1.setText(part1);
		accountPart2.setText(part2);
		accountPart3.setText(part3);
		accountPart4.setText(part4);
	}
 
    @Override
    protected void applyFilters() {
             // The request Type is passed along unchanged under key strings[8].
             final byte type = this.getRequestInfo().Type;
        final Bundle bundle = new Bundle();
        
        // Resolves strings[6] in the user's language. getUserInfo returns null if the base query
        // failed, and then this line throws NullPointerException.
        final String currentType = this.getResourceName(strings[6], this.getUserInfo().getLanguage());
        final String[] names = { currentType };
        bundle.putSerializable(
                strings[7], new ChooseHistoryFilters.ServiceSpinner(currentType, names));
        bundle.putSerializable(strings[8], type);
        // The cast makes the bundle store a Byte, matching the type of the value at 387.
        bundle.putSerializable(strings[5], (byte)0);
        navigateTo(strings[9], bundle);

    }
    
    @Override
    protected String getHelpResource() {
        return strings[2];
    }
    
    /**
     * Order matters: nothing is built or sent until validation passes, and Parameters depends on
     * the fields that validation fills.
     */
    @Override
    public void onClick(final View view) {
        if (!this.validateInputs()) {
            return;
        }
        this.getRequestInfo().Parameters = this.buildParameters();
        this.getRequestInfo().destinationType = "";
        // Only the EN bank has Password set here; other banks keep whatever the request already
        // held.
        if (MpcInfo.getBankName() == Enumeration.eBankName.EN) {
            this.getRequestInfo().Password = strings[3];
        }
        this.navigateTo(strings[4]);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // flowFlag is read before super.onCreate runs; the value captured here is the one used at
        // 433.
        final boolean flowFlag = ENFooterActivity.flowFlag;
        super.onCreate(savedInstanceState);
        setTitletypeFace();
        this.dbHelper = new DataBaseHelper(this);
        (this.payButton = (Button)this.findViewById(R.id.btnOK)).setOnClickListener(this);
        accountPart1=(EditText) findViewById(R.id.account1);
        accountPart2=(EditText) findViewById(R.id.account2);
        accountPart3=(EditText) findViewById(R.id.account3);
        accountPart4=(EditText) findViewById(R.id.account4);
        // Must follow the four findViewById calls above, or the fields it writes to would still be
        // null.
        fillAccountParts();
        this.accountText = (AccountText)this.findViewById(R.id.accountText);
        this.amountEdit = (EditText)this.findViewById(R.id.txtAmount);
        this.decimalFormat = new DecimalFormat(ENTransferMoneyToAccountActivity.strings[0]);
        // The separator is always shown in decimalFormat's output, even for whole numbers.
        this.decimalFormat.setDecimalSeparatorAlwaysShown(true);
        this.integerFormat = new DecimalFormat(ENTransferMoneyToAccountActivity.strings[1]);
        this.initialized = false;
        // A single listener instance is shared by the account field and the amount field.
        final View.OnFocusChangeListener onFocusChangeListener = new TransferAccountFocusListener(this);
        this.accountText.setOnFocusChangeListener(onFocusChangeListener);
        this.amountEdit.addTextChangedListener(new NumberTextWatcher(this.amountEdit));
        this.amountEdit.setOnFocusChangeListener(onFocusChangeListener);
        if (flowFlag) {
            // Each creation bumps the shared counter while flowFlag is set.
            BaseActivity.sharedFlag++;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Both items are in group 1; Home has order 0, so it is listed before Settings.
        menu.add(1, 1, 1, R.string.TITLE_SETTING).setIcon(R.drawable.settings);
        menu.add(1, 2, 0, R.string.TITLE_HOME).setIcon(R.drawable.arm);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean b = true;
    	switch (item.getItemId()) {
            case 1: {
                this.startActivity(new Intent(this, ConfigurationsList.class));
                break;
            }
            case 2: {
                final Intent intent = new Intent(this, CommandList.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
                // CommandList are closed rather than a new copy being stacked.
                intent.addFlags(67108864);
                this.startActivity(intent);
                break;
            }
            default:
                // Every other item id falls through to the base handler, which supplies the
                // result.
                b=super.onOptionsItemSelected(item);
        }
        return b;
    }
    static {
        // Built once at class load, so every instance reads the same table.
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Decodes a string constant stored in obfuscated form.
    private static String decode(final String encoded) {
        // Works like the card list's decoder but with its own five-key cycle; for example, index 8
        // gives 8 % 5 = 3, so key 70.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0)
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
