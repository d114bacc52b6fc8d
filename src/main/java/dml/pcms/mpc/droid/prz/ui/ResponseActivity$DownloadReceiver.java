package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class ResponseActivity$DownloadReceiver extends ResultReceiver {

	ResponseActivity activity;

	private static final String progressKey;
	// XOR-decodes the key of the progress value in the result bundle
	static {
		String s = "";
		String resultCode = "";
		char chars[] = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			switch (i % 5) {
			case 3:
				resultCode += (char) (chars[i] ^ 26);
				break;
			case 0:
				resultCode += (char) (chars[i] ^ 115);
				break;
			case 2:
				resultCode += (char) (chars[i] ^ 36);
				break;
			case 1:
				resultCode += (char) (chars[i] ^ 61);
				break;
			default:
				resultCode += (char) (chars[i] ^ 105);
				break;
			}
		}
		progressKey = resultCode.intern();
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {

		super.onReceiveResult(resultCode, resultData);

		if (resultCode == 8344) {

			int progress = resultData.getInt(progressKey);
			
			activity.progressDialog.setProgress(progress);
			
			if (progress == 100) {
				activity.progressDialog.dismiss();
			}
		}

	}

	protected ResponseActivity$DownloadReceiver() {
		super((Handler) null);
	}
}
