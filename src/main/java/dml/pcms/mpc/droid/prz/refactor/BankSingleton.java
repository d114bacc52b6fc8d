/*
 * Holds one lazily created IBank for the configured bank name, plus the shared altLayoutFlag that
 * the bank menu builders read and ENBank toggles.
 */
package dml.pcms.mpc.droid.prz.refactor;

import dml.pcms.mpc.droid.prz.common.MpcInfo;

public class BankSingleton {

	/**
	 * Set on the first getActiveBank call and returned unchanged afterwards.
	 */
	private static IBank activebank;
	public static boolean altLayoutFlag=false;

	/**
	 * Protected, so the class is used only through its static members.
	 */
	protected BankSingleton() {

	}

	public static IBank getActiveBank() {
		// The local copy gives every case the same flag value for this call.
		final boolean altLayoutFlag = BankSingleton.altLayoutFlag;
		if (activebank == null) {
			// while the flag is set, each case falls through to the next one
			switch (MpcInfo.getBankName())
			{
			case AGRI:
				activebank = new AgriBank();
				if (!altLayoutFlag)
					return activebank;
			case EN:
				activebank = new ENBank();
				if (!altLayoutFlag)
					return activebank;
			case MASKAN:
				activebank = new MaskanBank();
				if (!altLayoutFlag)
					return activebank;
			case POSTBANK:
				activebank = new PostBank();
				if (!altLayoutFlag)
					return activebank;
			// This branch also covers any bank name not listed. With the flag set, AGRI passes
			// through every case, so the final result is MaskanBank.
			default:
				activebank = new MaskanBank();
			}

		}
		return activebank;
	}

}
