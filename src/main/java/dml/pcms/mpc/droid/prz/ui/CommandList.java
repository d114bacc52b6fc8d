/*
 * Builds the bank-specific command menu for the main list screen and routes each tapped row to its
 * next screen. The rows depend on MpcInfo.getBankName(). onCreate sets the title, resets the
 * application timeout, installs the adapter from buildCommandAdapter, registers this activity as
 * the click listener and clears the shared request info. onItemClick maps the tapped row's text
 * back to a command by suffix match, sets the request Type for some commands, and calls navigateTo
 * with an entry of commandKeys. The back key and the Transaction Limit row both show a
 * non-cancelable dialog whose positive button finishes the activity and whose negative button only
 * dismisses it.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListViewActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

public class CommandList extends BaseListViewActivity implements AdapterView.OnItemClickListener{
	/**
	 * Filled once by the static block. Entries 0 and 1 are the adapter column keys, entry 2 is the
	 * log tag, and entries 3 to 11 are navigation targets for onItemClick.
	 */
	private static final String[] commandKeys;
	static boolean skipFallthrough;
	static boolean SKIP_ME;
	static boolean fallThrough;
	static boolean isTestingMode;
	static boolean controlFlag;
	static boolean flowFlag;
	static boolean alternateFlow;
	/**
	 * Set in onCreate from getApplication(), so it is only usable after onCreate has run.
	 */
	private BankingApp bankingApp;
	static {
		// Must have as many entries as the output array, because the loop reads both arrays with
		// the same index.
		String encodedStrings[] = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String obfuscatedStrings[] = new String[12];
		char chars[];
		// Decodes each key with a rotating five-value XOR key
		for (int index = 0; index < obfuscatedStrings.length; index++) {
			chars = encodedStrings[index].toCharArray();
			for (int n = 0; n < chars.length; n++) {
				switch (n % 5) {
					case 0: chars[n] ^= 73; break;
					case 1: chars[n] ^= 11; break;
					case 2: chars[n] ^= 80; break;
					case 3: chars[n] ^= 26; break;
					default: chars[n] ^= 98; break;
				}
			}
			// Interning lets equal decoded keys share a single String instance.
			obfuscatedStrings[index] = new String(chars).intern();
		}
		commandKeys = obfuscatedStrings;
	}

