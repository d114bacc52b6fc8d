/*
 * Forwards each click to the installment account-number activity's checkPass with the clicked
 * view, using the activity held in a final field set at construction.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class InstallmentAccountNumberClickListener implements View.OnClickListener {

	final InstallmentAccountNumberActivity	activity;

	InstallmentAccountNumberClickListener(InstallmentAccountNumberActivity accunutNumberActivity)
	{
		activity = accunutNumberActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.checkPass(v);
	}
}
