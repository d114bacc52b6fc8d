package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

// Tells the user that the new card is checked with the bank before it is stored; OK goes on to the next
// screen, Cancel closes the form
public class ValidateAlertForm extends BaseActivity implements View.OnClickListener {
	// key of the next screen; the screen keys are hidden and stay blank
	private static final String nextScreen = "".intern();

	private Button okButton;
	private Button cancelButton;

	public ValidateAlertForm() {
		super(R.layout.validatealertform);
	}

	protected int getAlertText() {
		return R.string.validate_card_alert;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();

		((TextView) findViewById(R.id.msgText)).setText(getAlertText());
		okButton = (Button) findViewById(R.id.msgBtnOk);
		cancelButton = (Button) findViewById(R.id.msgBtnCancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton)
			navigateTo(nextScreen);
		finish();
	}
}
