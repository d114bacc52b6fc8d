/*
 * Click handler for the e-voucher result screen that branches on the logged result code. Code 15
 * with MASKAN as the bank stops the app's timeout and finishes the screen. Code 10 opens the
 * command list.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

class LastResponseEvoucherClickListener implements View.OnClickListener {
	final LastResponseEvoucher	evoucher;

	LastResponseEvoucherClickListener(LastResponseEvoucher lastResponseEvoucher)
	{
		evoucher = lastResponseEvoucher;
	}

	@Override
	public void onClick(View v)
	{
       // close the app
        if ((MpcInfo.getBankName() == eBankName.MASKAN) && (LastResponseEvoucher.getLogInfo(evoucher).getCommandResponseInfo().Result == 15))
		{
			LastResponseEvoucher.getBankingApp(evoucher).stopTimeout();
			evoucher.finish();
			// Returns here unless CommandList.skipFallthrough is set.
			if (CommandList.skipFallthrough == false)
				return;
		}
		// Any other code leaves the screen as it is.
		if (LastResponseEvoucher.getLogInfo(evoucher).getCommandResponseInfo().Result == 10)
			LastResponseEvoucher.openCommandList(evoucher);
	}
}
