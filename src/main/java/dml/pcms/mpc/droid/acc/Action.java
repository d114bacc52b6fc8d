/*
 * Defines two channel-type string constants. Each is built once at class load by decode, which
 * XORs every character of a stored literal with one of five repeating masks and interns the
 * result.
 */
package dml.pcms.mpc.droid.acc;

public class Action {

	public static final String CHANNEL_TYPE_SMS = decode("");

	public static final String CHANNEL_TYPE_GPRS = decode("");

	// Reverses the XOR masking of a stored string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length == 0) return encoded;
		do {
			int mask;
			// The mask depends only on the character's position modulo 5, so positions 0, 5, 10
			// and so on share one mask.
			switch (index % 5) {
			case 0:
				mask = 111;
				break;
			case 1:
				mask = 18;
				break;
			case 2:
				mask = 117;
				break;
			case 3:
				mask = 16;
				break;
			default:
				mask = 105;
				break;
			}
			chars[index] = (char) (mask ^ chars[index]);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
