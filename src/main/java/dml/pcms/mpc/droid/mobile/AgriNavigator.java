/*
 * Routes screen-to-screen navigation and handles server replies for one flavour of the mobile
 * client, extending Navigator and falling back to it for anything not handled here. NavigateConst
 * must run first: it sets the request tracker, database helper, the static context con and the
 * language that the other methods read. navigateTo maps the current activity and an event name to
 * a target activity and opens it through IntentNavigationSetting. processMsg decodes a reply,
 * stores keys, accounts or cards by command code, builds a text summary and starts a result
 * screen. sendCommandAndSwitch sends a command and shows a waiting screen.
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
import dml.pcms.mpc.droid.prz.base.BaseActivity;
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
import dml.pcms.mpc.droid.prz.ui.AccountType;
import dml.pcms.mpc.droid.prz.ui.AgreementFormActivity;
import dml.pcms.mpc.droid.prz.ui.BarCodeBillPaymentActivity;
import dml.pcms.mpc.droid.prz.ui.BillPaymentActivity;
import dml.pcms.mpc.droid.prz.ui.ChequeStatusAgri;
import dml.pcms.mpc.droid.prz.ui.ChooseBillPaymentType;
import dml.pcms.mpc.droid.prz.ui.ChooseSMSSendType;
import dml.pcms.mpc.droid.prz.ui.CommandList;
import dml.pcms.mpc.droid.prz.ui.ConfirmSendActivity;
import dml.pcms.mpc.droid.prz.ui.ConfirmTransferActivity;
import dml.pcms.mpc.droid.prz.ui.FirstLoginActivity;
import dml.pcms.mpc.droid.prz.ui.KeyWaitSplash;
import dml.pcms.mpc.droid.prz.ui.LanguageSelectionActivity;
import dml.pcms.mpc.droid.prz.ui.OtherServicesActivity;
import dml.pcms.mpc.droid.prz.ui.PasswordActivity;
import dml.pcms.mpc.droid.prz.ui.PaymentActivity;
import dml.pcms.mpc.droid.prz.ui.PaymentsCardsList;
import dml.pcms.mpc.droid.prz.ui.ResponseActivity;
import dml.pcms.mpc.droid.prz.ui.ServicesList;
import dml.pcms.mpc.droid.prz.ui.SwitchExitActivity;
import dml.pcms.mpc.droid.prz.ui.TicalAccountList;
import dml.pcms.mpc.droid.prz.ui.TransferMoneyActivity;
import dml.pcms.mpc.droid.prz.ui.TransferMoneyCardActivity;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.List;

/**
 * Most branches below test flowFlag. When it is clear, each branch returns right after its one
 * navigation or parent call, and each switch case in processMsg and sendCommandAndSwitch breaks
 * instead of falling into the next case.
 */
public class AgriNavigator extends Navigator {
    /**
     * Filled once by the static block; entries are used by index as event names, query column
     * names, intent extra keys, resource names and separators.
     */
    private static final String[] stringTable;
    /**
     * Created lazily by getBarCodeBillPaymentActivity and used only for its runtime class.
     */
    BarCodeBillPaymentActivity barCodeBillPaymentActivity = null;
    boolean flowFlag;
    /**
     * Destination picked by the latest navigateTo branch; as a field it keeps its value between
     * calls.
     */
    Class targetClass;
    /**
     * Last intent built by processMsg, reused for each screen that method starts.
     */
    Intent intent = null;
    /**
     * Summary text built by processMsg; it is reset at the start of every call and returned at the
     * end.
     */
    String responseText = "";
    /**
     * Screen that processMsg opens with the summary; it is reset to ResponseActivity on every call
     * and changed by the command cases.
     */
    Class responseActivityClass = ResponseActivity.class;

