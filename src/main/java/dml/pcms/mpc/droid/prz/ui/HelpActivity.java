/*
 * Shows one help text. The help name arrives as an intent extra, and MainHelpList turns it into a
 * title and into a body made of everything after the first line. Both buttons close this screen,
 * and only the done button opens another one.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;

/**
 * Shows the help text chosen in HelpList or HelpListDetail.
 */
public class HelpActivity extends BaseActivity {
	/**
	 * Filled once in onCreate with the body text. The title goes to the title bar instead.
	 */
	private TextView helpContents;

	public HelpActivity() {
		super(R.layout.help);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra(MainHelpList.EXTRA_HELP_NAME);
		setTitleTypeFaceWithText(MainHelpList.getHelpTitle(this, name));
		helpContents = (TextView) findViewById(R.id.help_contents);
		helpContents.setText(MainHelpList.getHelpBody(this, name));
		((Button) findViewById(R.id.back_button)).setOnClickListener(new HelpButtonListener(this));
		((Button) findViewById(R.id.done_button)).setOnClickListener(new HelpButtonListener(this));
	}

	// back_button returns to the list, done_button to the main menu
	static class HelpButtonListener implements View.OnClickListener {
		final BaseActivity activity;

		HelpButtonListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Only the done button starts CommandList. FLAG_ACTIVITY_CLEAR_TOP removes the screens
			// above an existing CommandList so that it comes to the front.
			if (v.getId() == R.id.done_button) {
				Intent intent = new Intent(activity, CommandList.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
			// Runs for both buttons. For back_button, closing this screen reveals whichever list
			// opened it.
			activity.finish();
		}
	}
}
