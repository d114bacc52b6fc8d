/*
 * Supplies one bank's fixed settings and builds its service menu. Endpoints, port, keys and
 * provider numbers are read by index from a static array. That array is filled once, at class
 * load, by running each stored string through an XOR routine. createAdapterBank turns the codes in
 * accountService into on/off switches, then adds menu rows to the given adapter in a fixed order.
 * The shared BankSingleton.altLayoutFlag changes how codes are matched and whether the card branch
 * stops early or runs on into the account branch; when a bill-payment code is matched with that
 * flag set, the method also increments the static BaseActivity.sharedFlag counter.
 */
package dml.pcms.mpc.droid.prz.refactor;

import android.content.Context;
import android.graphics.Color;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.ServiceITEM;
import dml.pcms.mpc.droid.prz.common.Enumeration.eEncrypotionMethod;
import dml.pcms.mpc.droid.prz.common.Enumeration.eVersionType;
import dml.pcms.mpc.droid.prz.common.Enumeration.eWebServiceProtocol;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters;
import dml.pcms.mpc.droid.prz.ui.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The getters hold no per-call logic beyond indexing the static configValues array or returning
 * constants, so their results depend only on that array and, for the GPRS URL, on MpcInfo's
 * version type.
 */
public class MaskanBank extends Bank implements IBank {

    // Encoded configuration strings, decoded once when the class is loaded.
    private static final String[] configValues = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    ArrayList list = new ArrayList<>();
    HashMap map = new HashMap<>();

