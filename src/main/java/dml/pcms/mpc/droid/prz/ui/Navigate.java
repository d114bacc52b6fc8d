/*
 * Sends banking command requests and turns the replies into screens and stored records. A caller
 * uses sendCommandAndSwitch, which checks permission, attaches an AES key, logs the request and
 * sends it by SMS or web service, then moves the user to a follow-up screen. Replies come back
 * through processMsg, which matches them to the logged request, updates local accounts, cards, SMS
 * center numbers or settings by command code, and opens a result activity. The last request set
 * with setRequestInfo is shared with the next screen as REQUEST_INFO. The static navigateTo
 * overloads start activities for any caller.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import dml.pcms.mpc.droid.prz.base.RequestInfoContainer;
import dml.pcms.mpc.droid.prz.common.AESRSAEncryptor;
import dml.pcms.mpc.droid.prz.common.Constants;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueInfo;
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
import dml.pcms.mpc.droid.prz.ui.maskan.R;
import org.bouncycastle.util.Strings;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class Navigate implements IReceivedMessageHandler {
	/**
	 * Database helper whose DAOs are used by sendCommand and by the account, card, phone and
	 * settings updates in processMsg.
	 */
	private DataBaseHelper helper;
	/**
	 * User table DAO; its first row supplies the display language and holds the configuration
	 * string written for command 108.
	 */
	private Dao<UserInfo, Integer> userInfo;
	/**
	 * Static, so the context stored by the last constructor or sendCommandAndSwitch call is shared
	 * by every instance, and processMsg starts its activities from it.
	 */
	private static Context con;
	/**
	 * Screen that processMsg opens after handling a reply; it is reset to ResponseActivity on
	 * every call and replaced only by some command cases.
	 */
	Class<?> clazz = ResponseActivity.class;
	Intent navigationIntent = null;
	/**
	 * Text built by processMsg: the command name, then one "name : \nvalue" block per request and
	 * response entry.
	 */
	String value = "";
	/**
	 * Language code passed to ResourceManager and to the translators; it stays "fa_IR" unless the
	 * user row or the device locale says otherwise.
	 */
	private String language = "fa_IR";
	/**
	 * Request handed to the next screen as REQUEST_INFO; it is set only by setRequestInfo, so a
	 * reply that sets none reuses the one from an earlier call.
	 */
	private CommandRequestInfo commandRequestInfo = null;
	private RequestTracker requestTracker = new RequestTracker();

	public Navigate() {

	}

	/**
	 * Takes the language from the first stored user. If the query throws SQLException, it falls
	 * back to the device locale: "en" gives "en_US" and "fa" gives "fa_IR". Any other locale keeps
	 * the default.
	 */
	public Navigate(Context context) {

		this.helper = new DataBaseHelper(context);
		con = context;
		try {
			this.userInfo = this.helper.getUserInfoDao();
			this.language = this.userInfo.queryForAll().get(0).getLanguage();
		} catch (SQLException e) {

			Configuration config = context.getResources().getConfiguration();

			if (config.locale.getLanguage().equals("en")) {
				this.language = "en_US";
			} else if (config.locale.getLanguage().equals("fa")) {
				this.language = "fa_IR";
			}
		}
	}

	public static <T> void navigateTo(Activity from, Class<T> toClazz, int flags) {
		navigateTo(from, toClazz, null, true, flags);
	}

	public static <T> void navigateTo(Activity from, Class<T> toClazz) {
		navigateTo(from, toClazz, null, true, 0);
	}

	public static <T> void navigateTo(Activity from, Class<T> toClazz, boolean addToHistory) {
		navigateTo(from, toClazz, null, addToHistory, 0);
	}

	public static <T> void navigateTo(Activity from, Class<T> toClazz, Bundle params) {
		navigateTo(from, toClazz, params, true, 0);
	}

	/**
	 * Unlike the other overloads taking a Bundle, this one sets addToHistory to false, so no
	 * PRE_ACTIVITY extra is added.
	 */
	public static <T> void navigateTo(Activity from, Class<T> toClazz, Bundle params, int flag) {
		navigateTo(from, toClazz, params, false, flag);
	}

	public static <T> void navigateTo(Activity from, Class<T> toClazz, Bundle params, boolean addToHistory, int flags) {
		navigateTo(from, toClazz, params, addToHistory, flags, false);
	}

	/**
	 * Builds one intent for the target class. The request info is copied from the source screen
	 * when it is a RequestInfoContainer, then the caller's extras are added, and the source class
	 * goes in PRE_ACTIVITY when history is kept. Flags are applied only when non-zero. Every
	 * screen is started for a result with request code 0.
	 */
	public static <T> void navigateTo(Activity from, Class<T> toClazz, Bundle params, boolean addToHistory, int flags,
			boolean showAlert) {
		Intent navigationIntent = new Intent(from.getBaseContext(), toClazz);
		if (from instanceof RequestInfoContainer) {
			CommandRequestInfo reqInfo = ((RequestInfoContainer) from).getRequestInfo();
			navigationIntent.putExtra("REQUEST_INFO", reqInfo);
		}

		if (params != null) {
			navigationIntent.putExtras(params);
		}

		if (addToHistory) {
			navigationIntent.putExtra("PRE_ACTIVITY", from.getClass());
		}

		if (flags != 0) {
			navigationIntent.setFlags(flags);
		}

		from.startActivityForResult(navigationIntent, 0);

		if (showAlert) {
			Toast.makeText(from.getBaseContext(), "text", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reloads the database helper and language from the given context, picks the screen to show
	 * after sending, and sends the command. A permission refusal (sendCommand returning false) or
	 * any send exception stops before navigation. In the exception case the exception message is
	 * shown, or a generic sending error if that toast fails.
	 */
	public void sendCommandAndSwitch(final Activity from, CommandRequestInfo requestInfo, Context con) {

		// A failure here is ignored; the next block retries the DAO and also reads the language
		// from the first user row.
		try {
			helper = new DataBaseHelper(con);
			userInfo = helper.getUserInfoDao();
		} catch (SQLException e1) {
		}
		try {
			userInfo = helper.getUserInfoDao();
			language = userInfo.queryForAll().get(0).getLanguage();
		} catch (SQLException e) {

		}
		final int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
		byte command = requestInfo.Command;
		Navigate.con = con;
		Class<?> clazz;

		// screen to return to once the command has been sent
		switch (command) {
		case 9:
			clazz = KeyWaitSplash.class;
			break;
		case 87:
		case 88:
		case 104:
		case 113:
			clazz = ServicesList.class;
			break;
		case 91:
			clazz = ServicesList.class;
			break;
		case 98:
			// The destination for this command depends on the configured bank name.
			if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
				clazz = CommandList.class;
			} else {
				clazz = ServicesList.class;
			}
			break;
		case 99:
			clazz = ServicesList.class;
			break;
		case 100:
			clazz = KeyWaitSplash.class;
			break;
		case 101:
			clazz = ServicesList.class;
			break;
		case 102:
			// Commands 102, 105 and 112 return to the card list in card mode and to the account
			// list otherwise.
			if (requestInfo.isCardMode())
				clazz = CardList.class;
			else
				clazz = AccountList.class;
			break;
		case 103:
			clazz = ServicesList.class;
			break;
		case 105:
			if (requestInfo.isCardMode())
				clazz = CardList.class;
			else
				clazz = AccountList.class;
			break;
		case 106:
			clazz = ServicesList.class;
			break;
		case 107:
			clazz = ConfigurationsList.class;
			break;
		case 108:
			clazz = ConfigurationsList.class;
			break;
		case 112:
			if (requestInfo.isCardMode())
				clazz = CardList.class;
			else
				clazz = AccountList.class;
			break;
		case 115:
		case 117:
			clazz = CommandList.class;
			break;
		case 119:
			clazz = CommandList.class;
			break;
		case 120:
			clazz = AccountList.class;
			break;
		case 123:
			clazz = ConfigurationsList.class;
			break;
		default:
			clazz = ServicesList.class;
			break;
		}

		boolean isConnected = true;

		try {
			if (!this.sendCommand(requestInfo, con))
				return;
		} catch (Exception ex) {
			try {
				Toast.makeText(con, ex.getMessage(), 5000).show();
			} catch (Exception e) {
				Toast.makeText(con, R.string.MSG_SENDING_ERROR, 5000).show();
				return;
			}

			isConnected = false;
		}

		if (isConnected == false)
			return;

		try {
			// These two commands go straight to the key wait screen and close the current one. All
			// others show a dialog first and navigate only when the user presses the accept
			// button.
			if (command == 100 || command == 9) {
				navigateTo(from, KeyWaitSplash.class, flags);
				from.finish();
			} else {
				ShowWaitMessage(from, clazz, flags);
			}
		} catch (Exception ex) {
			Toast.makeText(con, R.string.MSG_SENDING_ERROR, 5000).show();
		}
	}

	/**
	 * Shows a cancelable "waitmessage" dialog. Navigation to toClazz happens only from the
	 * positive button, so cancelling the dialog leaves the user on the current screen.
	 */
	private void ShowWaitMessage(final Activity from, final Class<?> toClazz, final int flags) {
		AlertDialog.Builder builder = new AlertDialog.Builder(from);
		builder.setMessage(getResourceName("waitmessage")).setCancelable(true)
				.setPositiveButton(from.getString(R.string.BTNACCPT), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						navigateTo(from, toClazz, flags);
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Works on a clone, so the key, Result and timestamp set here do not change the caller's
	 * object. It returns false only when the permission check fails. Other failures, such as no
	 * active SMS center row (get(0) throws) or no network in web-service mode, propagate to the
	 * caller. True means the request was logged and dispatched; the reply is handled later by
	 * processMsg.
	 */
	private boolean sendCommand(CommandRequestInfo requestInfo, Context con) throws Exception {

		boolean result = false;

		try {
			CommandRequestInfo request = requestInfo.clone();
			try {
				CheckPermission.checkPermission(request);

			} catch (PermissionException ex) {

				Toast.makeText(con, ex.getMessage(), 1).show();

				return result;
			}

			// RSA mode generates a fresh AES key for each request. AES mode reuses the key stored
			// through KeyBc.
			if (MpcInfo.getEncryptionMethod() == Enumeration.eEncrypotionMethod.RSA) {

				request.AESKey = AESRSAEncryptor.GenerateAESKey();

			} else if (MpcInfo.getEncryptionMethod() == Enumeration.eEncrypotionMethod.AES) {

				KeyBc keybc = new KeyBc(con);

				request.AESKey = keybc.GetAESKey();
			}

			Dao<SmsCenterPhoneInfo, Integer> smsBc = helper.getSmsCenterPhoneInfoDao();

			String phoneNumber = smsBc.query(smsBc.queryBuilder().where().eq("isActive", true).prepare()).get(0)
					.getNumber();
			// The request is tracked and logged before sending, so fetchRequestResponse can later
			// find the matching log entry for the reply.
			this.requestTracker.addRequest(request);

			// pending until the response arrives
			request.Result = 100;
			request.ResponseDateTime = DateHelper.getCurrentShamsiDate();

			log(request);

			UserBc bc = new UserBc(con);
			// The send type saved in the user settings is copied into Constants before MpcInfo is
			// asked which transport to use.
			Constants._MESSAGE_TYPE_SEND = bc.getSMSSendType();

			if (MpcInfo.getMessageTypeSend() == Enumeration.eSendType.SMS) {

				sendRequest(request, phoneNumber);

			} else if (MpcInfo.getMessageTypeSend() == Enumeration.eSendType.WebService) {

				if (!isNetworkAvailable(con)) {
					throw new Exception(con.getString(R.string.MSG_ERR_NO_NET));
				}

				// Passes this object as the reply handler, so a web-service response is delivered
				// back to processMsg.
				sendWebRequest(request, "", con, this);
			}

			result = true;

		} catch (Exception ex) {
			throw ex;
		}

		return result;
	}

	/**
	 * Only checks that an active network exists; it does not query whether that network is
	 * connected.
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Encodes the request with its own AES key and sends it as SMS from the default port to the
	 * active SMS center number.
	 */
	private void sendRequest(CommandRequestInfo request, String phoneNumber) throws IOException, Exception,
			SecurityException {

		String message = request.getRequestString(con, request.AESKey);
		Sender sender = new Sender(String.valueOf(MpcInfo.getDefaultPort()));
		sender.SendSMS(message, phoneNumber, false, con);
	}

	private void log(CommandRequestInfo requestInfo) {
		LogBc logBc = new LogBc(con);
		logBc.LogRequest(requestInfo);
	}

	/**
	 * The request goes to the URL saved in the user settings, with the stored mobile number as the
	 * sender. The phoneNumber argument is not used. The service keeps a send failure instead of
	 * throwing it, so it is rethrown here.
	 */
	private void sendWebRequest(CommandRequestInfo request, String phoneNumber, Context con,
			IReceivedMessageHandler handler) throws Exception {

		String message = request.getRequestString(con, request.AESKey);

		UserBc bc = new UserBc(con);

		String URL = bc.getURL();
		String lineNumber = "";
		KeyBc keyBc = new KeyBc(con);

		if (lineNumber.equals("")) {
			lineNumber = keyBc.getMobileNumber();
		}

		String SenderNumber = lineNumber;

		MagfaEmulatorService magfa = new MagfaEmulatorService(con, handler, URL, SenderNumber);

		magfa.SendSMS(message);

		if (magfa.getException() != null) {
			throw magfa.getException();
		}
	}

	/**
	 * Parses an incoming message into a CommandResponseInfo, logs it against its request, and
	 * fills reqMessages and resMessages with translated name/value pairs. It returns null when
	 * LogResponse finds no log entry. Any exception is rethrown as a new Exception carrying only
	 * the message text.
	 */
	private LogInfo fetchRequestResponse(String message, NameValueList reqMessages,
			NameValueList resMessages) throws Exception {
		try {
			String pass = "";
			String AESKey = "";
			LogBc logbc = new LogBc(this.con);
			CommandResponseInfo commandResponseInfo;

			// Only AES mode decrypts with the stored key; every other mode passes an empty key.
			if (MpcInfo.getEncryptionMethod().equals(Enumeration.eEncrypotionMethod.AES)) {

				KeyBc keybc = new KeyBc(con);

				AESKey = keybc.GetAESKey();
				commandResponseInfo = new CommandResponseInfo(message, con, AESKey);

			} else {
				commandResponseInfo = new CommandResponseInfo(message, con, AESKey);
			}

			if (commandResponseInfo != null) {

				// the response carries the password after a '~'
				if (commandResponseInfo.Command == 106) {
					// For example, a Response of "OK~1234" becomes "OK", and "1234" is kept as the
					// password for the log entry.
					if (commandResponseInfo.Response.contains("~")) {
						pass = commandResponseInfo.Response.split("~")[1];
						commandResponseInfo.Response = commandResponseInfo.Response.split("~")[0];
					}
				}
			}

			LogInfo logInfo = logbc.LogResponse(commandResponseInfo);
			if (logInfo != null) {
				logInfo.setPassword(pass);
			}

			CommandResponseTranslator responseTranslator = new CommandResponseTranslator(commandResponseInfo,
					this.language);

			// Without a matching request only the response entries are filled. With one, the
			// request's command name is stored in the log entry and its parameters are translated
			// too.
			if (logInfo == null) {
				responseTranslator.fetchMessage(resMessages, null);

				logInfo = null;

			} else {
				CommandRequestTranslator requestTranslator = new CommandRequestTranslator(
						logInfo.getCommandRequestInfo(), this.language);
				logInfo.setCommandName(requestTranslator.getCommandName());
				requestTranslator.fetchMessages(reqMessages);
				responseTranslator.fetchMessage(resMessages, logInfo.getCommandRequestInfo());
			}

			return logInfo;

		} catch (Exception e) {
			throw new Exception(e.getMessage());

		}
	}

	/**
	 * Synchronized because value, clazz, navigationIntent and commandRequestInfo are instance
	 * state rewritten on every reply. It returns "" when the reply matches no logged request, and
	 * also for a command 9 reply whose Result is 10. Otherwise it returns the text also passed to
	 * the result screen. On an exception, the message is appended to value and returned, and no
	 * screen is started.
	 */
	@Override
	public synchronized String processMsg(Context context, String message, String Address) {
		this.value = "";
		this.clazz = ResponseActivity.class;

		String strDate = DateHelper.getCurrentShamsiDate();
		String strTime = DateHelper.getCurrentTime();

		try {

			NameValueList reqMessages = new NameValueList(), resMessages = new NameValueList();

			reqMessages.clear();
			resMessages.clear();

			LogInfo logInfo = fetchRequestResponse(message, reqMessages, resMessages);

			if (logInfo == null) {
				return "";
			}

			final CommandResponseInfo commandResponseInfo = logInfo.getCommandResponseInfo();
			String commandName = logInfo.getCommandName();
			byte result = commandResponseInfo.Result;
			String response = commandResponseInfo.Response;
			byte command = commandResponseInfo.Command;

			// The reply's own timestamp replaces the current date and time when present. For some
			// bank settings with major version 5 or higher it is used without conversion, and a
			// parse failure falls back to the current Shamsi date and time.
			if (!commandResponseInfo.ResponseDateTime.trim().equals("")) {
				try {

					if ((MpcInfo.getBankName() != Enumeration.eBankName.MASKAN
							&& MpcInfo.getBankName() != Enumeration.eBankName.EN)
							|| MpcInfo.getVersionMajor() < 5) {
						strDate = DateHelper.getDate(commandResponseInfo.ResponseDateTime);
						strTime = DateHelper.getTime(commandResponseInfo.ResponseDateTime);
					} else {
						strDate = DateHelper.getDateWithoutConvert(commandResponseInfo.ResponseDateTime);
						strTime = DateHelper.getTimeWithoutConvert(commandResponseInfo.ResponseDateTime);
					}
				} catch (Exception ex) {
					strDate = DateHelper.getCurrentShamsiDate();
					strTime = DateHelper.getCurrentTime();
				}

			}

			switch (command) {
			case 9:

				commandName = getResourceName("ActivationKeyExchange");

				// The second '~' field of the response is saved as the mobile number and the exit
				// screen is opened. The return skips the common result screen.
				if (result == 10) {

					String[] keyparts = Strings.split(commandResponseInfo.Response, '~');

					KeyBc bc = new KeyBc(con);
					bc.saveActKey(true);
					bc.saveMobileNumber(keyparts[1]);

					navigationIntent = new Intent(con, SwitchExitActivity.class);
					navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);

					con.startActivity(navigationIntent);

					return "";

				} else {

					// If Result is not 10, the user is sent to a send-type form chosen by bank
					// name. For the ChooseSMSSendType screen, LoadAfterFirstLogin is added below.
					if (MpcInfo.getBankName() == Enumeration.eBankName.EN) {
						clazz = SmsGprsTypeSendForm.class;
					} else {
						clazz = ChooseSMSSendType.class;
					}
				}

				break;

			case 87:
				CommandRequestInfo re = logInfo.getCommandRequestInfo();
				if (re.Command == 87) {
					commandName = getResourceName("treelasttransfers");
				}

				break;

			case 88:
				CommandRequestInfo request = logInfo.getCommandRequestInfo();
				if (request.Command == 88) {
					commandName = getResourceName("treelastbills");
				}

				break;
			case 100:

				commandName = getResourceName("KeyExchange");

				// If Result is 10 the received key is stored and the command list is opened. The
				// break then continues to the common code, so the result screen is started as
				// well.
				if (result == 10) {

					KeyBc keyBc = new KeyBc(con);
					keyBc.SaveBase64Key(commandResponseInfo.Response);

					navigationIntent = new Intent(con, CommandList.class);
					navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);

					con.startActivity(navigationIntent);
				}

				break;
			case 105:

				if (result == 10) {

					CommandRequestInfo commandRequestInfo = logInfo.getCommandRequestInfo();
					// Request type 12 saves an account. Any other type saves a card.
					if (commandRequestInfo.Type == 12) {

						Dao<AccountInfo, Integer> accBc = this.helper.getAccountInfoDao();

						boolean find = false;

						List<AccountInfo> accList = accBc.queryForAll();

						// The first pass only asks whether the number is already stored at all.
						// Stored numbers are compared through getAccountNumber(con).
						for (AccountInfo a : accList) {

							if (a.getAccountNumber(con).equals(commandRequestInfo.AccountNumber)) {
								find = true;
								break;
							}

						}

						if (find == false) {
							AccountInfo accountInfo = new AccountInfo();

							accountInfo.setTitle(commandRequestInfo.AccountTitle);
							accountInfo.setAccountNumber(commandRequestInfo.AccountNumber, con);
							accountInfo.setSaveFromAccounts(true);

							// The first '~' field gives the account type: "2" gives 2, "3" gives
							// 3, and anything else gives 1. The type is set only when the response
							// has more than one field.
							String[] paymentParts = Strings.split(commandResponseInfo.Response, '~');

							if (paymentParts.length > 1) {

								String accountType = paymentParts[0];

								if (accountType.equals("2")) {
									accountInfo.setAccountType((byte) 2);
									accountInfo.setSaveFromAccounts(true);

								} else if (accountType.equals("3")) {
									accountInfo.setAccountType((byte) 3);
									accountInfo.setSaveFromAccounts(true);
								}

								else {
									accountInfo.setAccountType((byte) 1);
									accountInfo.setSaveFromAccounts(true);
								}
							}

							// For some bank settings with major version 7 or higher, the third
							// field is stored as the services list, or "" when it is absent.
							if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN
									|| MpcInfo.getBankName() == Enumeration.eBankName.EN)
									&& MpcInfo.getVersionMajor() >= 7) {
								if (paymentParts.length > 2) {
									accountInfo.setServices(paymentParts[2]);
								} else {
									accountInfo.setServices("");
								}
							}

							setRequestInfo(commandRequestInfo);

							accBc.create(accountInfo);
						} else {

							find = false;
							AccountInfo accInfo = null;

							// A stored account with the same number is reused only if it is not
							// yet marked as saved. An already saved account only triggers the
							// "account saved" toast.
							for (AccountInfo a : accList) {

								if (a.getAccountNumber(this.con).equals(commandRequestInfo.AccountNumber)
										&& !a.isSaveFromAccounts()) {
									find = true;
									accInfo = a;
									break;
								}

							}

							if (find == true) {

								accInfo.setTitle(commandRequestInfo.AccountTitle);
								accInfo.setSaveFromAccounts(true);

								String[] paymentParts = Strings.split(commandResponseInfo.Response, '~');

								if (paymentParts.length > 1) {

									String accountType = paymentParts[0];

									if (accountType.equals("2")) {
										accInfo.setAccountType((byte) 2);
										accInfo.setSaveFromAccounts(true);

									} else if (accountType.equals("3")) {
										accInfo.setAccountType((byte) 3);
										accInfo.setSaveFromAccounts(true);
									}

									else {
										accInfo.setAccountType((byte) 1);
										accInfo.setSaveFromAccounts(true);
									}
								}

								if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN
										|| MpcInfo.getBankName() == Enumeration.eBankName.EN)
										&& MpcInfo.getVersionMajor() >= 7) {
									if (paymentParts.length > 2) {
										accInfo.setServices(paymentParts[2]);
									} else {
										accInfo.setServices("");
									}
								}

								accBc.update(accInfo);

							} else {
								Toast.makeText(this.con, R.string.MSG_ACOUNT_SAVED, 1000).show();
							}

						}
					} else {

						Dao<CardInfo, Integer> cardBc = this.helper.getCardInfoDao();

						// The card type comes from the second field: "1" maps to 3, "2" maps to 2,
						// and anything else, or a single field, maps to 1.
						String[] paymentParts = Strings.split(commandResponseInfo.Response, '~');
						byte bCardType = 1;

						if (paymentParts.length > 1) {

							String sCardType = paymentParts[1];

							if (sCardType.equals("1")) {
								bCardType = 3;
							} else if (sCardType.equals("2")) {
								bCardType = 2;
							} else {
								bCardType = 1;
							}
						}
						CardInfo cardInfo = null;
						boolean doUpdate = false;
						// Only type 2 looks for an existing card, one that has the same encrypted
						// number and is not yet saved. It then updates that row instead of
						// creating a new one.
						if (bCardType == 2) {

							List<CardInfo> paymentCardList = cardBc.query(cardBc.queryBuilder().where()
									.eq("cardNumber", getNumberEncrypted(commandRequestInfo.CardNumber)).and()
									.eq("saveFromCards", false).and().eq("cardType", (byte) 2)
									.prepare());

							if (paymentCardList.size() != 0) {
								cardInfo = paymentCardList.get(0);
								cardInfo.setSaveFromCards(true);
								doUpdate = true;
							}
						}

						if (doUpdate == true) {
							cardInfo.setTitle(commandRequestInfo.CardTitle);
						} else {
							cardInfo = new CardInfo();
							cardInfo.setTitle(commandRequestInfo.CardTitle);
							cardInfo.setCardNumber(commandRequestInfo.CardNumber, con);
							cardInfo.setCvv2("");
							cardInfo.setSaveFromCards(true);
							cardInfo.setExpireDate("");
						}

						cardInfo.setCardType(bCardType);

						if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN
								|| MpcInfo.getBankName() == Enumeration.eBankName.EN)
								&& MpcInfo.getVersionMajor() >= 7) {
							if (paymentParts.length > 2) {
								cardInfo.setServices(paymentParts[2]);
							} else {
								cardInfo.setServices("");
							}
						}

						if (doUpdate == true) {
							cardBc.update(cardInfo);
						} else {
							cardBc.create(cardInfo);
						}

						setRequestInfo(commandRequestInfo);
					}
				}
				break;
			case 106:
				if (result == 10) {
					// The first response entry, the destination account owner, is added to the
					// request, which is turned into command 102 and opened on the confirmation
					// screen.
					CommandRequestInfo reqInfo = logInfo.getCommandRequestInfo();
					String destAccountOwner = commandResponseInfo.getResponses()[0];
					if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {
						reqInfo.Password = logInfo.getPassword();
					}
					this.clazz = ConfirmSendActivity.class;
					reqInfo.Command = 102;
					reqInfo.AddInformation(destAccountOwner, true);
					setRequestInfo(reqInfo);
				}
				break;
			case 107: {
				if (result != 10)
					break;
				// Replaces every SMS center row. For example, "A#B" creates A as active and B as
				// inactive, and empty entries are skipped.
				String[] numbers = Strings.split(commandResponseInfo.Response, '#');
				Dao<SmsCenterPhoneInfo, Integer> phoneNumberBc = this.helper.getSmsCenterPhoneInfoDao();
				phoneNumberBc.delete(phoneNumberBc.deleteBuilder().prepare());
				for (int i = 0; i < numbers.length; i++) {
					if (!numbers[i].equals("")) {
						SmsCenterPhoneInfo phoneNumber = new SmsCenterPhoneInfo();
						phoneNumber.setNumber(numbers[i]);
						// the first number becomes the active SMS center
						phoneNumber.setIsActive(i == 0);
						phoneNumberBc.create(phoneNumber);
					}
				}
				break;
			}
			case 108:
				if (result == 10) {
					// Writes the response configuration string into the user row with id 0.
					UserInfo currentUserInfo = this.userInfo.queryForId(0);
					currentUserInfo.setConfigs(commandResponseInfo.Response);
					this.userInfo.update(currentUserInfo);
				}
				break;
			case 109:
				if (result == 10) {
					CommandRequestInfo reqInfo = logInfo.getCommandRequestInfo();
					setRequestInfo(reqInfo);
				}
				break;
			case 111:
				if (result == 10) {
					CommandRequestInfo reqInfo = logInfo.getCommandRequestInfo();
					String[] paymentParts = commandResponseInfo.getResponses();

					// The amount passed on depends on the bank setting. For one setting, fields
					// 1500 and 2500 at indexes 1 and 2 add up to "4000". For another, index 3 is
					// parsed and passed on. Otherwise index 2 is copied as is. Then the payment
					// screen is opened.
					if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
						int int_toll_amount = Integer.parseInt(paymentParts[1]);

						int int_bill_amount = Integer.parseInt(paymentParts[2]);

						String tollAmountStr = String.valueOf(int_toll_amount + int_bill_amount);

						reqInfo.AddParameter(tollAmountStr);
					} else {
						if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {
							int int_toll_amount = Integer.parseInt(paymentParts[3]);
							String tollAmountStr = String.valueOf(int_toll_amount);
							reqInfo.AddParameter(tollAmountStr);

						} else {
							reqInfo.AddParameter(paymentParts[2]);
						}
					}

					setRequestInfo(reqInfo);

					this.value = "";

					clazz = PaymentActivity.class;
				}

				break;
			case 119:
				if (result == 10) {
					CommandRequestInfo reqInfo = logInfo.getCommandRequestInfo();
					// The stored numbers are matched in encrypted form. The break inside the card
					// branch leaves the switch, so accounts are not touched in card mode.
					if (reqInfo.isCardMode()) {
						Dao<CardInfo, Integer> cardBc = this.helper.getCardInfoDao();
						DeleteBuilder<CardInfo, Integer> deleteBuilder = cardBc.deleteBuilder();
						deleteBuilder.where().eq("cardNumber", getAccountNumberEncrypted(reqInfo.CardNumber));
						cardBc.delete(deleteBuilder.prepare());
						break;
					}
					Dao<AccountInfo, Integer> accountBc = this.helper.getAccountInfoDao();
					DeleteBuilder<AccountInfo, Integer> deleteBuilder = accountBc.deleteBuilder();
					deleteBuilder.where().eq("accountNumber", getAccountNumberEncrypted(reqInfo.AccountNumber));
					accountBc.delete(deleteBuilder.prepare());
				}
				break;
			case 122:
				if (result == 10) {
					CommandRequestInfo reqInfo = logInfo.getCommandRequestInfo();
					reqInfo.Command = 103;
					// Response entries 1 to 4 are copied into the request's display list, its
					// parameters and its information. The request becomes command 103 for the
					// confirmation screen.
					String journalNumber = resMessages.getNameValue(1).getValue();
					String amount = resMessages.getNameValue(2).getValue();
					String serviceType = resMessages.getNameValue(3).getValue();
					String transactionCode = resMessages.getNameValue(4).getValue();

					reqMessages.put("Journal Number", journalNumber);
					reqMessages.put(getResourceName("amount"), amount);
					reqMessages.put(getResourceName("servicetype"), serviceType);
					reqMessages.put(getResourceName("transactioncode"), transactionCode);

					reqInfo.AddParameter(journalNumber);
					reqInfo.AddParameter(transactionCode);
					reqInfo.AddInformation(journalNumber, true);
					reqInfo.AddInformation(amount, false);
					reqInfo.AddInformation(serviceType, false);
					reqInfo.AddInformation(transactionCode, false);

					this.clazz = ConfirmSendActivity.class;

					setRequestInfo(reqInfo);
				}
				break;
			default:
				break;
			}

			// These five report commands label the timestamp as report date and time. All others
			// use plain date and time. Nothing is added if either part is blank.
			if (!(strDate.trim().equals("") || strTime.trim().equals(""))) {
				if (!(command == 104 || command == 88 || command == 87 || command == 99 || command == 97)) {
					reqMessages.put(getResourceName("date"), strDate);
					reqMessages.put(getResourceName("time"), strTime);
				} else {
					reqMessages.put(getResourceName("reportdate"), strDate);
					reqMessages.put(getResourceName("reporttime"), strTime);
				}
			}

			this.value += commandName + '\n';
			for (int i = 0; i < reqMessages.size(); i++) {
				NameValueInfo info = reqMessages.getNameValue(i);
				if (info != null) {
					this.value += info.getName() + " : \n" + info.getValue() + "\n";
				}

			}

			for (int i = 0; i < resMessages.size(); i++) {
				NameValueInfo info = resMessages.getNameValue(i);
				if (info != null) {
					this.value += info.getName() + " : \n" + info.getValue() + "\n";
				}
			}

			// NEW_TASK is set because the activity is started from the stored context rather than
			// from an activity.
			this.navigationIntent = new Intent(con, this.clazz);

			if (this.clazz.equals(ChooseSMSSendType.class) && result != 10) {

				this.navigationIntent.putExtra("LoadAfterFirstLogin", true);
			}

			this.navigationIntent.putExtra("info", this.value);
			this.navigationIntent.putExtra(Constants._LOGINFO, logInfo);

			this.navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			this.navigationIntent.putExtra("REQUEST_INFO", this.commandRequestInfo);

			this.con.startActivity(this.navigationIntent);

		} catch (Exception e) {
			value += e.getMessage();
			Log.e("Exception", String.valueOf(e.getMessage()));
		}

		return value;
	}

	public String getResourceName(String name) {
		return ResourceManager.getResourceName(this.language, name);
	}

	public void setRequestInfo(CommandRequestInfo commandRequestInfo) {
		this.commandRequestInfo = commandRequestInfo;
	}

	public CommandRequestInfo getRequestInfo() {
		return this.commandRequestInfo;
	}

	/**
	 * Encrypts with the active bank's TripleDES key and Base64-encodes the result, so stored
	 * encrypted columns can be matched. It returns "" if either step throws.
	 */
	public String getAccountNumberEncrypted(String accNum) {
		String accnum = "";
		try {
			byte[] encCommand = Helper.EncryptMessage(true, accNum,
					BankSingleton.getActiveBank().getTripleDesKey(this.con));
			accnum = Helper.encodeToBase64(encCommand);
		} catch (Exception e) {
		}

		return accnum;
	}

	/**
	 * Same steps as getAccountNumberEncrypted; it is used for card numbers in the command 105
	 * lookup.
	 */
	public String getNumberEncrypted(String cardaccnum) {
		String accnum = "";
		try {
			byte[] encCommand = Helper.EncryptMessage(true, cardaccnum,
					BankSingleton.getActiveBank().getTripleDesKey(this.con));
			accnum = Helper.encodeToBase64(encCommand);
		} catch (Exception e) {
		}

		return accnum;
	}
}
