/*
 * Touch handler for the change-password screen that hides the soft keyboard on each touch. It
 * looks up the input-method service under a name built in the static block and uses the focused
 * view's window token. It returns false, so the touch is not consumed and the view still handles
 * it normally.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ProgramChangePasswordTouchListener implements View.OnTouchListener {

	final ProgramChangePassword		password;

	private static final String	serviceName;
	static
	{
		// each character is XOR-ed with a rolling five-character key
		char[] chars = "".toCharArray();
		int index = 0;
		// A do-while runs before testing, so this guard keeps an empty array from being indexed.
		if (chars.length > 0) do
		{
			char mask;
			switch (index % 5)
			{
				case 0: mask = ']';
					break;
				case 1: mask = ':';
					break;
				case 2: mask = '6';
					break;
				case 3: mask = 'R';
					break;
				default: mask = 'q';
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		serviceName = new String(chars).intern();
	}

	ProgramChangePasswordTouchListener(ProgramChangePassword programChangePassword)
	{
		password = programChangePassword;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		InputMethodManager imm = (InputMethodManager) password.getSystemService(serviceName);

		// The window token comes from whichever view currently has focus on the screen.
		imm.hideSoftInputFromWindow(password.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

		return false;
	}

}
