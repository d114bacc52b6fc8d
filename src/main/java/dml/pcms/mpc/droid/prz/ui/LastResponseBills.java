/*
 * Shows one stored command log entry as a list of rows. onCreate opens the database helper, reads
 * the LogInfo passed as an intent extra and, for command 121 with result 10 on the EN or MASKAN
 * bank, splits the response on '~'. createResponseTrans then turns the response into a
 * NameValueList, reads it in groups of four and binds each group as one row to a list layout. The
 * user-info DAO and logInfo must be set before createResponseTrans runs, which is why onCreate
 * fetches the DAO just before building the adapter.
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
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Constants;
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

public class LastResponseBills extends BaseActivity {

	/**
	 * Decoded UI texts and cursor column names, read only by fixed index 0 to 14.
	 */
	private static final String[] TEXTS;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Filled once at class load, so each TEXTS index matches the encoded string at the same
		// index.
		TEXTS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			TEXTS[n] = decode(encoded[n]);
		}
	}

	// XORs each character with a key chosen by its position modulo 5
	private static String decode(String text) {
		// Works on a copy of the characters, so the same call undoes itself: applying decode twice
		// gives back the input.
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 80;
				break;
			}
			chars[n] = (char) (key ^ chars[n]);
		}
		// Interning returns the pooled instance, so equal decoded texts share one object.
		return new String(chars).intern();
	}

	private LogInfo logInfo;
	private Button backButton;
	private ListView listView;
	private TextView titleView6;
	private byte command;
	private byte result;
	private String trackingCode;
	private BankingApp app;
	private DataBaseHelper dbHelper;
	private Dao serialInfoDao;
	private Dao userInfoDao;
	private MatrixCursor cursor;
	private SimpleCursorAdapter adapter;
	private String language;
	/**
	 * Filled only by createResponseTrans, which appends each translated value in NameValueList
	 * order.
	 */
	private List responseValues = new ArrayList();
	private String message = "";
	String formattedText;
	String shortCode;	
	String[] responseParts;

 
	public LastResponseBills() {
		super(R.layout.listviewlogresponse);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The whole body is wrapped so that any failure, such as a missing extra or an empty
			// user table, shows the TEXTS[14] toast instead of ending the activity.
			super.onCreate(savedInstanceState);
			
			try {
				dbHelper = new DataBaseHelper(this);
				serialInfoDao = dbHelper.getSerialInfoDao();				
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
			
			app = (BankingApp) this.getApplication();

			logInfo = (LogInfo) this.getIntent().getExtras()
					.get(Constants._LOGINFO);
			
			// responseParts stays null unless the stored result code is 10.
			if(logInfo.getCommandResponseInfo().Result == 10){
				responseParts = Strings.split(logInfo.Response, '~');
			}
			
			if(logInfo.getCommandResponseInfo().Command == 121){
				if(logInfo.getCommandResponseInfo().Result == 10){
					if(MpcInfo.getBankName() == Enumeration.eBankName.EN || MpcInfo.getBankName() == Enumeration.eBankName.MASKAN){
						if(!logInfo.getCommandRequestInfo().getPatameter(0).equals("")){
							
							if(logInfo.getCommandRequestInfo().getPatameter(0).equals("")){
								shortCode = responseParts[3].substring(0, 5);
							}else{
								String strippedString = responseParts[3].replaceFirst("", responseParts[1]);
								String removeze = strippedString.replaceFirst("", "");
								
								formattedText = removeze;
							}
						}
					}
				}
			}

			// Must be set before createResponseTrans below, which queries this DAO for the
			// language.
			userInfoDao = dbHelper.getUserInfoDao();
			
			listView = (ListView) findViewById(R.id.listview_log_response);
			listView.setVerticalScrollBarEnabled(false);
			// Built before the title and back button are set, so a failure here skips their setup.
			listView.setAdapter(createResponseTrans());

			titleView6 = (TextView) findViewById(R.id.txtCommandName);
			titleView6.setText(logInfo.getCommandName()); 
			trackingCode = logInfo.getTrackingCode();
			result = logInfo.getResult();
			command = logInfo.getCommand();

			backButton = (Button) findViewById(R.id.btnOKTest);
			backButton.setOnClickListener(this.createClickListener());
			
		} catch (Exception e) {
			Toast.makeText(this.getBaseContext(),TEXTS[14],Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		

	}

	private View.OnClickListener createClickListener() {
		return new LastResponseBillsClickListener(this);
	}

	/**
	 * @return the logInfo
	 */
	LogInfo getLogInfo() {
		return logInfo;
	}

	/**
	 * @return the app
	 */
	BankingApp getApp() {
		return app;
	}

	void launchCommandList() {
		this.startCommandList();
	}

	/**
	 * Static forms of the accessors above; they read the same fields of the given activity.
	 */
	static LogInfo getLogInfo(LastResponseBills activity) {
		return activity.logInfo;
	}

	static BankingApp getApp(LastResponseBills activity) {
		return activity.app;
	}

	static void launchCommandList(LastResponseBills activity) {
		activity.startCommandList();
	}

	private void startCommandList() {
		Intent intent = new Intent(this, CommandList.class);
		// If CommandList is already in the task, the activities above it are finished and it is
		// brought to the front.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public SimpleCursorAdapter createResponseTrans() {

		try {
			// Uses the first stored user's language; an empty table throws outside this catch and
			// reaches onCreate's handler.
			language = ((UserInfo) userInfoDao.queryForAll().get(0)).getLanguage();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		CommandResponseTranslator translator = new CommandResponseTranslator(

		logInfo.getCommandResponseInfo(),

		language);

		NameValueList nameValueList = new NameValueList();

		translator.fetchMessage(nameValueList, logInfo.getCommandRequestInfo()

		);
		

		cursor = new MatrixCursor(new String[] { TEXTS[11], TEXTS[2], TEXTS[3], TEXTS[12], TEXTS[13] });
		try{
		// Copies every value as a string, so valueResponse below holds them by the same index.
		for (int i = 0; i < nameValueList.size(); i++) {
			responseValues.add(nameValueList.getNameValue(i).getValue()
					.toString());

		}

		// One row per full group of four entries; for a size of 10, 10 / 4 gives 2 rows and the
		// last two entries are dropped.
		String num[] = new String[nameValueList.size() / 4];
		String name[] = new String[nameValueList.size() / 4];
		String value[] = new String[nameValueList.size() / 4];
		String image[] = new String[nameValueList.size() / 4];

		String valueResponse[] = new String[responseValues.size()];

		responseValues.toArray(valueResponse);
		int i, j, k, l;
		// Each group of four is read at offsets 1 (name), 2 (value) and 3 (image); offset 0 is
		// skipped. For size 8, row 0 uses entries 1, 2, 3 and row 1 uses 5, 6, 7.
		i = k = 1;
		j = 2;
		l = 3;

		for (int h = 0; h < nameValueList.size() / 4; h++) {

			name[h] = nameValueList.getNameValue(i).getName().toString() + TEXTS[1] + nameValueList.getNameValue(i).getValue().toString();
			
			i = i + 4;
		}

		// The value prefix depends on the language; if it matches neither text, value entries stay
		// null.
		if (language.equals(TEXTS[6])) {
			
			for (int h = 0; h < nameValueList.size() / 4; h++) {
				
				value[h] = TEXTS[8] + nameValueList.getNameValue(j).getValue().toString();

				j = j + 4;
			}

		} else if (language.equals(TEXTS[10]))
		{
			for (int h = 0; h < nameValueList.size() / 4; h++) {

				value[h] = TEXTS[5] + nameValueList.getNameValue(j).getValue().toString();

				j = j + 4;
			}
		}
		
		for (int h = 0; h < nameValueList.size() / 4; h++) {

			image[h] = valueResponse[l];

			l = l + 4;
		}

		for (int h = 0; h < nameValueList.size() / 4; ++h) {

			// Row numbers start at 1, so two rows get "1" and "2".
			num[h] = String.valueOf(k);

			k++;
		}

		for (int f = 0; f < nameValueList.size() / 4; f++) {

				// Values are added in the order of the five columns declared above, with the loop
				// index first.
				cursor.newRow().add(f).add(image[f]).
								add(value[f]).
								add(num[f]).
								add(name[f]);

		}

		// Maps four cursor columns to the four TextViews of each row; the first column and the
		// fifth are not bound here.
		adapter = new SimpleCursorAdapter(getBaseContext(),
				R.layout.lastresponsebills,

				cursor,
						new String[] { TEXTS[0], TEXTS[4], TEXTS[7], TEXTS[9] },
						new int[] { R.id.textViewDate, R.id.textViewAmount, R.id.textViewCount, R.id.textViewAction }, 0);
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Stays null if the block above fails before the adapter is created.
		return adapter;
	}
}
