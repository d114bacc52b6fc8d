/*
 * Describes one ORMLite row of key material: encryption, MAC, private and AES keys, an activation
 * flag, a device ID and a mobile number. The mobile number passes through encryption:
 * setMobileNumber encrypts it with CipherHelper's 16-byte unique key and stores it as base64, and
 * getMobileNumber reverses both steps. The underscore-prefixed accessors read and write the stored
 * text directly, without either step. create fills a row through the setters and derives the
 * device ID from the plain mobile number.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.widget.Toast;

import com.j256.ormlite.field.DatabaseField;

import dml.pcms.mpc.droid.prz.common.CipherHelper;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.ui.BankingApp;

import java.io.UnsupportedEncodingException;

public class KeyInfo {

	/**
	 * The mobile number goes through setMobileNumber, so it is stored encrypted; prvKey, aesKey
	 * and deviceID keep their "" defaults.
	 */
	public KeyInfo(String _encKey, String _macKey, String _mobile, boolean _actKey){
		this.encKey = _encKey;
		this.macKey = _macKey;
		this.setMobileNumber(_mobile);
		this.actKey = _actKey;
	}
	
	public KeyInfo(String _encKey, String _macKey, String _mobile, String _prvKey, String _aesKey, boolean _actKey){
		this.encKey = _encKey;
		this.macKey = _macKey;
		this.prvKey = _prvKey;
		this.aesKey = _aesKey;
		this.setMobileNumber(_mobile);
		this.actKey = _actKey;
	}
	
  	/**
  	 * Unlike the constructors, create also sets deviceID. That ID comes from the plain _mobile
  	 * argument, not from the encrypted value held in the field.
  	 */
  	public static KeyInfo create(String _encKey, String _macKey, String _mobile, String _prvKey, String _aesKey, boolean _actKey){
  		KeyInfo ki = new KeyInfo();
  		ki.setEncKey(_encKey);
  		ki.setMacKey(_macKey);
  		ki.setMobileNumber(_mobile);
  		ki.setPrvKey(_prvKey);
  		ki.setAesKey(_aesKey);
  		ki.setActKey(_actKey);
        ki.setDeviceID(KeyInfo.generateDeviceId(_mobile));
  		return ki;
  	}

    /**
     * Returns "" for null or blank input, and also "" when encryptWithUniqueKey throws; otherwise
     * it returns that call's ciphertext.
     */
    public static String generateDeviceId(String phoneNumber) {
        try {
            if(phoneNumber == null || phoneNumber.trim().equals("")) {
                return "";
            }

            String encPhone = "";
            try {
                encPhone = CipherHelper.encryptWithUniqueKey(phoneNumber, true);
            } catch (Exception e) {
                e.printStackTrace();
                encPhone = "";
            }


            return encPhone;

        } catch (Exception e) {
            throw e;
        }
    }
	
  	/**
  	 * ORMLite needs a no-argument constructor to build objects from rows it reads.
  	 */
  	public KeyInfo(){
  	}
  	
  	@DatabaseField(generatedId = true)
	public int id;
  	
  	@DatabaseField
	public String encKey = "";
  	
  	@DatabaseField
	public String macKey = "";

    @DatabaseField
    public String deviceID = "";

	/**
	 * Holds base64 ciphertext when written through setMobileNumber, not the plain number.
	 */
	@DatabaseField
	public String MobileNumber = "";
	
	@DatabaseField
	public Boolean actKey = false;
	
	@DatabaseField
	public String prvKey = "";
	
	@DatabaseField
	public String aesKey = "";

	public String getEncKey() {
		return encKey;
	}
	
	public void setEncKey(String encKey) {
		this.encKey = encKey;
	}
	
	
	public String getMacKey() {
		return macKey;
	}
	
	public void setMacKey(String macKey) {
		this.macKey = macKey;
	}
	
	public String getUnique(){
		return this.getEncKey();
	}
	
	public String _getMobileNumber() {
		return MobileNumber;
	}
	
	/**
	 * Base64-decodes the stored value and decrypts it with the same unique key that
	 * setMobileNumber uses. The string is built with the charset named by errorMessages[2] when
	 * that name is non-empty. On any failure it shows a toast and returns the exception text in
	 * place of the number.
	 */
	public String getMobileNumber() {
		byte[] mobileNumber = null;
		try{
			mobileNumber = Helper.EncryptMessage(false, Helper.decodeFromBase64(MobileNumber), Helper.byteToHex(CipherHelper.getUniqueKey(16)));
			return errorMessages[2].length() == 0 ? new String(mobileNumber) : new String(mobileNumber,errorMessages[2]);
		}catch (UnsupportedEncodingException e) {
			Toast.makeText(BankingApp.getAppContext(), errorMessages[3] + e.getMessage(), Toast.LENGTH_LONG).show();
			return e.toString();
		}catch (RuntimeException e1) {
			Toast.makeText(BankingApp.getAppContext(), errorMessages[4] + e1.toString(), Toast.LENGTH_LONG).show();
			return e1.toString();
		}catch (Exception e) {
			Toast.makeText(BankingApp.getAppContext(), errorMessages[5] + e.toString(), Toast.LENGTH_LONG).show();
			return e.toString();
		}
	}
	
	public void _setMobileNumber(String MobileNumber) {
		this.MobileNumber = MobileNumber;
	}
	
	/**
	 * Encrypts with the hex form of the 16-byte unique key, then base64-encodes the result. On any
	 * exception a toast appears and the finally block stores "", so a failed call replaces the
	 * previous value with an empty one.
	 */
	public void setMobileNumber(String MobileNumber) {
		String phone = new String();
		try{
			phone = Helper.encodeToBase64((Helper.EncryptMessage(true, MobileNumber, Helper.byteToHex(CipherHelper.getUniqueKey(16)))));
		} catch (RuntimeException e) {
			Toast.makeText(BankingApp.getAppContext(), errorMessages[1] + e.toString(), Toast.LENGTH_LONG).show();
			phone = "";
		} catch (Exception e) {
			Toast.makeText(BankingApp.getAppContext(), errorMessages[0] + e.toString(), Toast.LENGTH_LONG).show();
			phone = "";
		} finally {
			this.MobileNumber = phone;
		}
		
		
	}

	public Boolean getActKey() {
		return actKey;
	}

	public void setActKey(Boolean actKey) {
		this.actKey = actKey;
	}

	public String getPrvKey() {
		return prvKey;
	}

	public void setPrvKey(String prvKey) {
		this.prvKey = prvKey;
	}

	public String getAesKey() {
		return aesKey;
	}

	public void setAesKey(String aesKey) {
		this.aesKey = aesKey;
	}

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
	private static final String[] errorMessages = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// Reverses the XOR masking of the stored string literals
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 31;
					break;
				default:
					mask = 113;
					break;
			}
			chars[i] = (char) (mask ^ chars[i]);
		}
		return new String(chars).intern();
	}
}
