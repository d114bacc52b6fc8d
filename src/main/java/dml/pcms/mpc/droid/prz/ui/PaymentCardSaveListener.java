/*
 * Yes handler of the payment-card confirmation. It saves the entered card or account through the
 * activity and appends the card-number field text and a mode marker to the request parameters. It
 * then opens the account screen with a string built in the static block and finishes the card
 * screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class PaymentCardSaveListener implements DialogInterface.OnClickListener {
	private static final String		targetScreen;
	static
	{
		// each character is XOR-ed with a rolling five-character key
		char[] chars = "".toCharArray();
		int index = 0;
		// The guard keeps the do-while from indexing an empty array.
		if (chars.length > 0) do
		{
			char mask;
			switch (index % 5)
			{
				case 0: mask = '>';
					break;
				case 1: mask = ')';
					break;
				case 2: mask = '\b';
					break;
				case 3: mask = '\t';
					break;
				default: mask = '!';
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		targetScreen = new String(chars).intern();
	}

	final PaymentCardButtonListener	parent;

	PaymentCardSaveListener(PaymentCardButtonListener paymentCardButtonListener)
	{
		parent = paymentCardButtonListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Read once, so both mode checks below agree.
		boolean fallThrough = CommandList.skipFallthrough;

		if (parent.activity.getRequestInfo().isPaymentCardMode())
		{
			parent.activity.saveCardFromActivity();
			// With the flag set, card mode also saves as an account.
			if (fallThrough)
				parent.activity.saveAccountFromActivity();
		} else
		{
			parent.activity.saveAccountFromActivity();
		}

		// Append order: the field text first, then the mode marker. For example, card mode with
		// field text 1234 appends 1234 then 1, and also 2 when the flag is set.
		parent.activity.getRequestInfo().AddParameter(parent.activity.getCardNumberField().getText().toString());
		if (parent.activity.getRequestInfo().isPaymentCardMode())
		{
			parent.activity.getRequestInfo().AddParameter("1");// user select card mode
			if (fallThrough)
				parent.activity.getRequestInfo().AddParameter("2");// user select account mode
		} else
		{
			parent.activity.getRequestInfo().AddParameter("2");// user select account mode
		}
		parent.activity.openAccountScreen(targetScreen);
		// Finishing after opening the next screen closes the card screen.
		parent.activity.finish();
	}
}
