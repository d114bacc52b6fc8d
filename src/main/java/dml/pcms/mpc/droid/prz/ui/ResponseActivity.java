/*
 * Shows the outcome of one logged banking command. onCreate reads a LogInfo from the launching
 * intent, splits its parameters and response, opens the ORMLite DAOs, and fills a list with
 * translated request rows, response rows and a date and time pair. The OK button's
 * ResponseClickListener reaches back into this activity through the static package-level helpers
 * at the end, which expose the log, result code and selected number and run the saved-account and
 * serial lookups and inserts. Other methods check connectivity, download files from addresses held
 * in a static string table, and move a progress dialog from codes sent to a nested ResultReceiver.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.CommandResponseTranslator;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Constants;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eFINANCIALACCOUNTType;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.SerialInfo;
import dml.pcms.mpc.droid.prz.sqlite.TicalAccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import org.bouncycastle.util.Strings;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ResponseActivity extends BaseActivity{

	private Button actionButton;
	private ListView resultList;
	private TextView commandNameView;
	
	/**
	 * Copied from logInfo near the end of onCreate; resultCode is read back by the click listener
	 * through getResultCode.
	 */
	private String trackingCode;
	private byte command,resultCode;
	private String language;
	
	ProgressDialog progressDialog;
	private BankingApp bankingApp;
	
	private LogInfo logInfo;
	private DataBaseHelper dbHelper;
	/**
	 * Filled in onCreate; userInfoDao is assigned only after the serial and account DAOs and must
	 * be set before buildListAdapter runs, since that method queries it.
	 */
	private Dao userInfoDao,serialInfoDao,ticalAccountDao;
	
	
	/**
	 * parameters holds the '#'-separated pieces of the logged parameters; responseParts is set
	 * only when the result is 10 and stays null otherwise.
	 */
	String[] parameters;
	String[] responseParts;
	String pendingText;
	String shortCode;
	
	String displayText;
	
	/**
	 * Written and read by the click listener through setSelectedNumber and getSelectedNumber.
	 */
	private String selectedNumber = "";
	/**
	 * Set in buildListAdapter for MASKAN command 102 and appended to the label of each account or
	 * card saved afterwards.
	 */
	String accountSuffix = "";
	
	/**
	 * Overwritten by createAccountEntry and createCartAccount before each insert, so it holds the
	 * type of the last saved entry.
	 */
	private Enumeration.eFINANCIALACCOUNTType accountType = Enumeration.eFINANCIALACCOUNTType.ACCOUNT;

	/**
	 * Filled once by the static initializer with 37 entries; every method indexes it directly, so
	 * indexes must stay below 37.
	 */
	private static final String[] strings;
	
	

	// XOR-decodes an entry of the string table
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its position modulo 5, so keys repeat every
		// five characters; index 7, for example, uses 7 % 5 = 2 and key 90. XOR undoes itself, so
		// the same routine turns a plain string into its table form.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 62;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Saves number as an ACCOUNT whose label is its last four characters plus accountSuffix;
	 * "1234567890" with suffix "-1" gives "7890-1". A number shorter than four characters throws
	 * StringIndexOutOfBoundsException, which is not caught here, while database failures are only
	 * printed.
	 */
	private void createAccountEntry(String number) {
		try {
			accountType = Enumeration.eFINANCIALACCOUNTType.ACCOUNT;

			TicalAccountInfo accountInfo = new TicalAccountInfo(this, number.substring(number.length() - 4, number.length()) + "" + accountSuffix, number,  accountType);

			ticalAccountDao.create(accountInfo);
			Toast.makeText(this, getString(R.string.TOAST_MSG_SAVING_TICAL_ACCOUNT), Toast.LENGTH_SHORT).show();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as createAccountEntry but stores a CART entry and shows the card toast.
	 */
	private void createCartAccount(String number) {
		try {

			accountType = Enumeration.eFINANCIALACCOUNTType.CART;

			TicalAccountInfo accountInfo = new TicalAccountInfo(this, number.substring(number.length() - 4, number.length()) + "" + accountSuffix, number, accountType);

			ticalAccountDao.create(accountInfo);
			Toast.makeText(this, getString(R.string.TOAST_MSG_SAVING_TICAL_CARD), Toast.LENGTH_SHORT).show();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every saved account and compares trimmed numbers one by one, stopping at the first
	 * match; any exception, such as a null number, leaves the answer false.
	 */
	private boolean accountExists(String number) {
		boolean exists = false;
		try {
			List<TicalAccountInfo> aboutAccount = ticalAccountDao.queryForAll();

			for (int i = 0; i < aboutAccount.size(); i++) {

				if ((aboutAccount.get(i).getAccountNumber(getBaseContext()).trim()).equals(number.trim())) {
					exists = true;
					break;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return exists;
	}

	/**
	 * A database failure is printed and ignored, so callers cannot tell whether the serial was
	 * stored.
	 */
	private void saveSerialInfo(String serial) {
		try {
			SerialInfo serialInfo = new SerialInfo();
			serialInfo.setNumber(serial);
			serialInfoDao.create(serialInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the layout to BaseActivity.
	 */
	public ResponseActivity() {

		super(R.layout.messageactivity);

	}

	/**
	 * Matches rows whose column named by strings[25] equals number; any exception is swallowed, so
	 * a query failure reads the same as "not found".
	 */
	private boolean hasSerialNumber(String number) {
		boolean exist = false;
		try {
			PreparedQuery serialQuery = serialInfoDao.queryBuilder().where().eq(strings[25], number).prepare();
			List list = serialInfoDao.query(serialQuery);
			if (list.size() != 0) {
				exist = true;
			}
		} catch (Exception e) {
		} 
		return exist;
	}

	/**
	 * Rows come in a fixed order: request name/value pairs, response pairs, then the date and time
	 * pair. The language comes from the first UserInfo row, so an empty user table throws
	 * IndexOutOfBoundsException, which passes out of this method; only SQLException is caught, and
	 * then null is returned as the adapter.
	 */
	private ListAdapter buildListAdapter() throws Exception {

		ArrayList<ListItemInfo> infoList = new ArrayList<ListItemInfo>();

		try {
			List<UserInfo> userInfo = userInfoDao.queryForAll();

			language = userInfo.get(0).getLanguage();

			CommandRequestTranslator requestTranslator = new CommandRequestTranslator(logInfo.getCommandRequestInfo(), language);

			CommandResponseTranslator responseTranslator = new CommandResponseTranslator(logInfo.getCommandResponseInfo(), language);

			NameValueList requestNVList = new NameValueList();

			requestTranslator.fetchMessages(requestNVList);

			NameValueList responseNVList = new NameValueList();
			responseTranslator.fetchMessage(responseNVList, logInfo.getCommandRequestInfo());

			for (int j = 0; j < requestNVList.size(); j++)
				infoList.add(new ListItemInfo(requestNVList.getNameValue(j).getName(), requestNVList.getNameValue(j).getValue()));
			// Takes the third request row, so this case needs at least three request rows.
			if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) && (logInfo.getCommandResponseInfo().Command == 102)) {
				accountSuffix = requestNVList.getNameValue(2).getValue();
			}

			for (int i = 0; i < responseNVList.size(); i++)
				infoList.add(new ListItemInfo(responseNVList.getNameValue(i).getName(), responseNVList.getNameValue(i).getValue()));

			String date = "";
			String time = "";

			// With a blank response timestamp the current date and time are computed, but no date
			// or time rows are added, because the adding happens only in the else branch.
			if (logInfo.getCommandResponseInfo().ResponseDateTime.trim().equals("")) {
				date = DateHelper.getCurrentShamsiDate();
				time = DateHelper.getCurrentTime();
			} else {
				try {
					// For MASKAN, EN and POSTBANK with major version 5 or above, the stamp is
					// split without conversion; all other cases go through getDate and getTime. A
					// parse failure in either path falls back to the current date and time.
					if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN || MpcInfo.getBankName() == Enumeration.eBankName.EN || MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK) && MpcInfo.getVersionMajor() >= 5) {
						date = DateHelper.getDateWithoutConvert(logInfo.getCommandResponseInfo().ResponseDateTime);
						time = DateHelper.getTimeWithoutConvert(logInfo.getCommandResponseInfo().ResponseDateTime);
					} else {
						date = DateHelper.getDate(logInfo.getCommandResponseInfo().ResponseDateTime);
						time = DateHelper.getTime(logInfo.getCommandResponseInfo().ResponseDateTime);
					}
				} catch (Exception e) {
					// fall back to the current date and time
					date = DateHelper.getCurrentShamsiDate();
					time = DateHelper.getCurrentTime();
				}

				// These five command codes label the pair as report date and time; every other
				// command uses the plain date and time labels.
				if (logInfo.getCommandResponseInfo().Command == 0x68 || logInfo.getCommandResponseInfo().Command == 0x58 || logInfo.getCommandResponseInfo().Command == 0x57 || logInfo.getCommandResponseInfo().Command == 0x63 || logInfo.getCommandResponseInfo().Command == 0x61) {
					infoList.add(new ListItemInfo(getString(R.string.REPORTDATE), date));
					infoList.add(new ListItemInfo(getString(R.string.REPORTTIME), time));
				} else {
					infoList.add(new ListItemInfo(getString(R.string.DATE), date));
					infoList.add(new ListItemInfo(getString(R.string.TIME), time));
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		// The row layout depends on the language read above; each row is shown through the txtName
		// view.
		return new MobileListAdapter(this, getMessageLayout(language), R.id.txtName, infoList);
	}

	private void openCommandList() {
		Intent intent = new Intent(this, CommandList.class);
		// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so a running CommandList is brought forward
		// and the activities above it are closed.
		intent.addFlags(67108864);
		startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 8344 is handled: RESULT_OK shows strings[5], RESULT_CANCELED shows
		// strings[4], and any other result shows nothing.
		if (requestCode == 8344) {
			if (resultCode == RESULT_OK)
			{
				String s = data.getStringExtra(strings[6]);
				Toast.makeText(this, strings[5], Toast.LENGTH_LONG).show();
			}
			else{
			 if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, strings[4], Toast.LENGTH_LONG).show(); 
				}
			}
		}
	}

	@Override
	protected boolean isNetworkAvailable(Context context) {
		// Returns true whenever an active network record exists, without checking whether it is
		// connected.
		ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService(strings[36]);
		NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
		return networkinfo != null;
	}

	@Override
	public void onBackPressed() {
		try {
			// Commands 9 and 100 stop the application timeout before leaving the screen.
			if (logInfo.getCommandResponseInfo().Command == 9 || logInfo.getCommandResponseInfo().Command == 100)
				bankingApp.stopTimeout();
			super.onBackPressed();
		} catch (SecurityException e) {
			throw e;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		try {
			
			// Every step below sits inside one catch-all, so any failure ends onCreate silently
			// with only the steps before it done.
			super.onCreate(savedInstanceState);
			
			try {
				dbHelper = new DataBaseHelper(this);
				serialInfoDao = dbHelper.getSerialInfoDao();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			dbHelper = new DataBaseHelper(this);
			

			try {
				ticalAccountDao = dbHelper.getTicalAccountInfo();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			bankingApp = (BankingApp) getApplication();

			// A missing extras bundle throws here and is swallowed by the outer catch.
			logInfo = (LogInfo) getIntent().getExtras().get(Constants._LOGINFO);

			parameters = Strings.split(logInfo.getParameters(), '#');

			// Result 10 marks a response whose text is split on '~'.
			if (logInfo.getCommandResponseInfo().Result == 10) {
				responseParts = Strings.split(logInfo.Response, '~');
			}
			
			// Applies to command 0x79 with result 10 for EN or MASKAN when the first request
			// parameter is filled in; it reads responseParts[1] and [3], so such a response needs
			// at least four parts.
			if (logInfo.getCommandResponseInfo().Command == 0x79 && logInfo.getCommandResponseInfo().Result == 10 && (MpcInfo.getBankName() == Enumeration.eBankName.EN || MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) && !logInfo.getCommandRequestInfo().getPatameter(0).equals("")) {

				if (logInfo.getCommandRequestInfo().getPatameter(0).equals("")) {
					shortCode = responseParts[3].substring(0, 5);
				} else {
					displayText = responseParts[3].replaceFirst("", responseParts[1]);
					displayText = displayText.replaceFirst("", "");

				}
			}
			
			
			// Must be set before buildListAdapter on the next lines, which queries it.
			userInfoDao = dbHelper.getUserInfoDao();

			resultList = (ListView) findViewById(R.id.messageList);

			resultList.setAdapter(buildListAdapter());

			commandNameView = (TextView) findViewById(R.id.txtCommandName);

			commandNameView.setText(logInfo.getCommandName());

			trackingCode = logInfo.getTrackingCode();

			resultCode = logInfo.getResult();

			command = logInfo.getCommand();

			actionButton = (Button) findViewById(R.id.btnOK);

			// Built last, after logInfo, resultCode and the DAOs are set, because the listener
			// reads them through the static helpers.
			actionButton.setOnClickListener(createClickListener());
		} catch (Exception e) {
			return;
		}
		return;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item 1 opens settings and item 2 goes home; home has order 0, so it is listed first.
		menu.add(1, 1, 1, R.string.TITLE_SETTING).setIcon(R.drawable.settings);
		menu.add(1, 2, 0, R.string.TITLE_HOME).setIcon(R.drawable.arm);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		try {
			switch (menuitem.getItemId()) {
			case 1:
				startActivity(new Intent(this, ConfigurationsList.class));
				return true;

			case 2:
				Intent intent = new Intent(this, CommandList.class);
				// 0x4000000 is the same clear-top flag used in openCommandList.
				intent.addFlags(0x4000000);
				startActivity(intent);
				return true;
			}
			return super.onOptionsItemSelected(menuitem);
		} catch (SecurityException e) {
			throw e;
		}
	}

	@Override
	protected void onResume() {
		// Each return to this screen restarts the shared application timeout.
		super.onResume();
		((BankingApp) getApplication()).resetTimeout();
	}

	/**
	 * Copies the resource at strings[34] in 1 KB chunks into the download cache directory, naming
	 * the file after the last segment of the URL path. The loop stops when read returns 0 or -1.
	 * Malformed URLs, I/O errors and security errors each show their own toast and log entry.
	 */
	protected void startDownload() {

		URL url;
		byte[] buffer;
		
		try {
			url = new URL(strings[34]);
			DataInputStream dis = new DataInputStream(url.openStream());
			 buffer = new byte[1024];
			String path = Environment.getDownloadCacheDirectory().getAbsolutePath();
			FileOutputStream fOut = new FileOutputStream(new File(path, new File(url.getPath()).getName()));
			int b = 0;
			while ((b = dis.read(buffer)) > 0) {
				fOut.write(buffer, 0, b);
			}
		} catch (MalformedURLException e) {
			Toast.makeText(this,  strings[27], Toast.LENGTH_LONG).show();
			Log.e(strings[28], strings[35], e);
			return;
		} catch (IOException e) {
			Toast.makeText(this, strings[26], Toast.LENGTH_LONG).show();
			Log.e(strings[32], strings[31], e);
			return;
		} catch (SecurityException e) {
			Toast.makeText(this,  strings[33], Toast.LENGTH_LONG).show();
			Log.e(strings[29], strings[30], e);
		}

	}


	protected boolean isGPRSAvailable(Context context) {
		// getNetworkInfo(1) is the Wi-Fi network and getNetworkInfo(0) the mobile one; Wi-Fi is
		// tried first and the first one available returns true with its own toast.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(strings[0]);
		NetworkInfo wifi = cm.getNetworkInfo(1);
		NetworkInfo mm = cm.getNetworkInfo(0);
		try {
			if (wifi != null && wifi.isAvailable()) {
				Toast.makeText(this, strings[2], Toast.LENGTH_LONG).show();
				return true;
			}
		} catch (SecurityException e) {
			throw e;
		}
		try {
			if (mm != null && mm.isAvailable()) {
				Toast.makeText(this, strings[3], Toast.LENGTH_LONG).show();
				return true;
			}
		} catch (SecurityException e) {
			throw e;
		}
		// Reached only when neither network is available.
		Toast.makeText(this, strings[1], Toast.LENGTH_LONG).show();
		return false;

	}

	/**
	 * Streams the response from the address in strings[13] into file strings[15] in a folder under
	 * external storage, creating the folders first, then starts an activity with action strings[9]
	 * on the file built from strings[11] and strings[8] with type strings[12]. Any I/O failure
	 * shows strings[10] instead.
	 */
	public void UpdatefromFTP() {
      
		try {
		    String direcory = strings[13];
			String user = strings[14];
            URL url = new URL(direcory);
            URLConnection connect = null;
    
            connect = url.openConnection();
      
    
            String path = Environment.getExternalStorageDirectory() +strings[7];
    
            File file = new File(path);
    
            file.mkdirs();
    
            File outputFile = new File(file, strings[15]);
      
            FileOutputStream fos = new FileOutputStream(outputFile);
      
            InputStream is = connect.getInputStream();
    
            byte[] buffer = new byte[1024];
                
            int len1 = 0;
    
            while ((len1 = is.read(buffer)) != -1) {
    
                fos.write(buffer, 0, len1);
    
            }
    
            fos.close();
    
            is.close();

            Intent intent = new Intent(strings[9]);
    
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() +strings[11] +strings[8])), strings[12]);
    
            intent.setFlags(0x4000000);
    
            intent.setFlags(0x10000000);
    
            startActivity(intent);
          
        } catch (IOException e) {
             Toast.makeText(getBaseContext(), strings[10], Toast.LENGTH_LONG).show();  
        }
      
    }


	private View.OnClickListener createClickListener() {
		return new ResponseClickListener(this);
	}
	
	/**
	 * Same flow as UpdatefromFTP but over HttpURLConnection with method strings[19]: saves to
	 * strings[21] in folder strings[18], then starts action strings[22] on the file from
	 * strings[16] and strings[24] with type strings[20]. I/O failure shows strings[23].
	 */
	public void Update(){
		  try 
		  {   
			  URL url = new URL(strings[17]); 
			  HttpURLConnection c = (HttpURLConnection) url.openConnection();
			  c.setRequestMethod(strings[19]);
			  c.setDoOutput(true);
			  c.connect();
			  String Path = Environment.getExternalStorageDirectory() + strings[18];
			  File mPath = new File(Path);
			  mPath.mkdirs();
			  File myFile= new File(mPath, strings[21]);
			  FileOutputStream fos = new FileOutputStream(myFile);
			  InputStream is = c.getInputStream();
			  byte[] buffer = new byte[1024];
			  int len1 = 0;
			   while ((len1 = is.read(buffer)) != -1) 
			   {    
				    fos.write(buffer, 0, len1); 
				    
			   }
			    fos.close();
              is.close();
              Intent installIntent = new Intent(strings[22]);
              installIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + strings[16] + strings[24])), strings[20]);
              installIntent.setFlags(0x4000000);
              installIntent.setFlags(0x10000000); 
   			  startActivity(installIntent); 
			  
			   }
		  catch (IOException e) 
			   {
			    Toast.makeText(getBaseContext(),  strings[23], Toast.LENGTH_LONG).show();
			   }
			  
	}
	
	/**
	 * These static package-level helpers let the click listener, which holds only the activity,
	 * read and change its private state and run its private database and navigation methods.
	 */
	static LogInfo getLogInfo(ResponseActivity activity) {
		return activity.logInfo;
	}

	static BankingApp getBankingApp(ResponseActivity activity) {
		return activity.bankingApp;
	}

	static byte getResultCode(ResponseActivity activity) {
		return activity.resultCode;
	}

	static String getSelectedNumber(ResponseActivity activity) {
		return activity.selectedNumber;
	}

	static void setSelectedNumber(ResponseActivity activity, String number) {
		activity.selectedNumber = number;
	}

	static boolean checkSerialNumber(ResponseActivity activity, String number) {
		return activity.hasSerialNumber(number);
	}

	static void saveSerial(ResponseActivity activity, String serial) {
		activity.saveSerialInfo(serial);
	}

	static boolean checkAccountNumber(ResponseActivity activity, String number) {
		return activity.accountExists(number);
	}

	static void createAccountEntryFor(ResponseActivity activity, String number) {
		activity.createAccountEntry(number);
	}

	static void createCartAccountFor(ResponseActivity activity, String number) {
		activity.createCartAccount(number);
	}

	static void openCommandListFor(ResponseActivity activity) {
		activity.openCommandList();
	}

	/**
	 * openPage and openScreen both go to navigateTo with the same argument.
	 */
	static void openPage(ResponseActivity activity, String screenName) {
		activity.navigateTo(screenName);
	}

	static void openScreen(ResponseActivity activity, String screenName) {
		activity.navigateTo(screenName);
	}

	/**
	 * Drives progressDialog from progress values sent back to it; the null handler makes
	 * onReceiveResult run on whichever thread sends the result.
	 */
	class DownloadReceiver extends ResultReceiver {

		ResponseActivity activity = ResponseActivity.this;

		private final String progressKey;
		// XOR-decodes the key of the progress value in the result bundle
		{
			// Each character is XORed with a key picked by its position modulo 5 (115, 61, 36, 26
			// and 105 for positions 0 to 4), and the interned result becomes the bundle key for
			// the progress value.
			String s = "";
			String resultCode = "";
			char chars[] = s.toCharArray();
			int len = chars.length;
			for (int i = 0; i < len; i++) {
				switch (i % 5) {
				case 3:
					resultCode += (char) (chars[i] ^ 26);
					break;
				case 0:
					resultCode += (char) (chars[i] ^ 115);
					break;
				case 2:
					resultCode += (char) (chars[i] ^ 36);
					break;
				case 1:
					resultCode += (char) (chars[i] ^ 61);
					break;
				default:
					resultCode += (char) (chars[i] ^ 105);
					break;
				}
			}
			progressKey = resultCode.intern();
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {

			super.onReceiveResult(resultCode, resultData);

			// Only code 8344 is handled; a progress value of exactly 100 also dismisses the
			// dialog.
			if (resultCode == 8344) {

				int progress = resultData.getInt(progressKey);
				
				activity.progressDialog.setProgress(progress);
				
				if (progress == 100) {
					activity.progressDialog.dismiss();
				}
			}

		}

		protected DownloadReceiver() {
			super((Handler) null);
		}
	}

	static {
		// Runs once when the class loads, before any instance exists, decoding the entries in
		// order so that strings[i] is decode(encoded[i]).
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", ""
		};
		String arr[] = new String[37];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = decode(encoded[i]);
		}
		strings = arr;
	}
}
