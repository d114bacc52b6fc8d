/*
 * Shows the list of services for the card or account held in the shared request info, and sends
 * the user's choice on to the next screen. onCreate finds the stored card or account rows by their
 * encrypted, Base64 number and takes the type code from the first match. It then clears the
 * per-command request fields and asks the active bank to build the list from that type code and
 * the request's services string. A tap strips the row text, compares it with string resources in a
 * fixed order, writes Command, Type and related fields into the shared request info and navigates
 * on. The delete entries confirm through dialogs, and the Sheba entry for one bank builds an IBAN
 * on the device.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.j256.ormlite.dao.Dao;

import java.math.BigInteger;
import dml.pcms.mpc.droid.prz.common.InvalidAccountNoException;
import dml.pcms.mpc.droid.prz.common.InvalidIbanException;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.common.StringUtil;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.AccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.List;

public class ServicesList extends BaseListActivity {
    /**
     * String table filled once by the static block; code elsewhere uses it only by index, for
     * query column names, adapter keys, navigation targets and IBAN parts.
     */
    private static final String[] texts;
    /**
     * Type code of the first matching card or account row, kept as text; createAdapter turns null
     * into an empty string before handing it to the bank.
     */
    private String typeCode = null;
    private DataBaseHelper dbHelper;
    /**
     * Assigned only in onCreate, and only when the request is in card mode.
     */
    private Dao cardInfoDao;
    /**
     * Assigned only in onCreate, and only when the account branch runs.
     */
    private Dao accountInfoDao;
    private List cardInfos;
    private List accountInfos;

    // Decodes the obfuscated string table
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded into the same index of a parallel array, so texts[i] always comes
        // from encoded[i].
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int mask;
                // The key cycles through five values by position, so position 7 uses the key for 7
                // % 5 = 2. XOR with the same key gives back the input, so one routine both encodes
                // and decodes.
                switch (position % 5) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    default:
                        mask = 73;
                        break;
                }
                chars[position] = (char) (mask ^ chars[position]);
                position++;
            }
            // intern returns the pooled instance, so equal decoded texts share one String object.
            decoded[index] = new String(chars).intern();
        }
        texts = decoded;
    }

    public void setRequestinfo() {
        CommandRequestInfo request = getRequestInfo();
        getRequestInfo().CardNumber = request.CardNumber;
        getRequestInfo().CardTitle = request.CardTitle;
        getRequestInfo().Cvv2 = request.Cvv2;
        getRequestInfo().destinationType = request.destinationType;
        getRequestInfo().ExpireDate = request.ExpireDate;
        getRequestInfo().TrackingCode = request.TrackingCode;
        getRequestInfo().AccountNumber = request.AccountNumber;
        getRequestInfo().Informations = request.Informations;
        getRequestInfo().Parameters = request.Parameters;
        getRequestInfo().Alias = request.Alias;
    }

    /**
     * Takes the last piece of the split row text and drops its final character. If that last piece
     * is empty, substring gets an end of -1 and throws.
     */
    public String getSelectedString(String value) {
        String[] array = value.split("");
        String title = array[array.length - 1].substring(0, array[array.length - 1].length() - 1);
        return title;
    }

    /**
     * Database errors are printed and swallowed, so the caller cannot tell whether the row was
     * removed.
     */
    private void deleteCard(CardInfo cardInfo) {
        try {
            cardInfoDao.delete(cardInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void deleteAccount(AccountInfo accountInfo) {
        try {
            accountInfoDao.delete(accountInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Lets other classes of the package delete a stored account
    static void removeAccount(ServicesList list, AccountInfo accountInfo) {
        list.deleteAccount(accountInfo);
    }

    // Lets other classes of the package delete a stored card
    static void removeCard(ServicesList list, CardInfo cardInfo) {
        list.deleteCard(cardInfo);
    }

    /**
     * Looks the card up by its encrypted number, so a match needs the stored column to hold the
     * same Base64 ciphertext that getCardAccountNumberEncrypted produces now.
     */
    public CardInfo getSelectedCardInfo(String cardNumber) {
        CardInfo cardInfo = null;
        try {
            cardInfo = (CardInfo) cardInfoDao.queryForFirst(cardInfoDao.queryBuilder().where().eq(texts[0], getCardAccountNumberEncrypted(cardNumber)).prepare());
            // No match returns null before the expire date and CVV2 are touched.
            if (cardInfo == null) return null;
            // The returned card has its expire date blanked and its CVV2 replaced by a fixed table
            // entry. This changes only the object in memory, because nothing here writes it back.
            cardInfo.setExpireDate("");
            cardInfo.setCvv2(texts[1]);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cardInfo;
    }

    /**
     * Works like the card lookup but leaves the row as read. On a SQLException the result stays
     * null.
     */
    public AccountInfo getSelectedAccountInfo(String accountNumber) {
        AccountInfo accountInfo = null;
        try {
            accountInfo = (AccountInfo) accountInfoDao.queryForFirst(accountInfoDao.queryBuilder().where().eq(texts[58], getCardAccountNumberEncrypted(accountNumber)).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return accountInfo;
    }

    /**
     * Encrypts the number with the active bank's Triple-DES key from the base context, then
     * encodes the result as Base64. Any exception is swallowed and the initial value is returned,
     * so every lookup built on this then matches on that value instead of failing.
     */
    public String getCardAccountNumberEncrypted(String number) {
        String encryptedValue = "";
        try {
            encryptedValue = Helper.encodeToBase64(Helper.EncryptMessage(true, number, BankSingleton.getActiveBank().getTripleDesKey(getBaseContext())));
        } catch (Exception e) {
        }
        return encryptedValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleTypeFaceWithText(getString(R.string.EN_BANK_LOGO_SERVICE_LIST));
        try {
            dbHelper = new DataBaseHelper(this);

            boolean loadAccounts = true;
            // In card mode the card rows come first. A match sets typeCode from the card type and
            // lets CommandList.skipFallthrough decide whether the account rows are also read. No
            // match skips the accounts.
            if (getRequestInfo().isCardMode()) {
                cardInfoDao = dbHelper.getCardInfoDao();
                cardInfos = cardInfoDao.query(cardInfoDao.queryBuilder().where().eq(texts[66], getCardAccountNumberEncrypted(getRequestInfo().CardNumber)).prepare());
                if (cardInfos.size() > 0) {
                    // The card type is cast to int before it is joined with text, so a type of 3
                    // becomes "3" and not a character.
                    typeCode = (int) ((CardInfo) cardInfos.get(0)).getCardType() + "";
                    loadAccounts = CommandList.skipFallthrough;
                } else {
                    loadAccounts = false;
                }
            }
            // Outside card mode this always runs. After a card match it runs only when
            // skipFallthrough is set, and a matching account then overwrites the card's type code.
            if (loadAccounts) {
                accountInfoDao = dbHelper.getAccountInfoDao();
                accountInfos = accountInfoDao.query(accountInfoDao.queryBuilder().where().eq(texts[65], getCardAccountNumberEncrypted(getRequestInfo().AccountNumber)).prepare());
                if (accountInfos.size() > 0) {
                    typeCode = (int) ((AccountInfo) accountInfos.get(0)).getAccountType() + "";
                }
            }

            // Clears the command-specific fields after the lookups, so each tap starts from a
            // blank Command, Parameters, Informations, Password and TrackingCode.
            resetRequestInfo();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        setListAdapter(createAdapter());
    }

    private void resetRequestInfo() {
        getRequestInfo().Parameters = "";
        getRequestInfo().Command = 0;
        getRequestInfo().Informations = "";
        getRequestInfo().Password = "";
        getRequestInfo().TrackingCode = "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 opens settings. Order 1 puts it after Home, whose order is 0.
        menu.add(1, 1, 1, R.string.TITLE_SETTING).setIcon(R.drawable.settings);
        menu.add(1, 2, 0, R.string.TITLE_HOME).setIcon(R.drawable.arm);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean returnValue = true;
        switch (menuItem.getItemId()) {
            case 1:
                startActivity(new Intent(this, ConfigurationsList.class));
                break;
            case 2:
                Intent i = new Intent(this, CommandList.class);
                // CLEAR_TOP closes the activities above an existing CommandList, so Home goes back
                // to it instead of stacking a new copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            default:
                // Any other item id is left to the base activity, and its result is returned.
                returnValue = super.onOptionsItemSelected(menuItem);
        }
        return returnValue;
    }

    /**
     * Returns a SimpleAdapter over the map list that the bank builds. The local ListAdapter is a
     * different type from the android.widget.ListAdapter in the return type.
     */
    private android.widget.ListAdapter createAdapter() {
        ListAdapter adapter = new ListAdapter();

        String serviceParameters = getRequestInfo().services;

        // A null services string becomes empty, so the bank never gets null for either text
        // argument.
        if (serviceParameters == null)
            serviceParameters = "";

        if (typeCode == null) {
            typeCode = "";
        }

        // The active bank chooses which service rows to add, from the services string, the type
        // code and the request info, and returns the adapter that holds them.
        adapter = BankSingleton.getActiveBank().createAdapterBank(adapter, serviceParameters, typeCode, getRequestInfo(), getBaseContext());

        // The two table keys map each row's label text and icon to R.id.label and R.id.icon in the
        // list layout.
        SimpleAdapter adapterList = new SimpleAdapter(this, adapter.getList(),
                getListLayout(), new String[]{texts[63], texts[64]}, new int[]{R.id.label,
                R.id.icon});

        return adapterList;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // When set, a handled item does not return and the later checks still run
        boolean fallThrough = CommandList.skipFallthrough;
        // The shared request info stays as left by onCreate or the last tap. Every branch below
        // changes it before navigating, and some branches read fields that earlier branches may
        // have set.
        super.onListItemClick(l, v, position, id);
        // The row text is the toString of the item at that position, with its last character
        // removed by getSelectedString.
        String selectedServiceName = getSelectedString(l.getItemAtPosition(position).toString());

        if (selectedServiceName.equals(getString(R.string.TITLE_BALANCE))) {
            // Type 12 is chosen only when CommandName equals the branch's table entry and
            // fall-through is off. Otherwise it is 8. The same rule appears in many branches
            // below.
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[22]) && !fallThrough) ? (byte) 12 : (byte) 8;
            getRequestInfo().Command = 101;
            navigateTo(texts[24]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.EN_BANK_CHANGE_PASSWORD2_ACTIVITY))) {
            getRequestInfo().Command = 120;
            navigateTo(texts[21]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_CHARGE_PURCHASE))) {
            getRequestInfo().Command = 121;
            getRequestInfo().Type = 8;
            navigateTo(texts[25]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_CHARGE_RFID))) {
            getRequestInfo().Type = 8;
            navigateTo(texts[14]);
            if (!fallThrough)
                return;
        }

        // This branch matches on the end of the row text, not the whole text, so any row ending
        // with the transactions title lands here.
        if (selectedServiceName.endsWith(getString(R.string.TITLE_GET_TRANSACTIONS))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[28]) && !fallThrough) ? (byte) 12 : (byte) 8;
            // Every bank except MASKAN gets the card-account type appended as a parameter before
            // command 104.
            if (MpcInfo.getBankName() != Enumeration.eBankName.MASKAN) {
                getRequestInfo().AddParameter(String.valueOf(getRequestInfo().CardAccountType));
            }
            getRequestInfo().Command = 104;
            navigateTo(texts[35]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.endsWith(getString(R.string.TITLE_LAST_E_VOUCHER_TRANSACTIONS))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[6]) && !fallThrough) ? (byte) 12 : (byte) 8;
            getRequestInfo().Command = 99;
            getRequestInfo().Type = 8;
            navigateTo(texts[2]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_BLOCK_CARD))) {
            getRequestInfo().Command = 114;
            getRequestInfo().Type = 8;
            navigateTo(texts[54]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_BLOCK_ACCOUNT))) {
            getRequestInfo().Command = 114;
            navigateTo(texts[32]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_RELEASE_CARD))) {
            getRequestInfo().Command = 119;
            getRequestInfo().Type = 8;
            navigateTo(texts[57]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_PAIA_TRACE))) {
            getRequestInfo().Command = 80;
            navigateTo(texts[19]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_RELEASE_ACCOUNT)) || selectedServiceName.equals(getString(R.string.TITLE_RELEASE_SEPORDE))) {
            getRequestInfo().Command = 119;
            navigateTo(texts[51]);
            if (!fallThrough)
                return;
        }

        if (selectedServiceName.equals(getString(R.string.TITLE_SHABA))) {
            // For the EN bank the IBAN is shown in a dialog and no command is sent. If the account
            // number is malformed, the exception is printed and no dialog appears.
            if (MpcInfo.getBankName() == Enumeration.eBankName.EN) {
                new NameValueList();
                try {
                    new AlertDialog.Builder(this).setTitle(getString(R.string.SHEBA)).setMessage(toIban(getRequestInfo().AccountNumber)).setPositiveButton(getString(R.string.TITLE_OK), null).show();
                } catch (InvalidAccountNoException e) {
                    e.printStackTrace();
                } catch (InvalidIbanException e) {
                    e.printStackTrace();
                }
                // With fall-through off the EN path stops here. Other banks, or fall-through, go
                // on to command 98.
                if (!fallThrough)
                    return;
            }
            getRequestInfo().Command = 98;
            navigateTo(texts[45]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_SUBSIDIES))) {
            getRequestInfo().Command = 97;
            navigateTo(texts[18]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_TRANSFER_FUNDU_TO_CARD))) {
            getRequestInfo().destinationType = "";
            getRequestInfo().Type = 8;
            getRequestInfo().Command = 106;
            navigateTo(texts[34]);
            if (!fallThrough)
                return;
        }
        // This branch needs the row text and a Type of 8 already set in the request info, which
        // comes from an earlier screen or an earlier branch.
        if (selectedServiceName.equals(getString(R.string.TITLE_TRANSFER_FUNDU_CARD_TO_ACCOUNT)) && getRequestInfo().Type == 8) {
            getRequestInfo().destinationType = "";
            getRequestInfo().Command = 106;
            navigateTo(texts[47]);
            if (!fallThrough)
                return;
        }
        // Plain account transfer always matches. The SEPORDE transfer matches only when Type is
        // already 12.
        if (selectedServiceName.equals(getString(R.string.TITLE_TRANSFER_FUNDU_TO_ACCOUNT))
                || (selectedServiceName.equals(getString(R.string.TITLE_TRANSFER_FUNDU_TO_SEPORDE)) && getRequestInfo().Type == 12)) {
            getRequestInfo().destinationType = "";
            getRequestInfo().Command = 106;
            navigateTo(texts[50]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_FUND_TRANSFER_SATNA)) || selectedServiceName.equals(getString(R.string.TITLE_FUND_TRANSFER_SATNA_RTGS))) {
            getRequestInfo().destinationType = "";
            getRequestInfo().Command = 106;
            navigateTo(texts[15]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_FUND_TRANSFER_PAIA)) || selectedServiceName.equals(getString(R.string.TITLE_FUND_TRANSFER_PAIA_ACH))) {
            getRequestInfo().destinationType = "";
            getRequestInfo().Command = 106;
            navigateTo(texts[38]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_BILL))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[41]) && !fallThrough) ? (byte) 12 : (byte) 8;
            // Command 122 needs Type 8, the AGRI bank, a major version of at least 4 and
            // fall-through off. Every other case uses 103.
            if (getRequestInfo().Type == 8 && MpcInfo.getBankName() == Enumeration.eBankName.AGRI
                    && MpcInfo.getVersionMajor() >= 4 && !fallThrough) {
                getRequestInfo().Command = 122;
            } else {
                getRequestInfo().Command = 103;
            }
            navigateTo(texts[7]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_SEND_TO_MAIL))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[9]) && !fallThrough) ? (byte) 12 : (byte) 8;
            getRequestInfo().Command = 113;
            new Intent(v.getContext(), EmailList.class);

            Bundle bundle = new Bundle();
            // The bundle passes one table entry as a key with another as its value to the email
            // screen. The fax branch below does the same with its own entries.
            bundle.putString(texts[48], texts[10]);
            navigateTo(texts[37], bundle);
            if (!fallThrough)
                return;
        }

        if (selectedServiceName.equals(getString(R.string.TITLE_SEND_TO_FAX))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[29]) && !fallThrough) ? (byte) 12 : (byte) 8;
            getRequestInfo().Command = 89;
            new Intent(v.getContext(), FaxList.class);

            Bundle bundle = new Bundle();
            bundle.putString(texts[20], texts[8]);
            navigateTo(texts[39], bundle);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_PURCHASE))) {
            getRequestInfo().Type = 8;
            navigateTo(texts[13]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_CHEQUE_OPERATIONS))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[40]) && !fallThrough) ? (byte) 12 : (byte) 8;
            navigateTo(texts[52]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_STATEMENTS))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[30]) && !fallThrough) ? (byte) 12 : (byte) 8;
            // MASKAN goes to its own statement screen and, with fall-through off, stops before
            // command 104 is set.
            if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {
                navigateTo(texts[42]);
                if (!fallThrough)
                    return;
            }
            getRequestInfo().Command = 104;
            navigateTo(texts[43]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_PAYMENT))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[23]) && !fallThrough) ? (byte) 12 : (byte) 8;
            getRequestInfo().Command = 111;
            // Card mode sets paymentType 8 and goes to a card payment screen. Account mode skips
            // to the general payment screen.
            if (getRequestInfo().isCardMode()) {
                getRequestInfo().paymentType = 8;
                navigateTo(texts[11]);
                if (!fallThrough)
                    return;
            }
            navigateTo(texts[55]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_CHANGE_ACCOUNT_PASS))) {
            getRequestInfo().Command = 120;
            getRequestInfo().AddParameter(getRequestInfo().CardNumber);
            navigateTo(texts[26]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_AGRI_CHEQUE_STATUS))) {
            getRequestInfo().Command = 92;
            navigateTo(texts[46]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_LOAN_INSTALLMENT_PAYMENT))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[53]) && !fallThrough) ? (byte) 12 : (byte) 8;
            getRequestInfo().Command = 111;
            navigateTo(texts[33]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_GET_INSTALLMENT_STATUS))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[16]) && !fallThrough) ? (byte) 12 : (byte) 8;
            getRequestInfo().Command = 118;
            // Each mode appends its number and a blank parameter. With fall-through on, both
            // blocks run, so four parameters are added and paymentType ends at 12.
            boolean cardMode = getRequestInfo().isCardMode();
            if (cardMode) {
                getRequestInfo().paymentType = 8;
                getRequestInfo().AddParameter(getRequestInfo().CardNumber);
                getRequestInfo().AddParameter("");
            }
            if (!cardMode || fallThrough) {
                getRequestInfo().paymentType = 12;
                getRequestInfo().AddParameter(getRequestInfo().AccountNumber);
                getRequestInfo().AddParameter("");
            }

            navigateTo(texts[12]);
            if (!fallThrough)
                return;
        }

        if (selectedServiceName.equals(getString(R.string.TITLE_TOPUP))) {
            getRequestInfo().Command = 61;
            getRequestInfo().Type = 8;
            navigateTo(texts[5]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.MENU_DELETE_CARD))) {
            // The dialog cannot be cancelled, so the user must pick Yes or No. The card listeners
            // are built with this activity, which exposes removeCard.
            new AlertDialog.Builder(this).setMessage(getString(R.string.MSG_DELETE)).setCancelable(false).setPositiveButton(getString(R.string.TITLE_YES), new YesClickListener(this)).setNegativeButton(getString(R.string.TITLE_NO), new NoClickListener(this)).show();
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.MENU_DELETE_ACCOUNT))) {
            // Uses its own listener pair for accounts. Each listener is built with this activity,
            // which exposes removeAccount.
            new AlertDialog.Builder(this).setMessage(getString(R.string.MSG_DELETE)).setCancelable(false).setPositiveButton(getString(R.string.TITLE_YES), new OkClickListener(this)).setNegativeButton(getString(R.string.TITLE_NO), new CancelClickListener(this)).show();
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.UPDATE_SERVICES_LIST))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[27]) && !fallThrough) ? (byte) 12 : (byte) 8;
            getRequestInfo().Command = 63;
            navigateTo(texts[36]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_RELEASE_ACCOUNT_MASKAN)) || selectedServiceName.equals(getString(R.string.TITLE_RELEASE_CARD_MASKAN))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[4]) && !fallThrough) ? (byte) 12 : (byte) 8;
            getRequestInfo().Command = 119;
            navigateTo(texts[3]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_REGULAR_TRANSFER))) {
            navigateTo(texts[56]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_PUBLIC_CONTRIBUTION))) {
            getRequestInfo().Type = (getRequestInfo().CommandName.equals(texts[49]) && !fallThrough) ? (byte) 12 : (byte) 8;
            getRequestInfo().Command = 76;
            navigateTo(texts[31]);
            if (!fallThrough)
                return;
        }
        // In card mode a change of default account uses command -112 with Type 8. Outside card
        // mode, or with fall-through on, the next check also matches and uses -111.
        if (selectedServiceName.equals(getString(R.string.TITLE_CHANGE_DEFAULT_ACCOUNT)) && getRequestInfo().isCardMode()) {
            getRequestInfo().Command = -112;
            getRequestInfo().Type = 8;
            navigateTo(texts[17]);
            if (!fallThrough)
                return;
        }
        if (selectedServiceName.equals(getString(R.string.TITLE_CHANGE_DEFAULT_ACCOUNT))) {
            getRequestInfo().Command = -111;
            navigateTo(texts[44]);
            // This is the last check, so it returns whether or not fall-through is on. A row that
            // matches no branch ends without changing the screen.
            return;
        }
        return;
    }

    /**
     * Builds an IBAN from a four-part account number: the prefix from texts[61], the computed
     * check digits, then the BBAN.
     */
    private String toIban(String account) throws InvalidAccountNoException, InvalidIbanException {
        String iban = texts[61];
        String[] values = Strings.split(account, '-');
        // The account must split on '-' into exactly four parts, or InvalidAccountNoException is
        // thrown.
        if (values.length != 4)
            throw new InvalidAccountNoException(texts[60]);
        String finalValue = "";
        // The parts are padded to widths 4, 3, 8 and 3. If each call gives exactly its width, the
        // account adds 18 characters, and the 3-wide bank part in front makes a 21-character BBAN.
        finalValue += StringUtil.fixWidthZeroPad(values[0], 4);
        finalValue += StringUtil.fixWidthZeroPad(values[1], 3);
        finalValue += StringUtil.fixWidthZeroPad(values[2], 8);
        finalValue += StringUtil.fixWidthZeroPad(values[3], 3);
        String newAccount = "";
        newAccount += finalValue;
        String bban = StringUtil.fixWidthZeroPad(texts[59], 3) + newAccount;
        // The check digits are worked out over the prefix, a filler table entry and the BBAN. The
        // result uses the prefix and the BBAN with the new digits between them.
        return iban + ibanCheckDigits(iban + texts[62] + bban) + bban;
    }

    /**
     * The string must be exactly 26 characters, or InvalidIbanException is thrown.
     */
    private static String ibanCheckDigits(String accountNumber) throws InvalidIbanException {
        if (accountNumber.length() != 26) {
            throw new InvalidIbanException(texts[69]);
        }
        // Moves the work past the first four characters and adds a table suffix. The whole string
        // must then be decimal digits, or the BigInteger constructor throws NumberFormatException.
        accountNumber = accountNumber.substring(4) + texts[67];
        final BigInteger bi = new BigInteger(accountNumber);
        final BigInteger result = new BigInteger(texts[68]);
        final BigInteger rr = bi.remainder(result);
        // The digits are 98 minus the remainder, so a remainder of 95 gives 3, which is padded to
        // the two-character width, for example "03".
        int checkDigits = 98 - rr.intValue();
        String checkDigitsString = String.valueOf(checkDigits);
        return StringUtil.fixWidthZeroPad(checkDigitsString, 2);
    }
}
