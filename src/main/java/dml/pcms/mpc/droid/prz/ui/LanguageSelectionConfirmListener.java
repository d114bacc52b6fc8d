/*
 * Positive-button handler for the notice shown after a language is picked. Through the parent item
 * listener, it stops the app's timeout, navigates from the language-selection activity using a
 * string built in the static block, and finishes that activity.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class LanguageSelectionConfirmListener implements DialogInterface.OnClickListener {
	private static final String	storedValue;
	static
	{
		// each character is XOR-ed with a rolling five-character key
		char[] chars = "".toCharArray();
		int index = 0;
		// A do-while executes once before its test, so the guard keeps a zero-length array from
		// being indexed.
		if (chars.length != 0) do
		{
			char mask;
			switch (index % 5)
			{
				case 0: mask = '~';
					break;
				case 1: mask = '\002';
					break;
				case 2: mask = 'o';
					break;
				case 3: mask = '\'';
					break;
				default: mask = 'U';
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		storedValue = new String(chars).intern();
	}

	final LanguageSelectionItemListener	parent;

	LanguageSelectionConfirmListener(LanguageSelectionItemListener languageSelectionItemListener)
	{
		parent = languageSelectionItemListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The item listener already stopped the timeout before showing the dialog; it is stopped
		// again here before leaving.
		parent.app.stopTimeout();
		LanguageSelectionActivity.navigateTo(parent.activity, storedValue);

		parent.activity.finish();
	}
}
