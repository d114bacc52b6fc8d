package dml.pcms.mpc.droid.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import dml.pcms.mpc.droid.acc.CheckPermission;
import dml.pcms.mpc.droid.acc.PermissionException;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.CommandResponseInfo;
import dml.pcms.mpc.droid.prz.CommandResponseTranslator;
import dml.pcms.mpc.droid.prz.IReceivedMessageHandler;
import dml.pcms.mpc.droid.prz.MagfaEmulatorService;
import dml.pcms.mpc.droid.prz.RequestTracker;
import dml.pcms.mpc.droid.prz.Sender;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.base.RequestInfoContainer;
import dml.pcms.mpc.droid.prz.common.AESRSAEncryptor;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eEncrypotionMethod;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.common.ResourceManager;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.AccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.sqlite.LogBc;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.SmsCenterPhoneInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import dml.pcms.mpc.droid.prz.ui.AboutActivity;
import dml.pcms.mpc.droid.prz.ui.AccountActivity;
import dml.pcms.mpc.droid.prz.ui.AccountList;
import dml.pcms.mpc.droid.prz.ui.BankNumberActivity;
import dml.pcms.mpc.droid.prz.ui.BarCodeBillPaymentActivity;
import dml.pcms.mpc.droid.prz.ui.BillPaymentActivity;
import dml.pcms.mpc.droid.prz.ui.CardActivity;
import dml.pcms.mpc.droid.prz.ui.CardList;
import dml.pcms.mpc.droid.prz.ui.ChangeFontSizeActivity;
import dml.pcms.mpc.droid.prz.ui.ChangeLanguageActivity;
import dml.pcms.mpc.droid.prz.ui.ChangePasswordActivity;
import dml.pcms.mpc.droid.prz.ui.ChequeIssueRequest;
import dml.pcms.mpc.droid.prz.ui.ChequeSerial;
import dml.pcms.mpc.droid.prz.ui.ChequeServicesList;
import dml.pcms.mpc.droid.prz.ui.ChooseBillPaymentType;
import dml.pcms.mpc.droid.prz.ui.ChooseLog;
import dml.pcms.mpc.droid.prz.ui.ChoosePaymentType;
import dml.pcms.mpc.droid.prz.ui.ChooseSMSSendType;
import dml.pcms.mpc.droid.prz.ui.CommandList;
import dml.pcms.mpc.droid.prz.ui.ConfigurationsList;
import dml.pcms.mpc.droid.prz.ui.ConfirmSendActivity;
import dml.pcms.mpc.droid.prz.ui.ConfirmTransferActivity;
import dml.pcms.mpc.droid.prz.ui.DirectTopUp;
import dml.pcms.mpc.droid.prz.ui.ENHelpActivity;
import dml.pcms.mpc.droid.prz.ui.EmailActivity;
import dml.pcms.mpc.droid.prz.ui.EmailList;
import dml.pcms.mpc.droid.prz.ui.EvoucherActivity;
import dml.pcms.mpc.droid.prz.ui.EvoucherLogsList;
import dml.pcms.mpc.droid.prz.ui.EvoucherRFIDActivity;
import dml.pcms.mpc.droid.prz.ui.FaxActivity;
import dml.pcms.mpc.droid.prz.ui.FaxList;
import dml.pcms.mpc.droid.prz.ui.FirstLoginActivity;
import dml.pcms.mpc.droid.prz.ui.GetMobileNumberActivity;
import dml.pcms.mpc.droid.prz.ui.GetNationalCodeInSMSTypeActivity;
import dml.pcms.mpc.droid.prz.ui.HelpActivity;
import dml.pcms.mpc.droid.prz.ui.HelpList;
import dml.pcms.mpc.droid.prz.ui.HelpListDetail;
import dml.pcms.mpc.droid.prz.ui.HistoryActivity;
import dml.pcms.mpc.droid.prz.ui.InstallmentAccountNumberActivity;
import dml.pcms.mpc.droid.prz.ui.KeyWaitSplash;
import dml.pcms.mpc.droid.prz.ui.LanguageSelectionActivity;
import dml.pcms.mpc.droid.prz.ui.LastThreeEvoucherCharge;
import dml.pcms.mpc.droid.prz.ui.LastTransactionsServicesList;
import dml.pcms.mpc.droid.prz.ui.LogActivity;
import dml.pcms.mpc.droid.prz.ui.LoginActivity;
import dml.pcms.mpc.droid.prz.ui.LogsList;
import dml.pcms.mpc.droid.prz.ui.MainHelpList;
import dml.pcms.mpc.droid.prz.ui.MerchantActivity;
import dml.pcms.mpc.droid.prz.ui.MerchantList;
import dml.pcms.mpc.droid.prz.ui.OtherServicesActivity;
import dml.pcms.mpc.droid.prz.ui.PaiaInquryActivity;
import dml.pcms.mpc.droid.prz.ui.PasswordActivity;
import dml.pcms.mpc.droid.prz.ui.PaymentActivity;
import dml.pcms.mpc.droid.prz.ui.PaymentCardActivity;
import dml.pcms.mpc.droid.prz.ui.PaymentsCardsList;
import dml.pcms.mpc.droid.prz.ui.ProgramChangePassword;
import dml.pcms.mpc.droid.prz.ui.PurchaseActivity;
import dml.pcms.mpc.droid.prz.ui.RFIDSerialList;
import dml.pcms.mpc.droid.prz.ui.ResponseActivity;
import dml.pcms.mpc.droid.prz.ui.SecurityPointsActivity;
import dml.pcms.mpc.droid.prz.ui.SendTransactionToFax;
import dml.pcms.mpc.droid.prz.ui.ServicesList;
import dml.pcms.mpc.droid.prz.ui.SmsGprsTypeSendForm;
import dml.pcms.mpc.droid.prz.ui.SplashActivity;
import dml.pcms.mpc.droid.prz.ui.SwitchExitActivity;
import dml.pcms.mpc.droid.prz.ui.TicalAccountActivity;
import dml.pcms.mpc.droid.prz.ui.TicalAccountList;
import dml.pcms.mpc.droid.prz.ui.TopUpActivity;
import dml.pcms.mpc.droid.prz.ui.TransferMoneyActivity;
import dml.pcms.mpc.droid.prz.ui.TransferMoneyCardActivity;
import dml.pcms.mpc.droid.prz.ui.TransferSatnaActivity;
import dml.pcms.mpc.droid.prz.ui.UpdateCardAndAccActivate;
import dml.pcms.mpc.droid.prz.ui.ValidateAccountForm;
import dml.pcms.mpc.droid.prz.ui.ValidateAlertForm;
import dml.pcms.mpc.droid.prz.ui.chooseSendTypeMenu;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.UpdateCardAndAccountActivity;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Serves both as the navigator that activities call and as the reply handler; sendWebRequest hands
 * this same instance to MagfaEmulatorService as its IReceivedMessageHandler.
 */
public class Navigator implements INavigator, IReceivedMessageHandler
{
	/**
	 * Static, so it is shared by every Navigator; each Context constructor, NavigateConst and
	 * sendCommandAndSwitch overwrite it, and the last context given is the one used by log,
	 * fetchRequestResponse, getNumberEncrypted and sendRequest.
	 */
	protected static Context con ;
	/**
	 * When true, each reply that fetchRequestResponse matches to a logged request bumps
	 * BaseActivity.stateCounter; sendWebRequest may flip it after a send.
	 */
	public static boolean resultToggle;
	/**
	 * Holds the 182 strings built by the static block; intent keys, column names, resource keys
	 * and form indexes are all read by position, so the entries must keep their order.
	 */
	private static final String[] stringTable;
	protected DataBaseHelper helper;
	protected Dao userInfo;
	protected String language;
	/**
	 * The request currently carried forward; processMsg sets it through setRequestInfo for several
	 * commands, and getRequestInfo returns it.
	 */
	protected CommandRequestInfo commandRequestInfo = null;
	/**
	 * Kept between calls: when a String navigateTo finds no matching branch, the class chosen by
	 * the previous call (PasswordActivity at first) is launched again.
	 */
	Class targetActivity = PasswordActivity.class;
	/**
	 * Every request copy that sendCommand sends is added here; NavigateConst replaces it with an
	 * empty tracker.
	 */
	protected RequestTracker requestTracker = new RequestTracker();
	/**
	 * Set by processMsg for commands 106, 9, 111 and 122; starts as ResponseActivity.
	 */
	Class pendingActivity = ResponseActivity.class;
	Intent launchIntent = null;
	/**
	 * Cleared at the start of each processMsg, extended with the message of any exception caught
	 * there, and returned.
	 */
	String errorMessage = "";
	/**
	 * Built only on the EN bank path of ShowWaitMessage.
	 */
	AlertDialog.Builder waitDialogBuilder;
	
