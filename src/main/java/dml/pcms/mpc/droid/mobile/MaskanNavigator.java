/*
 * Routes the app between its screens and turns server response messages into stored data and a
 * result screen. navigateTo picks the next activity from the type of the current activity and the
 * message string it sends, and hands anything it does not handle to Navigator. processMsg reads a
 * response, branches on its command code to update the local card and account tables or to rewrite
 * the pending request, builds a text summary, and starts the activity chosen in targetActivity.
 * NavigateConst must run first, because it sets con, helper and language, which both paths use.
 * The fields message, targetActivity, intent and responseParts are shared across calls, so
 * processMsg is synchronized and resets them at the start of each call.
 */
package dml.pcms.mpc.droid.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.CommandResponseInfo;
import dml.pcms.mpc.droid.prz.RequestTracker;
import dml.pcms.mpc.droid.prz.common.CommonBase;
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
import dml.pcms.mpc.droid.prz.ui.AccountList;
import dml.pcms.mpc.droid.prz.ui.BarCodeBillPaymentActivity;
import dml.pcms.mpc.droid.prz.ui.ChangeDefaultAccount;
import dml.pcms.mpc.droid.prz.ui.ChequeIssueRequest;
import dml.pcms.mpc.droid.prz.ui.ChequeSerial;
import dml.pcms.mpc.droid.prz.ui.ChequeServicesList;
import dml.pcms.mpc.droid.prz.ui.ChooseBillPaymentType;
import dml.pcms.mpc.droid.prz.ui.ChooseSMSSendType;
import dml.pcms.mpc.droid.prz.ui.CommandList;
import dml.pcms.mpc.droid.prz.ui.ConfirmSendActivity;
import dml.pcms.mpc.droid.prz.ui.EmailList;
import dml.pcms.mpc.droid.prz.ui.GetMobileNumberActivity;
import dml.pcms.mpc.droid.prz.ui.GetNationalCodeInSMSTypeActivity;
import dml.pcms.mpc.droid.prz.ui.LastTransactionsServicesList;
import dml.pcms.mpc.droid.prz.ui.LogActivity;
import dml.pcms.mpc.droid.prz.ui.LogResponseEvoucher;
import dml.pcms.mpc.droid.prz.ui.LogResponseLastBills;
import dml.pcms.mpc.droid.prz.ui.LoginActivity;
import dml.pcms.mpc.droid.prz.ui.LogsList;
import dml.pcms.mpc.droid.prz.ui.NewRegularTransfer;
import dml.pcms.mpc.droid.prz.ui.PasswordActivity;
import dml.pcms.mpc.droid.prz.ui.PaymentActivity;
import dml.pcms.mpc.droid.prz.ui.ProgramChangePassword;
import dml.pcms.mpc.droid.prz.ui.RFIDRechargeActivity;
import dml.pcms.mpc.droid.prz.ui.RFIDSerialActivity;
import dml.pcms.mpc.droid.prz.ui.RFIDSerialList;
import dml.pcms.mpc.droid.prz.ui.RFIDServicesList;
import dml.pcms.mpc.droid.prz.ui.RFIDTransfer;
import dml.pcms.mpc.droid.prz.ui.RegularTransfer;
import dml.pcms.mpc.droid.prz.ui.ReleaseCardAccountActivity;
import dml.pcms.mpc.droid.prz.ui.ResponseActivity;
import dml.pcms.mpc.droid.prz.ui.ResponseLastThreeBills;
import dml.pcms.mpc.droid.prz.ui.ResponseThreeLastEvoucher;
import dml.pcms.mpc.droid.prz.ui.ServicesList;
import dml.pcms.mpc.droid.prz.ui.SwitchExitActivity;
import dml.pcms.mpc.droid.prz.ui.TransferMoneyActivity;
import dml.pcms.mpc.droid.prz.ui.TransferMoneyCardActivity;
import dml.pcms.mpc.droid.prz.ui.TransferSatnaActivity;
import dml.pcms.mpc.droid.prz.ui.ViewRegularCodes;
import dml.pcms.mpc.droid.prz.ui.ViewRegularTransfer;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Navigator subclass whose behaviour comes from two large branch tables. One is keyed on activity
 * type and message, the other on response command code. The labels and column names it compares
 * against live in lookupStrings.
 */
public class MaskanNavigator extends Navigator{
	

	/**
	 * The activity processMsg opens once a response is handled. Individual command cases may
	 * replace it, and it is set back to ResponseActivity at the start of every processMsg call so
	 * a choice made for one response does not carry over to the next.
	 */
	Class targetActivity = ResponseActivity.class;
	/**
	 * Table of 72 strings filled once by the static initializer at the end of the class and read
	 * only by index. Each index stands for one fixed label, log tag, extra key or column name, so
	 * the numbers used below must stay in step with the order in which the initializer fills the
	 * slots.
	 */
	private static final String[] lookupStrings; 

	@Override
	public void NavigateConst(Context con) { 
		requestTracker = new RequestTracker();
		helper = new DataBaseHelper(con);
		this.con = con;
		try {
			userInfo = helper.getUserInfoDao();
			List<UserInfo> userList = userInfo.queryForAll();
			// Takes the language of the first stored user row. An empty user table throws
			// IndexOutOfBoundsException here, so it falls into the same fallback as a database
			// error.
			language = userList.get(0).getLanguage();
		} catch (SQLException | IndexOutOfBoundsException e) {
			// Fallback: compares the device locale's display language with two lookup entries and
			// maps each to its own language value. If neither matches, language keeps whatever
			// value it already had.
			Configuration conf = con.getResources().getConfiguration();
			if(conf.locale.getDisplayLanguage().equals(lookupStrings[70]))
			{
				this.language = lookupStrings[68];
				return;
			}
			if(conf.locale.getDisplayLanguage().equals(lookupStrings[71]))
			{
				this.language = lookupStrings[69];
				return;
			}
		}
	}

	/**
	 * Splits srcString at every character that appears in delemiter. For example, "a~b~~c" with
	 * "~" gives ["a","b","","c"], and "~a" gives ["","a"]. Empty pieces between or before
	 * delimiters are kept, but a trailing empty piece is dropped because only a non-empty final
	 * buffer is added, so "a~" gives ["a"]. A null srcString throws.
	 */
	public String[] SplitString(String srcString, String delemiter) {
		StringBuffer buffer = new StringBuffer();
		ArrayList al = new ArrayList();
		char[] arr = (srcString).toCharArray();
		for (int i = 0; i < arr.length; ++i) {
			// Each character is tested on its own against the whole delimiter set, so a
			// multi-character delemiter means "any of these", not a sequence to match.
			if (delemiter.indexOf(arr[i]) != -1) {
				al.add(buffer.toString());
				buffer.setLength(0);
			} else {
				buffer.append(arr[i]);
			}
		}
		// Without this check the text after the last delimiter would be lost. The length test is
		// also what drops a trailing empty piece.
		if (buffer.length() > 0)
			al.add(buffer.toString());
		String result[] = new String[al.size()];
		for (int i = 0; i < result.length; ++i) {
			result[i] = (String) al.get(i);
		}
		return result;
	}

