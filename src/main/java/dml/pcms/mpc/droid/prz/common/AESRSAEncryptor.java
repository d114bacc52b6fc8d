package dml.pcms.mpc.droid.prz.common;

import org.bouncycastle.util.Strings;

import java.security.SecureRandom;

/**
 * Session keys for the RSA method: each request gets a fresh AES key (sent RSA-encrypted with
 * the bank's public key, CommandBuilder), and the bank's answer names the request by the
 * tracking code that stands in clear before the first '|' (CommandResponseInfo).
 */
public class AESRSAEncryptor {
	private static final SecureRandom random = new SecureRandom();

	/** A new random 128-bit AES key, as hex text (see AESKey). */
	public static String GenerateAESKey() {
		byte[] key = new byte[16];
		random.nextBytes(key);
		return Helper.byteToHex(key);
	}

	/** The tracking code of an RSA-method answer: its first '|' field. */
	public static String getTrackingCode(String message) {
		return Strings.split(message, '|')[0].trim();
	}
}
