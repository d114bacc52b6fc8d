/*
 * Encrypts and decrypts byte arrays and strings with Triple DES in CBC mode with block padding,
 * using the Bouncy Castle lightweight API. All calls share one cipher and one key. Encrypt and
 * decrypt each re-initialise the cipher for their direction before calling transform, and are
 * synchronized so that two calls cannot mix state in the shared cipher.
 */
package dml.pcms.mpc.droid.prz.common;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public class Encryptor {
	private BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
			new CBCBlockCipher(new DESedeEngine()));
	private KeyParameter key;

	public Encryptor(String key) {
		// The string key is turned into bytes with the platform default charset.
		this(key.getBytes());
	}

	public Encryptor(byte[] key) {
		this.key = new KeyParameter(key);
	}

	private byte[] transform(byte[] data) throws CryptoException {
		// getOutputSize is only an upper bound. Decrypting 16 bytes whose last block holds 3
		// padding bytes gives a 16-slot buffer with 13 bytes filled, so the array is trimmed
		// below.
		int size = cipher.getOutputSize(data.length);
		byte[] buf = new byte[size];
		int resultSize = cipher.processBytes(data, 0, data.length, buf, 0);
		// doFinal writes the last block after the bytes processBytes already placed, and handles
		// padding.
		resultSize += cipher.doFinal(buf, resultSize);

		if (resultSize < buf.length) {
			byte[] result = new byte[resultSize];
			System.arraycopy(buf, 0, result, 0, resultSize);
			buf = result;
		}

		return buf;
	}

	public synchronized byte[] decrypt(byte[] source) throws CryptoException {
		if(source == null || source.length == 0) return new byte[0];
		
		cipher.init(false, key);
		return transform(source);

	}

	public String decryptString(byte[] source) throws CryptoException {
		if(source == null || source.length == 0) return "";
		
		return new String(decrypt(source));
	}

	public synchronized byte[] encrypt(byte[] source) throws CryptoException {
		if(source == null || source.length == 0) return new byte[0];
		
		cipher.init(true, key);
		return transform(source);
	}

	public byte[] encryptString(String source) throws CryptoException {
		if(source == null || source.length() == 0) return new byte[0];		
		
		return encrypt(source.getBytes());
	}
}
