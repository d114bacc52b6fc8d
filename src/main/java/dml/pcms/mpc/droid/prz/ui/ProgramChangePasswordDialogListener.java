/*
 * Dialog click handler bound to a ProgramChangePassword screen; it keeps that screen in a final
 * field, and its onClick takes no action for any button.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class ProgramChangePasswordDialogListener implements DialogInterface.OnClickListener {
	final ProgramChangePassword	password;

	ProgramChangePasswordDialogListener(ProgramChangePassword programChangePassword)
	{
		password = programChangePassword;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}

}
