package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Helper;

// Installment status (command 118, chosen in ServicesList): asks for the installment account number, which
// completes the request's parameters, and goes on to the confirmation (the navigator's next screen).
public class InstallmentAccountNumberActivity extends BaseActivity {
	// form index of the next screen (hidden, like the other form indexes of the app)
	private static final String NEXT_FORM = "";

	private EditText accountNumberInput;
	private Button submitButton;

	public InstallmentAccountNumberActivity() {
		super(R.layout.installmentactivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		accountNumberInput = (EditText) findViewById(R.id.txtAccountNumber);
		submitButton = (Button) findViewById(R.id.btnSelectAcount);
		submitButton.setOnClickListener(new InstallmentAccountNumberClickListener(this));
	}

	// the request ends with an empty slot for the installment account number
	public void checkPass(View v) {
		String number = Helper.getLatinDigits(accountNumberInput.getText().toString().trim());
		if (number.length() == 0) {
			Toast.makeText(v.getContext(), R.string.INSTALLMENT_ACCOUNT_NUMBER, Toast.LENGTH_LONG).show();
			accountNumberInput.requestFocus();
			return;
		}
		getRequestInfo().Parameters += number;
		navigateTo(NEXT_FORM);
		finish();
	}
}
