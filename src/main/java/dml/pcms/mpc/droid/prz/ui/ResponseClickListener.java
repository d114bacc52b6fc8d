/*
 * Handles the response screen's button by reading the logged command code and result code and
 * choosing what comes next. The outcome is closing the screen, returning to the command list,
 * opening another page, or showing a dialog whose button listeners finish the flow. Checks run top
 * to bottom, and with testing mode off the first matching branch returns. The final
 * openCommandListFor call therefore runs only when no branch matched. With testing mode on,
 * matched branches fall through into later checks.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

class ResponseClickListener implements View.OnClickListener {
	/**
	 * Filled by the static initializer: entries 0 and 2 are bundle keys, entry 1 goes to openPage
	 * and entry 3 to openScreen.
	 */
	private static final String[] extraKeys;

	final ResponseActivity activity;

	ResponseClickListener(ResponseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When set, the checks below fall through instead of returning
		final boolean isTesting = CommandList.isTestingMode;

		// For the MASKAN bank, result 15 stops the banking timeout and closes the screen without
		// opening anything else.
		if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN && ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Result == 15) {
			ResponseActivity.getBankingApp(activity).stopTimeout();
			activity.finish();
			if (!isTesting) return;
		}
		// Commands 100 and 9 with any result other than 10 also stop the timeout and only close
		// the screen.
		if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == 100 &&
				ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Result != 10) {
			ResponseActivity.getBankingApp(activity).stopTimeout();
			activity.finish();
			if (!isTesting) return;
		}
		if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == 9 &&
				ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Result != 10) {

			ResponseActivity.getBankingApp(activity).stopTimeout();
			activity.finish();
			if (!isTesting) return;
		}

		// For these five command codes both outcomes finish and start CommandList with
		// FLAG_ACTIVITY_CLEAR_TOP. Result 10 first records a serial number and may ask to save it.
		if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == 64 ||
				ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == -124 ||
				ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == -123 ||
				ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == 65 ||
				ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == 124) {
			if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Result == 10) {
				if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == 124) {
					// Command 124 takes the serial from the second request parameter; the other
					// four commands use the first.
					ResponseActivity.setSelectedNumber(activity, activity.parameters[1]);
					if (isTesting) ResponseActivity.setSelectedNumber(activity, activity.parameters[0]);
				} else {
					ResponseActivity.setSelectedNumber(activity, activity.parameters[0]);
				}
				// An unknown serial shows a dialog and returns, so the command list is reached
				// through the dialog's buttons instead of the code below.
				if (!ResponseActivity.checkSerialNumber(activity, ResponseActivity.getSelectedNumber(activity))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setMessage(activity.getString(R.string.rfid_response_save_serial_number_alert_message))
							.setCancelable(false)
							.setPositiveButton(activity.getString(R.string.alert_ok_option), new ResponseCopyDialogListener(this))
							.setNegativeButton(activity.getString(R.string.alert_retry_option), new ResponseCancelDialogListener(this))
							.show();

					if (!isTesting) return;
				}

				Bundle reqBundle = new Bundle(1);
				reqBundle.putSerializable(extraKeys[0], activity.getRequestInfo());
				activity.finish();

				Intent commandList = new Intent(activity, CommandList.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing CommandList forward and closes the
				// activities above it, instead of stacking a new one.
				commandList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				activity.startActivity(commandList);

				if (!isTesting) return;
			}
			{
				// Reached when the result is not 10, or in testing mode after the block above.
				Bundle reqBundle = new Bundle(1);
				reqBundle.putSerializable(extraKeys[2], activity.getRequestInfo());
				activity.finish();

				Intent commandList = new Intent(activity, CommandList.class);
				commandList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				activity.startActivity(commandList);

				if (!isTesting) return;
			}
		}

		// Command 121 for the EN or MASKAN bank with a non-empty first request parameter. Result
		// 10 offers a three-button password dialog; any other result goes straight to the command
		// list.
		if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == 121 &&
				(MpcInfo.getBankName() == Enumeration.eBankName.EN || MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) &&
				!ResponseActivity.getLogInfo(activity).getCommandRequestInfo().getPatameter(0).equals("")) {

			if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Result == 10) {
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				builder.setMessage(activity.getString(R.string.rfid_response_save_pwd_alert_message))
						.setCancelable(false)
						.setPositiveButton(activity.getString(R.string.change_pwd_option),
								new ResponsePasswordPositiveListener(this))
						.setNeutralButton(activity.getString(R.string.alert_cancel_option),
								new ResponsePasswordNeutralListener(this))
						.setNegativeButton(activity.getString(R.string.rfid_transactions_reset_password_context_title),
								new ResponsePasswordNegativeListener(this))
						.show();

				if (!isTesting) return;
			}
			ResponseActivity.openCommandListFor(activity);

			if (!isTesting) return;
		}
		// Commands 106 and -114 use getResultCode, not the response Result field. With code 10
		// they open the command list and then a further page or screen on top of it.
		if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == 106 && ResponseActivity.getResultCode(activity) == 10) {
			ResponseActivity.openCommandListFor(activity);
			ResponseActivity.openPage(activity, extraKeys[1]);

			if (!isTesting) return;
		}
		if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == -114 && ResponseActivity.getResultCode(activity) == 10) {
			ResponseActivity.openCommandListFor(activity);

			ResponseActivity.openScreen(activity, extraKeys[3]);

			if (!isTesting) return;
		}
		// Commands -109 and -110 with code 10 only show a notice; its OK listener decides what
		// follows.
		if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == -109 &&
				ResponseActivity.getResultCode(activity) == 10) {
			AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
			builder.setMessage(activity.getString(R.string.rfid_response_Reverse_successful_alert_message))
					.setCancelable(false)
					.setPositiveButton(activity.getString(R.string.TITLE_OK),
							new ResponseNoticeOkListener(this))
					.show();

			if (!isTesting) return;
		}
		if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == -110 &&
				ResponseActivity.getResultCode(activity) == 10) {
			AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
			builder.setMessage(activity.getString(R.string.MSG_UPDATE_CARD))
					.setCancelable(false)
					.setPositiveButton(activity.getString(R.string.TITLE_OK),
							new ResponseSecondNoticeOkListener(this))
					.show();

			if (!isTesting) return;
		}

		// Command 102 with a non-empty destination type and code 10. If checkAccountNumber rejects
		// the first parameter, the user is asked to save it. Otherwise the command list opens.
		if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == 102 &&
				!ResponseActivity.getLogInfo(activity).getCommandRequestInfo().destinationType.equals("".toString()) &&
				!ResponseActivity.getLogInfo(activity).getCommandRequestInfo().destinationType.equals("".toString()) &&
				ResponseActivity.getResultCode(activity) == 10) {
			if (!ResponseActivity.checkAccountNumber(activity, ResponseActivity.getLogInfo(activity).getCommandRequestInfo().getPatameter(0))) {

				// In card mode the card-specific prompt is shown and returns before the general
				// save prompt is built.
				if (ResponseActivity.getLogInfo(activity).getCommandRequestInfo().isCardMode()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setMessage(activity.getString(R.string.rfid_response_save_acc_alert_message))
							.setCancelable(false)
							.setPositiveButton(activity.getString(R.string.alert_ok_option),
									new ResponseCardSaveDialogListener(this))
							.setNegativeButton(activity.getString(R.string.alert_retry_option),
									new ResponseCardCloseDialogListener(this))
							.show();
					if (!isTesting) return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				builder.setMessage(activity.getString(R.string.MSG_ALLOW_SAVING_TICAL_ACCOUNT))
						.setCancelable(false)
						.setPositiveButton(activity.getString(R.string.alert_ok_option),
								new ResponseRetryDialogListener(this))
						.setNegativeButton(activity.getString(R.string.alert_retry_option),
								new ResponseCloseDialogListener(this))
						.show();

				if (!isTesting) return;
			}
			ResponseActivity.openCommandListFor(activity);

			if (!isTesting) return;
		}

		// With testing mode off, command 100 arrives here only with result 10, since other results
		// returned earlier; it just closes the screen.
		if (ResponseActivity.getLogInfo(activity).getCommandResponseInfo().Command == 100) {
			activity.finish();
			if (!isTesting) return;
		}
		// Default for every command and result pair not matched above.
		ResponseActivity.openCommandListFor(activity);
	}

	static {

		{
			// Decodes the obfuscated bundle keys and page names
			String[] decodedInput = {"", "", "", ""};
			// Each of the four entries is XORed per character with a key chosen by position modulo
			// 5 and then interned.
			int t = -1;
			while (++t < decodedInput.length) {
				if (decodedInput[t].length() > 0) {
					StringBuilder sb = new StringBuilder("");
					int j = 0;
					while (j < decodedInput[t].length()) {
						char c = decodedInput[t].charAt(j);
						switch (j % 5) {
						case 0:
							c ^= 0x53;
							break;
						case 1:
							c ^= 0x14;
							break;
						case 2:
							c ^= 0x5;
							break;
						case 3:
							c ^= 0x5c;
							break;
						case 4:
							c ^= 0x3b;
							break;
						}
						sb.append(c);
						j++;
					}
					decodedInput[t] = sb.toString();
				}
				decodedInput[t] = decodedInput[t].intern();
			}
			extraKeys = decodedInput;
		}

	}
}
