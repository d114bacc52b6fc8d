/*
 * Handles the login button: reads the entered PIN, enforces a lockout after repeated failures,
 * checks PIN expiry and, on a correct PIN, routes to the next screen. The attempt counter is kept
 * in LoginActivity and reached through its static accessors. Below 6 a click counts as an attempt,
 * 6 records the lock time, and above 6 means locked until more than 30 minutes have passed since
 * that time. Every branch ends with return or break unless CommandList.skipFallthrough is true, in
 * which case control runs on into the following blocks. A correct PIN past its 90-day window opens
 * a dialog whose LoginDialogClickListener leads to the new-PIN screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

class LoginClickListener implements android.view.View.OnClickListener {

	/**
	 * Seven strings built once at class load by decode and used in onClick as bundle keys and
	 * navigation targets; each index is used at exactly one place.
	 */
	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };
	/**
	 * Activity whose PIN field, counter, lock time and request info this listener reads and
	 * updates; every successful routing path finishes it.
	 */
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		// Needed because the do-while body runs once before testing the length and would index
		// chars[0] of an empty array.
		if (chars.length == 0) return s;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 52;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void onClick(View v) {
		// Read once so every branch uses the same value; when true, early returns and breaks are
		// skipped and execution continues into the next block.
		boolean skip = CommandList.skipFallthrough;
		String userPin = null;
		userPin = LoginActivity.getEnteredPin(activity).getText().toString();
		if (LoginActivity.getPinCount(activity) > 6) { // pin was entered wrong too
														// often, login is locked
			LoginActivity.getEnteredPin(activity).setText("");
			LoginActivity.getEnteredPin(activity).requestFocus();
			String nowTime = DateHelper.getCurrentTime();
			String[] nowArray = nowTime.split("");
			int currentminute = ((Integer.parseInt(nowArray[0]) * 60) + Integer.parseInt(nowArray[1]));
			String[] timeArray = LoginActivity.getLockTime(activity).split("");
			int lockedminute = ((Integer.parseInt(timeArray[0]) * 60) + Integer.parseInt(timeArray[1]));
			// Adding 1440 before the modulo keeps the difference non-negative across midnight:
			// lock at minute 1430 and now minute 10 gives (10 - 1430 + 1440) % 1440 = 20, so the
			// lock stays.
			if ((currentminute - lockedminute + 1440) % 1440 > 30) { // minutes since the lock, across midnight

				// Resetting to 0 lets the check below treat this click as a fresh attempt.
				LoginActivity.setPinCount(activity, 0);
			}
		}

		if (LoginActivity.getPinCount(activity) < 6) {

			// A PIN shorter than 7 characters counts as a failed attempt without being checked:
			// the timeout is stopped and the counter incremented.
			if (userPin.length() < 7) {
				Toast.makeText(activity.getBaseContext(),
						R.string.invalidPinLength, Toast.LENGTH_SHORT).show();
				LoginActivity.getTimeOrt(activity).stopTimeout();

				LoginActivity.setPinCount(activity, LoginActivity.getPinCount(activity) + 1);
				if (!skip)
					return;
			}

			// An expired PIN sends the user to ChooseSMSSendType, clearing activities above it in
			// the task, before the PIN itself is checked.
			if (LoginActivity.checkExpiredPin(activity)) {

				Intent i = new Intent(activity, ChooseSMSSendType.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(i);
				activity.finish();
				if (!skip)
					return;
			}
			if (LoginActivity.checkUserPin(activity, userPin)) {
				String enteredPinDate = LoginActivity.getPinExpireDate(activity);
				// Both dates become an approximate day count, element 0 times 365 plus element 1
				// times 30 plus element 2, so every month is treated as 30 days; elements 2, 3 and
				// 4 give 730 + 90 + 4 = 824.
				String[] daypinArray = enteredPinDate.split("");
				int day = ((Integer.parseInt(daypinArray[0]) * 365) + (Integer
						.parseInt(daypinArray[1]) * 30));
				day += Integer.parseInt(daypinArray[2]);

				String currentDat = DateHelper.getCurrentShamsiDate();
				String[] dayNowArray = currentDat.split("");
				int currentDay = ((Integer.parseInt(dayNowArray[0]) * 365) + (Integer
						.parseInt(dayNowArray[1]) * 30));
				currentDay += Integer.parseInt(dayNowArray[2]);
				// 3 mama daakhle
				if (day + 90 > currentDay) {
					LoginActivity.setPinCount(activity, 0); // means user entered correct pin

					// Labeled block: when skip is false, the first matching branch breaks out, so
					// one destination is chosen and the timeout reset after the block still runs.
					sendCommand: {
						// Normal login, not resuming from the screen saver: sets type 4 and
						// command 9 and sends them through sendCommandTo.
						if (!LoginActivity.getIsComingFromScreenSaver(activity)) {

							activity.getRequestInfo().Type = 4;
							activity.getRequestInfo().Command = 9;

							Bundle bundle = new Bundle();
							bundle.putBoolean(strings[0], true);
							LoginActivity.sendCommandTo(activity, strings[5], bundle);

							activity.finish();
							if (!skip)
								break sendCommand;
						}

						// Resuming with a pending command that has a stored response resends it
						// with command 100.
						if (LoginActivity.isComingFromScreenSaverWithACommand(activity)
								&& LoginActivity.hasResponseToRepeat(activity)) {
							activity.getRequestInfo().Type = 4;
							activity.getRequestInfo().Command = 100;
							Bundle bundle = new Bundle();
							bundle.putBoolean(strings[1], false);
							LoginActivity.resendCommandTo(activity, strings[6], bundle);
							activity.finish();
							if (!skip)
								break sendCommand;
						}

						// Resuming without a stored response: the bank name from MpcInfo decides
						// between switching screens here and sending parameters in the next
						// branch.
						if (LoginActivity.isComingFromScreenSaverWithACommand(activity)
								&& !LoginActivity.hasResponseToRepeat(activity)
								&& MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {
							activity.getRequestInfo().Type = 4;
							activity.getRequestInfo().Command = 100;
							LoginActivity.switchTo(activity, strings[3]);
							activity.finish();
							if (!skip)
								break sendCommand;
						}

						if (LoginActivity.isComingFromScreenSaverWithACommand(activity)
								&& !LoginActivity.hasResponseToRepeat(activity)
								&& MpcInfo.getBankName() != Enumeration.eBankName.MASKAN) {
							String parameters = "" + strings[2];
							activity.getRequestInfo().Type = 4;
							activity.getRequestInfo().Command = 100;
							activity.getRequestInfo().Parameters = parameters;
							LoginActivity.sendParametersTo(activity, strings[4]);
							activity.finish();
							if (!skip)
								break sendCommand;
						}

						// Reached only when no branch above broke out: opens CommandList, clearing
						// activities above it.
						Intent i = new Intent(activity,
								CommandList.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(i);
						activity.finish();
					}
					// Runs after every successful routing, restarting the timeout that failed
					// attempts stop.
					LoginActivity.getTimeOrt(activity).resetTimeout();
					if (!skip)
						return;
				}

				// Adds the 90-day window to the stored count so it compares directly with today;
				// when it no longer exceeds today the PIN must be changed.
				day += 90;
				if (day <= currentDay) {
					// The dialog cannot be cancelled; its only button hands control to
					// LoginDialogClickListener with this listener as owner.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setMessage(activity.getString(R.string.enter_new_pin))
							.setCancelable(false)
							.setPositiveButton(
									activity.getString(R.string.yes_btn_label),
									new LoginDialogClickListener(this));
					AlertDialog alert = builder.create();
					alert.show();
				}
				// A correct but expired PIN returns here without counting as a failed attempt.
				if (!skip)
					return;
			}

			// user entered a wrong pin
			LoginActivity.setPinCount(activity, LoginActivity.getPinCount(activity) + 1);
			// Reached when checkUserPin fails: after the counter is incremented, the field is
			// cleared, refocused and the timeout stopped.
			LoginActivity.getEnteredPin(activity).setText("");
			LoginActivity.getEnteredPin(activity).requestFocus();
			Toast.makeText(activity.getBaseContext(),
					R.string.wrongpinmessage, Toast.LENGTH_LONG).show();
			LoginActivity.getTimeOrt(activity).stopTimeout();

			if (!skip)
				return;
		}

		// The sixth failure returns above, so this runs on the next click: it records the current
		// date and time, stores the time as the lock time and raises the counter to 7 so later
		// clicks enter the locked branch at the top.
		if (LoginActivity.getPinCount(activity) == 6) {
			activity.pCurrentDate = DateHelper.getCurrentShamsiDate();
			activity.pCurrentTime = DateHelper.getCurrentTime();
			LoginActivity.getEnteredPin(activity).setText("");
			LoginActivity.getEnteredPin(activity).requestFocus();

			LoginActivity.setLockTime(activity, activity.pCurrentTime);
			Toast.makeText(activity.getBaseContext(),
					R.string.pin_locked_message, Toast.LENGTH_LONG).show();
			LoginActivity.setPinCount(activity, LoginActivity.getPinCount(activity) + 1);
			if (!skip)
				return;
		}
		// Reached while the counter is above 6 and 30 minutes have not passed, repeating the lock
		// message.
		Toast.makeText(activity.getBaseContext(),
				R.string.pin_locked_message, Toast.LENGTH_LONG).show();
	}
}
