package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.view.View;

import dml.pcms.mpc.droid.prz.common.CommonBase;

// The message ends the session (the activity marks it timed out): its button leads back to the login,
// as the timeout message of DialogActivity does.
class FailedTransactionClickListener implements View.OnClickListener {

	final DialogFailedTransactionActivity activity;

	FailedTransactionClickListener(DialogFailedTransactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view.equals(DialogFailedTransactionActivity.getButton(activity))) {
			CommonBase.isTimeOut = true;
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
