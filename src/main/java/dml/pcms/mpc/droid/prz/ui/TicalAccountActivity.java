package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.TicalAccountInfo;

import java.sql.SQLException;
import java.util.List;

public class TicalAccountActivity extends BaseActivity
{

    private static final String[] lookupStrings;
    private DataBaseHelper dataBaseHelper;
    private Dao accountDao;
    private Button submitButton;
    private EditText titleInput;
    private EditText accountNumberInput;
    private Enumeration.eFINANCIALACCOUNTType accountType = Enumeration.eFINANCIALACCOUNTType.ACCOUNT;

    static
    {
        // Each entry is stored XOR-masked with a repeating five-value mask.
        String[] maskedStrings = {"", "", "", "", "", "", ""};
        char[] mask = {8, 104, 82, 63, 122};
        String[] decoded = new String[maskedStrings.length];
        for (int index = 0; index < maskedStrings.length; index++)
        {
            char[] chars = maskedStrings[index].toCharArray();
            for (int position = 0; position < chars.length; position++)
                chars[position] = (char) (chars[position] ^ mask[position % mask.length]);
            decoded[index] = new String(chars).intern();
        }// for (int index = 0; index < maskedStrings.length; index++) ends.
        lookupStrings = decoded;
    }// static ends.

    public TicalAccountActivity()
    {
        super(R.layout.activity_tical_account);
    }// public TicalAccountActivity() ends.

    // Entry points used by the submit button listener.
    static void callSaveByNumber(TicalAccountActivity activity, boolean trueValue)
    {
        activity.saveByNumber(trueValue);
    }// static void callSaveByNumber(TicalAccountActivity activity, boolean trueValue) ends.

    static boolean callValidateInput(TicalAccountActivity activity)
    {
        return activity.validateInput();
    }// static boolean callValidateInput(TicalAccountActivity activity) ends.

    static void callSaveByTitle(TicalAccountActivity activity, boolean trueValue)
    {
        activity.saveByTitle(trueValue);
    }// static void callSaveByTitle(TicalAccountActivity activity, boolean trueValue) ends.

    static boolean callTitleExists(TicalAccountActivity activity)
    {
        return activity.titleExists();
    }// static boolean callTitleExists(TicalAccountActivity activity) ends.

    static boolean callNumberExists(TicalAccountActivity activity)
    {
        return activity.numberExists();
    }// static boolean callNumberExists(TicalAccountActivity activity) ends.

    static void callCheckAndFinish(TicalAccountActivity activity)
    {
        activity.checkAndFinish();
    }// static void callCheckAndFinish(TicalAccountActivity activity) ends.

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        accountType = Enumeration.eFINANCIALACCOUNTType.convert(getIntent().getExtras().getByte(lookupStrings[6]));
        submitButton = (Button) findViewById(R.id.submitAccount);
        titleInput = (EditText) findViewById(R.id.title);
        accountNumberInput = (EditText) findViewById(R.id.accountNumber);

        if(accountType == Enumeration.eFINANCIALACCOUNTType.CART)
        {
            accountNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
            TextView textView = (TextView) findViewById(R.id.titleCaption);
            textView.setText(this.getResources().getString(R.string.titleCardCaption));

            textView = (TextView) findViewById(R.id.accountNumberCaption);
            textView.setText(this.getResources().getString(R.string.accountNumberCardCaption));
            setTitleTypeFaceWithText(getString(R.string.topTitle_TICALCard));
        }// if(accountType == Enumeration.eFINANCIALACCOUNTType.CART) ends.
        else if(accountType == Enumeration.eFINANCIALACCOUNTType.ACCOUNT)
            setTitleTypeFaceWithText(getString(R.string.topTitle_TicalAccount));
        if (getRequestInfo().AccountNumber.length() != 0)
        {
            accountNumberInput.setText(getRequestInfo().AccountNumber);
            accountNumberInput.setEnabled(true);
            titleInput.setText(getRequestInfo().AccountTitle);
            if(accountType == Enumeration.eFINANCIALACCOUNTType.ACCOUNT)
            {
                setTitleTypeFaceWithText(getString(R.string.topTitle_EditTicalAccount));
            }// if(accountType == Enumeration.eFINANCIALACCOUNTType.ACCOUNT) ends.
            else setTitleTypeFaceWithText(getString(R.string.topTitle_EditTICALCard));
        }// if (getRequestInfo().AccountNumber.length() != 0) ends.

