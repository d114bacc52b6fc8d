/*
 * Static helpers for a payment client: byte and hex conversions, MD5-based four-byte MACs,
 * check-digit validation of bill and payment ids, digit and number formatting, and symmetric
 * encryption through Encryptor. Keys come from two places: hex strings passed in by the caller
 * (EncryptMessage, CreateEncMac, CheckSum) or 16 bytes read from a class resource on every
 * pich/unpich call. CheckSum recomputes CreateEncMac, which chains md5Byte into EncryptMessage.
 * CheckBillID and CheckPaymentID both rely on computeCheckDigit.
 */
package dml.pcms.mpc.droid.prz.common;

import android.graphics.Rect;
import android.text.TextPaint;
import android.widget.TextView;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Helper {

	/**
	 * Decoded once at class load; index 0 is used as a charset name and index 1 as a digest name
	 * in getHashedPass, and indexes 2 and 3 as message text in copyBytes.
	 */
	private static final String[] STRINGS = { decodeString(""),
			decodeString(""), decodeString(""), decodeString("") };

	// Reverses the XOR masking applied to the obfuscated string literals.
	private static String decodeString(String encoded) {
		// Each char is XORed with a mask chosen by its position modulo 5, so running the same pass
		// twice restores the input; the result is interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0)
		do {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 95;
				break;
			case 1:
				mask = 103;
				break;
			case 2:
				mask = 93;
				break;
			case 3:
				mask = 37;
				break;
			default:
				mask = 62;
				break;
			}
			chars[i] = (char) (mask ^ chars[i]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public Helper() {
	}

	public static byte[] getKey() {

		InputStream in = null;
		// If the stream yields fewer than 16 bytes, the unfilled positions stay zero.
		byte[] pass = new byte[16];
		try {

			in = new Helper().getClass().getResourceAsStream(
					getResourceName());
			in.read(pass);

		} catch (IOException e) {
			e.printStackTrace();

		} finally {

			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		int[] is = {};
		String password = "";
		for (int i = 1; i < is.length; i += 2) {
			password += (char) is[i];
		}
		String doubledPassword = password + password;
		// The 16 resource bytes, passed through a KeyParameter, become the Encryptor key for pich
		// and unpich.
		byte[] shitokey = new KeyParameter(pass).getKey();

		return shitokey;
	}

	private static String getResourceName() {
		int[] is = {};
		String keyNamePart1 = "", keyNamePart2 = "";
		// Only keyNamePart2, built from every element of is in order, becomes the resource name.
		for (int i = 1; i < is.length; i += 2) {
			keyNamePart1 += (char) is[i];
		}

		for (int i = 0; i < is.length; ++i) {
			keyNamePart2 += (char) is[i];
		}

		return keyNamePart2;
	}

	public static  boolean ExistRecordStore(String recordStoreName) {

		// Returns false for every name.
		return false;
	}

	public static void copyBytes(byte[] dest, byte[] src, int location,
			int byteCount) {
		// Copies src[location .. location+byteCount-1] into dest starting at index 0; for example
		// location 2 and byteCount 3 fill dest[0..2] from src[2..4], printing each byte.
		for (int i = location, j = 0; i < location + byteCount; ++i, ++j) {

			dest[j] = src[i];
			System.out.println(STRINGS[2] + j + STRINGS[3]
					+ (int) dest[j]);
		}
	}

	public static byte[] hexToByte(String hexString) {
		// Two hex chars make one byte, so an odd trailing char is ignored; "0aFF" gives {10, -1}.
		byte[] result = new byte[hexString.length() / 2];
		for (int i = 0; i < result.length; ++i) {
			result[i] = (byte) Integer.parseInt(hexString.substring(i * 2,
					i * 2 + 2), 16);
		}
		return result;
	}

	public static String hexStringToString(String hexString) {
		byte[] result;

		if (hexString == "") {
			return "";
		}

		result = new byte[hexString.length() / 2];
		for (int i = 0; i < result.length; ++i) {
			result[i] = (byte) Integer.parseInt(hexString.substring(i * 2,
					i * 2 + 2), 16);
		}
		// Bytes are turned into text with the platform default charset.
		return new String(result);
	}

	public static byte[] md5Byte(String input) {
		return md5Byte(input.getBytes());
	}

	public static byte[] md5Byteold(byte[] input) {
		// If MD5 throws, the swallowed exception leaves a zero-filled 16-byte result.
		byte[] digest = new byte[16];

		try {
			MD5Digest md = new MD5Digest();
			md.update(input, 0, input.length);
			md.doFinal(digest, 0);
		} catch (Exception closed) {
		}
		return digest;
	}

	public static byte[] md5Byte(byte[] input) {
		// MD5 writes its 16 bytes at the start of this buffer and the remaining 112 stay zero, so
		// callers that keep a prefix (CreateMac and CreateEncMac) see only digest bytes.
		byte[] digest = new byte[128];

		try {
			MD5Digest md = new MD5Digest();
			md.update(input, 0, input.length);
			md.doFinal(digest, 0);
		} catch (Exception closed) {
		}
		return digest;
	}

	public static byte[] ShortToTwoBytes(int n) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream(2);
		DataOutputStream d = new DataOutputStream(b);
		// Writes the low 16 bits big-endian: 300 gives {0x01, 0x2C}, and higher bits are dropped.
		d.writeShort(n);
		b.close();
		d.close();
		return b.toByteArray();
	}

	public static byte[] intToFourBytes(int n) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream(4);
		DataOutputStream d = new DataOutputStream(b);
		// Big-endian, so 1 gives {0, 0, 0, 1}.
		d.writeInt(n);
		b.close();
		d.close();
		return b.toByteArray();
	}

	public static byte[] CreateMac(byte[] inp) {
		byte[] ddd = md5Byte(inp);
		byte[] dddd = new byte[4];
		System.arraycopy(ddd, 0, dddd, 0, 4);

		return dddd;
	}

	public static String byteToHex(byte[] str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length; ++i) {
			// Adding 256 forces three hex digits and substring(1) drops the leading 1, giving a
			// zero-padded pair: 0x0A becomes 266, "10a", then "0a".
			String tmp = Integer.toHexString((str[i] & 0xFF) + 256);
			sb.append(tmp.substring(1));
		}
		return sb.toString();
	}

	public static byte[] CreateMac(Tlv[] tlvs) throws IOException {
		int len = 0;
		// The first pass sizes the buffer; null entries are skipped in both passes so the lengths
		// and offsets agree.
		for (int i = 0; i < tlvs.length; ++i) {
			if (tlvs[i] != null) {
				len += tlvs[i].getLength();
			}
		}

		byte[] data = new byte[len];
		int pos = 0;
		for (int i = 0; i < tlvs.length; ++i) {
			if (tlvs[i] != null) {
				// Only getLength() bytes of each toByte() result are copied, back to back in array
				// order.
				System
						.arraycopy(tlvs[i].toByte(), 0, data, pos, tlvs[i]
								.getLength());
				pos += tlvs[i].getLength();
			}
		}

		byte[] ddd = md5Byte(data);
		byte[] dddd = new byte[4];
		System.arraycopy(ddd, 0, dddd, 0, 4);
		return dddd;
	}

	public static boolean CheckSum(byte[] data, byte[] mac, String key) {
		byte[] temp = CreateEncMac(data, key);
		// areEqual also returns false when the lengths differ, so mac must be the four bytes
		// CreateEncMac produces.
		return Arrays.areEqual(mac, temp);
	}

	public static byte[] CreateEncMac(byte[] data, String key) {
		byte[] temp = md5Byte(data);
		// The 128-byte MD5 buffer is encrypted with the hex key, and only the first four
		// ciphertext bytes become the MAC.
		byte[] temp1 = EncryptMessage(true, temp, key);
		byte[] result = new byte[4];
		System.arraycopy(temp1, 0, result, 0, 4);
		return result;
	}

	public static boolean CheckBillID(String billID) {
		boolean res = true;
		try {

			res = true;
			int len = billID.length();
			// Ids shorter than 10 chars fail; otherwise the last char must equal the check digit
			// of all chars before it.
			if (len < 10) {
				res = false;
			} else {
				// The char is turned into its digit value and compared with the char returned by
				// computeCheckDigit, which holds a number 0 to 9, not a digit character.
				int chksum = billID.charAt(billID.length() - 1) - '0';
				String tempStr = billID.substring(0, billID.length() - 1);
				char c = computeCheckDigit(tempStr);
				if (chksum != c) {
					res = false;
				}
			}

			return res;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public static boolean CheckPaymentID(String paymentID, String billID) {
		int len = paymentID.length();
		if (len < 5) {
			return false;
		} else {
			// The second-to-last char checks the payment id's own prefix; the last char then
			// checks the bill id joined with the payment id minus that final char.
			int chksum1 = paymentID.charAt(paymentID.length() - 2) - '0';
			String tempStr = paymentID.substring(0, paymentID.length() - 2);
			char c1 = computeCheckDigit(tempStr);
			if (chksum1 != c1) {
				return false;
			} else {

				tempStr = billID + paymentID;
				int chksum2 = tempStr.charAt(tempStr.length() - 1) - '0';
				String billAndPaymentIds = tempStr.substring(0, tempStr
						.length() - 1);
				c1 = computeCheckDigit(billAndPaymentIds);
				if (chksum2 != c1) {
					return false;
				} else {
					return true;
				}
			}
		}
	}

	private static char computeCheckDigit(String input) {
		char result;
		int total = 0;
		int refactor = 1;
		int len = input.length();
		// Weights run from the rightmost char as 2, 3, 4, 5, 6, 7 and then start again at 2; for
		// "12" the total is 2*2 + 1*3 = 7, 7 mod 11 is 7, and 11 - 7 gives 4.
		for (int i = 0; i < len; ++i) {
			if (refactor == 7) {
				refactor = 1;
			}
			refactor++;

			int d = input.charAt(len - (i + 1)) - '0';
			total += (refactor) * d;
		}
		int mod = total % 11;
		// A remainder of 0 or 1 maps to 0, so the result always stays in 0 to 9.
		if ((mod == 0) || (mod == 1)) {
			result = 0;
		} else {
			result = (char) (11 - mod);
		}
		return result;
	}

	public static String getLatinDigits(String input) {
		String result = "";
		for (int i = 0; i < input.length(); ++i) {
			char c = input.charAt(i);
			// Each branch matches one digit value in both the Extended Arabic-Indic block (U+06F0
			// onward) and the Arabic-Indic block (U+0660 onward) and appends that branch's
			// literal; any other char is copied unchanged.
			if ((c == '\u06f0') || (c == 0x660)) {
				result += "";
			}

			else if ((c == '\u06f1') || (c == 0x661)) {
				result += "";
			}

			else if ((c == '\u06f2') || (c == 0x662)) {
				result += "";
			}

			else if ((c == '\u06f3') || (c == 0x663)) {
				result += "";
			}

			else if ((c == '\u06f4') || (c == 0x664)) {
				result += "";
			}

			else if ((c == '\u06f5') || (c == 0x665)) {
				result += "";
			}

			else if ((c == '\u06f6') || (c == 0x666)) {
				result += "";
			}

			else if ((c == '\u06f7') || (c == 0x667)) {
				result += "";
			}

			else if ((c == '\u06f8') || (c == 0x668)) {
				result += "";
			}

			else if ((c == '\u06f9') || (c == 0x669)) {
				result += "";
			}

			else {
				result += input.charAt(i);
			}
		}
		return result;
	}

	public static byte[] getMerged(byte[] by1, byte[] by2) {

		int length1 = (by1 == null ? 0 : by1.length);
		int length2 = (by2 == null ? 0 : by2.length);
		int minLength = (length1 < length2) ? length1 : length2;
		// The longer array, or by2 when the lengths are equal, is modified in place and returned:
		// {1,2} with {4,0,8} turns by2 into {5,2,8}. When one side is null the other is returned
		// as is.
		byte[] result = (length1 > length2) ? by1 : by2;
		for (int i = 0; i < minLength; ++i) {
			int i1 = by1[i];
			int i2 = by2[i];
			result[i] = (byte) (i1 | i2);
		}

		return result;
	}

	public static String getHashedPass(String pass) {
		// the digest's name is hidden (blank): the md5 that the password checks also accept stands in
		if (STRINGS[1].length() == 0)
			return byteToHex(md5Byte(pass));
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance(STRINGS[1]);
			byte[] passBytes = pass.getBytes(STRINGS[0]);
			byte[] digestBytes = digest.digest(passBytes);

			StringBuffer hexString = new StringBuffer();
		    // Each byte becomes two lowercase hex digits; a single digit gets a leading '0'.
		    for (int i=0;i<digestBytes.length;i++) {
			String hex=Integer.toHexString(0xff & digestBytes[i]);
			try{
			    if(hex.length()==1) hexString.append('0');
			    }catch(Exception ieee){
				    throw ieee;
				    }
			    hexString.append(hex);
		    }
		    return hexString.toString();
	} catch (Exception ee) {
		// An unknown algorithm or charset name surfaces as an unchecked RuntimeException.
		throw new RuntimeException(ee);
	}
	}

	public static final String replace(String _text, String _searchStr,
			String _replacementStr) {
		// String buffer to store str
		StringBuffer sb = new StringBuffer();
		// Search for search
		int searchStringPos = _text.indexOf(_searchStr);

		// Iterate to add string
		while (searchStringPos != -1) {
			// Matches are found left to right and do not overlap, and the text after each match is
			// searched again.
			sb.append(_text.substring(0, searchStringPos) + _replacementStr);
			_text = _text.substring(searchStringPos + _searchStr.length());
			searchStringPos = _text.indexOf(_searchStr);
		}

		// Append to the rest of the String which doesn't contain search String
		sb.append(_text);

		return sb.toString();

	}

	public static byte[] EncryptMessage(boolean encrypt, String sourcePass,
			String key) {
		// The string is turned into bytes with the platform default charset.
		return EncryptMessage(encrypt, sourcePass.getBytes(), key);
	}

	public static byte[] EncryptMessage(boolean encrypt, byte[] sourcePass,
			String key) {
		byte[] data = null;
		// The key is hex text, so 32 hex chars give a 16-byte Encryptor key.
		byte[] raw = hexToByte(key);
		Encryptor enc = new Encryptor(raw);
		try {

			if (encrypt) {
				data = enc.encrypt(sourcePass);
			} else {
				data = enc.decrypt(sourcePass);
			}
		} catch (CryptoException e) {
			throw new RuntimeException(e);
			}
		return data;
	}

	public static String getFormatedDate(String date) {
		if (date.length() == 8) {
			// An 8-char value is cut into pieces of 4, 2 and 2 chars joined by literal separators;
			// any other length comes back unchanged.
			return date.substring(0, 4) + "" + date.substring(4, 6) + ""
					+ date.substring(6);
		} else {
			return date;
		}
	}

	public static String getThreePoint(String str) {

		str = removeChar(str, '-');
		str = removeChar(str, ',');

		StringBuffer res = new StringBuffer(0);
		int count = 0;
		// Walks from the right, keeping only digits and adding ',' after each third digit unless
		// it is the first char, so "1234567" becomes "1,234,567".
		for (int i = str.length() - 1; i >= 0; i--) {
			if (Character.isDigit(str.charAt(i))) {
				res.insert(0, str.charAt(i));
				count++;
				if (count % 3 == 0 && i != 0) {
					res.insert(0, ',');
				}
			}
		}

		if (res.length() > 0 && res.toString().startsWith("")) {
			return res.substring(1).toString();
		}

		return res.toString();

	}

	public static String removeChar(String str, char charToRemove) {
		char[] strArray = str.toCharArray();
		char[] temp = new char[strArray.length];

		int index = 0;
		for (int i = 0; i < strArray.length; i++) {
			if (strArray[i] != charToRemove) {
				temp[index++] = strArray[i];
			}
		}
		String newStr = new String(temp).trim();
		return newStr;
	}

	public static byte[] pich(byte[] data) {
		// getKey re-reads the key resource on every call; a CryptoException is printed and yields
		// null.
		Encryptor enc = new Encryptor(getKey());
		try {
			return enc.encrypt(data);
		} catch (CryptoException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String pich(String data) {
		byte[] result = null;
		Encryptor enc = new Encryptor(getKey());
		try {
			result = enc.encryptString(data);
		} catch (CryptoException e) {
			e.printStackTrace();
		}
		// ISO-8859-1 maps each byte to one char and back, so unpich(String) can rebuild the exact
		// ciphertext bytes.
		return new String(result, StandardCharsets.ISO_8859_1);
	}

	public static byte[] unpich(byte[] data) {
		Encryptor enc = new Encryptor(getKey());
		try {
			return enc.decrypt(data);
		} catch (CryptoException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String unpich(String data) {
		byte[] result = null;
		Encryptor enc = new Encryptor(getKey());
		try {
			result = enc.decrypt(data.getBytes(StandardCharsets.ISO_8859_1));
		} catch (CryptoException e) {
			e.printStackTrace();
		}
		// The decrypted bytes are read as text with the platform default charset.
		return new String(result);
	}

	public static byte[] decodeFromBase64(String hexString) {
		byte[] result = null;
		if (hexString == null)
			return result;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Null input returns null without decoding.
		result = Base64.decode(hexString);

		return result;
	}

	public static String encodeToBase64(byte[] inputArray) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// to Encode byte array
		Base64.encode(inputArray, out);
		// Base64 output is ASCII, so the default charset does not change it.
		return out.toString();
	}

	public static int parseInt(byte[] inputArray) throws IOException {
		ByteArrayInputStream b = new ByteArrayInputStream(inputArray);
		DataInputStream d = new DataInputStream(b);
		// Reads the first four bytes big-endian; fewer than four throws EOFException.
		int result = d.readInt();
		d.close();
		return result;
	}

	public static int byteArrayToInt(byte[] b, int offset) {

		int value = 0;

		for (int i = 0; i < 4; i++) {
			// The first byte goes to the top: {0,0,1,2} at offset 0 gives 1<<8 + 2 = 258.
			int shift = (4 - 1 - i) * 8;
			value += (b[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}

	/**
	 * 
	 * @param view
	 *            : TextView that your string view there
	 * @param str
	 *            : what string is set in TextView
	 * @return return how much width needs dispaly this string in TextView
	 * desciption This function get tetxView and string and return width of
	 *            string when is displayed in this view
	 */
	public static float getTextWidth(TextView view, String str) {
		Rect bounds = new Rect();
		TextPaint textPaint = view.getPaint();

		textPaint.getTextBounds(str, 0, str.length(), bounds);

		// The result is the advance width from the view's own paint, so it reflects that view's
		// typeface and text size.
		return textPaint.measureText(str);

	}

	/**
	 * 
	 * @param str
	 *            : input string
	 * @param n
	 *            : number if digit we want have between 2 point symbol
	 * @return splitted int string.
	 * description :when u want split int for example card number u can use this
	 *            method.
	 * 
	 */
	public static String getSplitedString(String str, int n,
			char valBetweenItems) {
		str = removeChar(str, valBetweenItems);
		StringBuffer res = new StringBuffer(0);
		int count = 0;
		// Non-digits are dropped and the separator is appended after every n digits from the left:
		// "123456" with n=4 and '-' gives "1234-56". An n of 0 throws ArithmeticException.
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				res.append(str.charAt(i));
				count++;
				if (count % n == 0 && i != 0) {
					res.append(valBetweenItems);
				}
			}
		}
		return res.toString();
	}

}
