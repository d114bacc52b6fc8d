/*
 * Lists two language labels taken from a table of decoded strings and passes clicks to a
 * LanguageItemClickListener built with this activity. The UserInfo DAO is fetched just before that
 * listener is created and is exposed through the static getUserInfoDao. The back key navigates to
 * the third table entry with CLEAR_TOP and then finishes, and the options menu opens the profile
 * or dashboard screen.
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

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChangeLanguageActivity extends BaseActivity {
	private ListView listView;
	private DataBaseHelper dbHelper;
	/**
	 * This field is set only in createItemClickListener and stays null if fetching the DAO throws.
	 */
	private Dao userInfoDao;

	public ChangeLanguageActivity() {
		super(R.layout.change_language);
	}
	
	/**
	 * The first two entries are the list rows, and the third is the back-key navigation target.
	 */
	private static final String[] languageOptions = { decode(""), decode(""), decode("") };

	// Reverses the XOR obfuscation of a string literal with a rolling five-value key.
	private static String decode(String encoded) {
		// This uses the same XOR scheme as the other screens with a different cycle of keys. For
		// example, index 3 gives key 72, and index 5 returns to key 1.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 42;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		// The helper has to exist before createItemClickListener, which is called two lines later
		// and uses it to fetch the DAO.
		dbHelper = new DataBaseHelper(this);
		listView = (ListView) findViewById(R.id.lv_lang_content);
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, createLanguageItems()));
		// If the DAO fetch fails this receives null, so the list gets no click listener and a tap
		// on a language does nothing.
		listView.setOnItemClickListener(createItemClickListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.menu_txt_profile)
				.setIcon(R.drawable.menu_icon_profile);
		menu.add(1, 2, 0, R.string.menu_txt_dashboard).setIcon(
				R.drawable.menu_icon_dashboard);
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Navigation happens before finish here, and CLEAR_TOP closes the activities above the
			// target if it is already in the task.
			this.navigateTo(languageOptions[2], Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(this, CommandList.class);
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

	private List createLanguageItems() {
		// Only entries 0 and 1 are added, so the back target in entry 2 never appears as a row.
		List languageItems = new ArrayList();
		languageItems.add(languageOptions[0]);
		languageItems.add(languageOptions[1]);
		return languageItems;

	}

	private AdapterView.OnItemClickListener createItemClickListener() {
		try {
			// The DAO is assigned before the listener is built, so getUserInfoDao already returns
			// it by the time a row can be clicked.
			userInfoDao = dbHelper.getUserInfoDao();
			return new LanguageItemClickListener(this);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * This static accessor lets other classes in this package reach the private DAO field.
	 */
	static Dao getUserInfoDao(ChangeLanguageActivity activity) {
		return activity.userInfoDao;
	}

}
