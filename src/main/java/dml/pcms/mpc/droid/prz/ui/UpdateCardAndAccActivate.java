package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

// Asks the bank for the updated services of the chosen card or account once the user picks "activate"
public class UpdateCardAndAccActivate extends BaseActivity implements View.OnClickListener {
	// key of the next screen; the screen keys are hidden and stay blank
	private static final String nextScreen = "".intern();

	private RadioButton activateRadio;
	private Button activateButton;

	public UpdateCardAndAccActivate() {
		super(R.layout.updatecardandaccactivate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(getRequestInfo().isCardMode() ? R.string.TITLE_ACTIVATE_UPDATE_CARD
				: R.string.TITLE_ACTIVATE_UPDATE_ACC));

		activateRadio = (RadioButton) findViewById(R.id.radioActivate);
		activateButton = (Button) findViewById(R.id.btnActivate);
		activateButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!activateRadio.isChecked()) {
			Toast.makeText(getBaseContext(), getString(R.string.MSG_NOT_CHOOSE_ACTIVATE), Toast.LENGTH_SHORT).show();
			return;
		}
		if (getRequestInfo().isCardMode()) {
			getRequestInfo().Command = -110;
			getRequestInfo().Type = 8;
		} else {
			getRequestInfo().Command = -109;
			getRequestInfo().Type = 12;
		}
		navigateTo(nextScreen);
	}
}
