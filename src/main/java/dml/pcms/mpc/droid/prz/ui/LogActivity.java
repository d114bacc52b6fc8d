/*
 * Shows the details of one logged command. onCreate reads a LogInfo and a translator key from the
 * intent extras. buildLogAdapter turns the stored request and response into name/value rows
 * through the request and response translators, and when the response has a timestamp it appends
 * date and time rows labelled by command code. The title shows the request's command name, the
 * action button is hidden, and the options menu opens settings or returns to CommandList.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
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
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class LogActivity extends BaseActivity {
	/**
	 * Log entry taken from the keys[1] intent extra; it must be set before buildLogAdapter runs.
	 */
	private LogInfo logInfo;
	/**
	 * Passed to both translators and to getMessageLayout; it is an empty string when the extra is
	 * absent.
	 */
	private String translatorKey;
	private ListView listView;
	private Button actionButton;
	private TextView commandNameView;
	
	private static final String keys[];

	static {
		// keys[0] and keys[1] name the intent extras read in onCreate, and keys[2] is the prefix
		// tested on ResponseDateTime.
		keys = new String[] { decode(""), decode(""), decode("") };
	}

	// XOR-masked string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 121;
				break;
			case 2:
				mask = 113;
				break;
			case 3:
				mask = 94;
				break;
			default:
				mask = 65;
				break;
			}
			chars[pos] = (char) (mask ^ chars[pos]);
		}
		return new String(chars).intern();
	}

	public LogActivity() {
		super(R.layout.messagelist);
	}

	private android.widget.ListAdapter buildLogAdapter() {
		// When this flag is set, each loop below adds only its first row, and the balance case of
		// the switch falls through into the default rows.
		final boolean skip = CommandList.skipFallthrough;
		Calendar currentDate = Calendar.getInstance();
		ArrayList<ListItemInfo> items = new ArrayList<ListItemInfo>();
		CommandRequestTranslator requestTranslator = new CommandRequestTranslator(logInfo.getCommandRequestInfo(), translatorKey);
		CommandResponseTranslator responseTranslator = new CommandResponseTranslator(logInfo.getCommandResponseInfo(), translatorKey);
		
		NameValueList requestName = new NameValueList();
		requestTranslator.fetchMessages(requestName);
		
		NameValueList responseNameList = new NameValueList();
		// Request rows are added before response rows; the response translator also receives the
		// request info.
		responseTranslator.fetchMessage(responseNameList, logInfo.getCommandRequestInfo());
		
		int ii = 0;
		for(; ii < requestName.size(); ii++){
			items.add(new ListItemInfo(requestName.getNameValue(ii).getName(), requestName.getNameValue(ii).getValue()));
			if (skip)
				break;
		}
		
		int jj = 0;
		for(; jj < responseNameList.size(); jj++){
			items.add(new ListItemInfo(responseNameList.getNameValue(jj).getName(), responseNameList.getNameValue(jj).getValue()));
			if (skip)
				break;
		}
		
		if (logInfo.getCommandResponseInfo() != null
				&& !logInfo.getCommandResponseInfo().ResponseDateTime
						.trim().equals("")) {
			// Date rows are optional: any failure while building them leaves them out
			try {
				String requestDate, requestTime;

				// An empty received date means no stored time, so the current Shamsi date and
				// clock time are shown.
				if (logInfo.getReceivedDate().trim().equals("")) {
					requestDate = DateHelper.getCurrentShamsiDate();
					requestTime = DateHelper.getCurrentTime();
				} else {
					try {
						// For these three banks at major version 5 or higher, both values come
						// from the received date without conversion; at version 4 the else branch
						// runs instead.
						if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN
								|| MpcInfo.getBankName() == Enumeration.eBankName.EN
								|| MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK)
								&& MpcInfo.getVersionMajor() >= 5) {
							requestDate = DateHelper
									.getDateWithoutConvert(logInfo.getReceivedDate());
							requestTime = DateHelper
									.getTimeWithoutConvert(logInfo.getReceivedDate());
						} else {
							// On this branch the time always comes from ResponseDateTime; the date
							// comes from it only when it starts with keys[2], otherwise from the
							// received date.
							if (logInfo.getCommandResponseInfo().ResponseDateTime
									.startsWith(keys[2])) {
								requestDate = DateHelper
										.getDate(logInfo.getCommandResponseInfo().ResponseDateTime);
								if (skip)
									requestDate = DateHelper
											.getDateWithoutConvert(logInfo.getReceivedDate());
							} else {
								requestDate = DateHelper
										.getDateWithoutConvert(logInfo.getReceivedDate());
							}
							requestTime = DateHelper.getTime(logInfo
									.getCommandResponseInfo().ResponseDateTime);
						}
					} catch (Exception e) {
						requestDate = DateHelper.getCurrentShamsiDate();
						requestTime = DateHelper.getCurrentTime();
					}
				}

				// Commands 104, 88, 87, 99 and 97 match the bytes set by
				// LastTransactionsServicesList; these and 73 get the balance labels, and every
				// other command gets the transaction labels.
				switch (logInfo.getCommandResponseInfo().Command) {
				case 104:
				case 88:
				case 87:
				case 99:
				case 97:
				case 73: {
					items.add(new ListItemInfo(getString(R.string.last_balance_time),
							requestDate));
					items.add(new ListItemInfo(getString(R.string.last_balance_date),
							requestTime));
					if (!skip)
						break;
				}
				default:
					items.add(new ListItemInfo(getString(R.string.last_transaction_time),
							requestDate));
					items.add(new ListItemInfo(getString(R.string.last_transaction_date),
							requestTime));
					break;
				}
			} catch (Exception e) {
			}
		}

		// Each ListItemInfo row is shown through the layout chosen for the translator key, in the
		// txtMessage view.
		return new MobileListAdapter(this, getMessageLayout(translatorKey),
				R.id.txtMessage, items);
	}

	private View.OnClickListener createButtonListener() {
		return new FinishClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both extras are read before the list is built, because buildLogAdapter uses logInfo and
		// translatorKey.
		logInfo = (LogInfo) (getIntent().getExtras().get(keys[1]));
		translatorKey = getIntent().getExtras().getString(keys[0], "");

		actionButton = (Button) findViewById(R.id.btAction);
		actionButton.setOnClickListener(createButtonListener());
		// The listener is attached but the button stays invisible, so it cannot be tapped on this
		// screen.
		actionButton.setVisibility(View.INVISIBLE);
		
		listView = (ListView) findViewById(R.id.lvMessages);
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(buildLogAdapter());
		
		commandNameView = (TextView) findViewById(R.id.tvCommandName);
		
		// A separate request translator supplies the command name for the title.
		CommandRequestTranslator requestTranslator = new CommandRequestTranslator(logInfo.getCommandRequestInfo(), translatorKey);
		commandNameView.setText(requestTranslator.getCommandName());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem mmuSettings = menu.add(Menu.FIRST, 1, Menu.FIRST, R.string.menu_settings);
		mmuSettings.setIcon(R.drawable.settings48);
		
		MenuItem menuHomePage = menu.add(Menu.FIRST, 2, Menu.NONE, R.string.menu_home_page);
		menuHomePage.setIcon(R.drawable.home48);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case 1: {
			intent = new Intent(this, ConfigurationsList.class);
			startActivity(intent);
			break;
		}
		case 2: {
			intent = new Intent(this, CommandList.class);
			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing CommandList and closes this screen
			// and the others above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
		return true;
	}
}
