/*
 * Dialog button handler for a KeyWaitSplash screen: whichever button is pressed, it cancels and
 * dismisses the splash's progress dialog, then finishes the splash.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class KeyWaitSplashDismissListener implements DialogInterface.OnClickListener {
	final KeyWaitSplash	splash;

	KeyWaitSplashDismissListener(KeyWaitSplash splash)
	{
		this.splash = splash;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// A null splash makes the click do nothing.
		if (splash != null)
		{
			KeyWaitSplash.getProgressDialog(splash).cancel();
			KeyWaitSplash.getProgressDialog(splash).dismiss();
			splash.finish();
		}
	}

}
