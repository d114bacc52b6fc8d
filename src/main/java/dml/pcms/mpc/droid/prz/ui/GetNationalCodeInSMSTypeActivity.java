/*
 * Asks for a 10-character national code, converts its digits with Helper.getLatinDigits, and
 * stores the result in the shared request with Type 4 and Command 100 before moving to strings[0].
 * The back key tests whether Command 100 is set: if so it navigates to strings[1] with a flag, and
 * either way the screen finishes and the application timeout is reset. The screen also finishes in
 * onPause and onStop, so it never resumes after leaving the foreground.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Helper;

public class GetNationalCodeInSMSTypeActivity extends BaseActivity
{
    private static final String[] strings;

    static
    {
        String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index]);
        }
    }

    private EditText nationalCodeInput;

    private Button submitButton;

    /**
     * Assigned only in onKeyDown, just before its resetTimeout calls.
     */
    private BankingApp bankingApp;
    
    public GetNationalCodeInSMSTypeActivity()
    {
        super(R.layout.getnationalcode);
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // Same scheme as the other screens with its own key: index 4 falls to the default
            // branch and uses key 20.
            switch (index % 5)
            {
            case 0:
                key = 35;
                break;
            case 1:
                key = 51;
                break;
            case 2:
                key = 69;
                break;
            case 3:
                key = 63;
                break;
            default:
                key = 20;
                break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    private View.OnClickListener createSubmitListener()
    {
        return new GetNationalCodeClickListener(this);
    }

    /**
     * Converts the typed digits with Helper.getLatinDigits, and the result becomes the request
     * parameters in checkPass.
     */
    private String buildNationalCode()
    {
        StringBuilder nationalBuilder = new StringBuilder();
        nationalBuilder.append("");
        nationalBuilder.append("");
        nationalBuilder.append(Helper.getLatinDigits(nationalCodeInput.getText().toString()));
        nationalBuilder.append("");

        return "" + nationalBuilder.toString();
    }

    public void checkPass(View view)
    {
        // The length is checked on the raw input before digit conversion; only exactly 10
        // characters pass, and a failure leaves the request untouched.
        if (nationalCodeInput.getText().toString().length() != 10)
        {
            Toast toast = Toast.makeText(getBaseContext(),
                    getString(R.string.MSG_NATIONALCODE_SHORT_LENGTH), Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        this.getRequestInfo().Type = 4;
        // Command 100 is the value onKeyDown later tests to decide where back leads.
        this.getRequestInfo().Command = 100;
        this.getRequestInfo().Parameters = buildNationalCode();
        navigateTo(strings[0]);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitletypeFace();
        nationalCodeInput = (EditText) findViewById(R.id.national_id);
        submitButton = (Button) findViewById(R.id.btnSaveNationalCode);
        submitButton.setOnClickListener(createSubmitListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean retVal;
        bankingApp = (BankingApp) getApplication();
        // Back always finishes and resets the timeout. When Command 100 is still set, it first
        // navigates to strings[1] with the strings[2] flag.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            int currentCommand = this.getRequestInfo().Command;
            if (currentCommand == 100)
            {
                Bundle data = new Bundle();
                data.putBoolean(strings[2], true);
                navigateTo(strings[1], data);
                bankingApp.resetTimeout();
                this.finish();
                retVal = true;
            } else
            {
                this.finish();
                bankingApp.resetTimeout();
               
                retVal = true;
            }
        } else
            retVal = super.onKeyDown(keyCode, event);

        return retVal;
    }

    @Override
    public void onPause()
    {
        // Finishing here and in onStop closes the screen as soon as it leaves the foreground.
        this.finish();
        super.onPause();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ((BankingApp) getApplication()).resetTimeout();
    }

    @Override
    public void onStop()
    {
        this.finish();
        super.onStop();

    }

}
