package dml.pcms.mpc.droid.prz.ui;

import android.app.Activity;
import android.app.AlertDialog;

// Shows an error to the user in a dialog with its title, its message and an OK button
public class ErrorMessage {

	public static void ErrorMessegeHandler(ErrorObject error, Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(error.getTitle())
				.setMessage(error.getMessage())
				.setPositiveButton(activity.getString(R.string.TITLE_OK), null)
				.show();
	}
}
