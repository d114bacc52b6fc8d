package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

/**
 * Click handler for the last-transactions screen. It has the activity apply the current selection,
 * then navigates using a string built once in the static block.
 */
class LastTransactionsClickListener implements View.OnClickListener {
	final LastTransactionsActivity	activity;

	private static final String		storedValue;
	static
	{
		// each character is XOR-ed with a rolling five-character key
		char[] chars = "".toCharArray();
		int index = 0;
		// The guard is needed because a do-while would index an empty array once before testing.
		if (chars.length != 0) do
		{
			char mask;
			switch (index % 5)
			{
				case 0: mask = '\030';
					break;
				case 1: mask = 'F';
					break;
				case 2: mask = '\004';
					break;
				case 3: mask = 'r';
					break;
				default: mask = '\f';
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		storedValue = new String(chars).intern();
	}

	LastTransactionsClickListener(LastTransactionsActivity lastTransactionsActivity)
	{
		activity = lastTransactionsActivity;
	}

	@Override
	public void onClick(View v)
	{

		// Runs before navigation, so the selection is applied before leaving.
		LastTransactionsActivity.applySelection(activity);

		LastTransactionsActivity.navigateToScreen(activity, storedValue);
	}
}
