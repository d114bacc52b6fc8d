/*
 * Routes screen changes between a set of banking activities and turns server responses into
 * display text that is shown in a follow-up activity. navigateTo picks a target activity from the
 * current activity's type and an action id, and hands any unmatched case to Navigator. Both
 * processMsg methods parse a response through fetchRequestResponse, handle a few command codes
 * specially, write a line of text for each request and response pair, and start the next activity.
 * processMsg(String, String) also stores a confirmed account or card through the database helper.
 * NavigateConst has to run first, because it sets the helper, the tracker, the static con and the
 * language that the other methods rely on. Every action id, extra key, resource name, separator
 * and log tag comes from the lookupStrings table, which is filled once when the class loads.
 */
package dml.pcms.mpc.droid.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.CommandResponseInfo;
import dml.pcms.mpc.droid.prz.RequestTracker;
import dml.pcms.mpc.droid.prz.common.Constants;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.sqlite.AccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import dml.pcms.mpc.droid.prz.ui.BarCodeBillPaymentActivity;
import dml.pcms.mpc.droid.prz.ui.BillPaymentActivity;
import dml.pcms.mpc.droid.prz.ui.CardActivity;
import dml.pcms.mpc.droid.prz.ui.ChooseBillPaymentType;
import dml.pcms.mpc.droid.prz.ui.ChooseSMSSendType;
import dml.pcms.mpc.droid.prz.ui.CommandList;
import dml.pcms.mpc.droid.prz.ui.ConfirmSendActivity;
import dml.pcms.mpc.droid.prz.ui.ENHelpActivity;
import dml.pcms.mpc.droid.prz.ui.HistoryActivity;
import dml.pcms.mpc.droid.prz.ui.PasswordActivity;
import dml.pcms.mpc.droid.prz.ui.ResponseActivity;
import dml.pcms.mpc.droid.prz.ui.ServicesList;
import dml.pcms.mpc.droid.prz.ui.SwitchExitActivity;
import dml.pcms.mpc.droid.prz.ui.TopUpActivity;
import dml.pcms.mpc.droid.prz.ui.TransferMoneyCardActivity;
import dml.pcms.mpc.droid.prz.ui.ValidateAlertForm;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Overrides Navigator's setup, routing and response handling. The fields below are per-instance
 * scratch state that every call reuses, which is why both processMsg methods are synchronized.
 */
public class PostBankNavigator extends Navigator{
	/**
	 * The activity that processMsg opens after building its text. It is reset to ResponseActivity
	 * at the start of each processMsg call. It changes to ChooseSMSSendType only when command 9
	 * returns a result other than 10.
	 */
	Class nextActivityClass = ResponseActivity.class;
	/**
	 * Holds the intent built most recently. Each use creates a new Intent before starting it.
	 */
	Intent navIntent = null;
	/**
	 * Display text built by processMsg. It is cleared at the start of each call. On an exception,
	 * the exception message is appended to whatever text was built up to that point.
	 */
	String responseText = "";
	/**
	 * The destination chosen by a navigateTo branch before the shared IntentNavigationSetting
	 * call. It keeps its value from one call to the next.
	 */
	Class targetClass;
	BarCodeBillPaymentActivity barCodeActivity = null;
	/**
	 * Creates the barcode activity on first use and keeps it afterwards. Below, only its runtime
	 * class is used as a navigation target.
	 */
	protected BarCodeBillPaymentActivity getBarCodeBillPaymentActivity()
	{
		if (barCodeActivity == null)
			barCodeActivity = new BarCodeBillPaymentActivity();
		return barCodeActivity;
	}
	@Override
	public void NavigateConst(Context con)
	{
		requestTracker = new RequestTracker();
		helper = new DataBaseHelper(con);
		PostBankNavigator.con = con;
		try {
			userInfo = helper.getUserInfoDao();
			List<UserInfo> uil = userInfo.queryForAll();
			// Takes the language from the first stored user row. With no user rows, get(0) throws
			// IndexOutOfBoundsException, which is handled by the same fallback as a database
			// error.
			language = uil.get(0).getLanguage();
		}
		catch (SQLException | IndexOutOfBoundsException e) {
			// The fallback compares the device locale's display language with two table entries
			// and maps each one to a language value. If neither matches, language keeps its
			// previous value.
			Configuration config = con.getResources().getConfiguration();
			if (config.locale.getDisplayLanguage().equals(lookupStrings[2])) {
				language = lookupStrings[0];
			}
			else if (config.locale.getDisplayLanguage().equals(lookupStrings[3])) {
				language = lookupStrings[1];
			}
		}
	}
	
