package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class ActivityButtonListener implements View.OnClickListener {

	final TicalAccountActivity activity;

	ActivityButtonListener(TicalAccountActivity ticalAccountActivity) {
		activity = ticalAccountActivity;
	}

	// Saves the account or card: a known title gets the new number, a known number gets the new title,
	// anything else is added; the screen closes once the entry is stored
	@Override
	public void onClick(View v) {
		if (!TicalAccountActivity.callValidateInput(activity))
			return;
		if (TicalAccountActivity.callTitleExists(activity))
			TicalAccountActivity.callSaveByTitle(activity, false);
		else if (TicalAccountActivity.callNumberExists(activity))
			TicalAccountActivity.callSaveByNumber(activity, false);
		else
			TicalAccountActivity.callSaveByTitle(activity, true);
		TicalAccountActivity.callCheckAndFinish(activity);
	}
}
