/*
 * Dialog button listener that asks the stored Navigator to open the target class from the stored
 * activity with the request code, then cancels the dialog.
 */
package dml.pcms.mpc.droid.mobile;

import android.app.Activity;
import android.content.DialogInterface;

class NavigateClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    final Class targetClass;

    final int requestCode;

    final Navigator navigator;

    NavigateClickListener(Navigator navigator, Activity activity, Class targetClass, int requestCode) {
        this.navigator = navigator;

        this.activity = activity;
        this.targetClass = targetClass;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        navigator.navigateTo(activity, targetClass, requestCode);
        // Cancelling comes after the navigation call returns, so the dialog closes only once
        // navigation has been requested.
        dialog.cancel();
    }

}
