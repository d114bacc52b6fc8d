/*
 * A bill-payment start screen with four buttons: two lead to separate entry screens, one opens
 * history filtered to the current command, and one opens an info screen. A single click handler
 * identifies the button by comparing views. The user's language comes from the first stored
 * UserInfo row when the screen is created. The history action re-reads that row to translate the
 * current command's name. The options menu offers configuration and home-page entries.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;

public class ENChooseBillPaymentType extends BaseActivity implements View.OnClickListener {

	private Button leftButton,rightButton;
	private ImageButton historyButton;
 	private UserInfo userInfo;
    private Dao userInfoDao;
    private DataBaseHelper dbHelper;
    private String language ;
    private ImageButton infoButton; 

	public ENChooseBillPaymentType() {
		super(R.layout.enchoosebarcodetype);
	}
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitletypeFace();
		
		dbHelper = new DataBaseHelper(this);
		try {
			dbHelper=new DataBaseHelper(this);
			userInfoDao = dbHelper.getUserInfoDao();
			// An empty table makes get(0) throw IndexOutOfBoundsException, which the SQLException
			// handler does not catch.
			UserInfo o = (UserInfo) dbHelper.getUserInfoDao().queryForAll().get(0); 
			language = o.getLanguage();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		leftButton = (Button)findViewById(R.id.barcodereaderbutton);
		rightButton = (Button)findViewById(R.id.manaulEn);
		historyButton = (ImageButton) findViewById(R.id.historyicon);
		infoButton = (ImageButton) findViewById(R.id.infoId);
			
		historyButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            // The home-page item has order 0, so it is listed before configuration.
            menu.add(1, 1, 1, R.string.configuration).setIcon(R.drawable.configuration);
            menu.add(1, 2, 0, R.string.homepage).setIcon(R.drawable.homepage);
            return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            Intent intent=null;
            boolean flage = true;
            switch (item.getItemId()) {
            case 1: 
            		intent=new Intent(this,ConfigurationsList.class);
            		startActivity(intent);
            	break;
            case 2: 
            		intent=new Intent(this,CommandList.class);
            		// If CommandList is already in the task, the activities above it are closed
            		// instead of a second copy being stacked.
            		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(intent);
            	break;
            
            default: 
            	// Unhandled ids defer to the superclass, and its result is returned.
            	flage = super.onOptionsItemSelected(item);
            }
    		return flage;

    }
    
	/**
	 * Indices 0, 1 and 3 are bundle keys for the history filter, 2 is the history screen, 5 and 7
	 * are the entry screens, 6 and 4 are the info extra key and value, and 8 is the info screen.
	 */
	private static final String[] strings = new String[]{
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	// Reverses the XOR obfuscation applied to the string constants.
	private static String decode(String value) {
		// XORs each character with a key that cycles every five positions, so applying it twice
		// returns the input.
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 15;
					break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Passes the history screen three values: a ServiceSpinner holding the translated command name
	 * as its only choice, the request type, and byte 0. If the query fails, the exception is
	 * printed and userInfo keeps its earlier value.
	 */
	private void openFilteredHistory() {
		String serviceName = null;
		
		try {
			userInfo = (UserInfo) userInfoDao.queryForAll().get(0);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		 catch (Exception e) {
			e.printStackTrace();
		}
		CommandRequestTranslator trans = new CommandRequestTranslator(userInfo.getLanguage());
		
		 serviceName=trans.getCommandName(getRequestInfo().Command);

		byte serviceType=getRequestInfo().Type;
		Bundle bundle=new Bundle();
		bundle.putSerializable(strings[3],  new ChooseHistoryFilters.ServiceSpinner(serviceName, new String[]{serviceName}));
		bundle.putSerializable(strings[0], serviceType);
		// The cast makes the value a Byte, the same boxed type as serviceType.
		bundle.putSerializable(strings[1], (byte)0);
		navigateTo(strings[2], bundle);
	}

	@Override
	public void onClick(View v) {
		// The checks are not chained with else, but each view matches at most one. Calling
		// finish() after navigating removes this screen from the back stack, so pressing back from
		// an entry screen skips it.
		if(v.equals(leftButton)){
			navigateTo(strings[7]);
			finish();

		}if(v.equals(rightButton)){
			navigateTo(strings[5]);
			finish();

		}
		
		if(v.equals(historyButton))
			openFilteredHistory();

		// The info path does not call finish(), so back returns to this screen.
		if(v.equals(infoButton)){
			Bundle bundle=new Bundle();
			bundle.putString(strings[6], strings[4]);
			navigateTo(strings[8], bundle);
		}
	}
}
