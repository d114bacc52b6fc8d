/*
 * Submit handler for the transfer screen. After RFIDTransfer.validateInputs passes, it appends the
 * destination number and then the amount to the request's existing Parameters, each as Latin
 * digits. It then opens the result screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.Helper;

class TransferClickListener implements View.OnClickListener {
	private static final String resultAction;

	final RFIDTransfer transfer;

	TransferClickListener(RFIDTransfer transfer) {
		this.transfer = transfer;
	}

	@Override
	public void onClick(View v) {
		if (RFIDTransfer.validateInputs(transfer)) {
			CommandRequestInfo req = transfer.getRequestInfo();
			// Nothing separates the two values: number "123" and amount "50000" append "12350000",
			// after whatever Parameters already held.
			req.Parameters += Helper.getLatinDigits(RFIDTransfer.getNumberField(transfer).getText().toString()) + "" +
					Helper.getLatinDigits(RFIDTransfer.getAmountField(transfer).getText().toString()) + "";

			RFIDTransfer.openScreen(transfer, resultAction);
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
						c ^= 0x5f;
						break;
					case 1:
						c ^= 0x29;
						break;
					case 2:
						c ^= 0x7a;
						break;
					case 3:
						c ^= 0x55;
						break;
					case 4:
						c ^= 0x49;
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
