/*
 * On click, reads the CIF and password fields of the owning ENCardUpdateCIFPassword screen and
 * writes them into that screen's request info. It then hands the request to the navigation
 * factory, which sends it and switches screens.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.View;
import android.widget.EditText;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;

class CifPasswordClickListener implements View.OnClickListener {
	final ENCardUpdateCIFPassword password;
	CifPasswordClickListener(ENCardUpdateCIFPassword password) {
		this.password = password;
	}
	
	@Override
	public void onClick(View v) {
		EditText cif = (EditText) password.findViewById(R.id.cif);	
		EditText password = (EditText) this.password.findViewById(R.id.password);
		// Parameters take the form cif#password; for example, CIF 1234 and password 99 give
		// 1234#99.
		this.password.getRequestInfo().Parameters = cif.getText().toString()+"#"+password.getText().toString();
		// The tracking code is reassigned on every click, before the request is sent.
		this.password.getRequestInfo().TrackingCode = CommandRequestInfo.getNewTrackingCode();
		BankInfo.NavigationFactory().sendCommandAndSwitch(this.password, this.password.getRequestInfo(), this.password);
	}
}
