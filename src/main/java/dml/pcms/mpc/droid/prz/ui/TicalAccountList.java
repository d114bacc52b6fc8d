/*
 * Shows a list of stored financial entries of one type (accounts or cards), read through an
 * ORMLite DAO, under a single header row, and routes taps and long-presses to other screens.
 * onCreate reads the type from the launching intent, opens the DAO and builds the adapter;
 * onResume rebuilds it so changes made elsewhere appear. accountList, selectedInfo and the
 * showcontex flag carry state between the adapter build, the click handler and the long-press
 * dialog. The static CommandList.flowFlag changes the header text, the title and how many rows are
 * shown.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.TicalAccountInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TicalAccountList extends BaseListActivity {
	
	/**
	 * Filled once at class load by decode; every bundle key, query column, map key, screen name
	 * and log tag in this class is taken from this array by index.
	 */
	private static final String[] lookupKeys;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		lookupKeys = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			lookupKeys[n] = decode(encoded[n]);
		}
	}
	
	// XORs each character with a repeating five-value key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			// The key repeats every five characters, so the character at index 7 takes case 2 and
			// is XORed with 75.
			switch (n % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 75;
				break;
			case 2:
				key = 75;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 9;
				break;
			}
			chars[n] = (char) (key ^ chars[n]);
		}
		return new String(chars).intern();
	}
	
	private DataBaseHelper dbHelper;
	private Dao accountDao;
	/**
	 * Stays ACCOUNT until onCreate replaces it with the type passed in the intent.
	 */
	private Enumeration.eFINANCIALACCOUNTType accountType = Enumeration.eFINANCIALACCOUNTType.ACCOUNT;
	
	
	private ListAdapter buildAdapter(){
		boolean flowFlag = CommandList.flowFlag;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		
		if(accountType == Enumeration.eFINANCIALACCOUNTType.ACCOUNT){
			map.put(lookupKeys[8], getString(R.string.manage_account));
			if(flowFlag)map.put(lookupKeys[13], getString(R.string.from_me));
		} else  {
			map.put(lookupKeys[13], getString(R.string.from_me));
		}
		
		map.put(lookupKeys[6], R.drawable.bg_gradation_header);
		list.add(map);
				
		try {
			// The same list is kept in accountList, which the long-press handler later reads by
			// position.
			accountList = TicalAccountInfo.getList(this,accountType);
			
			for (Iterator iterator = accountList.iterator(); iterator.hasNext();) {
				TicalAccountInfo di = (TicalAccountInfo) iterator.next();
				map = new HashMap<String, Object>();
				
				if(di.getAccountType() == Enumeration.eFINANCIALACCOUNTType.ACCOUNT){
					map.put(lookupKeys[12], di.getTitle());
					map.put(lookupKeys[7], R.drawable.logo_addidas_blue);
					list.add(map);
					// With flowFlag off, an account row goes straight to the next item; with it
					// on, control falls through to the break below, so at most one entry follows
					// the header.
					if(!flowFlag)continue;
				}
				if(di.getAccountType() == Enumeration.eFINANCIALACCOUNTType.CART){
					map.put(lookupKeys[11], di.getTitle());
					map.put(lookupKeys[14], R.drawable.rsz_2credit_card);
					list.add(map);
				}
				if(flowFlag)break;
			}
		} catch (Exception e) {
			// A failed load is swallowed, leaving a list with only the header row.
			e.printStackTrace();
		}
		ListAdapter adapter = new SimpleAdapter(this, list, getListLayout(),
				new String[]{lookupKeys[10], lookupKeys[9]},
				new int[] { R.id.text , R.id.icon} ); 
		
		return adapter;
	}
	
	public TicalAccountInfo getSelectedAccountInfo(String accountSubTitle) {
		TicalAccountInfo info = null;
		try {
			QueryBuilder<TicalAccountInfo, String> queryBuilder = accountDao.queryBuilder();
			PreparedQuery<TicalAccountInfo> query = queryBuilder.where().eq(lookupKeys[5],accountSubTitle).prepare();
			
			// queryForFirst gives the first matching row, or null when none match; a SQLException
			// also leaves the result null.
			info = (TicalAccountInfo) accountDao.queryForFirst(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public String getSelectedString(String input){
		// Takes the last piece of the split text and drops its final character; the click handler
		// compares the result against the header labels.
		String[] values = input.split("");
		return values[values.length - 1].substring(0,
				values[values.length-1].length()-1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			
			// getExtras() must hold the type byte; a missing bundle throws here, and only
			// SQLException is caught below.
			accountType = Enumeration.eFINANCIALACCOUNTType
				.convert(getIntent().getExtras()
						.getByte(lookupKeys[15]));
			
			if(accountType == Enumeration.eFINANCIALACCOUNTType.ACCOUNT){
				setTitleTypeFaceWithText(getString(R.string.my_list_of_account));
				// With flowFlag set, this second call replaces the account title with the invoice
				// title.
				if(CommandList.flowFlag)setTitleTypeFaceWithText(getString(R.string.my_list_of_invoice));
			}else{ 
				setTitleTypeFaceWithText(getString(R.string.my_list_of_invoice));
			}
			
			dbHelper = new DataBaseHelper(this);
			accountDao = dbHelper.getTicalAccountInfo();
			setListAdapter(buildAdapter());
			
			registerForContextMenu(getListView());
		}catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void fillRequestInfo(TicalAccountInfo ti){
		CommandRequestInfo ri = getRequestInfo();
		ri.AccountNumber = ti.getAccountNumber(getBaseContext());
		ri.AccountTitle  = ti.getTitle();
	}
	
	private void deleteInfo(TicalAccountInfo ti){
		try {
			accountDao.delete(ti);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private List accountList;

	private TicalAccountInfo selectedInfo;
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try{
			try {
				// Reloaded on every tap so that the position-to-index mapping below uses the
				// current rows.
				accountList = TicalAccountInfo.getList(this,accountType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String input = getSelectedString(l.getItemAtPosition(position).toString());
			
			if(input.endsWith(getString(R.string.manage_account)) || input.endsWith(getString(R.string.from_me)) ){
				Bundle bundle = new Bundle();
				bundle.putByte(lookupKeys[0], Enumeration.eFINANCIALACCOUNTType.convertToByte(accountType));
				// Clears any earlier selection so the next screen starts with no account.
				getRequestInfo().AccountNumber = "";
				getRequestInfo().AccountTitle  = "";
				
				navigateTo(lookupKeys[2], bundle);
				// With flowFlag set, control continues past the header handling and also opens the
				// item screen.
				if(!CommandList.flowFlag)return;
			}
			// While the long-press dialog is open, the tap does not navigate.
			if (showcontex) return;
			
			selectedInfo = (TicalAccountInfo)accountList.get(position-2);
			fillRequestInfo(selectedInfo);

			Bundle bundle = new Bundle();
			bundle.putByte(lookupKeys[1], Enumeration.eFINANCIALACCOUNTType.convertToByte(accountType));
			navigateTo(lookupKeys[3], bundle);
		}catch (Exception e) {
			Log.e(lookupKeys[4], e.getMessage());
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		// A long press opens an AlertDialog instead of filling the context menu, so
		// onContextItemSelected never sees a selection.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		// Positions 0 and 1 show no dialog; from position 2 on, the row maps to accountList at
		// position minus 2.
		if(info.position > 1){
			selectedInfo = (TicalAccountInfo) accountList.get(info.position-2);
			showcontex = true;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(selectedInfo.getTitle());
			builder.setItems(
					new CharSequence[] { getString(R.string.delete_account),
							getString(R.string.edit_account) },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								deleteInfo(selectedInfo);
								// Rebuilding the adapter reloads the rows, so the deleted entry
								// disappears at once.
								setListAdapter(buildAdapter());
							} else {
								fillRequestInfo(selectedInfo);
								
								Bundle bundle = new Bundle();
								bundle.putByte(lookupKeys[1], Enumeration.eFINANCIALACCOUNTType.convertToByte(accountType));
								navigateTo(lookupKeys[3], bundle);		
							}
							// Cancelling runs the cancel listener, which clears showcontex after
							// either choice.
							dialog.cancel();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showcontex = false;
				}
			});
			builder.create().show();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Reports every item as handled; the dialog above does the work.
		return true;
	}
	
	@Override
	protected void onResume() {
		try{
			super.onResume();
			// Rebuilt on each resume so that edits or deletions made on other screens show up.
			setListAdapter(buildAdapter());
			registerForContextMenu(getListView());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
				
		MenuItem mniProfile = menu.add(1, 1, 1,R.string.about_me); 
		mniProfile.setIcon(R.drawable.account);	
		
		// Order 0 puts this entry ahead of the profile entry, which has order 1.
		MenuItem mniCredit = menu.add(1, 11, 0,R.string.about_you); 
		mniCredit.setIcon(R.drawable.about_you);
		return true;    
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false handles no option here, leaving the choice to other handlers.
		return false;
	}

}
