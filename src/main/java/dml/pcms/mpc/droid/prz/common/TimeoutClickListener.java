/*
 * Click listener for a DialogActivity. When the clicked view is that activity's confirm button, it
 * raises the shared CommonBase.isTimeOut flag, opens LoginActivity and finishes the dialog. Clicks
 * on any other view do nothing.
 */
package dml.pcms.mpc.droid.prz.common;

import android.content.Intent;
import android.view.View;

import dml.pcms.mpc.droid.prz.ui.LoginActivity;

class TimeoutClickListener implements View.OnClickListener {

    final DialogActivity activity;

    TimeoutClickListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(DialogActivity.getConfirmButton(activity))) {

            CommonBase.isTimeOut = true;

            Intent intent;
            intent = new Intent(activity, LoginActivity.class);
            // CLEAR_TOP removes any activities above an existing LoginActivity in the task rather
            // than stacking a new copy over them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
