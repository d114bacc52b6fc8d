/*
 * Turns a numeric refusal code into a thrown PermissionException. Known codes take their message
 * from the app's string resources, and any other code keeps the decoded default literal.
 * throwExecption never returns normally, because every path through it ends in the throw.
 */
package dml.pcms.mpc.droid.acc;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.ui.BankingApp;

public class PermissionExceptionBuilder {

	public static final int EXCEPTION_CODE_GPRS_ACCESS = 0;
	public static final int EXCEPTION_CODE_COMMAND_ACCESS = 1;
	private static final String defaultMessage = decode("");

	public static void throwExecption(int exceptionCode) throws Exception {
		String exceptionMessage = defaultMessage;
		// An unrecognised code falls to default and keeps defaultMessage, without reading any
		// resource.
		switch (exceptionCode) {
		case EXCEPTION_CODE_GPRS_ACCESS: {
			exceptionMessage = BankingApp.getAppContext().getString(R.string.exception_error_message_not_allowed_to_gprs);
			break;
		}
		case EXCEPTION_CODE_COMMAND_ACCESS: {
			exceptionMessage = BankingApp.getAppContext().getString(R.string.exception_error_message_not_allowed_to_gprs);
			break;
		}
		default: {
			break;
		}
		}
		// The code argument is stored on the exception unchanged, including values outside the two
		// constants.
		throw new PermissionException(exceptionCode, exceptionMessage);
	}

	// Reverses the XOR masking of a stored string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length == 0) return encoded;
		do {
			int mask;
			// Same five-position XOR cycle as the other decode routines, but with this class's own
			// mask values. A literal prepared for one class therefore does not decode correctly in
			// another.
			switch (index % 5) {
			case 0:
				mask = 41;
				break;
			case 1:
				mask = 126;
				break;
			case 2:
				mask = 23;
				break;
			case 3:
				mask = 74;
				break;
			default:
				mask = 111;
				break;
			}
			chars[index] = (char) (mask ^ chars[index]);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
