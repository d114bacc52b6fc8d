/*
 * Collects an RFID card number and an amount for a transfer. onCreate opens the serial-info DAO
 * and wires the pay button to a TransferClickListener. When the launching intent carries a
 * non-blank serial under keys[0], it takes the first SerialInfo row whose keys[1] column equals
 * that serial and prefills the number field. checkFields validates length, check digit and amount,
 * showing the first failure as a toast. The static helpers at the end let other classes in the
 * package reach the fields, the validation and navigateTo.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.SerialInfo;

import java.sql.SQLException;
import java.util.List;

public class RFIDTransfer extends BaseActivity {

    /**
     * Both text fields are read by checkFields and isCheckDigitValid and are exposed through the
     * static getters below.
     */
    private TextView numberField;
    private TextView amountField;
    /**
     * Holds the first matching row from onCreate; it stays null when no serial was passed or
     * nothing matched.
     */
    private SerialInfo serialInfo;
    private DataBaseHelper dbHelper;
    private Dao serialInfoDao;
    /**
     * Three decoded entries: the intent extra name for the serial, the column compared against it,
     * and the prefix placed before the card digits in isCheckDigitValid.
     */
    private static final String[] keys = { decode(""), 
            decode(""), 
            decode("")};

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // Same scheme as the other screens, with its own five masks picked by i % 5.
            switch (i % 5) {
            case 0:
                mask = 26;
                break;
            case 1:
                mask = 102;
                break;
            case 2:
                mask = 87;
                break;
            case 3:
                mask = 123;
                break;
            default:
                mask = 37;
                break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public RFIDTransfer() {
        // Passes the rfid_transfer layout resource to BaseActivity.
        super(R.layout.rfid_transfer);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The order arguments 1 and 0 place exit before configuration, even though configuration
        // is added first.
        menu.add(Menu.FIRST, Menu.FIRST, 1, R.string.configuration).setIcon(R.drawable.configuration);
        menu.add(Menu.FIRST, Menu.FIRST + 1, 0, R.string.exit).setIcon(R.drawable.close_button1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case Menu.FIRST:
            this.startActivity(new Intent(this, ConfigurationsList.class));
            break;
        case Menu.FIRST + 1:
            final Intent intent = new Intent(this, CommandList.class);
            // CLEAR_TOP finishes any activities above an existing CommandList in the task, so exit
            // unwinds back to it rather than adding another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;

        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitletypeFace();
        try {
            this.dbHelper = new DataBaseHelper(this);
            this.serialInfoDao = this.dbHelper.getSerialInfoDao();
        }
        catch (final SQLException e) {
            // The exception is only printed, leaving serialInfoDao null.
            e.printStackTrace();
        }
        this.numberField = (TextView) findViewById(R.id.etCard);
        this.amountField = (TextView) findViewById(R.id.etAmount);
        ((Button) findViewById(R.id.btnPay)).setOnClickListener(createClickListener());
        final Bundle b = this.getIntent().getExtras();

        final String serial = b.getString(RFIDTransfer.keys[0]);
        // The lookup runs only for a non-blank extra; when several rows match, only the first is
        // used.
        if (serial != null && serial.trim().length() != 0) {
            try {
                final QueryBuilder<SerialInfo, Integer> qb = this.serialInfoDao.queryBuilder();
                final PreparedQuery<SerialInfo> pq = qb.where().eq(RFIDTransfer.keys[1], serial).prepare();
                final List<SerialInfo> data = this.serialInfoDao.query(pq);
                if (!data.isEmpty()) {
                    this.serialInfo = data.get(0);
                    this.numberField.setText(this.serialInfo.getNumber());
                }
            }
            catch (final SQLException e) {
                e.printStackTrace();
            }

        }

    }

    private View.OnClickListener createClickListener() {
        return new TransferClickListener(this);
    }

    private boolean checkFields() {
        // Each check throws an Exception carrying a localized message, and the single catch shows
        // it as a short toast and returns false, so only the first failed rule is reported. The
        // rules run in order: at least 12 characters, then the check digit, then a non-blank
        // amount.
        try {
            if (this.numberField.getText().toString().trim().length() < 12) { throw new Exception(
                    getString(R.string.pls_enter_six_digits_card)); }
            if (this.isCheckDigitValid() == false) { throw new Exception(getString(R.string.pls_enter_valid_card_number)); }
            if (this.amountField.getText().toString().trim().length() <= 0
                    || this.amountField.getText().toString().trim().equals("")) { throw new Exception(
                    getString(R.string.fill_all_fields)); }
            return true;
        }
        catch (final Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;

        }

    }

    // Check digit over the prefix plus the number without its last digit; 12-digit numbers are accepted as is.
    private boolean isCheckDigitValid() {
        // The loop acts only at even indexes. It doubles the digit there and sums the product's
        // digits (7 gives 14, adding 1 + 4 = 5), then adds the following odd-index digit
        // unchanged. With CommandList.skipFallthrough set, each loop stops after its first pass.
        final boolean doNotFireEvent = CommandList.skipFallthrough;
        if (this.numberField.getText().toString().trim().length() == 12) { return true; }
        int sumS = 0;
        final String serialNo = RFIDTransfer.keys[2]
                + this.numberField.getText().toString().substring(0, this.numberField.getText().toString().length() - 1);
        for (int i = 0; i < serialNo.length(); i++) {
            if ((i + 1) % 2 != 0) {
                final int k = Integer.valueOf(String.valueOf(serialNo.charAt(i))) * 2;
                final String kk = String.valueOf(k);
                for (int j = 0; j < kk.length(); j++) {
                    sumS += Integer.valueOf(String.valueOf(kk.charAt(j)));
                    if (doNotFireEvent) {
                        break;
                    }
                }
                if (i + 1 < serialNo.length()) {
                    sumS += Integer.valueOf(String.valueOf(serialNo.charAt(i + 1)));
                }
            }
            if (doNotFireEvent) {
                break;
            }
        }
        // The check digit is 10 minus the last digit of the sum, folded to 0 when that gives 10. A
        // sum of 37 gives 3; a sum of 40 gives 10 and thus 0.
        int checkDigit = 10 - (sumS % 10);
        if (checkDigit / 10 != 0) {
            checkDigit = 0;
        }
        // The result is compared with the last character of the entered number. Any non-digit in
        // the prefix or the number makes Integer.valueOf throw NumberFormatException, which
        // checkFields catches and shows as a toast.
        if (checkDigit == Integer.valueOf(String
                .valueOf(this.numberField.getText().toString().charAt(this.numberField.getText().toString().length() - 1)))) { return true; }
        return false;
    }

    /**
     * These package-level static bridges let other classes in the package reach this activity's
     * private members.
     */
    static void openScreen(final RFIDTransfer instance, final String key) {
        instance.navigateTo(key);
    }

    static boolean validateInputs(final RFIDTransfer instance) {
        return instance.checkFields();
    }

    static TextView getNumberField(final RFIDTransfer instance) {
        return instance.numberField;
    }

    static TextView getAmountField(final RFIDTransfer instance) {
        return instance.amountField;
    }

}
