/*
 * Submit handler for the serial entry screen. When RFIDSerialActivity.isInputValid passes, it
 * stores the typed number as Latin digits in the request and opens the result page. Invalid input
 * does nothing here.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.Helper;

class SerialSubmitClickListener implements View.OnClickListener {
	/**
	 * Page key passed to openPage, set once by the static initializer.
	 */
	private static final String resultAction;

	final RFIDSerialActivity activity;

	SerialSubmitClickListener(RFIDSerialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (RFIDSerialActivity.isInputValid(activity)) {
			CommandRequestInfo request = activity.getRequestInfo();

			// Assignment rather than append, so any earlier parameters are replaced; the trailing
			// "" adds nothing.
			request.Parameters = Helper.getLatinDigits(RFIDSerialActivity.getNumberText(activity).getText().toString()) + "";

			RFIDSerialActivity.openPage(activity, resultAction);
		}
	}

	static {

		{
			// Decodes the obfuscated page key
			String decodedInput = "".intern();
			if (decodedInput.length() > 0) {
				StringBuilder sb = new StringBuilder("");
				int i = 0;
				while (i < decodedInput.length()) {
					char c = decodedInput.charAt(i);
					switch (i % 5) {
					case 0:
						c ^= 0xb;
						break;
					case 1:
						c ^= 0x16;
						break;
					case 2:
						c ^= 0x69;
						break;
					case 3:
						c ^= 0x12;
						break;
					case 4:
						c ^= 0x6c;
						break;
					}
					sb.append(c);
					i++;
				}
				decodedInput = sb.toString();
			}
			resultAction = decodedInput.intern();
		}

	}
}
