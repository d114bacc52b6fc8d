package dml.pcms.mpc.droid.prz.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

// Shown once an activation command (9 or 100) has been sent: waits for the bank's answer, which the
// navigator's processMsg handles (it opens the next screen); the button closes the wait.
public class KeyWaitSplash extends BaseActivity {
	private ProgressDialog progressDialog;

	public KeyWaitSplash() {
		super(R.layout.blank);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.MSG_WAIT_FOR_RESPONSE));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.BTNCANCEL),
				new KeyWaitSplashDismissListener(this));
		progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}

	static ProgressDialog getProgressDialog(KeyWaitSplash splash) {
		return splash.progressDialog;
	}
}
