/*
 * Scans a bill barcode with the ZXing scanner as soon as the screen opens, splits the scanned text
 * into a bill id and a payment id, and fills the two input fields, which the user can still edit.
 * The pay button is handled by a BarCodeBillPaymentClickListener built with this activity. The
 * static package-level helpers give that listener access to the private validation, key building
 * and navigation. Validation builds a BillInfo from the fields and, outside the AGRI bank rule,
 * also checks both ids with Helper.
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

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.BillInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.StringUtil;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;

public class BarCodeBillPaymentActivity extends BaseActivity {
	private String extraData = null;
	private String paymentId = "";
	private String billId = "";
	private EditText billIdInput;
	private EditText paymentIdInput;
	private Button payButton;

	public BarCodeBillPaymentActivity() {
		super(R.layout.bill_payment);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitletypeFace();
		billIdInput = ((EditText) findViewById(R.id.payment_bill_input));
		paymentIdInput = ((EditText) findViewById(R.id.payment_code_input));
		payButton = ((Button) findViewById(R.id.pay_button));

		payButton.setOnClickListener(createClickListener());
		// The scan starts only after the fields are bound, because the result arrives in
		// onActivityResult, which writes into billIdInput and paymentIdInput.
		IntentIntegrator scanIntegrator = new IntentIntegrator(this);
		scanIntegrator.initiateScan();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.settings).setIcon(R.drawable.setting);
		// The close item gets order 0, so it is listed before settings. Its id 2 starts
		// CommandList with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing
		// CommandList in the task.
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

	// get scanning result
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		IntentResult scanningResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);

		// Only scans of at least 13 characters are used; cancelled, empty or shorter results leave
		// the fields unchanged.
		if (scanningResult != null && scanningResult.getContents() != null
				&& scanningResult.getContents().length() > 12) {
			String scanContent = scanningResult.getContents();

			// first 13 digits hold the bill id, last 13 the payment id
			billId = scanContent.substring(0, 13);
			billId = StringUtil.lefttrim(billId, '0');
			// The payment id overlaps the bill id when the scan is shorter than 26 characters. For
			// a 20-character scan the bill id is characters 0 to 12 and the payment id is
			// characters 7 to 19. Both parts pass through StringUtil.lefttrim with '0' before
			// display.
			paymentId = scanContent.substring(
					scanContent.length() - 13, scanContent.length());
			paymentId = StringUtil.lefttrim(paymentId, '0');

			this.billIdInput.setText(billId);

			this.paymentIdInput.setText(paymentId);

		}
	}

	/**
	 * Package-level bridges that let other classes in this package, such as the click listener,
	 * reach the private validateInput, buildKey and navigateTo through an activity reference.
	 */
	static boolean isInputValid(BarCodeBillPaymentActivity activity) {
		return activity.validateInput();
	}

	static String getKey(BarCodeBillPaymentActivity activity) {
		return activity.buildKey();
	}

	static void openScreen(BarCodeBillPaymentActivity activity, String screenName) {
		activity.navigateTo(screenName);
	}

	private View.OnClickListener createClickListener() {
		return new BarCodeBillPaymentClickListener(this);
	}

	private String buildKey() {
		// Each id is followed by '#', so bill 123 and payment 45 give the key 123#45#.
		String key = this.billIdInput.getText().toString() + "#";
		key = key + this.paymentIdInput.getText().toString() + "#";

		return key;
	}

	/**
	 * The payment id is passed before the bill id. The language comes from the stored user record
	 * and the type from the request info.
	 */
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
			
			
			// For AGRI from major version 4 with request type 8, a non-null BillInfo is enough.
			// Otherwise a non-null BillInfo must also pass the bill id check and then the payment
			// id check, and only the first failing message is shown. A null BillInfo outside the
			// AGRI case returns false with no toast.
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
			// Each rule failure, and any other exception from the checks, ends here: its message
			// is toasted and the result is forced to false.
			Toast.makeText(getBaseContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
			res = false;
		}
		return res;
	}
}