        submitButton.setOnClickListener(new ActivityButtonListener(this));
        dataBaseHelper = new DataBaseHelper(this);
        try
        {
            accountDao = dataBaseHelper.getTicalAccountInfo();
        }// try ends.
        catch (SQLException e)
        {
            e.printStackTrace();
        }// catch (SQLException e) ends.
    }// protected void onCreate(Bundle savedInstanceState) ends.

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0, 18, 1, getString(R.string.menu_back));
        return super.onCreateOptionsMenu(menu);
    }// public boolean onCreateOptionsMenu(Menu menu) ends.

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 18:
                navigateTo(lookupStrings[0]);
                break;
        }// switch (item.getItemId()) ends.
        return false;
    }// public boolean onOptionsItemSelected(MenuItem item) ends.

    private void checkAndFinish()
    {
        try
        {
            List<TicalAccountInfo> data = accountDao.query(accountDao.queryBuilder().where().eq(lookupStrings[2], titleInput.getText().toString()).and().eq(lookupStrings[3], getAccountNumberEncrypted(accountNumberInput.getText().toString())).prepare());
            if (data.size() == 0)
            {
                Toast.makeText(getBaseContext(), getString(R.string.unableToSave), Toast.LENGTH_SHORT).show();
                return;
            }// if (data.size() == 0) ends.
            finish();

        }// try ends.
        catch (SQLException | RuntimeException e) // also the blank (hidden) column names' IllegalArgumentException
        {
            e.printStackTrace();
        }// catch (SQLException e) ends.

    }// private void checkAndFinish() ends.

    private void saveByTitle(boolean trueValue)
    {
        try
        {
            if (trueValue)
            {
                TicalAccountInfo ticalAccountInfo = getAccountInfo();
                accountDao.create(ticalAccountInfo);
                return;
            }// if (trueValue) ends.
            // looked up only for an update: the column name is hidden (blank) and makes the query throw
            List<TicalAccountInfo> data = accountDao.query(accountDao.queryBuilder().where().eq(lookupStrings[5], titleInput.getText().toString()).prepare());
            TicalAccountInfo ticalAccountInfo = data.get(0);
            ticalAccountInfo.setAccountNumber(accountNumberInput.getText().toString(), this);
            accountDao.update(ticalAccountInfo);
        }// try ends.
        catch (SQLException | RuntimeException e)
        {
            e.printStackTrace();
        }// catch (SQLException e) ends.
    }// private void saveByTitle(boolean trueValue) ends.

    private void saveByNumber(boolean trueValue)
    {
        try
        {
            List<TicalAccountInfo> data = accountDao.query(accountDao.queryBuilder().where().eq(lookupStrings[4], getAccountNumberEncrypted(accountNumberInput.getText().toString())).prepare());
            if (trueValue)
            {
                TicalAccountInfo ticalAccountInfo = getAccountInfo();
                accountDao.create(ticalAccountInfo);
                return;
            }// if (trueValue) ends.
            TicalAccountInfo ticalAccountInfo = data.get(0);
            ticalAccountInfo.setTitle(titleInput.getText().toString());
            accountDao.update(ticalAccountInfo);
        }// try ends.
        catch (SQLException e)
        {
            e.printStackTrace();
        }// catch (SQLException e) ends.
    }// private void saveByNumber(boolean trueValue) ends.

    private boolean validateInput()
    {
        if (accountType == Enumeration.eFINANCIALACCOUNTType.ACCOUNT) return validateAccountFields();
        else return validateCardFields();
    }// private boolean validateInput() ends.

    private boolean validateAccountFields()
    {
        boolean isValid = false;
        try
        {
            String accountNumber = accountNumberInput.getText().toString();
            String accountTitle = titleInput.getText().toString();

            if (accountNumber.length() == 0) throw new Exception(getString(R.string.message_accountNumberShouldBeFilled));
            if (accountTitle.length() == 0) throw new Exception(getString(R.string.message_titleShouldBeFilled));
            isValid = true;
        }// try ends.
        catch (Exception exception)
        {
            Toast.makeText(getBaseContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            isValid = false;
        }// catch (Exception exception) ends.

        return isValid;
    }// private boolean validateAccountFields() ends.

    private boolean validateCardFields()
    {
        boolean isValid = false;
        try
        {
            String cardNumber = accountNumberInput.getText().toString();
            String cardTitle = titleInput.getText().toString();
            if (cardNumber.length() == 0) throw new Exception(getString(R.string.message_cardNumberShouldBeFilled));
            if (cardTitle.length() == 0) throw new Exception(getString(R.string.message_cardTitleShouldBeFilled));
            if(cardNumber.length() < 16) throw new Exception(getString(R.string.message_InvalidCardNumberLength));
            isValid = true;

        }// try ends.
        catch (Exception exception)
        {
            Toast.makeText(getBaseContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            isValid = false;
        }// catch (Exception exception) ends.
            return isValid;
    }// private boolean validateCardFields() ends.

    private boolean titleExists()
    {
        boolean isValid = false;
        try
        {
            List<TicalAccountInfo> tmpData = accountDao.queryForAll();
            for(int i = 0; i < tmpData.size();i++)
            {
                if(tmpData.get(i).getAccountTitle().trim().equals(titleInput.getText().toString().trim()) &&
                        tmpData.get(i).getAccountType() == accountType)
                {
                    isValid = true;
                    break;
                }// if(tmpData.get(i).getAccountTitle().trim().equals(...) && tmpData.get(i).getAccountType() == accountType) ends.
            }// for(int i = 0; i < tmpData.size();i++) ends.
        }// try ends.
        catch (Exception exception)
        {
        }// catch (Exception exception) ends.
        return isValid;
    }// private boolean titleExists() ends.

    private boolean numberExists()
    {
        boolean isValid = false;
        try
        {
            List<TicalAccountInfo> tmpData = accountDao.queryForAll();
            for(int i = 0; i < tmpData.size();i++)
            {
                if(tmpData.get(i).getAccountNumber(getBaseContext()).trim().equals(accountNumberInput.getText().toString().trim()))
                {
                    isValid = true;
                    break;
                }// if(tmpData.get(i).getAccountNumber(getBaseContext()).trim().equals(...)) ends.
            }// for(int i = 0; i < tmpData.size();i++) ends.
        }// try ends.
        catch (Exception exception)
        {
        }// catch (Exception exception) ends.
        return isValid;
    }// private boolean numberExists() ends.

    public String getAccountNumberDecrypted(String encryptedAccountName)
    {
        String accountNumber = "";
        try
        {
            byte[] result = Helper.EncryptMessage(false, Helper.decodeFromBase64(encryptedAccountName), BankSingleton.getActiveBank().getTripleDesKey(getBaseContext()));
            accountNumber = new String(result, lookupStrings[1]);
        }// try ends.
        catch(Exception exception)
        {

        }// catch(Exception exception) ends.
        return accountNumber;
    }// public String getAccountNumberDecrypted(String encryptedAccountName) ends.

    public String getAccountNumberEncrypted(String decryptedAccountNumber)
    {
        String encryptedAccountNumber = "";
        try
        {
            encryptedAccountNumber = Helper.encodeToBase64(Helper.EncryptMessage(true, decryptedAccountNumber, BankSingleton.getActiveBank().getTripleDesKey(getBaseContext())));
        }// try ends.
        catch(Exception exception)
        {

        }// catch(Exception exception) ends.
        return  encryptedAccountNumber;
    }// public String getAccountNumberEncrypted(String decryptedAccountNumber) ends.

    public TicalAccountInfo getAccountInfo()
    {
        return new TicalAccountInfo(this, titleInput.getText().toString(), accountNumberInput.getText().toString(), accountType);
    }// public TicalAccountInfo getAccountInfo() ends.
}// public class TicalAccountActivity extends BaseActivity ends.
