/*
 * Closes the LogActivity passed to its constructor whenever the view it is attached to is clicked.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final LogActivity activity;

	FinishClickListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
