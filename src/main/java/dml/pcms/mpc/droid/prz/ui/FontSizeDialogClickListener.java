/*
 * Handles the positive button of the font size dialog. It finishes the owning font size activity,
 * then asks it to open the screen named by the decoded finishTarget.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class FontSizeDialogClickListener implements DialogInterface.OnClickListener {

	private static final String finishTarget = decode("");

	final FontSizeItemClickListener owner;

	FontSizeDialogClickListener(FontSizeItemClickListener owner) {
		this.owner = owner;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its index modulo 5.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 100;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1) {
		// finish only marks the activity to close; the activity is still used afterwards as the
		// source for openScreen.
		owner.activity.finish();
		ChangeFontSizeActivity.openScreen(owner.activity, finishTarget);
	}
}
