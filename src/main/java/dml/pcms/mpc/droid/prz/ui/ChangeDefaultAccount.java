/*
 * Lets the user pick an account from a single '~'-separated parameter string. onCreate finds the
 * views first, then reads the first request parameter and splits it with SplitString. The first
 * token becomes the status text, and the remaining non-empty tokens fill a single-choice list. Row
 * taps are handled by AccountItemClickListener and the confirm button by ConfirmClickListener2,
 * both given this activity, and openScreen lets them navigate. The options menu leads to
 * ConfigurationsList or back to CommandList.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangeDefaultAccount extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener {
	private String[] choices = null;
	Button confirmButton;
	private View.OnClickListener createConfirmListener() {
		return new ConfirmClickListener2(this);
	}

	private ListView accountList;
	private TextView statusText;
	LogInfo logInfo = null;
	QueryBuilder queryBuilder = null;
	private String selectedValue = null;
	public ChangeDefaultAccount() {
		super(R.layout.manageaccount_layout);
	}

	/**
	 * Static, so the value is shared by all instances and survives the activity being recreated.
	 */
	static String selectedAccount = "";

	/**
	 * Each delimiter character ends the current token, which is added even when empty, and the
	 * token after the last delimiter is added only if non-empty. With CommandList.skipFallthrough
	 * false, "A~B~C" gives ["A","B","C"], "a~b~" gives ["a","b"] and "~x" gives ["","x"].
	 */
	@Override
	public String[] SplitString(String input, String delimiter) {

		StringBuffer token = new StringBuffer();

		List<String> tokenVector = new ArrayList<String>();
		// split the string into tokens and store them in the list

		for (int i = 0; i < input.toCharArray().length; i++) {
			if (delimiter.indexOf(input.toCharArray()[i])
					!= -1) { // if it is the delimiter
				tokenVector.add(token.toString()); // the token is copied to the list
				token.setLength(0); // new empty token
				if (CommandList.skipFallthrough) {
					token.append(input.toCharArray()[i]); // delimiters are added as tokens
				}
			} else {
				token.append(input.toCharArray()[i]);
			}
			if (CommandList.skipFallthrough) {
				break;
			}
		}
		if (token.length() > 0) {
			tokenVector.add(token.toString()); // if exist, add last token

		}
		String[] tokens = new String[tokenVector.size()];
		for (int k = 0; k < tokens.length; k++) {
			tokens[k] = tokenVector.get(k);
			if (CommandList.skipFallthrough) {
				break;
			}
		}
		return tokens;
	}

	private String[] items = null;

	/**
	 * Index 0 is skipped because it holds the status text, and empty tokens are dropped, so
	 * "S~A~~B" lists A and B. The adapter must be set after accountList has been found in
	 * onCreate.
	 */
	public void addItemsOnSpinner(String parameter1) {
		items = SplitString(parameter1, "~");

		List<String> list = new ArrayList<String>();
		for (int i = 1; i < items.length; i++) {
			if (!items[i].equals("")) {
				list.add(new String(items[i]));
			}
			if (CommandList.skipFallthrough) {
				break;
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.list_item_no_text, list);

		accountList.setAdapter(dataAdapter);
		accountList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		accountList.setOnItemClickListener(createItemClickListener());

	}

	private AdapterView.OnItemClickListener createItemClickListener() {
		return new AccountItemClickListener(ChangeDefaultAccount.this);
	}

	/**
	 * Shows token 0 of the same split in statusText.
	 */
	public void addItemsTosingleDiableItem(String parameter1) {
		items = SplitString(parameter1, "~");
		statusText.setText(items[0]);
	}

	private String parameter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();

		confirmButton = (Button) findViewById(R.id.confim_button);
		confirmButton.setOnClickListener(createConfirmListener());

		accountList = (ListView) findViewById(R.id.account_list);

		statusText = (TextView) findViewById(R.id.status_text);

		parameter = getRequestInfo().getParameters()[0];
		addItemsOnSpinner(parameter);
		addItemsTosingleDiableItem(parameter);
	}

	/**
	 * Left empty because row taps go to the listener set in addItemsOnSpinner.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	static void openScreen(ChangeDefaultAccount activity, String screenName) {
		activity.navigateTo(screenName);
	}

	private static final int MENU_HOME = 1;
	private static final int MENU_BACK = 2;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, MENU_HOME, 1, R.string.about).setIcon(
				R.drawable.preferences_icon);
		menu.add(1, MENU_BACK, 0, R.string.back).setIcon(R.drawable.back_icon);
		return true;
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	/**
	 * MENU_HOME starts ConfigurationsList, and MENU_BACK starts CommandList with
	 * FLAG_ACTIVITY_CLEAR_TOP without finishing this screen; other ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case MENU_HOME:
			Intent i = new Intent(this, ConfigurationsList.class);
			startActivity(i);
			return true;
		case MENU_BACK:
			i = new Intent(this, CommandList.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);

	}

}
