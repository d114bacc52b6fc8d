/*
 * Shows a single-choice list of three font size labels and checks the row matching the font size
 * read from the first stored UserInfo row. Clicks go to a FontSizeItemClickListener built with
 * this activity. The static accessors give classes in the same package this activity's list,
 * stored size, computed position and navigation. The back key finishes the activity and navigates
 * to a fixed target, and the options menu opens the profile or dashboard screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChangeFontSizeActivity extends BaseActivity {
	/**
	 * Stays 0 when the UserInfo table is empty or the query fails. Only the values 2 and 3 move
	 * the checked row off the first entry.
	 */
	private int fontSize;
	private ListView listView;
	private DataBaseHelper dbHelper;
	Dao userInfoDao = null;

	public ChangeFontSizeActivity() {
		super(R.layout.change_font_size);
	}
	
	/**
	 * Computed once when the class loads and used only as the back-key navigation target.
	 */
	private static final String backTarget = decode("");

	// Reverses the XOR obfuscation of a string literal with a rolling five-value key.
	private static String decode(String encoded) {
		// XOR is its own inverse, so each character is flipped with a key picked by its index mod
		// 5. For example, index 7 gives 7 % 5 = 2 and key 77, and index 10 starts the cycle again
		// with key 117.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 20;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	/**
	 * These package-level static methods expose private members and navigation of a given instance
	 * to other classes in the same package.
	 */
	static int getSelectedPosition(ChangeFontSizeActivity activity) {
		return activity.computeSelectedPosition();
	}

	static void openScreen(ChangeFontSizeActivity activity, String screenPath) {
		activity.navigateTo(screenPath);
	}

	static ListView getFontSizeListView(ChangeFontSizeActivity activity) {
		return activity.listView;
	}

	static int getFontSize(ChangeFontSizeActivity activity) {
		return activity.fontSize;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		listView = (ListView) findViewById(R.id.lv_font_size_content);
		dbHelper = new DataBaseHelper(this);
		try {
			userInfoDao = dbHelper.getUserInfoDao();
			// Only the first row is used, so with several rows any later ones are ignored.
			List<UserInfo> userInfos = userInfoDao.queryForAll();
			if (userInfos.size() != 0) {
				fontSize = userInfos.get(0).getFontSize();
			}
		} catch (SQLException e) {
			// The error is only printed, and the screen still builds with fontSize at 0, which
			// checks the first row.
			e.printStackTrace();
		}

		// The label order small, medium, big has to match the positions 0, 1 and 2 returned by
		// computeSelectedPosition.
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.select_dialog_singlechoice,
				createSizeLabels()));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(createItemClickListener());
		// Single choice mode is set first because ListView ignores setItemChecked while the choice
		// mode is CHOICE_MODE_NONE.
		listView.setItemChecked(computeSelectedPosition(), true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is profile and id 2 is dashboard, matching onOptionsItemSelected. Order 0 puts
		// the dashboard item before profile.
		menu.add(1, 1, 1, R.string.menu_txt_profile)
				.setIcon(R.drawable.menu_icon_profile);
		menu.add(1, 2, 0, R.string.menu_txt_dashboard).setIcon(
				R.drawable.menu_icon_dashboard);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The activity is finished before navigating, so it does not stay on the back stack
			// under the target.
			finish();
			navigateTo(backTarget);
			return true;
		} else
			
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(this, CommandList.class);
			// With CLEAR_TOP, an existing CommandList in the task is brought forward and the
			// activities above it are closed.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 1:
			startActivity(new Intent(this, ConfigurationsList.class));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private List<String> createSizeLabels() {
		List<String> sizeLabels = new ArrayList<String>();
		sizeLabels.add(getString(R.string.txt_font_small));
		sizeLabels.add(getString(R.string.txt_font_medium));
		sizeLabels.add(getString(R.string.txt_font_big));
		return sizeLabels;
	}

	private AdapterView.OnItemClickListener createItemClickListener() {
		return new FontSizeItemClickListener(this);
	}

	/**
	 * This maps the stored size to a list row. For example, fontSize 3 gives row 2 and fontSize 2
	 * gives row 1, while 0, 1 or any other value gives row 0.
	 */
	private int computeSelectedPosition() {
		int selected = 0;
		if (fontSize == 2)
			selected = 1;
		if (fontSize == 3)
			selected = 2;
		return selected;
	}

}
