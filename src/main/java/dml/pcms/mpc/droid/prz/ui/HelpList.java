package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import dml.pcms.mpc.droid.prz.base.BaseListActivity;

/**
 * The topics of the help section chosen in MainHelpList: a topic that is itself a help list opens
 * HelpListDetail, a help text opens HelpActivity.
 */
public class HelpList extends BaseListActivity {
	// hidden: the screen keys of the help text and of the help list detail
	private static final String[] helpKeys = { "".intern(), "".intern() };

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
		Object item = l.getItemAtPosition(position);
		if (MainHelpList.isHelpList(this, MainHelpList.getHelpName(item)))
			navigateTo(helpKeys[1], MainHelpList.createHelpExtras(item));
		else
			navigateTo(helpKeys[0], MainHelpList.createHelpExtras(item));
	}
}
