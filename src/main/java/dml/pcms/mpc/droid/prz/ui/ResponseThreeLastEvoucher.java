/*
 * Shows the outcome of a logged command as a list of vouchers. onCreate takes the LogInfo passed
 * in the launching Intent, fills the header with the card or account number and the response date
 * and time, then sets a list adapter built from the translated response. createResponseTrans reads
 * the language from the first stored UserInfo, translates the response into a name/value list and
 * groups it five entries per voucher into rows of an in-memory cursor. Labels and column names
 * come from the static string table, which is built once when the class loads.
 */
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
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ResponseThreeLastEvoucher extends BaseActivity {

	private SimpleCursorAdapter adapter;
	/**
	 * In-memory table holding one row per voucher; it is rebuilt on each call to
	 * createResponseTrans.
	 */
	private MatrixCursor cursor;

	private String pendingTitle = "";
	/**
	 * Collects the translated values in order. Nothing clears it, so a second call to
	 * createResponseTrans would append to the values of the first.
	 */
	private List<String> items = new ArrayList<String>();

	private ListView listView;
	private TextView accountView, dateTimeView, titleView14, footerView,
			commandNameView;

	private Button backButton;
	private BankingApp bankingApp;
	private String trackingCode;
	private byte result, command;
	private String date = "";
	private String time = "";

	private LogInfo logInfo;

	private Dao userInfoDao;
	private String language;

	private DataBaseHelper dbHelper;
	private Dao serialInfoDao;

	String[] responseParts;
	String shortCode;
	String displayText;

	public ResponseThreeLastEvoucher() {
		// Hands this screen's layout resource to the base activity.
		super(R.layout.listviewlogresponse);
	}

	/**
	 * Static accessors such as this one expose private state to other code in the package.
	 */
	static LogInfo getLogInfo(ResponseThreeLastEvoucher activity) {
		return activity.logInfo;
	}

	private View.OnClickListener createBackButtonListener() {
		// The listener receives the activity itself rather than its fields, so it reads them when
		// it runs.
		return new BackButtonListener(ResponseThreeLastEvoucher.this);
	}

	static BankingApp getBankingApp(ResponseThreeLastEvoucher activity) {
		return activity.bankingApp;
	}

	private void returnToCommandList() {
		Intent intent = new Intent(this, CommandList.class);
		// CLEAR_TOP finishes any activities stacked above an existing CommandList, so returning
		// does not pile up screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	static void openCommandList(ResponseThreeLastEvoucher activity) {
		activity.returnToCommandList();
	}

	public SimpleCursorAdapter createResponseTrans() {
		try {
			// Needs userInfoDao, which onCreate assigns before calling this method. An empty table
			// makes get(0) throw an exception that this catch does not handle, so it reaches the
			// catch in onCreate. After an SQLException, language stays null and the equals call
			// below throws into the later catch.
			language = ((UserInfo) userInfoDao.queryForAll().get(0))
					.getLanguage();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		CommandResponseTranslator trans = new CommandResponseTranslator(
				logInfo.getCommandResponseInfo(), language);
		NameValueList ResponseMessageTrans = new NameValueList();
		trans.fetchMessage(ResponseMessageTrans,
				logInfo.getCommandRequestInfo());

		// The unqualified name here still means the static table, because the local array of the
		// same name is declared only later in the try block.
		cursor = new MatrixCursor(new String[] { strings[3],
				strings[7], strings[11], strings[13], strings[15],
				strings[10] });

		try {
			for (int Index = 0; Index < ResponseMessageTrans.size(); Index++) {
				items.add(ResponseMessageTrans.getNameValue(Index).getValue()
						.toString());
			}
			// Offsets within a group of five: desc, name, serial and voucher start at 1 to 4 and
			// each advance by 5. The entry at offset 0 of each group is not placed in a cell. del
			// only numbers the rows 1, 2, 3 and so on.
			int del = 1;
			int desc = 1;
			int name = 2;
			int serial = 3;
			int voucher = 4;
			// every voucher takes five consecutive entries in the response
			int size = ResponseMessageTrans.size() / 5;
			String[] number = new String[size];
			String[] Desc = new String[size];
			String[] Name = new String[size];
			String[] strSerial = new String[size];
			String[] strVoucher = new String[size];
			// This local copy shadows the static table, so the code below uses the qualified name
			// to reach the labels.
			String[] strings = new String[items.size()];
			items.toArray(strings);

			// Picks which set of label prefixes goes in front of the values. If the language
			// matches neither branch, the arrays stay full of nulls and every row gets null cells.
			if (language.equals(ResponseThreeLastEvoucher.strings[4])) {
				for (int i = 0; i < size; i++) {
					number[i] = String.valueOf(del);
					del++;
				}

				for (int i = 0; i < size; i++) {
					Desc[i] = ResponseThreeLastEvoucher.strings[2]
							+ ResponseMessageTrans.getNameValue(desc).getValue()
									.toString();
					desc += 5;
				}

				for (int i = 0; i < size; i++) {
					Name[i] = ResponseThreeLastEvoucher.strings[0]
							+ ResponseMessageTrans.getNameValue(name).getValue()
									.toString();
					name += 5;
				}

				for (int i = 0; i < size; i++) {
					strSerial[i] = ResponseThreeLastEvoucher.strings[6]
							+ ResponseMessageTrans.getNameValue(serial)
									.getValue().toString();
					serial += 5;
				}

				for (int i = 0; i < size; i++) {
					// Voucher values get no label prefix, unlike the other three columns.
					strVoucher[i] = ResponseMessageTrans
							.getNameValue(voucher).getValue().toString();
					voucher += 5;
				}
			} else if (language.equals(ResponseThreeLastEvoucher.strings[16])) {

				for (int i = 0; i < size; i++) {
					number[i] = String.valueOf(del);
					del++;
				}

				for (int i = 0; i < size; i++) {
					Desc[i] = ResponseThreeLastEvoucher.strings[17]
							+ ResponseMessageTrans.getNameValue(desc).getValue()
									.toString();
					desc += 5;
				}

				for (int i = 0; i < size; i++) {
					Name[i] = ResponseThreeLastEvoucher.strings[8]
							+ ResponseMessageTrans.getNameValue(name).getValue()
									.toString();
					name += 5;
				}

				for (int i = 0; i < size; i++) {
					strSerial[i] = ResponseThreeLastEvoucher.strings[9]
							+ ResponseMessageTrans.getNameValue(serial)
									.getValue().toString();
					serial += 5;
				}

				for (int i = 0; i < size; i++) {
					strVoucher[i] = ResponseMessageTrans
							.getNameValue(voucher).getValue().toString();
					voucher += 5;
				}

			}

			for (int i = 0; i < size; i++) {
				// The first column gets the zero-based row index i, while number[i] carries the
				// one-based label.
				cursor.newRow().add(i).add(strVoucher[i]).add(strSerial[i])
						.add(number[i]).add(Desc[i]).add(Name[i]);
			}

			// The five cursor columns named from the table are bound in order to the five row
			// views. If an exception happens before this point, the adapter from any earlier call,
			// or null, is returned.
			adapter = new SimpleCursorAdapter(
					this.getBaseContext(),
					R.layout.responsethreelastevoucher,
					cursor,
					new String[] { ResponseThreeLastEvoucher.strings[18],
							ResponseThreeLastEvoucher.strings[1],
							ResponseThreeLastEvoucher.strings[5],
							ResponseThreeLastEvoucher.strings[12],
							ResponseThreeLastEvoucher.strings[14] },
					new int[] { R.id.filaFirstColumn,
							R.id.filaSecondColumn, R.id.filaThirdColumn,
							R.id.filaFourthColumn, R.id.filaFifthColumn }, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {

			super.onCreate(savedInstanceState);

			try {
				dbHelper = new DataBaseHelper(this);
				serialInfoDao = dbHelper.getSerialInfoDao();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

			accountView = (TextView) findViewById(R.id.accountView);
			dateTimeView = (TextView) findViewById(R.id.dateView);
			footerView = (TextView) findViewById(R.id.textView4);
			titleView14 = (TextView) findViewById(R.id.txtMsg);
			bankingApp = (BankingApp) getApplication();
			logInfo = (LogInfo) getIntent().getExtras().get(
					Constants._LOGINFO);
			// responseParts is only filled when the result code is 10, and the branch below reads
			// it only under the same condition.
			if (logInfo.getCommandResponseInfo().Result == 10) {
				responseParts = Strings.split(logInfo.Response, '~');
			}

			if ((logInfo.getCommandResponseInfo().Command == (byte) 121)
					&& (logInfo.getCommandResponseInfo().Result == (byte) 10)
					&& ((MpcInfo.getBankName() == Enumeration.eBankName.EN)
							|| (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN))
					&& !logInfo.getCommandRequestInfo().getPatameter(0).equals("")) {
				if (logInfo.getCommandRequestInfo().getPatameter(0).equals("")) {
					shortCode = responseParts[3].substring(0, 5);
				} else {
					displayText = responseParts[3].replaceFirst("",
							responseParts[1]);
					displayText = displayText.replaceFirst("", "");
				}
			}

			try {
				// Newer protocol versions from these banks are formatted without conversion. Other
				// cases use the converting helpers.
				if (((MpcInfo.getBankName() == eBankName.MASKAN)
						|| (MpcInfo.getBankName() == eBankName.EN)
						|| (MpcInfo.getBankName() == eBankName.POSTBANK))
						&& (MpcInfo.getVersionMajor() >= 5)) {
					date = DateHelper.getDateWithoutConvert(logInfo
							.getCommandResponseInfo().ResponseDateTime);
					time = DateHelper.getTimeWithoutConvert(logInfo
							.getCommandResponseInfo().ResponseDateTime);
				} else {
					date = DateHelper.getDate(logInfo
							.getCommandResponseInfo().ResponseDateTime);
					time = DateHelper.getTime(logInfo
							.getCommandResponseInfo().ResponseDateTime);
				}
			} catch (Exception ex) {
				// If the response time cannot be formatted, the screen shows the device's current
				// date and time instead.
				date = DateHelper.getCurrentShamsiDate();
				time = DateHelper.getCurrentTime();
			}

			titleView14.setText(getString(R.string.MSG_DATE_TIME_LAST_STATEMENT));
			dateTimeView.setText(date + " " + time);
			footerView.setText(getString(R.string.MSG_RESULT_LAST_STATEMENT));
			// The header shows the card number in card mode and the account number otherwise.
			if (logInfo.getCommandRequestInfo().isCardMode()) {
				accountView.setText(getString(R.string.MSG_CARD_NUMBER_LAST_STATEMENT)
						+ strings[19] + logInfo.getCardNumber());
			} else {
				accountView.setText(getString(R.string.MSG_ACC_NUMBER_LAST_STATEMENT)
						+ strings[20] + logInfo.getAccountNumber());
			}

			// Must be assigned before createResponseTrans runs on the next lines, because that
			// method queries it. If the DataBaseHelper setup failed above, this throws and the
			// outer catch shows the toast.
			userInfoDao = dbHelper.getUserInfoDao();

			listView = (ListView) findViewById(R.id.listView);
			listView.setVerticalScrollBarEnabled(false);
			listView.setAdapter(createResponseTrans());

			commandNameView = (TextView) findViewById(R.id.txtCommandName);
			commandNameView.setText(logInfo.getCommandName());
			trackingCode = logInfo.getTrackingCode();
			result = logInfo.getResult();
			command = logInfo.getCommand();

			backButton = (Button) findViewById(R.id.btnBack);
			backButton.setOnClickListener(createBackButtonListener());

		} catch (Exception e) {
			// Any failure while setting up the screen ends here. The screen stays open with
			// whatever was filled in before the failure.
			Toast.makeText(this.getBaseContext(), strings[21], Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();

		}
	}

	/**
	 * Filled once by the static initializer below and shared by all instances.
	 */
	private static final String[] strings;

	// each stored string is XORed with a repeating five-value key
	static {

		String[] encoded = new String[] { "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strArray = new String[22];

		for (int i = 0; i < encoded.length; i++) {
			char[] arr = encoded[i].toCharArray();
			int len = arr.length;
			int j = 0;

			// The length check comes before the do-while so that an empty entry never indexes
			// arr[0].
			if (len > 0) do {
				char ch = arr[j];

				// The key value is chosen by the character's position modulo 5, so the key
				// sequence restarts every five characters.
				switch (j % 5) {
				case 0:
					ch ^= 119;
					break;
				case 1:
					ch ^= 44;
					break;
				case 2:
					ch ^= 119;
					break;
				case 3:
					ch ^= 108;
					break;
				default:
					ch ^= 25;
					break;
				}

				arr[j] = ch;
				j++;
			} while (j < len);

			// Interning makes equal decoded entries share one String instance.
			strArray[i] = new String(arr).intern();
		}

		strings = strArray;
	}

}
