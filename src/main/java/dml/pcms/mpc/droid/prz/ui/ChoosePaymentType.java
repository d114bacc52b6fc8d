/*
 * Shows two payment-type buttons. A tap stores a numeric payment type in the shared request info
 * from BaseActivity, then opens the screen named by nextScreen. The options menu opens the
 * configuration list or returns to CommandList.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class ChoosePaymentType extends BaseActivity implements View.OnClickListener {

	private Button firstTypeButton;
	private Button secondTypeButton;
	
	/**
	 * Assigned once by the static initializer at the end of the class and used as the navigation
	 * target in onClick.
	 */
	private static final String nextScreen;
public ChoosePaymentType() {
		super(R.layout.choose_payment_type);

	}

	
	


	@Override
	public void onClick(View v) {
		if(v.equals(firstTypeButton)){
			// The first button gives type 8 unless CommandList.skipFallthrough is set, in which
			// case it is overwritten to 12. Any other view gives 12.
			getRequestInfo().paymentType=8;
			if(CommandList.skipFallthrough)
				getRequestInfo().paymentType=12;
		}else{
			getRequestInfo().paymentType=12;
		}
		
		navigateTo(nextScreen, null, false);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		// onClick compares the clicked view against these fields, so both must be assigned before
		// the listeners below are attached.
		firstTypeButton = (Button) findViewById(R.id.firstPaymentType);
		secondTypeButton = (Button) findViewById(R.id.SecondPaymentType);

		firstTypeButton.setOnClickListener(this);
		secondTypeButton.setOnClickListener(this);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		menu.add(1, Menu.FIRST, Menu.FIRST, R.string.menu_configuration).setIcon(R.drawable.menu_lock);
		menu.add(1, Menu.FIRST+1, Menu.NONE, R.string.Back).setIcon(R.drawable.arrow_icon);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			Intent intent = new Intent(this, ConfigurationsList.class);
			startActivity(intent);

			break;
            case Menu.FIRST+1:
            	Intent mainIntent = new Intent(this, CommandList.class);
        		// CLEAR_TOP brings an existing CommandList to the front and finishes the
        		// activities above it, rather than stacking a new copy.
        		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(mainIntent);
            	break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// decodes the obfuscated screen name
	static{
		char[] charArray = "".toCharArray();
		for(int k=0,m;k<charArray.length; k++){
			// Each character is XORed with one of five fixed values picked by its index modulo 5;
			// for example, index 7 gives 7 % 5 = 2 and uses 16.
			switch(k%5){
			case 0:
				m=72;
				break;
			case 1:
				m=31;
				break;
			case 2:
				m=16;
				break;
			case 3:
				m=65;
				break;
			default:
				m=94;
			}
			charArray[k]=(char)(charArray[k]^m);
			
		}
		nextScreen= new String(charArray).intern();
	}

	
}