	@Override
	public void navigateTo(Activity current, String innerId, Bundle data, boolean correctFlow, int preventCode, boolean finishPrev) {

			// The bill payment and top-up screens each have one id that leads to the password
			// screen. Any other id is dropped here without being passed to the parent.
			if (current instanceof BillPaymentActivity) {
				if (innerId.equals(lookupStrings[24])) {
					IntentNavigationSetting(current, PasswordActivity.class, data, correctFlow, preventCode, finishPrev);
				}
				return;
			}
			if (current instanceof TopUpActivity) {
				if (innerId.equals(lookupStrings[18])) {
					IntentNavigationSetting(current, PasswordActivity.class, data, correctFlow, preventCode, finishPrev);
				}
				return;
			}
			// On the transfer screen, three ids choose the confirm, help or history screen, and
			// all other ids go to the parent. Setting targetClass first lets one
			// IntentNavigationSetting call serve all three branches.
			if (current instanceof TransferMoneyCardActivity) {
				if (innerId.equals(lookupStrings[22])) {
					 targetClass = ConfirmSendActivity.class;
				}
				else if (innerId.equals(lookupStrings[19])) {
					 targetClass=  ENHelpActivity.class;
				}else if (innerId.equals(lookupStrings[25])) {
					 targetClass=  HistoryActivity.class;
				}
				else {
					super.navigateTo(current, innerId, data, correctFlow, preventCode, finishPrev);
					return;
				}
				IntentNavigationSetting(current, targetClass,data,correctFlow,preventCode,finishPrev);
				return;


			}
			if (current instanceof ChooseBillPaymentType) {
				if (innerId.equals(lookupStrings[20])) {
					// Asks for a garbage collection before the barcode screen opens. The runtime
					// is free to ignore this request.
					System.gc();
					 // The target is the class of the lazily created instance, so the first visit
					 // constructs that object only to read its class.
					 targetClass = getBarCodeBillPaymentActivity().getClass();
					IntentNavigationSetting(current, targetClass, data, correctFlow, preventCode, finishPrev);
					return;
				}
				else
					super.navigateTo(current, innerId, data, correctFlow, preventCode, finishPrev);
				return;
			}
			// On the confirm screen, three ids lead to the password screen, the SMS send type
			// chooser or the command list. Unmatched ids go to the parent.
			if (current instanceof ConfirmSendActivity) {
				if (innerId.equals(lookupStrings[26])) {
					targetClass = PasswordActivity.class;
				}
				else if (innerId.equals(lookupStrings[17])) {
					 targetClass = ChooseSMSSendType.class;
				}
				else if (innerId.equals(lookupStrings[15])) {
					 targetClass = CommandList.class;
				}
				else {
					super.navigateTo(current, innerId, data, correctFlow, preventCode, finishPrev);
					return;
				}
				IntentNavigationSetting(current, targetClass, data, correctFlow, preventCode, finishPrev);
				return;
			}
			// On the card screen, one id leads to the validation alert form. Every other id is
			// routed through the parent navigator.
			if (current instanceof CardActivity) {
				if (innerId.equals(lookupStrings[21])) {
					targetClass = ValidateAlertForm.class;
					IntentNavigationSetting(current, targetClass, data, correctFlow, preventCode, finishPrev);
				} 
				else {
					super.navigateTo(current, innerId, data, correctFlow, preventCode, finishPrev);
					return;
				}
				IntentNavigationSetting(current, targetClass, data, correctFlow, preventCode, finishPrev);
				return;
			}
			// The SMS send type chooser has one id that leads back to the confirm screen. Every
			// other id is handed to the parent.
			if (current instanceof ChooseSMSSendType) {
				if (innerId.equals(lookupStrings[23])) {
					targetClass = ConfirmSendActivity.class;
					IntentNavigationSetting(current, targetClass, data, correctFlow, preventCode, finishPrev);
					return;
				} 
				else
					super.navigateTo(current, innerId, data, correctFlow, preventCode, finishPrev);
				return;
			}

			// In the services list, one id opens top-up and another opens the bill payment type
			// chooser. Any other id is delegated to the parent.
			if (current instanceof ServicesList) {
				if (innerId.equals(lookupStrings[14])) {
					IntentNavigationSetting(current, TopUpActivity.class, data, correctFlow, preventCode, finishPrev);
					return;
				}
				else if (innerId.equals(lookupStrings[16])) {
					targetClass = ChooseBillPaymentType.class;
					IntentNavigationSetting(current, targetClass, data, correctFlow, preventCode, finishPrev);
					return;
				}
				else
					super.navigateTo(current, innerId, data, correctFlow, preventCode, finishPrev);
				return;
			}

		super.navigateTo(current, innerId, data, correctFlow, preventCode, finishPrev);
			
	}
	