	static 
	{ 
	// Holds 13 rows of 14 entries, 182 in all, which must match the size of table below; one more
	// entry would overflow table inside the loop.
	String[] encoded = {
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", ""
	};
	// Sized to match encoded; every index used by the class must lie below 182.
	String[] table = new String[182];
	
	// Each entry is unmasked with a repeating five-value XOR key.
	for (int index = 0; index < encoded.length; index++)
	{
		// Each entry is worked on as its own char array and rewritten in place before it becomes a
		// String.
		char[] encodedA = encoded[index].toCharArray();
		for (int j = 0; j < encodedA.length; j++)
		{
			byte keyA;
			// The key depends only on the character position modulo 5, so positions 0, 5 and 10
			// share the first key; position 7, for example, gives 7 % 5 = 2 and uses 0x1a.
			switch(j % 5)
			{
				case 0:
					keyA = 0x30;
					break;
				case 1:
					keyA = 0x77;
					break;
				case 2: 
					keyA = 0x1a;
					break;
				case 3: 
					keyA = 0x63;
					break;
				default:
					keyA = 0x41;
			}
			 // XOR with the same key twice gives the starting character back, so the same loop
			 // both masks and unmasks.
			 char c2 = (char)(encodedA[j] ^ keyA);
			 encodedA[j] = c2;
		}
		// Interning makes equal entries share one String instance.
		table[index] = new String(encodedA).intern();
	}
	
	// The final field is assigned only once the whole table has been built.
	stringTable = table;	
	}

	/**
	 * Sets only the language; helper, userInfo and con stay unset until NavigateConst or
	 * sendCommandAndSwitch provides a context.
	 */
	public Navigator()
	{
		super();
		language = stringTable[177];
	}

	/**
	 * Reads the language from the first stored user and falls back to the device locale when no
	 * user can be read.
	 */
	public Navigator(Context con)
	{
		super();	
		language = stringTable[175];
		helper = new DataBaseHelper(con);
		this.con= con;
		try
		{
			userInfo = helper.getUserInfoDao();
			// get(0) throws IndexOutOfBoundsException when the user table is empty; this is caught
			// below, as is a failed query.
			language = ((UserInfo) userInfo.queryForAll().get(0)).getLanguage();
			
		} catch (SQLException | IndexOutOfBoundsException ex1)
		{
			// The locale's display language is compared with two table entries; when neither
			// matches, language keeps the value set before the try.
			Configuration c = con.getResources().getConfiguration();
			if (c.locale.getDisplayLanguage().equals(stringTable[176]))
			{
				language = stringTable[174];
			}else if (c.locale.getDisplayLanguage().equals(stringTable[173]))
			{
				language = stringTable[172];
			}
		}
	}
	/**
	 * Builds and starts the intent for the String form of navigateTo. A source that implements
	 * RequestInfoContainer passes its request under key 31. The params extras are added after
	 * that, so a param with the same key replaces it. When isForward is true, the source's class
	 * is recorded under key 32.
	 */
	protected void IntentNavigationSetting (Activity lastActivity
			, Class nextClass, Bundle params, boolean isForward, int flags, boolean sendCommandStatus)
	{
		Intent intent = new Intent(lastActivity.getBaseContext(), nextClass);
		if (lastActivity instanceof RequestInfoContainer)
		{
			RequestInfoContainer temp = (RequestInfoContainer) lastActivity;
			CommandRequestInfo commandRequestInfo = temp.getRequestInfo();
			intent.putExtra(this.stringTable[31], commandRequestInfo);
		}

		if (params != null)
			intent.putExtras(params);

		if (isForward)
		{
			intent.putExtra(stringTable[32], lastActivity.getClass());
		}

		if (flags != 0)
			intent.setFlags(flags);

		// Every navigation here uses request code 0, so the source's onActivityResult cannot tell
		// targets apart by code.
		lastActivity.startActivityForResult(intent, 0);
		
		if (sendCommandStatus)
		{
			// The toast appears after the activity has been started, so it shows over the new
			// screen.
			Toast.makeText(lastActivity.getBaseContext(), this.stringTable[30], Toast.LENGTH_LONG).show();;
		}
	}
	
	/**
	 * Repeats the Context constructor's setup on an existing instance, also resets the request
	 * tracker, and uses its own table entries (3, 2, 0, 1) for the locale fallback.
	 */
	@Override
	public void NavigateConst(Context con)
	{
		requestTracker = new RequestTracker();
		helper = new DataBaseHelper(con);
		this.con= con;
		try
		{
			userInfo = helper.getUserInfoDao();
			language = ((UserInfo) userInfo.queryForAll().get(0)).getLanguage();
			
		} catch(SQLException | IndexOutOfBoundsException ex1) 
		{
			Configuration c = con.getResources().getConfiguration();
			if (c.locale.getDisplayLanguage().equals(stringTable[3]))
			{
				language = stringTable[0];
			}else if (c.locale.getDisplayLanguage().equals(stringTable[2]))
			{
				language = stringTable[1];
			}
		}
	}
	
	/**
	 * For the EN bank, a dialog is shown and navigation happens only through the accept button's
	 * NavigateClickListener, which receives this navigator, the source, the target and the flags;
	 * cancelling the dialog skips that listener. Other banks show a toast and navigate at once.
	 */
	protected void ShowWaitMessage(final Activity srcAct,final Class targetAct,final int flags)
	{
		if (MpcInfo.getBankName() == Enumeration.eBankName.EN)
		{
			waitDialogBuilder = new AlertDialog.Builder(srcAct);
	        waitDialogBuilder.setIcon(R.drawable.arm);
	        waitDialogBuilder.setTitle(" ");
	        waitDialogBuilder.setMessage(getResourceName(stringTable[4]))
	        	.setCancelable(true)
	            .setPositiveButton(srcAct.getString(R.string.BTNACCPT),new NavigateClickListener(this, srcAct, targetAct, flags))
	            .show();
		}
		else
		{
			Toast.makeText(srcAct, getResourceName(stringTable[5])
					, Toast.LENGTH_LONG).show();
			try 
			{
				// Blocks the calling thread for 500 ms before navigating; an interrupt is printed
				// and navigation still goes ahead.
				Thread.sleep(500);
			}
			catch (InterruptedException ex) 
			{
				ex.printStackTrace();
			} 
			navigateTo(srcAct, targetAct, flags);
		}
	}
	/**
	 * Builds the CommandResponseInfo with a key chosen by encryption method, then lets LogBc match
	 * the reply to its logged request. With no match, only cmdArgs is filled and null is returned.
	 * With a match, the request's command name is set, cmdInfo gets the request-side messages, and
	 * cmdArgs gets the response messages read against that request.
	 */
	protected LogInfo fetchRequestResponse(String messageText 
			, NameValueList cmdInfo, NameValueList cmdArgs)
	{
		LogInfo requestObject = null;
		
		LogBc biz ;
		CommandResponseTranslator responseTranslator;
		
		try
		{
			biz = new LogBc(con);
			CommandResponseInfo responseInfo = null;
			
			if (MpcInfo.getEncryptionMethod().equals(Enumeration.eEncrypotionMethod.AES))
			{
				 // In AES mode every reply is read with the one key stored by KeyBc, the same key
				 // sendCommand attaches in that mode.
				 String aesKey = new KeyBc(con).GetAESKey();
				 responseInfo = new CommandResponseInfo(messageText,con, aesKey);
			}
			else if (MpcInfo.getEncryptionMethod().equals(Enumeration.eEncrypotionMethod.RSA))
			{
				 // In RSA mode the key is per request: the tracking code taken from the message
				 // finds the log entry, whose AES key is used. sendCommand generates a fresh key
				 // for each request copy in this mode and logs that copy.
				 String trackingCode = AESRSAEncryptor.getTrackingCode(messageText);
					 String aesKey = biz.getLogInfoByTrackNumber(trackingCode).getAESKey();
					 responseInfo = new CommandResponseInfo(messageText,con, aesKey);
			}
			else
			{
				responseInfo = new CommandResponseInfo(messageText,con,"");
			}

			// LogResponse returns the matching log entry, or null when the reply fits no logged
			// request.
			requestObject = biz.LogResponse(responseInfo);
			
			responseTranslator = new CommandResponseTranslator(responseInfo, language);
			
			if (requestObject == null)
			{
				responseTranslator.fetchMessage(cmdArgs, null);
	    		return requestObject;
			}
			
	   		CommandRequestTranslator commandText = new CommandRequestTranslator(requestObject.getCommandRequestInfo(),language);
			requestObject.setCommandName(commandText.getCommandName());
			
			commandText.fetchMessages(cmdInfo);
			
			responseTranslator.fetchMessage(cmdArgs, requestObject.getCommandRequestInfo());
		}
		catch (Exception ex){throw sneakyThrow(new Exception(ex.getMessage()));}
		// This is reached only for replies that matched a request, because the null case returns
		// early and exceptions leave through the throw.
		if (resultToggle)
			BaseActivity.stateCounter++;
		return requestObject;
	}

