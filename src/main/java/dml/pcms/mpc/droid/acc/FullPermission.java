/*
 * Accepts every bank, send type and command, because isAllowed returns without throwing.
 * CheckPermission uses it for non-AGRI banks and for the AGRI fallback.
 */
package dml.pcms.mpc.droid.acc;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;

public class FullPermission implements Permission {

	@Override
	public void isAllowed(Enumeration.eBankName bankName,
                          Enumeration.eSendType sendType, CommandRequestInfo objRequestInfo) throws Exception {
		// No code goes here
	}
}
