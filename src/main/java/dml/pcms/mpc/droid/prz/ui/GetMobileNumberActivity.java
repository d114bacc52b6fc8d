/*
 * Collects a mobile number and passes it on for a request, in one of two forms chosen by an intent
 * extra. In the number-only form the caller's number is prefilled and editable. In the activation
 * form the stored number from KeyBc is shown read-only, and a 7-character serial is required, plus
 * a 10-character field for the MASKAN bank. Listener and watcher classes in this package reach the
 * private fields and helpers through the static accessors, which they use to validate, build and
 * save the number. Back either jumps to strings[0] or asks before exiting. The screen finishes in
 * onStop.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;

public class GetMobileNumberActivity extends BaseActivity
        implements View.OnKeyListener
{

    /**
     * Filled once by the static block; the fixed indexes act as intent extra keys, a prefix and
     * navigation targets.
     */
    private static final String[] strings;

    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index]);
        }
    }

    private TextView serialHintView, mobileHintView,titleView5;

    private EditText mobileNumberInput, serialInput, bankSuffixInput;

    private Button submitButton;

    /**
     * Assigned in createSubmitListener and onKeyDown, so getBankingApp returns null until one of
     * them has run.
     */
    private BankingApp bankingApp;

    /**
     * True unless the launching intent sets the strings[3] extra to true. When true, the full
     * activation form is shown instead of the number-only form.
     */
    private boolean isNewNumber = false;

    /**
     * The number supplied by the caller; it is shown, minus two leading characters, only in the
     * number-only form.
     */
    private String prefilledNumber = "";

    public GetMobileNumberActivity()
    {
        super(R.layout.getmobilenumber);
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // Same scheme as the other screens, with this screen's own key: index 6 gives 6 % 5 =
            // 1 and key 82.
            switch (index % 5)
            {
            case 0:
                key = 113;
                break;
            case 1:
                key = 82;
                break;
            case 2:
                key = 44;
                break;
            case 3:
                key = 79;
                break;
            default:
                key = 26;
                break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    /**
     * Static accessors let the listener and watcher classes of this package reach the activity's
     * private fields and helpers.
     */
    static EditText getMobileNumberInput(GetMobileNumberActivity activity)
    {
        return activity.mobileNumberInput;
    }

    static void saveMobileNumberFrom(GetMobileNumberActivity activity, String defaultNumber)
    {
        activity.saveMobileNumberAccessor(defaultNumber);
    }

    private void saveMobileNumberAccessor(String defNumber)
    {
        // Persists the number through KeyBc, the same store that onCreate reads the read-only
        // number from in the activation form.
        KeyBc kb = new KeyBc(this);
        kb.saveMobileNumber(defNumber);
    }

    static boolean validateFromView(GetMobileNumberActivity activity, View view)
    {
        return activity.validateInputsAccessor(view);
    }

    private View.OnClickListener createSubmitListener()
    {
        // Also caches the application object, so getBankingApp returns it to the listener once
        // onCreate has run.
        bankingApp = (BankingApp) getApplication();
        return new GetMobileNumberClickListener(this);
    }

    static BankingApp getBankingApp(GetMobileNumberActivity activity)
    {
        return activity.bankingApp;
    }

    static void navigateFrom(GetMobileNumberActivity activity, String targetClassName)
    {
        activity.navigateTo(targetClassName);
    }

    private boolean validateInputsAccessor(View view)
    {
        // Each failed check throws an Exception carrying a localized message, and the catch shows
        // that message as a toast and returns false.
        boolean isValid = true;

        try
        {
            // In the activation form the short-circuit skips the 10-character mobile check, so
            // only the serial and suffix are tested. Example: activation form, MASKAN bank,
            // 7-character serial and 9-character suffix; the suffix check fails and the
            // national-code message is shown.
            if (this.isNewNumber || mobileNumberInput.getText().length() == 10)
            {
                if (this.isNewNumber)
                {
                    if (serialInput.getText().length() == 7)
                    {
                        // The 10-character field is required only for MASKAN; for any other bank
                        // this condition is always true.
                        if (bankSuffixInput.getText().length() == 10
                                || MpcInfo.getBankName() != eBankName.MASKAN)
                        {

                        } else
                            throw new Exception(
                                    getString(R.string.MSG_NATIONALCODE_SHORT_LENGTH));

                    } else
                        throw new Exception(
                                getString(R.string.MSG_ACTIVATION_KEY_SHORT_LENGTH));
                }
            } else
                throw new Exception(getString(R.string.MSG_MOBILE_SHORT_LENGTH));

        } catch (Exception e)
        {
            Toast toast = Toast.makeText(view.getContext(), e.getMessage(),
                    Toast.LENGTH_SHORT);
            toast.show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Appends the mobile number, then the converted suffix for MASKAN only, then the serial. The
     * strings[5] prefix is added only when exactly 10 characters were typed, so a 12-character
     * number, as the activation form's filter allows, is used as typed.
     */
    private String buildMobileNumber()
    {
        StringBuilder mobileNumberBuilder = new StringBuilder();
        mobileNumberBuilder.append("");
        if (mobileNumberInput.getText().length() == 10)
            mobileNumberBuilder.append(strings[5]);

        mobileNumberBuilder.append(mobileNumberInput.getText()
                .toString());
        mobileNumberBuilder.append("");
        if (MpcInfo.getBankName() != eBankName.MASKAN)
            mobileNumberBuilder.append("");
        else
        {
            // The suffix digits pass through Helper.getLatinDigits, while the serial below is
            // appended without conversion.
            mobileNumberBuilder.append(Helper.getLatinDigits(
                    bankSuffixInput.getText().toString()));
            mobileNumberBuilder.append("");
        }

        mobileNumberBuilder.append(serialInput.getText());

        return mobileNumberBuilder.toString();
    }

    static boolean isNewNumberFrom(GetMobileNumberActivity activity)
    {
        return activity.isNewNumber;
    }

    static String buildMobileNumberFrom(GetMobileNumberActivity activity)
    {
        return activity.buildMobileNumber();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitletypeFace();

        // A missing extra counts as false, which selects the activation form.
        isNewNumber = !getIntent().getBooleanExtra(strings[3], false);
        prefilledNumber = getIntent().getStringExtra(strings[2]);

        titleView5 = (TextView) findViewById(R.id.title5);
        mobileNumberInput = (EditText) findViewById(R.id.mpan_number);
        serialInput = (EditText) findViewById(R.id.serial_number);
        bankSuffixInput = (EditText) findViewById(R.id.national_id);
        mobileHintView = (TextView) findViewById(R.id.hint2);
        serialHintView = (TextView) findViewById(R.id.hint3);

        mobileNumberInput.addTextChangedListener(new MobileTextWatcher(this));

        // Hides the suffix field and its hint for other banks before the form-specific visibility
        // below is applied.
        if (MpcInfo.getBankName() != eBankName.MASKAN)
        {
            bankSuffixInput.setVisibility(View.GONE);
            serialHintView.setVisibility(View.GONE);
        }
        if (!this.isNewNumber)
        {
            serialInput.setVisibility(View.GONE);
            bankSuffixInput.setVisibility(View.GONE);
            mobileHintView.setVisibility(View.GONE);
            serialHintView.setVisibility(View.GONE);
            titleView5.setVisibility(View.VISIBLE);
            // Drops the first two characters when the number starts with strings[4]; otherwise the
            // field stays empty.
            if (prefilledNumber.startsWith(strings[4]))
            {
                mobileNumberInput.setText(prefilledNumber.substring(2));
            }
            mobileNumberInput.setEnabled(true);

        } else
        {
            KeyBc kb = new KeyBc(this);
            InputFilter[] filterArray = new InputFilter[1];
            // A 12-character cap, then the stored number from KeyBc, then the field is disabled,
            // so the number is shown read-only.
            filterArray[0] = new InputFilter.LengthFilter(12);
            mobileNumberInput.setFilters(filterArray);
            mobileNumberInput.setText(kb.getMobileNumber());
            mobileNumberInput.setEnabled(false);
            titleView5.setVisibility(View.GONE);
        }
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(createSubmitListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean retVal;
        bankingApp = (BankingApp) getApplication();
        // The back key is always consumed here; every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            int currentCommand = this.getRequestInfo().Command;
            // Command 9 goes straight to strings[0] with the strings[1] flag set and finishes this
            // screen; any other command asks for confirmation first.
            if (currentCommand == 9)
            {
                Bundle data = new Bundle();
                data.putBoolean(strings[1], true);
                navigateTo(strings[0], data);
                this.finish();
                retVal = true;
            } else
            {
                // Not cancelable, so the dialog closes only through its yes or no listener.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.MSG_EXIT))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.TITLE_YES),
                                new MobilePositiveListener(this))
                        .setNegativeButton(getString(R.string.TITLE_NO),
                                new MobileNegativeListener(this)).show();
                retVal = true;
            }

        } else
            retVal = super.onKeyDown(keyCode, event);

        return retVal;
    }

    @Override
    public void onPause()
    {

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Every resume resets the application's timeout.
        super.onResume();

        ((dml.pcms.mpc.droid.prz.ui.BankingApp) getApplication())
                .resetTimeout();

    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Finishing on stop keeps this screen out of the back stack, so reopening it always runs
        // onCreate again.
        this.finish();
    }

}
