/*
 * Handles the items of a log-list dialog: item 0 deletes the selected log, rebuilds the adapter
 * and cancels the dialog; item 1 deletes all listed logs through the DAO, rebuilds the adapter,
 * cancels the dialog and navigates to target. Item 0 returns unless CommandList.skipFallthrough is
 * true, in which case it continues into item 1.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;

import java.sql.SQLException;

class LogsDeleteDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Navigation target used after deleting all logs, built once at class load.
	 */
	private static final String target = decode("");

	final LogsList list;

	LogsDeleteDialogListener(LogsList logsList) {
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
				key = 48;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 71;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			LogsList.deleteLogOf(list,
					LogsList.getSelectedLog(this.list));
			list.setListAdapter(LogsList.createLogAdapterOf(list));
			dialog.cancel();
			// The flag is read here, not captured at entry as in the sibling listeners.
			if (!CommandList.skipFallthrough)
				return;
			// falls through
		case 1:
			// A database failure is only printed; the adapter rebuild, cancel and navigation still
			// run.
			try {
				LogsList.getLogDao(this.list).delete(
						LogsList.getLogs(this.list));
			} catch (SQLException localSQLException) {
				localSQLException.printStackTrace();
			}
			list.setListAdapter(LogsList.createLogAdapterOf(list));
			dialog.cancel();
			list.navigateTo(target);

			break;
		default:
			break;
		}
	}

}
