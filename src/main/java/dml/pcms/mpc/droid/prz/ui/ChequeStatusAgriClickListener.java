/*
 * Validates the first input of the agricultural cheque status screen, plus a non-zero second
 * number when Command is 96. It appends them to the request info in that order and hands off
 * through navigateFrom with the decoded submitAction; invalid input shows a toast instead.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.R;

class ChequeStatusAgriClickListener implements View.OnClickListener {

	private static final String submitAction = decode("");

	final ChequeStatusAgri agri;

	ChequeStatusAgriClickListener(ChequeStatusAgri agri) {
		this.agri = agri;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String encoded) {
		// XORs each character with a key that cycles every five indexes.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 54;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	@Override
	public void onClick(final View v) {
		String serie = agri.firstInput.getText().toString().trim();
		boolean checkAmount = agri.getRequestInfo().Command == 96;
		String num = agri.secondInput.getText().toString().trim();
		// Empty, non-numeric or out-of-range text leaves NUM at 0. For example, "12x" stays 0 and
		// is rejected when Command is 96, while "-3" is non-zero and accepted.
		long NUM = 0;
		if (!num.equals("")) {
			try {
				NUM = Long.valueOf(num);
			} catch (NumberFormatException e) {
			}
		}
		// When checkAmount is false the second field is ignored entirely, even if it holds text.
		if (!serie.equals("") && (!checkAmount || NUM != 0)) {
			agri.getRequestInfo().AddParameter(serie);
			if (checkAmount) {
				agri.getRequestInfo().AddParameter(String.valueOf(NUM));
			}
			ChequeStatusAgri.navigateFrom(agri, submitAction);
		} else {
			Toast.makeText(agri.getBaseContext(), R.string.parameter_empty,
					Toast.LENGTH_SHORT).show();
		}
	}
}
