/*
 * Static helpers for bill and payment identifiers, MACs and encryption. Bill and payment IDs are
 * validated with a weighted modulo-11 check digit. Four-byte MACs are cut from MD5 digests,
 * optionally encrypted first with a hex key through Encryptor. Encryption and decryption can also
 * use a sixteen-byte key read from a class-path resource. The remaining methods convert between
 * ints, big-endian byte arrays, hex and Base64, and format digit strings for display. The only
 * shared state is the label table filled once by the static initializer.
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

public class HelperOld {

  /**
   * Labels printed by copyBytes: entry 1 goes before the index and entry 0 between index and
   * value, so the array needs at least two entries.
   */
  private static final String[] debugLabels;

  static {
     String[] encoded = { "", "" };
     String[] decoded = new String[ encoded.length ];
     // Each literal is decoded on its own, with the key position starting again at zero, and the
     // result is interned.
     for( int n = 0; n < encoded.length; n++ ) {
        char[] chars = encoded[ n ].toCharArray();
        int charsLen = chars.length;
        int charsIndex = 0;
        // every character is XORed with a repeating five-value key
        if( charsLen > 0 )
        do {
           int keyValue;
           switch( charsIndex % 5 ) {
           case 0: keyValue = 86; break;
           case 1: keyValue = 36; break;
           case 2: keyValue = 66; break;
           case 3: keyValue = 122; break;
           default: keyValue = 14; break;
           }
           chars[ charsIndex ] = (char)( chars[ charsIndex ] ^ keyValue );
           charsIndex++;
        } while( charsIndex < charsLen );
        decoded[ n ] = ( new String(chars) ).intern();
     }
     debugLabels = decoded;
  }
  
  /**
   * The last character is the check digit over all characters before it. Input shorter than 10
   * characters is rejected without checking. computeCheckDigit returns the digit's numeric value
   * as a char, not its '0'-based character, so it is compared against the last character minus 48.
   */
  public static boolean CheckBillID(String billNO) {
    boolean res = false;
    if (billNO.length() >= 10) {
      char[] aim = {
        billNO.charAt(billNO.length() - 1)
      };
      String lastChar = new String(aim);
      int checkDigit = lastChar.charAt(0) - 48;
      char expected = '0';
      String body = billNO.substring(0, billNO.length() - 1);
      expected = computeCheckDigit(body);
      res = (checkDigit == expected);
    }
    return res;

  }

  /**
   * Two checks must both pass. First, the second-to-last character of paymentId must be the check
   * digit over everything before it. Then the last character of billId followed by paymentId must
   * be the check digit over the rest of that joined string, which ties the payment to its bill.
   * Payment IDs shorter than 5 characters return false.
   */
  public static boolean CheckPaymentID(String paymentId, String billId) {
    boolean res = false;
    if (paymentId.length() >= 5) {
      char[] aim = {
        paymentId.charAt(paymentId.length() - 2)
      };
      String checkChar = new String(aim);
      int checkDigit = checkChar.charAt(0) - 48;
      char expected = '0';
      String body = paymentId.substring(0, paymentId.length() - 2);
      expected = computeCheckDigit(body);
      res = (checkDigit == expected);
      if (res == true) {
        String temp = billId + paymentId;
        char[] aim0 = {
          temp.charAt(temp.length() - 1)
        };
        String lastChar = new String(aim0);
        int lastDigit = lastChar.charAt(0) - 48;
        char expectedLast = '0';
        String combinedBody = temp.substring(0, temp.length() - 1);
        expectedLast = computeCheckDigit(combinedBody);
        res = (lastDigit == expectedLast);
      }
    }
    return res;
  }

  // Modulo-11 check digit: digits are weighted 2..7 from the right, remainders 0 and 1 give 0
  private static char computeCheckDigit(String value) {
    char res = '0';
    int sum = 0;
    int i = 0;
    // The loop reads the string from its right end, charAt(length-1-i), then makes one more pass
    // with i equal to the length that adds nothing before breaking. An empty string runs only that
    // pass, so its sum is 0 and so is its result.
    do {
      int pos = value.length() - (i + 1);
      char[] aim;
      {
        int prevSum = sum;
        int newSum;
        if (i < value.length()) {
          aim = new char[] {
            value.charAt(pos)
          };
          String digitStr = new String(aim);
          int digit = digitStr.charAt(0) - 48;
          // Weights cycle 2,3,4,5,6,7 as i % 6 runs 0..5, so the seventh digit from the right
          // starts again at weight 2.
          if (i % 6 >= 5)
            digit *= 7;
          else
            digit *= i % 6 + 2;
          newSum = prevSum + digit;
        }
        else {
          newSum = prevSum;
        }
        sum = newSum;
      }
      if (i < value.length()) {
        i++;
        continue;
      }
      else {
        break;
      }
    }
    while (true);
    // Example: "123" gives 3*2 + 2*3 + 1*4 = 16, and 16 % 11 = 5, so the result has numeric value
    // 11 - 5 = 6. For a non-negative sum, remainders 2..10 give 9..1 and remainders 0 and 1 give
    // 0.
    sum %= 11;
    char res1 = '0';
    if (sum != 0)
      if (sum != 1)
        res1 = (char) (11 - sum);
      else
        res1 = (char) 0;
    else
      res1 = (char) 0;
    sum = res1;
    res = (char) sum;
    return res;

  }

  /**
   * Hashes mac with MD5, encrypts the digest with the key parsed from the hex password, and keeps
   * the first four bytes. If encryption fails, EncryptMessage returns null and the arraycopy
   * throws NullPointerException.
   */
  public static byte[] CreateEncMac(byte[] mac, String password) {
    byte[] res = new byte[4];
    byte[] newmac = md5Byte(mac);
    newmac = EncryptMessage(true, newmac, password);
    System.arraycopy(newmac, 0, res, 0, 4);
    return res;

  }

  /**
   * The MAC is the first four bytes of the 16-byte MD5 digest of data.
   */
  public static byte[] CreateMac(byte[] data) {
    byte[] res = new byte[4];
    byte[] mac = md5Byte(data);
    System.arraycopy(mac, 0, res, 0, 4);
    return res;

  }

  /**
   * Concatenates the serialized bytes of each non-null tag in array order, skipping null entries,
   * then truncates the digest as in CreateMac(byte[]). The first pass sums getLength to size the
   * buffer and the second copies, so toByte must return at least getLength bytes. Changing the tag
   * order changes the MAC.
   */
  public static byte[] CreateMac(Tlv[] tag) throws IOException {
    int size = 0;
    int i = 0;
    while (i < tag.length) {
      if (tag[i] != null) {
        size += tag[i].getLength();
      }
      i++;
    }
    byte[] res = new byte[size];
    int index = 0;
    i = 0;
    while (i < tag.length) {
      if (tag[i] != null) {
        System.arraycopy(tag[i].toByte(), 0, res, index, tag[i].getLength());
        index += tag[i].getLength();
      }
      i++;
    }
    byte[] mac = md5Byte(res);
    res = new byte[4];
    System.arraycopy(mac, 0, res, 0, 4);
    return res;
  }

  /**
   * The string is turned into bytes with the platform default charset.
   */
  public static byte[] EncryptMessage(boolean encrypt, String input, String key) {
    return EncryptMessage(encrypt, input.getBytes(), key);
  }

  /**
   * The key is a hex string, so 32 hex characters give a 16-byte key. A CryptoException is printed
   * and null is returned.
   */
  public static byte[] EncryptMessage(boolean encrypt, byte[] input, String key) {
    byte[] res = null;
    byte[] ikey = hexToByte(key);
    Encryptor obj = new Encryptor(ikey);
    try {
      if (encrypt) {
        res = obj.encrypt(input);
      }
      else {
        res = obj.decrypt(input);
      }
    } catch (CryptoException ex) {
      ex.printStackTrace();
    }
    return res;

  }

  public static boolean ExistRecordStore(String storeName) {
    return false;
  }

  /**
   * writeShort writes the low 16 bits big-endian. For example, 0x1234 gives {0x12, 0x34}, and
   * 70000 (0x11170) gives {0x11, 0x70}.
   */
  public static byte[] ShortToTwoBytes(int value) throws IOException {
    byte[] byteArray = null;
    ByteArrayOutputStream byteout = new ByteArrayOutputStream( 2 );
    DataOutputStream out = new DataOutputStream( byteout );
    
    out.writeShort( value );
    byteout.close();
    out.close();
    
    byteArray = byteout.toByteArray();
    return byteArray;
  }

  /**
   * The for loop casts each int in the array, in order, to a char; the resulting string is the
   * resource name that getKey opens.
   */
  private static String getKeyResourceName() {
    int[] integer = {
    };
    String result = "";
    int index = 0;
    do {
      index ++;
      if( index < integer.length ){
        String prefix = result;
        char next = (char) integer[index];
        result = prefix + next;
        index ++;
        continue;
      }
      break;
     } while( true );
    
    result = "";
    for( int n = 0; n< integer.length; ){
      String prefix = result;
      char next = (char) integer[ n ];
      result = prefix + next;
     n ++;
    }//for - end
    return result;

  }

  /**
   * Reads up to 16 bytes from the resource named by getKeyResourceName, found through Helper's
   * class. read is called once, so it may fill fewer than 16 bytes. If the resource is missing,
   * getResourceAsStream returns null and the resulting NullPointerException is not caught by the
   * IOException handler. Each pich and unpich call builds a new Encryptor from this method, so
   * every call rereads the resource.
   */
  public static byte[] getKey() {
    int[] integer = {
    };
    String result = "";
    byte[] keyValue = null;
    byte[] key = null;
    KeyParameter keyObject = null;
    {
      int index = 0;
      do {
        index ++;
        if( index < integer.length ){
          String prefix = result;
          char next = (char) integer[index];
          result = prefix + next;
          index ++;
          continue;
        }
        break;
       } while( true );
    }
    keyValue = new byte[16];
    {
      Helper requester = new Helper();
      InputStream s = null;
      try {
        s = requester.getClass().getResourceAsStream(getKeyResourceName());
        
        s.read(keyValue);
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
      finally {
        try {
          s.close();
        }
        catch (IOException ex0) {
          ex0.printStackTrace();
        }
      }
    }//try-catch-finally - end
    
    result = result + result;
    keyObject = new KeyParameter( keyValue );
    key = keyObject.getKey();
    return key;

  }

  /**
   * Decrypts with the resource key and returns null on CryptoException.
   */
  public static byte[] unpich(byte[] input) {
    
  byte[] res = null;
  
  Encryptor obj = new Encryptor(getKey());
    try {
      res = obj.decrypt(input);
    } catch (CryptoException ex) {
      ex.printStackTrace();
    }
    return res;
  }

  /**
   * The input is read as ISO-8859-1 so that each char 0..255 maps back to one byte, matching what
   * pich(String) produces. The plaintext is decoded with the default charset. On CryptoException
   * res stays null and new String throws.
   */
  public static String unpich(String input) {
    
  byte[] res = null;
  
  Encryptor obj = new Encryptor(getKey());
    try {
      res = obj.decrypt(input.getBytes(StandardCharsets.ISO_8859_1));
    } catch (CryptoException ex) {
      ex.printStackTrace();
    }
    return new String( res );
  }

  /**
   * Encrypts with the resource key and returns null on CryptoException.
   */
  public static byte[] pich(byte[] input) {
    
  byte[] res = null;
  
  Encryptor obj = new Encryptor(getKey());
    try {
      res = obj.encrypt(input);
    } catch (CryptoException ex) {
      ex.printStackTrace();
    }
    return res;
  }

  /**
   * ISO-8859-1 maps each ciphertext byte to exactly one char, so unpich(String) can recover the
   * same bytes.
   */
  public static String pich(String input) {
    
  byte[] res = null;
  
  Encryptor obj = new Encryptor(getKey());
    try {
      res = obj.encryptString(input);
    } catch (CryptoException ex) {
      ex.printStackTrace();
    }
    return new String( res, StandardCharsets.ISO_8859_1 );
  }

  /**
   * Big-endian: b[offset] is the most significant byte, so {0x00, 0x00, 0x01, 0x02} gives 258.
   * This needs offset + 4 <= b.length.
   */
  public static int byteArrayToInt(byte[] b, int offset) {
    int value = 0;
    int shift = 0;
    for (int i = 0; i < 4; i++) {
      shift = (4 - 1 - i) * 8;
      value += (b[i + offset] & 0xFF) << shift;
    }
    return value;
  }

  /**
   * Copies src[offset .. offset+length) into dest starting at index 0, not at offset, printing
   * each index and value. dest must hold at least length bytes.
   */
  public static void copyBytes(byte[] dest, byte[] src, int offset, int length) {
    int i = 0;
    int j = 0;
    for (i = offset, j = 0; i < offset + length; i++, j++) {
      dest[j] = src[i];
      System.out.println(debugLabels[1] + j + debugLabels[0] + dest[j]);
    }
  }

  /**
   * ORs the overlapping bytes into the longer array in place and returns that same array; no new
   * array is made. With equal lengths b2 is chosen. For example, {0x01} and {0x10, 0x20} give
   * {0x11, 0x20}, and the second array is modified.
   */
  public static byte[] getMerged(byte[] b1, byte[] b2) {
    int i = 0;
    int b1length = (b1 == null) ? 0 : b1.length;
    int b2length = (b2 == null) ? 0 : b2.length;
    int min = (b1length < b2length) ? b1length : b2length;
    byte[] max = (b1length > b2length) ? b1 : b2;
    for (i = 0; i < min; i++) {
      max[i] = (byte) (b1[i] | b2[i]);
    }
    return max;

  }

  /**
   * Reads the first four bytes big-endian; with fewer than four bytes readInt throws EOFException.
   */
  public static int parseInt(byte[] bytes) throws IOException {
    int value = 0;
    ByteArrayInputStream ibyteout = new ByteArrayInputStream(bytes);
    DataInputStream in = new DataInputStream(ibyteout);
    value = in.readInt();
    in.close();
    return value;

  }

  /**
   * Each pair of hex digits becomes one byte, and an odd last character is dropped. For example,
   * "0aff" gives {0x0a, -1}. A non-hex pair throws NumberFormatException.
   */
  public static byte[] hexToByte(String hexString) {
    byte[] bts = new byte[hexString.length() / 2];
    int i = 0;
    for (i = 0; i < bts.length; i++) {
      bts[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
    }
    return bts;
  }

  /**
   * The decoded bytes become text using the platform default charset.
   */
  public static String hexStringToString(String s) {
    return (s != "") ? new String(hexToByte(s)) : "";
  }

  /**
   * writeInt writes big-endian, so 258 gives {0, 0, 1, 2}.
   */
  public static byte[] intToFourBytes(int value) throws IOException {
    byte[] byteArray = null;
    ByteArrayOutputStream byteout = new ByteArrayOutputStream( 4 );
    DataOutputStream out = new DataOutputStream( byteout );
    
    out.writeInt( value );
    byteout.close();
    out.close();
    
    byteArray = byteout.toByteArray();
    return byteArray;
  }

  /**
   * A null input returns null; anything else is decoded with Bouncy Castle's Base64.
   */
  public static byte[] decodeFromBase64(String base64) {
    byte[] bytes = null;
    if (base64 == null) {
      return null;
    }
    else {
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      bytes = Base64.decode(base64);
      return bytes;
    }
  }

  public static String encodeToBase64(byte[] bytes) {
    ByteArrayOutputStream baOut = new ByteArrayOutputStream();
    try {
      Base64.encode(bytes, baOut);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return new String(baOut.toString());
  }

  /**
   * Only 8-character input is split into 4, 2 and 2 character parts and rejoined with the literal
   * separators; any other length is returned unchanged.
   */
  public static String getFormatedDate(String inputDate) {
    if (inputDate.length() == 8) {
      String year = inputDate.substring(0, 4);
      String month = inputDate.substring(4, 6);
      String day = inputDate.substring(6);
      return year + "" + month + "" + day;
    }
    return inputDate;
  }

  /**
   * Returns the advance width from the view's own TextPaint, so the view's font size and typeface
   * apply.
   */
  public static float getTextWidth(TextView textView, String value) {
    Rect bounds = new Rect();
    TextPaint paint = textView.getPaint();
    paint.getTextBounds(value, 0, value.length(), bounds);
    return (paint.measureText(value));
  }

  public static String removeChar(String s, char c) {
    int i = 0;
    char[] cArray = s.toCharArray();
    char[] returnchar = new char[cArray.length];
    int j = 0;
    for (i = 0; i < cArray.length; i++) {
      if (cArray[i] != c) {
        returnchar[j++] = cArray[i];
      }
    }
    String temp = (new String(returnchar)).trim();
    return temp;
  }
  /**
   * Removes ch, keeps only digits and appends ch after every len-th digit counted from the left.
   * "12345" with len 2 and '-' gives "12-34-5", and "1234" gives "12-34-" with a trailing
   * separator. A len of 0 throws ArithmeticException.
   */
  public static String getSplitedString(String value, int len, char ch) {
    value = removeChar(value, ch);
    int i = 0;
    StringBuffer sb = new StringBuffer(0);
    int j = 0;
    for (i = 0; i < value.length(); i++) {
      if (Character.isDigit(value.charAt(i))) {
        sb.append(value.charAt(i));
        j++;
        if ((j % len) == 0 && i != 0) {
          sb.append(ch);
        }
      }
    }
    return sb.toString();
  }

  /**
   * Strips '-' and ',' and walks right to left keeping digits, inserting a comma before each full
   * group of three. The i != 0 test stops a leading comma when the first character completes a
   * group, so "1234567" builds "1,234,567".
   */
  public static String getThreePoint(String s) {
    int i = 0;
    s = removeChar(s, '-');
    s = removeChar(s, ',');
    StringBuffer sb = new StringBuffer(0);
    int j = 0;
    for (i = s.length() - 1; i >= 0; i--) {
      if (Character.isDigit(s.charAt(i))) {
        sb.insert(0, s.charAt(i));
        j++;
        if ((j % 3) == 0 && i != 0) {
          sb.insert(0, ',');
        }
      }
    }
    String value = sb.toString();
    if (value.startsWith("")) {
      return sb.substring(1).toString();
    }
    return sb.toString();
  }

  /**
   * Each of the ten branches matches a pair of char values and appends that branch's literal in
   * place of the character; any other character is copied unchanged.
   */
  public static String getLatinDigits(String s) {
    String newString = "";
    int i = 0;
    char ch;
    for (i = 0; i < s.length(); i++) {
      ch = s.charAt(i);
      if ((ch == 1776) || (ch == 1632)) {
        newString = newString + "";
        continue;
      }
      if ((ch == 1777) || (ch == 1633)) {
        newString = newString + "";
        continue;
      }
      if ((ch == 1778) || (ch == 1634)) {
        newString = newString + "";
        continue;
      }
      if ((ch == 1779) || (ch == 1635)) {
        newString = newString + "";
        continue;
      }
      if ((ch == 1780) || (ch == 1636)) {
        newString = newString + "";
        continue;
      }
      if ((ch == 1781) || (ch == 1637)) {
        newString = newString + "";
        continue;
      }
      if ((ch == 1782) || (ch == 1638)) {
        newString = newString + "";
        continue;
      }
      if ((ch == 1783) || (ch == 1639)) {
        newString = newString + "";
        continue;
      }
      if ((ch == 1784) || (ch == 1640)) {
        newString = newString + "";
        continue;
      }
      if ((ch == 1785) || (ch == 1641)) {
        newString = newString + "";
        continue;
      }
      newString += s.charAt(i);
    }
    return newString;
  }

  /**
   * A literal, non-regex replacement made left to right without overlap, and replaced text is not
   * scanned again: ("aaa", "aa", "b") gives "ba". oldstring must be non-empty, because an empty
   * one matches at index 0 on every pass without shortening source.
   */
  public static final String replace(String source, String oldstring, String newstring) {
    StringBuffer ret = new StringBuffer();
    int i = 0;
    do {
      i = source.indexOf(oldstring);
      if (i != -1) {
        ret.append(source.substring(0, i) + newstring);
        source = source.substring(i + oldstring.length());
      }
      else {
        break;
      }
    }
    while (true);
    ret.append(source);
    return ret.toString();
  }

  /**
   * Writes the high nibble and then the low nibble of each byte in lowercase, so {0x0a, -1} gives
   * "0aff". Masking with 0xF0 before the shift keeps sign extension out, and the do-while runs
   * exactly twice per byte.
   */
  public static String byteToHex(byte data[]) {
    int i = 0;
    StringBuffer buf = new StringBuffer();
    for (i = 0; i < data.length; i++) {
      int halfbyte = (data[i] & 0xF0) >> 4;
      int two_halfs = 0;
      do {
        if ((0 <= halfbyte) && (halfbyte <= 9)) {
          buf.append((char) ('0' + halfbyte));
        }
        else {
          buf.append((char) ('a' + (halfbyte - 10)));
        }
        halfbyte = data[i] & 0x0F;
      }
      while (two_halfs++ < 1);
    }
    return buf.toString();
  }

  /**
   * The string is turned into bytes with the platform default charset.
   */
  public static byte[] md5Byte(String x) {
    return md5Byte(x.getBytes());
  }

  /**
   * Computes the full 16-byte MD5 digest with Bouncy Castle's MD5Digest; the CreateMac methods
   * keep only its first four bytes.
   */
  public static byte[] md5Byte(byte[] x) {
    byte[] digest = new byte[16];
    try {
      MD5Digest md5 = new MD5Digest();
      md5.update(x, 0, x.length);
      md5.doFinal(digest, 0);
    } catch (Exception me) {
    }
    return digest;
  }

  /**
   * Recomputes CreateEncMac over data and compares byte by byte, so mac must be exactly those four
   * bytes; any other length gives false.
   */
  public static boolean CheckSum(byte[] data, byte[] mac, String password) {
    return Arrays.areEqual(mac, CreateEncMac(data, password));
  }

}
