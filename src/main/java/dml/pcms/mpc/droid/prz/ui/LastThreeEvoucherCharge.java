/*
 * Lets the user pick a mobile operator from a spinner and turns the choice into request
 * parameters. onCreate fills the spinner from a resource array and attaches the OK button's
 * listener, which is built with this activity. The static helpers give other classes access to
 * applySelectedOption and navigation. The options menu offers the settings list and a return to
 * the command list.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class LastThreeEvoucherCharge extends BaseActivity {

	private Spinner spinner;

	public LastThreeEvoucherCharge() {
		super(R.layout.lastevouchertransactionactivity);
	}

	static void applySelectedOption(LastThreeEvoucherCharge lastThreeEvoucherCharge) {
		lastThreeEvoucherCharge.applySelectedOption();
	}

	static void navigateToScreen(LastThreeEvoucherCharge lastThreeEvoucherCharge, String string) {
		lastThreeEvoucherCharge.navigateTo(string);
	}

	private View.OnClickListener createButtonListener() {
		return new LastThreeEvoucherChargeClickListener(this);
	}

	/**
	 * Maps the selected title to an operator code stored in the shared request info with the title
	 * itself: "1" for Irancell, "2" for MCI, "3" for Ritel, so choosing MCI gives Parameters "2".
	 * If no title matches, Parameters is left empty. With alternateFlow set the early returns are
	 * skipped, so each matching title appends its digit before the final assignment.
	 */
	private void applySelectedOption() {
		boolean alternateFlow = CommandList.alternateFlow;
		String s = "";
		String selectedItem = (String) spinner.getSelectedItem();

		if (selectedItem.equals(getString(R.string.TITLE_IRANCELL))) {
			s = s + "1";
			if (!alternateFlow) {
				getRequestInfo().Parameters = s;
				getRequestInfo().Informations = selectedItem;
				return;
			}
		}
		if (selectedItem.equals(getString(R.string.TITLE_MCI))) {
			s = s + "2";
			if (!alternateFlow) {
				getRequestInfo().Parameters = s;
				getRequestInfo().Informations = selectedItem;
				return;
			}
		}
		if (selectedItem.equals(getString(R.string.TITLE_RITEL))) {
			s = s + "3";
		}
		getRequestInfo().Parameters = s;
		getRequestInfo().Informations = selectedItem;

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setTitletypeFace();
		spinner = ((Spinner) findViewById(R.id.spinner));

		// Items come from R.array.operators_list_agri; their text is what applySelectedOption
		// compares with the operator title strings.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.operators_list_agri, R.layout.spinneritems);


		adapter.setDropDownViewResource(R.layout.spinnerdropdownitems);
		spinner.setAdapter(adapter);

		((Button) findViewById(R.id.btn_ok)).setOnClickListener(createButtonListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.NONE is 0 and Menu.FIRST is 1, so the home item is ordered before the settings
		// item.
		menu.add(1, Menu.FIRST, Menu.FIRST, R.string.TITLE_SETTING).setIcon(R.drawable.settings);
		menu.add(1, Menu.FIRST + 1, Menu.NONE, R.string.TITLE_HOME).setIcon(R.drawable.arm);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok = true;
		switch (item.getItemId()) {

		case Menu.FIRST:
			startActivity(new Intent(this, ConfigurationsList.class));
			break;
		case Menu.FIRST + 1:
			// CLEAR_TOP finishes the activities above an existing CommandList instead of stacking
			// another on top.
			Intent intent = new Intent(this, CommandList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			// Items not added here are left to the base class.
			ok = super.onOptionsItemSelected(item);
			break;
		}
		return ok;
	}

}
