/*
 * Handles taps in the SMS centre number list by activating the tapped number and checking its row.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.AdapterView;

class BankNumberItemClickListener implements AdapterView.OnItemClickListener {

	final BankNumberActivity activity;

	BankNumberItemClickListener(BankNumberActivity bankNumberActivity) {
		activity = bankNumberActivity;
	}

	// Makes the chosen SMS center number the active one
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows past the end of the stored phone infos skip setIsActive but are still checked.
		if (position < BankNumberActivity.getPhoneInfos(activity).size()) {
			activity.setIsActive((String) BankNumberActivity.getNumbers(activity).get(position));
		}
		BankNumberActivity.getNumberList(activity).setItemChecked(position, true);
	}
}
