/*
 * Handles the confirm tap on the mobile-number screen. Once the activity validates the view, the
 * handler fills the activity's shared request info with a type, a command and a parameter string.
 * It then resets the app's timeout, navigates using labels[0] and finishes the screen. A new
 * number gives command 100 with parameters built by the activity. Otherwise the typed number is
 * saved and sent as command 9, prefixed when it is exactly 10 characters long. When
 * CommandList.skipFallthrough is set, both branches run, so command 9 overwrites command 100.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class GetMobileNumberClickListener implements View.OnClickListener {
	final GetMobileNumberActivity activity;

	/**
	 * Three strings built once in the static block: index 0 is passed to navigateFrom, index 1
	 * prefixes the saved number and index 2 prefixes the sent number.
	 */
	private static final String[] labels;
	static {
		String[] decoded = new String[3];
		for (int slot = 0; slot < decoded.length; slot++) {
			// each character is XOR-ed with a rolling five-character key
			char[] chars = "".toCharArray();
			int index = 0;
			// A do-while runs its body before testing, so this length check keeps a zero-length
			// array from being indexed.
			if (chars.length != 0) do {
				char mask;
				switch (index % 5) {
					case 0: mask = ';';
						break;
					case 1: mask = ' ';
						break;
					case 2: mask = '\07';
						break;
					case 3: mask = ')';
						break;
					default: mask = 'H';
						break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			} while (index < chars.length);
			decoded[slot] = new String(chars).intern();
		}
		labels = decoded;
	}

	GetMobileNumberClickListener(GetMobileNumberActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Read once, so every branch below sees the same value for this click.
		boolean fallThrough = CommandList.skipFallthrough;

		// When validation fails, nothing happens: the request is unchanged, the timeout is not
		// reset and the screen stays open.
		if (GetMobileNumberActivity.validateFromView(activity, v)) {
			boolean newNumber = GetMobileNumberActivity.isNewNumberFrom(activity);
			if (newNumber) {

				activity.getRequestInfo().Type = 4;
				activity.getRequestInfo().Command = 100;
				activity.getRequestInfo().Parameters = GetMobileNumberActivity.buildMobileNumberFrom(activity);
			}

			// Runs for an existing number, or after the new-number branch when the flag is set; in
			// that case it overwrites Command and Parameters.
			if (!newNumber || fallThrough) {
				// Example: with 9123456789 typed (10 characters), labels[1] followed by those
				// digits is saved; any other length saves the text as typed. With the flag set,
				// the plain text is saved right after the prefixed form.
				if (GetMobileNumberActivity.getMobileNumberInput(activity).getText().length() == 10) {
					GetMobileNumberActivity.saveMobileNumberFrom(activity, labels[1] + GetMobileNumberActivity.getMobileNumberInput(activity).getText().toString());
					if (fallThrough) {
						GetMobileNumberActivity.saveMobileNumberFrom(activity, GetMobileNumberActivity.getMobileNumberInput(activity).getText().toString());
					}
				} else {
					GetMobileNumberActivity.saveMobileNumberFrom(activity, GetMobileNumberActivity.getMobileNumberInput(activity).getText().toString());
				}
				activity.getRequestInfo().Type = 4;
				activity.getRequestInfo().Command = 9;
				// The same length rule picks the parameter: 10 characters get the labels[2]
				// prefix, and the flag replaces that with the bare text.
				if (GetMobileNumberActivity.getMobileNumberInput(activity).getText().length() == 10) {
					activity.getRequestInfo().Parameters = labels[2] + GetMobileNumberActivity.getMobileNumberInput(activity).getText().toString();
					if (fallThrough) {
						activity.getRequestInfo().Parameters = GetMobileNumberActivity.getMobileNumberInput(activity).getText().toString();
					}
				} else {
					activity.getRequestInfo().Parameters = GetMobileNumberActivity.getMobileNumberInput(activity).getText().toString();
				}
			}

			// Reset on every validated click, whichever branch ran.
			GetMobileNumberActivity.getBankingApp(activity).resetTimeout();
			GetMobileNumberActivity.navigateFrom(activity, labels[0]);
			activity.finish();
		}
	}
}
