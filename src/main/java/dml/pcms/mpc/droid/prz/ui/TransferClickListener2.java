package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;

class TransferClickListener2 implements View.OnClickListener {
	// key of the next screen; the screen keys are hidden and stay blank
	private static final String resultAction = "".intern();

	final TransferSatnaActivity activity;

	TransferClickListener2(TransferSatnaActivity transferSatnaActivity) {
		activity = transferSatnaActivity;
	}

	// Checks the inputs, puts the transfer into the request and goes on to the next screen
	@Override
	public void onClick(View v) {
		if (TransferSatnaActivity.checkInput(activity)) {
			CommandRequestInfo req = activity.getRequestInfo();
			req.Parameters = TransferSatnaActivity.buildTransactionKey(activity);

			TransferSatnaActivity.openScreen(activity, resultAction);
		}
	}
}
