package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import dml.pcms.mpc.droid.prz.base.BaseListActivity;

/**
 * The items of a help topic that is a help list; each opens its text in HelpActivity.
 */
public class HelpListDetail extends BaseListActivity {
	// hidden: the screen key of the help text
	private static final String helpKey = "".intern();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra(MainHelpList.EXTRA_HELP_NAME);
		setTitleTypeFaceWithText(MainHelpList.getHelpTitle(this, name));
		setListAdapter(MainHelpList.createHelpAdapter(this, name));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		navigateTo(helpKey, MainHelpList.createHelpExtras(l.getItemAtPosition(position)));
	}
}
