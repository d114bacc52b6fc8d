package dml.pcms.mpc.droid;

// a user input that fails a form's checks; its message is shown to the user
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
