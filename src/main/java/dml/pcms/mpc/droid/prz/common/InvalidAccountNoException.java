/*
 * Checked exception for rejected account numbers, with public constants for message texts, a
 * country code and separators. The static initializer fills four of the constants from encoded
 * literals, assigning them by array position. Reordering the encoded entries therefore changes
 * which constant receives which text.
 */
package dml.pcms.mpc.droid.prz.common;

public class InvalidAccountNoException extends Exception {
  public static final String IRAN_COUNTRY_CODE;
  public static final String EXPECTED_CUSTOM_ACCOUNT_NO_MESSAGE;
  public static final String COMMON_ACCOUNT_SEPARATOR = "";
  public static final String ACCOUNT_AND_BRANCH_PARTS_SEPARATOR = "";
  public static final String INVALID_ENBANK_ACCOUNT_NO_MESSAGE;
  public static final String INVALID_ACCOUNT_NO_MESSAGE;
  
  static{
    String[] encoded = { "", "", "", "" };
    String[] sArray = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] cArray = encoded[index].toCharArray();
      int pos = 0;
      // every character is XORed with a repeating five-value key
      if (cArray.length > 0)
      do {
        switch (pos % 5) {

        case 0: {
          cArray[pos] = (char)( cArray[pos] ^ 0x5f );
          break;
        }
        case 1: {
          cArray[pos] = (char)( cArray[pos] ^ 0x34 );
          break;
        }
        case 2: {
          cArray[pos] = (char)( cArray[pos] ^ 0x5d );
          break;
        }
        case 3: {
          cArray[pos] = (char)( cArray[pos] ^ 0x68 );
          break;
        }
        default: {
          cArray[pos] = (char)( cArray[pos] ^ 0x4c );
          break;
        }
        }
        pos++;
      } while (pos < cArray.length);

      // Interning makes each decoded constant share one instance with any equal string literal.
      sArray[index] = new String(cArray).intern();
    }
    // Index 0 goes to the expected-format message, 1 to the country code, and 2 and 3 to the two
    // invalid-number messages.
    EXPECTED_CUSTOM_ACCOUNT_NO_MESSAGE = sArray[0];
    IRAN_COUNTRY_CODE = sArray[1];
    INVALID_ENBANK_ACCOUNT_NO_MESSAGE = sArray[2];
    INVALID_ACCOUNT_NO_MESSAGE = sArray[3];
  }
  
  public InvalidAccountNoException(String message) {
    super(message);
  }
}