	/**
	 * Creates the bar-code payment activity object once and reuses it afterwards. navigateTo only
	 * reads its class to build the intent.
	 */
	protected BarCodeBillPaymentActivity getBarCodeBillPaymentActivity()
	{
		if(this.barCodeBillPaymentActivity==null)
			this.barCodeBillPaymentActivity = new BarCodeBillPaymentActivity();
		return this.barCodeBillPaymentActivity;
	}
	
	@Override
	public void navigateTo(Activity inActivity, String msg, Bundle extras, boolean finishActivity, int flag, boolean doCommand)
	{		
		Class TargetActivity = null;
		if (inActivity instanceof ChequeServicesList) {
			// Three different messages all open the cheque-serial screen.
			if (msg.equals(lookupStrings[67]) || msg.equals(lookupStrings[30]) || msg.equals(lookupStrings[44])) {
				IntentNavigationSetting(inActivity, ChequeSerial.class, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[31])) {
				IntentNavigationSetting(inActivity, ChequeIssueRequest.class, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[50])) {
				IntentNavigationSetting(inActivity, EmailList.class, extras, finishActivity, flag, doCommand);
			}
			// Any other message from the cheque services list is ignored rather than passed to the
			// base navigator.
			return;
		}
		if (inActivity instanceof ChooseBillPaymentType) {
			if (msg.equals(lookupStrings[41])) {
				// Requests a garbage collection before opening the bar-code payment screen.
				System.gc();
				TargetActivity = this.getBarCodeBillPaymentActivity().getClass(); 
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			// Bill payment types other than bar code are left to Navigator.
			super.navigateTo(inActivity, msg, extras, finishActivity, flag, doCommand);
			return;
		}
		// Service-list entries handled here: bill payment, last transactions, card/account
		// release, regular transfers and password entry. Every other entry goes to Navigator.
		if (inActivity instanceof ServicesList) {
			if (msg.equals(lookupStrings[65])) {
				TargetActivity = ChooseBillPaymentType.class;
				
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			
			if (msg.equals(lookupStrings[58])) {
				TargetActivity = LastTransactionsServicesList.class;
				
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			
			if (msg.equals(lookupStrings[26])) {
				TargetActivity = ReleaseCardAccountActivity.class;				
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}			 
		
			if (msg.equals(lookupStrings[42])) {
				TargetActivity = RegularTransfer.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			
			if (msg.equals(lookupStrings[36])) {
				TargetActivity = PasswordActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			
			super.navigateTo(inActivity, msg, extras, finishActivity, flag, doCommand);
			return;
		}

		// The next four blocks each send one confirming message to ConfirmSendActivity. Card
		// transfer also has a second message that goes straight to password entry.
		if (inActivity instanceof ChangeDefaultAccount) {
			if (msg.equals(lookupStrings[43])) {
				TargetActivity = ConfirmSendActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			super.navigateTo(inActivity, msg, extras, finishActivity, flag, doCommand);
			return;
		}
		if (inActivity instanceof TransferMoneyActivity) {
			if (msg.equals(lookupStrings[48])) {
				TargetActivity = ConfirmSendActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			super.navigateTo(inActivity, msg, extras, finishActivity, flag, doCommand);
			return;
		}
		if (inActivity instanceof TransferSatnaActivity) {
			if (msg.equals(lookupStrings[34])) {
				TargetActivity = ConfirmSendActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			super.navigateTo(inActivity, msg, extras, finishActivity, flag, doCommand);
			return;
		}
		if (inActivity instanceof TransferMoneyCardActivity) {
			if (msg.equals(lookupStrings[56])) {
				TargetActivity = ConfirmSendActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[59])) {
				TargetActivity = PasswordActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			
			super.navigateTo(inActivity, msg, extras, finishActivity, flag, doCommand);
			return;
		}
		// Both checks run without returning early, so if the two lookup entries were equal both
		// navigations would fire. Unmatched messages do nothing.
		if (inActivity instanceof ChooseSMSSendType) {
			if (msg.equals(lookupStrings[47])) {
				TargetActivity = GetMobileNumberActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			}
			if (msg.equals(lookupStrings[55])) {
				TargetActivity = GetNationalCodeInSMSTypeActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			}
			return;
		}
		// The send-confirmation screen can branch to five screens. Whichever entry matches decides
		// TargetActivity, and the single call below then navigates to it.
		if (inActivity instanceof ConfirmSendActivity) {
			if (msg.equals(lookupStrings[32]))
				TargetActivity = PasswordActivity.class;
			else if (msg.equals(lookupStrings[61]))
				TargetActivity = ChooseSMSSendType.class;
			else if (msg.equals(lookupStrings[60]))
				TargetActivity = GetMobileNumberActivity.class;
			else if (msg.equals(lookupStrings[51]))
				TargetActivity = CommandList.class;
			else if (msg.equals(lookupStrings[28]))
				TargetActivity = GetNationalCodeInSMSTypeActivity.class;
			IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			return;
		}		
		// From login, three messages open national-code entry, SMS send-type choice or program
		// password change. All others fall to Navigator.
		if (inActivity instanceof LoginActivity) {	
			if (msg.equals(lookupStrings[52])) {
				IntentNavigationSetting(inActivity, GetNationalCodeInSMSTypeActivity.class, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[25])) {
				IntentNavigationSetting(inActivity, ChooseSMSSendType.class, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[53])) {
				IntentNavigationSetting(inActivity, ProgramChangePassword.class, extras, finishActivity, flag, doCommand);
				return;
			}
			super.navigateTo(inActivity, msg, extras, finishActivity, flag, doCommand);
			return;
		}
		
		// Log-list entries open either the generic log view (two different messages) or the
		// special views for the last bills and e-voucher responses.
		if (inActivity instanceof LogsList) {
			if (msg.equals(lookupStrings[64])) {
				IntentNavigationSetting(inActivity, LogResponseLastBills.class, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[62])) {
				IntentNavigationSetting(inActivity, LogActivity.class, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[39])) {
				IntentNavigationSetting(inActivity, LogResponseEvoucher.class, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[24])) {
				IntentNavigationSetting(inActivity, LogActivity.class, extras, finishActivity, flag, doCommand);
				return;
			}
			super.navigateTo(inActivity, msg, extras, finishActivity, flag, doCommand);
			return;
		}
		
		
		// Release of a card or account always continues to password entry, whatever the message.
		if (inActivity instanceof ReleaseCardAccountActivity) {			
			IntentNavigationSetting(inActivity, PasswordActivity.class, extras, finishActivity, flag, doCommand);
			return;
		}
		
		// The RFID flow runs serial list, then serial entry or services, then recharge or
		// transfer, then confirmation or password. The blocks below chain those screens, and
		// unmatched messages in them are ignored.
		if (inActivity instanceof RFIDSerialList) {
			if (msg.equals(lookupStrings[27])) {
				TargetActivity = RFIDSerialActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[46])) {
				TargetActivity = RFIDServicesList.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			}
			return;
		}
				
		if (inActivity instanceof CommandList) {
			if (msg.equals(lookupStrings[37])) {
				TargetActivity = RFIDSerialList.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
		super.navigateTo(inActivity, msg, extras, finishActivity, flag, doCommand);
		return;
		}
		
		if (inActivity instanceof RFIDServicesList) {
			
			if (msg.equals(lookupStrings[38])) {
				TargetActivity = ConfirmSendActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			
			if (msg.equals(lookupStrings[29])) {
				TargetActivity = RFIDRechargeActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			
			if (msg.equals(lookupStrings[66])) {
				TargetActivity = RFIDTransfer.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			}
			return;
		}
		
		if (inActivity instanceof RFIDTransfer) {
			
			if (msg.equals(lookupStrings[54])) {
				TargetActivity = ConfirmSendActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			}
			return;
		}
		
		// Recharge, new regular transfer and regular transfer view share one rule: a single
		// message leads to password entry.
		if (inActivity instanceof RFIDRechargeActivity ||
			inActivity instanceof NewRegularTransfer ||
			inActivity instanceof ViewRegularTransfer) {
			
			if (msg.equals(lookupStrings[40])) {
				TargetActivity = PasswordActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			}
			return;
		}
		// The regular-codes view can go to password entry, send confirmation or the account list.
		if (inActivity instanceof ViewRegularCodes) {
			if (msg.equals(lookupStrings[57])) {
				TargetActivity = PasswordActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[35])) {
				TargetActivity = ConfirmSendActivity.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[23])) {
				TargetActivity = AccountList.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			}
			return;
		}
				
		// Leaving the serial entry screen always opens the RFID services list.
		if (inActivity instanceof RFIDSerialActivity) {
			TargetActivity = RFIDServicesList.class;
			IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			return;
		}
		// The regular-transfer menu opens the new, view or codes screen. This block returns for
		// every message, so any RegularTransfer instance stops here.
		if (inActivity instanceof RegularTransfer) {
			if (msg.equals(lookupStrings[63])) {
				TargetActivity = NewRegularTransfer.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[45])) {
				TargetActivity = ViewRegularTransfer.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
				return;
			}
			if (msg.equals(lookupStrings[49])) {
				TargetActivity = ViewRegularCodes.class;
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			}
			return;
		}
		if (inActivity instanceof RegularTransfer){
			if (msg.equals(lookupStrings[33])) {
				
				IntentNavigationSetting(inActivity, TargetActivity, extras, finishActivity, flag, doCommand);
			}
			return;
		}
	
		// Activity types not listed above are routed entirely by Navigator.
		super.navigateTo(inActivity, msg, extras, finishActivity, flag, doCommand);
	}
	
	/**
	 * Last intent built by processMsg. It is kept as a field and overwritten on each use.
	 */
	Intent intent = null;
	/**
	 * Text summary processMsg builds and returns. It is reset at the start of each call, and some
	 * command cases clear it again before the summary is appended.
	 */
	String message = "";
	/**
	 * Lazily created by getBarCodeBillPaymentActivity and then reused.
	 */
	BarCodeBillPaymentActivity barCodeBillPaymentActivity=null;
	/**
	 * Pieces of the latest bill or e-voucher response, kept across calls. Several cases use a
	 * local array of the same name instead of this field.
	 */
	String[] responseParts = null;
	
	@Override
	public synchronized String processMsg(Context inContext, String respMsg, String phoneNumber) {
		message = "";
		targetActivity = ResponseActivity.class;
		String commandName = "";
		// Defaults to the current local date and time. These are replaced below by the response's
		// own timestamp when one is present.
		String respDate = DateHelper.getCurrentShamsiDate();
		String respTime = DateHelper.getCurrentTime();
		try {			
			NameValueList rsepList = new NameValueList();
			NameValueList reqList = new NameValueList();
			rsepList.clear();
			reqList.clear();
			// Both lists are filled as a side effect and printed later. A null log means the
			// response could not be matched, so nothing is shown and an empty string is returned.
			LogInfo atmLog = fetchRequestResponse(respMsg, rsepList, reqList);			
			if (atmLog == null)
				return "";

			CommandResponseInfo commandResponseInfo = atmLog.getCommandResponseInfo();
			commandName = atmLog.getCommandName();
			byte result = commandResponseInfo.Result;
			String response = commandResponseInfo.Response;
			Log.i(lookupStrings[2], String.valueOf(result));
			Log.i(lookupStrings[6], response);
			byte command = commandResponseInfo.Command;
			// A blank server timestamp is replaced by two fixed lookup strings instead of the
			// current date and time.
			if (commandResponseInfo.ResponseDateTime.trim().equals("")) {
				respDate = lookupStrings[3];
				respTime = lookupStrings[17];
			} else {
				try {
					// Major version 5 and above read the timestamp with the "without convert"
					// helpers. Older versions go through the converting helpers. A parse failure
					// in either falls back to the current date and time, so a bad timestamp never
					// aborts the response.
					if (MpcInfo.getVersionMajor()>=5) {
						
						respDate = DateHelper.getDateWithoutConvert(commandResponseInfo
								.ResponseDateTime);
						respTime = DateHelper
								.getTimeWithoutConvert(commandResponseInfo
										.ResponseDateTime);
					}else {
						respDate = DateHelper.getDate(commandResponseInfo
								.ResponseDateTime);
						respTime = DateHelper.getTime(commandResponseInfo
								.ResponseDateTime);	
					}
				} catch (Exception e) {
					respDate = DateHelper.getCurrentShamsiDate();
					respTime = DateHelper.getCurrentTime();
				}
			}

			// Each case may change commandName, targetActivity or message before the common
			// summary code after the switch runs. Only case 9 returns early, when its result is
			// 10.
			switch (command) {
			case 100: {
				commandName = getResourceName(lookupStrings[10]);
				if (result == 10) {
					KeyBc keyBC = null;
					keyBC = new KeyBc(con);
					// On success the response body is saved as a Base64 key, and the command list
					// is brought to the top with CLEAR_TOP. The break still lets the summary
					// screen start afterwards.
					keyBC.SaveBase64Key(commandResponseInfo.Response);
					intent = new Intent(this.con, CommandList.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					con.startActivity(intent);
				}
				break;
			}

			case 9:
				commandName = getResourceName(lookupStrings[14]);
				if (result == 10) {
					// Expects at least two '~'-separated parts, with the mobile number in the
					// second. With fewer parts the index throws and the outer catch returns the
					// error text instead.
					String[] responseParts = Strings.split(
							commandResponseInfo.Response, '~');
					KeyBc keyBCStatus = null;
					keyBCStatus = new KeyBc(con);
					keyBCStatus.saveActKey(true);
					keyBCStatus.saveMobileNumber(responseParts[1]);
					intent = new Intent(inContext, SwitchExitActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Marks the activation flag, stores the number and switches to the exit
					// screen. Returning here skips the summary screen entirely.
					con.startActivity(intent);
					return "";
				}
				break;

			case 87:
			case 88:
			case 104:
				try {
					// Bill-history commands: a multi-part success response gets the bill list
					// screen, while a single part or a non-10 result keeps the plain response
					// screen.
					this.responseParts = this.SplitString(commandResponseInfo.Response, "");
					if (result == 10) {
						if(responseParts.length > 1){
							targetActivity = ResponseLastThreeBills.class;
						}
						else{
							targetActivity = ResponseActivity.class;
						}						
					}
				} catch (Exception e) {
					throw e;
				}
				break;
			case 99:
				try {
					// Same rule as the bill history, using the e-voucher list screen.
					this.responseParts = this.SplitString(commandResponseInfo.Response, "");
					if (result == 10) {
						if(responseParts.length > 1){
							targetActivity = ResponseThreeLastEvoucher.class;
						}
						else{
							targetActivity = ResponseActivity.class;
						}						
					}
				} catch (Exception e) {
					throw e;
				}
				break;
			case 71:
			case 73:
			case 74:
			case 75:
				// These commands need no extra handling, and they also skip Navigator.processMsg,
				// which the default case would call.
				break;
			// Imports card numbers from the response. Each token becomes a new card unless a row
			// already matches its raw number with the flag column set to true. New cards are
			// stored as type 1 with blank services, CVV2 and expiry.
			case -110: {
				try {
					if (result == 10) {
						String delimeter = "~";
						String[] bcnumberInfo = Strings.split(
								commandResponseInfo.Response, delimeter
										.charAt(0));
						int numbOfBcNum = bcnumberInfo.length;
						if (numbOfBcNum >= 1) {
							Dao<CardInfo, Integer> CardInfoDao = this.helper
									.getCardInfoDao();
							StringTokenizer st = new StringTokenizer(
									commandResponseInfo.Response, "");
							while (st.hasMoreElements()) {
								String tkn = st.nextToken();
								CardInfo card = new CardInfo();
								card.setTitle(tkn);
								card.setCardNumber(tkn, con);

								QueryBuilder<CardInfo, Integer> queryBuilder = CardInfoDao
										.queryBuilder();
								Where<CardInfo, Integer> where = queryBuilder
										.where();
								where.eq(lookupStrings[5], card.getCardNumberRaw());
								List<CardInfo> searchedCard = null;
								where.and().eq(lookupStrings[0], true);
								PreparedQuery<CardInfo> preparedQuery = queryBuilder
										.prepare();
								searchedCard = CardInfoDao.query(preparedQuery);
								if (searchedCard != null) {
									if (searchedCard.size() > 0)
										continue;
								}
								card.setSaveFromCards(true);
								card.setCardType((byte) 1);
								card.setServices("");
								card.setCvv2("");
								card.setExpireDate("");
								CardInfoDao.create(card);
							}
						}
					}
				} catch (Exception e) {
					throw e;
				}

				break;
			}
			// Registers or refreshes the account or card named in the original request, using the
			// type and services carried in the '~'-separated response. Request type 12 goes down
			// the account path, and every other type goes down the card path.
			case 105: {
				try {
					if (result == 10) {
						CommandRequestInfo cmdReq = atmLog
								.getCommandRequestInfo();

						// type 12 requests refer to an account, the others to a card
						if (cmdReq.Type == 12) {
							Dao<AccountInfo, Integer> AcountInfoDao = this.helper
									.getAccountInfoDao();
							List<AccountInfo> sharhs = null;
							sharhs = AcountInfoDao.queryForAll();
							Iterator<AccountInfo> iterator = sharhs.iterator();
							boolean isSaved = false;

							// First pass: deletes at most one matching account that is not marked
							// as saved, so a temporary row does not sit beside the saved one about
							// to be written.
							while (iterator.hasNext()) {
								AccountInfo account = iterator.next();
								try {
									if (account.getAccountNumber(con).equals(
											cmdReq.AccountNumber)) {
										if (!account.isSaveFromAccounts()) {
											AcountInfoDao.delete(account);
											break;
										}
									}
								} catch (Exception e) {
									throw e;
								}
							}
							List<AccountInfo> accounts = AcountInfoDao
									.queryForAll();
							iterator = accounts.iterator();

							// Second pass over a fresh query, which no longer sees the deleted
							// row, to find whether a saved row for this account number already
							// exists.
							while (iterator.hasNext()) {
								AccountInfo account = iterator.next();
								if (account.getAccountNumber(con).equals(
										cmdReq.AccountNumber)) {
									if (account.isSaveFromAccounts()) {
										isSaved = true;
										break;
									}
								}
							}

							// No saved row exists, so a new one is created. It is marked saved
							// only when the response has more than one part, because only then is
							// an account type known. On major version 7 and above services come
							// from the third part; for example "n~x~S" sets services "S", and with
							// two parts they are blank.
							if (!isSaved) {
								AccountInfo accInfo = null;
								accInfo = new AccountInfo();
								accInfo.setTitle(cmdReq.AccountTitle);
								accInfo.setAccountNumber(cmdReq.AccountNumber,
										con);
								accInfo.setSaveFromAccounts(false);
								String delimeter = "~";
								String[] bcnumberInfo = Strings.split(
										commandResponseInfo.Response,
										delimeter.charAt(0));
								int numbOfBcNum = bcnumberInfo.length;
								if (numbOfBcNum > 1) {
									String name = bcnumberInfo[0];
									if (name.equals(""))
										accInfo.setAccountType((byte) 2);
									else if (name.equals(""))
										accInfo.setAccountType((byte) 3);
									else
										accInfo.setAccountType((byte) 1);
									accInfo.setSaveFromAccounts(true);
								}
								if (MpcInfo.getVersionMajor() >=7) {
									if (bcnumberInfo.length > 2)
										accInfo.setServices(bcnumberInfo[2]);
									else
										accInfo.setServices("");
								}
								
								// The request is stored before the insert, so a database failure
								// on create still leaves the request info set.
								setRequestInfo(cmdReq);
								AcountInfoDao.create(accInfo);
							}
							else {
								AccountInfo accInfo = null;
								Iterator<AccountInfo> iter = accounts.iterator();
								boolean exist = false;
								while(iter.hasNext()){
									accInfo = iter.next();
									if (accInfo.getAccountNumber(con).equals(
											cmdReq.AccountNumber)) {
										exist = true;
										break;
									}
								}
								// Updates the saved row found above with the request's title, the
								// type taken from the response and, on version 7 and above, the
								// services.
								if(exist){
									accInfo.setTitle(cmdReq.AccountTitle);
									accInfo.setSaveFromAccounts(true);
									String delimeter = "~";
									String[] bcnumberInfo = Strings.split(
											commandResponseInfo.Response,
											delimeter.charAt(0));
									int numbOfBcNum = bcnumberInfo.length;
									if (numbOfBcNum > 1) {
										String name = bcnumberInfo[0];
										if (name.equals("")){
											accInfo.setAccountType((byte) 2);
											accInfo.setSaveFromAccounts(true);
										}
										else if (name.equals("")){
											accInfo.setAccountType((byte) 3);
											accInfo.setSaveFromAccounts(true);
										}
										else{
											accInfo.setAccountType((byte) 1);
											accInfo.setSaveFromAccounts(true);
											
										}
									}
									if (MpcInfo.getVersionMajor() >= 7) {
									if (bcnumberInfo.length > 2)
										accInfo.setServices(bcnumberInfo[2]);
									else
										accInfo.setServices("");
									}
									AcountInfoDao.update(accInfo);
								}
								else{
									Toast.makeText(
											con,
											R.string.lbl_duplicate_bc_number,
											Toast.LENGTH_LONG).show();
								}
							}
						} else {
							// Card path: the account type is taken from the second '~' part and
							// defaults to 1 when the response has only one part.
							Dao<CardInfo, Integer> CardInfoDao = this.helper
									.getCardInfoDao();
							String delimeter = "~";
							String[] bcnumberInfo = Strings.split(
									commandResponseInfo.Response, delimeter
											.charAt(0));
							int accountType = 1;
							if (bcnumberInfo.length > 1) {
								String name = bcnumberInfo[1];
								if (name.equals(""))
									accountType = 3;
								else if (name.equals(""))
									accountType = 2;
								else
									accountType = 1;
							}

							Iterator<CardInfo> iterator = CardInfoDao.queryForAll()
									.iterator();

							// Same two-pass pattern as accounts: drop one unsaved duplicate, then
							// look for a saved card with this number.
							while (iterator.hasNext()) {
								CardInfo card = iterator.next();
								try {
									if (card.getCardNumber(con).equals(
											cmdReq.CardNumber)) {
										if (!card.isSaveFromCards()) {
											CardInfoDao.delete(card);
											break;
										}
									}
								} catch (Exception e) {
									throw e;
								}
							}

							iterator = CardInfoDao.queryForAll().iterator();
							boolean x = false;
							CardInfo card = null;

							while (iterator.hasNext()) {
								card = iterator.next();
								if (card.getCardNumber(con).equals(
										cmdReq.CardNumber)) {
									if (card.isSaveFromCards()) {
										x = true;
										break;
									}
								}
							}

							// No saved card: a new card is created with blank CVV2 and expiry. If
							// one was found (x true), the loop left card pointing at it, and it is
							// updated in place.
							if (!x) {
								CardInfo cardInfo = new CardInfo();
								cardInfo.setTitle(cmdReq.CardTitle);
								cardInfo.setCardNumber(cmdReq.CardNumber, con);
								cardInfo.setCvv2("");
								cardInfo.setSaveFromCards(true);
								cardInfo.setCardType((byte) accountType);
								cardInfo.setExpireDate("");
								if (MpcInfo.getVersionMajor() >= 7) {
								if (bcnumberInfo.length > 2)
									cardInfo.setServices(bcnumberInfo[2]);
								else
									cardInfo.setServices("");
								}
								CardInfoDao.create(cardInfo);
							} else {
								card.setTitle(cmdReq.CardTitle);
								card.setCardType((byte) accountType);
								card.setSaveFromCards(true);
								if (MpcInfo.getVersionMajor() >= 7) {
								if (bcnumberInfo.length > 2)
									card.setServices(bcnumberInfo[2]);
								else
									card.setServices("");
								}
								CardInfoDao.update(card);
							}
							// Unlike the account path, the request is stored after the card write.
							setRequestInfo(cmdReq);
						}
					}
				} catch (Exception e) {
					throw e;
				}

				break;
			}
			// Account counterpart of the card import in case -110. Tokens become accounts of type
			// 1 unless a row matches the raw account number with the flag column set to true.
			case -109: {
				try {
					if (result == 10) {
						
						String delimeter = "~";
						String[] accInfo = Strings.split(
								commandResponseInfo.Response, delimeter
										.charAt(0));
						int numbOfInfo = accInfo.length;
					
						if (numbOfInfo >= 1) {
							Dao<AccountInfo, Integer> AccountInfoDao = this.helper
									.getAccountInfoDao();
							// Tokenizes the local response, which holds the same text as
							// commandResponseInfo.Response.
							StringTokenizer st = new StringTokenizer(
									response, "");
							while (st.hasMoreElements()) {
								String tkn = st.nextToken();
								AccountInfo acc = new AccountInfo();
								acc.setTitle(tkn);
								acc.setAccountNumber(tkn, con);
								QueryBuilder<AccountInfo, Integer> queryBuilder = AccountInfoDao
										.queryBuilder();
								Where<AccountInfo, Integer> where = queryBuilder
										.where();
								where.eq(lookupStrings[7], acc.getAccountNumberRaw());
								List<AccountInfo> searchedAccount = null;
								where.and().eq(lookupStrings[1], true);
								PreparedQuery<AccountInfo> preparedQuery = queryBuilder
										.prepare();
								searchedAccount = AccountInfoDao
										.query(preparedQuery);
								if (searchedAccount != null) {
									if (searchedAccount.size() > 0)
										continue;
								}
								acc.setSaveFromAccounts(true);
								acc.setAccountType((byte) 1);
								acc.setServices("");
								AccountInfoDao.create(acc);
							}
						}
					}
				} catch (Exception e) {
					throw e;
				}
				break;
			}
			// Refreshes only the services list of an existing account (type 12) or card. It takes
			// the third '~' part, or blank when there are fewer than three parts, so "a~b~S" gives
			// "S" and "a~b" gives "". If no stored row matches the requested number, a toast is
			// shown instead.
			case 63: {
				if (result == 10) {
					CommandRequestInfo cmdReq = atmLog
							.getCommandRequestInfo();
					if (cmdReq.Type == 12) {
						Dao<AccountInfo, Integer> AccountInfoDao = this.helper
								.getAccountInfoDao();
						boolean found = false;
						Iterator<AccountInfo> iter = AccountInfoDao
								.queryForAll().iterator();
						AccountInfo accInfo = null;

						while (iter.hasNext()) {
							accInfo = iter.next();
							if (accInfo.getAccountNumber(con).equals(
									cmdReq.AccountNumber)) {
								found = true;
								break;
							}
						}

						if (found) {
							String delimeter = "~";
							String[] bcnumberInfo = Strings.split(
									commandResponseInfo.Response, delimeter
											.charAt(0));
							if (bcnumberInfo.length >= 3) {
								accInfo.setServices(bcnumberInfo[2]);			
							} else
								accInfo.setServices("");
							AccountInfoDao.update(accInfo);
						} else
							Toast.makeText(con, R.string.lbl_no_card_exsist,
									Toast.LENGTH_LONG).show();
					} else {
						String delimeter = "~";
						Dao<CardInfo, Integer> CardInfoDao = this.helper
								.getCardInfoDao();
						boolean found = false;
						Iterator<CardInfo> iter = CardInfoDao
								.queryForAll().iterator();
						CardInfo cardInfo = null;

						while (iter.hasNext()) {
							cardInfo = iter.next();
							if (cardInfo.getCardNumber(con).equals(
									cmdReq.CardNumber)) {
								found = true;
								break;
							}
						}

						if (found) {
							String[] bcnumberInfo = Strings.split(
									commandResponseInfo.Response, delimeter
											.charAt(0));
							if (bcnumberInfo.length >= 3) {
								cardInfo.setServices(bcnumberInfo[2]);
							
							} else
								cardInfo.setServices("");
							CardInfoDao.update(cardInfo);
						} else
							Toast.makeText(con, R.string.lbl_no_card_exsist,
									Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			// Adds one bank-specific amount to the request and opens the payment screen. For AGRI
			// it is the sum of response parts 1 and 2, so "x","1500","200" gives "1700". For
			// MASKAN it is part 3 parsed and printed again, which drops leading zeros ("0050"
			// gives "50"). Any other bank gets part 2 as it stands. A non-numeric part throws
			// NumberFormatException and ends in the outer catch.
			case 111: {
				if (result == 10) {
					CommandRequestInfo cmdReq = atmLog.getCommandRequestInfo();
					String[] responseParts = commandResponseInfo
							.getResponses();
					String param3 = "";
					if (MpcInfo.getBankName() == dml.pcms.mpc.droid.prz.common.Enumeration.eBankName.AGRI) {
						param3 = String.valueOf((Integer
								.parseInt(responseParts[1]) + Integer
								.parseInt(responseParts[2])));
						cmdReq.AddParameter(param3);
					} else if (MpcInfo.getBankName() == dml.pcms.mpc.droid.prz.common.Enumeration.eBankName.MASKAN) {
						param3 = String
								.valueOf((Integer.parseInt(responseParts[3])));
						cmdReq.AddParameter(param3);
					} else
						cmdReq.AddParameter(responseParts[2]);
					setRequestInfo(cmdReq);
					message = "";
					targetActivity = PaymentActivity.class;
					setRequestInfo(cmdReq);
				}
				break;
			}
			// Not gated on result: any response with more than one '&'-separated part is appended
			// whole to the request, and the regular-codes screen opens to show it.
			case 72: {
				String[] responseParts = Strings.split(
						commandResponseInfo.Response, '&');
				if (responseParts.length > 1) {
					CommandRequestInfo cmdReq = atmLog.getCommandRequestInfo();
					cmdReq.AddParameter(commandResponseInfo.Response);
					setRequestInfo(cmdReq);
					message = "";
					targetActivity = ViewRegularCodes.class;
					setRequestInfo(cmdReq);
				}
				break;
			}
			// Same pattern with '~' parts, opening the default-account change screen.
			case -112: {
				String[] responseParts = Strings.split(
						commandResponseInfo.Response, '~');
				if (responseParts.length > 1) {
					CommandRequestInfo cmdReq = atmLog.getCommandRequestInfo();
					cmdReq.AddParameter(commandResponseInfo.Response);
					setRequestInfo(cmdReq);
					message = "";
					targetActivity = ChangeDefaultAccount.class;
					setRequestInfo(cmdReq);
				}
				break;
			}
			// Converts the inquiry result into a follow-up command 102 and opens the confirmation
			// screen. The display name depends on card mode, then on destinationType, with a final
			// default. The amount is blank when the response has a single part.
			case 106:
				if (result == 10) {

					CommandRequestInfo cmdReq = atmLog.getCommandRequestInfo();
					String[] responses = commandResponseInfo.getResponses();
					String desc = responses[0];
					String amout = "";
					if (responses.length > 1)
						amout = responses[1];
					try {
						setRequestInfo(cmdReq);
						targetActivity = ConfirmSendActivity.class;
						cmdReq.Command = 102;
						if(cmdReq.isCardMode())
						{
							cmdReq.CommandName = getResourceName(lookupStrings[8]); 
						}
						else if(cmdReq.destinationType.equals("".toString()))
						{
							cmdReq.CommandName = getResourceName(lookupStrings[21]);
						}
						else if(cmdReq.destinationType.equals("".toString()))
						{
							cmdReq.CommandName =  getResourceName(lookupStrings[4]);
						}
						else
						{
							cmdReq.CommandName = getResourceName(lookupStrings[22]);
						}
						// The description is added with the true flag and the amount with the
						// single-argument overload. The request is stored again after these
						// additions so the confirmation screen sees them, and then it is logged.
						cmdReq.AddInformation(desc, true);
						cmdReq.AddInformation(amout);
						setRequestInfo(cmdReq);
						log(cmdReq);
					} catch (Exception e) {
						
						throw e;
					}
				}

				break;
			// Same idea for command -123, except that this branch requires at least two response
			// parts. With one part the index throws into the outer catch.
			case -114: {
				if (result == 10) {

					CommandRequestInfo cmdReq = atmLog.getCommandRequestInfo();
					String[] responses = commandResponseInfo.getResponses();
					String desc = responses[0];						
					String amout = responses[1];
					try {
						setRequestInfo(cmdReq);
						targetActivity = ConfirmSendActivity.class;
						cmdReq.Command = -123;						
						
						 
							cmdReq.CommandName = getResourceName(lookupStrings[20]);
						
						
						cmdReq.AddInformation(desc, true);
						cmdReq.AddInformation(amout, false);
						setRequestInfo(cmdReq);
						
					} catch (Exception e) {
						throw e;
					}
				}

				break;
			}
			default: {

				// Unknown commands are passed to Navigator.processMsg. Its return value is
				// discarded, and the summary below is still built and shown.
				super.processMsg(inContext, respMsg, phoneNumber);
			}
			}
			
			// The timestamp rows are added only when both values are non-blank, and they go after
			// whatever the response list already holds.
			if (!respDate.trim().equals("") && !respTime.trim().equals(""))
			{
				rsepList.put(getResourceName(lookupStrings[19]), respDate);
				rsepList.put(getResourceName(lookupStrings[16]), respTime);
			}			
			// The summary is the command name, then one "name separator value" line per response
			// pair, then one per request pair. Request pairs use a different separator entry.
			message += commandName + "\n";
			for (int i = 0; i < rsepList.size(); i++) {
				NameValueInfo nv = rsepList.getNameValue(i);
				if (nv != null)
					message += nv.getName() + lookupStrings[18] + nv.getValue()
							+ "\n";
			}

			for (int i =0; i<reqList.size();i++) {
				NameValueInfo nv = reqList.getNameValue(i);
				if(nv!=null)
					message += nv.getName()+
					lookupStrings[12] + nv.getValue() + "\n";
			}
			boolean chooseSMSSendType = false;
			intent = new Intent(con, targetActivity);
			// The flag extra is set only when the chosen screen is ChooseSMSSendType and the
			// result is not 10.
			if (targetActivity.equals(ChooseSMSSendType.class))
				if (result != 10) {
					chooseSMSSendType = true;
					intent.putExtra(lookupStrings[15], chooseSMSSendType);
				}
				
			intent.putExtra(lookupStrings[13], message);
			intent.putExtra(Constants._LOGINFO, atmLog);
			// NEW_TASK lets startActivity work even when con is not an Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(lookupStrings[11], commandRequestInfo);
			// While CommonBase.isTimeOut is true, the screen is not started and the summary is
			// just returned.
			if (CommonBase.isTimeOut
					|| (CommonBase.isTimeOut && (CommonBase.isAppWentToBg == false)))
				return message;
			con.startActivity(intent);
		} catch (Exception ex) {
			// Any failure in the body adds the exception message to whatever summary had been
			// built so far. That partial text is returned, and nothing is started from this point.
			message += ex.getMessage();
			Log.e(lookupStrings[9], String.valueOf(ex.getMessage()));
		}
		return message;
	}
static {
		// Fills all 72 lookup slots once at class load. Each loop pass turns the current encoded
		// text into one string and stores it. The version counter then decides the next slot: the
		// first pass (version -1, default case) writes slot 0, case k writes slot k+1, and case 70
		// writes slot 71 and leaves the labelled loop, so every slot is written exactly once and
		// in order.
		String[] strings = new String[72];
		int index = 0;
		String encoded = ""; 
		int version = -1; 
		decode:
		while(true)
		{
			char[] chars = encoded.toCharArray();
			int j = 0;
			// each character is XORed with a five-value rolling key
			if (chars.length > 0)
			do {
				int key;
				// The key cycles through five values by position, for example position 7 uses the
				// key for 7 mod 5 = 2, which is 105. XOR with the same key is its own inverse, so
				// one pass both encodes and decodes.
				switch (j % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 73;
					break;
				}
				chars[j] = (char) (key ^ chars[j]);
				j++;
			} while (j < chars.length);
			
			// Interned so equal lookup values share a single String instance.
			String value = new String(chars).intern();
	
			switch(version)
			{
			case 0: 
				{
					strings[index] = value; 
					index = 2; 
					encoded = "";
					version = 1;
					break;
				}
				
			case 1: 
				{
					strings[index] = value; 
					index = 3; 
					encoded = "";
					version = 2;
					break;
				}
				
			case 2:
				{
					strings[index] = value; 
					index = 4; 
					encoded = "";
					version = 3;
					break;
				}
				
			case 3:
				{
					strings[index] = value; 
					index = 5; 
					encoded = "";
					version = 4;
					break;
				}
				
			case 4:
				{
					strings[index] = value; 
					index = 6; 
					encoded = "";
					version = 5;
					break;
				}
				
			case 5: 
				{
					strings[index] = value; 
					index = 7; 
					encoded = "";
					version = 6;
					break;
				}
				
			case 6: 
				{
					strings[index] = value; 
					index = 8; 
					encoded = "";
					version = 7;
					break;
				}
				
			case 7: 
				{
					strings[index] = value; 
					index = 9; 
					encoded = "";
					version = 8;
					break;
				}
				
			case 8: 
				{
					strings[index] = value; 
					index = 10; 
					encoded = "";
					version = 9;
					break;
				}
				
			case 9: 
				{
					strings[index] = value; 
					index = 11; 
					encoded = "";
					version = 10;
					break;
				}
				
			case 10: 
				{
					strings[index] = value; 
					index = 12; 
					encoded = "";
					version = 11;
					break;
				}
				
			case 11: 
				{
					strings[index] = value; 
					index = 13; 
					encoded = "";
					version = 12;
					break;
				}
				
			case 12:
				{
					strings[index] = value; 
					index = 14; 
					encoded = "";
					version = 13;
					break;
				}
				
			case 13:
				{
					strings[index] = value; 
					index = 15; 
					encoded = "";
					version = 14;
					break;
				}
				
			case 14:
				{
					strings[index] = value; 
					index = 16; 
					encoded = "";
					version = 15;
					break;
				}
				
			case 15:
				{
					strings[index] = value; 
					index = 17; 
					encoded = "";
					version = 16;
					break;
				}
				
			case 16:
				{
					strings[index] = value; 
					index = 18; 
					encoded = "";
					version = 17;
					break;
				}
				
			case 17:
				{
					strings[index] = value; 
					index = 19; 
					encoded = "";
					version = 18;
					break;
				}
				
			case 18: 
				{
					strings[index] = value; 
					index = 20; 
					encoded = "";
					version = 19;
					break;
				}
				
			case 19:
				{
					strings[index] = value; 
					index = 21; 
					encoded = "";
					version = 20;
					break;
				}
				
			case 20:
				{
					strings[index] = value; 
					index = 22; 
					encoded = "";
					version = 21;
					break;
				}
				
			case 21:
				{
					strings[index] = value; 
					index = 23; 
					encoded = "";
					version = 22;
					break;
				}
				
			case 22: 
				{
					strings[index] = value; 
					index = 24; 
					encoded = "";
					version = 23;
					break;
				}
				
			case 23:
				{
					strings[index] = value; 
					index = 25; 
					encoded = "";
					version = 24;
					break;
				}
				
			case 24:
				{
					strings[index] = value; 
					index = 26; 
					encoded = "";
					version = 25;
					break;
				}
				
			case 25:
				{
					strings[index] = value; 
					index = 27; 
					encoded = "";
					version = 26;
					break;
				}
				
			case 26:
				{
					strings[index] = value; 
					index = 28; 
					encoded = "";
					version = 27;
					break;
				}
				
			case 27: 
				{
					strings[index] = value; 
					index = 29; 
					encoded = "";
					version = 28;
					break;
				}
				
			case 28:
				{
					strings[index] = value; 
					index = 30; 
					encoded = "";
					version = 29;
					break;
				}
				
			case 29:
				{
					strings[index] = value; 
					index = 31; 
					encoded = "";
					version = 30;
					break;
				}
				
			case 30:
				{
					strings[index] = value; 
					index = 32; 
					encoded = "";
					version = 31;
					break;
				}
				
			case 31:
				{
					strings[index] = value; 
					index = 33; 
					encoded = "";
					version = 32;
					break;
				}
				
			case 32:
				{
					strings[index] = value; 
					index = 34; 
					encoded = "";
					version = 33;
					break;
				}
				
			case 33:
				{
					strings[index] = value; 
					index = 35; 
					encoded = "";
					version = 34;
					break;
				}
				
			case 34:
				{
					strings[index] = value; 
					index = 36; 
					encoded = "";
					version = 35;
					break;
				}
				
			case 35:
				{
					strings[index] = value; 
					index = 37; 
					encoded = "";
					version = 36;
					break;
				}
				
			case 36:
				{
					strings[index] = value; 
					index = 38; 
					encoded = "";
					version = 37;
					break;
				}
				
			case 37:
				{
					strings[index] = value; 
					index = 39; 
					encoded = "";
					version = 38;
					break;
				}
				
			case 38: 
				{
					strings[index] = value; 
					index = 40; 
					encoded = "";
					version = 39;
					break;
				}
				
			case 39:
				{
					strings[index] = value; 
					index = 41; 
					encoded = "";
					version = 40;
					break;
				}
				
			case 40:
				{
					strings[index] = value; 
					index = 42; 
					encoded = "";
					version = 41;
					break;
				}
				
			case 41:
				{
					strings[index] = value; 
					index = 43; 
					encoded = "";
					version = 42;
					break;
				}
				
			case 42:
				{
					strings[index] = value; 
					index = 44; 
					encoded = "";
					version = 43;
					break;
				}
				
			case 43:
				{
					strings[index] = value; 
					index = 45; 
					encoded = "";
					version = 44;
					break;
				}
				
			case 44:
				{
					strings[index] = value; 
					index = 46; 
					encoded = "";
					version = 45;
					break;
				}
				
			case 45:
				{
					strings[index] = value; 
					index = 47; 
					encoded = "";
					version = 46;
					break;
				}
				
			case 46:
				{
					strings[index] = value; 
					index = 48; 
					encoded = "";
					version = 47;
					break;
				}
				
			case 47: 
				{
					strings[index] = value; 
					index = 49; 
					encoded = "";
					version = 48;
					break;
				}
				
			case 48:
				{
					strings[index] = value; 
					index = 50; 
					encoded = "";
					version = 49;
					break;
				}
				
			case 49:
				{
					strings[index] = value; 
					index = 51; 
					encoded = "";
					version = 50;
					break;
				}
				
			case 50:
				{
					strings[index] = value; 
					index = 52; 
					encoded = "";
					version = 51;
					break;
				}
				
			case 51:
				{
					strings[index] = value; 
					index = 53; 
					encoded = "";
					version = 52;
					break;
				}
				
			case 52: 
				{
					strings[index] = value; 
					index = 54; 
					encoded = "";
					version = 53;
					break;
				}
				
			case 53:
				{
					strings[index] = value; 
					index = 55; 
					encoded = "";
					version = 54;
					break;
				}
				
			case 54:
				{
					strings[index] = value; 
					index = 56; 
					encoded = "";
					version = 55;
					break;
				}
				
			case 55:
				{
					strings[index] = value; 
					index = 57; 
					encoded = "";
					version = 56;
					break;
				}
				
			case 56: 
				{
					strings[index] = value; 
					index = 58; 
					encoded = "";
					version = 57;
					break;
				}
			case 57:
				{
					strings[index] = value; 
					index = 59; 
					encoded = "";
					version = 58;
					break;
				}
				
			case 58:
				{
					strings[index] = value; 
					index = 60; 
					encoded = "";
					version = 59;
					break;
				}
				
			case 59:
				{
					strings[index] = value; 
					index = 61; 
					encoded = "";
					version = 60;
					break;
				}
				
			case 60:
				{
					strings[index] = value; 
					index = 62; 
					encoded = "";
					version = 61;
					break;
				}
				
			case 61:
				{
					strings[index] = value; 
					index = 63; 
					encoded = "";
					version = 62;
					break;
				}
			case 62:
				{
					strings[index] = value; 
					index = 64; 
					encoded = "";
					version = 63;
					break;
				}
				
			case 63:
				{
					strings[index] = value; 
					index = 65; 
					encoded = "";
					version = 64;
					break;
				}
				
			case 64: 
				{
					strings[index] = value; 
					index = 66; 
					encoded = "";
					version = 65;
					break;
				}
			case 65:
				{
					strings[index] = value; 
					index = 67; 
					encoded = "";
					version = 66;
					break;
				}
			case 66:
				{
					strings[index] = value; 
					index = 68; 
					encoded = "";
					version = 67;
					break;
				}
				
			case 67:
				{
					strings[index] = value; 
					index = 69; 
					encoded = "";
					version = 68;
					break;
				}
				
			case 68: 
				{
					strings[index] = value; 
					index = 70; 
					encoded = "";
					version = 69;
					break;
				}
				
			case 69: 
				{
					strings[index] = value; 
					index = 71; 
					encoded = "";
					version = 70;
					break;
				}
				
			case 70: 
				{
					strings[index] = value; 
					// The last slot ends the labelled loop. Without this break the loop would
					// never stop.
					break decode;
				}
				
			// Entered only on the first pass, while version is still -1. It starts the chain by
			// writing slot 0.
			default: { 
				strings[index] = value; 
				index = 1; 
				encoded = "";
				version = 0;
				break;
			}	
		}
	}
		// Published only after every slot is filled, so the class never exposes a partly built
		// table.
		lookupStrings = strings;
	}
}
