/*
 * Handles the positive button of the language dialog. It asks the owning activity to navigate to
 * the decoded restartAction with the clear-top flag, then finishes that activity.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;
import android.content.Intent;

class LanguageDialogClickListener implements DialogInterface.OnClickListener {

	private static final String restartAction = decode("");

	final LanguageItemClickListener owner;

	LanguageDialogClickListener(LanguageItemClickListener owner) {
		this.owner = owner;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String encoded) {
		// XORs each character with a key chosen by its index modulo 5, so keys repeat every five
		// characters.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 124;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1) {
		// The navigation request is made before finish, while the activity is still fully usable
		// as a context.
		owner.activity.navigateTo(restartAction, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.activity.finish();
	}
}
