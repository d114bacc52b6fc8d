/*
 * Handles the account entry screen's submit button once AccountENActivity reports valid input. A
 * duplicate title stops with a toast. A duplicate account clears the account-changed flag and
 * opens another page, passing the current request info in a Bundle. Otherwise the request gets
 * command 105 and is filled from the form before the next page opens. Each path that leaves the
 * screen finishes the activity afterwards.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class AccountENSubmitClickListener implements android.view.View.OnClickListener {
	final AccountENActivity activity;
	private static final String[] keys = new String[]{ "".intern(), "".intern(), "".intern() };

	AccountENSubmitClickListener(final AccountENActivity accountENActivity) {
		activity = accountENActivity;
	}

	@Override
	public void onClick(final View v) {
		if (AccountENActivity.isInputValid(activity)) {
			// The title check runs only while the account field is enabled, so a screen with a
			// locked account field never reports a duplicate title.
			if (AccountENActivity.getAccountField(activity).isEnabled()
					&& AccountENActivity.isDuplicateTitle(activity)) {
				Toast.makeText(
						v.getContext(),
						activity.getString(R.string.prz_duplicate_title),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (AccountENActivity.isDuplicateAccount(activity)) {
				AccountENActivity.setAccountChanged(activity, false);
				Toast.makeText(v.getContext(),
						activity.getString(R.string.prz_duplicate_account1),
						Toast.LENGTH_SHORT).show();
				final Bundle extras = new Bundle();
				// keys[2] is the Bundle key for the request info, and keys[0] names the page that
				// receives it.
				extras.putSerializable(keys[2], activity.getRequestInfo());
				AccountENActivity.switchToPageWithExtras(activity, keys[0], extras);
				activity.finish();
				if (!CommandList.fallThrough) {
					return;
				}
			}
			// The command must be set before fillRequestInfo runs, so the request is complete when
			// the page named by keys[1] opens.
			activity.getRequestInfo().Command = 105;
			AccountENActivity.fillRequestInfo(activity);
			AccountENActivity.switchToPage(activity, keys[1]);
			activity.finish();
		}
	}
}
