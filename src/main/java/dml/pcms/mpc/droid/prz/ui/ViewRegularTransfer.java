/*
 * Collects a from-date and a to-date as separate year, month and day fields. On confirm it checks
 * both dates and their order, then stores them as one parameter string in the shared request info
 * and navigates to the dialog layout. ConfirmClickListener is static, so it reaches the private
 * checkDates and getDateString through static bridge methods. getDateString also sets Informations
 * to "1".
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Helper;

public class ViewRegularTransfer extends BaseActivity {
    
	private Button confirmButton;
	private EditText fromYearField;
	private EditText fromMonthField;
	private EditText fromDayField;
	private EditText toYearField;
	private EditText toMonthField;
	private EditText toDayField;
	
	public ViewRegularTransfer() {
    	super(R.layout.viewregulartransfer);
    }
	
	/**
	 * Static bridges that give the nested static listener access to the activity's navigation,
	 * checking and formatting.
	 */
	static void navigateWith(ViewRegularTransfer transfer, String layout) {
		transfer.navigateTo(layout);
	}

	static boolean validateDates(ViewRegularTransfer transfer) {
		return transfer.checkDates();
	}

	static String getDateString(ViewRegularTransfer transfer) {
		return transfer.getDateString();
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setTitletypeFace();
    	this.confirmButton =(Button)findViewById(R.id.btnOK);
    	
    	this.fromYearField =(EditText)findViewById(R.id.txtFromDateYEAR);
    	this.fromMonthField =(EditText)findViewById(R.id.txtFromDateMONTH);
    	this.fromDayField =(EditText)findViewById(R.id.txtFromDateDAY);
    	this.toYearField =(EditText)findViewById(R.id.txtToDateYEAR);
    	this.toMonthField =(EditText)findViewById(R.id.txtToDateMONTH);
    	this.toDayField =(EditText)findViewById(R.id.txtToDateDAY);
    	confirmButton.setOnClickListener(createClickListener());
    }
    
    private View.OnClickListener createClickListener()
    {
    	return new ConfirmClickListener(this);
    }
    
    /**
     * Pads one-digit months and days with a leading zero and prefixes two-digit years with a
     * lookup string. A date passes if month is 1–12, day is 1–31, year has at least four
     * characters, and day is not above 30 when month is above 6. Example: month "7", day "31"
     * becomes "07"/"31"; 31 > 30 and 7 > 6, so it is rejected.
     */
    private boolean checkDates()
    {
    	boolean first=false;
    	boolean second=false;
    	String fromMonthText = this.fromMonthField.getText().toString();
    	String fromYearText = this.fromYearField.getText().toString();
    	String fromDayText= this.fromDayField.getText().toString();
    	String toMonthText = this.toMonthField.getText().toString();
    	String toYearText = this.toYearField.getText().toString();
    	String toDayText= this.toDayField.getText().toString();
    	if (fromMonthText.length()==1) (fromMonthText)=("0")+(fromMonthText);
    	if (toMonthText.length()==1) (toMonthText)=("0")+(toMonthText);
    	if (fromYearText.length()==2) (fromYearText)=(lookupStrings[2])+(fromYearText);
    	if (toYearText.length()==2) (toYearText)=(lookupStrings[3])+(toYearText);
    	if (fromDayText.length()==1) (fromDayText)=("0")+(fromDayText);
    	if (toDayText.length()==1) (toDayText)=("0")+(toDayText);
    	// The length checks come first and short-circuit, so an empty month or day is rejected
    	// before Integer.valueOf runs. Non-digit text makes valueOf throw NumberFormatException.
    	if(fromMonthText.length()<2 || Integer.valueOf(fromMonthText)>12 || Integer.valueOf(fromMonthText)<=0 ||
    			fromYearText.length()<4 ||  fromDayText.length()<2 ||
				Integer.valueOf(fromDayText)>(31)|| Integer.valueOf(fromDayText)<=0 || ((Integer.valueOf(fromDayText)>(30)) && (Integer.valueOf(fromMonthText)>6)))
			  { 	
    		Toast.makeText(getBaseContext(), getString(R.string.EnterFromDateCorrectly), Toast.LENGTH_LONG).show();
    	    return first;
			  }
		else {
		    first=true;
			}
			  if(toMonthText.length()<2 || Integer.valueOf(toMonthText)>12 || Integer.valueOf(toMonthText)<=0 ||
			    	toYearText.length()<4 ||  toDayText.length()<2 ||
					Integer.valueOf(toDayText)>(31)|| Integer.valueOf(toDayText)<=0 || ((Integer.valueOf(toDayText)>30) && (Integer.valueOf(toMonthText)>6))){
				  Toast.makeText(getBaseContext(), getString(R.string.EnterToDateCorrectly), Toast.LENGTH_LONG).show();
				  return second;
			  }
			 else {
				 second=true;
			 }    	
			// Order is checked by year, then by month within the same year, then by day within the
			// same month. Example: same year and month with from-day 10 and to-day 9 shows the
			// "before" toast and returns false.
			if (first && second){
				if (Integer.parseInt(fromYearText)<=Integer.parseInt(toYearText)){
				if(Integer.parseInt(fromYearText)==Integer.parseInt(toYearText))
				{
				if(Integer.parseInt(fromMonthText) <= Integer.parseInt(toMonthText)){
				if(Integer.parseInt(fromMonthText) == Integer.parseInt(toMonthText) && Integer.parseInt(fromYearText) == Integer.parseInt(toYearText))
				{
				if(Integer.parseInt(fromDayText)<=Integer.parseInt(toDayText)){
					return true;
				}else{
					Toast.makeText(getBaseContext(), getString(R.string.EnterFirstDateCorrectlyBefore), Toast.LENGTH_LONG).show();
					return false;
				}
				}
				return true;
				}else{
					Toast.makeText(getBaseContext(), getString(R.string.EnterFirstDateCorrectlyBefore) , Toast.LENGTH_LONG).show();
					return false;
				}
				}
				return true;	
				}else{
					Toast.makeText(getBaseContext(), getString(R.string.EnterFirstDateCorrectlyBefore) , Toast.LENGTH_LONG).show();
					return false;
				}
			}		
			return false;
    }
    /**
     * Uses the same padding as checkDates but takes the year prefixes from the first two lookup
     * strings. Builds "year/month/day#year/month/day", with each part passed through
     * Helper.getLatinDigits. Example: month "3" and day "7" become "03" and "07".
     */
    private String getDateString()
    {
    	String fromMonthText = this.fromMonthField.getText().toString();
    	String fromYearText = this.fromYearField.getText().toString();
    	String fromDayText= this.fromDayField.getText().toString();
    	String toMonthText = this.toMonthField.getText().toString();
    	String toYearText = this.toYearField.getText().toString();
    	String toDayText= this.toDayField.getText().toString();
    	if (fromMonthText.length()==1) (fromMonthText)=("0")+(fromMonthText);
    	if (toMonthText.length()==1) (toMonthText)=("0")+(toMonthText);
    	if (fromYearText.length()==2) (fromYearText)=(lookupStrings[0])+(fromYearText);
    	if (toYearText.length()==2) (toYearText)=(lookupStrings[1])+(toYearText);
    	if (fromDayText.length()==1) (fromDayText)=("0")+(fromDayText);
    	if (toDayText.length()==1) (toDayText)=("0")+(toDayText);
		// Side effect: every call marks the request info with Informations "1".
		getRequestInfo().Informations = "1";
		StringBuffer sb  = new StringBuffer();
		sb.append(Helper.getLatinDigits(fromYearText)).append("/").
			append(Helper.getLatinDigits(fromMonthText)).append("/").
			append(Helper.getLatinDigits(fromDayText)).append("#").
			append(Helper.getLatinDigits(toYearText)).append("/").
			append(Helper.getLatinDigits(toMonthText)).append("/").
			append(Helper.getLatinDigits(toDayText));
		return sb.toString();
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.FIRST, Menu.FIRST, 1, R.string.TITLE_SETTING).setIcon(R.drawable.settings);
		menu.add(Menu.FIRST, 2, 0, R.string.TITLE_HOME).setIcon(R.drawable.arm);
    	return true;
    }
    
    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Item 1 opens ConfigurationsList; item 2 returns to CommandList, and CLEAR_TOP drops any
    	// activities above an existing one.
    	switch (item.getItemId()) {
	    case Menu.FIRST: 	
	    	Intent objIntent = new Intent(ViewRegularTransfer.this, dml.pcms.mpc.droid.prz.ui.ConfigurationsList.class);
			startActivity(objIntent);
			return true;
	    case 2: 	
	    	Intent intent = new Intent(this, dml.pcms.mpc.droid.prz.ui.CommandList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	    	return true;
    	}
    	return super.onOptionsItemSelected(item);
    }
    
    /**
     * Four prefixes for two-digit years: checkDates uses indexes 2 and 3, getDateString uses 0 and
     * 1.
     */
    private static final String lookupStrings[];

	static {
		String[] encoded = { "", "", "", "" };
		lookupStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			lookupStrings[i] = decode(encoded[i]);
		}
	}

	// Reverses the XOR masking of the string constants
	private static String decode(String text) {
		// Same scheme as in ViewRegularCodes, with its own five-position mask cycle; the result is
		// interned.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 49;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 70;
					break;
				default:
					mask = 88;
					break;
			}
			chars[i] = (char) (mask ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * Holds an explicit activity reference because a static nested class has no outer instance.
	 * Invalid dates leave the screen in place, and the toast comes from checkDates.
	 */
	private static class ConfirmClickListener implements View.OnClickListener {
		private final ViewRegularTransfer activity;

		public ConfirmClickListener(ViewRegularTransfer viewregulartransfer) {
			this.activity = viewregulartransfer;
		}

		@Override
		public void onClick(View view) {
			if (ViewRegularTransfer.validateDates(activity)) {
				// Parameters is written only after validation passes, so the dialog always
				// receives a complete date pair.
				activity.getRequestInfo().Parameters = ViewRegularTransfer.getDateString(activity);
				ViewRegularTransfer.navigateWith(activity, DataSource.Layout.getDialogeLayout());
			}
		}
	}


}
