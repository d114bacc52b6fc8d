/*
 * Screen where the user picks an account kind from a spinner and, for the AGRI bank, also types an
 * account number. On confirm, onClick checks the number field, copies the number and a code
 * derived from the spinner into the shared request info from getRequestInfo, then navigates to the
 * screen named by targetScreen. The options menu offers settings or a return to the command list.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

public class AccountType extends BaseActivity implements View.OnClickListener{

	/**
	 * Name passed to navigateTo on confirm; set once by the static block below.
	 */
	private static final String targetScreen;
	private EditText accountNumberInput;
	private Spinner spinner;
	private TextView accountLabel;

	// The target screen name is stored XOR-encoded and decoded on class load
	static {
		char[] chars = "22".toCharArray();
		int index = 0;
		do {
			int key;
			// The key cycles by position over five values: index 0 uses 125, index 6 uses 121 (6 %
			// 5 = 1), and index 5 starts the cycle again at 125.
			switch (index % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 13;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		targetScreen = new String(chars).intern();
	}
	
	public AccountType() {
		super(R.layout.activity_account_type);
	}
	
	/**
	 * Builds the request code from the spinner label: the saving label yields "0#", the checking
	 * label yields "2#", and any other item yields just "#", since the trailing '#' is appended in
	 * every case.
	 */
	private void fillParameters() {
        String parameters = "";
    	final String selectedItem = (String) spinner.getSelectedItem();
        boolean checkNext = true;
        if (selectedItem.equals(getString(R.string.accountSaving))) {
            parameters += '0' ;
            // Unless skipFallthrough is set, a saving match skips the checking comparison.
            checkNext = CommandList.skipFallthrough;
        }
        if (checkNext && selectedItem.equals(getString(R.string.accountChecking))) {
            parameters += '2';
        }
        parameters += '#';
        getRequestInfo().Parameters = parameters;
    }
	
	private void fillAccountNumber() {
		getRequestInfo().AccountNumber = accountNumberInput.getText().toString();
	}
	
	@Override
	public void onClick(View v) {
		if (accountNumberInput.getText() == null || accountNumberInput.getText().toString().equals("")) {
	        Toast.makeText(getBaseContext(), R.string.enterAccountNumber, Toast.LENGTH_SHORT).show();
	        // With skipFallthrough set, the handler still fills the request and navigates after
	        // showing the toast.
	        if (!CommandList.skipFallthrough) {
	          return;
	        }
	      }
	    // Both request fields are written before navigating away.
	    fillAccountNumber();
	    fillParameters();
	    navigateTo(targetScreen);
	}

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setTitletypeFace();
	    accountLabel = (TextView)findViewById(R.id.accountLabel);
	    accountNumberInput = (EditText)findViewById(R.id.accountNumberInput);
	    spinner = (Spinner)findViewById(R.id.spinner);

	    // Only the AGRI bank shows the account number field; INVISIBLE keeps its space in the
	    // layout.
	    if (MpcInfo.getBankName() != Enumeration.eBankName.AGRI) {
	      accountLabel.setVisibility(View.INVISIBLE);
	      accountNumberInput.setVisibility(View.INVISIBLE);
	    }

	    ArrayAdapter<CharSequence> spinneradapter = ArrayAdapter.createFromResource(this, R.array.Account, android.R.layout.simple_spinner_item);
	    spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(spinneradapter);

	    Button confirm = (Button)findViewById(R.id.confirmBtn);
	    confirm.setOnClickListener(this);
	  }
	  
	  @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuItem menuItem = menu.add(Menu.FIRST, 1, 1, R.string.settings);
			menuItem.setIcon(R.drawable.ic_menu_preferences);

			menuItem = menu.add(Menu.FIRST, 2, Menu.NONE, R.string.home);
			menuItem.setIcon(R.drawable.menu_home);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean result = true;
			
			// Ids 1 and 2 match the items added in onCreateOptionsMenu; CLEAR_TOP drops the
			// screens above an existing CommandList instead of stacking a new one.
			switch (item.getItemId()) {
			case 1:
				startActivity( new Intent(AccountType.this,ConfigurationsList.class));
				break;
			case 2:
				Intent mainMenu = new Intent(AccountType.this,CommandList.class);
				mainMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainMenu);
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
			}
			return result;
		}
	}
