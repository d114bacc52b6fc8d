/*
 * Dialog button handler that cancels the dialog it belongs to for any button, leaving the
 * language-selection activity open and its timeout untouched.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class LanguageSelectionCancelListener implements DialogInterface.OnClickListener {
	final LanguageSelectionActivity	activity;

	LanguageSelectionCancelListener(LanguageSelectionActivity languageSelectionActivity)
	{
		activity = languageSelectionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        dialog.cancel();
	}

}
