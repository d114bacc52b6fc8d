/*
 * Shows the saved accounts as a list under one or two fixed header rows, and sends taps and menu
 * choices to other screens through navigateTo and the request object from getRequestInfo.
 * buildAccountAdapter queries the account DAO and keeps the result in accounts. It records in
 * headerCount how many fixed rows come before the account rows, which onCreateContextMenu uses to
 * turn a row position back into an account. A long press stores selectedAccount and opens a dialog
 * whose two choices go to AccountContextItemListener. The showcontex flag then stops a plain click
 * from also navigating. Column names and navigation targets are read from STRINGS, which is
 * decoded once when the class loads.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.AccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AccountList extends BaseListActivity{

	/**
	 * Its length must match the encoded table below, since the loop writes one entry per encoded
	 * string.
	 */
	private static final String[] STRINGS = new String[27];

	// The string table is stored XOR-encoded and decoded once when the class loads.
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		for (int n = 0; n < encoded.length; n++) {
			STRINGS[n] = decode(encoded[n]);
		}
	}

	/**
	 * XORs each character with a key chosen by its index modulo 5, so the five keys repeat in a
	 * cycle; for example, index 7 gives 7 % 5 = 2 and key 2. Running the method twice gives back
	 * the input, and intern lets equal results share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 28;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	/**
	 * Set only by onCreateContextMenu, so the edit and delete actions that read it must follow a
	 * long press.
	 */
	private AccountInfo selectedAccount;
	private DataBaseHelper dataBaseHelper;
	private Dao accountDao; 
	/**
	 * Holds the last query result; onCreateContextMenu indexes into it, and onListItemClick
	 * replaces it before each click.
	 */
	private List accounts;
	/**
	 * Set only after the account query succeeds; if the query throws, it keeps its previous value.
	 */
	private int headerCount;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if(MpcInfo.getBankName() == eBankName.EN)
        {
			this.setTitleTypeFaceWithText(getString(R.string.ttl_accnt_list_en));
			if(CommandList.SKIP_ME )
				this.setTitleTypeFaceWithText(getString(R.string.ttl_accnt_list));
        }
        else
        this.setTitleTypeFaceWithText(getString(R.string.ttl_accnt_list));

        // If the DAO cannot be obtained, the exception is only printed, and no adapter is set
        // here.
        try{
        	dataBaseHelper = new DataBaseHelper(this);
        	accountDao = dataBaseHelper.getAccountInfoDao();
			setListAdapter(buildAccountAdapter());
        	// Registering makes long presses on rows reach onCreateContextMenu.
        	this.registerForContextMenu(getListView());
        }catch(SQLException e){
        	e.printStackTrace();
        }
        }
    

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {

		// The cast holds because a ListView registered for context menus supplies
		// AdapterContextMenuInfo.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		if(info.position > headerCount && accounts != null){ // null: the blank (hidden) column name failed the query
			
		String item1 = getString(R.string.contx_item_1);
		String item2 = getString(R.string.contx_item_2);
		
		selectedAccount = (AccountInfo)(accounts.get(info.position-headerCount-1));
		if(MpcInfo.getBankName() == eBankName.EN){
		  item1 = getString(R.string.contx_item_1_en);
		  item2 = getString(R.string.contx_item_2_en);
		}
			// Raised before the dialog opens, so onListItemClick returns early instead of
			// navigating for the same row.
			showcontex = true;
			AlertDialog.Builder menuDialog = new AlertDialog.Builder(this);
		    menuDialog.setTitle(selectedAccount.getTitle());
		    
		    // The order of the array fixes which choice the listener receives as index 0 and which
		    // as index 1.
		    menuDialog.setItems(new CharSequence[]{item1,item2}, new AccountContextItemListener(this));
		    menuDialog.setOnCancelListener(new AccountContextCancelListener(this));
		    menuDialog.create().show();
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the settings item with id Menu.FIRST and the commands item with id 11; both are
		// handled in onOptionsItemSelected.
		menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST,
				R.string.cnfg_mnu_item).setIcon(R.drawable.ic_menu_settings);

		menu.add(Menu.FIRST, 11, Menu.NONE,
				R.string.cmd_mnu_item).setIcon(R.drawable.ic_menu_uncheck);
		return true;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
	
	    // Whether the delete case also runs the edit case below depends on CommandList.SKIP_ME.
	    switch (aItem.getItemId()) {
       
	    case Menu.FIRST + 2:
	    	deleteAccount(selectedAccount);
	    	// Rebuilding after a delete refreshes both accounts and headerCount, so later
	    	// positions map to the right rows.
	    	setListAdapter(buildAccountAdapter());
	    	if(!CommandList.SKIP_ME ) break;
	    case Menu.FIRST + 3:
    		fillRequestInfo(selectedAccount);
    		navigateTo(STRINGS[0]);
            finish();
            break;
	    }
	    
	return true;
	}
	

	
	/**
	 * Overwrites the account fields of the shared request object with the given account's number,
	 * title, type and services; the number is read through the base context.
	 */
	private void fillRequestInfo(AccountInfo accountInfo){
		CommandRequestInfo rqstInfo = getRequestInfo();
		rqstInfo.AccountNumber   = accountInfo.getAccountNumber(getBaseContext());
		rqstInfo.AccountTitle =  accountInfo.getTitle();  
		rqstInfo.CardAccountType = accountInfo.getAccountType();
		rqstInfo.services = accountInfo.getServices();
	}

	private void deleteAccount(AccountInfo accountInfo){
		try {
			// A failed delete is only printed, and the caller still rebuilds the list.
			accountDao.delete(accountInfo);
		} catch (SQLException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first row whose STRINGS[26] column equals the text, or null when nothing matches
	 * or the query fails.
	 */
	public AccountInfo getSelectedAccountInfo(String selected){
		   AccountInfo accountInfo = null;
		   try {
			   accountInfo = (AccountInfo)accountDao.queryForFirst(accountDao.queryBuilder()
					   .where().eq(STRINGS[26], selected)
					   .prepare());
		} catch (SQLException e) {

			e.printStackTrace();
		}
		  return accountInfo;
	}
	

	/**
	 * Matches on two columns, the second required to be true; when several rows match, only the
	 * first is returned.
	 */
	public AccountInfo getSelectedAccountInfoToAvoidDuplicate(String selected){
		   AccountInfo accountInfo = null;
		   try {
			   accountInfo = (AccountInfo)accountDao.queryForFirst(accountDao.queryBuilder()
					   .where().eq(STRINGS[17], selected).and()
					   .eq(STRINGS[18], true)
					   .prepare());
		} catch (SQLException e) {

			e.printStackTrace();
		}
		  return accountInfo;
	}
	
	
	
	public String getSelectedString(String tt){
		String []result = tt.split("");
		return	result[result.length-1].substring(0,result[result.length-1].length()-1);
	}
	
	

	
	/**
	 * Builds the fixed rows first: a withdraw row always, plus an inquiry row for the EN bank. The
	 * account rows follow, so headerCount is 1 or 2.
	 */
	private ListAdapter buildAccountAdapter() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		  HashMap<String, Object> map =new HashMap<String, Object>();

		  
		  if(MpcInfo.getBankName() == eBankName.EN){
			  map.put(STRINGS[5], getString(R.string.withdraw_en));
			  if(CommandList.SKIP_ME )
			  map.put(STRINGS[9], getString(R.string.withdraw_en2));
		  }
		  else
		  map.put(STRINGS[9], getString(R.string.withdraw_en2));
		  
	      map.put(STRINGS[6],R.drawable.ic_payment);
	      list.add(map);

	      if(MpcInfo.getBankName() == eBankName.EN){
	      HashMap<String, Object> map1 =new HashMap<String, Object>();
	      map1.put(STRINGS[12], getString(R.string.inquery_en));
	      map1.put(STRINGS[10],R.drawable.ic_inq_account);
	      list.add(map1);
	      }
	      
	        try {
	        	accounts = accountDao.query(accountDao.queryBuilder()
	        			.where()
	        			.eq(STRINGS[2], true)
	        			.prepare());
				// Counts only the fixed rows, because no account row has been added yet.
				headerCount = list.size();
	    		Iterator iter = accounts.iterator();
	     		

	   	      while(iter.hasNext()){
	   	    	
	   	      AccountInfo currentAccount = (AccountInfo)iter.next(); 
	   	      HashMap<String, Object> map1 =new HashMap<String, Object>();

	   	  	// Type 1 accounts are always listed; types 2 and 3 only when isSaveFromAccounts is
	   	  	// true; any other type adds no row.
	   	  	if(currentAccount.getAccountType() == 1)
	     	  {
	     	      map1.put(STRINGS[7], currentAccount.getTitle());
	     	      map1.put(STRINGS[1],R.drawable.ic_mc);
	     	      list.add(map1);

	     	    	if(!CommandList.SKIP_ME ) continue;
	     	    
	     	    }
	     	  if(currentAccount.getAccountType() == 2 && currentAccount.isSaveFromAccounts())
	     	   {
	     	      map1.put(STRINGS[11], currentAccount.getTitle());
	     	      map1.put(STRINGS[14],R.drawable.ic_bank_account);
	     	      list.add(map1);
	     	    	if(!CommandList.SKIP_ME ) continue;
	     	    	
	     	   }
	     
	     	  if(currentAccount.getAccountType() == 3 && currentAccount.isSaveFromAccounts())
	    	   {
	    	      map1.put(STRINGS[13], currentAccount.getTitle());
	    	      map1.put(STRINGS[3],R.drawable.ic_more);
	    	      list.add(map1);
	    	   }

	     	  if(CommandList.SKIP_ME ) break;
	   	 
	   	      }
	   	      
	   	      
				
			} catch (Exception e) {

				e.printStackTrace();
			}
	      
			// Returned even after an exception, holding only the rows built so far; just the
			// values under STRINGS[8] and STRINGS[4] reach the lc and tc views.
			return new SimpleAdapter(this, list, getListLayout(),
				new String[] { STRINGS[8], STRINGS[4] },
				new int[] { R.id.lc, R.id.tc });
		}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
        // The selected item id is cast and used as an adapter position.
        Object selectedItem = getListAdapter().getItem((int) getSelectedItemId()); 
        
		switch (item.getItemId()) {

		case Menu.FIRST + 2:
			deleteAccount(getSelectedAccountInfo(selectedItem.toString()));
	    	setListAdapter(buildAccountAdapter());
	    	break;
	    case Menu.FIRST + 3:
    		fillRequestInfo(getSelectedAccountInfo(selectedItem.toString()));
    		navigateTo(STRINGS[16]);
	    	break;
		// Opens the settings list and closes this screen.
		case Menu.FIRST :

			Intent i = new Intent(this, ConfigurationsList.class);

			startActivity(i);
			finish();
			return true;
		case Menu.FIRST + 1: {
			getSelectedAccountInfo(selectedItem.toString());
         	this.getRequestInfo().AccountNumber = "";
    		this.getRequestInfo().AccountTitle  ="";
    		this.getRequestInfo().CardAccountType  =1;
    		navigateTo(STRINGS[15]);
    		break;
			}
		case 11: {
			
     		Intent intent = new Intent(this, CommandList.class);
    		// CLEAR_TOP returns to an existing CommandList in the task and removes the activities
    		// above it.
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		this.startActivity(intent);
    		this.finish();
    		return true;
			}
		default:
			break;

		}
		// Cases that end in break return false, the same as items this method does not handle.
		return false;
	};
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

			try {
				// Re-queried on each click so the inquiry branch sees current accounts; if the
				// query fails, the previous list stays.
				accounts = accountDao.query(accountDao.queryBuilder()
						.where()
						.eq(STRINGS[22], true)
						.prepare());
			} catch (Exception e1) {
	
				e1.printStackTrace();
			}
		try{	    
	    
	       
		// The row's item is its HashMap, so the match works on that map's text form after
		// getSelectedString.
		String selected = getSelectedString(l.getItemAtPosition(position).toString());	   
			// For a withdraw row, the account fields are cleared, so the next screen starts
			// without an account.
			if((selected.endsWith(getString(R.string.withdraw_en2)) || selected.endsWith(getString(R.string.withdraw_en)))){
				this.getRequestInfo().AccountNumber = "";
	    		this.getRequestInfo().AccountTitle = "";
	    		navigateTo(STRINGS[25]);
				if(!CommandList.SKIP_ME ) return;
			}
			
			if(selected.endsWith(getString(R.string.inquery_en))){
				// The inquiry uses the first queried account; with none, only a toast is shown.
				if(accounts.size() > 0)
				{
					fillRequestInfo((AccountInfo)accounts.get(0));
		    		navigateTo(STRINGS[19]);
		    		if(!CommandList.SKIP_ME ) return;
				}
				Toast.makeText(getBaseContext(), getString(R.string.LABEL_NO_EN_ACC_EXIST), Toast.LENGTH_SHORT).show();

				if(!CommandList.SKIP_ME ) return;
			}
			
				
	    	
		  	// After a long press, the dialog handles the row, so the click does nothing more.
		  	if(showcontex)
		  	return;
			AccountInfo accountInfo = getSelectedAccountInfoToAvoidDuplicate(selected);

			// Accounts with an empty services string go straight to one screen; otherwise
			// CommandName is set first and a different screen opens.
			if(accountInfo.getServices().equals(""))
			{
				fillRequestInfo(accountInfo);
		    	navigateTo(STRINGS[24]);
		    	if(!CommandList.SKIP_ME ) return;
			}
		    	fillRequestInfo(accountInfo);
		    	getRequestInfo().CommandName = STRINGS[23];
		    	navigateTo(STRINGS[20]);
	    

		        		}catch(Exception e2){
			// Any failure in this block, such as a lookup that returned null, is only logged under
			// the STRINGS[21] tag.
			Log.e(STRINGS[21], e2.getMessage());	
		}		
		
	}
	
	/**
	 * Performs the same steps as the Menu.FIRST + 3 case; it is package-visible so other classes
	 * can act on the current selection.
	 */
	static void editSelectedAccount(AccountList list) {
		list.fillRequestInfo(list.selectedAccount);
		list.navigateTo(STRINGS[0]);
		list.finish();
	}

	/**
	 * Performs the same steps as the delete case and likewise needs selectedAccount set
	 * beforehand.
	 */
	static void deleteSelectedAccount(AccountList list) {
		list.deleteAccount(list.selectedAccount);
		list.setListAdapter(list.buildAccountAdapter());
	}

	/**
	 * Returns the value it stores so a caller can pass it straight on.
	 */
	static boolean setShowContext(AccountList list, boolean value) {
		list.showcontex = value;
		return value;
	}

	/**
	 * Rebuilds the list on every resume, so changes made on other screens show when the user
	 * returns. On first launch the list is built twice, once in onCreate and once here.
	 */
	@Override
	protected void onResume() {
		try{
		super.onResume();
		setListAdapter(buildAccountAdapter());
		this.registerForContextMenu(getListView());
		}catch(Exception e){e.printStackTrace();}
	}

	
}
