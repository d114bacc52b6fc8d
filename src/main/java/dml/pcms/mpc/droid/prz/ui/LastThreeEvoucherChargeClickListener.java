/*
 * Click handler for the last-three e-voucher charge screen. It first has the screen apply the
 * selected option, then navigates with a string built once in the static block.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class LastThreeEvoucherChargeClickListener implements View.OnClickListener {
	final LastThreeEvoucherCharge	charge;
	private static final String		storedValue;
	static
	{
		// each character is XOR-ed with a rolling five-character key
		char[] chars = "".toCharArray();
		int index = 0;
		// The guard stops a do-while from touching index 0 of an empty array.
		if (chars.length != 0) do
		{
			char mask;
			switch (index % 5)
			{
				case 0: mask = '\024';
					break;
				case 1: mask = '}';
					break;
				case 2: mask = 'B';
					break;
				case 3: mask = '^';
					break;
				default: mask = 'I';
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		storedValue = new String(chars).intern();
	}

	LastThreeEvoucherChargeClickListener(LastThreeEvoucherCharge lastThreeEvoucherCharge)
	{
		charge = lastThreeEvoucherCharge;
	}

	@Override
	public void onClick(View v)
	{

		// Applied before navigating, so the selection is handled before the screen change starts.
		LastThreeEvoucherCharge.applySelectedOption(charge);

		LastThreeEvoucherCharge.navigateToScreen(charge, storedValue);
	}
}
