/*
 * Runs the base setup with the exit layout in onCreate, then finishes itself right away.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class ExitActivity extends BaseActivity {

	public ExitActivity() {
		super(R.layout.exit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