    // XORs every character with a key byte chosen by its position modulo 5.
    private static String decode(String encoded) {
        // toCharArray gives a fresh copy, so the argument string is left unchanged and the XOR is
        // applied in place on that copy.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with period five: positions 0, 5, 10 use 11; positions 1, 6, 11 use
            // 111; then 34, 40 and 75 for remainders 2, 3 and 4. For example, position 6 gives 6 %
            // 5 = 1, so mask 111.
            switch (i % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 75;
                    break;
            }
            // XOR with the same mask is its own inverse, so the routine both encodes and decodes.
            // Running a string through it twice restores the input, and the char cast keeps the
            // 16-bit result.
            chars[i] = (char) (mask ^ chars[i]);
        }
        // intern returns the pooled canonical instance, so equal decoded values share one String
        // object.
        return new String(chars).intern();
    }

    @Override
    public String getSMSProviderProductNumber() {
        return configValues[7];
    }

    @Override
    public String getSMSProviderTestNumber() {
        return configValues[10];
    }

    @Override
    public String getTripleDesKey(Context context) {
        
        // The Context argument is ignored; the result is Helper.byteToHex over the inline byte
        // array.
        return Helper.byteToHex(new byte[] {});
    }

    @Override
    public String getDefaultTripleDesKey() {
        // Same computation as getTripleDesKey, so the two getters return equal strings.
        return Helper.byteToHex(new byte[] {});
    }

    @Override
    public String getGRPSURL() {

        // Only a TEST version type selects index 1. Any other value from MpcInfo.getVersionType,
        // including null since == does not dereference, selects index 2.
        return (MpcInfo.getVersionType() == eVersionType.TEST)
                ? configValues[1] : configValues[2];
    }

    @Override
    public String getDefaultPort() {
        return configValues[0];
    }

    @Override
    public String getDefaultPrivateRSAKey() {
        return configValues[3];
    }

    @Override
    public String getDefaultAESKey() {
        return configValues[5];
    }

    @Override
    public String getDefaultPublicRSAKey() {
        return configValues[6];
    }

    @Override
    public eEncrypotionMethod getEncryptionMethod() {
        return eEncrypotionMethod.TripleDes;
    }

    @Override
    public float getTitleFontSize() {
        return 20;
    }

    @Override
    public int getTitleColor() {
        // Color.rgb sets alpha to 0xFF, so this packs to 0xFFFFFFFF, opaque white.
        return Color.rgb(0xFF, 0xFF, 0xFF);
    }

    @Override
    public String getDefaultPublicKey() {
        return configValues[8];
    }

    @Override
    public String getDefaultConfig() {
        return configValues[9];
    }

    @Override
    public eWebServiceProtocol getWebServiceProtocol() {

        return eWebServiceProtocol.HTTPS;
    }

    @Override
    public String getWebServiceURL() {
        return configValues[4];
    }

    @Override
    public int[] createServicesIcon(CommandRequestInfo commandRequestInfo) {
        return null;
    }

    /**
     * Builds the menu for a card when info.isCardMode() is true, otherwise for an account. Each
     * branch first parses accountService into switches, then adds rows. cardService only matters
     * through whether it is empty, which selects a short management list. With altLayoutFlag
     * clear, card mode always returns before the account section. With it set, no early return
     * fires, so rows from every reached block of both branches are added in sequence.
     * accountService and cardService must be non-null, since equals is called on them directly.
     */
    @Override
    public ListAdapter createAdapterBank(ListAdapter adapter,
            String accountService, String cardService,
            CommandRequestInfo info, Context context) {
        
        // Copied once, so all parsing and every row decision within one call see the same value
        // even if the singleton field changes meanwhile.
        boolean flag = BankSingleton.altLayoutFlag;
        
        if (info.isCardMode()) {
            // These switches are scoped to the card branch. The account branch declares its own
            // set, some with the same names, so nothing parsed here carries over.
            boolean cardCharging = false, merchant = false, evoucher = false, fundTransferToCard = false, sendToMail =
                    false, balance = false, statement = false, installmentRequest =
                    false, payment = false, block = false;
            boolean billPayment = false;
            boolean directTopup =false;
            boolean lastTransfers = false , lastBillsRepeat = false , lastEvouchers = false , changeAccount = false;
            
            
            // An empty string skips parsing and leaves every switch false, so only the rows added
            // unconditionally below appear.
            if (!accountService.equals("")) {
                String[] tmp = accountService.split("");
                for (int i = 0; i < tmp.length; i++) {
                    // A piece shorter than two characters is kept whole, so substring never
                    // throws. For example, a one-character piece gives min(2, 1) = 1 and is
                    // compared as is.
                    String temp = tmp[i].substring(0, Math.min(2, tmp[i].length()));
                    // Unless the flag is set, the first matching code ends the checks for this entry.
                    check: {
                        if (temp.equals(ServiceITEM.BILL_PAYMENT.getValue())) {
                            billPayment = true;
                            if (!flag) break check;
                            // Reached only with the flag set, because the break above leaves the
                            // block first otherwise. Since the loop then stops after the first
                            // piece, the counter rises at most once per call.
                            BaseActivity.sharedFlag++;
                        }
                        
                        if (temp.equals(ServiceITEM.EVOUCHER.getValue())) {
                            evoucher = true;
                            if (!flag) break check;
                        }
                        if (temp.equals(ServiceITEM.TRANSFER_FUNDU_TO_CARD.getValue())) {
                            fundTransferToCard = true;
                            if (!flag) break check;
                        }
                        if (temp.equals(ServiceITEM.SEND_TO_MAIL.getValue())) {
                            sendToMail = true;
                            if (!flag) break check;
                        }
                        if (temp.equals(ServiceITEM.BALANCE.getValue())) {
                            balance = true;
                            if (!flag) break check;
                        }
                        if (temp.equals(ServiceITEM.GET_TRANSACTIONS.getValue())) {
                            statement = true;
                            if (!flag) break check;
                        }
                        // With the flag clear, a piece equal to the RELEASE code skips this whole
                        // group, so it can set none of the switches below. With the flag set, the
                        // guard always passes.
                        if (!temp.equals(ServiceITEM.RELEASE.getValue()) || flag) {
                            if (temp.equals(ServiceITEM.GET_INSTALLMENT_STATUS.getValue())) {
                                installmentRequest = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.PAYMENT.getValue())) {
                                payment = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.BLOCK.getValue())) {
                                block = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.CHARGE_RFID.getValue())) {
                                cardCharging = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.PURCHASE.getValue())) {
                                merchant = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.DIRECT_TOPUP.getValue())) {
                                directTopup = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.LAST_BILLS.getValue())) {
                                lastBillsRepeat= true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.LAST_TRANSFERS.getValue())) {
                                lastTransfers = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.LAST_EVOUCHERS.getValue())) {
                                lastEvouchers = true;
                                if (!flag) break check;
                            }
                            // Last check in the block, so it needs no break.
                            if (temp.equals(ServiceITEM.CHANGE_DEFALUT_ACC.getValue())) {
                                changeAccount = true;
                            }
                        }
                    }
                    // With the flag set only the first entry is read.
                    if (flag) break;
                }
            }
            
            
            // Short card list used when cardService is empty. With the flag clear the method
            // returns here, so the later rows are reached only for a non-empty cardService or with
            // the flag set.
            if (cardService.equals("")) {
                if (installmentRequest)
                    adapter.addImageValue(R.drawable.status,
                            context.getString(R.string.TITLE_GET_INSTALLMENT_STATUS));
                if (statement)
                    adapter.addImageValue(R.drawable.status,
                            context.getString(R.string.TITLE_GET_TRANSACTIONS));
                if (sendToMail)
                    adapter.addImageValue(R.drawable.sendtoemail,
                            context.getString(R.string.TITLE_SEND_TO_MAIL));
                    
                adapter.addImageValue(R.drawable.update,
                        context.getString(R.string.UPDATE_SERVICES_LIST));
                adapter.addImageValue(R.drawable.carddelete, context
                        .getString(R.string.MENU_DELETE_CARD));
                if(block)
                adapter.addImageValue(R.drawable.cardlock, context
                                .getString(R.string.TITLE_BLOCK_CARD));
                
                adapter.addImageValue(R.drawable.carddisable, context
                        .getString(R.string.TITLE_RELEASE_CARD_MASKAN));
                
                if (!flag) return adapter;
            }
            // With an empty cardService this runs only when the flag is set, because the block
            // above has already returned otherwise. It adds the balance row ahead of the same
            // rows.
            if (cardService.equals("")) {
                if (balance)
                    adapter.addImageValue(R.drawable.balance,
                            context.getString(R.string.TITLE_BALANCE));
                
                if (installmentRequest)
                    adapter.addImageValue(R.drawable.status,
                            context.getString(R.string.TITLE_GET_INSTALLMENT_STATUS));
            
                if (statement)
                    adapter.addImageValue(R.drawable.lasttransactions,
                            context.getString(R.string.TITLE_GET_TRANSACTIONS));
            
                if (sendToMail)
                    adapter.addImageValue(R.drawable.sendtoemail,
                            context.getString(R.string.TITLE_SEND_TO_MAIL));
            
                adapter.addImageValue(R.drawable.update,
                        context.getString(R.string.UPDATE_SERVICES_LIST));
            
                adapter.addImageValue(R.drawable.carddelete, context
                        .getString(R.string.MENU_DELETE_CARD));

                if(block)
                adapter.addImageValue(R.drawable.cardlock, context
                            .getString(R.string.TITLE_BLOCK_CARD));
            
                adapter.addImageValue(R.drawable.carddisable, context
                        .getString(R.string.TITLE_RELEASE_CARD_MASKAN));
            
                if (!flag) return adapter;
            }
            // Full card menu: optional service rows in this order, then the update, delete,
            // optional block and release rows, so the row order the user sees follows this
            // sequence.
            if (balance)
                adapter.addImageValue(R.drawable.balance,
                        context.getString(R.string.TITLE_BALANCE));
            if (fundTransferToCard)
                adapter.addImageValue(R.drawable.transfer,
                context.getString(R.string.TITLE_TRANSFER_FUNDU_TO_CARD));
            if (billPayment)
                adapter.addImageValue(R.drawable.bill,
                        context.getString(R.string.TITLE_BILL));
            if (evoucher)
                adapter.addImageValue(R.drawable.cardevoucher,
                        context.getString(R.string.TITLE_CHARGE_PURCHASE));
            if (cardCharging)
                adapter.addImageValue(R.drawable.rfid, context
                        .getString(R.string.TITLE_CHARGE_RFID));
            if (merchant)
                adapter.addImageValue(R.drawable.bill,
                        context.getString(R.string.TITLE_PURCHASE));
            if (payment)
                adapter.addImageValue(R.drawable.loan,
                        context.getString(R.string.TITLE_PAYMENT));
            
            // One statements row stands for any of the history-style services, so it appears once
            // even when several are enabled.
            if(sendToMail||statement||lastBillsRepeat||lastTransfers||lastEvouchers)
            adapter.addImageValue(R.drawable.version,
                    context.getString(R.string.TITLE_STATEMENTS));
            
            if(directTopup)
            adapter.addImageValue(R.drawable.cardtopup,
                    context.getString(R.string.TITLE_TOPUP));
            
            adapter.addImageValue(R.drawable.update, context
                    .getString(R.string.UPDATE_SERVICES_LIST));
            
            if(changeAccount)
            adapter.addImageValue(R.drawable.changedef,
                    context.getString(R.string.TITLE_CHANGE_DEFAULT_ACCOUNT));

            adapter.addImageValue(R.drawable.carddelete, context
                    .getString(R.string.MENU_DELETE_CARD));

            if(block)
            adapter.addImageValue(R.drawable.cardlock, context
                        .getString(R.string.TITLE_BLOCK_CARD));
            
            adapter.addImageValue(R.drawable.carddisable, context
                    .getString(R.string.TITLE_RELEASE_CARD_MASKAN));
            
            // With the flag set, card mode does not stop here and goes on to add the account rows
            // below as well.
            if (!flag) return adapter;
        }

        // Account-mode switches, parsed from the same accountService string against a wider set of
        // codes, including IBAN, transfer and cheque services.
        boolean balance = false, statement = false, installmentRequest =
                false, payment = false;
        boolean directTopup =false;
        
        boolean lastTransfers = false , lastBillsRepeat = false , lastEvouchers = false;
        boolean billPayment = false, paia = false, pgsp = false, evoucher = false, fundTransferToAccount =
                false, sendMail = false;
        boolean ibanService = false;
        boolean fundTransferMBL =false;
        boolean chequeConfirmAmount =false , chequeIssueRequest = false, chequeIssueReport = false, chequeBlock = false , chequeStatus = false;

        if (!accountService.equals("")) {
            String[] tmp = accountService.split("");
            for (int i = 0; i < tmp.length; i++) {
                String temp = tmp[i].substring(0, Math.min(2, tmp[i].length()));
                // Unless the flag is set, the first matching code ends the checks for this entry.
                check: {
                    if (temp.equals(ServiceITEM.BILL_PAYMENT.getValue())) {
                        billPayment = true;
                        if (!flag) break check;
                    }
                    if (temp.equals(ServiceITEM.IBAN.getValue())) {
                        ibanService = true;
                        if (!flag) break check;
                    }
                    if (temp.equals(ServiceITEM.EVOUCHER.getValue())) {
                        evoucher = true;
                        if (!flag) break check;
                    }
                    if (temp.equals(ServiceITEM.TRANSFER_FUNDU_TO_ACCOUNT.getValue())) {
                        fundTransferToAccount = true;
                        if (!flag) break check;
                    }
                    if (temp.equals(ServiceITEM.FUND_TRANSFER_PAIA.getValue())) {
                        paia = true;
                        if (!flag) break check;
                    }
                    if (temp.equals(ServiceITEM.FUND_TRANSFER_SATNA.getValue())) {
                        pgsp = true;
                        if (!flag) break check;
                    }
                    if (temp.equals(ServiceITEM.SEND_TO_MAIL.getValue())) {
                        sendMail = true;
                        if (!flag) break check;
                    }
                    if (temp.equals(ServiceITEM.BALANCE.getValue())) {
                        balance = true;
                        if (!flag) break check;
                    }
                    // With the flag clear, a piece equal to the SUBSIDIES code skips every check
                    // below, including the nested RELEASE group. With the flag set, the guard
                    // always passes.
                    if (!temp.equals(ServiceITEM.SUBSIDIES.getValue()) || flag) {
                        if (temp.equals(ServiceITEM.GET_TRANSACTIONS.getValue())) {
                            statement = true;
                            if (!flag) break check;
                        }
                        if (temp.equals(ServiceITEM.DIRECT_TOPUP.getValue())) {
                            directTopup = true;
                            if (!flag) break check;
                        }
                        if (temp.equals(ServiceITEM.LAST_BILLS.getValue())) {
                            lastBillsRepeat= true;
                            if (!flag) break check;
                        }
                        if (temp.equals(ServiceITEM.LAST_TRANSFERS.getValue())) {
                            lastTransfers = true;
                            if (!flag) break check;
                        }
                        if (temp.equals(ServiceITEM.LAST_EVOUCHERS.getValue())) {
                            lastEvouchers = true;
                            if (!flag) break check;
                        }
                        // The RELEASE guard nests inside the SUBSIDIES guard, so with the flag
                        // clear a piece must differ from both codes to reach the installment,
                        // payment, cheque and regular-transfer checks.
                        if (!temp.equals(ServiceITEM.RELEASE.getValue()) || flag) {
                            if (temp.equals(ServiceITEM.GET_INSTALLMENT_STATUS.getValue())) {
                                installmentRequest = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.PAYMENT.getValue())) {
                                payment = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.CHEQUE_CONFRIM_AMOUNT.getValue())) {
                                chequeConfirmAmount = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.CHEQUE_ISSUE_REUQEST.getValue())) {
                                chequeIssueRequest = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.CHEQUE_ISSUE_REPORT.getValue())) {
                                chequeIssueReport = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.CHEQUE_BLOCK.getValue())) {
                                chequeBlock = true;
                                if (!flag) break check;
                            }
                            if (temp.equals(ServiceITEM.CHEQUE_STATUS.getValue())) {
                                chequeStatus = true;
                                if (!flag) break check;
                            }

                            // Any of the five regular-transfer codes sets one switch because they
                            // share a single menu row. As the last check, it needs no break.
                            if (temp.equals(ServiceITEM.REGULAR_TRANSFER.getValue())
                                    || temp.equals(ServiceITEM.VIEW_REGULAR_TRANSFER.getValue())
                                    || temp.equals(ServiceITEM.VIEW_REGULAR_TRANSFER_STATEMENT.getValue())
                                    || temp.equals(ServiceITEM.DEACTIVATE_REGULAR_TRANSFER.getValue())
                                    || temp.equals(ServiceITEM.REGULAR_TRANSFER_VIEW_DETAIL.getValue())) {
                                fundTransferMBL = true;
                            }
                        }
                    }
                }
                // With the flag set only the first entry is read.
                if (flag) break;
            }
        }
        // Short account list for an empty cardService. Unlike the card version, it always offers
        // the password change and has no block row.
        if (cardService.equals("")) {
            if (installmentRequest)
                adapter.addImageValue(
                        R.drawable.status,
                        context.getString(R.string.TITLE_GET_INSTALLMENT_STATUS));
            if (statement)
                adapter.addImageValue(R.drawable.lasttransactions,
                        context.getString(R.string.TITLE_GET_TRANSACTIONS));
            if (sendMail)
                adapter.addImageValue(R.drawable.sendtoemail,
                        context.getString(R.string.TITLE_SEND_TO_MAIL));

            if(ibanService)
                adapter.addImageValue(R.drawable.sheba,
                        context.getString(R.string.TITLE_SHABA));

            adapter.addImageValue(R.drawable.password,
                context.getString(R.string.TITLE_CHANGE_ACCOUNT_PASS));
            
            adapter.addImageValue(R.drawable.update, context
                .getString(R.string.UPDATE_SERVICES_LIST));

            adapter.addImageValue(R.drawable.carddelete, context
                        .getString(R.string.MENU_DELETE_ACCOUNT));
              adapter.addImageValue(R.drawable.carddisable, context
                .getString(R.string.TITLE_RELEASE_ACCOUNT_MASKAN));
          
            if (!flag) return adapter;
        }
        // With an empty cardService this runs only when the flag is set, since the block above has
        // already returned otherwise.
        if (cardService.equals("")) {
            if (balance)
                adapter.addImageValue(R.drawable.balance, context
                        .getString(R.string.TITLE_BALANCE));
            if (installmentRequest)
                adapter.addImageValue(R.drawable.status,
                        context.getString(R.string.TITLE_GET_INSTALLMENT_STATUS));
            if (statement)
                adapter.addImageValue(R.drawable.lasttransactions,
                        context.getString(R.string.TITLE_GET_TRANSACTIONS));
            if (sendMail)
                adapter.addImageValue(R.drawable.sendtoemail,
                        context.getString(R.string.TITLE_SEND_TO_MAIL));
            
            if(ibanService)
                adapter.addImageValue(R.drawable.sheba,
                        context.getString(R.string.TITLE_SHABA));

            adapter.addImageValue(R.drawable.password,
                context.getString(R.string.TITLE_CHANGE_ACCOUNT_PASS));
                adapter.addImageValue(R.drawable.update, context
                        .getString(R.string.UPDATE_SERVICES_LIST));
                adapter.addImageValue(R.drawable.carddelete, context
                            .getString(R.string.MENU_DELETE_ACCOUNT));
                adapter.addImageValue(R.drawable.carddisable, context
                .getString(R.string.TITLE_RELEASE_ACCOUNT_MASKAN));
                
                if (!flag) return adapter;
        }

            // Full account menu, reached for a non-empty cardService or with the flag set.
            // Optional service rows come first in this fixed order.
            if (balance)
                adapter.addImageValue(R.drawable.balance, context
                        .getString(R.string.TITLE_BALANCE));
            if (fundTransferToAccount)
                adapter.addImageValue(R.drawable.transfer,
                        context.getString(R.string.TITLE_TRANSFER_FUNDU_TO_ACCOUNT));
            if (pgsp)
                adapter.addImageValue(R.drawable.paya, context
                        .getString(R.string.TITLE_FUND_TRANSFER_SATNA));
            if (paia)
                adapter.addImageValue(R.drawable.satna, context
                        .getString(R.string.TITLE_FUND_TRANSFER_PAIA));
            if (fundTransferMBL)
                adapter.addImageValue(R.drawable.regulartransfer, context
                        .getString(R.string.TITLE_REGULAR_TRANSFER));
            if (billPayment)
                adapter.addImageValue(R.drawable.bill,
                        context.getString(R.string.TITLE_BILL));
            if (evoucher)
                adapter.addImageValue(R.drawable.cardevoucher,
                        context.getString(R.string.TITLE_CHARGE_PURCHASE));
            if (payment)
                adapter.addImageValue(R.drawable.loan,
                        context.getString(R.string.TITLE_PAYMENT));

            // The five cheque codes collapse into one cheque-operations row.
            if(chequeBlock||chequeIssueReport||chequeConfirmAmount||chequeIssueRequest||chequeStatus)
                adapter.addImageValue(R.drawable.cheque,
                        context.getString(R.string.TITLE_CHEQUE_OPERATIONS));
            if(ibanService)
                adapter.addImageValue(R.drawable.sheba,
                        context.getString(R.string.TITLE_SHABA));
            if(sendMail||statement||lastBillsRepeat||lastTransfers||lastEvouchers)
            adapter.addImageValue(R.drawable.version,
                    context.getString(R.string.TITLE_STATEMENTS));
        
            if(directTopup)
            adapter.addImageValue(R.drawable.cardtopup,
                    context.getString(R.string.TITLE_TOPUP));
        
            // Password, update, delete and release rows are added for every account that reaches
            // this point, whatever codes were parsed.
            adapter.addImageValue(R.drawable.password,
                context.getString(R.string.TITLE_CHANGE_ACCOUNT_PASS));

            adapter.addImageValue(R.drawable.update, context
                .getString(R.string.UPDATE_SERVICES_LIST));

            adapter.addImageValue(R.drawable.carddelete, context
                        .getString(R.string.MENU_DELETE_ACCOUNT));

            adapter.addImageValue(R.drawable.carddisable, context
            .getString(R.string.TITLE_RELEASE_ACCOUNT_MASKAN));

        // Returns the same adapter reference that was passed in, after the rows have been added
        // through it.
        return adapter;
    }

    @Override
    public ChooseHistoryFilters.ServiceSpinner[] createFilterBank(byte flag, Context context , String type) {

        return null;
    }

}
