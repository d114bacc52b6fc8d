/*
 * Checks and submits an RFID e-voucher purchase. The amount comes from the manual text field when
 * it is visible, otherwise from the amount spinner. The serial comes from the typed RFID field
 * when both the field and its label are visible, otherwise from the serial spinner. A failed check
 * shows a toast and returns before anything is sent. On success the activity sends the request and
 * then navigates to the result page.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

class EvoucherRFIDSubmitClickListener implements View.OnClickListener {
	final EvoucherRFIDActivity activity;
	private final static String resultKey = "".intern();

	EvoucherRFIDSubmitClickListener(final EvoucherRFIDActivity evoucherRFIDActivity) {
		activity = evoucherRFIDActivity;
	}

	@Override
	public void onClick(View v) {
		Integer amount = 0;
		String serial;
		if (EvoucherRFIDActivity.getManualAmountInput(activity).getVisibility() == View.VISIBLE) {
			String manualAmount = EvoucherRFIDActivity.getManualAmountInput(activity).getText().toString();
			// Empty text becomes 0, which then fails the minimum below instead of reaching
			// Integer.valueOf as an empty string.
			if (manualAmount.equals("")) manualAmount = "0";
			amount = Integer.valueOf(manualAmount);
			// Manual amounts must be at least 30000 and a whole multiple of 10000. For example,
			// 20000 fails here, 45000 fails the next test, and 50000 passes both.
			if (amount < 30000) {
				Toast.makeText(activity, activity.getString(R.string.prz_evoucher_rfid_size_limit), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (amount % 10000 != 0) {
				Toast.makeText(activity, activity.getString(R.string.prz_evoucher_rfid_10000_toman), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (CommandList.fallThrough) {
				amount = Integer.valueOf(EvoucherRFIDActivity.getAmountSpinner(activity).getSelectedItem().toString());
			}
		} else {
			amount = Integer.valueOf(EvoucherRFIDActivity.getAmountSpinner(activity).getSelectedItem().toString());
		}

		if (EvoucherRFIDActivity.getRfidLabel(activity).getVisibility() == View.VISIBLE
				&& EvoucherRFIDActivity.getRfidInput(activity).getVisibility() == View.VISIBLE) {
			serial = EvoucherRFIDActivity.getRfidInput(activity).getText().toString();
			// A typed serial needs at least 12 characters before the activity's checksum test
			// runs. Focus goes back to the field so the user can correct it.
			if (serial.length() < 12) {
				Toast.makeText(activity, activity.getString(R.string.prz_evoucher_rfid_size), Toast.LENGTH_SHORT)
						.show();
				EvoucherRFIDActivity.getRfidInput(activity).requestFocus();
				return;
			}

			if (!EvoucherRFIDActivity.isValidRfidChecksum(activity)) {
				Toast.makeText(activity, activity.getString(R.string.prz_evoucher_rfid_invalid), Toast.LENGTH_SHORT)
						.show();
				EvoucherRFIDActivity.getRfidInput(activity).requestFocus();
				return;
			}
		} else {
			serial = EvoucherRFIDActivity.getSerialSpinner(activity).getSelectedItem().toString();
		}

		// The amount is sent as its decimal string, for example "50000".
		EvoucherRFIDActivity.sendRequest(activity, String.valueOf(amount), serial);
		EvoucherRFIDActivity.navigate(activity, resultKey);
	}
}
