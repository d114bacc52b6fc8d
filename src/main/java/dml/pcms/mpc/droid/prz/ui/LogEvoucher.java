/*
 * Shows the stored response of one logged e-voucher command as a list of rows. onCreate reads a
 * LogInfo and a command type from the intent's extras, fills the list through createResponseTrans,
 * and titles the screen with the request's command name. createResponseTrans has
 * CommandResponseTranslator fill a NameValueList, reads it in groups of five entries, and formats
 * each group with prefixes chosen by command type before adding it to a MatrixCursor bound by a
 * SimpleCursorAdapter. logInfo and commandType must be assigned before createResponseTrans runs.
 * The options menu opens ConfigurationsList or returns to CommandList.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.CommandResponseTranslator;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;

import java.util.ArrayList;
import java.util.List;

public class LogEvoucher extends BaseActivity {
	
	/**
	 * Set once by the static block and read by fixed index for extra keys, cursor column names,
	 * row prefixes and the two command types that produce filled rows.
	 */
	private static final String[] STRINGS;
	
	private Button button; 
	private TextView titleView9; 
	private ListView listView; 
	private MatrixCursor cursor;
    private SimpleCursorAdapter adapter;
    
    /**
     * Translated response values in list order, copied into amountData inside createResponseTrans.
     */
    private List<String> values =  new ArrayList<String>();	
	private String commandType;
    
    private LogInfo logInfo; 

	// Decodes the class's XOR-obfuscated string table
	static {
		String[] decoded = new String[21];
		int index = 0;
		String encoded = "";
		// The first finished string hits the default case and lands at index 0. Case k stores at
		// index k+1, and case 19 fills the last slot, 20, and assigns STRINGS.
		int step = -1;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int state;
			// A single-character text goes directly to the XOR step. Longer texts alternate
			// between the end check in state 1 and one XOR in state 0, so every character is
			// changed once.
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keyPos = pos;
					char[] buffer = chars;
					while (true) {
						char ch = buffer[pos];
						int key;
						// The key repeats every five positions; for example, positions 2 and 7
						// both use the third key.
						switch (keyPos % 5) {
							case 0:
								key = 17;
								break;
							case 1:
								key = 92;
								break;
							case 2:
								key = 76;
								break;
							case 3:
								key = 17;
								break;
							default:
								key = 111;
								break;
						}
						buffer[pos] = (char) (key ^ ch);
						pos = keyPos + 1;
						// State 0 runs only while characters remain, so length is never zero here
						// and each pass handles exactly one character.
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyPos = pos;
						pos = length;
					}
					state = 1;
					continue;
				}
				if (length <= pos) {
					// intern gives back the canonical instance of the completed string.
					String value = new String(chars).intern();
					switch (step) {
						case 0:
							decoded[index] = value;
							index = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							decoded[index] = value;
							index = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							decoded[index] = value;
							index = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3:
							decoded[index] = value;
							index = 5;
							encoded = "";
							step = 4;
							continue outer;
						case 4:
							decoded[index] = value;
							index = 6;
							encoded = "";
							step = 5;
							continue outer;
						case 5:
							decoded[index] = value;
							index = 7;
							encoded = "";
							step = 6;
							continue outer;
						case 6:
							decoded[index] = value;
							index = 8;
							encoded = "";
							step = 7;
							continue outer;
						case 7:
							decoded[index] = value;
							index = 9;
							encoded = "";
							step = 8;
							continue outer;
						case 8:
							decoded[index] = value;
							index = 10;
							encoded = "";
							step = 9;
							continue outer;
						case 9:
							decoded[index] = value;
							index = 11;
							encoded = "";
							step = 10;
							continue outer;
						case 10:
							decoded[index] = value;
							index = 12;
							encoded = "";
							step = 11;
							continue outer;
						case 11:
							decoded[index] = value;
							index = 13;
							encoded = "";
							step = 12;
							continue outer;
						case 12:
							decoded[index] = value;
							index = 14;
							encoded = "";
							step = 13;
							continue outer;
						case 13:
							decoded[index] = value;
							index = 15;
							encoded = "";
							step = 14;
							continue outer;
						case 14:
							decoded[index] = value;
							index = 16;
							encoded = "";
							step = 15;
							continue outer;
						case 15:
							decoded[index] = value;
							index = 17;
							encoded = "";
							step = 16;
							continue outer;
						case 16:
							decoded[index] = value;
							index = 18;
							encoded = "";
							step = 17;
							continue outer;
						case 17:
							decoded[index] = value;
							index = 19;
							encoded = "";
							step = 18;
							continue outer;
						case 18:
							decoded[index] = value;
							index = 20;
							encoded = "";
							step = 19;
							continue outer;
						case 19:
							decoded[index] = value;
							STRINGS = decoded;
							break outer;
						default:
							decoded[index] = value;
							index = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}
                                                                                    
    public LogEvoucher() {                                                                                    
		super(R.layout.listviewlogresponse);                                                                                    
	}                                                                                    
                                                                                    
	@Override                                                                                    
	protected void onCreate(Bundle arg0) {                                                                                    
		super.onCreate(arg0);                                                                                    
		                                                                                    
		// There is no type check: if the extra under this key is not a LogInfo, the cast throws a
		// ClassCastException.
		logInfo = (LogInfo) getIntent().getExtras().get(STRINGS[20]);
		commandType = getIntent().getExtras().getString(STRINGS[19]);

		button = (Button) findViewById(R.id.bottom_status);
		button.setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(R.id.dynamic_list_view);
		listView.setVerticalScrollBarEnabled(false);
	    listView.setAdapter(createResponseTrans());
		
		titleView9 = (TextView)findViewById(R.id.dynamic_title); 
		CommandRequestTranslator _CommandRequestTranslator = new CommandRequestTranslator(logInfo.getCommandRequestInfo(), commandType);
		titleView9.setText(_CommandRequestTranslator.getCommandName()); 
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item IDs Menu.FIRST and Menu.FIRST+1 are matched in onOptionsItemSelected.
		menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.TITLE_SETTING).setIcon(R.drawable.settings);
		menu.add(Menu.FIRST, Menu.FIRST+1, Menu.NONE, R.string.TITLE_HOME).setIcon(R.drawable.arm);
		
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) { 
		    case Menu.FIRST : 
		    	startActivity(new Intent(this, ConfigurationsList.class));
		    	break; 
		    case Menu.FIRST+1 : 
		    	Intent _Intent = new Intent(this, CommandList.class);
		    	// With CLEAR_TOP, an existing CommandList is brought forward and the activities
		    	// above it are finished.
		    	_Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(_Intent);
		    	break;
			default: 
				return super.onOptionsItemSelected(item); 
		}
		return true;
	}
	
	
	/**
	 * Turns the logged response into list rows, one per group of five entries. An exception is
	 * printed and ends the method with the adapter as last assigned, which is null on a first call
	 * that fails early.
	 */
	public SimpleCursorAdapter createResponseTrans() 
	{
		CommandResponseTranslator _CommandResponseTranslator = new CommandResponseTranslator (logInfo.getCommandResponseInfo(), commandType);

		NameValueList nvl = new NameValueList();
		_CommandResponseTranslator.fetchMessage(nvl, logInfo.getCommandRequestInfo());
    	this.cursor = new MatrixCursor(new String[] {STRINGS[6], STRINGS[10], STRINGS[17], 
									STRINGS[18], STRINGS[8], STRINGS[12]}); 

     	try 
     	{  
	        for (int j = 0; j < nvl.size(); j++)	values.add(nvl.getNameValue(j).getValue().toString());
	        
	        // Leftover entries past a full group are ignored. For example, 11 entries give 2 rows,
	        // and entry 10 is not shown.
	        final int numRows = nvl.size() / 5;
	        
	        String[] txtcharge = new String[numRows];
			String[] txtPeriod = new String[numRows];
			String[] txtTitle = new String[numRows];
			String[] txtId = new String[numRows];
			String[] txtevoucher = new String[numRows];
			String[] amountData = new String[values.size()];
			
			values.toArray(amountData);
        	
			int counter = 0;
			int headerRow = 1;   
			int idNumber = 1;
			int idAmount = 2;
			int idBillId = 3; 
			int idPaymentId = 4; 

			// For this command type, row r reads entries 1+5r, 2+5r and 3+5r with prefixes, and
			// entry 4+5r as is. Row 1 therefore reads entries 6, 7, 8 and 9, and entry 5r is
			// skipped.
			if (commandType.equals(STRINGS[13]))
			{
				headerRow = 1;
				for (counter=0; counter < numRows; counter++)	
				{
			        txtevoucher[counter] = String.valueOf(headerRow++);
				}
				
				for (counter=0; counter < numRows; counter++)	
				{
					txtId[counter] = STRINGS[1] + nvl.getNameValue(idNumber).getValue().toString();
					idNumber += 5;
				}
				
				for (counter=0; counter < numRows; counter++)	
				{
					txtPeriod[counter] = STRINGS[15] + nvl.getNameValue(idAmount).getValue().toString();
					idAmount += 5;
				}
				
				for (counter=0; counter < numRows; counter++)	
				{
					txtTitle[counter] = STRINGS[14] + nvl.getNameValue(idBillId).getValue().toString();
					idBillId += 5;
				}
				
				for (counter=0; counter < numRows; counter++)	
				{
					txtcharge[counter] = nvl.getNameValue(idPaymentId).getValue().toString();
					idPaymentId += 5;
				}
			}
			else
			{ 
				idNumber = 1;
				idPaymentId = 4;
				idBillId = 3;    
				idAmount = 2; 
				
				// This branch reads the same entries as the first one but uses other prefixes. Any
				// other command type leaves all five row arrays null.
				if (commandType.equals(STRINGS[0]))
				{
					for (counter=0; counter < numRows; counter++)	
					{
				        txtevoucher[counter] = String.valueOf(headerRow++);
					}
		
					for (counter=0; counter < numRows; counter++)	
					{
						txtId[counter] = STRINGS[11] + nvl.getNameValue(idNumber).getValue().toString();
						idNumber += 5;
					}
					
					for (counter=0; counter < numRows; counter++)	
					{
						txtPeriod[counter] = STRINGS[4] + nvl.getNameValue(idAmount).getValue().toString();
						idAmount += 5;
					}
					
					for (counter=0; counter < numRows; counter++)	
					{
						txtTitle[counter] = STRINGS[5] + nvl.getNameValue(idBillId).getValue().toString();
						idBillId += 5;
					}

					for (counter=0; counter < numRows; counter++)	
					{
						txtcharge[counter] = nvl.getNameValue(idPaymentId).getValue().toString();
						idPaymentId += 5;
					}
				}
			}
			
			// The six values follow the column order given to the MatrixCursor, starting with the
			// 0-based counter.
			for (counter=0; counter < numRows; counter++)	
			{
				cursor.newRow().add(counter).add(txtcharge[counter]).add(txtTitle[counter]).add(txtevoucher[counter]).add(txtId[counter]).add(txtPeriod[counter]);
			}
			
	    	// Binds five cursor columns, in order, to the date, amount, count, serial and charge
	    	// views of each e-voucher row.
	    	adapter =  new SimpleCursorAdapter(this.getBaseContext(), R.layout.lastresponseevoucher, cursor, 
						new String[] {STRINGS[9], STRINGS[16], 
										STRINGS[3], STRINGS[2], 
										STRINGS[7]},
						new int[] { R.id.textViewDateEvoucher, R.id.textViewAmountEvoucher, R.id.textViewCountEvoucher, R.id.textViewSerialEvoucher, R.id.textViewChargeEvoucher} ,0);
    	} 
     	catch(Exception e) 
       	{ 
     		e.printStackTrace(); 
       	} 

    	return adapter;
	}

}
