package dml.pcms.mpc.droid.prz.common;

import android.content.Context;
import android.provider.Settings;

import dml.pcms.mpc.droid.prz.ui.BankingApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encryption with a key of this device: the key is a SHA-256 digest of the device's Android id,
 * so what it encrypts (the stored mobile number, the device id, KeyInfo) reads back only on the
 * same device.
 */
public class CipherHelper {

	/** The first length bytes (at most 32) of this device's key. */
	public static byte[] getUniqueKey(int length) {
		Context context = BankingApp.getAppContext();
		String androidId = context == null ? null
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest(String.valueOf(androidId).getBytes());
			byte[] key = new byte[length];
			System.arraycopy(digest, 0, key, 0, length);
			return key;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 3DES with the device key: encrypt gives Base64 text, otherwise the Base64 text is decrypted
	 * back to the plain text.
	 */
	public static String encryptWithUniqueKey(String text, boolean encrypt) throws Exception {
		String key = Helper.byteToHex(getUniqueKey(16));
		if (encrypt)
			return Helper.encodeToBase64(Helper.EncryptMessage(true, text, key));
		return new String(Helper.EncryptMessage(false, Helper.decodeFromBase64(text), key));
	}
}
