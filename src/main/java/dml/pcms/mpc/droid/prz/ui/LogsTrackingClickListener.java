/*
 * Handles the items of a log-list dialog: item 0 deletes the selected log, item 1 deletes all
 * listed logs and navigates to target, and item 2 sends command 46 carrying the selected log's
 * tracking code. For item 2 the tracking code and command are written into the list's request
 * info, which goes to the navigation object from BankInfo.NavigationFactory with the parent
 * activity and base context. Items 0 and 1 return unless CommandList.skipFallthrough is true, in
 * which case they run on into the next cases.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

import dml.pcms.mpc.droid.banks.BankInfo;

import java.sql.SQLException;

class LogsTrackingClickListener implements DialogInterface.OnClickListener {

	/**
	 * Navigation target used after deleting all logs, built once at class load.
	 */
	private static final String target = decode("");

	final LogsList list;

	LogsTrackingClickListener(LogsList logsList) {
		this.list = logsList;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 0) return s;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 46;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean skip = CommandList.skipFallthrough;
		switch (which) {
		case 0:
			LogsList.deleteLogOf(list,
					LogsList.getSelectedLog(this.list));
			list.setListAdapter(LogsList.createLogAdapterOf(list));
			dialog.cancel();
			if (!skip)
				return;
			// falls through
		case 1:
			// A database failure is only printed; the adapter is still rebuilt and navigation
			// still happens.
			try {
				LogsList.getLogDao(this.list).delete(
						LogsList.getLogs(this.list));
			} catch (SQLException localSQLException3) {
				localSQLException3.printStackTrace();
			}
			list.setListAdapter(LogsList.createLogAdapterOf(list));
			dialog.cancel();
			list.navigateTo(target);
			if (!skip)
				return;
			// falls through
		case 2:
			// The tracking code and command must be in the request info before
			// sendCommandAndSwitch receives it.
			list.getRequestInfo().TrackingCode = LogsList.getSelectedLog(list)
					.getTrackingCode();
			list.getRequestInfo().Command = 46;
			// Passes the list's parent activity, not the list itself, along with the request info
			// and base context.
			BankInfo.NavigationFactory().sendCommandAndSwitch(
					list.getParent(), list.getRequestInfo(),
					list.getBaseContext());
			dialog.cancel();
			return;
		default:
			return;
		}
	}

}
