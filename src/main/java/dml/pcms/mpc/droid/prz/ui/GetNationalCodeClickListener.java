/*
 * Forwards every tap on its view to the national-code activity's checkPass, passing the tapped
 * view along unchanged.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class GetNationalCodeClickListener implements View.OnClickListener {
	final GetNationalCodeInSMSTypeActivity activity;

	GetNationalCodeClickListener(GetNationalCodeInSMSTypeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.checkPass(v);
	}
}
