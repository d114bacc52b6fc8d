/*
 * Shows a payment summary for the current request and asks for a password before moving on.
 * onCreate reads the request parameters: index 2 fills the amount view and index 0, with spaces
 * removed, becomes the tracking key. It also fills the list from the stored log entry whose
 * tracking-code column matches the request. Pressing pay opens a dialog showing buildPaymentText
 * and a password field; OK stores the typed password on the request and navigates on, but only if
 * encrypting it with the active bank's Triple DES key gave a non-empty result. The options menu
 * opens the configurations or history screens.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.CommandResponseTranslator;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends BaseActivity {
	//////////////////////////////////////////
	private ListView itemListView;
	private TextView amountView;
	private TextView headerView;
	private Button payButton;
	////////////////////////////////////////
	private String trackingKey;
	////////////////////////////////////////
	private static final String trackingCodeColumn = decode("");
	////////////////////////////////////////
	// Reverses the XOR obfuscation of a stored string
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its position modulo 5, so running the same
		// transform twice gives back the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 43;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}
	////////////////////////////////////////
	public PaymentActivity() {
		super(R.layout.activity_payment_view);
	}
	/**
	 * These static accessors let code outside the instance reach the private amount view, summary
	 * text and navigation.
	 */
	static TextView getAmountView(PaymentActivity activity) {
		return activity.amountView;
	}

	static String getPaymentText(PaymentActivity activity) {
		return activity.buildPaymentText();
	}

	static void openPaymentScreen(PaymentActivity activity, String screenName) {
		activity.navigateTo(screenName);
	}
	////////////////////////////////////////
	private OnClickListener createClickListener() {
		class PaymentClickListener implements OnClickListener {

			@Override
			public void onClick(View v) {
				
				 // The dialog layout is inflated with no parent because
				 // AlertDialog.Builder.setView attaches it.
				 final LayoutInflater factory = 
				    LayoutInflater.from(PaymentActivity.this);

				 final View textEntryView = factory.inflate(R.layout.confirm_payment_dialog, null);
				 
				TextView tn = (TextView) textEntryView.findViewById(R.id.trackingNumberView);
				// The tracking-number view shows the whole summary, not only the tracking key.
				tn.setText(buildPaymentText());
				
				final AlertDialog.Builder alert = new AlertDialog.Builder(PaymentActivity.this);
				alert.setTitle(getString(R.string.Msg_9));
				alert.setView(textEntryView);
				
				class OkListener implements android.content.DialogInterface.OnClickListener
				{
					
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// The field is looked up in the inflated dialog view, not in the activity
						// layout, because it lives only in the dialog.
						EditText passwordInput = (EditText) textEntryView.findViewById(R.id.passwordInputView);
						
						String passWordText = "";
						// Any failure while encrypting leaves passWordText empty, which sends
						// control to the toast branch.
						try {
							passWordText = Helper.encodeToBase64(Helper.EncryptMessage(true, passwordInput.getText().toString(), BankSingleton.getActiveBank().getTripleDesKey(getBaseContext())));
						} catch (Exception e) {
							// an empty result is reported below
						}
						

						if(passWordText.length() > 0) {
							// The encrypted value is used only to decide whether to proceed; the
							// request receives the text exactly as typed.
							getRequestInfo().Password = passwordInput.getText().toString();
							// This calls the listener's own one-argument openPaymentScreen, which
							// passes the message string to navigateTo.
							openPaymentScreen(getString(R.string.Msg_10)); 
						}
						else 
							Toast.makeText(PaymentActivity.this, getString(R.string.Msg_12), Toast.LENGTH_SHORT).show();;
							
							
					}
					
				}
				
				// Cancel does nothing more, so the dialog simply closes and the user stays on this
				// screen.
				class CancelListener implements android.content.DialogInterface.OnClickListener
				{

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// nothing to do
						
					}
					
				}

				alert.setPositiveButton(R.string.Ok, new OkListener());
				
				alert.setNegativeButton(R.string.Cancel, new CancelListener());
				alert.show();
				
			}

			private void openPaymentScreen(String message) {
				navigateTo(message);				
			}
			
		}
		
		return new PaymentClickListener();
	}
	
	////////////////////////////////////////
	private String buildPaymentText() {
		
		// The summary joins the tracking key (set in onCreate), the amount view text and, outside
		// card mode, request parameter 1, in that order.
		String trackingNumberLabel = "" + trackingKey;	
		
		String payedAmountText = trackingNumberLabel + "" + amountView.getText().toString();	
		
		String sourceCardNumberText = payedAmountText + (getRequestInfo().isCardMode() ? ""
				: ("" + getRequestInfo()
						.getParameters()[1]));
		
		return sourceCardNumberText;
		
	}
	
	////////////////////////////////////////
	private ListAdapter buildMessageAdapter()
	{ 
		// The adapter stays null if any step below throws, and onCreate then sets a null adapter,
		// leaving the list empty.
		MobileListAdapter adapter = null;
		
		try {

			DataBaseHelper databaseHelper = new DataBaseHelper(this);
			Dao<UserInfo, Integer> userInfoDao = databaseHelper.getUserInfoDao();
			Dao<LogInfo, Integer> reqeustInfoDao = databaseHelper.getLogInfoDao();
			
			//////////////////////////////////////////////////////
			
			LogInfo rinfo =  reqeustInfoDao.queryForFirst(reqeustInfoDao.queryBuilder().where().eq(trackingCodeColumn, getRequestInfo().TrackingCode).prepare());
			
			//////////////////////////////////////////////////////
			
			List<ListItemInfo> dataList = new ArrayList<ListItemInfo>();
			
			// The language comes from the first UserInfo row; an empty table throws, which is
			// caught below.
			String language = userInfoDao.queryForAll().get(0).getLanguage();
			
			// rinfo is null when no log row matches the tracking code, and the
			// NullPointerException here is caught below.
			CommandRequestTranslator translatorRequest = new CommandRequestTranslator(rinfo.getCommandRequestInfo(), language);
			
			CommandResponseTranslator translatorResponse = new CommandResponseTranslator(rinfo.getCommandResponseInfo(), language);
			
			NameValueList requestParametersMessages = new NameValueList();
			
			translatorRequest.fetchMessages(requestParametersMessages);
			
			NameValueList responseParameters = new NameValueList();
			
			// Unlike the request translator, the response translator also receives the request
			// info.
			translatorResponse.fetchMessage(responseParameters, rinfo.getCommandRequestInfo());
			
			// Request entries are added before response entries, so the list shows them in that
			// order.
			for (int index = 0; index < requestParametersMessages.size(); index++) {
				
				dataList.add(new ListItemInfo( requestParametersMessages.getNameValue(index).getName() ,requestParametersMessages.getNameValue(index).getValue()));
			}
			
			for (int index = 0; index < responseParameters.size(); index++) {
				
				dataList.add(new ListItemInfo( responseParameters.getNameValue(index).getName() ,responseParameters.getNameValue(index).getValue()));
			}
			
			// The row layout depends on the user's language.
			adapter = new MobileListAdapter(this, getMessageLayout(language), R.id.label, dataList);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
			
		return adapter;
	}
	////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitletypeFace();
		
		itemListView = (ListView)findViewById(R.id.itemListView);
		
		payButton = (Button)findViewById(R.id.payButton);
		
		payButton.setOnClickListener(createClickListener());
		
		headerView = (TextView)findViewById(R.id.headerView);
		
		amountView = (TextView)findViewById(R.id.amountView);
		
		if(MpcInfo.getBankName().equals(eBankName.AGRI))
		{
			headerView.setText(getString(R.string.Msg_89));
		}
		
		// The soft keyboard stays hidden while the screen opens, since the screen itself takes no
		// text input.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		

		// This assumes the request carries at least three parameters; index 2 is shown as the
		// amount.
		amountView.setText(getRequestInfo().getParameters()[2]);

		ListAdapter adapter = buildMessageAdapter();
		
		itemListView.setAdapter(adapter);
		
		// The tracking key is set after the list is built but before any click can run
		// buildPaymentText.
		trackingKey = Helper.replace(getRequestInfo().getParameters()[0], " ", "");
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		
		// Both items sit in group 1 with IDs 1 and 2; onOptionsItemSelected switches on those IDs.
		menu.add(1, 1, 
				1, R.string.Configurations)
				.setIcon(R.drawable.ic_config);
		
		// Order 0 places History before Configurations, which has order 1.
		menu.add(1, 2, 
				0, R.string.History)
				.setIcon(R.drawable.ic_history);
		

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this,
					ConfigurationsList.class));
			break;
		case 2:
			Intent intent =new Intent(this,
					CommandList.class);
			// CLEAR_TOP closes any activities above an existing CommandList instead of stacking a
			// new copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(intent);
			break;
		default:
			// Unknown IDs go to the base class, and its result is returned as is.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
