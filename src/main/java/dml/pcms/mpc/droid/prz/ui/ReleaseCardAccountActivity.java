/*
 * Asks the user to confirm a release. The card mode of the request info decides both texts: a card
 * shows the card title and the formatted card number, otherwise the account title and the raw
 * account number are shown. The confirm button's listener calls confirmRelease, which opens the
 * next screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;

/**
 * Asks the user to confirm the release (command 119) of the card or account that ServicesList chose,
 * then goes on to the password screen.
 */
public class ReleaseCardAccountActivity extends BaseActivity {
	// hidden: the screen key of the password form
	private static final String nextScreen = "".intern();

	private TextView titleText;
	private TextView numberText;
	private Button confirmButton;

	public ReleaseCardAccountActivity() {
		super(R.layout.releasecardaccount);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same title goes to the title bar and to the txtTitle view.
		String title = getString(getRequestInfo().isCardMode() ? R.string.TITLE_RELEASE_CARD_MASKAN : R.string.TITLE_RELEASE_ACCOUNT_MASKAN);
		setTitleTypeFaceWithText(title);
		titleText = (TextView) findViewById(R.id.txtTitle);
		titleText.setText(title);
		numberText = (TextView) findViewById(R.id.txtNumber);
		// The number comes from the request that ServicesList prepared, so this screen reads it
		// and never edits it.
		numberText.setText(getRequestInfo().isCardMode() ? getRequestInfo().getFormatedCardNumber() : getRequestInfo().AccountNumber);
		confirmButton = (Button) findViewById(R.id.btnOk);
		confirmButton.setOnClickListener(new ReleaseConfirmListener(this));
	}

	/**
	 * A static wrapper so the nested listener can navigate through the activity it holds.
	 */
	static void confirmRelease(ReleaseCardAccountActivity activity) {
		activity.navigateTo(nextScreen);
	}

	static class ReleaseConfirmListener implements View.OnClickListener {
		final ReleaseCardAccountActivity activity;

		ReleaseConfirmListener(ReleaseCardAccountActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			ReleaseCardAccountActivity.confirmRelease(activity);
		}
	}
}
