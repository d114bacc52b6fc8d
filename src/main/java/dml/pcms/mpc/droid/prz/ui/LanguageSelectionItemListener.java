/*
 * Reacts to a tap in the language list. Rows 1 and 0 each store a language string in a UserInfo
 * row through the activity's DAO, set the default Locale, update the resources' configuration and
 * tell BaseListActivity the chosen language. Any other position changes nothing, but it still
 * stops the timeout and shows the notice. The notice's OK button goes to
 * LanguageSelectionConfirmListener, which reads app and activity from this listener.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.Locale;

class LanguageSelectionItemListener implements AdapterView.OnItemClickListener {
	final LanguageSelectionActivity	activity;
	final BankingApp				app;

	/**
	 * Created once per listener, so repeated taps pass the same object to create each time.
	 */
	UserInfo						userInfo;

	/**
	 * Six strings from the static block: slots 1, 2 and 5 serve row 1, and slots 3, 4 and 0 serve
	 * row 0.
	 */
	private static final String[]	labels;
	static {
		String[] decoded = new String[6];
		for (int slot = 0; slot < decoded.length; slot++) {
			// each character is XOR-ed with a rolling five-character key
			char[] chars = "".toCharArray();
			int index = 0;
			// The length check is needed because a do-while would index the array once even when
			// it is empty.
			if (chars.length != 0) do {
				char mask;
				switch (index % 5) {
				case 0: mask = 'M'; break;
				case 1: mask = 'S'; break;
				case 2: mask = '\''; break;
				case 3: mask = 'C'; break;
				default: mask = '\004'; break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			} while (index < chars.length);
			decoded[slot] = new String(chars).intern();
		}
		labels = decoded;
	}

	LanguageSelectionItemListener(LanguageSelectionActivity activitySelection, BankingApp app)
	{
		this.activity = activitySelection;
		this.app = app;
		this.userInfo = new UserInfo();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Stopped before any storage work or dialog, for every position.
		app.stopTimeout();
		
		if (position == 1)
		{
			userInfo.setLanguage(labels[1]);
			try
			{
				LanguageSelectionActivity.getUserInfoDao(activity).create(userInfo);
			} catch (SQLException e)
			{
				// A failed insert is only printed; the locale still changes and the dialog is
				// still shown.
				e.printStackTrace();
			}
			Locale locale = new Locale(labels[2]);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			// Applied before the dialog strings below are read.
			activity.getBaseContext().getResources().updateConfiguration(config, null);
			BaseListActivity.setLanguage(labels[5]);
		}

		if (position == 0)
		{
			userInfo.setLanguage(labels[3]);
			try
			{
				LanguageSelectionActivity.getUserInfoDao(activity).create(userInfo);
			} catch (SQLException e)
			{
				e.printStackTrace();
			}
			Locale locale = new Locale(labels[4]);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			BaseListActivity.setLanguage(labels[0]);
			activity.getBaseContext().getResources().updateConfiguration(config, null);
		}

		// Built for any position, with only a positive button; the confirm listener gets this
		// listener so it can reach app and activity.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.strNotificatinSettingTitle));
		builder.setMessage(activity.getString(R.string.strNotificationSettingMsg));
		builder.setPositiveButton(activity.getString(R.string.strOK), new LanguageSelectionConfirmListener(this));
		builder.show();

	}
}
