/*
 * Picks the navigator subclass matching the bank name reported by MpcInfo, falling back to the
 * base Navigator for any other bank.
 */
package dml.pcms.mpc.droid.mobile;

import dml.pcms.mpc.droid.prz.common.MpcInfo;

public class NavigateFactory {

	public static INavigator createNavigator() {
		INavigator navigator = null;

		switch (MpcInfo.getBankName()) {
		case AGRI:
			navigator = new AgriNavigator();
			break;
		case EN:
			navigator = new ENNavigator();
			break;
		case MASKAN:
			navigator = new MaskanNavigator();
			break;
		case POSTBANK:
			navigator = new PostBankNavigator();
			break;

		// Every bank without its own case gets the base Navigator, so a returned value is never
		// null.
		default:
			navigator = new Navigator();
			break;
		}

		return navigator;
	}
}
