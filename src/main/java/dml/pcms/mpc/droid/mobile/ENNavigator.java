/*
 * Routes screen-to-screen navigation and handles incoming response messages, passing anything it
 * does not match to the Navigator superclass. NavigateConst must run first: it opens the database
 * helper, stores the context and picks a language, and processMsg later relies on that stored
 * context and helper. navigateTo tests the current activity against a chain of instanceof blocks,
 * compares the requested name with entries of the STRINGS table and hands the chosen class to
 * IntentNavigationSetting. processMsg parses a received body into a LogInfo and, depending on the
 * command byte, saves keys, accounts, cards or charities. It then builds a text log of the
 * name/value pairs and opens a response screen carrying that log. Navigation and message handling
 * share the mutable fields targetClass, intent, logText and responseClass.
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
import dml.pcms.mpc.droid.prz.sqlite.CharityBc;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import dml.pcms.mpc.droid.prz.ui.AccountActivity;
import dml.pcms.mpc.droid.prz.ui.AccountENActivity;
import dml.pcms.mpc.droid.prz.ui.AccountList;
import dml.pcms.mpc.droid.prz.ui.BarCodeBillPaymentActivity;
import dml.pcms.mpc.droid.prz.ui.BillPaymentActivity;
import dml.pcms.mpc.droid.prz.ui.CardActivity;
import dml.pcms.mpc.droid.prz.ui.ChangePasswordActivity;
import dml.pcms.mpc.droid.prz.ui.ChooseBillPaymentType;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters;
import dml.pcms.mpc.droid.prz.ui.ChooseLog;
import dml.pcms.mpc.droid.prz.ui.ChooseSMSSendType;
import dml.pcms.mpc.droid.prz.ui.CommandList;
import dml.pcms.mpc.droid.prz.ui.ConfigurationsList;
import dml.pcms.mpc.droid.prz.ui.ConfirmSendActivity;
import dml.pcms.mpc.droid.prz.ui.ENChooseBillPaymentType;
import dml.pcms.mpc.droid.prz.ui.ENHelpActivity;
import dml.pcms.mpc.droid.prz.ui.EvoucherActivity;
import dml.pcms.mpc.droid.prz.ui.FirstLoginActivity;
import dml.pcms.mpc.droid.prz.ui.GetMobileNumberActivity;
import dml.pcms.mpc.droid.prz.ui.HistoryActivity;
import dml.pcms.mpc.droid.prz.ui.LastTransactionsActivity;
import dml.pcms.mpc.droid.prz.ui.LogActivity;
import dml.pcms.mpc.droid.prz.ui.LoginActivity;
import dml.pcms.mpc.droid.prz.ui.LogsList;
import dml.pcms.mpc.droid.prz.ui.PasswordActivity;
import dml.pcms.mpc.droid.prz.ui.ProgramChangePassword;
import dml.pcms.mpc.droid.prz.ui.ResponseActivity;
import dml.pcms.mpc.droid.prz.ui.SelectionViewTypeActivity;
import dml.pcms.mpc.droid.prz.ui.ServicesList;
import dml.pcms.mpc.droid.prz.ui.SmsGprsTypeSendForm;
import dml.pcms.mpc.droid.prz.ui.SwitchExitActivity;
import dml.pcms.mpc.droid.prz.ui.TransferMoneyActivity;
import dml.pcms.mpc.droid.prz.ui.TransferMoneyCardActivity;
import dml.pcms.mpc.droid.prz.ui.TransferSatnaActivity;
import dml.pcms.mpc.droid.prz.ui.ValidateAccountForm;
import dml.pcms.mpc.droid.prz.ui.ValidateAlertForm;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ChangePasswordCardActivity;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ENCardUpdateCIFPassword;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ENTransferMoneyToAccountActivity;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.PasswordManagementActivity;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.PublicDonationActivity;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.TransferMoneyCardToAccountActivity;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.UpdateCardAndAccountActivity;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class ENNavigator extends Navigator {

	/**
	 * Holds the text this class reads by index: the navigation names compared in navigateTo, the
	 * query column names, most intent extra keys and the resource names. The static block below
	 * fills it once, and code in this class reads indices 0 through 90.
	 */
	private static final String[] STRINGS;

	static {
		// String table, decoded at load time by XOR with a repeating five-value key
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		// The output array has the same length as the input, so every index used elsewhere maps
		// one to one onto a table entry.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// toCharArray returns a copy, so the loop rewrites characters without touching the
			// literal itself.
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				// The key cycles with the character position. For example, position 7 gives 7 % 5
				// = 2 and so key 24, and position 10 starts the cycle again with key 30.
				switch (pos % 5) {
				case 0:
					key = 30;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 92;
					break;
				}
				// XOR with the same key at the same position is its own inverse, and the int
				// result is narrowed back to a char.
				chars[pos] = (char) (key ^ chars[pos]);
			}
			// intern() returns the pooled canonical instance, so equal entries share one object;
			// comparisons elsewhere still use equals.
			decoded[index] = new String(chars).intern();
		}
		// Assigned once, after the loop has finished, so code reading the final field sees the
		// complete table.
		STRINGS = decoded;
	}

	/**
	 * Created lazily by getBarCodeBillPaymentActivity; in this class the instance only serves to
	 * supply its runtime class for navigation.
	 */
	BarCodeBillPaymentActivity barCodeBillPaymentActivity = null;
	/**
	 * Copied into a local fallThrough at the start of navigateTo and processMsg. When it is false,
	 * a matched navigation branch returns at once. When it is true, control continues into the
	 * later checks and the closing superclass call. In processMsg a true value also clears the
	 * services text and forces a new card record.
	 */
	boolean flag;
	/**
	 * Shared destination: each navigateTo branch writes it just before calling
	 * IntentNavigationSetting, and the value stays in the field between calls.
	 */
	Class targetClass;
	/**
	 * Shared intent, overwritten by processMsg for each screen it launches and by the first
	 * account branch of navigateTo.
	 */
	Intent intent = null;
	/**
	 * Collects the log for a single processMsg call; it is reset at the start of each call and
	 * returned at the end.
	 */
	String logText = "";
	/**
	 * Screen opened once a message has been processed; processMsg resets it to ResponseActivity on
	 * every call, so the form chosen for one failed activation does not carry over to the next
	 * message.
	 */
	Class responseClass = ResponseActivity.class;

	/**
	 * Creates the instance on first call and hands back the same one on later calls.
	 */
	protected BarCodeBillPaymentActivity getBarCodeBillPaymentActivity() {
		if (barCodeBillPaymentActivity == null)
			barCodeBillPaymentActivity = new BarCodeBillPaymentActivity();
		return barCodeBillPaymentActivity;
	}

	/**
	 * Sets up the inherited request tracker, database helper and context, then takes the language
	 * from the first stored user row. If that row cannot be read, it falls back to the device
	 * locale.
	 */
	@Override
	public void NavigateConst(Context context) {

		requestTracker = new RequestTracker();

		helper = new DataBaseHelper(context);
		con = context;
		try {
			userInfo = helper.getUserInfoDao();
			// get(0) throws IndexOutOfBoundsException when the user table is empty, and the catch
			// below treats that the same as a database error.
			language = ((UserInfo) userInfo.queryForAll().get(0)).getLanguage();

		} catch (SQLException | IndexOutOfBoundsException e) {
			// The locale's display language is compared with two table entries; if neither
			// matches, language keeps whatever value it already had.
			Configuration config = context.getResources().getConfiguration();
			if (config.locale.getDisplayLanguage().equals(STRINGS[71])) {
				language = STRINGS[70];
			} else if (config.locale.getDisplayLanguage().equals(
					STRINGS[72])) {
				language = STRINGS[73];
			}

		}
	}

	/**
	 * Picks the destination for a named transition from the current screen. Inside each block, a
	 * matching name calls IntentNavigationSetting. Blocks whose last test has an else return stop
	 * there for unknown names, while the other blocks pass unknown names to super.navigateTo. An
	 * activity type not tested here reaches the superclass call at the end.
	 */
	@Override
	public void navigateTo(Activity currentActivity, String newActivity,
			Bundle params, boolean finishCurrent, int Scenario,
			boolean isForResult) {
		// Read once, so every branch below sees the same value for this call.
		boolean fallThrough = flag;
		// From this account screen only two names are handled. Because the second test has an
		// else, any other name returns without ever reaching the superclass.
		if (currentActivity instanceof AccountENActivity) {
			if (newActivity.equals(STRINGS[48])) {
				intent = new Intent(currentActivity.getBaseContext(),
						ValidateAccountForm.class);
				IntentNavigationSetting(currentActivity,
						PasswordActivity.class, params, finishCurrent,
						Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[22])) {
				intent = new Intent(currentActivity.getBaseContext(),
						AccountList.class);
				IntentNavigationSetting(currentActivity,
						PasswordActivity.class, params, finishCurrent,
						Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// The bar-code target is resolved through the lazily created instance. System.gc() only
		// asks the runtime to collect garbage before the new screen is built.
		if (currentActivity instanceof ChooseBillPaymentType) {
			if (newActivity.equals(STRINGS[58])) {
				System.gc();
				targetClass = getBarCodeBillPaymentActivity().getClass();
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			// Any other name from the bill payment type screen is resolved by the superclass.
			super.navigateTo(currentActivity, newActivity, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// The card screen handles a single name; every other name returns here.
		if (currentActivity instanceof CardActivity) {
			if (newActivity.equals(STRINGS[20])) {
				targetClass = ValidateAlertForm.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// History and help are resolved here, and any other name falls through to the superclass
		// navigator.
		if (currentActivity instanceof EvoucherActivity) {
			if (newActivity.equals(STRINGS[2])) {
				targetClass = HistoryActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[52])) {
				targetClass = ENHelpActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			super.navigateTo(currentActivity, newActivity, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Even when the first name matches, if fallThrough is true the else of the second test
		// returns for any name other than the log screen.
		if (currentActivity instanceof HistoryActivity) {
			if (newActivity.equals(STRINGS[40])) {
				targetClass = CommandList.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[43])) {
				targetClass = LogActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// Handles the confirm screen and the ENCardUpdateCIFPassword screen; any other name
		// returns.
		if (currentActivity instanceof UpdateCardAndAccountActivity) {
			if (newActivity.equals(STRINGS[46])) {
				targetClass = ConfirmSendActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[36])) {
				targetClass = ENCardUpdateCIFPassword.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// The else-if chain selects confirm, history or help, and the selected class is then
		// opened.
		if (currentActivity instanceof TransferMoneyActivity) {
			if (newActivity.equals(STRINGS[13])) {
				targetClass = ConfirmSendActivity.class;
			} else if (newActivity.equals(STRINGS[6])) {
				targetClass = HistoryActivity.class;
			} else if (newActivity.equals(STRINGS[8])) {
				targetClass = ENHelpActivity.class;
			}
			IntentNavigationSetting(currentActivity, targetClass, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Unlike the similar transfer blocks, an unmatched name here returns before
		// IntentNavigationSetting is reached.
		if (currentActivity instanceof ChangePasswordActivity) {
			if (newActivity.equals(STRINGS[45])) {
				targetClass = ConfirmSendActivity.class;
			} else if (newActivity.equals(STRINGS[38])) {
				targetClass = HistoryActivity.class;
			} else if (newActivity.equals(STRINGS[28])) {
				targetClass = ENHelpActivity.class;
			} else {
				return;
			}
			IntentNavigationSetting(currentActivity, targetClass, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// The same three-way choice as the transfer screen, with the names stored at different
		// table positions.
		if (currentActivity instanceof TransferMoneyCardActivity) {
			if (newActivity.equals(STRINGS[49])) {
				targetClass = ConfirmSendActivity.class;
			} else if (newActivity.equals(STRINGS[26])) {
				targetClass = ENHelpActivity.class;
			} else if (newActivity.equals(STRINGS[64])) {
				targetClass = HistoryActivity.class;
			}
			IntentNavigationSetting(currentActivity, targetClass, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// History and help first; other transfer names are handled by the superclass.
		if (currentActivity instanceof TransferSatnaActivity) {
			if (newActivity.equals(STRINGS[65])) {
				targetClass = HistoryActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[0])) {
				targetClass = ENHelpActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			super.navigateTo(currentActivity, newActivity, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Confirm, help or history for the card-to-account transfer, chosen by the chain and then
		// opened.
		if (currentActivity instanceof TransferMoneyCardToAccountActivity) {
			if (newActivity.equals(STRINGS[7])) {
				targetClass = ConfirmSendActivity.class;
			} else if (newActivity.equals(STRINGS[42])) {
				targetClass = ENHelpActivity.class;
			} else if (newActivity.equals(STRINGS[12])) {
				targetClass = HistoryActivity.class;
			}
			IntentNavigationSetting(currentActivity, targetClass, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// The same pattern for the transfer-to-account screen, using its own three table entries.
		if (currentActivity instanceof ENTransferMoneyToAccountActivity) {
			if (newActivity.equals(STRINGS[5])) {
				targetClass = ConfirmSendActivity.class;
			} else if (newActivity.equals(STRINGS[21])) {
				targetClass = ENHelpActivity.class;
			} else if (newActivity.equals(STRINGS[31])) {
				targetClass = HistoryActivity.class;
			}
			IntentNavigationSetting(currentActivity, targetClass, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Two different names both open the account details screen.
		if (currentActivity instanceof AccountList) {
			if (newActivity.equals(STRINGS[3])
					|| newActivity.equals(STRINGS[47])) {
				targetClass = AccountENActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			// Names other than the services list and password change return from the else below.
			if (newActivity.equals(STRINGS[23])) {
				targetClass = ServicesList.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[50])) {
				targetClass = ChangePasswordActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// Confirm, history or help for the card password change screen.
		if (currentActivity instanceof ChangePasswordCardActivity) {
			if (newActivity.equals(STRINGS[60])) {
				targetClass = ConfirmSendActivity.class;
			} else if (newActivity.equals(STRINGS[54])) {
				targetClass = HistoryActivity.class;
			} else if (newActivity.equals(STRINGS[17])) {
				targetClass = ENHelpActivity.class;
			}
			IntentNavigationSetting(currentActivity, targetClass, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Four targets: normal bill payment, bar-code payment, history and help.
		if (currentActivity instanceof ENChooseBillPaymentType) {
			if (newActivity.equals(STRINGS[61])) {
				targetClass = BillPaymentActivity.class;
			} else if (newActivity.equals(STRINGS[4])) {
				targetClass = BarCodeBillPaymentActivity.class;
			} else if (newActivity.equals(STRINGS[62])) {
				targetClass = HistoryActivity.class;
			} else if (newActivity.equals(STRINGS[24])) {
				targetClass = ENHelpActivity.class;
			}
			IntentNavigationSetting(currentActivity, targetClass, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Four settings screens are reachable from the configuration list; other names go to the
		// superclass.
		if (currentActivity instanceof ConfigurationsList) {
			if (newActivity.equals(STRINGS[11])) {
				targetClass = SmsGprsTypeSendForm.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[57])) {
				targetClass = SelectionViewTypeActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[29])) {
				targetClass = PasswordManagementActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[55])) {
				targetClass = UpdateCardAndAccountActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			super.navigateTo(currentActivity, newActivity, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Six service screens are reachable from the services list; any other name goes to the
		// superclass.
		if (currentActivity instanceof ServicesList) {
			if (newActivity.equals(STRINGS[32])) {
				targetClass = ENChooseBillPaymentType.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[14])) {
				targetClass = ChangePasswordCardActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[18])) {
				targetClass = LastTransactionsActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[59])) {
				targetClass = TransferMoneyCardToAccountActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[39])) {
				targetClass = ENTransferMoneyToAccountActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[37])) {
				targetClass = PublicDonationActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			super.navigateTo(currentActivity, newActivity, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// The filter screen opens history for its one name and defers everything else.
		if (currentActivity instanceof ChooseHistoryFilters) {
			if (newActivity.equals(STRINGS[9])) {
				targetClass = HistoryActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			super.navigateTo(currentActivity, newActivity, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Password entry, help or history from the donation screen, with other names going to the
		// superclass.
		if (currentActivity instanceof PublicDonationActivity) {
			if (newActivity.equals(STRINGS[51])) {
				targetClass = PasswordActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[41])) {
				targetClass = ENHelpActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[10])) {
				targetClass = HistoryActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			super.navigateTo(currentActivity, newActivity, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Confirm name from the card transfer screen; any other name returns.
		if (currentActivity instanceof TransferMoneyCardActivity) {
			if (newActivity.equals(STRINGS[56])) {
				targetClass = ConfirmSendActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// Leads to first-login setup or program password change; anything else returns.
		if (currentActivity instanceof PasswordManagementActivity) {
			if (newActivity.equals(STRINGS[33])) {
				targetClass = FirstLoginActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[27])) {
				targetClass = ProgramChangePassword.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// From first login, the send-type form or the configuration list; other names return.
		if (currentActivity instanceof FirstLoginActivity) {
			if (newActivity.equals(STRINGS[68])) {
				targetClass = SmsGprsTypeSendForm.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[34])) {
				targetClass = ConfigurationsList.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// Login can open the SMS/GPRS send form; everything else goes to the superclass.
		if (currentActivity instanceof LoginActivity) {
			if (newActivity.equals(STRINGS[35])) {
				targetClass = SmsGprsTypeSendForm.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			super.navigateTo(currentActivity, newActivity, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Two different names both lead to the confirm screen, and a third leads to the mobile
		// number screen; other names return.
		if (currentActivity instanceof SmsGprsTypeSendForm) {
			if (newActivity.equals(STRINGS[16])) {
				targetClass = ConfirmSendActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[66])) {
				targetClass = GetMobileNumberActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[44])) {
				targetClass = ConfirmSendActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// Password entry, history or help from the last transactions screen.
		if (currentActivity instanceof LastTransactionsActivity) {
			if (newActivity.equals(STRINGS[25])) {
				targetClass = PasswordActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[1])) {
				targetClass = HistoryActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[63])) {
				targetClass = ENHelpActivity.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// Two different names both return to the account list, and a third opens account
		// validation.
		if (currentActivity instanceof AccountActivity) {
			if (newActivity.equals(STRINGS[53])) {
				targetClass = AccountList.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[69])) {
				targetClass = ValidateAccountForm.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[67])) {
				targetClass = AccountList.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			} else {
				return;
			}
		}
		// Log choice opens the history filters or the logs list, and defers any other name.
		if (currentActivity instanceof ChooseLog) {
			if (newActivity.equals(STRINGS[19])) {
				targetClass = ChooseHistoryFilters.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			if (newActivity.equals(STRINGS[15])) {
				targetClass = LogsList.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			super.navigateTo(currentActivity, newActivity, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// From the response screen, a back-to-commands name opens the command list.
		if (currentActivity instanceof ResponseActivity) {
			if (newActivity.equals(STRINGS[30])) {
				targetClass = CommandList.class;
				IntentNavigationSetting(currentActivity, targetClass, params,
						finishCurrent, Scenario, isForResult);
				if (!fallThrough) {
					return;
				}
			}
			super.navigateTo(currentActivity, newActivity, params,
					finishCurrent, Scenario, isForResult);
			if (!fallThrough) {
				return;
			}
		}
		// Reached by activity types not tested above, or when fallThrough lets every block run.
		super.navigateTo(currentActivity, newActivity, params, finishCurrent,
				Scenario, isForResult);
	}

	/**
	 * synchronized makes calls on one navigator run one at a time, which matters because logText,
	 * intent and responseClass are fields rewritten during each call.
	 */
	@Override
	public synchronized String processMsg(Context context, String receivedBody, String receivedAddress) {

		boolean fallThrough = flag;
		logText = "";
		// Defaults to the current date and time; these are replaced below when the response
		// carries its own timestamp.
		String dateTiime = DateHelper.getCurrentShamsiDate();
		String timepart = DateHelper.getCurrentTime();
		responseClass = ResponseActivity.class;

		try {
			NameValueList reslst = new NameValueList();
			NameValueList requestlst = new NameValueList();
			// Both lists are new, so clear() only makes sure they start empty before
			// fetchRequestResponse fills them.
			reslst.clear();
			requestlst.clear();

			// fetchRequestResponse fills reslst with result pairs and requestlst with request
			// pairs. A null LogInfo ends processing with an empty string, and no screen is opened.
			LogInfo logInfo = fetchRequestResponse(receivedBody, reslst, requestlst);
			if (logInfo == null){
				return "";
			}
			CommandResponseInfo cri = logInfo.getCommandResponseInfo();
			String commandDescription = logInfo.getCommandName();

			byte resultCode = cri.Result;
			String response = cri.Response;
			// command is a signed byte ranging from -128 to 127, so codes above 127 appear as
			// negative case labels such as -109.
			byte command = cri.Command;

			// A blank response timestamp uses two fixed table values. A non-blank one replaces the
			// defaults only from major version 5 onward, and a parse failure falls back to the
			// current date and time.
			if ((cri.ResponseDateTime.trim().equals(""))) {
				dateTiime = STRINGS[87];
				timepart = STRINGS[88];
			} else {
				try {
					if (MpcInfo.getVersionMajor() >= 5) {
						dateTiime = DateHelper.getDateWithoutConvert(cri.ResponseDateTime);
						timepart = DateHelper.getTimeWithoutConvert(cri.ResponseDateTime);
					}
				} catch (Exception handlerEx) {
					dateTiime = DateHelper.getCurrentShamsiDate();
					timepart = DateHelper.getCurrentTime();
				}
			}

			// result code 10 marks a successful response
			switch (command) {

			// Each token is treated as one account number and stored with type 1, not marked as
			// saved from the accounts screen, and with the number itself as the title.
			case -109:
				// stores the returned account numbers that are not saved yet
				String strResponseResult = cri.Response;
				Dao accInfoD = this.helper.getAccountInfoDao();
				StringTokenizer tokenizerAcc = new StringTokenizer(strResponseResult, "");
				while (tokenizerAcc.hasMoreElements()) {
					final String temp1 = tokenizerAcc.nextToken();
					AccountInfo ai = new AccountInfo();
					ai.setAccountType((byte) 1);
					ai.setSaveFromAccounts(false);
					ai.setTitle(temp1);
					ai.setAccountNumber(temp1, con);
					// The lookup on the raw account number column keeps duplicates out: the
					// account is created only when the query returns no rows.
					List<AccountInfo> existsList = accInfoD.query(accInfoD.queryBuilder().where().eq(STRINGS[77],ai.getAccountNumberRaw()).prepare());
					if (existsList == null || existsList.size() <= 0)
						accInfoD.create(ai);
				}
				break;
              
			case -110:
				// stores the returned card numbers that are not saved yet
				String strResult = cri.Response;
				Dao crdInfoD = this.helper.getCardInfoDao();
				StringTokenizer tokenizer = new StringTokenizer(strResult, "");
				while (tokenizer.hasMoreElements()) {
					String temp = tokenizer.nextToken();
					// Tokens are consumed in pairs, and the second of each pair is discarded. With
					// an odd count, this call throws NoSuchElementException, which the outer catch
					// turns into log text while keeping the cards already created.
					tokenizer.nextToken();
					CardInfo crdInfo = new CardInfo();
					crdInfo.setTitle(temp);
					crdInfo.setCardNumber(temp, con);
					// Only cards whose raw number is not stored yet are created, with empty CVV2
					// and expiry, marked as saved from cards and given type 1.
					List<CardInfo> existsList = crdInfoD.query(crdInfoD.queryBuilder().where().eq(STRINGS[83],crdInfo.getCardNumberRaw()).prepare());
					if (existsList == null || existsList.size() <= 0) {
						crdInfo.setCvv2("");
						crdInfo.setSaveFromCards(true);
						crdInfo.setExpireDate("");
						crdInfo.setCardType((byte) 1);
						crdInfoD.create(crdInfo);
					}
				}
				break;
			case -128:
				// updates the charity list
				String myResponse = cri.Response;
				CharityBc cb = new CharityBc(con);
				// Parsing happens only when the value separator occurs after the first character.
				// indexOf gives -1 when the separator is absent and 0 when the response starts
				// with it, and both cases skip the update.
				if (myResponse.indexOf(Constants.RESPONSE_ITEM_VALUES_SEPARATOR) > 0) {
					final StringTokenizer strToknz = new StringTokenizer(myResponse, String.valueOf(Constants.RESPONSE_ITEM_SEPARATOR));
					while (strToknz.hasMoreElements()) {
						String strCrrntValue = String.valueOf(strToknz.nextElement());
						// Each item needs four fields, in the order title, name, description and
						// order index. Fewer fields throw NoSuchElementException and a non-numeric
						// index throws NumberFormatException, both caught by the outer handler.
						// Note that updateCharity receives the name before the title.
						final StringTokenizer strToknzN = new StringTokenizer(strCrrntValue, String.valueOf(Constants.RESPONSE_ITEM_VALUES_SEPARATOR));
						String title = String.valueOf(strToknzN.nextElement());
						String strName = String.valueOf(strToknzN.nextElement());
						String strDscrp = String.valueOf(strToknzN.nextElement());
						int ordrindx = Integer.valueOf(String.valueOf(strToknzN.nextElement()));
						cb.updateCharity(strName, title, ordrindx, strDscrp);
					}
					cb.close();
				}
				break;
			// On success the key is stored and the command list is started with CLEAR_TOP and
			// NEW_TASK. The break then continues into the log building below, so the response
			// screen is started as well.
			case 100:
				// saves the received key
				commandDescription = getResourceName(STRINGS[90]);
				if (resultCode == 10) {
					String value = cri.Response;
					KeyBc keyInst = new KeyBc(con);
					keyInst.SaveBase64Key(value);
					intent = new Intent(con, CommandList.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					con.startActivity(intent);

				}
				break;
			case 9:
				// activation
				commandDescription = getResourceName(STRINGS[81]);
				if (resultCode == 10) {
					String data = cri.Response;
					// Splits the response on the tilde; values[1] needs at least two fields,
					// otherwise an ArrayIndexOutOfBoundsException reaches the outer catch.
					String[] values = Strings.split(data, (char)0x7e);
					KeyBc keyInst = new KeyBc(con);
					keyInst.saveActKey(true);
					keyInst.saveMobileNumber(values[1]);
					intent = new Intent(con, SwitchExitActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					con.startActivity(intent);
					// Returning here skips both the log and the response screen.
					return "";
				}

				// After an unsuccessful activation, the result is shown in the SMS/GPRS send form
				// instead of the default response screen.
				responseClass = SmsGprsTypeSendForm.class;
				break;

			case 105:
				// saves the account or card of the request
				if (resultCode == 10) {

					final CommandRequestInfo cmdInfo = logInfo.getCommandRequestInfo();
					// Type 12 takes the account path; any other request type takes the card path.
					if (cmdInfo.Type == 12) {
						Dao accountInfoD = helper.getAccountInfoDao();
						List<AccountInfo> accountlst = accountInfoD.queryForAll();
						// This local variable shadows the field of the same name; fallThrough
						// already holds the field's value.
						boolean flag = false;
						// Compares each stored account's number, as returned by
						// getAccountNumber(con), with the number in the request, stopping at the
						// first match.
						for (final AccountInfo acc : accountlst)
							if (acc.getAccountNumber(con).equals(cmdInfo.AccountNumber)) {
								flag = true;
								break;
							}
						if (!flag) {
							AccountInfo account = new AccountInfo();
							account.setTitle(cmdInfo.AccountTitle);
							account.setAccountNumber(cmdInfo.AccountNumber, con);
							account.setSaveFromAccounts(true);
							// The account type is set from the first field only when the response
							// has at least two fields; otherwise the account keeps its default
							// type.
							String[] accountResponse = Strings.split(cri.Response, (char)0x7e);
							if (accountResponse.length > 1) {

								if (accountResponse[0].equals(""))
									account.setAccountType((byte) 2);
								else if (accountResponse[0].equals(""))
									account.setAccountType((byte) 3);
								else
									account.setAccountType((byte) 1);
								
								account.setSaveFromAccounts(true);
							}
							
							// From major version 7, a third field, when present, becomes the
							// services text. fallThrough clears it again, and a missing third
							// field gives empty services.
							if (MpcInfo.getVersionMajor() >= 7) {
								if (accountResponse.length > 2) {
									account.setServices(accountResponse[2]);
									if (fallThrough) {
										account.setServices("");
									}
								} else
									account.setServices("");
							}
							// On the account path, setRequestInfo runs before the row is created,
							// whereas the card path calls it after saving.
							setRequestInfo(cmdInfo);
							accountInfoD.create(account);
						} else {
							// Looks for a matching account that is not yet marked as saved from
							// the accounts screen. If every match is already marked, only a toast
							// is shown and nothing is written.
							final Iterator<AccountInfo> accountItr = accountlst.iterator();
							AccountInfo account = null;
							boolean serachFlag = false;
							while (accountItr.hasNext()) {

								account = accountItr.next();
								if (account.getAccountNumber(con).equals(cmdInfo.AccountNumber) && !(account.isSaveFromAccounts())) {
									serachFlag = true;
									break;
								}
							}
							if (!serachFlag) {
								Toast.makeText(con, R.string.MSG_ACOUNT_SAVED, 1000).show();
							} else {
								account.setTitle(cmdInfo.AccountTitle);
								account.setSaveFromAccounts(true);
								String[] accountResponse = Strings.split(cri.Response, (char)0x7e);
								if (accountResponse.length > 1) {

									if (accountResponse[0].equals(""))
										account.setAccountType((byte) 2);
									else if (accountResponse[0].equals(""))
										account.setAccountType((byte) 3);
									else
										account.setAccountType((byte) 1);

									account.setSaveFromAccounts(true);
								}
								if (MpcInfo.getVersionMajor() >= 7) {
									if (accountResponse.length > 2) {
										account.setServices(accountResponse[2]);
										if (fallThrough)
											account.setServices("");
									} else {
										account.setServices("");
									}
								}
								// Updates the existing row in place rather than creating a second
								// one.
								accountInfoD.update(account);
							}
						}

					} else {
						final Dao cardD = helper.getCardInfoDao();
						String[] cardResponse = Strings.split(cri.Response, (char)0x7e);
						// The card type stays 1 unless the response has at least two fields and
						// the second field passes the check below.
						int cardType = 1;
						boolean serachFlag = false;
						CardInfo cardInfo = null;
						if (cardResponse.length > 1) {
							if (cardResponse[1].equals(""))
								cardType = 2;
						}
						if (cardType == 2) {
							// Only type 2 cards look for an existing row, one with the encrypted
							// request number, not saved from cards and of type 2; the first such
							// row is reused.
							List<CardInfo> cardInfoLst = cardD.query(cardD.queryBuilder().where().eq(STRINGS[85], getNumberEncrypted(cmdInfo.CardNumber)).and().eq(STRINGS[86], false).and().eq(STRINGS[76], (byte) 2).prepare());
							if (cardInfoLst.size() != 0) {
								cardInfo = cardInfoLst.get(0);
								cardInfo.setSaveFromCards(true);
								serachFlag = true;
							}
						}

						// A reused row keeps its number and other data and only gets the new
						// title; otherwise a new record is built from the request.
						if (serachFlag && !fallThrough) {
							cardInfo.setTitle(cmdInfo.CardTitle);
						} else {
							cardInfo = new CardInfo();
							cardInfo.setTitle(cmdInfo.CardTitle);
							cardInfo.setCardNumber(cmdInfo.CardNumber, con);
							cardInfo.setCvv2("");
							cardInfo.setSaveFromCards(true);
							cardInfo.setExpireDate("");
						}

						cardInfo.setCardType((byte) cardType);
						if (MpcInfo.getVersionMajor() >= 7) {
							if (cardResponse.length > 2) {
								cardInfo.setServices(cardResponse[2]);
								if (fallThrough)
									cardInfo.setServices("");
							} else {
								cardInfo.setServices("");
							}
						}
						// serachFlag decides the write: an update when an existing row was found,
						// an insert otherwise.
						if (serachFlag) {
							cardD.update(cardInfo);
						}else{
							cardD.create(cardInfo);
						}
						setRequestInfo(cmdInfo);
					}
					
				}
				break;
				
			default:
				
				// Other commands are handled by the superclass, whose return value is ignored; the
				// log and the response screen below are still built from this method's own values.
				super.processMsg(context, receivedBody, receivedAddress);
				
				break;
			}

			// Date and time are added only when both are non-blank, so a half-filled timestamp is
			// dropped entirely.
			if (dateTiime.trim().equals("") || timepart.trim().equals("")) {
			} else {
				reslst.put(getResourceName(STRINGS[89]), dateTiime);
				reslst.put(getResourceName(STRINGS[80]), timepart);
			}
			// The log starts with the description line, followed by one line per result pair and
			// then one line per request pair, skipping null entries. For example, two result pairs
			// and one request pair give four lines in all.
			logText += commandDescription + "\n";

			for (int i = 0; i < reslst.size(); ++i) {
				NameValueInfo nv = reslst.getNameValue(i);
				// Result lines and request lines use different table separators between name and
				// value.
				if (nv != null)
					logText += nv.getName() + STRINGS[75] + nv.getValue() + "\n";
			}
			for (int i = 0; i < requestlst.size(); ++i) {
				NameValueInfo nv = requestlst.getNameValue(i);
				if (nv != null)
					logText += nv.getName() + STRINGS[82] + nv.getValue() + "\n";
			}

			intent = new Intent(con, responseClass);
			// The extra flag is added only when the target is the SMS send-type chooser and the
			// result code is not 10.
			if (responseClass.equals(ChooseSMSSendType.class) && resultCode != 10) {
				intent.putExtra(STRINGS[79], true);
			}

			intent.putExtra(STRINGS[74], logText);
			intent.putExtra(Constants._LOGINFO, logInfo);
			// con may be a plain Context rather than an Activity, and Android requires
			// FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// This passes the inherited commandRequestInfo field, not the local cmdInfo from the
			// account/card case.
			intent.putExtra(STRINGS[84], commandRequestInfo);

			con.startActivity(intent);

		} catch (Exception ee) {
			logText += ee.getMessage();
			// String.valueOf turns a null message into the text "null", and the concatenation
			// above does the same.
			Log.e(STRINGS[78], String.valueOf(ee.getMessage()));
		}

		// Returns the accumulated log text; the early exits return an empty string instead.
		return logText;
	}


}
