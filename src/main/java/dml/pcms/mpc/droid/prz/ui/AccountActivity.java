/*
 * Lets the user enter a single-field account number and a title, validates them, and stores them
 * through an ORMLite DAO in which account numbers are kept encrypted and Base64-encoded. onCreate
 * binds the views, prefills and locks the number field when the shared request already carries a
 * number, and opens the DAO. The private checks and actions are reached from other classes in the
 * package through the static wrappers near the end, each of which takes the activity instance.
 * Column names, a charset name, a log tag and a screen name are read from decodedStrings, which
 * the static initializer fills.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.AccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Every DAO method below assumes onCreate has already assigned accountDao.
 */
public class AccountActivity extends BaseActivity {

    private Button confirmButton;

    private EditText titleInput;

    private EditText accountNumberInput;

    private DataBaseHelper dbHelper;
    /**
     * Raw DAO obtained in onCreate. It stays null if getAccountInfoDao throws, because that
     * SQLException is only printed.
     */
    private Dao accountDao;

    public AccountActivity() {
        super(R.layout.activity_account);
    }

    /**
     * Builds a new, unsaved record from the current inputs. The number goes through
     * AccountInfo.setAccountNumber together with the base context rather than being stored as
     * typed.
     */
    public AccountInfo getAccountInfo(){
        AccountInfo accountInfo=new AccountInfo();
        accountInfo.setAccountNumber(accountNumberInput.getText().toString(),getBaseContext());
        accountInfo.setTitle(titleInput.getText().toString());
        return accountInfo;
    }
    /**
     * Encrypts with mode flag true and the active bank's key, then Base64-encodes the bytes. Any
     * exception is swallowed and the empty string is returned, so callers cannot tell a failure
     * from an empty result.
     */
    public String getAccountNumberEncrypted(String DecryptedAccountNumber){
        String EncryptedAccountNumber="";
        try {
            String tripleDesKey = BankSingleton.getActiveBank().getTripleDesKey(getBaseContext());
            byte[] encrypted = Helper.EncryptMessage(true, DecryptedAccountNumber, tripleDesKey);
            EncryptedAccountNumber = Helper.encodeToBase64(encrypted);
        }catch (Exception e){
        }
        return EncryptedAccountNumber;
    }
    /**
     * The reverse of the method above: Base64-decode, run EncryptMessage with flag false, then
     * build a String using the charset named by decodedStrings[1]. It returns "" on any failure.
     */
    public String getAccountNumberDecrypted(String EncryptedAccountNumber){
        String AccountNumberDecrypted="";
        try {
            byte[] encrypted = Helper.decodeFromBase64(EncryptedAccountNumber);
            String tripleDesKey = BankSingleton.getActiveBank().getTripleDesKey(getBaseContext());
            byte[] decrypted = Helper.EncryptMessage(false, encrypted, tripleDesKey);
            AccountNumberDecrypted = new String(decrypted, decodedStrings[1]);
        }catch (Exception e){
        }
        return AccountNumberDecrypted;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitletypeFace();

        confirmButton = (Button)findViewById(R.id.confirm_button);
        titleInput=(EditText)findViewById(R.id.titleInput);
        accountNumberInput=(EditText)findViewById(R.id.accountNumber1Input);

        // AccountNumber must be non-null here because length() is called on it. When it is
        // non-empty, the number is shown read-only and the stored title is prefilled, so only the
        // title can be edited.
        if(getRequestInfo().AccountNumber.length()!=0){
            accountNumberInput.setText(getRequestInfo().AccountNumber);
            accountNumberInput.setEnabled(false);
            titleInput.setText(getRequestInfo().AccountTitle);
        }

        confirmButton.setOnClickListener(createClickListener());
        dbHelper = new DataBaseHelper(this);
        try {
            accountDao = dbHelper.getAccountInfoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void saveAccount(boolean isNewRecord){

        try {
            // The lookup compares the column named decodedStrings[0] with a fresh encryption of
            // the typed number. It therefore matches only if encrypting the same number with the
            // same key yields the same text that was stored.
            List<AccountInfo> accounts=accountDao.query(accountDao.queryBuilder().where().eq(decodedStrings[0],getAccountNumberEncrypted(accountNumberInput.getText().toString())).prepare());

            // When updating, at least one row must match. Otherwise get(0) throws
            // IndexOutOfBoundsException, which the SQLException handler does not catch. Only the
            // title of the first match is overwritten.
            AccountInfo account=isNewRecord ? getAccountInfo() : accounts.get(0);
            account.setTitle(titleInput.getText().toString());


            if(isNewRecord)
                accountDao.create(account);
            else
                accountDao.update(account);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The thrown exception only carries the message to toast. The number is checked before the
     * title, so with both empty the user sees only the account-number message, and the method
     * returns false.
     */
    private boolean validateInputs(){
        try {
            String accountNumberValue=accountNumberInput.getText().toString();
            String titleValue=titleInput.getText().toString();

            if(accountNumberValue.length()==0)
                throw new Exception(getString(R.string.accountNumber_validation_message));

            if(titleValue.length()==0)
                throw new Exception(getString(R.string.title_validation_message));

            return true;
        }catch (Exception e){
            Toast.makeText(getBaseContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private View.OnClickListener createClickListener(){
        return new AccountSubmitClickListener(this);
    }

    private boolean isAccountNumberSaved()
    {
        boolean accountFound=false;
        try {
            // Loads every row and decrypts each stored number through getAccountNumber, so the
            // cost grows with the size of the table. A row counts only when its trimmed number
            // equals the trimmed input and isSaveFromAccounts is true. Any exception leaves the
            // result false.
            List<AccountInfo> accounts  = accountDao.queryForAll();
            AccountInfo account=null;

            for(int x=0;x<accounts.size();x++) {
                account = accounts.get(x);
                String AccountNumberOld = account.getAccountNumber(getBaseContext()).trim();

                if (AccountNumberOld.equals(accountNumberInput.getText().toString().trim()) && account.isSaveFromAccounts()) {
                    accountFound = true;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return accountFound;
    }

    private boolean isTitleTaken(){
        boolean accountExists;
        try {
            // Matches the untrimmed title against the column named decodedStrings[4] and requires
            // the column named decodedStrings[3] to be true. On failure it logs under the tag
            // decodedStrings[2] and reports the title as free.
            List<AccountInfo> accounts=accountDao.query(accountDao.queryBuilder().where().eq(decodedStrings[4],titleInput.getText().toString()).and().eq(decodedStrings[3],true).prepare());

            accountExists=accounts.size()!=0;

        } catch (Exception e) {
            Log.e(decodedStrings[2],e.getMessage());
            accountExists=false;
        }

        return accountExists;
    }

    private void fillRequestInfo(){
        // Writes into the request object shared through BaseActivity, which later screens can
        // read.
        CommandRequestInfo commandRequestInfo=getRequestInfo();

        AccountInfo accountInfo=getAccountInfo();
        // The number is taken from a freshly built AccountInfo, so it passes through
        // setAccountNumber and getAccountNumber before it reaches the request.
        commandRequestInfo.AccountNumber=accountInfo.getAccountNumber(getBaseContext());
        commandRequestInfo.AccountTitle=accountInfo.getTitle();
        getRequestInfo().Type=12;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a return item with id Menu.FIRST + 17, which is 18, at order 1. The base class then
        // adds any items of its own and decides the result.
        menu.add(0, Menu.FIRST + 17, 1, getString(R.string.menu_return));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the return item is handled, by navigating to the screen named decodedStrings[5].
        // The method returns false for every item, handled or not.
        switch (item.getItemId()) {
            case Menu.FIRST + 17 :
                navigateTo(decodedStrings[5]);
                break;
        }
        return false;
    }

    /**
     * These package-level static wrappers let classes in this package, such as the listener
     * created in createClickListener, call the private members of a given activity.
     */
    static boolean isInputValid(AccountActivity activity) {
        return activity.validateInputs();
    }

    static EditText getAccountField(AccountActivity activity) {
        return activity.accountNumberInput;
    }

    static boolean isDuplicateTitle(AccountActivity activity) {
        return activity.isTitleTaken();
    }

    static boolean isDuplicateAccount(AccountActivity activity) {
        return activity.isAccountNumberSaved();
    }

    static void setAccountChanged(AccountActivity activity, boolean isNewRecord) {
        activity.saveAccount(isNewRecord);
    }

    static void fillRequestInfo(AccountActivity activity) {
        activity.fillRequestInfo();
    }

    static void switchToPage(AccountActivity activity, String screenName) {
        activity.navigateTo(screenName);
    }

    static void switchToPageWithExtras(AccountActivity activity, String screenName, Bundle extras) {
        activity.navigateTo(screenName, extras);
    }

    /**
     * Six strings filled by the static initializer and used as column names, a charset name, a log
     * tag and a screen name.
     */
    private static final String[] decodedStrings;

    // Decodes the XOR-obfuscated string table
    static {
        // Each pass XORs the chars of one input string with a key chosen by index, interns the
        // result and stores it in the current slot. step then picks the next slot.
        String[] target = new String[6];
        int slot = 0;
        String encoded = "";
        int step = -1;
        nextString: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int skip;
            if (length <= 1 && length != 0) {
                skip = 0;
            } else {
                skip = 1;
            }
            while (true) {
                if (skip == 0) {
                    int keyIndex = position;
                    char[] buffer = chars;
                    while (true) {
                        char current = buffer[position];
                        int key;
                        // Five keys repeat in a cycle, chosen by keyIndex % 5.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 82;
                                break;
                            case 1:
                                key = 63;
                                break;
                            case 2:
                                key = 54;
                                break;
                            case 3:
                                key = 16;
                                break;
                            default:
                                key = 106;
                                break;
                        }
                        buffer[position] = (char) (key ^ current);
                        position = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = position;
                        position = length;
                    }
                    skip = 1;
                    continue;
                }
                if (length <= position) {
                    String decoded = new String(chars).intern();
                    // Slots are filled in order: step -1 stores slot 0, and steps 0 to 3 store
                    // slots 1 to 4 while advancing. Step 4 stores slot 5 and ends the loop, so all
                    // six entries are set before the class is used.
                    switch (step) {
                        case 0:
                            target[slot] = decoded;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue nextString;
                        case 1:
                            target[slot] = decoded;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue nextString;
                        case 2:
                            target[slot] = decoded;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue nextString;
                        case 3:
                            target[slot] = decoded;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue nextString;
                        case 4:
                            target[slot] = decoded;
                            break nextString;
                        default:
                            target[slot] = decoded;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue nextString;
                    }
                }
                skip = 0;
            }
        }
        decodedStrings = target;
    }
}
