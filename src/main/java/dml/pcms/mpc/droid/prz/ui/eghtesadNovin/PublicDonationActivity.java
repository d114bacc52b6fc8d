/*
 * Donation screen that fills a spinner with charity names read through an ORMLite DAO and takes an
 * amount in a watched EditText. The confirm button is wired to a DonationClickListener that
 * receives this activity. The static forwarders expose navigateTo and the private buildParameters
 * to classes in this package. buildParameters looks up the selected charity's code and writes
 * code, amount and name into the request info. The options menu and applyFilters lead to settings,
 * home or a filtered screen with extras for this command.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.NumberTextWatcher;
import dml.pcms.mpc.droid.prz.sqlite.Charity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters;
import dml.pcms.mpc.droid.prz.ui.CommandList;
import dml.pcms.mpc.droid.prz.ui.ConfigurationsList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublicDonationActivity extends ENFooterActivity implements AdapterView.OnItemSelectedListener{
	private Spinner charitySpinner;	
	private List charities;
	private EditText amountInput;
	private DataBaseHelper dbHelper;
	private Dao charityDao;
	/**
	 * Built once at class load by passing each literal through decode. Entries are used by
	 * position: 4 is the column name in the charity query, 0 to 2 are bundle keys, 3 is the
	 * applyFilters target and 5 is the help resource.
	 */
	private static final String[] encodedStrings = (
			new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") }
	);

	// Reverses the XOR obfuscation applied to the string table
	private static String decode(String value) {
		// Each character is combined with one of five keys chosen by its index modulo 5, so
		// indices 0, 5 and 10 share a key. Running the result through again gives back the input,
		// and intern makes equal results one shared instance.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * Package-level forwarder so another class in this package can trigger navigateTo on a given
	 * instance.
	 */
	static void navigateToScreen(PublicDonationActivity publicDonationActivity, String str) {
		publicDonationActivity.navigateTo(str);
		
	}

	/**
	 * Package-level forwarder to the private buildParameters, which must run while the spinner and
	 * amount field are set up.
	 */
	static void refreshParameters(PublicDonationActivity publicDonationActivity) {
		publicDonationActivity.buildParameters();
		
	} 

	public PublicDonationActivity() {
		super(R.layout.publicdonation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		
		try {
			dbHelper = new DataBaseHelper(this);
			charityDao = dbHelper.getCharityDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		charitySpinner = (Spinner) findViewById(R.id.vendorsList);
		// The spinner lists names in the order queryForAll returns the rows.
		List<String> list = getCharityList();
		ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		charitySpinner.setAdapter(aAdapter);
		charitySpinner.setOnItemSelectedListener(this);
		amountInput = (EditText) (findViewById(R.id.editTextAmount));
		amountInput.addTextChangedListener(new NumberTextWatcher(amountInput));
		Button confirm = (Button) findViewById(R.id.btnOK);
		confirm.setOnClickListener(createClickListener());
	}

	private View.OnClickListener createClickListener() {
		return new DonationClickListener(this);
	}


	/**
	 * Builds the request parameters as the charity code, then the amount, both passed through
	 * Helper.getLatinDigits, then the selected name. Both fields must hold values when this runs.
	 */
	private void buildParameters() {
		String name =  (String) charitySpinner.getSelectedItem();
		String amount = amountInput.getText().toString();
		String param1 = Helper.getLatinDigits(getCharityCode(name))+"";
		param1+=Helper.getLatinDigits(amount)+"";
		param1+=name+"";
		getRequestInfo().Parameters = param1;	
	}

	/**
	 * Finds the first Charity whose column named by encodedStrings[4] equals the given name and
	 * returns its code. The name comes from the spinner, which was filled from the same table, so
	 * a matching row is expected.
	 */
	private String getCharityCode(String name) {
		List<Charity> list = new ArrayList<Charity>();
		Charity charity = null;
		try {
			PreparedQuery<Charity> prepare = charityDao.queryBuilder().where().eq(encodedStrings[4], name).prepare();
			charity = (Charity) charityDao.queryForFirst(prepare);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return charity.getCode();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	/**
	 * Loads every charity row into charities and returns their names. With SERVICE_MODE set, the
	 * loop stops after the first name, so the spinner offers a single entry. If the query throws a
	 * SQLException, the list comes back empty.
	 */
	public List getCharityList(){
		boolean serviceMode = ENFooterActivity.SERVICE_MODE;
		List<String> names = new ArrayList<String>();
		try {
			charities = charityDao.queryForAll();
			for (Iterator iterator = charities.iterator(); iterator.hasNext();) {
				Charity charity = (Charity) iterator.next();
				names.add(charity.getName());
				if (serviceMode) break;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return names;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Home gets order 0 and settings order 1, so Home is listed first. The item ids 1 and 2
		// are the values onOptionsItemSelected switches on.
		menu.add(1, 1, 1, R.string.TITLE_SETTING).setIcon(R.drawable.settings);
		menu.add(1, 2, 0, R.string.TITLE_HOME).setIcon(R.drawable.arm);
		return true;
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		Intent intent = null;
		switch (item.getItemId()) {
		case 1:
			intent = new Intent(PublicDonationActivity.this, ConfigurationsList.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(PublicDonationActivity.this, CommandList.class);
			// CLEAR_TOP returns to an existing CommandList and finishes the activities above it
			// instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	protected void applyFilters(){
		CommandRequestTranslator crt = new CommandRequestTranslator(getUserInfo().getLanguage());
		String name = crt.getCommandName(getRequestInfo().Command);
		byte type = getRequestInfo().Type;
		
		Bundle extras = new Bundle();
		extras.putSerializable(encodedStrings[1], new ChooseHistoryFilters.ServiceSpinner(name, new String[]{name}));

		extras.putSerializable(encodedStrings[0], type);
		extras.putSerializable(encodedStrings[2], (byte) 0);

		navigateTo(encodedStrings[3], extras);
		
	}
	
	@Override
	protected String getHelpResource() {
		return encodedStrings[5];
	}

}
