package dml.pcms.mpc.droid.prz.common;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

// Gives an activity a base context whose resources use the given locale
public class ContextWrapper extends android.content.ContextWrapper {

	public ContextWrapper(Context base) {
		super(base);
	}

	public static ContextWrapper wrap(Context context, Locale locale) {
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(locale);
		return new ContextWrapper(context.createConfigurationContext(configuration));
	}
}