	@Override
	public synchronized String processMsg(Context currentContext, String responseStr, String kind) {
		responseText = "";
		nextActivityClass = ResponseActivity.class;
		try {
			// If there is no default ringtone, or playback fails, only the stack trace is printed,
			// so the response is still processed.
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(con, notification);
			    r.play();
			} catch (Exception e) 
			{
			    e.printStackTrace();
			}
		
			// Defaults to the current local Shamsi date and time. The server's timestamp replaces
			// these when one is present.
			String specCurrentDate = DateHelper.getCurrentShamsiDate(), specCurrentTime = DateHelper.getCurrentTime();
		try {
			LogInfo info ;
			NameValueList requestList = new NameValueList(), responseList = new NameValueList();
			requestList.clear();
			responseList.clear();
			
			// fetchRequestResponse fills requestList with the request fields and responseList with
			// the parsed response fields. A null result ends the call with "" and starts no
			// activity.
			info = fetchRequestResponse(responseStr, requestList, responseList);
			
			if (info == null)
				return "";
				
			CommandResponseInfo commandResponseInfo = info.getCommandResponseInfo();
			String title = info.getCommandName();
			byte ResultCode = commandResponseInfo.Result;
			byte CommandCode = commandResponseInfo.Command;
			// A blank ResponseDateTime keeps the local defaults. A timestamp that fails to parse
			// falls back to the local clock again.
			if (!commandResponseInfo.ResponseDateTime.trim().equals("")) {
				try {
					specCurrentDate = DateHelper.getDate(commandResponseInfo.ResponseDateTime);
					specCurrentTime = DateHelper.getTime(commandResponseInfo.ResponseDateTime);
				} catch (Exception e) {
					specCurrentDate = DateHelper.getCurrentShamsiDate();
					specCurrentTime = DateHelper.getCurrentTime();
				}
			}
			switch (CommandCode) {
	        // When command 100 returns result 10, the response is stored as a Base64 key and
	        // CommandList is opened with the back stack cleared. After the break, the method still
	        // builds the text and starts nextActivityClass.
	        case 100:
	        	title = this.getResourceName(lookupStrings[6]);
	        	if (ResultCode == 10) {
	        		KeyBc kb = new KeyBc(con);
	        		kb.SaveBase64Key(commandResponseInfo.Response);
	        		navIntent = new Intent(con, CommandList.class);
	    			navIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			con.startActivity(navIntent);
	        	}
		          break;

	        case 9:
	        	title = getResourceName(lookupStrings[13]);
	        	if (ResultCode == 10) {
	        		// The response is split on '~', and the second field is saved as the mobile
	        		// number. For example, "a~b" saves "b". With no '~', sss[1] throws, and the
	        		// outer catch appends the exception message to the text.
	        		String[] sss = Strings.split(commandResponseInfo.Response, '~');
	    			KeyBc kb = new KeyBc(con);
	    			kb.saveActKey(true);
	    			kb.saveMobileNumber(sss[1]);

	    			navIntent = new Intent(con, SwitchExitActivity.class);
	    			navIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			con.startActivity(navIntent);
	    			// A successful activation returns "" before any text is built. Only
	    			// SwitchExitActivity is opened.
	    			return "";
	        	} else {
	        		nextActivityClass = ChooseSMSSendType.class;
	        	}
	        	break;
	        default:
	        	super.processMsg(currentContext, responseStr, kind);
	        	break;
	       }
	
			
			// The date and time rows are added to the request list only when both values are
			// non-blank.
			if (specCurrentDate.trim().equals("") || specCurrentTime.trim().equals("")) {
				;
			}
			else {
				requestList.put(getResourceName(lookupStrings[4]), specCurrentDate);
				requestList.put(getResourceName(lookupStrings[12]), specCurrentTime);
			}
			
			// The text starts with the title line. Then comes one line per request pair, using one
			// separator entry, and one line per response pair, using another. Null pairs are
			// skipped. For example, 2 request pairs and 3 response pairs give 6 lines.
			responseText = responseText +  title + "\n";

			for (int i = 0; i < requestList.size(); i++){
					NameValueInfo nameValue = requestList.getNameValue(i);
					if (nameValue != null)
						responseText = responseText + nameValue.getName() + lookupStrings[9] + nameValue.getValue() + "\n";
			}

			for (int i = 0; i < responseList.size(); i++){
					NameValueInfo nameValue = responseList.getNameValue(i);
					if (nameValue != null)
						responseText = responseText + nameValue.getName() + lookupStrings[10] + nameValue.getValue() + "\n";
			}
			
			// NEW_TASK is needed because con may not be an activity. The boolean extra is added
			// only when command 9 has failed, since that is the only case that selects
			// ChooseSMSSendType.
			navIntent = new Intent(con, nextActivityClass);
			if (nextActivityClass.equals(ChooseSMSSendType.class) && ResultCode != 10)
			    navIntent.putExtra(lookupStrings[7], true);
			navIntent.putExtra(lookupStrings[11], responseText);
			navIntent.putExtra(Constants._LOGINFO, info);
			navIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// This refers to the commandRequestInfo that the class inherits, as no local of that
			// name is in scope here.
			navIntent.putExtra(lookupStrings[5], commandRequestInfo);
			con.startActivity(navIntent);
		} catch (Exception ex) {
			responseText = responseText + ex.getMessage();
			Log.e(lookupStrings[8], String.valueOf(ex.getMessage()));
		}
		return responseText;
	}
	
	
	/**
	 * Works without a context and without sound. Commands other than 100 and 9 get no parent
	 * handling. The timestamp handling depends on the version. A successful command 105 also saves
	 * an account or card. It returns the built text, or "" when the response can't be parsed or
	 * command 9 succeeds.
	 */
	public synchronized String processMsg(String responseStr, String kind) {

		responseText = "";
		nextActivityClass = ResponseActivity.class;
		
		
			String specCurrentDate = DateHelper.getCurrentShamsiDate(), specCurrentTime = DateHelper.getCurrentTime();
		try {
			NameValueList requestList = new NameValueList(), responseList = new NameValueList();
			requestList.clear();
			responseList.clear();
			
			LogInfo info = fetchRequestResponse(responseStr, requestList, responseList);
			if (info == null)
				return "";
				
			CommandResponseInfo commandResponseInfo = info.getCommandResponseInfo();
			String title = info.getCommandName();
			byte ResultCode = commandResponseInfo.Result;
			byte CommandCode = commandResponseInfo.Command;
			// A blank timestamp uses two fixed table entries instead of the local clock. A
			// timestamp that is present is used only when the major version is at least 5. Below
			// version 5, the local defaults stay.
			if (commandResponseInfo.ResponseDateTime.trim().equals("")) {
				specCurrentDate = lookupStrings[29];
				specCurrentTime = lookupStrings[35];
			}
			else {
				try {
					if (MpcInfo.getVersionMajor() >= 5) {
						specCurrentDate = DateHelper.getDateWithoutConvert(commandResponseInfo.ResponseDateTime);
						specCurrentTime = DateHelper.getTimeWithoutConvert(commandResponseInfo.ResponseDateTime);
					}
				} catch (Exception e) {
					specCurrentDate = DateHelper.getCurrentShamsiDate();
					specCurrentTime = DateHelper.getCurrentTime();
				}
			}

			switch (CommandCode) {
	        case 100:
	        	title = this.getResourceName(lookupStrings[36]);
	        	if (ResultCode == 10) {
	        		KeyBc kb = new KeyBc(con);
	        		kb.SaveBase64Key(commandResponseInfo.Response);
	        		navIntent = new Intent(con, CommandList.class);
	    			navIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			con.startActivity(navIntent);
	        	}
		          break;

	        case 9:
	        	title = getResourceName(lookupStrings[27]);
	        	if (ResultCode == 10) {
	        		// The rule here matches the context-taking version: the second '~' field
	        		// becomes the mobile number. A response with no '~' makes sss[1] throw, and
	        		// the outer catch handles it.
	        		String[] sss = Strings.split(commandResponseInfo.Response, '~');
	    			KeyBc kb = new KeyBc(con);
	    			kb.saveActKey(true);
	    			kb.saveMobileNumber(sss[1]);

	    			navIntent = new Intent(con, SwitchExitActivity.class);
	    			navIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			con.startActivity(navIntent);
	    			return "";
	        	} else {
	        		nextActivityClass = ChooseSMSSendType.class;
	        	}
	        	break;
	        default:
	        	break;
	       }
			
			// Command 105 saves the confirmed account or card locally
			if (CommandCode == 105 && ResultCode == 10)
			{
				// This local exists only inside the command 105 block. After the block, the name
				// refers again to the inherited field.
				CommandRequestInfo commandRequestInfo = info.getCommandRequestInfo();
				// Request type 12 takes the account path. Any other type takes the card path.
				if (commandRequestInfo.Type == 12)
				{
					// The first pass checks whether any stored account has the same number.
					// Numbers are compared through getAccountNumber(con).
					Dao<AccountInfo, String> accountInfo = helper.getAccountInfoDao();
					List<AccountInfo> accountList = accountInfo.queryForAll();
					Iterator<AccountInfo> accountIterator = accountList.iterator();
					boolean bysms = false;
					while (accountIterator.hasNext()) {
						AccountInfo account = accountIterator.next();
						if (account.getAccountNumber(con).equals(commandRequestInfo.AccountNumber)) {
							bysms = true;
							break;
						}
					}
					
					// When no stored account matches, a new account is created and flagged as
					// saved. Its type is set only when the response splits into at least two '~'
					// fields. With fewer fields, the type keeps the AccountInfo default.
					if (!bysms) {
						AccountInfo accountObj = new AccountInfo();
						accountObj.setTitle(commandRequestInfo.AccountTitle);
						accountObj.setAccountNumber(commandRequestInfo.AccountNumber, con);
						accountObj.setSaveFromAccounts(true);
						String[] sss = Strings.split(commandResponseInfo.Response, '~');
						if (sss.length > 1) {
							if (sss[0].equals(""))
								accountObj.setAccountType((byte)2);
							else if (sss[0].equals(""))
								accountObj.setAccountType((byte)3);
							else 
								accountObj.setAccountType((byte)1);
							
							accountObj.setSaveFromAccounts(true);
						}
						// The request info is recorded before the new row is written. If create
						// throws, the catch still returns text that includes the exception
						// message.
						setRequestInfo(commandRequestInfo);
						accountInfo.create(accountObj);
					} else {
						// When a match exists, a second pass looks for a matching account that is
						// not yet flagged as saved. Flagged accounts are skipped. If every match
						// is already flagged, a toast is shown and nothing is written.
						accountIterator = accountList.iterator();
						AccountInfo foundAccount = null;
						bysms = false;
						while (accountIterator.hasNext()) {
							AccountInfo account = accountIterator.next();
							if (account.getAccountNumber(con).equals(commandRequestInfo.AccountNumber))
							{
								if (account.isSaveFromAccounts())
									continue;
								foundAccount = account;
								bysms = true;
								break;
							}
						}
						if (!bysms) {
							Toast.makeText(con, R.string.ThisAccountInYourListPleaseEditIt, 1000).show();
						} else {
							// Updates the first unflagged match in place. It sets the title and
							// the saved flag and, when there are two or more '~' fields, the type.
							// The row is then written back with update.
							AccountInfo account = foundAccount;
							account.setTitle(commandRequestInfo.AccountTitle);
							account.setSaveFromAccounts(true);
							String[] sss = Strings.split(commandResponseInfo.Response, '~');
							if (sss.length > 1) {
								if (sss[0].equals(""))
									account.setAccountType((byte)2);
								else if (sss[0].equals(""))
									account.setAccountType((byte)3);
								else 
									account.setAccountType((byte)1);
								
								account.setSaveFromAccounts(true);
							}
							accountInfo.update(account);
						}
					}

				}else
				{
					Dao<CardInfo, String> cardInfo = helper.getCardInfoDao();

					// The card type starts at 1. It becomes 2 only when the response has at least
					// two '~' fields and the second one is empty. For example, "a~b~c" gives type
					// 1.
					String[] sss = Strings.split(commandResponseInfo.Response, '~');
					byte returnCardType = 1;
					if (sss.length > 1) {
						if (sss[1].equals("")) 
							returnCardType = 2;
						else 
							returnCardType = 1;
					}

					CardInfo cardInfoObj = null;
					boolean byCard = false;
					// Only a type 2 result looks for an existing card. The query matches the
					// encrypted card number and two more columns named by table entries. The first
					// row found is reused and flagged as saved.
					if (returnCardType == 2 ) {
						List<CardInfo> cardList = cardInfo.query(cardInfo.queryBuilder().where().eq(lookupStrings[37], getNumberEncrypted(commandRequestInfo.CardNumber))
								.and()
								.eq(lookupStrings[38], false)
								.and()
								.eq(lookupStrings[40], (byte)2).prepare());
						
						if (cardList.size() != 0) {
							byCard = true;
							cardInfoObj = cardList.get(0);
							cardInfoObj.setSaveFromCards(true);
						}
					}
					
					// A reused card only gets a new title. Otherwise a new card is built with the
					// request's number, an empty CVV2 and an empty expiry date.
					if (byCard) {
						cardInfoObj.setTitle(commandRequestInfo.CardTitle);
					}
					else {
						cardInfoObj = new CardInfo();
						cardInfoObj.setTitle(commandRequestInfo.CardTitle);
						cardInfoObj.setCardNumber(commandRequestInfo.CardNumber,con);
						cardInfoObj.setCvv2("");
						cardInfoObj.setSaveFromCards(true);
						cardInfoObj.setExpireDate("");
					}

					cardInfoObj.setCardType(returnCardType);
					// Services are stored only when the major version is at least 7. The third '~'
					// field is used, or "" when it is missing. For example, "a~b~c" stores "c".
					if (MpcInfo.getVersionMajor() >= 7) {
						if (sss.length > 2)
							cardInfoObj.setServices(sss[2]);
						else
							cardInfoObj.setServices("");
					}
					// A reused row is updated and a new one is inserted. The request info is
					// recorded after the write succeeds.
					if (byCard) {
						cardInfo.update(cardInfoObj);
					}
					else {
						cardInfo.create(cardInfoObj);
					}
					setRequestInfo(commandRequestInfo);
				}
			}
			// As in the other version, the date and time rows are added only when both values are
			// non-blank. These rows use different table entries as their names.
			if (specCurrentDate.trim().equals("") || specCurrentTime.trim().equals("")) {
				;
			}
			else {
				requestList.put(getResourceName(lookupStrings[41]), specCurrentDate);
				requestList.put(getResourceName(lookupStrings[32]), specCurrentTime);
			}
			
			responseText = responseText + title + "\n";

			for (int i = 0; i < requestList.size(); i++){
					NameValueInfo nameValue = requestList.getNameValue(i);
					if (nameValue != null)
						responseText = responseText + nameValue.getName() + lookupStrings[34] + nameValue.getValue() + "\n";
			}

			for (int i = 0; i < responseList.size(); i++){
					NameValueInfo nameValue = responseList.getNameValue(i);
					if (nameValue != null)
						responseText = responseText + nameValue.getName() + lookupStrings[28] + nameValue.getValue() + "\n";
			}
			// The same text layout and extras as the context-taking version, but every key and
			// separator comes from a later part of the table.
			navIntent = new Intent(con, nextActivityClass);
			if (nextActivityClass.equals(ChooseSMSSendType.class) && ResultCode != 10)
			    navIntent.putExtra(lookupStrings[39], true);
			navIntent.putExtra(lookupStrings[30], responseText);
			navIntent.putExtra(Constants._LOGINFO, info);
			navIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			navIntent.putExtra(lookupStrings[33], commandRequestInfo);
			con.startActivity(navIntent);
		} catch (Exception ex) {
			responseText = responseText + ex.getMessage();
			Log.e(lookupStrings[31], String.valueOf(ex.getMessage()));
		}
		return responseText;
	}
	/**
	 * Forty-two strings used throughout as action ids, extra keys, resource names, separators and
	 * log tags. They are filled once by the static initializer, and no shown code writes to them
	 * afterwards.
	 */
	private static final String[] lookupStrings;	
	// Decodes the XOR-encoded lookup strings once at class load
	static {
		// On each pass, the characters of strTmp are XORed in place with a key that cycles with
		// position y mod 5. For example, the character at index 7 uses y % 5 = 2, which is key 35.
		// The result is interned and stored in the next slot.
		String[] lookupStringsTmp = new String[42];
		int cryptID = -1, arIdx = 0;
		String strTmp = "";
		decode:
        while(true) {
            char cryptBuf[] = strTmp.toCharArray();
            int y = 0, key;
            // An empty buffer skips the do-while, because its body would otherwise index position
            // 0.
            if (cryptBuf.length > 0)
            do {
        		switch(y % 5) {
      	            case 0: key = 18; break;
      	            case 1: key = 89; break;
      	            case 2: key = 35; break;
      	            case 3: key = 26; break;
      	            default: key = 81; break;
            	}
                cryptBuf[y] ^= key;
                y++;
           } while (y < cryptBuf.length);
           String str = new String(cryptBuf);
           str = str.intern();
           // cryptID is a step counter. It starts at -1, so the first pass lands in default and
           // fills slot 0. Case k fills slot k+1, then moves to cryptID k+1 and slot k+2. Each
           // step resets strTmp to "".
           switch(cryptID) {
               case 0:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 1; strTmp = ""; arIdx = 2;
                   break;
               case 1:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 2; strTmp = ""; arIdx = 3;
                   break;            
               case 2:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 3; strTmp = ""; arIdx = 4;
                   break;
               case 3:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 4; strTmp = ""; arIdx = 5;
                   break;
               case 4:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 5; strTmp = ""; arIdx = 6;
                   break;
               case 5:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 6; strTmp = ""; arIdx = 7;
                   break;
               case 6:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 7; strTmp = ""; arIdx = 8;
                   break;
               case 7:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 8; strTmp = ""; arIdx = 9;
                   break;
               case 8:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 9; strTmp = ""; arIdx = 10;
                   break;
               case 9:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 10; strTmp = ""; arIdx = 11;
                   break;
               case 10:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 11; strTmp = ""; arIdx = 12;
                   break;
               case 11:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 12; strTmp = ""; arIdx = 13;
                   break;
               case 12:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 13; strTmp = ""; arIdx = 14;
                   break;
               case 13:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 14; strTmp = ""; arIdx = 15;
                   break;                                                                                      
               case 14:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 15; strTmp = ""; arIdx = 16;
                   break;
               case 15:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 16; strTmp = ""; arIdx = 17;
                   break;
               case 16:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 17; strTmp = ""; arIdx = 18;
                   break;
               case 17:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 18; strTmp = ""; arIdx = 19;
                   break;
               case 18:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 19; strTmp = ""; arIdx = 20;
                   break;                                      
               case 19:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 20; strTmp = ""; arIdx = 21;
                   break;
               case 20:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 21; strTmp = ""; arIdx = 22;
                   break;   
               case 21:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 22; strTmp = ""; arIdx = 23;
                   break;
               case 22:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 23; strTmp = ""; arIdx = 24;
                   break;
               case 23:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 24; strTmp = ""; arIdx = 25;
                   break;
               case 24:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 25; strTmp = ""; arIdx = 26;
                   break;
               case 25:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 26; strTmp = ""; arIdx = 27;
                   break;
               case 26:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 27; strTmp = ""; arIdx = 28;
                   break;
               case 27:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 28; strTmp = ""; arIdx = 29;
                   break;
               case 28:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 29; strTmp = ""; arIdx = 30;
                   break;
               case 29:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 30; strTmp = ""; arIdx = 31;
                   break;
               case 30:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 31; strTmp = ""; arIdx = 32;
                   break;
               case 31:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 32; strTmp = ""; arIdx = 33;
                   break;
               case 32:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 33; strTmp = ""; arIdx = 34;
                   break;
               case 33:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 34; strTmp = ""; arIdx = 35;
                   break;
               case 34:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 35; strTmp = ""; arIdx = 36;
                   break;
               case 35:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 36; strTmp = ""; arIdx = 37;
                   break;
               case 36:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 37; strTmp = ""; arIdx = 38;
                   break;
               case 37:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 38; strTmp = ""; arIdx = 39;
                   break;
               case 38:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 39; strTmp = ""; arIdx = 40;
                   break;  
               case 39:
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 40; strTmp = ""; arIdx = 41;
                   break;   
               case 40:
                   lookupStringsTmp[arIdx] = str;
                   // The final static is assigned only after all 42 slots are written. Breaking
                   // out of the labelled loop is the only way the otherwise endless loop ends.
                   lookupStrings = lookupStringsTmp;
                   break decode;  
               default:
                   // This is the entry step: it fills slot 0 and moves the counter to case 0 with
                   // slot 1.
                   lookupStringsTmp[arIdx] = str;
                   cryptID = 0; strTmp = ""; arIdx = 1;
                   break;
           }              
        }
	}
}
