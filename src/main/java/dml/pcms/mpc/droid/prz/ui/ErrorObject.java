package dml.pcms.mpc.droid.prz.ui;

// An error to show the user: its message and its title
public class ErrorObject {
	private String message;
	private String title;

	public ErrorObject(String message, String title) {
		this.message = message;
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return title;
	}
}
