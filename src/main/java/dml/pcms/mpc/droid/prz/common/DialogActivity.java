/*
 * Shows a title-less confirmation screen, sets the shared CommonBase.isTimeOut flag, stops the
 * application's timeout once started, and consumes the back key so only the confirm button,
 * handled by a TimeoutClickListener, acts on it.
 */
package dml.pcms.mpc.droid.prz.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.ui.BankingApp;

public class DialogActivity extends Activity implements View.OnKeyListener {

	private Button confirmButton;
	/**
	 * Log tags sit in the odd slots and messages in the even slots: slots 1 and 0 serve onCreate,
	 * slots 3 and 2 serve onStart.
	 */
	private static final String[] logMessages;
	
	private View.OnClickListener createClickListener() {
		return new TimeoutClickListener(this);
	}

	static Button getConfirmButton(DialogActivity instance) {
		return instance.confirmButton;
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Android requires the title feature to be requested before setContentView, otherwise it
	    // throws.
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
	    CommonBase.isTimeOut = true;
	    setContentView(R.layout.transfer_failure_activity_parent);
	    confirmButton = (Button)findViewById(R.id.buttonConfirm);
	    confirmButton.setOnClickListener(createClickListener());
	    Log.i(logMessages[1], logMessages[0]);
	}

	@Override
	protected void onStart() {
		super.onStart();
		((BankingApp)getApplication()).stopTimeout();
		Log.i(logMessages[3], logMessages[2]);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key handled, so the screen stays open; every other key
		// keeps the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			 return true;
		 } else {
			 return super.onKeyDown(keyCode, event);
		 }
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}
	static {
		// Decodes the log tags and messages: every character is XOR-ed with a repeating
		// five-value mask.
		String[] logMessage = new String[4];
		String[] encoded = { "", "", "", "" };
		for (int slot = 0; slot < logMessage.length; slot++) {
			char[] chars = encoded[slot].toCharArray();
			int index = 0;
			if (chars.length > 0)
			do {
				int mask;
				switch (index % 5) {
					case 0: mask = 23; break;
					case 1: mask = 46; break;
					case 2: mask = 14; break;
					case 3: mask = 63; break;
					default: mask = 45; break;
				}
				chars[index] = (char) (mask ^ chars[index]);
				index++;
			} while (index < chars.length);
			logMessage[slot] = new String(chars).intern();
		}
		logMessages = logMessage;
	}
}
