/*
 * Lets the user enter a national code and starts a PAIA inquiry with it. A click on the submit
 * button checks that the text is exactly 10 characters long. If it is not, the listener shows an
 * error; otherwise it sets Command, Type and Parameters on the shared request object and opens
 * StepOneActivity. The static helpers let code outside the instance read the input field and the
 * built query, or navigate from it.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eInternalCommands;

public class PaiaInquryActivity extends BaseActivity {

	private Button submitButton;
	private EditText inputField;

	public PaiaInquryActivity() {
		// The paia_inquiry layout passed here must contain the submmitbtn and nationalcodetx ids,
		// or findViewById in onCreate returns null and a later call on that field throws.
		super(R.layout.paia_inquiry);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		submitButton = (Button) findViewById(R.id.submmitbtn);
		submitButton.setOnClickListener(createClickListener());
		inputField = (EditText) findViewById(R.id.nationalcodetx);
	}

	private View.OnClickListener createClickListener() {
		return new PaiaInquiryClickListener(this);
	}

	static EditText getInputField(PaiaInquryActivity activity) {
		return activity.inputField;
	}

	/**
	 * Returns the same text as buildQuery, with the "#" already appended, not the raw field
	 * contents.
	 */
	static String getInputText(PaiaInquryActivity activity) {
		return activity.buildQuery();
	}

	static void navigateToPage(PaiaInquryActivity activity, String screenName) {
		activity.navigateTo(screenName);
	}

	/**
	 * The "#" ends the parameter string, so an input of ten characters becomes an eleven-character
	 * Parameters value.
	 */
	private String buildQuery() {
		String _query = inputField.getText().toString();
		_query += "#";

		return _query;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int base = Menu.FIRST;
		MenuItem settingItem = menu.add(base, base, base,
				R.string.setting_menu_title);
		settingItem.setIcon(R.drawable.setting);
		MenuItem backItem = menu.add(base, base + 1, base - 1,
				R.string.home_menu_title);
		backItem.setIcon(R.drawable.menu_backward_arrow);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 1 opens settings and id 2 returns to CommandList, clearing the activities above it;
		// these ids come from onCreateOptionsMenu above.
		switch (item.getItemId()) {
			case 1:
				startActivity(new Intent(this, ConfigurationsList.class));

				return true;

			case 2:
				Intent _newIntent = new Intent(this, CommandList.class);
				_newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(_newIntent);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class PaiaInquiryClickListener implements View.OnClickListener {
		private final PaiaInquryActivity outerActivity;

		PaiaInquiryClickListener(PaiaInquryActivity activity) {
			outerActivity = activity;
		}

		@Override
		public void onClick(View view) {
			// Only the character count is checked, so a 10-letter input passes, while 9 or 11
			// digits, or an empty field, show the error.
			if (outerActivity.inputField.getText().toString().length() != 10) {
				ErrorMessage.ErrorMessegeHandler(new ErrorObject(
						"" + getString(R.string.nationalCode_is_wrong), ""),
						outerActivity);
			} else {
				outerActivity.getRequestInfo().Command = eInternalCommands
						.convertToByte(eInternalCommands.PAIA_INQ);
				// Type is set to 0 and Command to the PAIA_INQ byte before navigating, so
				// StepOneActivity reads this inquiry rather than leftover values.
				outerActivity.getRequestInfo().Type = 0;
				outerActivity.getRequestInfo().Parameters = outerActivity.buildQuery();
				navigateTo(StepOneActivity.class.getName());
			}
		}
	}
}
