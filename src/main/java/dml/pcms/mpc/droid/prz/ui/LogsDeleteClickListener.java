/*
 * Handles the items of a log-list dialog: item 0 deletes the selected log, item 1 deletes all
 * listed logs through the DAO and navigates to target, and item 2 calls LogsList.copyResponseOf
 * and shows a done message. After each delete the list adapter is rebuilt from LogsList, and each
 * item cancels the dialog. When CommandList.skipFallthrough is true, items 0 and 1 fall through
 * into the following cases.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import java.sql.SQLException;

class LogsDeleteClickListener implements DialogInterface.OnClickListener {

	/**
	 * Navigation target used after deleting all logs, built once at class load.
	 */
	private static final String target = decode("");

	final LogsList list;

	LogsDeleteClickListener(LogsList logsList) {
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
				key = 81;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 87;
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
		// which is the chosen item's position; any other value does nothing.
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
			} catch (SQLException localSQLException2) {
				localSQLException2.printStackTrace();
			}
			list.setListAdapter(LogsList.createLogAdapterOf(list));
			dialog.cancel();
			list.navigateTo(target);
			if (!skip)
				return;
			// falls through
		case 2:
			LogsList.copyResponseOf(list);
			Toast.makeText(list.getBaseContext(),
					R.string.MSG_COPY_DONE, 1).show();
			dialog.cancel();
			return;
		default:
			return;
		}
	}

}
