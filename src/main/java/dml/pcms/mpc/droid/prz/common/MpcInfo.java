/*
 * Gathers the app's configuration behind static getters, resolving each value from one of three
 * places: compile-time values in Constants, settings of the bank currently active in
 * BankSingleton, or the per-user record read through a fresh UserBc. The version numbers are
 * parsed out of a string held in the class's own character table, and resolveWebServiceAddress
 * joins the protocol, the user's host segment and the bank's service path into one address.
 */
package dml.pcms.mpc.droid.prz.common;

import android.content.Context;

import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;
import dml.pcms.mpc.droid.prz.ui.BankingApp;

public abstract class MpcInfo {
	/**
	 * Built once when the class loads and only read afterwards, by index, through the getters
	 * below.
	 */
	private static final String strings[];	
	// decodes the obfuscated string table
	static {
		String[] temp = new String[4];
		String[] keys = { "", "", "", "" };
		for (int position = 0; position < temp.length; position++) {
			char[] arr = keys[position].toCharArray();
			int n = arr.length;
			int k = 0;
			if (n > 0)
			do {
				char c = arr[k];
				// The XOR mask depends on the character's index mod 5, so the same five masks
				// repeat along each entry.
				switch (k % 5){
				case 0: 
					c ^= 52;
					break;
				case 1: 
					c ^= 82;
					break;
				case 2: 
					c ^= 122;
					break;
				case 3: 
					c ^= 116;
					break;
				default: 
					c ^= 127;					
				}
				arr[k] = c;
				k++;
			} while (k < n);
			// Interning makes equal entries share one String instance.
			temp[position] = new String(arr).intern();
		}
		strings = temp;
	}
	
	public static Enumeration.eBankName getBankName() {
		return Constants._BANK_NAME;
	}

	public static String getBuildVersion() { return strings[0]; }

	public static Enumeration.eCommandVersionMajor getCommandVersionMajor(){
        // The major number from getVersionMajor is mapped onto the enum here.
        return Enumeration.eCommandVersionMajor.EnumValueOf(MpcInfo.getVersionMajor());
    }

    public static Enumeration.eCommandVersionMajor getCommandVersionMinor(){
        return Enumeration.eCommandVersionMajor.EnumValueOf(MpcInfo.getVersionMinor());
    }
	
	public static String getCurrentWebServiceURL() {
		return new UserBc(BankingApp.getAppContext()).getURL();
	}
	
	public static String getDefaultConfig() { return strings[3]; }

	public static int getDefaultPort() {
		// Unboxed to a primitive int for callers.
		return Integer.valueOf(BankSingleton.getActiveBank().getDefaultPort());
	}
	
	public static Enumeration.eEncrypotionMethod getEncryptionMethod() {
		return BankSingleton.getActiveBank().getEncryptionMethod();
	}
	
	public static  String getLanguage(Context context) {
		UserBc userBc = new UserBc(context);
		return userBc.getUserInfo().getLanguage();
	}
	
	public static Enumeration.eSendType getMessageTypeSend(){		
		return new UserBc(BankingApp.getAppContext()).getSMSSendType();		
	}
	
	public static String getSMSProviderCurrentNumber() {
		// Only the PRODUCT version type selects the production number; every other type falls
		// through to the test number.
		return getVersionType() == Enumeration.eVersionType.PRODUCT
				? getSMSProviderProductionNumber() : getSMSProviderTestNumber();
	}
		
	public static String getSMSProviderProductionNumber() {
		return BankSingleton.getActiveBank().getSMSProviderProductNumber();
	}
	
	public static String getSMSProviderTestNumber() {
		return BankSingleton.getActiveBank().getSMSProviderTestNumber();
	}

	public static String getVersion(){
		// Both getVersionMajor and getVersionMinor take their numbers from this first piece of the
		// default config.
		return  getDefaultConfig().split("")[0];
	}

    public static int getVersionMajor(){
        String major = getVersion().split(strings[1])[0];
        // An empty major part counts as 0 rather than reaching parseInt, which would throw on an
        // empty string; any other non-numeric text still throws NumberFormatException.
        return major.length() == 0 ? 0 : Integer.parseInt(major);
    }

    public static int getVersionMinor(){
        // Reads the second piece, so a version string without the separator throws
        // ArrayIndexOutOfBoundsException, and a non-numeric piece throws NumberFormatException.
        return Integer.parseInt(getVersion().split(strings[2])[1]);
    }

	public static Enumeration.eVersionType getVersionType(){
		return Constants.Version_Type;
	}

    public static Enumeration.eWebServiceProtocol getWebServiceProtocol(){
        return BankSingleton.getActiveBank().getWebServiceProtocol();
    }
	
	public static String resolveWebServiceAddress(){
		String firstSegment = getWebServiceProtocol().getValue();
		String secondSegment = new UserBc(BankingApp.getAppContext()).getURL();
		
		// A null or whitespace-only user URL takes the fallback path before it is joined.
		if (secondSegment == null || secondSegment.trim().equals("")){
			secondSegment = getCurrentWebServiceURL();
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(firstSegment);
		sb.append(secondSegment);
		sb.append(BankSingleton.getActiveBank().getWebServiceURL());
        sb.trimToSize();

        return sb.toString();
	}
}
