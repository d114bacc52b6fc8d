package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

// Sends the chosen transaction to a fax: shows the fax number picked in the fax list, puts it into the request
// and goes on to the next screen
public class SendTransactionToFax extends BaseActivity implements View.OnClickListener {
	// key of the fax number extra and key of the next screen; the keys are hidden and stay blank
	private static final String faxNumberKey = "".intern();
	private static final String nextScreen = "".intern();

	private EditText faxNumberInput;
	private Button sendButton;

	public SendTransactionToFax() {
		super(R.layout.sendtransactiontofax);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.TITLE_SEND_TO_FAX));

		faxNumberInput = (EditText) findViewById(R.id.txtFaxNumber);
		String faxNumber = getIntent().getStringExtra(faxNumberKey);
		if (faxNumber != null)
			faxNumberInput.setText(faxNumber);

		sendButton = (Button) findViewById(R.id.btnOK);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String faxNumber = faxNumberInput.getText().toString().trim();
		if (faxNumber.length() == 0) {
			Toast.makeText(getBaseContext(), getString(R.string.MSG_FAX_NUMBER_EMPTY), Toast.LENGTH_SHORT).show();
			return;
		}
		getRequestInfo().Parameters = faxNumber + "";
		navigateTo(nextScreen);
	}
}
