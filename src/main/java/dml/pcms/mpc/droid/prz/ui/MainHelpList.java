package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The first help screen: lists the help sections. The help lives in the program's resource bundles
 * (ResourceManager): a help list resource holds its title and the names of its items, separated by '~';
 * any other help resource is a help text whose first line is its title.
 */
public class MainHelpList extends BaseListActivity {
	// hidden: the help resource that lists the sections, the screen key of the help list
	private static final String[] helpKeys = { "".intern(), "".intern() };

	static final String EXTRA_HELP_NAME = "helpName";
	private static final String ITEM_TITLE = "title";
	private static final String ITEM_ICON = "icon";
	private static final String ITEM_NAME = "name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.TITLE_HELP));
		setListAdapter(createHelpAdapter(this, helpKeys[0]));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		navigateTo(helpKeys[1], createHelpExtras(l.getItemAtPosition(position)));
	}

	// The help resource in the user's language; "" when the bundle holds none
	static String getHelpText(Context context, String name) {
		try {
			String text = ResourceManager.getResourceName(MpcInfo.getLanguage(context), name);
			return text == null ? "" : text;
		} catch (Exception e) {
			return "";
		}
	}

	static boolean isHelpList(Context context, String name) {
		return getHelpText(context, name).indexOf('~') != -1;
	}

	static String getHelpTitle(Context context, String name) {
		String text = getHelpText(context, name);
		int end = text.indexOf(isHelpList(context, name) ? '~' : '\n');
		return end == -1 ? text : text.substring(0, end);
	}

	static String getHelpBody(Context context, String name) {
		String text = getHelpText(context, name);
		int start = text.indexOf('\n');
		return start == -1 ? text : text.substring(start + 1);
	}

	// One row (icon and title) for each item of the help list resource named
	static ListAdapter createHelpAdapter(BaseListActivity activity, String listName) {
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String[] names = getHelpText(activity, listName).split("~");
		for (int i = 1; i < names.length; i++) {
			if (names[i].length() == 0)
				continue;
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put(ITEM_NAME, names[i]);
			row.put(ITEM_TITLE, getHelpTitle(activity, names[i]));
			row.put(ITEM_ICON, isHelpList(activity, names[i]) ? R.drawable.book_open : R.drawable.help);
			rows.add(row);
		}
		return new SimpleAdapter(activity, rows, R.layout.helplistitems, new String[] { ITEM_ICON, ITEM_TITLE },
				new int[] { R.id.imageOfItem, R.id.textOfItem });
	}

	static String getHelpName(Object item) {
		return item instanceof Map ? (String) ((Map) item).get(ITEM_NAME) : null;
	}

	static Bundle createHelpExtras(Object item) {
		Bundle extras = new Bundle();
		extras.putString(EXTRA_HELP_NAME, getHelpName(item));
		return extras;
	}
}
