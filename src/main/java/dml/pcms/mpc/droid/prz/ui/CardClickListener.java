/*
 * Handles the card form's submit. Invalid input does nothing, and a duplicate title only shows a
 * toast. A duplicate card gets its title updated and goes to screen keys[0]. A new card sets the
 * command, fills the request, and goes to keys[1].
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

class CardClickListener implements android.view.View.OnClickListener {
	final CardActivity activity;
	private static final String[] keys = new String[]{ "".intern(), "".intern() };

	CardClickListener(final CardActivity cardActivity) {
		activity = cardActivity;
	}

	@Override
	public void onClick(final View v) {
		if (CardActivity.isInputValid(activity)) {
			// The title is checked for a duplicate only while the card field is enabled for input.
			if (CardActivity.getCardField(activity).isEnabled()
					&& CardActivity.isDuplicateTitle(activity)) {
				Toast.makeText(v.getContext(),
						activity.getString(R.string.prz_duplicate_title),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (CardActivity.isDuplicateCard(activity)) {
				CardActivity.updateTitle(activity);
				Toast.makeText(v.getContext(),
						activity.getString(R.string.CardAlreadyExists),
						Toast.LENGTH_SHORT).show();
				// Unlike the account form, no extras are passed here.
				CardActivity.switchToPage(activity, keys[0]);
				activity.finish();
				return;
			}
			activity.getRequestInfo().Command = 105;
			CardActivity.fillRequestInfo(activity);
			CardActivity.switchToPage(activity, keys[1]);
			activity.finish();
		}
	}
}
