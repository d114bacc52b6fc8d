/*
 * Click handler for the bill result screen that branches on the result code in the screen's log
 * info. Code 15 with MASKAN as the bank stops the timeout and finishes the screen. Code 10 opens
 * the command list.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

class LastResponseBillsClickListener implements View.OnClickListener {

	final LastResponseBills	bills;

	LastResponseBillsClickListener(LastResponseBills lastResponseBills)
	{
		bills = lastResponseBills;
	}

	@Override
	public void onClick(View v)
	{
		// close the app
        if ((MpcInfo.getBankName() == eBankName.MASKAN) && (LastResponseBills.getLogInfo(bills).getCommandResponseInfo().Result == 15))
        {
			LastResponseBills.getApp(bills).stopTimeout();
			bills.finish();
			// With CommandList.skipFallthrough set, control goes on to the code-10 check instead
			// of returning.
			if (CommandList.skipFallthrough == false)
				return;
		}
        if (LastResponseBills.getLogInfo(bills).getCommandResponseInfo().Result == 10)
		{
			LastResponseBills.launchCommandList(bills);
		}
	}

}
