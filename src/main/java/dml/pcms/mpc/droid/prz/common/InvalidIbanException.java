/*
 * Checked exception for IBAN validation failures, carrying two message constants that the static
 * initializer builds from encoded literals. Index 0 goes to the length message and index 1 to the
 * check-digit message, so the order of the literals decides which constant gets which text.
 */
package dml.pcms.mpc.droid.prz.common;

public class InvalidIbanException extends Exception {
  public static final String IBAN_LENGTH_MUST_BE_EXACTLY_26_MESSAGE;
  public static final String IBAN_CHECK_DIGITS_ICORRECT_MESSAGE;
  
  static{
   String[] encoded = { "", "" };
   String[] values = new String[encoded.length];
   for (int flag = 0; flag < encoded.length; flag++) {
     char chars[] = encoded[flag].toCharArray();
     int length = chars.length;
     // For an empty literal eof starts true, so the loop is skipped and the string stays empty.
     // Otherwise eof becomes true once i reaches the length.
     boolean eof = (length == 0);
     int i = 0;
     
     // every character is XORed with a repeating five-value key
     while( ! eof) {
       switch (i % 5) {

       case 0: {
         chars[i] = (char)( chars[i] ^ 0x34 );
         break;
       }
       case 1: {
         chars[i] = (char)( chars[i] ^ 0x64 );
         break;
       }
       case 2: {
         chars[i] = (char)( chars[i] ^ 0x1f );
         break;
       }

       case 3: {
         chars[i] = (char)( chars[i] ^ 0x16 );
         break;
       }
       default: {
         chars[i] = (char)( chars[i] ^ 0x33 );
         break;
       }
       }
       i++;
       eof = (length <= i) ? true : false;
     }

     values[flag] = new String(chars).intern();
   } 
   IBAN_LENGTH_MUST_BE_EXACTLY_26_MESSAGE = values[0];
   IBAN_CHECK_DIGITS_ICORRECT_MESSAGE = values[1];
  }
  
  public InvalidIbanException(String message) {
    super(message);
  }
}