public CommandList() {
		// The base class receives the layout id; `list` is used later in onCreate.
		super(R.layout.command_list);
	}
	
	/**
	 * Row order is fixed, with bank checks inserting extra rows. For AGRI this gives 9 rows:
	 * Balance, DynamicPin, DynamicPin2, Update, ChangePassword, PayBill, TransactionList,
	 * ChargeRequest, TransactionLimit. For POSTBANK it gives 6 rows: Balance, Update,
	 * ChangePassword, TransactionList, ChargeRequest, TransactionLimit.
	 */
	private android.widget.ListAdapter buildCommandAdapter() {
		android.widget.ListAdapter commandAdapter;
		ListAdapter valueItem=new ListAdapter();
		valueItem.addImageValue(R.drawable.balance,getString(R.string.AccountBalance));
		if (MpcInfo.getBankName()==eBankName.AGRI) {
			valueItem.addImageValue(R.drawable.dynamic_pin,getString(R.string.DynamicPin));
			valueItem.addImageValue(R.drawable.cart_add,getString(R.string.DynamicPin2));
		}
		if (MpcInfo.getBankName()==eBankName.MASKAN)
		{
			valueItem.addImageValue(R.drawable.dynamic_pin,getString(R.string.DynamicPin));
			valueItem.addImageValue(R.drawable.card_transfer,getString(R.string.CardTransfer));
		}
		if (MpcInfo.getBankName()==eBankName.EN)
		{
			valueItem.addImageValue(R.drawable.dynamic_pin,getString(R.string.EnServiceCharge));
		}
		valueItem.addImageValue(R.drawable.update_prerequire,getString(R.string.Update));
		valueItem.addImageValue(R.drawable.password,getString(R.string.ChangePassword));
		if (MpcInfo.getBankName()==eBankName.AGRI)
			valueItem.addImageValue(R.drawable.pay_bill,getString(R.string.PayBill));
		valueItem.addImageValue(R.drawable.transaction_list,getString(R.string.TransactionList));
		valueItem.addImageValue(R.drawable.pay_bill,getString(R.string.ChargeRequest));
		valueItem.addImageValue(R.drawable.transaction_limit,getString(R.string.TransactionLimit));
		// SimpleAdapter looks up each row map by these two keys and binds the values, in order, to
		// the two view ids.
		commandAdapter = new SimpleAdapter(this,
				valueItem.getList(),
				getListLayout(),
				new String[] { commandKeys[0], commandKeys[1] },
				new int[] { R.id.command_title, R.id.command_type }
				);
		return commandAdapter;
	}
	
	/**
	 * Blanks every listed field of the shared request and sets Command to zero. Type is not reset
	 * here; onItemClick sets it for only some commands.
	 */
	public void clearRequestInfo() {
		getRequestInfo().CardNumber="";
		getRequestInfo().AccountNumber="";
		getRequestInfo().Parameters="";
		getRequestInfo().Command=0;
		getRequestInfo().Informations="";
		getRequestInfo().Password="";
		getRequestInfo().TrackingCode="";
	}	
	
	/**
	 * Splits the text into pieces, drops the final character of the last piece and returns that
	 * piece. An empty item makes substring throw, and onItemClick's catch logs it.
	 */
	public String getSelectedString(String item) {
		String temp1[] = item.split("");
		temp1[temp1.length-1] = temp1[temp1.length-1].substring(0,temp1[temp1.length-1].length()-1);
		String temp = temp1[temp1.length-1];
		return temp;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bank values that are not listed leave the title unchanged.
		if (MpcInfo.getBankName().equals(eBankName.AGRI))
			setTitleTypeFaceWithText(getString(R.string.title_agri));
		else if (MpcInfo.getBankName().equals(eBankName.EN))
			setTitleTypeFaceWithText(getString(R.string.title_en));
		else if (MpcInfo.getBankName().equals(eBankName.POSTBANK))
			setTitleTypeFaceWithText(getString(R.string.title_post));
		else if (MpcInfo.getBankName().equals(eBankName.MASKAN))
			setTitleTypeFaceWithText(getString(R.string.title_maskan));
		bankingApp = (BankingApp) getApplication();
		// Restarts the application-level timeout each time the menu is created.
		bankingApp.resetTimeout();
		android.widget.ListAdapter adapter = buildCommandAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		clearRequestInfo();
	}
	
	/**
	 * finish() acts on the enclosing activity, not on the constructor argument.
	 */
	final class BackPositiveListener
	implements android.content.DialogInterface.OnClickListener
	{
	
	    public final void onClick(DialogInterface dialog, int whichButton)
	    {
	   	  	CommandList.this.finish();
	    }
	
	    public BackPositiveListener(CommandList activity)
	    {
	    }
	}


	final class ConfirmPositiveListener
	implements android.content.DialogInterface.OnClickListener
	{
	
	    public final void onClick(DialogInterface dialog, int whichButton)
	    {
	  	  	CommandList.this.finish();
	    }
	
	    public ConfirmPositiveListener(CommandList activity)
	    {
	    }


	}
	
	/**
	 * Cancelling only dismisses the dialog, so the user stays on the menu.
	 */
	final class BackNegativeListener
	implements android.content.DialogInterface.OnClickListener
	{
	
	    public final void onClick(DialogInterface dialog, int whichButton)
	    {
	        dialog.cancel();
	    }
	
	    public BackNegativeListener(CommandList activity)
	    {
	    }


	}

	final class ConfirmNegativeListener
	implements android.content.DialogInterface.OnClickListener
	{
	
	    public final void onClick(DialogInterface dialog, int whichButton)
	    {
	        dialog.cancel();
	    }
	
	    public ConfirmNegativeListener(CommandList activity)
	    {
	    }
	
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// With a SimpleAdapter, the item is the row's map, so toString() gives that map's text
			// form.
			String item = list.getAdapter().getItem(position).toString();
			item=getSelectedString(item);
			// Checks run in order and the first suffix match wins. A label whose text ends with an
			// earlier label's text therefore takes the earlier branch.
			if (item.endsWith(getString(R.string.AccountBalance)))
			{
				getRequestInfo().Type=8;
				navigateTo(commandKeys[7]);
				return;
			}
			// Both labels share one route and the same request Type of 12.
			if (item.endsWith(getString(R.string.DynamicPin)) || item.endsWith(getString(R.string.EnServiceCharge)))
			{
				getRequestInfo().Type=12;
				navigateTo(commandKeys[4]);
				return;
			}
			if (item.endsWith(getString(R.string.Update))) {
				navigateTo(commandKeys[9]);
				return;
			}
			if (item.endsWith(getString(R.string.TransactionList))) {
				navigateTo(commandKeys[11]);
				return;
			}
			if (item.endsWith(getString(R.string.PayBill))) {
				navigateTo(commandKeys[6]);
				return;
			}
			if (item.endsWith(getString(R.string.ChangePassword))) {
				navigateTo(commandKeys[10]);
				return;
			}
			if (item.endsWith(getString(R.string.DynamicPin2))) {
				getRequestInfo().Type=12;
				navigateTo(commandKeys[3]);
				return;
			}
			if(item.endsWith(getString(R.string.ChargeRequest)))
			{
				navigateTo(commandKeys[5]);
				return;
			}
			if(item.endsWith(getString(R.string.CardTransfer)))
			{
				navigateTo(commandKeys[8]);
				return;
			}
			// This row opens the end-service confirmation instead of navigating anywhere.
			if (item.endsWith(getString(R.string.TransactionLimit))){
				new AlertDialog.Builder(this)
                .setMessage(getString(R.string.endservMessage))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.endserv), new ConfirmPositiveListener(this))
                .setNegativeButton(getString(R.string.contserv), new ConfirmNegativeListener(this))
                .show();
				return;
			}
	    }
	    catch (Exception ex) {
	    	// Any failure is logged under commandKeys[2], and the click then has no effect.
	    	Log.e(commandKeys[2], ex.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the back key, so the activity finishes only if the dialog's
	    // positive button is pressed.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	new AlertDialog.Builder(this)
            .setMessage(getString(R.string.endservMessage))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.endserv), new BackPositiveListener(this))
            .setNegativeButton(getString(R.string.contserv), new BackNegativeListener(this))
            .show();
			return true;
	    }
	    // Every other key goes to the default handling.
	    return super.onKeyDown(keyCode, event);
	}
}
