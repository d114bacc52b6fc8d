package dml.pcms.mpc.droid.prz.common;

import dml.crypto.BufferedBlockCipher;
import dml.crypto.engines.DESedeEngine;
import dml.crypto.modes.CBCBlockCipher;
import dml.crypto.modes.PaddedBlockCipher;
import dml.crypto.params.KeyParameter;

public class Encryptor {
	private BufferedBlockCipher cipher = new PaddedBlockCipher(
			new CBCBlockCipher(new DESedeEngine()));
	private KeyParameter key;

	public Encryptor(String key) {
		this(key.getBytes());
	}

	public Encryptor(byte[] key) {
		this.key = new KeyParameter(key);
	}

	private byte[] transform(byte[] data) {
		int size = cipher.getOutputSize(data.length);
		byte[] buf = new byte[size];
		int resultSize = cipher.processBytes(data, 0, data.length, buf, 0);
		resultSize += cipher.doFinal(buf, resultSize);

		if (resultSize < buf.length) {
			byte[] result = new byte[resultSize];
			System.arraycopy(buf, 0, result, 0, resultSize);
			buf = result;
		}

		return buf;
	}

	public synchronized byte[] decrypt(byte[] source) {
		if(source == null || source.length == 0) return new byte[0];
		
		cipher.init(false, key);
		return transform(source);

	}

	public String decryptString(byte[] source) {
		if(source == null || source.length == 0) return "";
		
		return new String(decrypt(source));
	}

	public synchronized byte[] encrypt(byte[] source) {
		if(source == null || source.length == 0) return new byte[0];
		
		cipher.init(true, key);
		return transform(source);
	}

	public byte[] encryptString(String source) {
		if(source == null || source.length() == 0) return new byte[0];		
		
		return encrypt(source.getBytes());
	}
}