    // Encoded string table, decoded once when the class is loaded.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // Results go into a separate array, and stringTable is assigned only once every entry is
        // decoded.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            decoded[i] = decodeString(encoded[i]);
        stringTable = decoded;
    }

    // XOR-decodes one entry of the string table with a five-value repeating key.
    private static String decodeString(String encoded) {
        // toCharArray returns a fresh array, so the loop changes only this copy and not the input
        // string.
        char[] chars = encoded.toCharArray();
        int i = 0;
        // The guard is needed because the do-while would otherwise read chars[0] on an empty input
        // and throw.
        if (chars.length > 0)
        do {
            int key;
            // The key is chosen by position modulo 5. For example, index 7 gives 7 % 5 = 2 and
            // uses the third value, and index 10 wraps back to the first.
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 111;
                    break;
            }
            // XOR with the same key twice gives back the original character, so the same routine
            // can both encode and decode.
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        // Interning lets equal decoded strings share one instance. Callers still compare them with
        // equals.
        return new String(chars).intern();
    }

    @Override
    public void NavigateConst(Context context) {
        // Sets the shared objects that later navigation and reply handling depend on, so this must
        // run before the other methods.
        super.requestTracker = new RequestTracker();
        super.helper = new DataBaseHelper(context);
        // con is static, so the last context passed here is the one that processMsg uses to start
        // activities and show toasts.
        con =context;
        try {
            userInfo = helper.getUserInfoDao();
            java.util.List<UserInfo> ui = userInfo.queryForAll();
            // Reads the language from the first stored user row. An empty table makes get(0) throw
            // IndexOutOfBoundsException, which sends control to the locale fallback below.
            language=ui.get(0).getLanguage();
        } catch (SQLException | IndexOutOfBoundsException e) {
            // Fallback: the device locale's display language is compared with two table entries to
            // choose a language code.
            Configuration config = context.getResources().getConfiguration();
            if (config.locale.getDisplayLanguage().equals(stringTable[2])) {
                language = stringTable[1];
                // With flowFlag clear, a match on the first entry returns at once, and the second
                // comparison is skipped.
                if (!flowFlag)
                    return;
            }
            if (config.locale.getDisplayLanguage().equals(stringTable[0]))
                language = stringTable[3];
        }


    }

    /**
     * Lazy getter that creates the bar-code activity object on first use and returns the same
     * instance afterwards.
     */
    protected BarCodeBillPaymentActivity getBarCodeBillPaymentActivity() {
        if (barCodeBillPaymentActivity == null)
            barCodeBillPaymentActivity = new BarCodeBillPaymentActivity();
        return barCodeBillPaymentActivity;
    }

    @Override
    public void navigateTo(Activity activity, String eventName, Bundle params, boolean AddTrans, int intentFlags, boolean finishFrom) {
        // Branches are checked in order by activity type. Bill-payment screens handle only event
        // [8]. It opens ConfirmSendActivity when the major version is at least 4 and the request
        // type is 8, and PasswordActivity otherwise. For example, version 3 with type 8 goes
        // straight to PasswordActivity.
        if (activity instanceof BillPaymentActivity ||
                activity instanceof BarCodeBillPaymentActivity) {
            CommandRequestInfo commandRequestInfo = ((BaseActivity) activity).getRequestInfo();
            if (eventName.equals(stringTable[8])) {
                if (MpcInfo.getVersionMajor() >= 4 && commandRequestInfo.Type == 8) {
                    IntentNavigationSetting(activity, ConfirmSendActivity.class, params, AddTrans, intentFlags, finishFrom);
                    if (flowFlag)
                        IntentNavigationSetting(activity, PasswordActivity.class, params, AddTrans, intentFlags, finishFrom);
                } else
                    IntentNavigationSetting(activity, PasswordActivity.class, params, AddTrans, intentFlags, finishFrom);
            }
            // With flowFlag clear, a bill-payment screen returns here for every event, so its
            // other events never reach the parent navigator.
            if (!flowFlag)
                return;
        }
        if (activity instanceof AccountType) {
            // AccountType reacts only to event [4]. Any other event returns without navigating or
            // calling the parent.
            if (!eventName.equals(stringTable[4]))
                return;
            targetClass = ConfirmSendActivity.class;
            IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        if (activity instanceof ChooseBillPaymentType) {
            if (eventName.equals(stringTable[20])) {
                // A garbage collection is requested before the bar-code screen opens. Its class is
                // taken from the cached instance rather than a class literal.
                System.gc();
                targetClass = getBarCodeBillPaymentActivity().getClass();
                IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
                if (!flowFlag)
                    return;
            }
            // Events from ChooseBillPaymentType other than [20] go to the parent navigator.
            super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        if (activity instanceof LanguageSelectionActivity) {
            // The setup screens form a fixed chain: language selection, then the agreement form,
            // then first login. Each screen reacts to one event only and ignores the rest.
            if (!eventName.equals(stringTable[11]))
                return;
            targetClass = AgreementFormActivity.class;
            IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        if (activity instanceof AgreementFormActivity) {
            if (!eventName.equals(stringTable[12]))
                return;
            targetClass = FirstLoginActivity.class;
            IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        if (activity instanceof ConfirmSendActivity) {
            // Worked case with flowFlag clear and event [17]: targetClass becomes
            // PasswordActivity. The test below is then false, and so is the else-if, so control
            // reaches IntentNavigationSetting with PasswordActivity. Event [5] picks
            // ChooseSMSSendType instead, and any other event goes to the parent.
            if (eventName.equals(stringTable[17]))
                targetClass = PasswordActivity.class;
            if ((!eventName.equals(stringTable[17]) || flowFlag) && eventName.equals(stringTable[5]))
                targetClass = ChooseSMSSendType.class;
            else if (!eventName.equals(stringTable[17])) {
                super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
                return;
            }
            IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        if (activity instanceof ChooseSMSSendType) {
            // From ChooseSMSSendType, event [23] returns to ConfirmSendActivity; every other event
            // goes to the parent.
            if (eventName.equals(stringTable[23])) {
                targetClass = ConfirmSendActivity.class;
                IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
                if (!flowFlag)
                    return;
            }
            super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;

        }
        // ServicesList maps three events to screens: [19] to PaymentsCardsList, [22] to
        // ChequeStatusAgri and [13] to ChooseBillPaymentType. Anything else is passed to the
        // parent.
        if (activity instanceof ServicesList) {
            if (eventName.equals(stringTable[19])) {
                targetClass = PaymentsCardsList.class;
                IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
                if (!flowFlag)
                    return;
            }
            if (eventName.equals(stringTable[22])) {
                targetClass = ChequeStatusAgri.class;
                IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
                if (!flowFlag)
                    return;
            }
            if (eventName.equals(stringTable[13])) {
                targetClass = ChooseBillPaymentType.class;
                IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
                if (!flowFlag)
                    return;
            }
            super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        if (activity instanceof ChequeStatusAgri) {
            // ChequeStatusAgri handles only event [18], by asking for the password; the parent
            // handles its other events.
            if (eventName.equals(stringTable[18]))
                targetClass = PasswordActivity.class;
            else {
                super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
                return;
            }
            IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;

        }
        if (activity instanceof OtherServicesActivity) {
            // With flowFlag clear, event [21] skips the block below and opens AccountType. An
            // event equal to [6] or [10] opens TicalAccountList, and any other event goes to the
            // parent.
            if (eventName.equals(stringTable[21])) {
                targetClass = AccountType.class;
            }
            if (!eventName.equals(stringTable[21]) || flowFlag) {
                if (eventName.equals(stringTable[6])) {
                    targetClass = TicalAccountList.class;
                }
                if (eventName.equals(stringTable[10])) {
                    targetClass = TicalAccountList.class;
                } else if (!eventName.equals(stringTable[6])) {
                    super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
                    return;
                }
            }
            IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        // A second ChooseSMSSendType block, checking event [14]. With flowFlag clear the earlier
        // ChooseSMSSendType block always returns, so control reaches this one only when flowFlag
        // is set.
        if (activity instanceof ChooseSMSSendType) {
            if (eventName.equals(stringTable[14])) {
                targetClass = ConfirmSendActivity.class;
                IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
                if (!flowFlag)
                    return;
            }
            super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        if (activity instanceof TransferMoneyActivity) {
            // Both transfer screens move on to ConfirmSendActivity for their confirm event, [16]
            // or [24], and pass every other event to the parent.
            if (eventName.equals(stringTable[16]))
                targetClass = ConfirmSendActivity.class;
            else {
                super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
                return;
            }
            IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        if (activity instanceof TransferMoneyCardActivity) {
            if (eventName.equals(stringTable[24]))
                targetClass = ConfirmSendActivity.class;
            else {
                super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
                return;
            }
            IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        if (activity instanceof ConfirmTransferActivity) {
            // ConfirmTransferActivity: event [15] opens CommandList, and [9] or [7] open
            // PasswordActivity. Worked case: for [15] alone, targetClass is CommandList, the [7]
            // test fails and the else-if is false, so CommandList opens. Other events go to the
            // parent.
            if (eventName.equals(stringTable[15]))
                targetClass = CommandList.class;
            if (eventName.equals(stringTable[9]))
                targetClass = PasswordActivity.class;
            if (eventName.equals(stringTable[7]))
                targetClass = PasswordActivity.class;
            else if (!eventName.equals(stringTable[15]) && !eventName.equals(stringTable[9])) {
                super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
                return;
            }
            IntentNavigationSetting(activity, targetClass, params, AddTrans, intentFlags, finishFrom);
            if (!flowFlag)
                return;
        }
        // Reached by activities that no branch above matched, or after a branch when flowFlag is
        // set.
        super.navigateTo(activity, eventName, params, AddTrans, intentFlags, finishFrom);
    }

    @Override
    public void playSound(Context context) {
        try {
            // Plays the default notification sound. Any exception here, including one from a
            // ringtone that cannot be resolved, is printed and swallowed, so a sound failure never
            // stops processMsg.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized String processMsg(Context context, String req, String mesg) {
        responseText = "";
        responseActivityClass = ResponseActivity.class;
        // The current date and time are the defaults. The reply's own timestamp replaces them
        // below when it is present.
        String date = DateHelper.getCurrentShamsiDate();
        String time = DateHelper.getCurrentTime();
        try {
            NameValueList extras = new NameValueList();
            NameValueList vars = new NameValueList();
            extras.clear();
            vars.clear();
            // fetchRequestResponse fills extras and vars with name/value pairs and returns the
            // matching log entry. A null entry means no known request, so the method returns an
            // empty string and opens no screen.
            LogInfo logInfo = fetchRequestResponse(req, extras, vars);

            if (logInfo == null)
                return "";
            CommandResponseInfo crInfo = logInfo.getCommandResponseInfo();
            String cmdTitle = logInfo.getCommandName();
            int cmdResult = crInfo.Result;
            byte cmd = crInfo.Command;
            // A blank timestamp keeps the current date and time. A timestamp that fails to parse
            // also falls back to the current values.
            if (!crInfo.ResponseDateTime.trim().equals("")) {
                try {
                    date = DateHelper.getDate(crInfo.ResponseDateTime);
                    time = DateHelper.getTime(crInfo.ResponseDateTime);
                } catch (Exception e) {
                    date = DateHelper.getCurrentShamsiDate();
                    time = DateHelper.getCurrentTime();
                }
            }

            // Cases fall through only when flowFlag is set. With it clear, each command runs only
            // its own case and then the shared summary code after the switch.
            switch (cmd) {
                case 100:
                    cmdTitle = getResourceName(stringTable[34]);
                    // Result code 10 stores the returned key and opens CommandList in a new task.
                    if (cmdResult == 10) {
                        KeyBc key = new KeyBc(con);
                        key.SaveBase64Key(crInfo.Response);
                        intent = new Intent(con, CommandList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // setFlags replaces the flag added on the line above, so the intent ends
                        // up with exactly NEW_TASK and CLEAR_TOP. NEW_TASK is needed to start an
                        // activity from a context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        con.startActivity(intent);
                    }
                    if (cmdResult != 10 || !flowFlag)
                        break;
                    // falls through to the activation handling
                case 9:
                    cmdTitle = getResourceName(stringTable[27]);
                    // On result 10, the reply is split on '~' and the second piece is saved as the
                    // mobile number. For example, "A~B" saves "B". A reply with no '~' makes
                    // pos[1] throw, and the outer catch handles it.
                    if (cmdResult == 10) {
                        String[] pos = Strings.split(crInfo.Response, '~');
                        KeyBc key = new KeyBc(con);
                        key.saveActKey(true);
                        key.saveMobileNumber(pos[1]);
                        intent = new Intent(con, SwitchExitActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        con.startActivity(intent);
                        // Success returns at once, which skips the sound, the summary and the
                        // result screen.
                        return "";
                    } else
                        responseActivityClass = ChooseSMSSendType.class;
                    if (!flowFlag)
                        break;
                    // falls through to the account and card handling
                case 105: {
                    // Command 105 stores an account or a card, and only on result 10. Request type
                    // 12 means an account; any other type means a card.
                    if (cmdResult != 10)
                        break;
                    CommandRequestInfo myCmd = null;
                    myCmd = logInfo.getCommandRequestInfo();
                    boolean isAccountRequest = myCmd.Type == 12;
                    if (isAccountRequest) {
                        Dao accountDao = helper.getAccountInfoDao();
                        List<AccountInfo> ai = accountDao.queryForAll();
                        boolean Founded = false;
                        // With flowFlag clear, the loop keeps scanning until some stored account
                        // number equals the request's number. Numbers are read through
                        // getAccountNumber(con).
                        for (AccountInfo accountInfo : ai) {
                            if (accountInfo.getAccountNumber(con).equals(myCmd.AccountNumber)) {
                                Founded = true;
                                if (!flowFlag)
                                    break;
                            }
                            if (flowFlag)
                                break;
                        }
                        if (!Founded) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setTitle(myCmd.AccountTitle);
                            accountInfo.setAccountNumber(myCmd.AccountNumber, con);
                            accountInfo.setSaveFromAccounts(true);
                            // Account type comes from the '~' pieces of the reply. With at least
                            // two pieces, an empty first piece gives type 2 and a non-empty one
                            // gives type 1; with fewer pieces the type is left unset here. For
                            // example, "A~B" gives type 1.
                            String[] mine = Strings.split(crInfo.Response, '~');
                            if (mine.length > 1) {
                                if (mine[0].equals("")) {
                                    accountInfo.setAccountType((byte) 2);
                                    accountInfo.setSaveFromAccounts(true);
                                }
                                if (!mine[0].equals("") || flowFlag) {
                                    accountInfo.setAccountType((byte) 1);
                                    accountInfo.setSaveFromAccounts(true);
                                }
                            }
                            setRequestInfo(myCmd);
                            accountDao.create(accountInfo);
                        } else {
                            AccountInfo accountInfo = null;
                            boolean canUpdate = false;
                            // An existing account is updated only if it is not yet marked as saved
                            // from accounts. Otherwise the user sees the "account exists" toast
                            // and nothing is written.
                            for (AccountInfo accountInfo1 : ai) {
                                if (accountInfo1.getAccountNumber(con).equals(myCmd.AccountNumber) && !accountInfo1.isSaveFromAccounts()) {
                                    accountInfo = accountInfo1;
                                    canUpdate = true;
                                    break;
                                }
                            }
                            if (!canUpdate) {
                                Toast.makeText(con, R.string.ERRAcountExist, 1000).show();
                            } else {
                                accountInfo.setTitle(myCmd.AccountTitle);
                                accountInfo.setSaveFromAccounts(true);
                                String[] mine = Strings.split(crInfo.Response, '~');
                                if (mine.length > 1) {
                                    if (mine[0].equals("")) {
                                        accountInfo.setAccountType((byte) 2);
                                        accountInfo.setSaveFromAccounts(true);
                                    }
                                    if (!mine[0].equals("") || flowFlag) {
                                        if (mine[0].equals("")) {
                                            accountInfo.setAccountType((byte) 3);
                                            accountInfo.setSaveFromAccounts(true);
                                        }
                                        // Type 1 is assigned last in this block, so it overrides
                                        // type 3 set just above.
                                        accountInfo.setAccountType((byte) 1);
                                        accountInfo.setSaveFromAccounts(true);
                                    }
                                }
                                accountDao.update(accountInfo);
                            }
                        }
                    }
                    if (!isAccountRequest || flowFlag) {
                        Dao cardDao = helper.getCardInfoDao();
                        // Card type defaults to 1. With flowFlag clear, it becomes 2 only when the
                        // reply has at least two pieces and the second is empty.
                        int cardType = 1;
                        boolean cardExists = false;
                        CardInfo card = null;
                        String[] mine = Strings.split(crInfo.Response, '~');
                        if (mine.length > 1) {
                            if (mine[1].equals("")) {
                                cardType = 2;
                                if (flowFlag)
                                    cardType = 1;
                            } else
                                cardType = 1;
                        }

                        if (cardType == 2) {
                            // For type 2, the query looks for a stored card with the same
                            // encrypted number, field [35] false and type 2. The first hit is
                            // reused and updated instead of creating a new row.
                            List<CardInfo> cards = cardDao.query(cardDao.queryBuilder().where()
                                    .eq(stringTable[28],
                                            getNumberEncrypted(myCmd.CardNumber)).and()
                                    .eq(stringTable[35], false).and()
                                    .eq(stringTable[25], (byte) 2)
                                    .prepare());
                            if (cards.size() != 0) {
                                cards.get(0).setSaveFromCards(true);
                                card = cards.get(0);
                                cardExists = true;
                            }
                        }
                        if (cardExists) {
                            card.setTitle(myCmd.CardTitle);
                        }
                        // Without a match, a new card row is built with a blank CVV2 and expiry
                        // date, using the title and number from the request.
                        if (!cardExists || flowFlag) {
                            card = new CardInfo();
                            card.setTitle(myCmd.CardTitle);
                            card.setCardNumber(myCmd.CardNumber, con);
                            card.setCvv2("");
                            card.setSaveFromCards(true);
                            card.setExpireDate("");

                        }
                        card.setCardType((byte) cardType);
                        if (cardExists) {
                            cardDao.update(card);
                            if (flowFlag)
                                cardDao.create(card);
                        } else
                            cardDao.create(card);
                        setRequestInfo(myCmd);
                    }
                    if (!flowFlag)
                        break;
                }
                // falls through to the payment handling
                case 111: {
                    // Command 111 works only on result 10. Reply pieces 1 and 2 are read as
                    // integers and added. For example, pieces "x", "1500", "2500" give "4000",
                    // which is appended as a request parameter. Fewer than three pieces, or
                    // non-numeric text, throws into the outer catch.
                    if (cmdResult != 10)
                        break;
                    CommandRequestInfo myCmd = null;
                    myCmd = logInfo.getCommandRequestInfo();

                    String[] response = crInfo.getResponses();
                    int charge = Integer.parseInt(response[1]);
                    int bill = Integer.parseInt(response[2]);
                    int total = charge + bill;
                    String s = String.valueOf(total);
                    myCmd.AddParameter(s);
                    setRequestInfo(myCmd);
                    responseText = "";
                    // The summary for this command opens PaymentActivity, with the updated request
                    // stored through setRequestInfo.
                    responseActivityClass = PaymentActivity.class;
                    setRequestInfo(myCmd);
                    if (!flowFlag)
                        break;
                }
                // falls through to the default handling
                default:
                    // Any other command is handled by the parent. Its return value is discarded,
                    // and this method still goes on to build and start its own result screen.
                    super.processMsg(context, req, mesg);
                    break;
            }
            playSound(con);
            // Date and time go into the summary under resource names [36] and [37], but only when
            // both are non-blank.
            if (!date.trim().equals("") && !time.trim().equals("")) {
                extras.put(getResourceName(stringTable[36]), date);
                extras.put(getResourceName(stringTable[37]), time);
            }
            // Summary layout: the command title on the first line, then one "name, separator,
            // value" line per extra and per variable. With flowFlag set, each loop stops after its
            // first entry.
            responseText += (cmdTitle + "\n");
            for (int i = 0; i < extras.size(); i++) {
                NameValueInfo nvi = extras.getNameValue(i);
                if (nvi != null)
                    responseText += nvi.getName() + stringTable[33]
                            + nvi.getValue() + "\n";
                if (flowFlag)
                    break;
            }
            for (int i = 0; i < vars.size(); i++) {
                NameValueInfo nvi = vars.getNameValue(i);
                if (nvi != null)
                    responseText += nvi.getName() + stringTable[26]
                            + nvi.getValue() + "\n";
                if (flowFlag)
                    break;
            }
            // Opens the chosen screen with the summary text, the log entry and the inherited
            // commandRequestInfo field as extras. NEW_TASK is needed because con may not be an
            // Activity.
            intent = new Intent(con, responseActivityClass);
            if (responseActivityClass.equals(ChooseSMSSendType.class) && cmdResult != 10) {
                intent.putExtra(stringTable[31], true);
            }
            intent.putExtra(stringTable[29], responseText);
            intent.putExtra(Constants._LOGINFO, logInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(stringTable[30], commandRequestInfo);
            con.startActivity(intent);
        } catch (Exception e) {
            // On any failure, the exception message is appended to whatever text was built so far,
            // logged, and returned. The result screen may not have been started.
            responseText = responseText + e.getMessage();
            Log.e(stringTable[32], String.valueOf(e.getMessage()));
        }
        return responseText;
    }

    @Override
    public void sendCommandAndSwitch(Activity activity, CommandRequestInfo commandRequestInfo, Context con) {
        try {
            // A new database helper is created on every call. A failure to get the user DAO is
            // ignored here.
            helper = new DataBaseHelper(con);
            userInfo = helper.getUserInfoDao();
        } catch (SQLException e) {
        }

        try {
            // Reloads the language from the first user row. An empty table or a query error leaves
            // the previous language in place.
            userInfo = helper.getUserInfoDao();
            java.util.List<UserInfo> ui = userInfo.queryForAll();
            language=ui.get(0).getLanguage();
        } catch (SQLException | IndexOutOfBoundsException e) {
        }
        byte cmd = commandRequestInfo.Command;
        // Updates the static context that processMsg later uses to start screens and show toasts.
        AgriNavigator.con = con;
        switch (cmd){
            // Only command 98 is handled here. If sendCommand throws or returns false, the user
            // sees a toast with the exception message, or nothing when it returns false, and no
            // screen change happens.
            case 98:
                boolean success = true;
                try {
                    try {
                        success = sendCommand(commandRequestInfo, con);
                    }catch (Exception e){
                        Toast.makeText(con, e.getMessage(), 5000).show();
                        success=false;
                    }
                    if(!success)
                        return;
                    if (cmd == 100 || cmd == 9) {
                        this.navigateTo(activity, KeyWaitSplash.class, 0x4000000);
                        activity.finish();
                        if(!flowFlag)
                            return;
                    }
                    // After a successful send, the waiting message is shown with CommandList as
                    // the next screen.
                    ShowWaitMessage(activity, CommandList.class, 0x4000000);
                    return;
                } catch (Exception e) {
                    // An error after the send shows a generic sending-error toast. With flowFlag
                    // clear the method then returns; otherwise it falls through to the parent.
                    Toast.makeText(con, R.string.MSG_SENDING_ERROR, 5000).show();
                    if (!flowFlag)
                        return;
                }
                // falls through to the default handling
            default:
                // The parent navigator handles every command other than 98.
                super.sendCommandAndSwitch(activity, commandRequestInfo, con);
                break;
        }
    }
}
