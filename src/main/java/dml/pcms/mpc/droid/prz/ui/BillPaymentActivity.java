/*
 * Bill payment form that is opened with the bill and payment ids packed into one intent extra,
 * which it splits into two input fields. It follows the same validation and menu logic as the
 * barcode screen. A BillInfo built from the fields must be non-null and, outside the AGRI bank
 * case, pass Helper's bill id and payment id checks. The pay button is handled by
 * BillPaymentClickListener, which reaches the private validation, key building and navigation
 * through the static package-level helpers.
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

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.BillInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;

public class BillPaymentActivity extends BaseActivity {

	private static final String EXTRA_KEY= "".intern();
	
	private String extraData = null;
	private String paymentId = "";
	private String billId = "";
	private EditText billIdInput;
	private EditText paymentIdInput;
	private Button payButton;

	public BillPaymentActivity() {
		super(R.layout.bill_payment);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitletypeFace();
		billIdInput = ((EditText) findViewById(R.id.payment_bill_input));
		paymentIdInput = ((EditText) findViewById(R.id.payment_code_input));
		payButton = ((Button) findViewById(R.id.pay_button));
		payButton.setOnClickListener(this.createClickListener());

		// The extra is read from the bundle of the launching intent; when the extra is absent, the
		// fields stay empty for manual entry.
		Bundle bData = getIntent().getExtras();
		extraData = bData.getString(EXTRA_KEY);
		if (extraData != null) {
			// Characters 0 to 12 are the bill id and everything from index 19 on is the payment
			// id, so characters 13 to 18 are dropped. A 32-character extra gives a 13-character
			// bill id and a 13-character payment id.
			billId = extraData.substring(0, 13);
			paymentId = extraData.substring(19,
					extraData.length());
			billIdInput.setText(billId);
			paymentIdInput.setText(paymentId);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.settings).setIcon(R.drawable.setting);
		menu.add(1, 2, 0, R.string.close_app).setIcon(R.drawable.close_app);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this, ConfigurationsList.class));
			break;
		case 2:
			Intent closeintent = new Intent(this, CommandList.class);
			closeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(closeintent);
			break;

		default:
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	/**
	 * Static bridges that let BillPaymentClickListener and other classes in this package call the
	 * private members below.
	 */
	static boolean isInputValid(BillPaymentActivity activity) {
		return activity.validateInput();
	}

	static String getKey(BillPaymentActivity activity) {
		return activity.buildKey();
	}

	static void openScreen(BillPaymentActivity activity, String screenName) {
		activity.navigateTo(screenName);
	}

	private View.OnClickListener createClickListener() {
		return new BillPaymentClickListener(this);
	}

	private String buildKey() {
		// Builds the key from the bill id text followed by the payment id text, in that order.
		String key = this.billIdInput.getText().toString() + "";
		key = key + this.paymentIdInput.getText().toString() + "";

		return key;
	}

	public BillInfo getBillInfo() {
		return BillInfo.Create(this.paymentIdInput.getText().toString(), this.billIdInput.getText().toString(), new UserBc(this)
				.getUserInfo().getLanguage(), this.getRequestInfo().Type);
	}

	private boolean validateInput() {
		boolean res = false;
		try {
			String paymnet_code = this.paymentIdInput
					.getText().toString();
			String bill_code = this.billIdInput.getText()
					.toString();
			res = this.getBillInfo() != null;
			
			
			// The AGRI rule from major version 4 with request type 8 accepts any non-null
			// BillInfo. Every other case checks the bill id before the payment id and stops at the
			// first failure. A null BillInfo outside the AGRI case returns false without a toast.
			if (MpcInfo.getBankName() == eBankName.AGRI
					&& MpcInfo.getVersionMajor() >= 4
					&& this.getRequestInfo().Type == 8) {
				if (!res)
					throw new Exception(
							this.getString(R.string.car_bill_idErrorMessage));
			}
			else {
				if (res)
				if (!Helper.CheckBillID(bill_code))
					throw new Exception(
							this.getString(R.string.car_bill_idErrorMessage));
				if (res)
				if (!Helper.CheckPaymentID(paymnet_code,
						bill_code))
					throw new Exception(
							this.getString(R.string.paymnet_code_error_message));
			}

		} catch (Exception e) {
			// Rule failures and unexpected errors alike are shown as a short toast and reported as
			// invalid.
			Toast.makeText(getBaseContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
			res = false;
		}
		return res;
	}

}
