package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.CommandResponseTranslator;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Constants;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ResponseLastThreeBills extends BaseActivity {

	private ListView listView;
	private SimpleCursorAdapter adapter;
	private MatrixCursor cursor;
	String processedText;
	String shortValue;
	private String pendingText = "";
	String[] responseParts;
	private List values = new ArrayList();
	private DataBaseHelper dbHelper;
	private Dao userInfoDao;
	private Dao serialInfoDao;
	private String language;
	private TextView commandNameView;
	private Button backButton;
	private String date = "", time = "";
	private TextView numberView;
	private TextView dateTimeView;
	private TextView footerView;
	private TextView titleView13;
	private BankingApp app;
	private LogInfo logInfo;
	private String trackingCode;
	private byte result;
	private byte command;
	private static final String[] labels;

	// Decodes the obfuscated label strings with a repeating five-value XOR key.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each entry is decoded on its own and index restarts at zero, so the key value used for a
		// character depends only on that character's position within its own string.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// The length guard is needed because a do-while body always runs once, and a
			// zero-length entry would otherwise index chars[0] and throw.
			if (chars.length > 0) do {
				int key;
				switch (index % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 112;
					break;
				}
				// XOR with the same key value is its own inverse, so applying the key sequence
				// again would restore the stored characters.
				chars[index] = (char) (key ^ chars[index]);
				index++;
			} while (index < chars.length);
			// intern() returns the canonical pooled instance, so equal label text shares one
			// String object.
			decoded[n] = new String(chars).intern();
		}
		labels = decoded;
	}

	public ResponseLastThreeBills() {
		super(R.layout.lastthreebills);
	}

	/**
	 * Only the back button's id is handled, and any exception thrown while reacting to the click
	 * is swallowed, so a failed navigation leaves the screen unchanged.
	 */
	private android.view.View.OnClickListener createClickListener() {
		return new android.view.View.OnClickListener() {
			public void onClick(View v) {

				try {

					switch (v.getId()) {

					case R.id.bt_backtocommandlist: {

						openCommandList();

					}
					}
				} catch (Exception ex) {

				}

			}

		};

	}

	private void openCommandList() {
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing CommandList in the
		// task, so pressing back afterwards does not return to this screen.
		final Intent showStuff = new Intent(this, CommandList.class);
		showStuff.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(showStuff);

	}

	/**
	 * Needs userInfoDao and logInfo to be set before it runs, which onCreate does. The language
	 * comes from the first UserInfo row, and an empty table throws from get(0) to the caller. The
	 * translated NameValueList is read as groups of four entries per bill: offset 1 gives the
	 * name, 2 the currency value and 3 the amount.
	 */
	public SimpleCursorAdapter createResponseTrans() {
		try {
			language = ((UserInfo) userInfoDao.queryForAll()
					.get(0)).getLanguage();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		CommandResponseTranslator message = new CommandResponseTranslator(
				logInfo.getCommandResponseInfo(), language);
		NameValueList list = new NameValueList();
		message.fetchMessage(list, logInfo.getCommandRequestInfo());

		// Each row holds the row index, amount, currency, 1-based ordinal and name, in that order.
		cursor = new MatrixCursor(new String[] {
				labels[10],
				labels[8],
				labels[12],
				labels[15],
				labels[16]

		});

		try {
			for (int i = 0; i < list.size(); i++) {
				values.add(list.getNameValue(i).getValue().toString());
			}

			// Integer division drops a trailing incomplete group. For example, 13 entries give 3
			// rows and the 13th entry is ignored.
			String[] number = new String[(list.size() / 4)];
			String[] value = new String[(list.size() / 4)];
			String[] currency = new String[(list.size() / 4)];
			String[] name = new String[(list.size() / 4)];
			String[] monadi = new String[values.size()];
			values.toArray(monadi);

			// a and c are the offsets of the name (1) and the amount (3) in the first group, and
			// each loop advances them by 4. With three bills the names come from entries 1, 5, 9
			// and the amounts from 3, 7, 11.
			int a = 1;
			int c = 3;
			int count = 1;
			for (int i = 0; i < (list.size() / 4); i++) {
				name[i] = list.getNameValue(a).getName().toString()
						+ labels[14] + list.getNameValue(a).getValue().toString();

				a += 4;
			}
			// The currency prefix depends on the stored language. If it matches neither label, the
			// currency array stays null for every row, and a null language throws here and is
			// caught below.
			if (language.equals(labels[11])) {
				int d = 2;
				for (int i = 0; i < (list.size() / 4); i++) {
					currency[i] = labels[5]
							+ list.getNameValue(d).getValue().toString();

					d += 4;
				}
			} else if (language.equals(labels[9])) {
				int f = 2;
				for (int i = 0; i < (list.size() / 4); i++) {
					currency[i] = labels[13]
							+ list.getNameValue(f).getValue().toString();

					f += 4;
				}
			}

			for (int i = 0; i < (list.size() / 4); i++) {
				value[i] = monadi[c];

				c += 4;
			}
			// Row numbers are 1-based strings, for example "1", "2", "3" for three bills.
			for (int i = 0; i < (list.size() / 4); i++) {
				number[i] = String.valueOf(count);

				count++;
			}
			for (int i = 0; i < (list.size() / 4); i++) {

				cursor.newRow()
						.add(Integer.valueOf(i))
						.add(value[i])
						.add(currency[i])
						.add(number[i])
						.add(name[i]);

			}
			// Only four of the five cursor columns are bound to item views. Flag 0 registers no
			// content observer, so the adapter never requeries the in-memory cursor.
			adapter = new SimpleCursorAdapter(this.getBaseContext(),
					R.layout.itemlastthreebills, cursor, new String[] {
							labels[7], labels[6], labels[4], labels[3] },

					new int[] { R.id.code_remaining_num, R.id.value_num_remain,
							R.id.currency_remain, R.id.code_ithbill }, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// If an exception occurs before the adapter is built on the first call, this returns null
		// and the list shows nothing.
		return adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// super.onCreate must run before any findViewById call, so it comes first.
			super.onCreate(savedInstanceState);
			try {
				// A SQLException here is only logged. Later use of dbHelper then depends on
				// whether the constructor had already completed.
				dbHelper = new DataBaseHelper(this);
				serialInfoDao = dbHelper.getSerialInfoDao();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

			numberView = (TextView) findViewById(R.id.tv_cardnumber_userconfirm_id);
			dateTimeView = (TextView) findViewById(R.id.tv_datetime_lastthreebills);
			footerView = (TextView) findViewById(R.id.tv_footer_lastthreebills);
			titleView13 = (TextView) findViewById(R.id.tv_title_lastthreebills);
			app = (BankingApp) getApplication();
			// Missing intent extras or a missing LogInfo raise an exception that the outer catch
			// turns into a toast.
			logInfo = (LogInfo) getIntent().getExtras().get(
					Constants._LOGINFO);
			// The raw response is split on '~' only when the result code is 10. In any other case
			// responseParts stays null.
			if (logInfo.getCommandResponseInfo().Result == 10)
				responseParts = Strings.split(logInfo.Response, '~');

			// Extra response parsing applies only to command 121 with result 10, and only for the
			// EN and MASKAN banks.
			if ((logInfo.getCommandResponseInfo().Command == 121)
					&& (logInfo.getCommandResponseInfo().Result == 10)) {
				if ((MpcInfo.getBankName() == Enumeration.eBankName.EN)
						|| (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN)) {
					if (!logInfo.getCommandRequestInfo().getPatameter(0)
							.equals("")) {
						if (logInfo.getCommandRequestInfo().getPatameter(0)
								.equals("")) {

							shortValue = responseParts[3].substring(0, 5);
						} else {

							processedText = responseParts[3].replaceFirst("",
									responseParts[1]);
							processedText = processedText.replaceFirst("", "");
						}
					}
				}

			}

			try {
				// For MASKAN, EN and POSTBANK on major version 5 or later, the response timestamp
				// is taken without conversion. Older versions or other banks go through
				// DateHelper's converting getters.
				if (((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN)
						|| (MpcInfo.getBankName() == Enumeration.eBankName.EN)
						|| (MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK))
						&& MpcInfo.getVersionMajor() >= 5) {
					date = DateHelper.getDateWithoutConvert(logInfo
							.getCommandResponseInfo().ResponseDateTime);
					time = DateHelper.getTimeWithoutConvert(logInfo
							.getCommandResponseInfo().ResponseDateTime);
				} else {
					date = DateHelper.getDate(logInfo.getCommandResponseInfo()
							.ResponseDateTime);
					time = DateHelper.getTime(logInfo.getCommandResponseInfo()
							.ResponseDateTime);
				}
			} catch (Exception ex) {
				// Any failure in parsing the timestamp falls back to the current Shamsi date and
				// time, so the header always shows some date.
				date = DateHelper.getCurrentShamsiDate();
				time = DateHelper.getCurrentTime();
			}

			titleView13.setText(getString(R.string.strLastThreeBillTitle));
			dateTimeView.setText(date + " " + time);
			footerView.setText(getString(R.string.strUserConfirmFooterText));
			// Card-mode requests show the card number. Any other request shows the account number,
			// each after its own label separator.
			if (logInfo.getCommandRequestInfo().isCardMode())
				numberView.setText(getString(R.string.strCardNo)
						+ labels[1] + logInfo.getCardNumber());
			else
				numberView.setText(getString(R.string.strAccountNumberID)
						+ labels[0] + logInfo.getAccountNumber());

			// userInfoDao must be assigned before createResponseTrans is called on the next lines,
			// because that method queries it for the language.
			userInfoDao = dbHelper.getUserInfoDao();
			listView = (ListView) findViewById(R.id.lv_items_lastthreebills);
			listView.setVerticalScrollBarEnabled(false);
			listView.setAdapter(createResponseTrans());

			commandNameView = (TextView) findViewById(R.id.tv_commandname);
			commandNameView.setText(logInfo.getCommandName());

			// These values are copied from logInfo into fields, but the code here does not read
			// them again.
			this.trackingCode = logInfo.getTrackingCode();
			this.result = logInfo.getResult();
			this.command = logInfo.getCommand();
			this.backButton = (Button) this
					.findViewById(R.id.bt_backtocommandlist);
			this.backButton.setOnClickListener(this.createClickListener());
		} catch (Exception e) {
			Toast.makeText(getBaseContext(),
					labels[2], Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}

	}

}
