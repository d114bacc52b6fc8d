/*
 * Handles the account form's submit. Invalid input does nothing, and a duplicate title only shows
 * a toast. A duplicate account goes to the first screen with the request info in extras. Anything
 * else sets the command, fills the request, and goes to the second screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class AccountSubmitClickListener implements android.view.View.OnClickListener {
	final AccountActivity activity;
	/**
	 * Screen and extra keys: [0] and [1] are the screens opened, and [2] is the extra key for the
	 * request info.
	 */
	private static final String[] keys = new String[]{ "".intern(), "".intern(), "".intern() };

	AccountSubmitClickListener(final AccountActivity accountActivity) {
		activity = accountActivity;
	}

	@Override
	public void onClick(final View v) {
		if (AccountActivity.isInputValid(activity)) {
			// The title is checked for a duplicate only while the account field is enabled for
			// input.
			if (AccountActivity.getAccountField(activity).isEnabled()
					&& AccountActivity.isDuplicateTitle(activity)) {
				Toast.makeText(
						v.getContext(),
						activity.getString(R.string.prz_duplicate_title),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (AccountActivity.isDuplicateAccount(activity)) {
				AccountActivity.setAccountChanged(activity, false);
				Toast.makeText(v.getContext(),
						activity.getString(R.string.prz_duplicate_account1),
						Toast.LENGTH_SHORT).show();
				final Bundle extras = new Bundle();
				extras.putSerializable(keys[2], activity.getRequestInfo());
				AccountActivity.switchToPageWithExtras(activity, keys[0], extras);
				activity.finish();
				return;
			}
			// The command is set before fillRequestInfo, and the activity finishes after
			// navigating so the form is not left on the back stack.
			activity.getRequestInfo().Command = 105;
			AccountActivity.fillRequestInfo(activity);
			AccountActivity.switchToPage(activity, keys[1]);
			activity.finish();
		}
	}
}
