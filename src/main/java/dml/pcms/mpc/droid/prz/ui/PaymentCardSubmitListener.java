/*
 * No handler of the payment-card confirmation. Unlike the Yes path, it saves nothing. It appends
 * the card-number field text and a mode marker, 1 for card or 2 for account, to the request
 * parameters. It then opens the card screen with a string built in the static block and finishes
 * the current screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

class PaymentCardSubmitListener implements DialogInterface.OnClickListener {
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
				case 0: mask = 'b';
					break;
				case 1: mask = 'H';
					break;
				case 2: mask = 'k';
					break;
				case 3: mask = '6';
					break;
				default: mask = '\017';
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		targetScreen = new String(chars).intern();
	}

	final PaymentCardButtonListener	parent;

	PaymentCardSubmitListener(PaymentCardButtonListener paymentCardButtonListener)
	{
		parent = paymentCardButtonListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Example: account mode with field text 5022 appends 5022 then 2; card mode appends 1
		// instead, plus 2 when CommandList.skipFallthrough is set.
		parent.activity.getRequestInfo().AddParameter(parent.activity.getCardNumberField().getText().toString());
		if (parent.activity.getRequestInfo().isPaymentCardMode())
		{
			parent.activity.getRequestInfo().AddParameter("1");// user select card mode
			if (CommandList.skipFallthrough)
			{
				parent.activity.getRequestInfo().AddParameter("2");// user select account mode
			}
		} else
		{
			parent.activity.getRequestInfo().AddParameter("2");// user select account mode
		}
		parent.activity.openCardScreen(targetScreen);
		parent.activity.finish();
	}
}
