package dml.pcms.mpc.droid.acc;

/**
 * Thrown when the user may not send a command the way chosen (PermissionExceptionBuilder codes);
 * its message says why.
 */
public class PermissionException extends Exception {

	/* Opaque flag CheckPermission reads, false by default */
	public static boolean fallbackFlag = false;

	public PermissionException(int code, String message) {
		super(message);
	}
}