	/**
	 * Encrypts with Triple DES under the active bank's key and encodes the result as Base64; on
	 * any exception the initial empty value is returned.
	 */
	public String getAccountNumberEncrypted( String clearText)
	{
		String tempPassword="";
        
    	try{
    		tempPassword = Helper.encodeToBase64( 
    				Helper.EncryptMessage(true ,
    						clearText,
    	    				BankSingleton.getActiveBank().getTripleDesKey(con))
    	    				);
    	}
    	catch(Exception ex){};
		return tempPassword.toString();
	}
	/**
	 * Uses the same steps as getAccountNumberEncrypted, so a number encrypted by either method
	 * gives the same text; case 119 depends on this when it deletes card rows matched in case 105.
	 */
	public String getNumberEncrypted( String number)
	{
		String tempPassword="";
        
    	try{
    		tempPassword = Helper.encodeToBase64( 
    				Helper.EncryptMessage(true , number,
    	    				BankSingleton.getActiveBank().getTripleDesKey(con))
    	    				);
    	}
    	catch(Exception ex){};
		return tempPassword.toString();
	}
	public CommandRequestInfo getRequestInfo()
	{
		return this.commandRequestInfo;
	}
	
	/**
	 * Resolves the key in whatever language the last constructor, NavigateConst or
	 * sendCommandAndSwitch set.
	 */
	public String getResourceName(String key)
	{
		return ResourceManager.getResourceName(this.language, key);
	}
	
	/**
	 * Returns true whenever the system reports an active network; connection state is not
	 * examined. The Class form of getSystemService needs API level 23.
	 */
	protected boolean isNetworkAvailable (Context context)
	{
		 ConnectivityManager connectivityManager = context
				 .getSystemService(ConnectivityManager.class);
		 NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		 return activeNetworkInfo != null;
	}
	
	/**
	 * Records the request through LogBc, using the static con.
	 */
	protected void log(CommandRequestInfo commandRequestInfo)
	{
		new LogBc(con).LogRequest(commandRequestInfo);
	}
	
	public void navigateTo(Activity lastActivity, Class nextClass)
	{
		navigateTo(lastActivity, nextClass, null, true, 0);
	}
	public void navigateTo(Activity lastActivity, Class nextClass, int flags )
	{
		navigateTo(lastActivity, nextClass, null, true, flags);
	}	
	public void navigateTo(Activity lastActivity, Class nextClass, Bundle params )
	{
		navigateTo(lastActivity, nextClass, params, true, 0);
	}
	/**
	 * Unlike the other overloads here, this one passes isForward as false, so no source class is
	 * recorded.
	 */
	public void navigateTo(Activity lastActivity, Class nextClass, Bundle params, int flags )
	{
		navigateTo(lastActivity, nextClass, params, false, flags);
	}

	public void navigateTo(Activity lastActivity, Class nextClass, Bundle params, boolean isForward, int flags )
	{
		navigateTo(lastActivity, nextClass, params, isForward, flags, false);
	}

	/**
	 * Works like IntentNavigationSetting but for a target class given directly, and it reads its
	 * intent keys and toast text from table entries 181, 180 and 179 instead of 31, 32 and 30.
	 */
	public void navigateTo(Activity lastActivity, Class nextClass, Bundle params, boolean isForward, int flags, boolean sendCommandStatus )
	{
		Intent intent = new Intent(lastActivity.getBaseContext(), nextClass);
		if (lastActivity instanceof RequestInfoContainer)
		{
			RequestInfoContainer temp = (RequestInfoContainer) lastActivity;
			CommandRequestInfo commandRequestInfo = temp.getRequestInfo();
			intent.putExtra(this.stringTable[181], commandRequestInfo);
		}

		if (params != null)
			intent.putExtras(params);

		if (isForward)
		{
			intent.putExtra(stringTable[180], lastActivity.getClass());
		}

		if (flags != 0)
			intent.setFlags(flags);

		lastActivity.startActivityForResult(intent, 0);
		
		if (sendCommandStatus)
		{
			Toast.makeText(lastActivity.getBaseContext(), this.stringTable[179], Toast.LENGTH_LONG).show();;
		}
	}
	public void navigateTo(Activity lastActivity, Class nextClass, boolean isForward )
	{
		navigateTo(lastActivity, nextClass, null, isForward, 0);
	}	
	

