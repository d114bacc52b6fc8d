/*
 * Handles the recharge button. The amount comes from the free-text field when that field is
 * visible and from the spinner otherwise. Typed amounts are checked first, and a failing check
 * shows a toast and returns before the request is touched. A passing amount is stored in the
 * pending request as Latin digits, then the result page opens.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.common.Helper;

class RechargeClickListener implements View.OnClickListener {
	private static final String resultAction;

	final RFIDRechargeActivity activity;

	RechargeClickListener(RFIDRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Integer amount = 0;
		if (RFIDRechargeActivity.getAmountEdit(activity).getVisibility() == View.VISIBLE) {
			String val = RFIDRechargeActivity.getAmountEdit(activity).getText().toString();
			// An empty field becomes "0", so it fails the minimum check with a toast rather than
			// reaching the request.
			if (val.equals("")) val = "0";
			amount = Integer.valueOf(val);
			// Typed amounts must be at least 30000 and a multiple of 10000: 20000 fails the
			// minimum, 45000 fails the step check, and 50000 passes both.
			if (amount < 30000) {
				Toast.makeText(activity, activity.getString(R.string.rfid_recharge_edittext_min_invalid_validation), Toast.LENGTH_SHORT).show();
				return;
			}
			if (amount % 10000 != 0) {
				Toast.makeText(activity, activity.getString(R.string.rfid_recharge_edittext_step_invalid_validation), Toast.LENGTH_SHORT).show();
				return;
			}
			// In testing mode the validated typed value is replaced by the spinner's current
			// selection.
			if (CommandList.isTestingMode) amount = Integer.valueOf(RFIDRechargeActivity.getAmountSpinner(activity).getSelectedItem().toString());
		} else {
			amount = Integer.valueOf(RFIDRechargeActivity.getAmountSpinner(activity).getSelectedItem().toString());
		}

		// The amount is converted to its decimal string and then through Helper.getLatinDigits
		// before prepareRequest stores it.
		RFIDRechargeActivity.prepareRequest(activity, Helper.getLatinDigits(String.valueOf(amount)));

		RFIDRechargeActivity.openPage(activity, resultAction);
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
						c ^= 0x6;
						break;
					case 2:
						c ^= 0x37;
						break;
					case 3:
						c ^= 0x53;
						break;
					case 4:
						c ^= 0x8;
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
