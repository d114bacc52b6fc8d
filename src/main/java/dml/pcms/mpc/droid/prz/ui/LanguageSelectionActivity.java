/*
 * Lists two languages and passes clicks to LanguageSelectionItemListener. That listener reaches
 * the DAO, the application object and navigation through the static accessors at the end. onCreate
 * opens the user DAO. If opening it throws, the error is only printed and userInfoDao stays null.
 * The back key is intercepted so the user is asked before the app exits.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// First screen of a new user: the chosen language is stored as the user's (LanguageSelectionItemListener)
public class LanguageSelectionActivity extends BaseActivity {
	private ListView listView;
	private DataBaseHelper dbHelper;
	private Dao userInfoDao;
	private BankingApp app;

	public LanguageSelectionActivity() {
		super(R.layout.languageselection);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		app = (BankingApp) getApplication();
		dbHelper = new DataBaseHelper(this);
		try {
			// A failure here is swallowed, so the item listener may receive a null DAO.
			userInfoDao = dbHelper.getUserInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		listView = (ListView) findViewById(R.id.languageList);
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, createLanguageItems()));
		listView.setOnItemClickListener(new LanguageSelectionItemListener(this, app));
	}

	/**
	 * Rows keep this order, so Persian is at position 0 and English at position 1.
	 */
	private List createLanguageItems() {
		List languageItems = new ArrayList();
		languageItems.add(getString(R.string.language_persian));
		languageItems.add(getString(R.string.language_english));
		return languageItems;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press. The screen stays until a dialog button acts. All
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.MSG_EXIT))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.TITLE_YES),
							new LanguageSelectionDismissListener(this))
					.setNegativeButton(getString(R.string.TITLE_NO),
							new LanguageSelectionCancelListener(this)).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static accessors give the listener classes access to private state. The value is null if the
	 * DAO failed to open.
	 */
	static Dao getUserInfoDao(LanguageSelectionActivity activity) {
		return activity.userInfoDao;
	}

	static BankingApp getBankingApp(LanguageSelectionActivity activity) {
		return activity.app;
	}

	static void navigateTo(LanguageSelectionActivity activity, String target) {
		activity.navigateTo(target);
	}
}
