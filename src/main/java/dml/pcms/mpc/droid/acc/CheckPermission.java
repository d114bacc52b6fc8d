/*
 * Picks and runs the Permission check for one command, using the configured bank and the user's
 * stored SMS send type. The AGRI bank gets AgriPermission unless PermissionException.fallbackFlag
 * is set. Every other bank, and AGRI on the fallback path, gets FullPermission. Before falling
 * back, AGRI also increments BaseActivity.sharedFlag.
 */
package dml.pcms.mpc.droid.acc;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;
import dml.pcms.mpc.droid.prz.ui.BankingApp;

public class CheckPermission {
    public CheckPermission() {
        super();
    }

    public static void checkPermission(CommandRequestInfo commandRequestInfo) throws Exception {
        // The flag is read once on entry, so a change to it during the check does not alter which
        // branch runs.
        boolean fallbackFlag = PermissionException.fallbackFlag;
        Permission perm = null;
        Enumeration.eBankName bankName = MpcInfo.getBankName();
        UserBc objUserBc = new UserBc(BankingApp.getAppContext());
        Enumeration.eSendType defaultSendType = objUserBc.getSMSSendType();
        if (bankName.equals(Enumeration.eBankName.AGRI)) {
            perm = new AgriPermission();
            if (!fallbackFlag) {
                perm.isAllowed(bankName, defaultSendType, commandRequestInfo);
                // Returning here stops FullPermission from also running after the AGRI check
                // passes.
                return;
            }
            BaseActivity.sharedFlag++;
        }
        perm = new FullPermission();
        perm.isAllowed(bankName, defaultSendType, commandRequestInfo);
    }
}
