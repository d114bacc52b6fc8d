/*
 * Dial button of the charge-code dialog. It opens the phone dialer with the code filled in and
 * replaces the response screen with the command list.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ResponsePasswordPositiveListener implements DialogInterface.OnClickListener {
	final ResponseClickListener parent;

	ResponsePasswordPositiveListener(ResponseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// apply the purchased charge: dial the charge code that the response holds
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(parent.activity.displayText)));
		parent.activity.finish();
		ResponseActivity.openCommandListFor(parent.activity);
		parent.activity.startActivity(dial);
	}
}
