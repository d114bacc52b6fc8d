package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;

// Runs once the splash delay is over: opens the screen the splash chose for this user and closes the splash
class SplashDelayRunnable implements Runnable {

	final SplashActivity activity;

	SplashDelayRunnable(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public void run() {
		Class next = SplashActivity.nextActivityOf(activity);
		if (next != null)
			activity.startActivity(new Intent(activity, next));
		activity.finish();
	}
}