	/**
	 * Each String overload ends in the six-argument version, which maps the form index to a class.
	 */
	public void navigateTo(Activity srcActivity, String nextFormIndex)
	{
		navigateTo(srcActivity, nextFormIndex, null, true, 0);
	}
	public void navigateTo(Activity srcActivity, String nextFormIndex, int flags )
	{
		navigateTo(srcActivity, nextFormIndex, null, true, flags);
	}
	public void navigateTo(Activity srcActivity, String nextFormIndex, Bundle params )
	{
		navigateTo(srcActivity, nextFormIndex, params, true, 0);
	}
	/**
	 * As with the Class overload above, isForward is false here.
	 */
	public void navigateTo(Activity srcActivity, String nextFormIndex, Bundle params, int flags )
	{
		navigateTo(srcActivity, nextFormIndex, params, false, flags);
	}
	public void navigateTo(Activity srcActivity, String nextFormIndex, Bundle params, boolean isForward, int flags )
	{
		navigateTo(srcActivity, nextFormIndex, params, isForward, flags, false);
	}
	// Only the first matching source activity decides the target; an unmatched form index keeps the previous target.
	@Override
	public void navigateTo(Activity srcActivity, String nextFormIndex,
			Bundle params, boolean isForward, int flags, boolean sendCommandStatus )
	{
		// Branches are tested in order with instanceof, so an activity that extends a listed type
		// takes the first branch naming any of its supertypes. A null nextFormIndex throws
		// NullPointerException at the first comparison reached.
		if (srcActivity instanceof BillPaymentActivity 
				|| srcActivity instanceof BarCodeBillPaymentActivity)
		{
			if (nextFormIndex.equals(stringTable[133]))
				targetActivity = PasswordActivity.class;			
		}
		else if(srcActivity instanceof AccountActivity)
		{
			if (nextFormIndex.equals(stringTable[156]))
				targetActivity = AccountList.class;
			
			else if (nextFormIndex.equals(stringTable[124]))
				targetActivity = PasswordActivity.class;
			
			else if (nextFormIndex.equals(stringTable[68]))
				targetActivity =  AccountList.class;
			
		}
		else if(srcActivity instanceof BankNumberActivity)
		{
			if (nextFormIndex.equals(stringTable[117]))
				targetActivity = ConfirmSendActivity.class;
		}
		else if(srcActivity instanceof CardActivity)
		{
			if (nextFormIndex.equals(stringTable[33]))
				this.targetActivity = PasswordActivity.class;

			else if (nextFormIndex.equals(stringTable[77]))
				targetActivity = CardList.class;					
		}
	
		else if(srcActivity instanceof AccountList)
		{
			// Two different form indexes lead to AccountActivity from the account list.
			if (nextFormIndex.equals(stringTable[125])
					|| nextFormIndex.equals(stringTable[89]))
				targetActivity=  AccountActivity.class;
			
			else if (nextFormIndex.equals(stringTable[54]))
				targetActivity =  ServicesList.class;
			
			else if (nextFormIndex.equals(stringTable[168]))
				targetActivity = ChangePasswordActivity.class;
			
			else if (nextFormIndex.equals(stringTable[111]))
				targetActivity =  UpdateCardAndAccActivate.class;
							
		}
		
		else if(srcActivity instanceof UpdateCardAndAccActivate)
		{
			if (nextFormIndex.equals(stringTable[166])
					|| nextFormIndex.equals(stringTable[134])
					|| nextFormIndex.equals(stringTable[83]))
				targetActivity =  PasswordActivity.class;
			
			else if (nextFormIndex.equals(stringTable[40]))
				targetActivity =  AccountActivity.class;
			
			else if (nextFormIndex.equals(stringTable[56]))
				targetActivity = CardActivity.class;
									
		}
		
		else if(srcActivity instanceof CardList)
		{
			// Entries 127 and 65 both lead to UpdateCardAndAccActivate, and entries 103 and 66
			// both lead to CardActivity.
			if (nextFormIndex.equals(stringTable[103])
					|| nextFormIndex.equals(stringTable[66]))
				targetActivity = CardActivity.class;
			
			else if (nextFormIndex.equals(stringTable[67]))
				targetActivity =  ServicesList.class;
			
			else if (nextFormIndex.equals(stringTable[127]))
				targetActivity = UpdateCardAndAccActivate.class;
			
			else if (nextFormIndex.equals(stringTable[65]))
				targetActivity = UpdateCardAndAccActivate.class;
								
		}
		else if(srcActivity instanceof UpdateCardAndAccActivate)
		{
			if (nextFormIndex.equals(stringTable[40]))
				targetActivity =  AccountActivity.class;
			
			else if (nextFormIndex.equals(stringTable[56]))
				targetActivity = CardActivity.class;
			
		}
		else if(srcActivity instanceof ChangeFontSizeActivity)
		{
			if (nextFormIndex.equals(stringTable[139]))
				targetActivity =  ConfigurationsList.class;
		}
		else if(srcActivity instanceof ConfigurationsList)
		{
			if (nextFormIndex.equals(stringTable[93]))
				targetActivity =  BankNumberActivity.class;
			
			else if (nextFormIndex.equals(stringTable[43]))
				targetActivity =  EmailList.class;
			
			else if (nextFormIndex.equals(stringTable[136]))
				targetActivity =  ChangeFontSizeActivity.class;
			
			else if (nextFormIndex.equals(stringTable[151]))
				targetActivity =  FaxList.class;
			
			else if (nextFormIndex.equals(stringTable[105]))
				targetActivity =  MerchantList.class;
			
			else if (nextFormIndex.equals(stringTable[80]))
				targetActivity =  ProgramChangePassword.class;
			
			else if (nextFormIndex.equals(stringTable[102]))
				targetActivity =  ChangeLanguageActivity.class;
			
			else if (nextFormIndex.equals(stringTable[58]))
				targetActivity =  chooseSendTypeMenu.class;
			
			else if (nextFormIndex.equals(stringTable[165]))
				targetActivity =  ConfirmSendActivity.class;
			
			else if (nextFormIndex.equals(stringTable[140]))
				targetActivity =  TicalAccountList.class;
			
			else if (nextFormIndex.equals(stringTable[146]))
				targetActivity =  TicalAccountList.class;
			
			else if (nextFormIndex.equals(stringTable[150]))
				targetActivity =  TicalAccountList.class;
			
			else if (nextFormIndex.equals(stringTable[73]))
				targetActivity =  TicalAccountList.class;
			
			else if (nextFormIndex.equals(stringTable[118]))
				targetActivity =  UpdateCardAndAccountActivity.class;
		}
		
		else if(srcActivity instanceof UpdateCardAndAccountActivity)
		{
			if (nextFormIndex.equals(stringTable[160]) 
					|| nextFormIndex.equals(stringTable[147]))
				targetActivity =  ConfirmSendActivity.class;
		}
		else if(srcActivity instanceof UpdateCardAndAccActivate)
		{
			if (nextFormIndex.equals(stringTable[83]))
				targetActivity =  PasswordActivity.class;
		}
		
		else if(nextFormIndex.equals(stringTable[126]))
			targetActivity =  ConfirmSendActivity.class;
		else if(nextFormIndex.equals(stringTable[170]))
			targetActivity =  ConfirmSendActivity.class;
		
		
		else if(srcActivity instanceof EmailList)
		{
			if (nextFormIndex.equals(stringTable[60]))
				targetActivity = PasswordActivity.class;

			else if (nextFormIndex.equals(stringTable[137]))
				targetActivity = EmailActivity.class;
		
		}
		else if(srcActivity instanceof EvoucherLogsList)
		{
			if (nextFormIndex.equals(stringTable[76]))
				targetActivity = CommandList.class;

			else if (nextFormIndex.equals(stringTable[115]))
				targetActivity = LogActivity.class;
		
		}
		else if(srcActivity instanceof FaxList)
		{
			if (nextFormIndex.equals(stringTable[122]))
				targetActivity = SendTransactionToFax.class;

			else if (nextFormIndex.equals(stringTable[138]))
				targetActivity = FaxActivity.class;		
		}
		else if(srcActivity instanceof LastTransactionsServicesList)
		{
			// Any index other than entry 145 leads to PasswordActivity, so this source always sets
			// a new target.
			if (nextFormIndex.equals(stringTable[145]))
				targetActivity = EmailList.class;
			else
				targetActivity = PasswordActivity.class;
		}
		
		else if(srcActivity instanceof ServicesList)
		{
			// Nine different service indexes all route to PasswordActivity first.
			if (nextFormIndex.equals(stringTable[86])
					|| nextFormIndex.equals(stringTable[143])
					|| nextFormIndex.equals(stringTable[159])
					|| nextFormIndex.equals(stringTable[84])
					|| nextFormIndex.equals(stringTable[55])
					|| nextFormIndex.equals(stringTable[35])
					|| nextFormIndex.equals(stringTable[87])
					|| nextFormIndex.equals(stringTable[141])
					|| nextFormIndex.equals(stringTable[157]))
				targetActivity = PasswordActivity.class;
			
			else if (nextFormIndex.equals(stringTable[169]))
				targetActivity =  EvoucherRFIDActivity.class;
			
			else if (nextFormIndex.equals(stringTable[95]))
				targetActivity =  EvoucherActivity.class;
			
			else if (nextFormIndex.equals(stringTable[36]))
				targetActivity =  LastThreeEvoucherCharge.class;
			
			else if (nextFormIndex.equals(stringTable[148]))
				targetActivity =  PaiaInquryActivity.class;
			
			else if (nextFormIndex.equals(stringTable[45]))
				targetActivity =  TransferMoneyCardActivity.class;
			
			else if (nextFormIndex.equals(stringTable[51]))
				targetActivity =  TransferMoneyActivity.class;
			
			else if (nextFormIndex.equals(stringTable[52]))
				targetActivity =  TransferSatnaActivity.class;
			
			else if (nextFormIndex.equals(stringTable[81]))
				targetActivity =  BillPaymentActivity.class;
			
			else if (nextFormIndex.equals(stringTable[64]))
				targetActivity =  EmailList.class;
			
			else if (nextFormIndex.equals(stringTable[91]))
				targetActivity =  FaxList.class;
			
			else if (nextFormIndex.equals(stringTable[78]))
				targetActivity =  PurchaseActivity.class;
			
			else if (nextFormIndex.equals(stringTable[142]))
				targetActivity =  ChequeServicesList.class;
			
			else if (nextFormIndex.equals(stringTable[108]))
				targetActivity =  PaymentsCardsList.class;
			
			else if (nextFormIndex.equals(stringTable[101]))
				targetActivity =  ChoosePaymentType.class;
			
			else if (nextFormIndex.equals(stringTable[48]))
				targetActivity =  ChangePasswordActivity.class;
			
			else if (nextFormIndex.equals(stringTable[109]))
				targetActivity =  ChequeSerial.class;
			
			else if (nextFormIndex.equals(stringTable[57]))
				targetActivity =  InstallmentAccountNumberActivity.class;
			
			else if (nextFormIndex.equals(stringTable[161]))
				targetActivity =  TopUpActivity.class;
			
			else if (nextFormIndex.equals(stringTable[153]))
				targetActivity =  CardList.class;
			
			else if (nextFormIndex.equals(stringTable[130]))
				targetActivity =  AccountList.class;
			
			
		}
		
		else if(srcActivity instanceof ChooseLog)
		{
			if (nextFormIndex.equals(stringTable[120]))
				targetActivity =  DirectTopUp.class;

			else if (nextFormIndex.equals(stringTable[37]))
				targetActivity =  LogsList.class;

			else if (nextFormIndex.equals(stringTable[75]))
				targetActivity =  EvoucherLogsList.class;

			else if (nextFormIndex.equals(stringTable[94]))
				targetActivity =  CommandList.class;		
		}

		else if(srcActivity instanceof PaymentsCardsList)
		{
			if (nextFormIndex.equals(stringTable[71]))
				targetActivity =  PaymentCardActivity.class;
			
			else if (nextFormIndex.equals(stringTable[112]))
				targetActivity =  ConfirmSendActivity.class;
		}
		
		else if(srcActivity instanceof PaymentCardActivity)
		{
			if (nextFormIndex.equals(stringTable[62]))
				targetActivity =  ConfirmSendActivity.class;
		}
		else if(srcActivity instanceof ChangeLanguageActivity)
		{
			if (nextFormIndex.equals(stringTable[74]))
				targetActivity =  CommandList.class;
		}
		
		else if(srcActivity instanceof ChangePasswordActivity)
		{
			if (nextFormIndex.equals(stringTable[42]))
				targetActivity =  ConfirmSendActivity.class;
		}
		
		else if(srcActivity instanceof ChequeIssueRequest)
		{
			if (nextFormIndex.equals(stringTable[47]))
				targetActivity =  PasswordActivity.class;
		}
		
		else if(srcActivity instanceof ChequeSerial)
		{
			if (nextFormIndex.equals(stringTable[167]))
				targetActivity =  PasswordActivity.class;
		}
		
		else if(srcActivity instanceof ChooseBillPaymentType)
		{
			if (nextFormIndex.equals(stringTable[50]))
				targetActivity =  BillPaymentActivity.class;
			
			else if (nextFormIndex.equals(stringTable[98]))
				targetActivity =  BarCodeBillPaymentActivity.class;
		}
		
		else if(srcActivity instanceof DirectTopUp 
				|| srcActivity instanceof ValidateAlertForm
				|| srcActivity instanceof PaymentActivity
				|| srcActivity instanceof ValidateAccountForm
				|| srcActivity instanceof EvoucherActivity
				|| srcActivity instanceof EvoucherRFIDActivity
				|| srcActivity instanceof LastThreeEvoucherCharge
				|| srcActivity instanceof TopUpActivity
				|| srcActivity instanceof TransferSatnaActivity
				|| srcActivity instanceof SendTransactionToFax
				|| srcActivity instanceof TransferMoneyActivity)
		{
			// Shared by every send-form activity listed in the condition above.
			if (nextFormIndex.equals(stringTable[96]))
				targetActivity =  PasswordActivity.class;
			
			else if (nextFormIndex.equals(stringTable[53]))
				targetActivity =  SmsGprsTypeSendForm.class;
			
			else if (nextFormIndex.equals(stringTable[154]))
				targetActivity =  ENHelpActivity.class;
			
			else if (nextFormIndex.equals(stringTable[119]))
				targetActivity =  HistoryActivity.class;
		}
		
		else if(srcActivity instanceof ConfirmSendActivity)
		{
			if (nextFormIndex.equals(stringTable[63]))
				targetActivity =  PasswordActivity.class;
			
			else if (nextFormIndex.equals(stringTable[132]))
				targetActivity =  SmsGprsTypeSendForm.class;
			
			else if (nextFormIndex.equals(stringTable[110]))
				targetActivity =  CommandList.class;
		}
		
		else if(srcActivity instanceof EmailActivity)
		{
			if (nextFormIndex.equals(stringTable[85]))
				targetActivity =  PasswordActivity.class;
			
			else if (nextFormIndex.equals(stringTable[144]))
				targetActivity =  EmailList.class;
		}
		
		else if(srcActivity instanceof GetMobileNumberActivity 
			|| srcActivity instanceof GetNationalCodeInSMSTypeActivity
			|| srcActivity instanceof InstallmentAccountNumberActivity
			|| srcActivity instanceof PaiaInquryActivity
			|| srcActivity instanceof PurchaseActivity)
		{
			if (nextFormIndex.equals(stringTable[70]))
				targetActivity =  ConfirmSendActivity.class;
			
			else if (nextFormIndex.equals(stringTable[46]))
				targetActivity =  ChooseSMSSendType.class;
		}
		
		else if(srcActivity instanceof LanguageSelectionActivity)
		{
			if (nextFormIndex.equals(stringTable[116]))
				targetActivity =  FirstLoginActivity.class;
		}
		
		else if(srcActivity instanceof ProgramChangePassword)
		{
			if (nextFormIndex.equals(stringTable[114]))
				targetActivity =  CommandList.class;
			
			else if (nextFormIndex.equals(stringTable[41]))
				targetActivity =  LoginActivity.class;
		}
		
		else if(srcActivity instanceof SplashActivity)
		{
			if (nextFormIndex.equals(stringTable[99]))
				targetActivity =  LanguageSelectionActivity.class;
			
			else if (nextFormIndex.equals(stringTable[90]))
				targetActivity =  LoginActivity.class;
			
			else if (nextFormIndex.equals(stringTable[38]))
				targetActivity =  ProgramChangePassword.class;
		}
		
		else if(srcActivity instanceof TransferMoneyCardActivity)
		{
			if (nextFormIndex.equals(stringTable[69]))
				targetActivity =  PasswordActivity.class;
		}
		
		else if(srcActivity instanceof ChoosePaymentType)
		{
			if (nextFormIndex.equals(stringTable[44]))
				targetActivity =  PaymentsCardsList.class;
			
		}
		
		else if(srcActivity instanceof CommandList)
		{
			if (nextFormIndex.equals(stringTable[97]))
				targetActivity =  CardList.class;

			else if (nextFormIndex.equals(stringTable[113]))
				targetActivity =  AccountList.class;

			else if (nextFormIndex.equals(stringTable[171]))
				targetActivity =  ConfigurationsList.class;

			else if (nextFormIndex.equals(stringTable[92]))
				targetActivity =  MainHelpList.class;

			else if (nextFormIndex.equals(stringTable[82]))
				targetActivity =  ChooseLog.class;

			else if (nextFormIndex.equals(stringTable[162]))
				targetActivity =  OtherServicesActivity.class;

			else if (nextFormIndex.equals(stringTable[39]))
				targetActivity =  AboutActivity.class;

			else if (nextFormIndex.equals(stringTable[131]))
				targetActivity =  RFIDSerialList.class;

			else if (nextFormIndex.equals(stringTable[49]))
				targetActivity =  SecurityPointsActivity.class;		
		}
		else if(srcActivity instanceof MainHelpList)
		{
			if (nextFormIndex.equals(stringTable[61]))
				targetActivity =  HelpList.class;
		}
		else if(srcActivity instanceof HelpList)
		{
			if (nextFormIndex.equals(stringTable[34]))
				targetActivity = HelpActivity.class;

			else if (nextFormIndex.equals(stringTable[100]))
				targetActivity = HelpListDetail.class;		
		}
		else if(srcActivity instanceof HelpListDetail)
		{
			if (nextFormIndex.equals(stringTable[155]))
				targetActivity = HelpActivity.class;		
		}
		else if(srcActivity instanceof MerchantList)
		{
			if (nextFormIndex.equals(stringTable[121]))
				targetActivity = MerchantActivity.class;		
		}
		else if(srcActivity instanceof ChooseSMSSendType)
		{
			// These are separate ifs, not else-ifs: both are tested, and the later match wins.
			if (nextFormIndex.equals(stringTable[128]))
				targetActivity = GetMobileNumberActivity.class;
			
			if (nextFormIndex.equals(stringTable[149]))
				targetActivity = GetNationalCodeInSMSTypeActivity.class;		
		}
		else if(srcActivity instanceof ConfirmTransferActivity)
		{
			// All three ifs are tested in turn, so the last matching one decides the target.
			if (nextFormIndex.equals(stringTable[104]))
				targetActivity = CommandList.class;
			
			if (nextFormIndex.equals(stringTable[163]))
				targetActivity = PasswordActivity.class;					
			
			if (nextFormIndex.equals(stringTable[135]))
				targetActivity = ConfirmSendActivity.class;
		}
		else if(srcActivity instanceof FirstLoginActivity)
		{
			if (nextFormIndex.equals(stringTable[129]))
				targetActivity = ChooseSMSSendType.class;		
		}
		else if(srcActivity instanceof LoginActivity)
		{
			if (nextFormIndex.equals(stringTable[107]))
				targetActivity = ChooseSMSSendType.class;
			
			else if (nextFormIndex.equals(stringTable[152]))
				targetActivity = GetMobileNumberActivity.class;
			
			else if (nextFormIndex.equals(stringTable[106]))
				targetActivity = ConfirmSendActivity.class;
			
			else if (nextFormIndex.equals(stringTable[79]))
				targetActivity = CommandList.class;		
		}
		else if(srcActivity instanceof LogsList)
		{
			if (nextFormIndex.equals(stringTable[158]))
				targetActivity = CommandList.class;
			
			else if (nextFormIndex.equals(stringTable[123]))
				targetActivity = LogActivity.class;		
		}
		else if(srcActivity instanceof PasswordActivity)
		{
			if (nextFormIndex.equals(stringTable[72]))
			{
				targetActivity =  ConfirmSendActivity.class;
			}		
		}
		else if(srcActivity instanceof ResponseActivity)
		{
			// As with LastTransactionsServicesList, every index other than entry 88 falls to
			// PasswordActivity.
			if (nextFormIndex.equals(stringTable[88]))
				targetActivity =  CommandList.class;
			else this.targetActivity =  PasswordActivity.class;
		}
		else if(srcActivity instanceof TicalAccountList)
		{
			if (nextFormIndex.equals(stringTable[164])
					|| nextFormIndex.equals(stringTable[59]))
				targetActivity =  TicalAccountActivity.class;
		}
		
		// Launches whatever targetActivity holds now, which is the previous call's target when no
		// branch matched.
		IntentNavigationSetting(srcActivity
									, this.targetActivity
									, params
									, isForward
									, flags
									, sendCommandStatus);
	}
	
