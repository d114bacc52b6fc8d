/*
 * Checks the serial, prefix and extra number fields, and when all are valid appends them to the
 * request info and opens the screen named by submitAction. A request whose Command is 96 must also
 * carry a non-zero number. Any failed check shows a short toast and adds nothing.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.R;

class ChequeSerialClickListener implements View.OnClickListener {

	private static final String submitAction = decode("");

	final ChequeSerial serial;

	ChequeSerialClickListener(ChequeSerial serial) {
		this.serial = serial;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String encoded) {
		// XORs each character with a key chosen by index modulo 5, so the five keys cycle across
		// the string.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 35;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	@Override
	public void onClick(final View v) {
		String serie = serial.serialInput.getText().toString().trim();
		String ser = serial.prefixInput.getText().toString().trim();
		boolean checkAmount = serial.getRequestInfo().Command == 96;
		String num = serial.extraInput.getText().toString().trim();
		// Stays 0 when the field is empty, non-numeric or outside the long range, because
		// NumberFormatException is swallowed. With Command 96 that 0 then fails validation: "abc"
		// leads to the toast, while "007" passes and is sent as "7".
		long NUM = 0;
		if (!num.equals("")) {
			try {
				NUM = Long.valueOf(num);
			} catch (NumberFormatException e) {
			}
		}
		// The prefix may be empty only when its input is not VISIBLE, that is INVISIBLE or GONE;
		// the number matters only when checkAmount is true.
		if (!serie.equals("")
				&& (serial.prefixInput.getVisibility() != View.VISIBLE || !ser
						.equals(""))
				&& (checkAmount && (NUM != 0) || !checkAmount)) {
			serial.getRequestInfo().AddParameter(serie);
			// The prefix is appended even when its field is hidden and empty, so the serial and
			// prefix always occupy the first two parameter slots.
			serial.getRequestInfo().AddParameter(ser);
			if (checkAmount) {
				serial.getRequestInfo().AddParameter(String.valueOf(NUM));
			}
			ChequeSerial.openScreen(serial, submitAction);
		} else {
			Toast.makeText(serial.getBaseContext(), R.string.parameter_empty,
					Toast.LENGTH_SHORT).show();
		}
	}
}
