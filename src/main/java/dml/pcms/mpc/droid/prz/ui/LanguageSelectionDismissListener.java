/*
 * Dialog button handler that cancels the dialog, resets the app's timeout and finishes the
 * language-selection activity, in that order, for any button.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class LanguageSelectionDismissListener implements DialogInterface.OnClickListener {
	final LanguageSelectionActivity	activity;

	LanguageSelectionDismissListener(LanguageSelectionActivity selectionActivity)
	{
		activity = selectionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        dialog.cancel();
        LanguageSelectionActivity.getBankingApp(activity).resetTimeout();		
        activity.finish();
	}
	

}
