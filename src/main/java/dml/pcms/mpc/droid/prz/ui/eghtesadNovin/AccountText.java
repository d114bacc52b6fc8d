/*
 * Compound input for an account number split into four EditText fields: prefix, branch, serial and
 * check digit. The first three fields each get a new AccountTextKeyListener bound to this view.
 * getText checks minimum lengths and joins the four values with sep between them. It throws
 * InvalidAccountNoException when any field is too short.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import dml.pcms.mpc.droid.prz.common.InvalidAccountNoException;
import dml.pcms.mpc.droid.prz.R;

public class AccountText extends LinearLayout {


	public static final String sep = "";
	EditText prefixField;
	EditText branchField;
	EditText serialField;
	EditText checkDigitField;
	/**
	 * Filled by the static block at the end: index 0 is the message for an invalid number and
	 * index 1 the service name used to get the inflater.
	 */
	private static final String[] texts;

	public AccountText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(texts[1]);
		if (inflater == null) inflater = LayoutInflater.from(context);
		// The layout is inflated into this view, so the fields are found directly on this view.
		inflater.inflate(R.layout.account_input_frame2, this);
		prefixField = (EditText) findViewById(R.id.accountPrefix);
		branchField = (EditText) findViewById(R.id.accountBranch);
		serialField = (EditText) findViewById(R.id.accountSerial);
		checkDigitField = (EditText) findViewById(R.id.checkDigit);

		// The check digit field gets no key listener.
		prefixField.setOnKeyListener(getOnKeyListener());
		branchField.setOnKeyListener(getOnKeyListener());
		serialField.setOnKeyListener(getOnKeyListener());
	}


	public  View.OnKeyListener getOnKeyListener( ) {
		return new AccountTextKeyListener(this);
	}

	public String getText() {
		int minAccountLength = 3;
		int minSubBranchLength = 1;
		int minSerialLength = 1;
		int minCheckDigitLength = 1;

		// The minimum length is 3 for the prefix and 1 for the other fields. For example, prefix
		// "12" fails even when every other field is filled.
		if (prefixField.getText().length() < minAccountLength
				|| branchField.getText().length() < minSubBranchLength
				|| serialField.getText().length() < minSerialLength
				|| checkDigitField.getText().length() < minCheckDigitLength) {
			// the checked exception is thrown without a throws clause
			throw sneakyThrow(new InvalidAccountNoException(texts[0]));
		}

		return prefixField.getText() + sep + branchField.getText() + sep
				+ serialField.getText() + sep + checkDigitField.getText();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static{
		// XOR-decode the obfuscated strings
		String[] encoded = {"", ""};
		String[] decoded = new String[encoded.length];
		// Each string is decoded on its own, with keys cycling by character index modulo 5.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 69;
						break;
					case 1:
						key = 42;
						break;
					case 2:
						key = 118;
						break;
					case 3:
						key = 44;
						break;
					default:
						key = 5;
						break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			decoded[n] = new String(chars).intern();
		}
		texts = decoded;
	}

	
}
