/*
 * Shows the regular transfer codes for an account and sends a detail, statement or deactivate
 * request for the chosen one. onCreate reads the user's language from the local database and sets
 * the request Type. When Command is zero it shows two text fields; otherwise it fills a spinner
 * from the third request parameter. It shows each action button only when the account's service
 * list contains the matching service code. onClick writes Type, Command and Parameters into the
 * shared request info, then calls navigateTo.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.ServiceITEM;
import dml.pcms.mpc.droid.prz.sqlite.AccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ViewRegularCodes extends BaseActivity implements View.OnClickListener{

	/**
	 * Static, so it is shared by every instance; onCreate sets it from the first stored user and
	 * getcustomespinnerwithoutsubtitleLayout reads it.
	 */
	static String language = "";

	private Spinner spinner;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private EditText editText1;
	private EditText editText2;
	private String Source = null;
	/**
	 * Tokens of Source; the spinner skips entries whose first field is blank, so a spinner
	 * position can be lower than the index of its entry here.
	 */
	private String[] entries = null;
	private String[] fields = null;
	private Dao userInfoDAO;
	/**
	 * Splits the account's service string into codes, whose first two characters pick the buttons
	 * to show.
	 */
	private char separator = ';';
	private Button Cancel, btnDetail, btnDeactive, btnStatement;
	private DataBaseHelper objDataBaseHelper;
	private Dao accountInfoDAO;
	ListAdapter listAdapter = null;

	public ViewRegularCodes() {
		super(R.layout.viewregulartransfercodes);
	}

	/**
	 * Static accessor that MyAdapter1 uses to read the activity's entries.
	 */
	static String[] getEntries(ViewRegularCodes codes) {
		return codes.entries;
	}

	/**
	 * Both branches return the same layout, so the result does not depend on language.
	 */
	public static int getcustomespinnerwithoutsubtitleLayout(){
		if(language.equals(lookupStrings[0])){
			return R.layout.customspinner;
		}else{
			return R.layout.customspinner;
		}
	}

	@Override
	public String[] SplitString(String text, String split) {
		StringBuffer tokenbuffer = new StringBuffer();
		List<String> v = new ArrayList<String>();
		char[] ch = text.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			if (split.indexOf(ch[i]) != -1) {
				v.add(tokenbuffer.toString());
				tokenbuffer.setLength(0);
			} else {
				tokenbuffer.append(ch[i]);
			}
		}
		if (tokenbuffer.length() > 0) {
			v.add(tokenbuffer.toString());
		}
		String output[] = new String[v.size()];
		for (int i = 0; i < output.length; i++) {
			output[i] = v.get(i);
		}
		return output;
	}

	/**
	 * Source must be set first. Each entry with a non-blank first field becomes one two-line
	 * label: the first field, then the amount title and the second field.
	 */
	public void addItemsOnSpinner() {
		entries = SplitString(Source, "");
		// create an ArrayAdapter from the String Array
		 ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < entries.length; i++) {
			fields = SplitString(entries[i], "");
			if (!fields[0].equals("")) {
				list.add(new String(fields[0]) + "\n" + getString(R.string.TITLE_AMOUNT) + " " + new String(fields[1]));
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_two_lines, list);

		spinner.setAdapter(dataAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A SQLException is only printed, which leaves language unchanged. userINFO.get(0) needs
		// at least one stored user row; an empty table throws IndexOutOfBoundsException.
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		try {
			objDataBaseHelper = new DataBaseHelper(this);
			userInfoDAO = objDataBaseHelper.getUserInfoDao();
			this.accountInfoDAO = this.objDataBaseHelper.getAccountInfoDao();
			Dao userInfoDAO = objDataBaseHelper.getUserInfoDao();
			getRequestInfo().Type = 8;
			List<UserInfo> userINFO = userInfoDAO.queryForAll();
			language = userINFO.get(0).getLanguage();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		this.textView1 = (TextView) findViewById(R.id.lblservicetype);
		this.spinner = (Spinner) findViewById(R.id.servicetype);
		this.textView2 = (TextView) findViewById(R.id.lblregularcode);
		this.editText1 = (EditText) findViewById(R.id.txtregularcode);
		this.textView3 = (TextView) findViewById(R.id.lbldestination);
		this.editText2 = (EditText) findViewById(R.id.txtdestination);
		// Command zero means the code and destination are typed by hand, so the spinner and its
		// label are hidden.
		if (getRequestInfo().Command == 0) {
			this.spinner.setVisibility(View.GONE);
			this.textView1.setVisibility(View.GONE);
			this.textView2.setVisibility(View.VISIBLE);
			this.editText1.setVisibility(View.VISIBLE);
			this.textView3.setVisibility(View.VISIBLE);
			this.editText2.setVisibility(View.VISIBLE);

		} else {
			this.textView1.setVisibility(View.VISIBLE);
			this.spinner.setVisibility(View.VISIBLE);
			this.textView2.setVisibility(View.GONE);
			this.editText1.setVisibility(View.GONE);
			this.textView3.setVisibility(View.GONE);
			this.editText2.setVisibility(View.GONE);

			// The third request parameter carries the list of codes that the spinner shows.
			this.Source = getRequestInfo().getParameters()[2];
			addItemsOnSpinner();
		}

		 // The String overload returns "" when no stored account matches, which leaves all three
		 // action buttons hidden.
		 String Services = getSelectedAccountInfo(getRequestInfo().AccountNumber);

		boolean btnStatus = false;
		boolean btnDeatailStatus = false;
		boolean btnDeactiveStatus = false;
		if (!Services.equals("")) {
			String t[] = Strings.split(Services, separator);
			for (int i = 0; i < t.length; i++) {
				// Each service token must be at least two characters long, or substring throws.
				String x = t[i].substring(0, 2);
				if (x.equals(Enumeration.ServiceITEM.DEACTIVATE_REGULAR_TRANSFER.getValue())) {
					btnDeactiveStatus = true;
				}
				if (x.equals(Enumeration.ServiceITEM.REGULAR_TRANSFER_VIEW_DETAIL.getValue())) {
					btnDeatailStatus = true;
				}
				if (x.equals(Enumeration.ServiceITEM.VIEW_REGULAR_TRANSFER_STATEMENT.getValue())) {
					btnStatus = true;
				}
			}
		}
		// A button is looked up and wired only when enabled, so its field otherwise stays null and
		// no view passed to onClick equals it.
		if (btnDeatailStatus) {
			this.btnDetail = (Button) findViewById(R.id.btnviewdetail);
			this.btnDetail.setOnClickListener(this);
			this.btnDetail.setVisibility(View.VISIBLE);
		}
		if (btnStatus) {
			this.btnStatement = (Button) findViewById(R.id.btnviewreport);
			this.btnStatement.setOnClickListener(this);
			this.btnStatement.setVisibility(View.VISIBLE);
		}
		if (btnDeactiveStatus) {
			this.btnDeactive = (Button) findViewById(R.id.btndeactivate);
			this.btnDeactive.setVisibility(View.VISIBLE);
			this.btnDeactive.setOnClickListener(this);
		}
		// The OK button is always wired, as Cancel, and finishes the screen in both click paths.
		this.Cancel = (Button) findViewById(R.id.btnOK);
		this.Cancel.setOnClickListener(this);

	}

	/**
	 * Text made only of whitespace counts as empty after trim.
	 */
	private boolean hasBothInputs() {
		return editText2.getText().toString().trim().length() != 0
				&& editText1.getText().toString().trim().length() != 0;
	}

	private void applySelectedCode() {
		// The spinner's item id equals its position. Each blank-first-field entry at or before the
		// current index pushes the index up by one. Example: entries [A, blank, B] with position 1
		// selected: k=1 is blank, so i becomes 2; k=2 is B, so entry 2 is used.
		int i = (int) spinner.getSelectedItemId();
		for (int k = 0; k <= i; k++) // the spinner leaves out entries with a blank first field
			if (SplitString(entries[k], "")[0].equals(""))
				i++;

		SplitString(getRequestInfo().Parameters, "");
		// Parameters are cleared so that AddParameter rebuilds them from the code (field 0) and
		// field 2 of the chosen entry.
		getRequestInfo().Parameters = "";
		fields = SplitString(entries[i].toString(), "");
		if (fields[0].equals("") || (fields[0].equals(null))) {
			Toast.makeText(ViewRegularCodes.this, R.string.TITLE_RT_EMPTY_ERROR, Toast.LENGTH_LONG).show();
			return;
		}
		getRequestInfo().AddParameter(fields[0]);
		getRequestInfo().AddParameter(fields[2]);

	}

	private void fillInputParameters() {
		getRequestInfo().Parameters = "";
		getRequestInfo().AddParameter(editText1.getText().toString());
		getRequestInfo().AddParameter(editText2.getText().toString());
	}

	@Override
	public void onClick(View v) {
		byte oldCommand = getRequestInfo().Command;
		// Type 12 is set on every click, including OK.
		getRequestInfo().Type = 12;

		// Each action button sets its own command code; OK leaves Command as it was.
		if (v.equals(btnDetail)) {
			getRequestInfo().Command = 75;
		}
		if (v.equals(btnStatement)) {
			getRequestInfo().Command = 73;
		}
		if (v.equals(btnDeactive)) {
			getRequestInfo().Command = 74;
		}
		// When Informations matches the fifth lookup string, the two text fields supply the
		// parameters instead of the spinner, and both must be filled.
		if (getRequestInfo().Informations.equals(lookupStrings[4])) {
			if (v.equals(Cancel)) {
				finish();
				return;
			}
			if (hasBothInputs()) {
				fillInputParameters();
				navigateTo(lookupStrings[2]);
				return;
			}
			Toast.makeText(getBaseContext(),
					R.string.MSG_TITLE_EMPTY, Toast.LENGTH_SHORT).show();
			return;
		}
		if (v.equals(Cancel)) {
			finish();
			return;
		}
		// Spinner path: the chosen entry fills Parameters, and a fixed lookup value is set as the
		// Password before navigating.
		applySelectedCode();

		getRequestInfo().Password = lookupStrings[3];
		navigateTo(lookupStrings[1]);

	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Settings has order 1 and Home has order 0, so Home is listed first.
		menu.add(Menu.FIRST, Menu.FIRST, 1, R.string.TITLE_SETTING)
				.setIcon(R.drawable.settings);
		menu.add(Menu.FIRST, 2, 0, R.string.TITLE_HOME).setIcon(
				R.drawable.arm);
		return true;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case Menu.FIRST: {
				Intent objIntent = new Intent(this, ConfigurationsList.class);
				startActivity(objIntent);
				return true;
			}
			case 2: {
	        	Intent intent = new Intent(this, CommandList.class);
				// CLEAR_TOP removes any activities above an existing CommandList instead of
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a query that matches the column named by the sixth lookup string against the account
	 * number, and takes the first matching row. A SQLException is printed and leaves info null.
	 */
	public String getSelectedAccountInfo(CommandRequestInfo account) {
		AccountInfo info = null;
		try {

			Dao accountInfoDAO = this.accountInfoDAO;
			QueryBuilder<AccountInfo, Integer> accountQueryBuilder = accountInfoDAO.queryBuilder();
			// get and prepare the query
			PreparedQuery<AccountInfo> preparedQuery = accountQueryBuilder.where()
					.eq(lookupStrings[5], account.AccountNumber).prepare();
			info = (AccountInfo) accountInfoDAO.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return info.getServices();

	}

	/**
	 * Loads every stored account and returns the services of the first one whose number, read
	 * through the base context, equals accountNumber. A SQLException is swallowed.
	 */
	public String getSelectedAccountInfo(String accountNumber) {
		AccountInfo info = null;
		try {
			objDataBaseHelper.getAccountInfoDao();

			List<AccountInfo> tempInfo = accountInfoDAO.queryForAll();
			for (AccountInfo ac : tempInfo) {
				if (ac.getAccountNumber(getBaseContext()).equals(accountNumber)) {
					return ac.getServices();
				}
			}
		} catch (SQLException e) {
		}
		// no stored account matched (their numbers are kept under the hidden, blank local key): no services
		return info == null ? "" : info.getServices();
	}

	/**
	 * Draws each row from the activity's entries array, by position, rather than from the list
	 * passed to the constructor. Closed and drop-down views share getCustomView, which inflates a
	 * fresh view on every call and does not reuse convertview.
	 */
	public class MyAdapter1 extends ArrayAdapter {

		final ViewRegularCodes activity;

		public MyAdapter1(ViewRegularCodes viewregularcodes, Context activityContext, int textViewResourceId, String[] list) {
			super(activityContext, textViewResourceId, list);
			this.activity = viewregularcodes;
		}

		@Override
		public View getDropDownView(int position, View convertview, ViewGroup parent) {
			View c = getCustomView(position, convertview, parent);
			return c;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			View c = getCustomView(position, convertview, parent);
			return c;
		}

		public View getCustomView(int position, View convertview, ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.simplespinner, parent, false);
			TextView textview = (TextView)view.findViewById(R.id.text_main_seen);

			String as[] = ViewRegularCodes.getEntries(activity);
			textview.setText(as[position]);
			return view;
		}
	}

	/**
	 * Filled once by the static initializer. The indexes are used as follows: 0 for the language
	 * check, 1 and 2 for navigation targets, 3 for the password, 4 for the Informations marker and
	 * 5 for the query column.
	 */
	private static final String lookupStrings[];

	static {
		String[] encoded = { "", "", "", "", "", "" };
		lookupStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			lookupStrings[i] = decode(encoded[i]);
		}
	}

	// Reverses the XOR masking of the string constants
	private static String decode(String text) {
		// The mask repeats every five characters, so positions 0 and 5 share a mask. XOR-ing twice
		// with the same mask restores the input. The result is interned, so equal results are the
		// same String instance.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 59;
					break;
				case 3:
					mask = 46;
					break;
				default:
					mask = 56;
					break;
			}
			chars[i] = (char) (mask ^ chars[i]);
		}
		return new String(chars).intern();
	}

}
