/*
 * Copy button of the charge-code dialog. It puts the response's display text on the clipboard,
 * labelled with the command name. It then confirms with a toast and moves on to the command list.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.R;

class ResponsePasswordNegativeListener implements DialogInterface.OnClickListener {
	final ResponseClickListener parent;

	ResponsePasswordNegativeListener(ResponseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// copy the charge code that the response holds
		ClipboardManager clipboard = (ClipboardManager) parent.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Appending "" turns a null displayText into the text "null" instead of passing null.
		clipboard.setPrimaryClip(ClipData.newPlainText(ResponseActivity.getLogInfo(parent.activity).getCommandName(),
				parent.activity.displayText + ""));
		Toast.makeText(parent.activity, R.string.copyTolipBoardMsg, Toast.LENGTH_LONG).show();
		parent.activity.finish();
		ResponseActivity.openCommandListFor(parent.activity);
	}
}
