/*
 * Shows a recharge form for RFID cards: a spinner of stored card numbers, a spinner of preset
 * amounts and a free amount field that appears only when the chosen amount is not a whole number.
 * onCreate finds the views, opens the database, fills both spinners and attaches the touch, click
 * and selection listeners. The recharge button's listener reaches the amount views, request
 * building and navigation through the package-level static helpers. buildRequest writes the
 * selected card number and a '#'-joined parameter string into the shared request info before a
 * page is opened.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RFIDRechargeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * Two-character service code that a card's service entry must start with for the card to be
	 * offered here.
	 */
	private static final String servicePrefix=decode("", new int[]{123, 115, 61, 73, 106});
	
	
	private Dao cardInfoDao;
	/**
	 * Last result of queryForAll on the card table, replaced on each getSelectedRFIDSerialInfo
	 * call.
	 */
	private List cardInfos;
	private Spinner cardNumberSpinner; 
	private Spinner amountSpinner;
	private TextView amountLabel; 
	private TextView amountHint;
	private EditText amountInput; 
	ScrollView scrollView;
	
	private DataBaseHelper dbHelper;
	
	public RFIDRechargeActivity() {
		super(R.layout.rfid_recharge_layout);
	}
	
	// stored strings are XOR-encoded with a five-value key
	private static String decode(String text, int[] key) {
		char[] chars=text.toCharArray();
		for(int i=0;i<chars.length;i++)
			chars[i]=(char)(key[i%5]^chars[i]);
		return new String(chars).intern();
	}
	
	private void buildRequest(String parameters){
		// Keeps the second '#'-separated segment of the current Parameters when there is one,
		// otherwise the first; for "X#Y#" that is "Y", for "X" it is "X".
		String additionalInfo=SplitString(getRequestInfo().Parameters,"#")[0];
		if(SplitString(getRequestInfo().Parameters,"#").length>1)
			additionalInfo=SplitString(getRequestInfo().Parameters,"#")[1];
		
		getRequestInfo().Parameters="";
		getRequestInfo().CardNumber=(String)cardNumberSpinner.getSelectedItem();
		// The new string is the caller's parameters, then the kept segment, each followed by '#':
		// parameters "P" with kept "Y" gives "P#Y#".
		getRequestInfo().Parameters=parameters+"#"+additionalInfo+"#";
		getRequestInfo().Informations="";
	}
	/**
	 * Package-level static accessors that let the click listener class read the amount views and
	 * drive request building and navigation without touching private members.
	 */
	static EditText getAmountEdit(RFIDRechargeActivity activity) {
		return activity.amountInput;
	}

	static Spinner getAmountSpinner(RFIDRechargeActivity activity) {
		return activity.amountSpinner;
	}

	static void prepareRequest(RFIDRechargeActivity activity, String parameters) {
		activity.buildRequest(parameters);
	}

	static void openPage(RFIDRechargeActivity activity, String screenName) {
		activity.navigateTo(screenName);
	}

	private View.OnClickListener createClickListener() {
		View.OnClickListener onClickListener=new RechargeClickListener(this);
		return onClickListener;
	}
	
	/**
	 * Fills the amount spinner from the rechargeAmount string array resource.
	 */
	private void initAmountSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            this, R.array.rechargeAmount, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		amountSpinner.setAdapter(adapter);
	}
	
	public void addItemsOnSpinner(){
		// cardNumberSpinner is assigned here rather than in onCreate, so this must run before
		// onCreate registers the selection listener on it.
		cardNumberSpinner=(Spinner)findViewById(R.id.RFIDRechargeSerialNumberSpinner);
		List list = getSelectedRFIDSerialInfo();
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource
		(android.R.layout.simple_spinner_dropdown_item);
		cardNumberSpinner.setAdapter(dataAdapter);
	}
	
	/**
	 * Collects one card number per stored card of type 1 that has at least one service entry
	 * starting with servicePrefix; on an SQLException the numbers gathered so far are returned.
	 */
	public List getSelectedRFIDSerialInfo(){
		
		List list = new ArrayList();
		try {
			
			cardInfos=cardInfoDao.queryForAll();
			Iterator iterator = cardInfos.iterator();
			
			while (iterator.hasNext()) {
				CardInfo cardInfo=(CardInfo) iterator.next();
				if(cardInfo.getCardType()==1){//RFID

					// Services are stored as one ';'-separated string; empty entries, such as the
					// one before a leading ';', are skipped by the test below.
					String[] serviceList=cardInfo.getServices().split(";");
					for(int i=0;i<serviceList.length;i++){
						if(!serviceList[i].equals("") && serviceList[i].substring(0, 2).equals(servicePrefix))
						{
							list.add(cardInfo.getCardNumber(getBaseContext()));
							// Stops at the first matching service so a card with several matching
							// services is listed once.
							break;
						}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
    }
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		    
    	
    	
    	// The amount views are looked up before the spinners are filled, because the selection
    	// callback hides or shows them.
    	amountSpinner=(Spinner) findViewById(R.id.RFIDRechargeAmountSpinner);
    	amountLabel=(TextView)findViewById(R.id.RFIDRechargeAmountTextView);
    	amountHint=(TextView)findViewById(R.id.RFIDRechargeAmountHintTextView);
    	amountInput=(EditText) findViewById(R.id.RFIDRechargeAmountEditText);
    	
    	try {
    		dbHelper=new DataBaseHelper(this);
    		cardInfoDao=dbHelper.getCardInfoDao();
        	// The card spinner is filled only when the DAO was obtained; if getCardInfoDao throws,
        	// both spinners keep no adapter.
        	addItemsOnSpinner();
        	initAmountSpinner();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
		scrollView=(ScrollView)findViewById(R.id.RFIDRechargeScrollView);
		scrollView.setOnTouchListener(new HideKeyboardOnTouchListener(this));
		
		Button rechargeButton=(Button) findViewById(R.id.BtnRFIDRecharge);
		rechargeButton.setOnClickListener(createClickListener());
		
		cardNumberSpinner.setOnItemSelectedListener(this);
		amountSpinner.setOnItemSelectedListener(this);
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(Menu.FIRST, 1, 1, R.string.menuSettings).setIcon(R.drawable.configuration);
    	menu.add(Menu.FIRST, 2, Menu.NONE, R.string.menuBack).setIcon(R.drawable.arrow_left);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) 
    	{
	    	case 1:
	    		// Item 1 opens the settings list; item 2 returns to the command list with
	    		// FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above it when it is
	    		// already in the task.
	    		startActivity(new Intent(this, ConfigurationsList.class));
	    		return true;
	    	case 2:
	    		Intent menuIntent = new Intent(this, CommandList.class);
				menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(menuIntent);
				return true;
    	}
    	return super.onOptionsItemSelected(item);
    }
    
	@Override
	public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		amountLabel.setVisibility(View.VISIBLE);
		amountSpinner.setVisibility(View.VISIBLE);
		try{
			// A numeric preset such as "5000" parses, so the free amount field is hidden; any
			// entry that fails to parse shows the hint and field so the user types the amount.
			Integer.valueOf(amountSpinner.getSelectedItem().toString());
			amountHint.setVisibility(View.GONE);
			amountInput.setVisibility(View.GONE);
			
		}catch(Exception ex){
			amountHint.setVisibility(View.VISIBLE);
			amountInput.setVisibility(View.VISIBLE);
		}
		
	}



	@Override
	public void onNothingSelected(AdapterView arg0) {
	}
}
