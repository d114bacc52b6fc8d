/*
 * Edits a saved record made of a title and an address, stored through an ORMLite DAO obtained from
 * DataBaseHelper. onCreate opens the DAO, derives mode from the intent extras and wires the views
 * and the save button. When an extra holds a non-blank value, it also loads the first matching
 * record into emailInfo and shows its fields. The save listener receives this activity, and the
 * package-level static helpers below expose its private fields and methods to other classes. Extra
 * keys, column names, mode values and the log tag all come from lookupKeys.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.ValidationException;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.EmailInfo;

import java.sql.SQLException;
import java.util.List;

public class EmailActivity extends BaseActivity {
	private TextView titleView3;
	private EditText addressView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Configurations gets order 1 and back gets order 0, so back is listed first.
		menu.add(1, Menu.FIRST, 1, R.string.configurations_page_title).setIcon(R.drawable.monitor);
	    menu.add(1, Menu.FIRST + 1, 0, R.string.back).setIcon(R.drawable.rotation);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case Menu.FIRST:
			startActivity(new Intent(EmailActivity.this, ConfigurationsList.class));
			break;
		case Menu.FIRST + 1:
			Intent i = new Intent(this, CommandList.class);
			// With CLEAR_TOP, if CommandList is already in the task, the activities above it are
			// finished instead of a new copy being stacked.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private DataBaseHelper dbHelper;
	private String mode;		// chosen from the intent extras in onCreate
	private Button saveButton;
	private Dao emailInfoDao;

	public EmailActivity() {
		super(R.layout.emailactivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitletypeFace();

		try {
			dbHelper = new DataBaseHelper(this);
			emailInfoDao = dbHelper.getEmailInfoDao();
			// The intent must carry extras. When the extra at key 8 is present, the string extra
			// at key 5 must also be present, and comparing it with key 10 picks mode key 6 or key
			// 7. Without key 8, mode is key 9. If the DAO call above throws, the stack trace is
			// printed and mode stays unset.
			mode = getIntent().getExtras().get(lookupKeys[8]) != null 
				  ? ((String) getIntent().getExtras().get(lookupKeys[5])).equals(lookupKeys[10]) ? lookupKeys[6] : lookupKeys[7] 
				  : lookupKeys[9];
		} catch (SQLException e) {
			e.printStackTrace();
		}

		titleView3 = (EditText) findViewById(R.id.email_addr_edt_title);
		addressView = (EditText) findViewById(R.id.email_addr_edt_address);
		saveButton = (Button) findViewById(R.id.email_addr_btn_save);
		saveButton.setOnClickListener(createSaveListener());

		// When this extra is non-blank, the record whose column lookupKeys[3] equals it is loaded.
		// get(0) needs at least one match. Otherwise emailInfo keeps its null initial value.
		String param2 = (String) getIntent().getExtras().get(lookupKeys[4]);
		if(param2 != null && param2.trim().length() != 0){
			try {
				emailInfo = (EmailInfo) emailInfoDao.query(emailInfoDao.queryBuilder().where().eq(lookupKeys[3], param2).prepare()).get(0);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			titleView3.setText(emailInfo.getEmailTitle());
			addressView.setText(emailInfo.getEmailAddress());	
		}
	}

	private void showToast(String msg){
		Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Checks run in order and the first failure is thrown with its message. Lengths are not
	 * trimmed, so a title of two spaces passes the empty check.
	 */
	private void validateInputs(String title, String address) throws ValidationException{
		if(title.length() == 0){
			throw new ValidationException(getString(R.string.email_title_can_not_be_empty));
		}
		if(address.length() == 0){
			throw new ValidationException(getString(R.string.email_address_can_not_be_null));
		}
		if(address.indexOf("") == -1){
			throw new ValidationException(getString(R.string.email_not_valid));
		}
	}

	private View.OnClickListener createSaveListener(){
		return new EmailActivitySaveListener(this);
	}

	private EmailInfo emailInfo = null;

	/**
	 * Returns true when at least one row has column lookupKeys[0] equal to the title.
	 */
	private boolean isTitleTaken(String title){
		List<EmailInfo> result = null;
		try {
			result = emailInfoDao.query(emailInfoDao.queryBuilder().where().eq(lookupKeys[0], title).prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result.size() > 0;			
	}

	/**
	 * Any exception is logged under the tag lookupKeys[1] and treated as "not taken".
	 */
	private boolean isAddressTaken(String address){
		try{
			return emailInfoDao.query(emailInfoDao.queryBuilder().where().eq(lookupKeys[2], address).prepare()).size() != 0;
		}catch(Exception ex){
			Log.e(lookupKeys[1], ex.getMessage());
			return false;
		}
	}

	/**
	 * Each helper takes the activity as its first argument and reads or forwards to its private
	 * state.
	 */
	static TextView getTitleView(EmailActivity activity) {
		return activity.titleView3;
	}

	static EditText getAddressView(EmailActivity activity) {
		return activity.addressView;
	}

	static void validateInputs(EmailActivity activity, String title, String address) throws ValidationException {
		activity.validateInputs(title, address);
	}

	static boolean isTitleTaken(EmailActivity activity, String title) {
		return activity.isTitleTaken(title);
	}

	static boolean isAddressTaken(EmailActivity activity, String address) {
		return activity.isAddressTaken(address);
	}

	static EmailInfo getEmailInfo(EmailActivity activity) {
		return activity.emailInfo;
	}

	static void setEmailInfo(EmailActivity activity, EmailInfo emailInfo) {
		activity.emailInfo = emailInfo;
	}

	static Dao getEmailInfoDao(EmailActivity activity) {
		return activity.emailInfoDao;
	}

	static void showToast(EmailActivity activity, String msg) {
		activity.showToast(msg);
	}

	static String getMode(EmailActivity activity) {
		return activity.mode;
	}

	/**
	 * Forwards to the inherited navigateTo. The bundle variant below also passes extras.
	 */
	static void navigateTo2(EmailActivity activity, String target) {
		activity.navigateTo(target);
	}

	static void navigateToWithBundle(EmailActivity activity, String target, Bundle bundle) {
		activity.navigateTo(target, bundle);
	}

	/**
	 * Eleven entries, and every index from 0 to 10 is used in this class.
	 */
	private static final String[] lookupKeys;

	// entries are stored encoded; each char is XOR-ed with a repeating five-value key
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
		int[] key = {56, 43, 61, 56, 46};
		lookupKeys = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int c = 0; c < chars.length; c++) {
				// The same repeating five-value scheme as the comment above describes, with its
				// own key.
				chars[c] = (char) (key[c % 5] ^ chars[c]);
			}
			lookupKeys[n] = new String(chars).intern();
		}
	}

}
