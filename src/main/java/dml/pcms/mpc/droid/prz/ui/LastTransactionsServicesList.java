/*
 * Shows the transaction-related services for the card in the shared request info as a list of icon
 * and label rows. onCreate uses an ORMLite DAO to query the card table for rows matching the
 * request's CardNumber and keeps the first row's card type. It then clears the per-command request
 * fields and builds the rows from the request's services string. Tapping a row sets the request's
 * Command byte and navigates to a screen named by a key. The options menu opens settings or
 * returns to CommandList.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.List;

public class LastTransactionsServicesList extends BaseListActivity {

	private DataBaseHelper dbHelper;
	private Dao cardInfoDao;
	/**
	 * Card rows whose keys[2] column equals the request's CardNumber; filled only when the query
	 * in onCreate succeeds.
	 */
	private List cardInfos;
	private static final String[] keys;
	/**
	 * Card type of the first matched row as a decimal string, for example type 3 gives "3"; stays
	 * null when no row matched or the query failed.
	 */
	private String cardType = null;
	/**
	 * Set by buildServicesAdapter while scanning the services string; each flag adds its own group
	 * of rows.
	 */
	boolean hasEmailService = false;
	boolean hasTransactionsService = false;
	boolean hasSubsidiesService = false;

	static {
		// Slots 0 and 1 are the row map keys, 2 the card column, 8 and 9 the email bundle pair,
		// and the rest navigation targets used in onListItemClick.
		keys = new String[] { decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
	}

	// XOR-masked string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
			case 0:
				mask = 35;
				break;
			case 1:
				mask = 103;
				break;
			case 2:
				mask = 71;
				break;
			case 3:
				mask = 97;
				break;
			default:
				mask = 84;
				break;
			}
			chars[pos] = (char) (mask ^ chars[pos]);
		}
		return new String(chars).intern();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setTitleTypeFaceWithText(getString(R.string.menu_last_transactions));
		
		// A SQLException is printed and any other exception is ignored; either way cardInfos and
		// cardType may stay unset, resetRequestInfo is skipped and the list is still built below.
		try {
			dbHelper = new DataBaseHelper(this);
			cardInfoDao = dbHelper.getCardInfoDao();

			final PreparedQuery<CardInfo> stmt = cardInfoDao
					.queryBuilder()
					.where()
					.eq(keys[2],
							getRequestInfo().CardNumber)
					.prepare();

			cardInfos = cardInfoDao.query(stmt);

			if (cardInfos.size() > 0)
				cardType = "" + (int) ((CardInfo) cardInfos.get(0)).getCardType();

			// Runs after the query has read CardNumber; services and CardAccountType are left
			// untouched because the adapter and the click handler still read them.
			resetRequestInfo();

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		this.setListAdapter(buildServicesAdapter());
	}
	
	/**
	 * Turns the request's services string into flags, then adds rows in a fixed order: four
	 * transaction rows, then email, then usage reports.
	 */
	private android.widget.ListAdapter buildServicesAdapter(){
		ListAdapter adapter = new ListAdapter();
		// When this flag is false, a matched code moves straight to the next item; when it is
		// true, every code test runs on the first item and the loop then stops.
		final boolean skip = CommandList.skipFallthrough;
		String defaultServiceswhenCardTypeNull = getRequestInfo().services;
		if (!defaultServiceswhenCardTypeNull.equals(""))
		{
		    String[] items = defaultServiceswhenCardTypeNull.split(""); 
		    int idx = 0;

		    for (idx=0; idx<items.length; idx++) {
		    	// The first two characters of each item are compared with the service codes from
		    	// Enumeration.ServiceITEM.
		    	String serviceCode = items[idx].substring(0, 2);
				if (serviceCode.equals(Enumeration.ServiceITEM.SEND_TO_MAIL.getValue())) {
					hasEmailService = true;
					if (!skip)
						continue;
				}
				if (serviceCode.equals(Enumeration.ServiceITEM.GET_TRANSACTIONS.getValue())) {
					hasTransactionsService = true;
					if (!skip)
						continue;
				}
				if (serviceCode.equals(Enumeration.ServiceITEM.SUBSIDIES.getValue())) {
					hasSubsidiesService = true;
				}
			if (skip)
				break;
		    }
		}
		
		if(this.hasTransactionsService){
			adapter.addImageValue(R.drawable.latetransaction48, getString(R.string.menu_brief_transactions));
			adapter.addImageValue(R.drawable.transactiondatereport48, getString(R.string.menu_report_transactions));
			adapter.addImageValue(R.drawable.chargehistory48, getString(R.string.menu_charge_history));
			adapter.addImageValue(R.drawable.merchenthistory48, getString(R.string.trans));
		}
		if(this.hasEmailService){
			adapter.addImageValue(R.drawable.mail, getString(R.string.menu_send_email));
		}
		if(this.hasSubsidiesService){
			adapter.addImageValue(R.drawable.usage48, getString(R.string.menu_usage_reports));
		}
		
		// These must be the same map keys that ListAdapter.addImageValue writes, image first and
		// text second, so each key lands in ItemImage and ItemText in that order.
		String[] from={keys[0], keys[1]};
		int[] to = {R.id.ItemImage, R.id.ItemText};
		android.widget.ListAdapter listAdapter = new SimpleAdapter(this, adapter.getList(), 
				getListLayout(),
				from, to);
		
		return listAdapter;
	}

	/**
	 * Clears the command, its parameters and other per-command fields so the next command starts
	 * empty.
	 */
	private void resetRequestInfo() {
		getRequestInfo().Parameters = "";
		getRequestInfo().Command = (byte) 0;
		getRequestInfo().Informations = "";
		getRequestInfo().Password = "";
		getRequestInfo().TrackingCode = "";
	}
	
	/**
	 * Takes the last piece of the split string and drops its final character; onListItemClick
	 * compares the result with the row labels.
	 */
	public String  getSelectedString(String strVal){
		String[] items = strVal.split("");
		return items[items.length-1].substring(0, items[items.length-1].length()-1);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Rows are matched by their label text, so each branch below fires only for the label
		// added in buildServicesAdapter.
		String selectedValue =getSelectedString(l.getItemAtPosition(position).toString());
		
		// Each label sets its own command byte before navigating: 99 brief, 88 report, 87 charge
		// history, 104 merchant, 113 email, 97 usage.
		if (selectedValue.equals(getString(R.string.menu_brief_transactions))) {
			getRequestInfo().Command = (byte) 99;
			navigateTo(keys[3]);
		}
		if (selectedValue
				.equals(getString(R.string.menu_report_transactions))) {
			getRequestInfo().Command = (byte) 88;
			navigateTo(keys[7]);
		}
		if (selectedValue
				.equals(getString(R.string.menu_charge_history))) {
			getRequestInfo().Command = (byte) 87;
			navigateTo(keys[4]);
		}
		if(selectedValue
				.equals(getString(R.string.trans))) {
			getRequestInfo().Command = (byte) 104;
			// The card account type is appended as a request parameter before the merchant screen
			// opens.
			getRequestInfo().AddParameter(String.valueOf(getRequestInfo().CardAccountType));
			navigateTo(keys[6]);
		}
		if (selectedValue.equals(getString(R.string.menu_send_email))) {
			getRequestInfo().Command = (byte) 113;

			Intent intent = new Intent(v.getContext(),
					EmailList.class);
			Bundle bundle = new Bundle();
			
			// The email screen is opened with a bundle holding the keys[8] to keys[9] pair.
			bundle.putString(keys[8], keys[9]);
			navigateTo(keys[5], bundle);
		}
		
		if (selectedValue
				.equals(getString(R.string.menu_usage_reports))) {
			getRequestInfo().Command = (byte) 97;
			navigateTo(keys[10]);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 1 is settings and id 2 is home; onOptionsItemSelected switches on these ids.
		MenuItem mmuSettings = menu.add(Menu.FIRST, 1, Menu.FIRST,
				R.string.menu_settings);
		mmuSettings.setIcon(R.drawable.settings48);
		MenuItem menuHomePage = menu.add(Menu.FIRST, 2, Menu.NONE,
				R.string.menu_home_page);
		menuHomePage.setIcon(R.drawable.home48);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case 1: {
			intent = new Intent(this, ConfigurationsList.class);
			startActivity(intent);
			break;
		}
		case 2: {
			intent = new Intent(this, CommandList.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing CommandList and closes the
			// activities above it instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
		return true;
	}
	
	public void setRequestinfo(){
		CommandRequestInfo origR = getRequestInfo();
		getRequestInfo().CardNumber =  origR.CardNumber;
        getRequestInfo().CardTitle = origR.CardTitle;
		getRequestInfo().Cvv2 = origR.Cvv2;
		getRequestInfo().destinationType = origR.destinationType;
		getRequestInfo().ExpireDate = origR.ExpireDate;
		getRequestInfo().TrackingCode = origR.TrackingCode;
		getRequestInfo().AccountNumber = origR.AccountNumber;
		getRequestInfo().Informations = origR.Informations;
		getRequestInfo().Parameters = origR.Parameters;
		getRequestInfo().Alias = origR.Alias;
	}

}
