/*
 * Application object holding app-wide state: the application context, a main-thread Handler and a
 * TimeoutManager that activities reset or stop through its methods. At startup it picks fonts by
 * bank, then reads the first stored UserInfo row to apply a locale and font scale to the base
 * resources. onConfigurationChanged repeats the language and scale steps. The text it needs comes
 * from the strings table, filled at class load by decode.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import dml.pcms.mpc.droid.TimeoutManager;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.base.ENBaseListViewActivity;
import dml.pcms.mpc.droid.prz.common.Constants;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.TypefaceUtil;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

public class BankingApp extends Application {
	/**
	 * Indexes 0–19 are filled by the static block; onCreate uses 0–11, onConfigurationChanged uses
	 * 14–19 and onTrimMemory uses 12–13.
	 */
	private static final String[] strings = new String[20];
	/**
	 * Obtained once per instance from TimeoutManager.getInstance; resetTimeout and stopTimeout act
	 * on it.
	 */
	private TimeoutManager timeoutManager = TimeoutManager.getInstance();
	private Locale locale=null;
	/**
	 * Font size code read from UserInfo: 1, 2 or 3 map to font scales 0.5, 1.0 and 1.5.
	 */
	private int fontSize;

	static{
		strings[0]=decode("");
		strings[1]=decode("");
		strings[2]=decode("");
		strings[3]=decode("");
		strings[4]=decode("");
		strings[5]=decode("");
		strings[6]=decode("");
		strings[7]=decode("");
		strings[8]=decode("");
		strings[9]=decode("");
		strings[10]=decode("");
		strings[11]=decode("");
		strings[12]=decode("");
		strings[13]=decode("");
		strings[14]=decode("");
		strings[15]=decode("");
		strings[16]=decode("");
		strings[17]=decode("");
		strings[18]=decode("");
		strings[19]=decode("");
	}

	// Strings are stored XOR-encoded and decoded on class load
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length > 0)
		do {
			int key;
			// Position picks one of five keys; for example, index 8 gives 8 % 5 = 3, so key 6.
			switch (index % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 99;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static Context appContext;
	// runs work on the main thread for AndroidUtility.runOnUIThread
	public static Handler applicationHandler;
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Initialise the shared application state object.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored statically so getAppContext works from code without a Context; the Handler is
		// created here because Application.onCreate runs on the main thread.
		appContext = getBaseContext();
		applicationHandler = new Handler();
		boolean isEnglish = Constants._BANK_NAME.equals(Enumeration.eBankName.EN);

		if(isEnglish) {
			TypefaceUtil.overrideFont(getBaseContext(), strings[1], strings[6]);
			// With skipFallthrough set, the English branch also applies the non-English override
			// after its own.
			if(CommandList.skipFallthrough){
				TypefaceUtil.overrideFont(getBaseContext(), strings[4], strings[3]);
			}
		}else {
			TypefaceUtil.overrideFont(getBaseContext(), strings[4], strings[3]);
		}

		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		String language = "";
		try {
			List<UserInfo> list = dataBaseHelper.getUserInfoDao().queryForAll();
			// Only the first UserInfo row is used. An empty table falls back to strings[2] and
			// size 2 (scale 1.0), and skipFallthrough forces the same defaults even when a row
			// exists.
			if(list.size() != 0) {
				language = list.get(0).getLanguage();
				fontSize = list.get(0).getFontSize();
				if(CommandList.skipFallthrough){
					language = strings[2];
					fontSize = 2;
				}
			}else {
				language = strings[2];
				fontSize = 2;
			}
			Configuration config = getBaseContext().getResources().getConfiguration();
			boolean checkNext = true;
			// Only two language values are recognised; any other value leaves the locale in config
			// as it was.
			if (language.equals(strings[7])) {
				locale = new Locale(strings[9]);
				Locale.setDefault(locale);
				config.locale = locale;
				BaseListActivity.setLanguage(strings[5]);
				checkNext = CommandList.skipFallthrough;
			}
			if (checkNext && language.equals(strings[0])) {
				locale = new Locale(strings[11]);
				Locale.setDefault(locale);
				config.locale = locale;
				BaseListActivity.setLanguage(strings[8]);
				ENBaseListViewActivity.setLanguage(strings[10]);
			}
			
			// A size outside 1–3 leaves fontScale unchanged; for example, size 3 gives a scale of
			// 1.5.
			if (fontSize == 1) {
				config.fontScale = (float) 0.50;
			}
			if (fontSize == 2) {
				config.fontScale = (float) 1;
			}
			if (fontSize == 3) {
				config.fontScale = (float) 1.50;
			}

			getBaseContext().getResources().updateConfiguration(config, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		String language = "";
		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		// Unlike onCreate there are no defaults: with no UserInfo row, fontSize stays 0 and the
		// font scale is left alone.
		int fontSize = 0;
		Configuration config = getBaseContext().getResources().getConfiguration();

		try {
			List<UserInfo> list = dataBaseHelper.getUserInfoDao().queryForAll();
			if(list.size() != 0) {
				language = list.get(0).getLanguage();
				fontSize = list.get(0).getFontSize();
			}

			boolean checkNext = true;
			if (language.equals(strings[16])) {
				locale = new Locale(strings[15]);
				Locale.setDefault(locale);
				config.locale = locale;
				BaseListActivity.setLanguage(strings[17]);
				checkNext = CommandList.skipFallthrough;
			}
			if (checkNext && language.equals(strings[14])) {
				locale = new Locale(strings[18]);
				Locale.setDefault(locale);
				config.locale = locale;
				BaseListActivity.setLanguage(strings[19]);
			}

			if (fontSize == 1) {
				config.fontScale = (float) 0.50;
			}
			if (fontSize == 2) {
				config.fontScale = (float) 1;
			}
			if (fontSize == 3) {
				config.fontScale = (float) 1.50;
			}
			getBaseContext().getResources().updateConfiguration(config, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}


	}

	@Override
	public void onLowMemory() {

		super.onLowMemory();
	}
	@Override
	public void onTrimMemory(int level) {
		// Every level except UI_HIDDEN is logged; the method frees nothing.
		if(level != TRIM_MEMORY_UI_HIDDEN) {
			Log.i(strings[13], strings[12]);
		}
	}

	@Override
	  public void onTerminate() {
	   super.onTerminate();
	  }

	public void resetTimeout(){
		timeoutManager.reset();
	}

	/**
	 * Reads the counter from TimeoutManager's static accessor rather than from the timeoutManager
	 * instance.
	 */
	public long getCounter(){
		return TimeoutManager.getCounter();
	}

	public void stopTimeout(){
		timeoutManager.stop();
	}
}
