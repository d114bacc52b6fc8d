package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

/**
 * Shows the help of a service screen (the help button of ENFooterActivity screens): the extras hold
 * the help text and the name of its help resource.
 */
public class ENHelpActivity extends BaseActivity {
	// hidden: the extra keys of the help text and of the help resource name (as FooterClickListener writes them)
	private static final String[] helpKeys = { "".intern(), "".intern() };

	private TextView helpContents;

	public ENHelpActivity() {
		super(R.layout.help);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.TITLE_HELP));
		String text = getIntent().getStringExtra(helpKeys[0]);
		if (text == null)
			text = MainHelpList.getHelpText(this, getIntent().getStringExtra(helpKeys[1]));
		helpContents = (TextView) findViewById(R.id.help_contents);
		helpContents.setText(text);
		if (MpcInfo.getBankName() == Enumeration.eBankName.EN)
			findViewById(R.id.enHistory1).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.back_button)).setOnClickListener(new HelpActivity.HelpButtonListener(this));
		((Button) findViewById(R.id.done_button)).setOnClickListener(new HelpActivity.HelpButtonListener(this));
	}
}
