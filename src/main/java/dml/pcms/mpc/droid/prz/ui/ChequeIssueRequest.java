/*
 * Shows a form with an amount field and a cheque type spinner filled from the cheque_types_array
 * resource. Submit clicks go to a ChequeIssueClickListener built with this activity, and the
 * static openScreen lets it or any other class in the package navigate through this activity. The
 * options menu opens the profile or dashboard screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class ChequeIssueRequest extends BaseActivity {

	Spinner typeSpinner;
	EditText amountField;
	Button submitButton;

	public ChequeIssueRequest() {
		super(R.layout.cheque_issue_request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		amountField = (EditText) findViewById(R.id.et_cheque_issue_request_amount_field);
		typeSpinner = (Spinner) findViewById(R.id.sp_cheque_issue_request_type_spinner);
		submitButton = (Button) findViewById(R.id.btn_cheque_issue_request_submit_button);

		// The closed spinner uses this item layout, and the dropdown rows get their own layout on
		// the next line.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.cheque_types_array,
				R.layout.cheque_issue_request_spinner_layout);

		adapter.setDropDownViewResource(R.layout.cheque_issue_request_spinner_dropdown);
		typeSpinner.setAdapter(adapter);
		// The listener receives the activity itself, so it can read the fields and navigate
		// through openScreen.
		submitButton.setOnClickListener(new ChequeIssueClickListener(this));
		

	}

	/**
	 * This static method calls the inherited navigateTo on the given instance for classes in the
	 * same package.
	 */
	static void openScreen(ChequeIssueRequest chequeIssueRequest,
			String screenPath) {
		chequeIssueRequest.navigateTo(screenPath);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1 and 2 are the ones handled in onOptionsItemSelected. Order 0 lists the dashboard
		// first.
		menu.add(1, 1, 1, R.string.menu_txt_profile)
				.setIcon(R.drawable.menu_icon_profile);
		menu.add(1, 2, 0, R.string.menu_txt_dashboard).setIcon(
				R.drawable.menu_icon_dashboard);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(this, CommandList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 1:
			startActivity(new Intent(this, ConfigurationsList.class));
			break;
		default:
			// Any id other than 1 or 2 is passed to the base class.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
