/*
 * Handles the positive button of the expired-PIN dialog built by LoginClickListener: it finishes
 * the login activity, adds a parameter to its request info and moves to the new-PIN screen through
 * LoginActivity.navigateForNewPin, reaching the activity through its owner listener.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;
import android.os.Bundle;

class LoginDialogClickListener implements
		android.content.DialogInterface.OnClickListener {
	/**
	 * Built once by decode; index 0 is the target passed to navigateForNewPin, and indexes 1 and 2
	 * are a bundle key and value.
	 */
	private static final String[] strings = { decode(""), decode(""),
			decode("") };
	final LoginClickListener owner;

	LoginDialogClickListener(LoginClickListener ownerLoginClickListener) {
		this.owner = ownerLoginClickListener;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 0) return s;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 37;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
		owner.activity.getRequestInfo().AddParameter("");
		Bundle bundle = new Bundle();
		bundle.putString(strings[1], strings[2]);
		LoginActivity.navigateForNewPin(owner.activity, strings[0]);
	}
}
