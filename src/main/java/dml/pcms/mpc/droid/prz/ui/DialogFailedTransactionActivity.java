/*
 * Shows the failed-transaction message screen on top of BaseActivity, giving the layout id to the
 * superclass constructor and setting the same layout in onCreate. The OK button is bound to a
 * FailedTransactionClickListener, and getButton exposes the private button within the package.
 * CommonBase.isTimeOut is set on create, the application timeout is stopped in both onStart and
 * onResume, and the back key is consumed.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.CommonBase;
import dml.pcms.mpc.droid.prz.common.ContextWrapper;

import java.util.Locale;

public class DialogFailedTransactionActivity extends BaseActivity implements
		View.OnKeyListener {
	private Button button;

	public DialogFailedTransactionActivity() {
		// BaseActivity receives this layout id; onCreate also calls setContentView with it after
		// super.onCreate.
		super(R.layout.fragment_failed_transaction_message_box);
	}

	static Button getButton(DialogFailedTransactionActivity activity) {
		return activity.button;
	}

	private View.OnClickListener getClickListener() {
		return new FailedTransactionClickListener(this);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ContextWrapper.wrap(newBase, Locale.getDefault()));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is inflated and the listener attached.
		CommonBase.isTimeOut = true;
		setContentView(R.layout.fragment_failed_transaction_message_box);
		button = (Button) findViewById(R.id.btn_ok_message);
		button.setOnClickListener(getClickListener());
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true swallows back so the screen stays until the button is used; other
			// keys fall through.
			return true;
		}

		return super.onKeyDown(keycode, e);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onResume() {
		// onResume also runs when coming back from a paused state without a new onStart, so the
		// timeout is stopped there too.
		super.onResume();
		((BankingApp) this.getApplication()).stopTimeout();
	}

	@Override
	public void onStart() {
		// Covers starts and restarts from the stopped state.
		super.onStart();
		((BankingApp) this.getApplication()).stopTimeout();
	}

}
