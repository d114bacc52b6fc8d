/*
 * Counts down the session idle period and, when it runs out, tells the owning activity to show the
 * session-ended dialog; ticks do nothing.
 */
package dml.pcms.mpc.droid.prz.base;

import android.os.CountDownTimer;

class TimeoutTimer extends CountDownTimer {

    final ENBaseListViewActivity activity;

    TimeoutTimer(ENBaseListViewActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        ENBaseListViewActivity.onSessionTimeout(activity);
    }
}
