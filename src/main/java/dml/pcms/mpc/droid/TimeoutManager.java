package dml.pcms.mpc.droid;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import dml.pcms.mpc.droid.prz.common.CommonBase;
import dml.pcms.mpc.droid.prz.common.DialogActivity;
import dml.pcms.mpc.droid.prz.ui.BankingApp;

/**
 * The inactivity timeout of the session. The screens restart it through BankingApp.resetTimeout() whenever
 * they come to the front or the user touches them; the screens that end a session stop it through
 * BankingApp.stopTimeout(). When it runs out the session is over: CommonBase.isTimeOut is set and
 * DialogActivity tells the user, whose confirm button leads back to the login.
 */
public class TimeoutManager {

	// inactivity allowed before the session ends, in ms (the length of the EN screens' own TimeoutTimer)
	public static final long TIMEOUT = 60000;
	private static final long TICK = 1000;

	private static TimeoutManager instance;
	// ms left before the session ends
	private static long counter = TIMEOUT;

	private CountDownTimer timer;

	private TimeoutManager() {
	}

	public static synchronized TimeoutManager getInstance() {
		if (instance == null)
			instance = new TimeoutManager();
		return instance;
	}

	public static long getCounter() {
		return counter;
	}

	public synchronized void reset() {
		stop();
		counter = TIMEOUT;
		timer = new SessionTimer(this, TIMEOUT, TICK).start();
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	synchronized void tick(long millisUntilFinished) {
		counter = millisUntilFinished;
	}

	void expire() {
		synchronized (this) {
			counter = 0;
			timer = null;
		}
		CommonBase.isTimeOut = true;
		Context context = BankingApp.getAppContext();
		if (context != null) {
			Intent intent = new Intent(context, DialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	private static class SessionTimer extends CountDownTimer {

		final TimeoutManager manager;

		SessionTimer(TimeoutManager manager, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.manager = manager;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			manager.tick(millisUntilFinished);
		}

		@Override
		public void onFinish() {
			manager.expire();
		}
	}
}
