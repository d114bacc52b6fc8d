/*
 * Manages the key material kept in the local ORMLite key table through a KeyInfo DAO. The Context
 * constructor opens a DataBaseHelper, gets the DAO and, when the table is empty, seeds it with the
 * active bank's default keys. Getters read the first row that queryForAll returns. SaveBase64Key,
 * saveActKey and saveMobileNumber delete every row before creating one new KeyInfo, so the table
 * normally holds a single row. The helper and the context are static and so shared by all
 * instances, which means close shuts the helper for every instance.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.content.Context;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class KeyBc {

	/**
	 * If the helper or the DAO cannot be obtained, the exception is only printed and keyinfo stays
	 * null.
	 */
	public KeyBc(Context con){
		try{
			KeyBc.helper = new DataBaseHelper(con);
			this.keyinfo = KeyBc.helper.getKeyInfoDao();
			// The context must be set before initial runs, because initial's error toast uses it.
			context= con;
			initial();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

    /**
     * Builds a helper from the static context left by an earlier Context constructor and closes it
     * at once; keyinfo is not set by this constructor.
     */
    public KeyBc(){
		helper = new DataBaseHelper(context);
		helper.close();
  	}
	
	@SuppressWarnings("rawtypes")
	private Dao keyinfo;
	private static Context context;
	private static DataBaseHelper helper;
	public static Context getCon(){
		return context;
	}
	
	/**
	 * On SQLException the empty default is returned. An empty table makes get(0) throw
	 * IndexOutOfBoundsException, which this handler does not catch.
	 */
	public String GetAESKey(){
		String key="";
		try{
			
			KeyInfo ki;
			ki = (KeyInfo) keyinfo.queryForAll().get(0);
			key =ki.getAesKey();
		}catch(SQLException e){
			e.printStackTrace();
		}
		return key;
	}
	
	@SuppressWarnings("unchecked")
	public boolean GetActKey(){
		Boolean key=false;
		try {
			if(keyinfo.queryForAll().size()>0)
			{
				KeyInfo ki;
				ki = (KeyInfo) keyinfo.queryForAll().get(0);
				key =ki.getActKey();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return key;
		
	}

    /**
     * Behaves like GetAESKey on an empty table or a SQLException.
     */
    public String GetDeviceID(){
        Object key="";
        try {
            KeyInfo ki = (KeyInfo)keyinfo.queryForAll().get(0);
            key =ki.getDeviceID();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (String)key;
    }
	
	public String GetEncKey(){
		String key="";
		try {
			
			KeyInfo ki;
			ki = (KeyInfo) keyinfo.queryForAll().get(0);
			key =ki.getEncKey();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return key;
		
	}
	
	
	public String GetMacKey(){
		String key="";
		try {
			
			KeyInfo ki;
			ki = (KeyInfo) keyinfo.queryForAll().get(0);
			key =ki.getMacKey();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return key;
		
	}
	
	public String GetPubKey(){
		String key="";
		try {
			
			KeyInfo ki;
			ki = (KeyInfo) keyinfo.queryForAll().get(0);
			key =ki.getPrvKey();
			;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return key;
		
	}
	
	/**
	 * Seeds only an empty table. SaveKey receives the bank's default triple-DES key as both the
	 * encryption key and the MAC key, with no mobile number and actKey false. A SQLException shows
	 * errorMessages[2] as a toast through the static context.
	 */
	public void initial(){
  		try{			
  			if (this.keyinfo.queryForAll().size() == 0)
  	  			this.SaveKey(BankSingleton.getActiveBank().getDefaultTripleDesKey(), 
                            BankSingleton.getActiveBank().getDefaultTripleDesKey(),
                            BankSingleton.getActiveBank().getDefaultPublicKey(),
                            BankSingleton.getActiveBank().getDefaultAESKey());
  		} catch(SQLException e) {
			Toast.makeText(context,errorMessages[2],Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Parses a '&'-separated key string. A third field that is not blank becomes the mobile
	 * number, and KeyInfo.create encrypts it. For example, with AES the string "x&e#m&n" takes the
	 * encryption key from "e", the MAC key from "m" and the mobile number "n". With a method that
	 * is neither RSA nor AES, "e&m" takes the encryption key from "e" and the MAC key from "m".
	 * Keys are base64-decoded and stored in the form Helper.byteToHex produces.
	 */
	public void SaveBase64Key(String keys){
		try {
                String encKey = "";
                String macKey = "";
                String mobileNumber = "";
                String prvKey = "";
                String aesKey = "";

                String[] splitter = Strings.split(keys, '&');
                mobileNumber = (splitter.length > 2 && !splitter[2].trim().equals(""))?
                                    splitter[2] : "";

                if (MpcInfo.getEncryptionMethod() == Enumeration.eEncrypotionMethod.RSA) {
                    splitter = keys.split("");
                    prvKey = splitter[0];
                } else if (MpcInfo.getEncryptionMethod() == Enumeration.eEncrypotionMethod.AES) {

                    // The second '&' field holds the encryption and MAC keys separated by '#';
                    // input without that field throws ArrayIndexOutOfBoundsException, which is not
                    // caught.
                    splitter = Strings.split(splitter[1], '#');


                    String en = splitter[0];
                    String ma = splitter[1];

                    byte[] enc = Helper.decodeFromBase64(en);
                    byte[] mac = Helper.decodeFromBase64(ma);

                    String encodeEnc = Helper.byteToHex(enc);
                    String encodeMac = Helper.byteToHex(mac);

                    encKey = encodeEnc;
                    macKey = encodeMac;

                    splitter = keys.split("");
                    aesKey = splitter[0];
                } else {

                    splitter = Strings.split(keys, '&');
                    String en = splitter[0];
                    String ma = splitter[1];

                    byte[] enc = Helper.decodeFromBase64(en);
                    byte[] mac = Helper.decodeFromBase64(ma);

                    String encodeEnc = Helper.byteToHex(enc);
                    String encodeMac = Helper.byteToHex(mac);

                    encKey = encodeEnc;
                    macKey = encodeMac;
                }
                // Removing every existing row before create leaves one row, stored with actKey
                // true.
                List<?> kl = keyinfo.queryForAll();
                if (kl.size() > 0) {
                    keyinfo.delete((Collection<?>) kl);
                }
                KeyInfo ki = KeyInfo.create(encKey, macKey, mobileNumber, prvKey, aesKey, true);
                keyinfo.create(ki);
  	  	} catch (SQLException e) {
  	  		e.printStackTrace();
  	  	}
	}
	
	/**
	 * Adds a row without deleting existing ones, with an empty mobile number and actKey false;
	 * initial calls it only when the table is empty.
	 */
	public void SaveKey(String EncKey, String MacKey, String prvKey, String aesKey){
  	  	try {
  	  		KeyInfo ki = KeyInfo.create(EncKey, MacKey, "", prvKey, aesKey, false);
  	  		keyinfo.create(ki);
  	  	} catch (SQLException e) {
  	  		e.printStackTrace();
  	  	}
	}

	private static final String[] errorMessages = { decode(""), decode(""), decode("") };

	// Reverses the XOR masking of the stored string literals
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 64;
					break;
				default:
					mask = 94;
					break;
			}
			chars[i] = (char) (mask ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns "" when the table is empty. A SQLException shows errorMessages[1] plus its message,
	 * and any other exception shows errorMessages[0].
	 */
	public String getMobileNumber() {
		String mobileNumber = "";
		try {
			List<?> kl = keyinfo.queryForAll();
			if(kl.size() > 0)
				mobileNumber=((KeyInfo) kl.get(0)).getMobileNumber();
		}catch (SQLException e1) {
			Toast.makeText(context, errorMessages[1]+e1.getMessage().toString(), Toast.LENGTH_LONG).show();
		} catch (Exception e1) {
			Toast.makeText(context, errorMessages[0]+e1.getMessage().toString(), Toast.LENGTH_LONG).show();
		}
		return mobileNumber;
	}

	/**
	 * Reads the first row, changes its flag, then deletes all rows and recreates the changed copy.
	 * It returns true even after a SQLException, and an empty table throws
	 * IndexOutOfBoundsException.
	 */
	public boolean saveActKey(boolean b) {
		try {
			KeyInfo ki = (KeyInfo) keyinfo.queryForAll().get(0);
			ki.setActKey(b);
			List<?> kl = keyinfo.queryForAll();
			if(kl.size() > 0)
				keyinfo.delete((Collection<?>) kl);
			keyinfo.create(ki);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Uses the same replace-all pattern as saveActKey; setMobileNumber encrypts mn before the row
	 * is recreated.
	 */
	public boolean saveMobileNumber(String mn) {
		try {
			KeyInfo ki = null;
			ki = (KeyInfo) keyinfo.queryForAll().get(0);
			ki.setMobileNumber(mn);
			List<?> kl = keyinfo.queryForAll();
			if(kl.size() > 0)
				keyinfo.delete((Collection<?>) kl);
			keyinfo.create(ki);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public void close(){
		KeyBc.helper.close();
	}
	
	/**
	 * Returns the stored actKey flag, or false when no row exists.
	 */
	public boolean IsDefaultActivationKey(){
  		return GetActKey();
  	}
	
}