	public void navigateTo(Activity srcActivity, String nextFormIndex, boolean isForward )
	{
		navigateTo(srcActivity, nextFormIndex, null, isForward, 0);
	}
	
	/**
	 * Plays the default notification sound; any exception, including one from a null ringtone, is
	 * printed and ignored.
	 */
	public void playSound(Context context)
	{
		try {
            Uri notification =       
            	RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        
        }
	}

	/**
	 * Synchronized, so replies reaching this instance are handled one at a time. Returns the empty
	 * string when the reply matches no logged request or when command 9 succeeds; otherwise
	 * returns errorMessage, which is empty unless an exception was caught below.
	 */
	@Override
	public synchronized String processMsg(Context context, String messageText, String senderMobileNumber)
	{
		DateHelper.getCurrentShamsiDate();
		DateHelper.getCurrentTime();

		errorMessage = "";
		try
		{
			// Fresh lists for each reply: fetchRequestResponse fills cmdInfo with request-side
			// pairs and cmdArgs with response pairs, and case 122 reads the first four cmdArgs
			// values.
			NameValueList cmdInfo = new NameValueList();	
			NameValueList cmdArgs = new NameValueList();

       		cmdInfo.clear();
       		cmdArgs.clear();
       		
       		LogInfo requestObject = fetchRequestResponse(messageText,cmdInfo,cmdArgs);

			if (requestObject == null) return "";
			
	   		CommandResponseInfo responseInfo = requestObject.getCommandResponseInfo();
			String requestCaption = requestObject.getCommandName();
						
			// Most cases below act only when this result byte equals 10.
			byte status = responseInfo.Result;
			String error = responseInfo.Response;
			byte command = responseInfo.Command;
			
			// Major version 5 and above uses the WithoutConvert parsers; a parse exception falls
			// back to the current date and time calls.
			if (!((responseInfo.ResponseDateTime.trim()).equals("")))
			{
				try
				{
					if (MpcInfo.getVersionMajor() >= 5)
					{
						DateHelper.getDateWithoutConvert(responseInfo.ResponseDateTime);
						DateHelper.getTimeWithoutConvert(responseInfo.ResponseDateTime);
					}
					else
					{
						DateHelper.getDate(responseInfo.ResponseDateTime);
						DateHelper.getTime(responseInfo.ResponseDateTime);
					}
				}
				catch(Exception ex)		
				{
					DateHelper.getCurrentShamsiDate();
					DateHelper.getCurrentTime();
				}
			}
			
			switch (command)
			{
				case 108:
					// Store the configuration returned by the server
					if (status == 10)
					{
						// Reads the user row with id 0; if no such row exists, ui is null and
						// setConfigs throws, and the outer catch adds the message to errorMessage.
						UserInfo ui = (UserInfo) userInfo.queryForId(0);
						try
						{
							ui.setConfigs(responseInfo.Response);
							userInfo.update(ui);
						}
						catch (Exception e)
						{
							throw e;
						}
					}
					break;
				
				// Turns the reply into a follow-up request: the command becomes 55 or 102
				// depending on destinationType, the command name comes from a resource chosen by
				// card mode and destination, the first response is added as information, and the
				// request is stored and logged again.
				case 106:
					if (status == 10)
					{
						CommandRequestInfo temp = requestObject.getCommandRequestInfo();
						// Throws when the reply carries no responses; the outer catch records it.
						String firstResponse = responseInfo.getResponses()[0];
						setRequestInfo(temp);
						pendingActivity = ConfirmSendActivity.class;
						if (temp.destinationType.equals("")) 
							temp.Command = 55;
						else
							temp.Command = 102;
						
						if (!temp.isCardMode())
						{
							if (temp.destinationType.equals("".toString()))
								temp.CommandName = getResourceName(stringTable[9]);
							else if (temp.destinationType.equals("".toString()))
								temp.CommandName = getResourceName(stringTable[15]);
							else 
								temp.CommandName = getResourceName(stringTable[22]);
						}
						else
							temp.CommandName = getResourceName(stringTable[25]);
						
						temp.AddInformation(firstResponse, true);
						setRequestInfo(temp);
						log(temp);
					}
					break;
						
				case 105:
					// Save the inquired account (request type 12) or card locally
					if(status == 10)
					{
						CommandRequestInfo requestInfo = requestObject.getCommandRequestInfo();
						// Any request type other than 12 takes the card path; type 12 takes the
						// account path below.
						if (requestInfo.Type != 12)
						{
							final Dao cardDao = helper.getCardInfoDao();
							// The reply is split on '~'; cardStatus stays 1 unless a second field
							// exists and passes the test below, which makes it 2.
							final String[] tempIn =Strings.split(responseInfo.Response, '~');
							int cardStatus =1;
							CardInfo cardInfo = null;
							boolean isObject= false;
							if (tempIn.length >1)
							{
								if(tempIn[1].equals("")){
									cardStatus = 2;
								}
							}
							
							if(cardStatus==2)
							{
								// For type 2 cards, an existing row is looked up by the encrypted
								// card number plus the columns at table entries 24 and 18; the
								// first match is updated instead of a new row being inserted.
								List cards = cardDao.query(
										cardDao.queryBuilder()
												.where()
												.eq(this.stringTable[11]
														, this.getNumberEncrypted(
															requestInfo.CardNumber))
												.and().eq(stringTable[24], false)
												.and().eq(this.stringTable[18], (byte) 2)
												.prepare());
								if (cards.size() != 0)
								{
									cardInfo = (CardInfo) cards.get(0);
									cardInfo.setSaveFromCards(true);
										isObject= true;
								}
							}

							if (isObject)
							{
								cardInfo.setTitle(requestInfo.CardTitle);
							}
							else
							{
								cardInfo = new CardInfo();
								cardInfo.setTitle(requestInfo.CardTitle);
								cardInfo.setCardNumber(requestInfo.CardNumber, con);
								cardInfo.setCvv2("");
								cardInfo.setSaveFromCards(true);
								cardInfo.setExpireDate("");
							}
							
							cardInfo.setCardType((byte) cardStatus);

							// The services field is set from the third piece only for major
							// version 7 and above; older versions leave it unset.
							if (MpcInfo.getVersionMajor() >= 7)
							{
								if (tempIn.length > 2) 
									cardInfo.setServices(tempIn[2]);
								else
									cardInfo.setServices("");
							}
								
							// update for the matched row, create for the new CardInfo built above.
							if (isObject)
								cardDao.update(cardInfo);
							else
								cardDao.create(cardInfo);
							setRequestInfo(requestInfo);
						}
						else
						{
							final Dao accountDao = helper.getAccountInfoDao();
							
							List accounts = accountDao.queryForAll();
							boolean exists = false;
							// Compares each stored account's decrypted number with the request's
							// plain number; the scan stops at the first match.
							for (Object item : accounts)
							{
								if (((AccountInfo) item).getAccountNumber(con).equals(requestInfo.AccountNumber))
								{
									exists = true;
									break;
								}
							}
							
							if (!exists)
							{
								AccountInfo accountInfo = new AccountInfo();
								accountInfo.setTitle(requestInfo.AccountTitle);
								accountInfo.setAccountNumber(requestInfo.AccountNumber, con);
								accountInfo.setSaveFromAccounts(true);
								// The account type is chosen only when the reply has at least two
								// '~' pieces; otherwise the new AccountInfo keeps its default
								// type.
								String[] tempOut = Strings.split(responseInfo.Response, '~');
								if (tempOut.length > 1)
								{
									String accountKind = tempOut[0];
									if (accountKind.equals(""))
									{
										accountInfo.setAccountType ((byte) 2);
										accountInfo.setSaveFromAccounts(true);
									}
									else if (accountKind.equals(""))
									{
										accountInfo.setAccountType ((byte) 3);
										accountInfo.setSaveFromAccounts(true);
									}
									else 
									{
										accountInfo.setAccountType ((byte) 1);
										accountInfo.setSaveFromAccounts(true);
									}
								}
								if (MpcInfo.getVersionMajor () >= 7)
								{
									if (tempOut.length > 2) 
										accountInfo.setServices(tempOut[2]);
									else 
										accountInfo.setServices("");
								}
								setRequestInfo(requestInfo);
								accountDao.create(accountInfo);
							}
							else
							{
								AccountInfo accountInfo = null;
								boolean isObject = false;
								// A second scan looks for a stored account with this number that
								// is not yet flagged saveFromAccounts. When the loop ends without
								// a match, accountInfo holds the last element scanned, but
								// isObject stays false and it is not used.
								for (Iterator it = accounts.iterator(); it.hasNext();)
								{
									accountInfo = (AccountInfo) it.next();
									if (accountInfo.getAccountNumber(con).equals(requestInfo.AccountNumber)
											&& !accountInfo.isSaveFromAccounts())
									{
										isObject= true;
										break;
									}
								}
								if (!isObject)
								{
									// Every stored row with this number is already flagged, so
									// only the MSG_ACOUNT_SAVED toast is shown and nothing is
									// written.
									Toast.makeText(con, R.string.MSG_ACOUNT_SAVED, 1000).show();
								}
								else
								{
									accountInfo.setTitle(requestInfo.AccountTitle);
									accountInfo.setSaveFromAccounts(true);
									String[] tempOut = Strings.split(responseInfo.Response, '~');
									
									if (tempOut.length >1)
									{
										String accountKind = tempOut[0]; 
										
										if (accountKind.equals(""))
										{
											accountInfo.setAccountType ((byte) 2);
											accountInfo.setSaveFromAccounts(true);
										}
										else if (accountKind.equals(""))
										{
											accountInfo.setAccountType ((byte) 3);
											accountInfo.setSaveFromAccounts(true);
										}
										else 
										{
											accountInfo.setAccountType ((byte) 1);
											accountInfo.setSaveFromAccounts(true);
										}
									}
									if (MpcInfo.getVersionMajor() >= 7)
									{
										if (tempOut.length > 2) 
											accountInfo.setServices(tempOut[2]);
										else  
											accountInfo.setServices("");
									}
									accountDao.update(accountInfo);
								}
							}
						}
					}
					break;
			
				case 100:
					getResourceName(stringTable[14]);
					if (status == 10)
					{
						// On success the Base64 key is saved and CommandList is started with
						// FLAG_ACTIVITY_CLEAR_TOP from the static con.
						KeyBc key =new KeyBc(con);
						key.SaveBase64Key(responseInfo.Response);
						launchIntent = new Intent(con, CommandList.class);
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						con.startActivity(launchIntent);
					}
					break;
		
				case 9:
					getResourceName(stringTable[20]);
					if (status == 10)
					{
						// The mobile number comes from the second '~' piece; a reply with no
						// second piece throws here, and the outer catch records it.
						String[] tempOut = Strings.split(responseInfo.Response, '~');
						KeyBc key =new KeyBc(con);
						key.saveActKey(true);
						key.saveMobileNumber(tempOut[1]);

						launchIntent = new Intent(con,SwitchExitActivity.class);
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						con.startActivity(launchIntent);
						// Returns at once, so errorMessage is not consulted and the switch is left
						// early.
						return "";
					}
					pendingActivity = ChooseSMSSendType.class ;
					break;
					
				case 107:
				{
					// Replace the stored SMS center numbers; the first one becomes the active one
					if (status != 10)
						break;
					String[] numbers = Strings.split(responseInfo.Response, '#');
					Dao smsCenterPhoneInfoDao = helper.getSmsCenterPhoneInfoDao();
					// Every stored centre row is deleted first, so after the loop the table holds
					// only the numbers in this reply.
					smsCenterPhoneInfoDao.delete(smsCenterPhoneInfoDao.deleteBuilder().prepare());
					for (int i = 0; i < numbers.length; i++)
					{
						if (!numbers[i].equals(""))
						{
							SmsCenterPhoneInfo phoneInfo = new SmsCenterPhoneInfo();
							phoneInfo.setNumber(numbers[i]);
							// Activeness is tied to position 0, not to the first non-empty piece,
							// so when the first piece is empty no stored number is active and
							// sendCommand's SMS path finds no active row.
							phoneInfo.setIsActive(i == 0);
							smsCenterPhoneInfoDao.create(phoneInfo);
						}
					}
				}
					break;
		
				case 111:
					if(status == 10)
					{
						CommandRequestInfo temp = requestObject.getCommandRequestInfo();
						String[] responses = responseInfo.getResponses();
						
						// The amount added depends on the bank. AGRI adds responses 1 and 2 as
						// ints, so "1500" and "250" give "1750"; MASKAN passes response 3 through
						// parseInt; other banks add response 2 unchanged. Non-numeric or
						// out-of-range text throws NumberFormatException, which the outer catch
						// records.
						if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI)
						{
							String sum = String.valueOf(
									Integer.parseInt(responses[1])
									+ Integer.parseInt(responses[2]));
							temp.AddParameter(sum);
						}
						else if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN)
						{
							String sum = String.valueOf(
									Integer.parseInt(responses[3]));
							temp.AddParameter(sum);
						}
						else
							temp.AddParameter(responses[2]);
						
						setRequestInfo(temp);
						errorMessage = "";
						pendingActivity = PaymentActivity.class;
						setRequestInfo(temp);
					}
					break;
			
				case 122:
					if (status == 10)
					{
						CommandRequestInfo request = requestObject.getCommandRequestInfo();
						// The reply turns into a command 103 request built from four items: items
						// 0 and 3 become parameters, and all four become information, with only
						// the first flagged true.
						request.Command = 103;
						
						String[] items;
						if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI
								&& MpcInfo.getVersionMajor() >= 4) {
							items = responseInfo.Response.split("");
						}
						else {
							// Without the AGRI split, the four items are the first four response
							// values that fetchRequestResponse put in cmdArgs; fewer than four
							// makes getNameValue or items[3] throw, which the outer catch records.
							items = new String[]{cmdArgs.getNameValue(0).getValue()
									, cmdArgs.getNameValue(1).getValue()
									, cmdArgs.getNameValue(2).getValue()
									, cmdArgs.getNameValue(3).getValue()};
						}
						cmdInfo.put(stringTable[16], items[0]);
						cmdInfo.put(getResourceName(stringTable[23]), items[1]);
						cmdInfo.put(getResourceName(stringTable[6]), items[2]);
						cmdInfo.put(getResourceName(stringTable[21]), items[3]);
						request.AddParameter(items[0]);
						request.AddParameter(items[3]);
						request.AddInformation(items[0], true);
						request.AddInformation(items[1], false);
						request.AddInformation(items[2], false);
						request.AddInformation(items[3], false);
						
						pendingActivity = ConfirmSendActivity.class;
						setRequestInfo(request);
					}
					break;

