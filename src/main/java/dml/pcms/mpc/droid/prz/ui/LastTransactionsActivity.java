/*
 * Lets the user choose how many recent transactions to request and prepares the shared request for
 * it. onCreate fills the spinner from R.array.transaction_count and attaches the filter button's
 * listener, which is built with this activity. applySelection stores the chosen count as
 * parameters and sets command 104. applyFilters packages the current command's name and type for a
 * filter screen. The strings table supplies, by index, the bundle keys, the target screen name and
 * the help resources.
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
import android.widget.Spinner;

import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ENFooterActivity;

public class LastTransactionsActivity extends ENFooterActivity {
	private Spinner spinner;
	/**
	 * Six constants built by the static initializer: bundle keys 2, 3 and 5, target screen 4, help
	 * resources 0 and 1.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[6];
		for (int index = 0; index < decoded.length; index++) {
			decoded[index] = decode("");
		}
		strings = decoded;
	}

	// Reverses the XOR encoding of a string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 0) return encoded;
		int position = 0;
		do {
			int key;
			switch (position % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 124;
				break;
			}
			chars[position] = (char) (key ^ chars[position]);
			position++;
		} while (position < chars.length);
		return new String(chars).intern();
	}

	public LastTransactionsActivity() {
		super(R.layout.lasttransaction);
	}

	static void applySelection(LastTransactionsActivity lasttransactionsactivity) {
		lasttransactionsactivity.applySelection();
	}

	static void navigateToScreen(LastTransactionsActivity lasttransactionsactivity, String s) {
		lasttransactionsactivity.navigateTo(s);
	}

	private View.OnClickListener createButtonListener() {
		return new LastTransactionsClickListener(this);
	}

	private void applySelection() {
		// Appending "" turns a null selection into the text "null" rather than storing null.
		String s = (String) spinner.getSelectedItem() + "";
		getRequestInfo().Parameters = s;
		// applyFilters reads Command, so it sees 104 only after this has run; before that it uses
		// whatever command the request already held.
		getRequestInfo().Command = 104;
	}

	@Override
	protected void applyFilters() {
		// The name is translated into the stored user's language, and the service spinner entry
		// offers that one name as its only choice.
		String commandName = new CommandRequestTranslator(getUserInfo().getLanguage())
				.getCommandName(getRequestInfo().Command);
		byte type = getRequestInfo().Type;
		Bundle bundle = new Bundle();
		bundle.putSerializable(strings[2], new ChooseHistoryFilters.ServiceSpinner(commandName, new String[] { commandName }));
		// putSerializable boxes the type as a Byte; the extra under strings[3] is always a zero
		// byte.
		bundle.putSerializable(strings[5], type);
		bundle.putSerializable(strings[3], (byte) 0);
		navigateTo(strings[4], bundle);
	}

	@Override
	protected String getHelpResource() {
		// Card mode selects strings[1]; otherwise strings[0].
		return !getRequestInfo().isCardMode() ? strings[0] : strings[1];
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setTitletypeFace();
		spinner = (Spinner) findViewById(R.id.last_transaction_spinner);
		ArrayAdapter<CharSequence> arrayadapter = ArrayAdapter.createFromResource(this, R.array.transaction_count, R.layout.spinneritems);

		arrayadapter.setDropDownViewResource(R.layout.spinnerdropdownitems);
		spinner.setAdapter(arrayadapter);
		((Button) findViewById(R.id.last_transaction_filter_button)).setOnClickListener(createButtonListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, Menu.FIRST, Menu.FIRST, R.string.TITLE_SETTING).setIcon(R.drawable.settings);
		menu.add(1, Menu.FIRST + 1, Menu.NONE, R.string.TITLE_HOME).setIcon(R.drawable.arm);
		return true;
	}

	/**
	 * A cleared spinner selection changes nothing here.
	 */
	public void onNothingSelected(AdapterView adapterview) { }

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		boolean flag = true;
		switch (menuitem.getItemId()) {
		case Menu.FIRST:
			startActivity(new Intent(this, ConfigurationsList.class));
			break;
		case Menu.FIRST + 1:
			// CLEAR_TOP finishes the activities above an existing CommandList instead of stacking
			// another on top.
			Intent intent = new Intent(this, CommandList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			flag = super.onOptionsItemSelected(menuitem);
			break;
		}
		return flag;
	}
}
