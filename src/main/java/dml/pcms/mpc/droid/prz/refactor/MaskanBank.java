package dml.pcms.mpc.droid.prz.refactor;

import android.content.Context;
import android.graphics.Color;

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
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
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
            chars[i] = (char) (mask ^ chars[i]);
        }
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
        
        return Helper.byteToHex(new byte[] {});
    }

    @Override
    public String getDefaultTripleDesKey() {
        return Helper.byteToHex(new byte[] {});
    }

    @Override
    public String getGRPSURL() {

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

    @Override
    public ListAdapter createAdapterBank(ListAdapter adapter,
            String accountService, String cardService,
            CommandRequestInfo info, Context context) {
        
        boolean flag = BankSingleton.altLayoutFlag;
        
        if (info.isCardMode()) {
            boolean cardCharging = false, merchant = false, evoucher = false, fundTransferToCard = false, sendToMail =
                    false, balance = false, statement = false, installmentRequest =
                    false, payment = false, block = false;
            boolean billPayment = false;
            boolean directTopup =false;
            boolean lastTransfers = false , lastBillsRepeat = false , lastEvouchers = false , changeAccount = false;
            
            
            if (!accountService.equals("")) {
                String[] tmp = accountService.split("");
                for (int i = 0; i < tmp.length; i++) {
                    String temp = tmp[i].substring(0, Math.min(2, tmp[i].length()));
                    // Unless the flag is set, the first matching code ends the checks for this entry.
                    check: {
                        if (temp.equals(ServiceITEM.BILL_PAYMENT.getValue())) {
                            billPayment = true;
                            if (!flag) break check;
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
                            if (temp.equals(ServiceITEM.CHANGE_DEFALUT_ACC.getValue())) {
                                changeAccount = true;
                            }
                        }
                    }
                    // With the flag set only the first entry is read.
                    if (flag) break;
                }
            }
            
            
            if (cardService.equals("")) {
                if (installmentRequest)
                    adapter.addImageValue(2130837661,
                            context.getString(2131361990));
                if (statement)
                    adapter.addImageValue(2130837661,
                            context.getString(2131362081));
                if (sendToMail)
                    adapter.addImageValue(2130837649,
                            context.getString(2131362090));
                    
                adapter.addImageValue(2130837677,
                        context.getString(2131362366));
                adapter.addImageValue(2130837541, context
                        .getString(2131361960));
                if(block)
                adapter.addImageValue(2130837545, context
                                .getString(2131362091));
                
                adapter.addImageValue(2130837542, context
                        .getString(2131362093));
                
                if (!flag) return adapter;
            }
            if (cardService.equals("")) {
                if (balance)
                    adapter.addImageValue(2130837513,
                            context.getString(2131362068));
                
                if (installmentRequest)
                    adapter.addImageValue(2130837661,
                            context.getString(2131361990));
            
                if (statement)
                    adapter.addImageValue(2130837603,
                            context.getString(2131362081));
            
                if (sendToMail)
                    adapter.addImageValue(2130837649,
                            context.getString(2131362090));
            
                adapter.addImageValue(2130837677,
                        context.getString(2131362366));
            
                adapter.addImageValue(2130837541, context
                        .getString(2131361960));

                if(block)
                adapter.addImageValue(2130837545, context
                            .getString(2131362091));
            
                adapter.addImageValue(2130837542, context
                        .getString(2131362093));
            
                if (!flag) return adapter;
            }
            if (balance)
                adapter.addImageValue(2130837513,
                        context.getString(2131362068));
            if (fundTransferToCard)
                adapter.addImageValue(2130837666,
                context.getString(2131362069));
            if (billPayment)
                adapter.addImageValue(2130837517,
                        context.getString(2131362073));
            if (evoucher)
                adapter.addImageValue(2130837544,
                        context.getString(2131362079));
            if (cardCharging)
                adapter.addImageValue(2130837638, context
                        .getString(2131362222));
            if (merchant)
                adapter.addImageValue(2130837517,
                        context.getString(2131362078));
            if (payment)
                adapter.addImageValue(2130837616,
                        context.getString(2131362080));
            
            if(sendToMail||statement||lastBillsRepeat||lastTransfers||lastEvouchers)
            adapter.addImageValue(2130837678,
                    context.getString(2131362082));
            
            if(directTopup)
            adapter.addImageValue(2130837549,
                    context.getString(2131362287));
            
            adapter.addImageValue(2130837677, context
                    .getString(2131362366));
            
            if(changeAccount)
            adapter.addImageValue(2130837551,
                    context.getString(2131362490));

            adapter.addImageValue(2130837541, context
                    .getString(2131361960));

            if(block)
            adapter.addImageValue(2130837545, context
                        .getString(2131362091));
            
            adapter.addImageValue(2130837542, context
                    .getString(2131362093));
            
            if (!flag) return adapter;
        }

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
        if (cardService.equals("")) {
            if (installmentRequest)
                adapter.addImageValue(
                        2130837661,
                        context.getString(2131361990));
            if (statement)
                adapter.addImageValue(2130837603,
                        context.getString(2131362081));
            if (sendMail)
                adapter.addImageValue(2130837649,
                        context.getString(2131362090));

            if(ibanService)
                adapter.addImageValue(2130837657,
                        context.getString(2131362101));

            adapter.addImageValue(2130837627,
                context.getString(2131362074));
            
            adapter.addImageValue(2130837677, context
                .getString(2131362366));

            adapter.addImageValue(2130837541, context
                        .getString(2131361964));
              adapter.addImageValue(2130837542, context
                .getString(2131362094));
          
            if (!flag) return adapter;
        }
        if (cardService.equals("")) {
            if (balance)
                adapter.addImageValue(2130837513, context
                        .getString(2131362068));
            if (installmentRequest)
                adapter.addImageValue(2130837661,
                        context.getString(2131361990));
            if (statement)
                adapter.addImageValue(2130837603,
                        context.getString(2131362081));
            if (sendMail)
                adapter.addImageValue(2130837649,
                        context.getString(2131362090));
            
            if(ibanService)
                adapter.addImageValue(2130837657,
                        context.getString(2131362101));

            adapter.addImageValue(2130837627,
                context.getString(2131362074));
                adapter.addImageValue(2130837677, context
                        .getString(2131362366));
                adapter.addImageValue(2130837541, context
                            .getString(2131361964));
                adapter.addImageValue(2130837542, context
                .getString(2131362094));
                
                if (!flag) return adapter;
        }

            if (balance)
                adapter.addImageValue(2130837513, context
                        .getString(2131362068));
            if (fundTransferToAccount)
                adapter.addImageValue(2130837666,
                        context.getString(2131362071));
            if (pgsp)
                adapter.addImageValue(2130837628, context
                        .getString(2131362103));
            if (paia)
                adapter.addImageValue(2130837645, context
                        .getString(2131362104));
            if (fundTransferMBL)
                adapter.addImageValue(2130837633, context
                        .getString(2131362401));
            if (billPayment)
                adapter.addImageValue(2130837517,
                        context.getString(2131362073));
            if (evoucher)
                adapter.addImageValue(2130837544,
                        context.getString(2131362079));
            if (payment)
                adapter.addImageValue(2130837616,
                        context.getString(2131362080));

            if(chequeBlock||chequeIssueReport||chequeConfirmAmount||chequeIssueRequest||chequeStatus)
                adapter.addImageValue(2130837555,
                        context.getString(2131362107));
            if(ibanService)
                adapter.addImageValue(2130837657,
                        context.getString(2131362101));
            if(sendMail||statement||lastBillsRepeat||lastTransfers||lastEvouchers)
            adapter.addImageValue(2130837678,
                    context.getString(2131362082));
        
            if(directTopup)
            adapter.addImageValue(2130837549,
                    context.getString(2131362287));
        
            adapter.addImageValue(2130837627,
                context.getString(2131362074));

            adapter.addImageValue(2130837677, context
                .getString(2131362366));

            adapter.addImageValue(2130837541, context
                        .getString(2131361964));

            adapter.addImageValue(2130837542, context
            .getString(2131362094));

        return adapter;
    }

    @Override
    public ChooseHistoryFilters.ServiceSpinner[] createFilterBank(byte flag, Context context , String type) {

        return null;
    }

}
