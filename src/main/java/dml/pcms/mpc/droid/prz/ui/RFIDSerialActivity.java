/*
 * Lets the user enter or edit an RFID serial number and checks it before the submit listener
 * proceeds. A number shorter than 12 characters is rejected, exactly 12 is accepted as is, and a
 * longer one must end with a check digit computed over a fixed prefix plus the other digits.
 * onCreate opens the serial table and, when the launching intent carries a non-blank number, loads
 * the matching record into the text field. The submit listener reaches validation, the text field
 * and navigation through the package-level static helpers.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.SerialInfo;

import java.sql.SQLException;

public class RFIDSerialActivity extends BaseActivity{
	
	/**
	 * Three decoded strings: the intent extra key, the serial column name and the prefix added to
	 * the digits in the check-digit test.
	 */
	private static final String[] texts;
	private TextView numberText;
	private SerialInfo serialInfo;
	private Dao serialInfoDao;
	private DataBaseHelper dbHelper;
	
	static {
		int[] key={124, 120, 37, 26, 74};
		texts=new String[]{decode("", key), decode("", key), decode("", key)};
	}
	
	public RFIDSerialActivity() {
		super(R.layout.rfid_serial_layout);
	}
	
	// stored strings are XOR-encoded with a five-value key
	private static String decode(String text, int[] key) {
		char[] chars=text.toCharArray();
		for(int i=0;i<chars.length;i++)
			chars[i]=(char)(key[i%5]^chars[i]);
		return new String(chars).intern();
	}
	
	/**
	 * Package-level static accessors used by the submit click listener class to validate, read the
	 * entered number and navigate.
	 */
	static boolean isInputValid(RFIDSerialActivity activity) {
		return activity.validateInput();
	}

	static TextView getNumberText(RFIDSerialActivity activity) {
		return activity.numberText;
	}

	static void openPage(RFIDSerialActivity activity, String screenName) {
		activity.navigateTo(screenName);
	}

	/**
	 * Each failed rule throws an Exception carrying its alert text so one catch shows a toast and
	 * returns false.
	 */
	private boolean validateInput(){
		
		try {
			if(numberText.getText().toString().trim().length()<12)
				throw new Exception(getString(R.string.rfidLengthAlert));
			if(!isCheckDigitValid())
				throw new Exception(getString(R.string.rfidCheckDigitAlert));
			return true;
		}catch(Exception ex) {
			Toast.makeText(getBaseContext(),
					ex.getMessage(), 
					Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	private boolean isCheckDigitValid(){
		
		// An exactly 12-character entry has no check digit to test.
		if(numberText.getText().toString().trim().length()==12)
			return true;
		
		String in=numberText.getText().toString();
		// The last character is the check digit, so it is dropped and texts[2] is put in front
		// before summing.
		String inputNumbers=texts[2]+in.substring(0,in.length()-1);
		
		int si=0;
		int totalSum=0;
		for(int i=0;i<inputNumbers.length();i++)
		{
			// Works on pairs starting at 1-based odd positions: the first digit is doubled and its
			// digits added (7 gives 14, adding 1+4=5), the next digit is added as is; a final
			// unpaired digit is only doubled.
			if((i+1)%2!=0)
			{
				si=(Integer.valueOf(String.valueOf(inputNumbers.charAt(i)))*2);
				String siString=String.valueOf(si);
				int totalSqValue=0;
				for(int j=0;j<siString.length();j++){
					totalSqValue+=Integer.valueOf(String.valueOf(siString.charAt(j)));
				}
				totalSum+=totalSqValue;
				
				if(i+1<inputNumbers.length())
					totalSum+=Integer.valueOf(String.valueOf(inputNumbers.charAt(i+1)));
			}
			
		}
		// The expected digit is the distance to the next multiple of ten above the sum: a sum of
		// 37 gives 40-37=3.
		int ten=(totalSum/10+1)*10;
		int temp=ten-totalSum;
		
		// When the sum is already a multiple of ten, 40 gives 50-40=10, and this maps that 10 to
		// 0.
		if(temp/10!=0)
			temp=0;

		return temp==Integer.valueOf(String.valueOf(numberText.getText().toString().charAt(numberText.getText().toString().length()-1)));	
	}
	
	private View.OnClickListener createClickListener() {
		View.OnClickListener onClickListener=new SerialSubmitClickListener(this);
		return onClickListener;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
    	try {
    		dbHelper=new DataBaseHelper(this);
    		serialInfoDao=dbHelper.getSerialInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
    	numberText=(TextView)findViewById(R.id.RFIDSerialNumberEditText);
		
    	Button btnSubmit=(Button) findViewById(R.id.BtnRFIDRecharge);
    	btnSubmit.setOnClickListener(createClickListener());
    	
		// The number under key texts[0] selects which stored serial to prefill; null or blank
		// leaves the field empty for a new entry.
		Bundle bundle=getIntent().getExtras();
    	String number=bundle.getString(texts[0]);
    	if(number!=null){
    		if(number.trim().length()!=0){
    			try{
        			QueryBuilder queryBuilder = serialInfoDao.queryBuilder();
        			Where where = queryBuilder.where();
        			where.eq(texts[1], number);
        			PreparedQuery prepare = queryBuilder.prepare();
        			
        			// Takes the first record whose texts[1] column equals the passed number.
        			serialInfo=(SerialInfo)serialInfoDao.query(prepare).get(0);
        			numberText.setText(serialInfo.getNumber());
        			
    			}catch(SQLException ex){
    				ex.printStackTrace();
    			}
    		}
    	}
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
	    	// Item 1 opens the settings list; item 2 returns to the command list and clears
	    	// activities above it.
	    	case 1:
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
}
