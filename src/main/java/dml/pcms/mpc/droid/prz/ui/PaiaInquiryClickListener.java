/*
 * Submits a PAIA inquiry. Blank input is refused with a toast. Otherwise the activity's input text
 * is stored as the request parameters, and the activity navigates to the page named by actionKey.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

class PaiaInquiryClickListener implements View.OnClickListener {
	final PaiaInquryActivity activity;
	private final static String actionKey = "".intern();

	PaiaInquiryClickListener(final PaiaInquryActivity paiaInquryActivity) {
		activity = paiaInquryActivity;
	}

	@Override
	public void onClick(View view) {
		// getText() is checked for null before toString() is called on it, and an empty string
		// counts as no input.
		if (PaiaInquryActivity.getInputField(activity).getText() == null
				|| PaiaInquryActivity.getInputField(activity).getText().toString()
						.equals("")) {
			Toast.makeText(activity.getBaseContext(),
					R.string.prz_paia_empty_input, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		activity.getRequestInfo().Parameters = PaiaInquryActivity.getInputText(activity);
		PaiaInquryActivity.navigateToPage(activity, actionKey);
		if (CommandList.fallThrough) {
			Toast.makeText(activity.getBaseContext(),
					R.string.prz_paia_empty_input, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
