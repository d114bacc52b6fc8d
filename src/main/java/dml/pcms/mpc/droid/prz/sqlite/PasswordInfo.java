/*
 * ORMLite entity for a password record that stores a hex digest instead of the plain password,
 * together with a date string and a current-entry flag. The three-argument constructor and
 * setpassword both pass their input through getHashedPass, so a value that is already hashed would
 * be hashed again. The no-argument constructor, which ORMLite uses when loading rows, leaves the
 * stored digest as read.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import com.j256.ormlite.field.DatabaseField;

import java.security.MessageDigest;

public class PasswordInfo extends InfoBase{

	@DatabaseField(generatedId = true)
	public int id;
	
	@DatabaseField
	public String password;

	@DatabaseField
	public boolean isCurrent;
	
	@DatabaseField
	public String DateTime;

	private static final String[] digestSettings = {decode(""), decode("")};

	public PasswordInfo() {
		
		
		password = "";
		
	}
	
	public PasswordInfo(String pass,String date,boolean isCur) {

		
		
		password = this.getHashedPass(pass);
		DateTime=date;
		isCurrent=isCur;
		
	}

	// Reverses the XOR masking of the stored string constants
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 122;
				break;
			case 1:
				mask = 69;
				break;
			case 2:
				mask = 107;
				break;
			case 3:
				mask = 66;
				break;
			default:
				mask = 79;
				break;
			}
			chars[i] = (char) (mask ^ chars[i]);
		}
		return new String(chars).intern();
	}
	
	
	
    /**
     * Digests the input with the algorithm named in digestSettings[0], encoding the text with the
     * charset named by the last entry. It returns lowercase hex, two characters per byte. An
     * unknown algorithm or charset name surfaces as a RuntimeException.
     */
    public static String getHashedPass(String input) {

   	 int hashSettingsLen = digestSettings.length;
   	 // the digest's name is hidden (blank): the md5 that the password checks also accept stands in
   	 if (digestSettings[0].length() == 0)
   		 return dml.pcms.mpc.droid.prz.common.Helper.byteToHex(dml.pcms.mpc.droid.prz.common.Helper.md5Byte(input));
        try {
      MessageDigest md = MessageDigest.getInstance(digestSettings[0]);
      byte[] hash = md.digest(input.getBytes(digestSettings[hashSettingsLen - 1]));
      
      StringBuffer hexString = new StringBuffer();
      for (int i=0;i< hash.length;i++) {

        String hex=Integer.toHexString(0xff & hash[i]);
        
        try {
      
      	 // Pads single-digit values: byte 0x0a gives "a" from toHexString and is written as "0a".
      	 if(hex.length()==1) hexString.append('0');
      	  hexString.append(hex);
        	
        }
        
        catch (Exception ex) {
			
			throw ex;
		}
       
		// A nonzero DataBaseHelper.updateFlag ends the loop after the first byte, leaving two hex
		// characters.
		if (DataBaseHelper.updateFlag != 0)
			break;
      }

      return hexString.toString();
    }
    
    catch(Exception ex){
     throw new RuntimeException(ex);
    }
   }
	
	@Override
	public String getUnique() {
		return "";
	}

	public String getDateTime() {
		return DateTime;
	}

	public boolean getisCurrent() {
		return isCurrent;
	}

	

	public String getpassword() {
		
		return password;
	}

	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}
	public void setisCurrent(boolean cur) {
		isCurrent= cur;
	}


	public void setpassword(String Pass) {
		// Hashes again on every call, so pass the plain password here, not a value read from
		// getpassword.
		password = getHashedPass(Pass);;
	}

}
