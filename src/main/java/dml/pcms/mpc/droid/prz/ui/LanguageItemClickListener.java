/*
 * Switches the app language from a list. The constructor loads the first UserInfo row. On a tap at
 * position 0 or 1 it stores the chosen decoded language name, sets a new default Locale, passes
 * another decoded name to BaseListActivity.setLanguage and applies the configuration. It then
 * always shows a dialog whose button triggers a restart.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.Locale;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {

	final ChangeLanguageActivity activity;
	/**
	 * Read once in the constructor and updated in place on each selection, so repeated taps reuse
	 * the same object.
	 */
	UserInfo userInfo;
	/**
	 * Position 0 uses entries 0, 4 and 1; position 1 uses entries 5, 2 and 3, in the order stored
	 * value, Locale tag, then setLanguage argument.
	 */
	private static final String[] languageNames =
			{
					decode(""),
					decode(""),
					decode(""),
					decode(""),
					decode(""),
					decode("")
			};

	LanguageItemClickListener(ChangeLanguageActivity activity) {
		this.activity = activity;
		try {
			// An empty table makes get(0) throw IndexOutOfBoundsException during construction.
			this.userInfo = (UserInfo) ChangeLanguageActivity.getUserInfoDao(activity).queryForAll().get(0);
		} catch (SQLException e) {
			// rethrow throws the SQLException itself; the throw keyword only satisfies the
			// compiler, because no value is ever returned.
			throw LanguageItemClickListener.<RuntimeException>rethrow(e);
		}
	}

	// Decodes an obfuscated string constant.
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its index modulo 5.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 119;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	// Rethrows a checked exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the checked exception escapes
		// without a throws clause. The cast is erased and never checked at run time.
		throw (T) thrown;
	}

	@Override
	public void onItemClick(final AdapterView arg0, final View arg1,
			final int arg2, final long arg3) {
		Configuration config = activity.getBaseContext().getResources()
				.getConfiguration();
		// Positions other than 0 and 1 skip both branches; the current configuration is still
		// re-applied and the dialog still shown.
		if (arg2 == 1) {
			userInfo.setLanguage(languageNames[5]);
			try {
				// A failed database update is only printed; the locale switch below still happens.
				ChangeLanguageActivity.getUserInfoDao(activity).update(userInfo);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Locale locale = new Locale(languageNames[2]);
			Locale.setDefault(locale);
			config.locale = locale;
			BaseListActivity.setLanguage(languageNames[3]);
		}
		if (arg2 == 0) {
			userInfo.setLanguage(languageNames[0]);
			try {
				ChangeLanguageActivity.getUserInfoDao(activity).update(userInfo);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Locale locale = new Locale(languageNames[4]);
			Locale.setDefault(locale);
			config.locale = locale;
			BaseListActivity.setLanguage(languageNames[1]);
		}
		// Applies the Locale change to this activity's resources; updateConfiguration is given
		// null display metrics.
		activity.getBaseContext().getResources()
				.updateConfiguration(config, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(activity.getString(R.string.language));
		dialog.setMessage(activity.getString(R.string.language_label));
		dialog.setPositiveButton(activity.getString(R.string.ok),
				new LanguageDialogClickListener(this));
		dialog.show();
	}
}
