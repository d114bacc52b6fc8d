/*
 * Handles the same add-or-edit flow for an account number split across four input fields, with its
 * own validation and duplicate rules. getFullAccountNumber joins the trimmed parts, and that
 * joined value feeds record building, encryption lookups and the shared request. Titles are
 * checked for duplicates by scanning every row and comparing trimmed text. Account numbers are
 * checked by querying the encrypted column. onCreate binds the views and opens the DAO, the static
 * wrappers near the end expose the private steps to classes in this package, and decodedStrings,
 * filled by the static initializer, supplies column names and a charset name.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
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

public class AccountENActivity extends BaseActivity {

    private Button confirmButton;

    private EditText titleInput;

    /**
     * The four parts are always read together through getFullAccountNumber. Only the first part is
     * handed out by getAccountField.
     */
    private EditText accountPart1Input;
    private EditText accountPart2Input;
    private EditText accountPart3Input;
    private EditText accountPart4Input;
    private DataBaseHelper dbHelper;
    private Dao accountDao;
    /**
     * Reloaded with every row by saveAccount and by isAccountNumberTaken before their own queries
     * run.
     */
    private List<AccountInfo> allAccounts;

    public AccountENActivity() {
        super(R.layout.activity_account_en);
    }

    /**
     * The number is the four parts joined by getFullAccountNumber, so spaces around each part are
     * dropped before setAccountNumber sees it.
     */
    public AccountInfo getAccountInfo() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountNumber(getFullAccountNumber(), getBaseContext());
        accountInfo.setTitle(titleInput.getText().toString());
        return accountInfo;
    }

    /**
     * Same scheme as in AccountActivity: encrypt with flag true and the active bank's key,
     * Base64-encode, and return "" when any step throws.
     */
    public String getAccountNumberEncrypted(String DecryptedAccountNumber) {
        String EncryptedAccountNumber = "";
        try {
            String tripleDesKey = BankSingleton.getActiveBank().getTripleDesKey(getBaseContext());
            byte[] encrypted = Helper.EncryptMessage(true, DecryptedAccountNumber, tripleDesKey);
            EncryptedAccountNumber = Helper.encodeToBase64(encrypted);
        } catch (Exception e) {
        }
        return EncryptedAccountNumber;
    }

    /**
     * Base64-decode, decrypt with flag false, and build the text using the charset named by
     * decodedStrings[1]. It returns "" on any failure.
     */
    public String getAccountNumberDecrypted(String EncryptedAccountNumber) {
        String AccountNumberDecrypted = "";
        try {
            byte[] encrypted = Helper.decodeFromBase64(EncryptedAccountNumber);
            String tripleDesKey = BankSingleton.getActiveBank().getTripleDesKey(getBaseContext());
            byte[] decrypted = Helper.EncryptMessage(false, encrypted, tripleDesKey);
            AccountNumberDecrypted = new String(decrypted, decodedStrings[1]);
        } catch (Exception e) {
        }
        return AccountNumberDecrypted;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitletypeFace();

        confirmButton = (Button) findViewById(R.id.confirm_button);
        titleInput = (EditText) findViewById(R.id.titleInput);
        accountPart1Input = (EditText) findViewById(R.id.accountNumber1Input);
        accountPart2Input = (EditText) findViewById(R.id.accountNumber2Input);
        accountPart3Input = (EditText) findViewById(R.id.accountNumber3Input);
        accountPart4Input = (EditText) findViewById(R.id.accountNumber4Input);

        // When the request already carries a number, the pieces from split fill the fields in
        // order, up to four and only as many as exist. All four fields are then disabled, so only
        // the title stays editable.
        if (getRequestInfo().AccountNumber.length() != 0) {
            String[] accountNumber = getRequestInfo().AccountNumber.split("");
            if (accountNumber.length > 0) accountPart1Input.setText(accountNumber[0]);
            if (accountNumber.length > 1) accountPart2Input.setText(accountNumber[1]);
            if (accountNumber.length > 2) accountPart3Input.setText(accountNumber[2]);
            if (accountNumber.length > 3) accountPart4Input.setText(accountNumber[3]);

            accountPart4Input.setEnabled(false);
            accountPart1Input.setEnabled(false);
            accountPart2Input.setEnabled(false);
            accountPart3Input.setEnabled(false);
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

    private void saveAccount(boolean isNewRecord) {

        try {
            allAccounts = accountDao.queryForAll();
            // Looks up rows whose column decodedStrings[0] equals the encrypted joined number.
            // When updating, at least one row must match, because get(0) on an empty list throws
            // an exception that the SQLException handler does not catch.
            List<AccountInfo> accounts = accountDao.query(accountDao.queryBuilder().where().eq(decodedStrings[0], getAccountNumberEncrypted(getFullAccountNumber().toString())).prepare());
            AccountInfo account = isNewRecord ? getAccountInfo() : accounts.get(0);
            account.setTitle(titleInput.getText().toString());
            if (isNewRecord)
                accountDao.create(account);
            else
                accountDao.update(account);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first failing rule is toasted. For example, a part 1 of "12" fails the three-character
     * minimum with the number message. "123", "4", "5", "6" with an empty title passes every part
     * check and shows title_validation_message_en instead.
     */
    private boolean validateInputs() {
        try {

            String accountNumberPart1 = accountPart1Input.getText().toString();
            String accountNumberPart2 = accountPart2Input.getText().toString();
            String accountNumberPart3 = accountPart3Input.getText().toString();
            String accountNumberPart4 = accountPart4Input.getText().toString();

            String titleValue = titleInput.getText().toString();

            // Only length is tested, so part 1 needs at least three characters and parts 2 to 4
            // need at least one. Spaces count here even though getFullAccountNumber trims them
            // later.
            if (accountNumberPart1.length() < 3)
                throw new Exception(getString(R.string.accountNumber_validation_message));

            if (accountNumberPart2.length() < 1)
                throw new Exception(getString(R.string.accountNumber_validation_message));

            if (accountNumberPart3.length() < 1)
                throw new Exception(getString(R.string.accountNumber_validation_message));

            if (accountNumberPart4.length() < 1)
                throw new Exception(getString(R.string.accountNumber_validation_message));

            if (titleValue.length() == 0)
                throw new Exception(getString(R.string.title_validation_message_en));


            return true;
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private View.OnClickListener createClickListener() {
        return new AccountENSubmitClickListener(this);
    }

    /**
     * Compares trimmed titles against every stored row, with no isSaveFromAccounts condition. For
     * example, input " Rent " matches a stored "Rent". Any exception leaves the result false.
     */
    private boolean isTitleSaved() {
        boolean accountFound = false;
        try {
            List<AccountInfo> accounts = accountDao.queryForAll();
            AccountInfo account = null;

            for (int x = 0; x < accounts.size(); x++) {
                account = accounts.get(x);
                String titleOld = account.getTitle().trim();

                if (titleOld.equals(titleInput.getText().toString().trim())) {
                    accountFound = true;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return accountFound;
    }

    private boolean isAccountNumberTaken() {
        boolean accountNumberExists;
        try {
            allAccounts = accountDao.queryForAll();
            // The query filters on decodedStrings[2], a different slot from the one saveAccount
            // uses. A number counts as taken when at least one row matches, and any exception
            // reports it as not taken.
            List<AccountInfo> accounts = accountDao.query(accountDao.queryBuilder().where().eq(decodedStrings[2], getAccountNumberEncrypted(getFullAccountNumber().toString())).prepare());
            accountNumberExists = !(accounts.size() == 0);

        } catch (Exception e) {
            accountNumberExists = false;
        }
        return accountNumberExists;
    }

    private void fillRequestInfo() {
        // Copies the joined number and the title into the request object shared through
        // BaseActivity, then sets Type to 12.
        CommandRequestInfo commandRequestInfo = getRequestInfo();

        AccountInfo accountInfo = getAccountInfo();
        commandRequestInfo.AccountNumber = accountInfo.getAccountNumber(getBaseContext());
        commandRequestInfo.AccountTitle = accountInfo.getTitle();
        getRequestInfo().Type = 12;
    }


    /**
     * Each part is trimmed and the four are concatenated with no separator. For example, "123 ",
     * "4", " 56" and "7" give "1234567".
     */
    private String getFullAccountNumber() {
        String accountNumberPart1 = accountPart1Input.getText().toString().trim();
        String accountNumberPart2 = accountPart2Input.getText().toString().trim();
        String accountNumberPart3 = accountPart3Input.getText().toString().trim();
        String accountNumberPart4 = accountPart4Input.getText().toString().trim();

        String fullAccountNumber = accountNumberPart1 + "" + accountNumberPart2 + "" + accountNumberPart3 + "" + accountNumberPart4;

        return fullAccountNumber;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Same two entries as the about screen: settings with id Menu.FIRST at order 1, and
        // commands with id Menu.FIRST + 1 at order 0, so commands is listed first.
        menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.menu_confiig).setIcon(R.drawable.menu_settings);
        menu.add(Menu.FIRST, Menu.FIRST + 1, Menu.FIRST - 1, R.string.menu_commands).setIcon(R.drawable.menu_list);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // This screen does not call finish() here, so it stays on the back stack beneath the
            // configuration list.
            case Menu.FIRST:
                Intent i = new Intent(this, ConfigurationsList.class);
                startActivity(i);
                return true;
            case Menu.FIRST + 1:
                i = new Intent(this, CommandList.class);
                // CLEAR_TOP removes the activities above an existing CommandList in the task,
                // which includes this screen when it sits above one.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Package-level wrappers that let classes in this package, such as the listener from
     * createClickListener, drive validation, duplicate checks, saving and navigation on a given
     * instance.
     */
    static boolean isInputValid(AccountENActivity activity) {
        return activity.validateInputs();
    }

    static EditText getAccountField(AccountENActivity activity) {
        return activity.accountPart1Input;
    }

    static boolean isDuplicateTitle(AccountENActivity activity) {
        return activity.isTitleSaved();
    }

    static boolean isDuplicateAccount(AccountENActivity activity) {
        return activity.isAccountNumberTaken();
    }

    static void setAccountChanged(AccountENActivity activity, boolean isNewRecord) {
        activity.saveAccount(isNewRecord);
    }

    static void fillRequestInfo(AccountENActivity activity) {
        activity.fillRequestInfo();
    }

    static void switchToPage(AccountENActivity activity, String screenName) {
        activity.navigateTo(screenName);
    }

    static void switchToPageWithExtras(AccountENActivity activity, String screenName, Bundle extras) {
        activity.navigateTo(screenName, extras);
    }

    /**
     * Three strings filled by the static initializer and used as column names and a charset name.
     */
    private static final String[] decodedStrings;

    // Decodes the XOR-obfuscated string table
    static {
        // Each pass XORs the chars of one input string with a key chosen by index, interns the
        // result and stores it. step -1 fills slot 0, step 0 fills slot 1, and step 1 fills slot 2
        // and leaves the loop.
        String[] target = new String[3];
        String encoded = "";
        int step = -1;
        String[] result = target;
        int slot = 0;
        nextString: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int skip;
            if (length <= 1 && length != 0) {
                position = 0;
                skip = 0;
            } else {
                position = 0;
                skip = 1;
            }
            while (true) {
                if (skip == 0) {
                    int keyIndex = position;
                    char[] buffer = chars;
                    while (true) {
                        char current = buffer[position];
                        int key;
                        // The key is chosen by keyIndex % 5, so it repeats every five characters.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 35;
                                break;
                            case 1:
                                key = 105;
                                break;
                            case 2:
                                key = 46;
                                break;
                            case 3:
                                key = 106;
                                break;
                            default:
                                key = 81;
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
                    switch (step) {
                        case 0:
                            target[slot] = decoded;
                            slot = 2;
                            target = result;
                            encoded = "";
                            step = 1;
                            continue nextString;
                        case 1:
                            target[slot] = decoded;
                            break nextString;
                        default:
                            target[slot] = decoded;
                            encoded = "";
                            slot = 1;
                            target = result;
                            step = 0;
                            continue nextString;
                    }
                }
                skip = 0;
            }
        }
        decodedStrings = result;
    }
}
