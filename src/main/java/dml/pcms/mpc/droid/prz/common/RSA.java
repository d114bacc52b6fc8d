/*
 * Wraps RSA encryption around a key given as one string holding a Base64 modulus and a Base64
 * public exponent. Encrypt builds a public key from those bytes through KeyFactory and returns the
 * Base64 ciphertext, while Decrypt builds a private key from privateExponent and the same modulus.
 * Both methods print any checked crypto or encoding failure and return null instead of throwing.
 */
package dml.pcms.mpc.droid.prz.common;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSA {
    byte[] publicExponent;
    byte[] privateExponent;
    byte[] modulus;
    public static final int KeySize = 512;
    /**
     * Holds the algorithm and transformation names and the charset passed to getInstance and
     * getBytes.
     */
    private static final String strings[];	
	// decodes the obfuscated string table
	static {
		String[] temp = new String[5];
		String[] keys = { "", "", "", "", "" };
		for (int position = 0; position < temp.length; position++) {
			char[] arr = keys[position].toCharArray();
			int n = arr.length;
			int k = 0;
			if (n > 0)
			do {
				char c = arr[k];
				switch (k % 5){
				case 0: 
					c ^= 109;
					break;
				case 1: 
					c ^= 53;
					break;
				case 2: 
					c ^= 92;
					break;
				case 3: 
					c ^= 34;
					break;
				default: 
					c ^= 42;					
				}
				arr[k] = c;
				k++;
			} while (k < n);
			temp[position] = new String(arr).intern();
		}
		strings = temp;
	}
    String keyText = "";

    public RSA(String keyString) {
        keyText = keyString;

        try {
            // The first piece of the key string is the modulus and the second is the public
            // exponent; a Base64 decode failure is printed and leaves those fields unset.
            String modPart = keyString.split("")[0];
            publicExponent = Base64.decode(keyString.split("")[1]);            
            modulus = Base64.decode(modPart);            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String Encrypt(String value) {
        try {
            // Signum 1 reads the bytes as an unsigned big-endian magnitude, so a leading byte with
            // its high bit set still gives a positive modulus.
            BigInteger modulusBigInteger = new BigInteger(1, modulus);
            BigInteger publicExponentBigInteger = new BigInteger(1, publicExponent);
            KeyFactory factory = KeyFactory.getInstance(strings[0]);
            Cipher cipher = Cipher.getInstance(strings[1]);
            cipher.init(Cipher.ENCRYPT_MODE, factory.generatePublic(new RSAPublicKeySpec(modulusBigInteger, publicExponentBigInteger)));
            // An unknown charset name raises UnsupportedEncodingException, an IOException, which
            // is caught below so the method returns null.
            return Base64.encodeBytes(cipher.doFinal(value.getBytes(strings[2])));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        } catch (NoSuchPaddingException exception) {
            exception.printStackTrace();
        } catch (InvalidKeySpecException exception) {
            exception.printStackTrace();
        } catch (InvalidKeyException exception) {
            exception.printStackTrace();
        } catch (IllegalBlockSizeException exception) {
            exception.printStackTrace();
        } catch (BadPaddingException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public String Decrypt(String value) {
        try {
            BigInteger privateExponentBigInteger = new BigInteger(1, privateExponent);
            BigInteger modulusBigInteger = new BigInteger(1, modulus);
            KeyFactory factory = KeyFactory.getInstance(strings[3]);
            Cipher cipher = Cipher.getInstance(strings[4]);
            cipher.init(Cipher.DECRYPT_MODE, factory.generatePrivate(new RSAPrivateKeySpec(modulusBigInteger, privateExponentBigInteger)));
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(value));
            // The plaintext bytes are turned back into text with the platform's default charset.
            return new String(decryptedBytes);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        } catch (NoSuchPaddingException exception) {
            exception.printStackTrace();
        } catch (InvalidKeySpecException exception) {
            exception.printStackTrace();
        } catch (InvalidKeyException exception) {
            exception.printStackTrace();
        } catch (IllegalBlockSizeException exception) {
            exception.printStackTrace();
        } catch (BadPaddingException exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
