/*
 * Shows a title-less invalid-certificate message screen whose OK button is bound to a
 * NotValidCertificateClickListener built around this activity. getButton exposes the private
 * button within the package. Creating it sets CommonBase.isTimeOut and inflates
 * fragment_message_box_certificate. Starting it stops the application timeout, and the back key is
 * consumed.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.common.CommonBase;
import dml.pcms.mpc.droid.prz.common.ContextWrapper;

import java.util.Locale;

public class DialogNotValidCertificateActivity extends Activity implements
		View.OnKeyListener {
	private Button button;

	private View.OnClickListener getClickListener() {
		return new NotValidCertificateClickListener(this);
	}

	static Button getButton(DialogNotValidCertificateActivity activity) {
		return activity.button;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ContextWrapper.wrap(newBase, Locale.getDefault()));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or the platform throws when the feature is requested.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		CommonBase.isTimeOut = true;
		setContentView(R.layout.fragment_message_box_certificate);
		button = (Button) findViewById(R.id.btn_ok_message);
		button.setOnClickListener(getClickListener());
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Returning false passes any key it receives on to other handlers.
		return false;
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed so the screen can only be left through the button; all other keys
			// use the default handling.
			return true;
		}

		return super.onKeyDown(keycode, e);
	}

	@Override
	protected void onStart() {
		// Runs on each start or restart, so the timeout is stopped whenever this screen becomes
		// visible.
		super.onStart();
		((BankingApp) this.getApplication()).stopTimeout();
	}

}