				case 109:
					if (status == 10)
					{
						CommandRequestInfo reqInfo = requestObject.getCommandRequestInfo();
						setRequestInfo(reqInfo);
					}
					break;

				case 88:
					if (requestObject.getCommandRequestInfo().Command == 88)
						getResourceName(stringTable[12]);
					break;

				case 87:
					if (requestObject.getCommandRequestInfo().Command == 87)
						getResourceName(stringTable[8]);
					break;

				case 119:
					// Remove the stored card or account
					if (status == 10)
					{
						CommandRequestInfo reqInfo = requestObject.getCommandRequestInfo();
						if (reqInfo.isCardMode())
						{
							Dao cardDao = helper.getCardInfoDao();
							DeleteBuilder builder = cardDao.deleteBuilder();
							// The card row is matched on the column at table entry 19, against the
							// encrypted card number, which equals what getNumberEncrypted produced
							// when case 105 stored it.
							builder.where().eq(stringTable[19], getAccountNumberEncrypted(reqInfo.CardNumber));
							cardDao.delete(builder.prepare());
						}
						else
						{
							Dao accountDao = helper.getAccountInfoDao();
							DeleteBuilder builder = accountDao.deleteBuilder();
							// The account row is matched on the column at table entry 17, against
							// the encrypted account number.
							builder.where().eq(stringTable[17], getAccountNumberEncrypted(reqInfo.AccountNumber));
							accountDao.delete(builder.prepare());
						}
					}
					break;
						
