package dml.pcms.mpc.droid.prz.common;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.IOException;

/**
 * AES in CBC mode with PKCS7 padding and a zero IV (as the 3DES Encryptor does), keyed by an
 * {@link AESKey}. The cipher text travels as Base64 text.
 */
public class AES {
	private final KeyParameter key;

	public AES(AESKey aesKey) {
		this.key = new KeyParameter(Helper.hexToByte(aesKey.Key));
	}

	private byte[] transform(boolean encrypt, byte[] data) {
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
				new CBCBlockCipher(AESEngine.newInstance()));
		cipher.init(encrypt, key);
		byte[] buf = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, buf, 0);
		try {
			len += cipher.doFinal(buf, len);
		} catch (InvalidCipherTextException e) {
			throw new IllegalStateException(e);
		}
		byte[] result = new byte[len];
		System.arraycopy(buf, 0, result, 0, len);
		return result;
	}

	/** Encrypts the bytes and returns the cipher text as Base64 text. */
	public String encrypt(byte[] data) {
		try {
			return Helper.encodeToBase64(transform(true, data));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Encrypts the text's bytes and returns the cipher text as Base64 text. */
	public String encrypt(String text) {
		return encrypt(text.getBytes());
	}

	/** Decrypts Base64 cipher text made by {@link #encrypt(String)}; a wrong key or damaged text throws. */
	public String decrypt(String base64) {
		return new String(transform(false, Helper.decodeFromBase64(base64)));
	}
}
