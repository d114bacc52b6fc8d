/*
 * Replaces one of the static Typeface fields, chosen by name, with a font loaded from the app's
 * assets, so code that later reads that field gets the custom font.
 */
package dml.pcms.mpc.droid.prz.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

	public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
		try {
			final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

			// The field is looked up on Typeface itself, and set with a null target works only for
			// a static field; an unknown name throws NoSuchFieldException.
			final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
			defaultFontTypefaceField.setAccessible(true);
			defaultFontTypefaceField.set(null, customFontTypeface);
		} catch (Exception e) {
			Log.e(messages[0], customFontFileNameInAssets + messages[1] + defaultFontNameToOverride);
		}
	}

	/**
	 * Reverses the character masking applied to the string constants.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		if (chars.length > 0)
		do {
			int key;
			// Keys repeat every five characters, so index 3 and index 8 both use 36.
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 3;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static final String[] messages = {
			unmask(""),
			unmask("")
	};

}
