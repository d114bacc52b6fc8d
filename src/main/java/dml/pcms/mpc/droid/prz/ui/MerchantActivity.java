/*
 * Shows a single merchant id in a text field with a save button, and when the launching intent
 * carries a non-blank id, loads the matching stored record so the save listener can tell an edit
 * from an add. onCreate opens the DataBaseHelper and its merchant DAO, finds the views, attaches a
 * MerchantSaveClickListener and prefills the field. That listener has no direct access to this
 * activity's private state, so it reads the field, the record and the DAO and runs validation
 * through the package-level static accessors. The validation and lookup methods read tv and
 * merchantDao, so they depend on onCreate having run first.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.MerchantInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * <h1>
 * Merchant Setting Activity
 * </h1>
 * <p>
 * <b>MerchantActivity</b> activity holds a user merchant id.
 * </p>
 * 
 */
public class MerchantActivity extends BaseActivity {

	private DataBaseHelper dbHelper;
	private Dao merchantDao;
	/**
	 * Set only in onCreate when a non-blank id arrives; it stays null for a new merchant, and
	 * getMerchant hands that null to the save listener.
	 */
	private MerchantInfo merchant;

	private TextView tv;
	private Button merchantBt;

	/**
	 * Entry 1 is the intent extra key for the incoming id. Entries 0 and 2 are the column names
	 * compared in the two queries below.
	 */
	private static final String[] lookupKeys = { decode(""), decode(""), decode("") };

	public MerchantActivity() {
		super(R.layout.merchant_layout);
	}

	/**
	 * Decodes an obfuscated string constant by XOR-ing each character with a
	 * repeating five-value key.
	 */
	private static String decode(String s) {

		// Each character is XORed with a key picked by its position mod 5, so index 7 uses key 29
		// and index 10 uses key 40. Because XOR undoes itself, running the same pass again
		// restores the input.
		char[] chars = s.toCharArray();

		int index = 0;

		// The guard is needed because a do-while runs its body once before testing, which would
		// index into an empty array.
		if (chars.length > 0) do {

			int key;

			switch (index % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 36;
				break;
			}

			chars[index] = (char) (key ^ chars[index]);

			index++;

		} while (index < chars.length);

		// intern makes equal results share one String instance.
		return new String(chars).intern();

	}

	// Accessors for the save click listener

	static boolean isInputValid(MerchantActivity activity) {
		// This is package-level so the save click listener can run the private validation and show
		// its toasts.
		return activity.validateInput();
	}

	static MerchantInfo getMerchant(MerchantActivity activity) {
		return activity.merchant;
	}

	static TextView getMerchantTextView(MerchantActivity activity) {
		return activity.tv;
	}

	static Dao getMerchantDao(MerchantActivity activity) {
		return activity.merchantDao;
	}

	private boolean validateInput() {

		try {

			// The blank check comes first, so no database query runs for empty or whitespace-only
			// input. Any failure is raised as an Exception whose message becomes the toast text,
			// and the method returns false.
			if (tv.getText().toString().trim().length() == 0)
				throw new Exception(getString(R.string.msg_mobile_number_empty));

			// The duplicate check compares the untrimmed text, so a value with surrounding spaces
			// does not match a stored id without them.
			if (merchantExists())
				throw new Exception(getString(R.string.msg_merchant_already_exists));

		} catch (Exception ex) {

			Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();

			return false;

		}

		return true;

	}

	/**
	 * Check Merchant Id in database
	 * 
	 * @return boolean
	 * */
	private boolean merchantExists() {

		String mobile = tv.getText().toString();

		List result = null;

		try {

			QueryBuilder builder = merchantDao.queryBuilder();
			Where whereClause = builder.where();
			whereClause.eq(lookupKeys[2], mobile);

			PreparedQuery query = builder.prepare();

			// Any matching row, one or more, counts as already existing.
			result = merchantDao.query(query);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (result.size() > 0)
			return true;

		return false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitletypeFace();

		try {
			// If the DAO cannot be created, the error is only printed and merchantDao stays null.
			dbHelper = new DataBaseHelper(this);
			merchantDao = dbHelper.getMerchantInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		tv = (TextView) findViewById(R.id.merchant_text_tv);
		merchantBt = (Button) findViewById(R.id.merchant_save_bt);

		Bundle bundle = getIntent().getExtras();
		String merchantId = (String) bundle.get(lookupKeys[1]);

		merchantBt.setOnClickListener(createClickListener());

		// A blank id means adding a new merchant: there is no lookup, the field stays empty and
		// merchant stays null.
		if (merchantId.trim().length() > 0) {

			try {

				QueryBuilder builder = merchantDao.queryBuilder();
				Where whereClause = builder.where();
				whereClause.eq(lookupKeys[0], merchantId);

				PreparedQuery query = builder.prepare();

				List l = merchantDao.query(query);

				// The first matching row is taken as the record being edited.
				merchant = (MerchantInfo) l.get(0);

			} catch (SQLException e) {
				e.printStackTrace();
			}

			tv.setText(merchantId);

		}

	}

	private View.OnClickListener createClickListener() {
		return new MerchantSaveClickListener(this);
	}

	/**
	 * Create main activity menu
	 * 
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 1 and 2 match the cases in onOptionsItemSelected. The order arguments place
		// main menu (0) before Configuration (1).
		menu.add(Menu.FIRST, 1, 1, R.string.Configuration).setIcon(R.drawable.preference_icon);

		menu.add(Menu.FIRST, 2, 0, R.string.main_menu).setIcon(R.drawable.ic_menu_mark);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection

		switch (item.getItemId()) {
		case 1:
			Intent myIntent1 = new Intent(this, ConfigurationsList.class);

			startActivity(myIntent1);
			return true;

		case 2:
			Intent myIntent2 = new Intent(this, CommandList.class);
			// CLEAR_TOP brings an existing CommandList to the front and finishes every activity
			// above it, instead of stacking a second copy.
			myIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent2);
			return true;

		default:
			return super.onOptionsItemSelected(item);

		}

	}

}
