/*
 * Validates the amount typed on the cheque issue screen and maps the selected spinner position to
 * one of the decoded labels. It appends both to the request info, then opens the screen named by
 * labels[3]; an empty amount shows a toast and adds nothing.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.R;

class ChequeIssueClickListener implements View.OnClickListener {
	
	final ChequeIssueRequest request;
	
	private static final String[] labels =
	{
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};
	
	ChequeIssueClickListener(ChequeIssueRequest request) {
		this.request = request;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String encoded) {
		// XORs each character with a key that repeats every five positions; index 6 uses the key
		// from case 1.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 9;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void onClick(View v) {
		// Only emptiness after trimming is checked here, so any non-blank text, numeric or not, is
		// passed on.
		String pampam = request.amountField.getText().toString().trim();
		if (!pampam.equals("")) {
			// labels[4] is the fallback for any spinner position outside 0 to 3. For example,
			// position 1 gives labels[5] and position 3 gives labels[0].
			String getLang = labels[4];
			switch (request.
					typeSpinner.getSelectedItemPosition()) {
			case 0:
				getLang = labels[2];
				break;
			case 1:
				getLang = labels[5];
				break;
			case 2:
				getLang = labels[1];
				break;
			case 3:
				getLang = labels[0];
				break;
			}
			// The amount is added before the type label, so the parameters arrive in that order.
			request.getRequestInfo().
			AddParameter(pampam);
			request.getRequestInfo().
			AddParameter(getLang);
			ChequeIssueRequest.openScreen(request, labels[3]);
		} else {
			Toast.makeText(
					request.getBaseContext(),
					R.string.parameter_empty,
					Toast.LENGTH_SHORT)
					.show();
		}
	}

}
