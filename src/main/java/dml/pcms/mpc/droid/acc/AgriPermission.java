/*
 * Runs the access check for the AGRI bank. For any command other than 9 or 100 that is not sent by
 * SMS, the stored device ID must be present. Its keyed encryption must also equal the stored
 * mobile-number value. Any failure is raised through PermissionExceptionBuilder with the
 * GPRS-access code.
 */
package dml.pcms.mpc.droid.acc;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.CipherHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.ui.BankingApp;

public class AgriPermission implements Permission {

	@Override
	public void isAllowed(Enumeration.eBankName bankName, Enumeration.eSendType sendType,
			CommandRequestInfo objRequestInfo) throws Exception {
		// Commands 9 and 100 are always allowed
		if (objRequestInfo.Command != 9
				&& objRequestInfo.Command != 100) {
			KeyBc objKeyBc = new KeyBc(BankingApp.getAppContext());
			// Only non-SMS send types are checked; an SMS send passes without reading the device
			// ID.
			if (!sendType.equals(Enumeration.eSendType.SMS)) {
				String mobileNumber = objKeyBc.GetDeviceID();
				// An empty or blank ID throws here, before any encryption is attempted.
				if (mobileNumber == null || mobileNumber.trim().equals("")) {
					PermissionExceptionBuilder
							.throwExecption(PermissionExceptionBuilder.EXCEPTION_CODE_GPRS_ACCESS);
				}
				// The catch also receives the mismatch exception thrown inside this block. Every
				// failure path therefore ends in a fresh exception with the same GPRS-access code.
				try {
					String hashMobileNumber = CipherHelper.encryptWithUniqueKey(mobileNumber,
							false);
					if (hashMobileNumber == null || hashMobileNumber.length() < 1
							|| !hashMobileNumber.trim().equals(objKeyBc.getMobileNumber().trim())) {
						PermissionExceptionBuilder
								.throwExecption(PermissionExceptionBuilder.EXCEPTION_CODE_GPRS_ACCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PermissionExceptionBuilder
							.throwExecption(PermissionExceptionBuilder.EXCEPTION_CODE_GPRS_ACCESS);
				}

			}
		}

	}
}
