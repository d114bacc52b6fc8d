/*
 * Applies a font size chosen from a list. Positions 0, 1 and 2 are stored as sizes 1, 2 and 3 in
 * the first UserInfo row and set the font scale to 0.5, 1 and 1.5. A confirmation dialog is always
 * shown, and its button handler restarts the screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;

class FontSizeItemClickListener implements AdapterView.OnItemClickListener {

	final ChangeFontSizeActivity activity;

	FontSizeItemClickListener(ChangeFontSizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {

		// Re-checks the item at getSelectedPosition in the list, whichever row was tapped.
		ChangeFontSizeActivity.
				getFontSizeListView(activity).setItemChecked(
					ChangeFontSizeActivity.getSelectedPosition(activity), true);
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		Configuration configuration = activity.getBaseContext().getResources()
				.getConfiguration();
		// Positions are zero-based and stored sizes one-based, so tapping position 1 while the
		// size is 2 gives 2 == 2: nothing is written, but the dialog still appears.
		if (arg2 + 1 != ChangeFontSizeActivity.getFontSize(activity)) {
			try {
				// Only the first row is read; an empty result makes get(0) throw
				// IndexOutOfBoundsException, which this catch does not handle.
				UserInfo info = (UserInfo) activity.
						userInfoDao.queryForAll().get(0);
				if (arg2 == 0) {
					info.setFontSize(1);
					configuration.fontScale = 0.5f;
				}
				if (arg2 == 1) {
					info.setFontSize(2);
					configuration.fontScale = 1;
				}
				if (arg2 == 2) {
					info.setFontSize(3);
					configuration.fontScale = 1.5f;
				}
				activity.userInfoDao.update(info);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Runs even when the update threw SQLException, so the scale can change without the
			// stored size changing.
			activity.getBaseContext().getResources()
					.updateConfiguration(configuration, null);
		}
		dialog.setTitle(activity.getString(R.string.font_size));
		dialog.setMessage(activity.getString(R.string.font_size_label));
		dialog.setPositiveButton(activity.getString(R.string.ok),
				new FontSizeDialogClickListener(this));
		dialog.show();
	}

}
