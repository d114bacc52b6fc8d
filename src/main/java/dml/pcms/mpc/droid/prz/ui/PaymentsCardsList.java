/*
 * Lists the stored payment cards or accounts from the local ORMLite database for the current
 * request and fills in that shared request when the user picks one. Each time the screen resumes,
 * buildAdapter queries the card and account DAOs, puts a "create new" row first and records the
 * fetched entities in the cards and accounts fields. A tap copies the chosen card or account into
 * getRequestInfo() and navigates onward. A long press stores the chosen entity and opens a dialog
 * whose listeners call back through the static accessors at the end to delete it, rebuild the list
 * or clear the showcontex flag.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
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

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.sqlite.AccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentsCardsList extends BaseListActivity {

	/**
	 * Created in onCreate; if getting a DAO throws SQLException, the error is only printed and the
	 * DAO fields stay null.
	 */
	private DataBaseHelper dbHelper;
	private Dao cardDao;
	private Dao accountDao;
	/**
	 * Set by onCreateContextMenu and read back by the dialog listeners, so it refers to the row of
	 * the most recent long press.
	 */
	private CardInfo selectedCard;
	/**
	 * Refilled on every buildAdapter call in payment-card mode and indexed by onCreateContextMenu
	 * with an offset of two.
	 */
	private ArrayList cards;
	private List accounts;
	private AccountInfo selectedAccount;

	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// While the long-press dialog is up (showcontex is true), taps are ignored until a
		// listener clears the flag through setShowContext.
		if(!showcontex)
		{
			super.onListItemClick(l, v, position, id);
			try {
				String item=getSelectedString(l.getItemAtPosition(position).toString());
				// The "create new" row navigates away at once, and unless CommandList.controlFlag
				// is set, it stops here without filling the request.
				if(item.endsWith(getString(R.string.create_new_card_payment)) || item.endsWith(getString(R.string.create_new_trace_payment)))
				{
					navigateTo(lookupStrings[16]);
					if(!CommandList.controlFlag)
					{
						return;
					}
				}
				// In payment-card mode the card fills the request and, with the flag set, the
				// account is applied afterwards and replaces the parameters; otherwise only the
				// account is applied.
				if(getRequestInfo().isPaymentCardMode())
				{
					applyCardRequest(getSelectedCardInfo(item));
					if(CommandList.controlFlag)
					{
						applyAccountRequest(getSelectedAccountInfo(item));
					}
				}else{
					applyAccountRequest(getSelectedAccountInfo(item));
				}
				navigateTo(lookupStrings[15]);
			} catch (Exception e) {
				Log.e(lookupStrings[14], String.valueOf(e.getMessage()));
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		try {
			super.onCreate(savedInstanceState);
			dbHelper = new DataBaseHelper(PaymentsCardsList.this);
			cardDao = dbHelper.getCardInfoDao();
			accountDao = dbHelper.getAccountInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo){
		AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)menuInfo;
		// Rows at positions 0 and 1 open no dialog, and row p maps to list entry p-2, so a long
		// press on position 3 selects cards.get(1) or accounts.get(1).
		if(info.position>1)
		{
			getString(R.string.item_menu_charge_account);
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			CharSequence[] actions=null;
			String message;
			
			if(getRequestInfo().isPaymentCardMode())
			{
				selectedCard=(CardInfo) cards.get(info.position-2);
				builder.setTitle(selectedCard.getTitle());
				message=getString(R.string.item_menu_move_card);
				// With the flag set, the account entry overrides the card title and message, but
				// selectedCard has still been set above.
				if(CommandList.controlFlag)
				{
					selectedAccount =(AccountInfo)accounts.get(info.position-2);
					builder.setTitle(selectedAccount.getTitle());
					message=getString(R.string.item_menu_move_card_to_trace);
				}
				actions=new CharSequence[]{
						message
				};
			}else{
				selectedAccount =(AccountInfo)accounts.get(info.position-2);
				builder.setTitle(selectedAccount.getTitle());
				message=getString(R.string.item_menu_move_card_to_trace);
				actions=new CharSequence[]{
					message	
				};
			}
			// Set before showing the dialog so taps are blocked; the cancel listener receives the
			// activity, so it can reset the flag.
			showcontex=true;
			builder.setItems(actions,new PaymentsCardsDialogListener(PaymentsCardsList.this));
			builder.setOnCancelListener(new PaymentsCardsCancelListener(PaymentsCardsList.this));
			
			builder.create().show();
		}
	}

	@Override  
	public void onResume() {  
		super.onResume();
		// Rebuilt on each resume so rows added or deleted on other screens show up when returning.
		setListAdapter(buildAdapter());
		registerForContextMenu(getListView());
	}

	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {  
		Intent intent=null;
		switch(item.getItemId())
		{
		case 1:
			intent=new Intent(PaymentsCardsList.this,ConfigurationsList.class);
			startActivity(intent);
			break;
		case 2:
			intent=new Intent(PaymentsCardsList.this,CommandList.class);
			// CLEAR_TOP brings back an existing CommandList instance and finishes the activities
			// above it instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}  

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem att_set=menu.add(1, 1, 1,R.string.action_settings);
		att_set.setIcon(R.drawable.preferencies);
		
		// Given order 0, so the back item is placed before the settings item, which has order 1.
		MenuItem att_exit=menu.add(1, 2, 0, R.string.action_back_caption);
		att_exit.setIcon(R.drawable.backimg);
		
        return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case 0:
			deleteCard(selectedCard);
			setListAdapter(buildAdapter());
			// Item id 0 deletes the card and, only when CommandList.controlFlag is set, falls
			// through to also delete the account; id 3 deletes only the account.
			if(!CommandList.controlFlag)
				break;
			// falls through when the flag is set
		case 3:
			deleteAccount(selectedAccount);
			setListAdapter(buildAdapter());
			break;
		}
		return true;
	}
	
	private void deleteCard(CardInfo card)
	{
		try {
			// Delete failures are only printed, so the caller rebuilds the list whether or not the
			// row was removed.
			cardDao.delete(card);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void deleteAccount(AccountInfo card)
	{
		try {
			accountDao.delete(card);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Parameters is reset before two AddParameter calls, so the request holds the card number with
	 * spaces removed followed by an empty parameter.
	 */
	private void applyCardRequest(CardInfo selectedCard)
	{
		getRequestInfo().Cvv2 = selectedCard.getCvv2();
		getRequestInfo().ExpireDate = selectedCard.getExpireDate();
		getRequestInfo().CardTitle = selectedCard.getTitle();
		getRequestInfo().Parameters = "";
		getRequestInfo().AddParameter(selectedCard.getCardNumber(getBaseContext()).replace(" ", ""));
		getRequestInfo().AddParameter("");
		// Type ends up 8 only in card mode with the flag clear; in card mode with the flag set, 8
		// is overwritten by 12 below, and outside card mode it is 12.
		if(getRequestInfo().isCardMode())
		{
			getRequestInfo().Type = 8;
			if(!CommandList.controlFlag)
			{
				return;
			}
		}
		getRequestInfo().Type = 12;
	}

	private void applyAccountRequest(AccountInfo selectedAccount)
	{
		// Mirrors applyCardRequest but takes the account number and sets no CVV2 or expiry, so
		// card fields from an earlier call stay in the request.
		getRequestInfo().AccountTitle = selectedAccount.getTitle();
		getRequestInfo().Parameters = "";
		getRequestInfo().AddParameter(selectedAccount.getAccountNumber(getBaseContext()).replace(" ", ""));
		getRequestInfo().AddParameter("");
		if(getRequestInfo().isCardMode())
		{
			getRequestInfo().Type = 8;
			if(!CommandList.controlFlag)
			{
				return;
			}
		}
		getRequestInfo().Type = 12;
	}

	
	private ListAdapter buildAdapter() {
		ArrayList<HashMap<String, Object>> menuitems = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> item;
		HashMap<String, Object> data = new HashMap<String, Object>();
		item=new HashMap<String, Object>();
		// The single header row always comes first; with the flag set in payment-card mode it
		// carries both create-new labels under different keys, and the title ends as the trace
		// text.
		if(getRequestInfo().isPaymentCardMode())
		{
			item.put(lookupStrings[8], getString(R.string.create_new_card_payment));
			setTitleTypeFaceWithText(getString(R.string.createnewname));
			if(CommandList.controlFlag)
			{
				item.put(lookupStrings[4], getString(R.string.create_new_trace_payment));
				setTitleTypeFaceWithText(getString(R.string.createnewtrace));
			}
		}else{
			item.put(lookupStrings[4], getString(R.string.create_new_trace_payment));
			setTitleTypeFaceWithText(getString(R.string.createnewtrace));
		}
		
		item.put(lookupStrings[9],R.drawable.cardnew);
		menuitems.add(item);
		
		try {
			if(getRequestInfo().isPaymentCardMode())
			{
				cards=new ArrayList();
				QueryBuilder cardquerybuilder=cardDao.queryBuilder();
				// Only rows whose column equals the byte value 2 are listed; the same filter is
				// applied to accounts below.
				cardquerybuilder.where().eq(lookupStrings[11],(byte)2);
				PreparedQuery preParedQuery=cardquerybuilder.prepare();
				List listCards=cardDao.query(preParedQuery);
				for (Object object : listCards) {
					cards.add(object);
					CardInfo data2=(CardInfo)object;
					HashMap<String, Object> data2_item=new HashMap<String, Object>();
					data2_item.put(lookupStrings[13], data2.getTitle());
					data2_item.put(lookupStrings[5], R.drawable.cardbusy);
					menuitems.add(data2_item);
					// With CommandList.controlFlag set, the loop stops after the first match, so
					// at most one card row (and one account row below) is shown.
					if(CommandList.controlFlag)
						break;
				}
				
				if(CommandList.controlFlag)
				{
					QueryBuilder q=accountDao.queryBuilder();
					q.where().eq(lookupStrings[6],(byte)2);
					PreparedQuery pQuery=q.prepare();
					// The query result list is kept as-is in accounts so onCreateContextMenu can
					// index it later.
					accounts=accountDao.query(pQuery);
					for (Object object : accounts) {
						AccountInfo searchedOne=(AccountInfo)object;
						HashMap<String, Object> menuitem=new HashMap<String, Object>();
						menuitem.put(lookupStrings[3], searchedOne.getTitle());
						menuitem.put(lookupStrings[12], R.drawable.cardbusy);
						menuitems.add(menuitem);
						if(CommandList.controlFlag)
							break;
					}
				}				
			}else{
				QueryBuilder query=accountDao.queryBuilder();
				query.where().eq(lookupStrings[6], (byte)2);
				PreparedQuery preParedQuery=query.prepare();
				accounts=accountDao.query(preParedQuery);
				for (Object object : accounts) {
					AccountInfo searchedOne=(AccountInfo)object;
					HashMap<String, Object> menuitem=new HashMap<String, Object>();
					menuitem.put(lookupStrings[3], searchedOne.getTitle());
					menuitem.put(lookupStrings[12], R.drawable.cardbusy);
					menuitems.add(menuitem);
					if(CommandList.controlFlag)
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// SimpleAdapter binds only the values under the two listed keys to the name and picture
		// views; any other keys in a row map are ignored.
		ListAdapter simpleAdaper=new SimpleAdapter(
				this, 
				menuitems, 
				getListLayout(),
				new String[]{lookupStrings[10],lookupStrings[7]},
				new int[]{R.id.name,R.id.picture});
		
		return simpleAdaper;
	}
	
	public CardInfo getSelectedCardInfo(String name)
	{
		CardInfo data2=null;
		try {
			QueryBuilder query=cardDao.queryBuilder();
			// Matches on the row text passed in, so two entries with the same title resolve to the
			// first one the query returns.
			query.where().eq(lookupStrings[1], name);
			PreparedQuery prepareQuery=query.prepare();
			data2 = (CardInfo) cardDao.queryForFirst(prepareQuery);
			// The expiry date is blanked and CVV2 replaced on the fetched object before
			// applyCardRequest copies them into the request.
			data2.setExpireDate("");
			data2.setCvv2(lookupStrings[2]);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data2;
	}
	
	public AccountInfo getSelectedAccountInfo(String name)
	{
		AccountInfo data2=null;
		try {
			QueryBuilder query=accountDao.queryBuilder();
			query.where().eq(lookupStrings[0], name);
			PreparedQuery prepareQuery=query.prepare();
			// Returns null when no account matches, and applyAccountRequest then throws on
			// getTitle.
			data2 = (AccountInfo) accountDao.queryForFirst(prepareQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data2;
	}

	public String getSelectedString(String str)
	{
		String[] parts=str.split("");
		return parts[parts.length-1].substring(0, parts[parts.length-1].length()-1);
	}
	
	private static final String[] lookupStrings;
	
	static
	{
		
		// Obfuscated lookup keys, decoded below by a position-based XOR.
		String[] lookupStringsAll={
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"" };
		
		// Counting i down from 16 while reading index 16-i walks the array from index 0 up to 16,
		// replacing each entry in place.
		for (int i = 16; i >=0; i--) 
		{
			char[] c=lookupStringsAll[16-i].toCharArray();
			for (int j = 0; j < c.length; j++) 
			{
				// Each character is XORed with one of five fixed keys chosen by its position
				// modulo 5, so the keys repeat every five characters.
				switch (j%5) {
				case 0:
					c[j]^=48;
					break;
				case 1:
					c[j]^=90;
					break;
				case 2:
					c[j]^=19;
					break;
				case 3:
					c[j]^=27;
					break;
				default:
					c[j]^=114;
					break;
				}
			}	
			// Interned so the results are shared with equal string literals.
			lookupStringsAll[16-i]=new String(c).intern();
		}
		lookupStrings=lookupStringsAll;
	};

	// Accessors used by the dialog listeners.
	static boolean setShowContext(PaymentsCardsList listActivity, boolean value)
	{
		// Lets the dialog listeners reopen tapping after a dialog action or a cancel.
		listActivity.showcontex = value;
		return value;
	}
	
	static ListAdapter buildAdapterOf(PaymentsCardsList listActivity) {
		return listActivity.buildAdapter();
	}
	
	static void deleteCardOf(PaymentsCardsList listActivity,
			CardInfo selectedCard) {
		listActivity.deleteCard(selectedCard);
	}
	static void deleteAccountOf(PaymentsCardsList listActivity,
			AccountInfo selectedAccount) {
		listActivity.deleteAccount(selectedAccount);
	}
	
	static AccountInfo getSelectedAccount(PaymentsCardsList listActivity) {
		return listActivity.selectedAccount;
	}
	
	static CardInfo getSelectedCard(PaymentsCardsList listActivity) {
		return listActivity.selectedCard;
	}
}