				default:
					break;
			}
		}
		catch (Exception ex)
		{
			// A null exception message is added as the text null.
			errorMessage = errorMessage + ex.getMessage();
			Log.e(stringTable[10], String.valueOf(ex.getMessage()));
		}
		return errorMessage;
	}
	/**
	 * Works on a clone, so the AES key and tracking apply to the copy and leave the caller's
	 * request object alone. Returns false only when the permission check fails. Any exception
	 * shows a toast and is rethrown unchecked to sendCommandAndSwitch.
	 */
	protected boolean sendCommand(CommandRequestInfo commandRequestInfo, Context context)
	{
		try
		{
			CommandRequestInfo commandRequestInfoCopy;

			commandRequestInfoCopy = commandRequestInfo.clone();
			
			try
			{
				CheckPermission.checkPermission(commandRequestInfoCopy);
			}
			catch (PermissionException permissionException)
			{
				return false;
			}
			
			// RSA mode makes a fresh key for each request; AES mode uses the single stored key.
			// Any other method leaves AESKey as the clone carries it.
			if (MpcInfo.getEncryptionMethod() == Enumeration.eEncrypotionMethod.RSA )
			{
				commandRequestInfoCopy.AESKey = AESRSAEncryptor.GenerateAESKey();
			}
			else if (MpcInfo.getEncryptionMethod() == Enumeration.eEncrypotionMethod.AES)
			{
				commandRequestInfoCopy.AESKey = new KeyBc(context).GetAESKey();
			}
			
			
			// The copy is tracked before it is logged and sent.
			requestTracker.addRequest(commandRequestInfoCopy);
				
			// Command 46 requests are tracked and sent but never written to the request log.
			if (commandRequestInfo.Command != 46)
				log(commandRequestInfoCopy);
			
			if (MpcInfo.getMessageTypeSend() == Enumeration.eSendType.SMS )
			{
				final Dao smsInfoDao = helper.getSmsCenterPhoneInfoDao();
				// the active SMS centre, matched on the row's flag (the hidden column name stringTable[26] is blank)
				SmsCenterPhoneInfo activeInfo = new SmsCenterPhoneInfo();
				// ORMLite's queryForMatching matches only on fields that are not at their default
				// value, so leaving the number null keeps it out of the match while the active
				// flag stays in.
				activeInfo.setNumber(null);
				activeInfo.setIsActive(true);
				List listInfo = smsInfoDao.queryForMatching(activeInfo);
				// get(0) throws when no centre row is active; the catch below shows a toast and
				// rethrows.
				String destNumber = ((SmsCenterPhoneInfo) listInfo.get(0)).getNumber();;
				
				sendRequest(commandRequestInfoCopy, destNumber);
				return true;
			}
			
			if (MpcInfo.getMessageTypeSend() == Enumeration.eSendType.WebService)
			{
				if (isNetworkAvailable(context))
				{
					// Passes this navigator as the reply handler; the empty destination is passed
					// through to sendWebRequest unchanged.
					sendWebRequest(commandRequestInfoCopy, "", context, this);
					return true;
				}
				else
				{
		    		Toast.makeText(context, stringTable[28], 
		    				 Toast.LENGTH_LONG).show();
		    		// This exception is caught by the catch below, so the user sees the entry 28
		    		// toast and then the entry 27 toast before it is rethrown.
		    		throw new Exception(context.getString(R.string.MSG_ERR_NO_NET));
				}
			}
		}
		catch (Exception ex)
		{
			Toast.makeText(context, stringTable[27], 
					 Toast.LENGTH_LONG).show();
			throw sneakyThrow(ex);
		}
		return true;
	}
	
	/**
	 * Refreshes the database handles and language from the given context, picks the next screen
	 * from the command code, and sends the request. It navigates only when sending succeeds:
	 * commands 100 and 9 go straight to KeyWaitSplash and finish the source activity, and the rest
	 * go through ShowWaitMessage with FLAG_ACTIVITY_CLEAR_TOP.
	 */
	@Override
	public void sendCommandAndSwitch(Activity activity, CommandRequestInfo commandRequestInfo, Context context)
	{
		boolean messageSent = false;
		Class nextActivity = null;
		
		try 
		{
			// A new DataBaseHelper is made on every call; a failed DAO lookup is ignored here and
			// tried again just below.
			this.helper = new DataBaseHelper(context);
			this.userInfo = this.helper.getUserInfoDao();
		}
		catch (SQLException ex1)
		{
		}
		
		try
		{
			this.userInfo = this.helper.getUserInfoDao();
			// With no user row, language keeps its previous value.
			this.language = ((UserInfo) this.userInfo.queryForAll().get(0)).getLanguage();
		} catch(SQLException | IndexOutOfBoundsException ex1) 
		{
		}
		
		byte command = commandRequestInfo.Command;
		
		this.con = context;
		
		switch (command)
		{
			case -110:
			case -109:
			case 107:
			case 123:
			case 108:
				nextActivity = ConfigurationsList.class;
				break;
				
			case 100:
			case 9:
				nextActivity = KeyWaitSplash.class;
				break;
				
			case 120:
			case 71:
			case 72:
			case 73:
			case 74:
			case 75:
				nextActivity = AccountList.class;
				break;
				
			case 63:
			case 105:
			case 102:
			case 112:
			case 119:
				// The break inside the if stops card-mode requests from falling through to
				// AccountList.
				if (commandRequestInfo.isCardMode())
				{
					nextActivity = CardList.class;
					break;
				}
				nextActivity = AccountList.class;
				break;
					
			case 103:
			case 106:
			case 101:
			case 87:
			case 88:
			case 104:
			case 113:
			case 91:
			case 99:
			case 98:
				nextActivity = ServicesList.class;
				break;
				
			case 115:
			case 117:
			case -124:
			case -123:
			case -114:
			case 64:
			case 65:
			case 124:
			case 126:
				nextActivity = CommandList.class;
				break;
				
			case -112:
			case -111:
				nextActivity = CardList.class;
				break;
				
			case 46:
				nextActivity = ChooseLog.class;
				break;
				
			case -128:
				nextActivity = UpdateCardAndAccountActivity.class;
				break;
							
			// Any command not listed returns to ServicesList.
			default: 
				nextActivity = ServicesList.class;
		}
        
		
		try
		{
			messageSent = this.sendCommand(commandRequestInfo, this.con);
		}
		catch (Exception ex)
		{
			try
			{
				// Shows table entry 29 followed by the exception message; if that toast itself
				// fails, the plain MSG_SENDING_ERROR toast is shown instead, and no navigation
				// follows either way.
				Toast.makeText(this.con, 
						this.stringTable[29]+ex.getMessage(), 
						Toast.LENGTH_LONG).show();
			}
			catch (Exception toastException)
			{
				Toast.makeText(this.con, R.string.MSG_SENDING_ERROR, Toast.LENGTH_LONG).show();
			}
			return;
		}
		
		// A failed permission check ends the call with no navigation and no message.
		if (!messageSent) return;
		
		try
		{
			if (command==100 || command==9)
			{
				// nextActivity is already KeyWaitSplash for these two commands, but this path
				// skips the wait message and finishes the source activity.
				navigateTo(activity, KeyWaitSplash.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.finish();
			}
			else  
				ShowWaitMessage (activity,nextActivity, Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		}
		catch(Exception ex)
		{
			Toast.makeText(this.con, R.string.MSG_SENDING_ERROR, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Builds the request string with the copy's AES key and sends it to the given number through
	 * Sender on the active bank's default port.
	 */
	protected void sendRequest(CommandRequestInfo commandRequestInfo, String destinationNumber)
	{
		String requestString = commandRequestInfo.getRequestString(con, commandRequestInfo.AESKey);
			String port = BankSingleton.getActiveBank().getDefaultPort();
			new Sender(port).SendSMS (requestString, destinationNumber, false, con);
	}
	protected void sendWebRequest(CommandRequestInfo commandRequestInfo
									,String destinationNumber, Context context, IReceivedMessageHandler handle)
	{
		// Records resultToggle as it was when the call began.
		boolean toggle = resultToggle;
		String requestString = commandRequestInfo.getRequestString(context, commandRequestInfo.AESKey);
        String host = new UserBc(context).getURL();
        KeyBc key = new KeyBc(context);
        String mobileNumber = "".equals("") ? key.getMobileNumber() : "";
        // The service is given the handler, the host URL from UserBc and the mobile number stored
        // by KeyBc.
        MagfaEmulatorService mag = new MagfaEmulatorService  (context, handle, host, mobileNumber);
        mag.SendSMS (requestString);
        // An exception recorded by the service during SendSMS is rethrown unchecked, which skips
        // the toggle update below.
        if (mag.getException() != null) throw sneakyThrow(mag.getException());
        
        // When stateCounter is non-zero, resultToggle becomes the opposite of its value at the
        // start of the call; for example, false at the start with stateCounter at 2 leaves it
        // true.
        if (BaseActivity.stateCounter != 0)	resultToggle= !toggle;
	} 

	public void setRequestInfo(CommandRequestInfo commandRequestInfo)
	{
		// Stores the reference as given, so later changes that processMsg makes to the same
		// request object show through getRequestInfo.
		this.commandRequestInfo = commandRequestInfo;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so the throwable leaves unchanged whatever its
		// real type. The RuntimeException return type is never produced; it only lets callers
		// write throw sneakyThrow(...) so the compiler sees the statement end in a throw.
		throw (T) thrown;
	}
}
