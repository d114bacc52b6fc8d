/*
 * Holds one user's settings as an ORMLite row extending InfoBase. Several getters derive their
 * values rather than returning a field. getVersion returns the first semicolon-separated entry of
 * configs. getURL substitutes the active bank's getGRPSURL() when URL is empty and keeps that
 * value in the field. setPass stores the result of Helper.getHashedPass, while the six-argument
 * constructor stores the password as given.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import com.j256.ormlite.field.DatabaseField;

import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import org.bouncycastle.util.Strings;

public class UserInfo extends InfoBase {
	@DatabaseField
	public String SendType;
	@DatabaseField
	public String language;
	@DatabaseField
	public String pass;
	@DatabaseField
	public String URL;
	@DatabaseField
	public String configs;
	@DatabaseField
	public int fontSize;
	@DatabaseField
	public String date;
	@DatabaseField
	public String time;
	@DatabaseField
	private int count;
	@DatabaseField(generatedId = true)
	public int id;
	/**
	 * Persisted under the column name "a", not the field name.
	 */
	@DatabaseField(columnName = "a")
	private boolean doAuthenticateAtLogin;

	private static final String[] STRINGS;
	// string constants, XOR-decoded with a five-value key
	static {
		String[] encoded = new String[]{"", ""};
		int[] key = {84, 68, 1, 5, 61};
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				chars[j] ^= key[j % 5];
			}
			encoded[i] = new String(chars).intern();
		}
		STRINGS = encoded;
	}
	
	/**
	 * No-argument constructor for ORMLite. pass and SendType stay null here and
	 * doAuthenticateAtLogin stays false.
	 */
	public UserInfo() 
	{
		language = STRINGS[0];		
		configs="";
		URL=""; 
		count = 0;
		time="";
		date="";
	}
	public UserInfo(String alanguage, String password, String aconfigs,
			int afontsize, Enumeration.eSendType asendType,String aURL) 
	{
		language = STRINGS[1];		
		configs="";
		URL=""; 
		count = 0;
		time="";
		date="";
		
		language = alanguage;
		pass = password;
		fontSize = afontsize;
		configs = aconfigs;
		SendType = asendType.getValue();
		URL = aURL;
	}
	public String getConfigs() 
	{
		return configs;
	}
	/**
	 * Splits configs on ';' and returns the entry at index, or "" when there are too few entries.
	 * For example, "3.1;x" gives "3.1" for index 0 and "" for index 4.
	 */
	public String getConfigs(int index) 
	{
		String[] configs1 = Strings.split(getConfigs(), ';');
		if (configs1.length > index) 
		{
			return configs1[index];
		} 
		else 
		{
			return "";
		}
	}
	public int getCountLogin()
	{
		return count;
	}
	public String getDate()
	{
		return date;
	}
	public boolean getDoAuthenticateAtLogin()
	{
		return doAuthenticateAtLogin;
	}
	public int getFontSize() 
	{
		return fontSize;
	}
	public String getLanguage() 
	{
		return language;
	}
	public String getPass() 
	{
		return pass;
	}
	public String getSendType() 
	{
		return SendType;
	}
	public String getTime()
	{
		return time;
	}
	/**
	 * The fallback is written into URL itself, so a later save through UserBc persists the bank's
	 * URL.
	 */
	public String getURL() 
	{
		if (URL.equals(""))
		{
			URL = BankSingleton.getActiveBank().getGRPSURL();
		}
		return URL;
	}
	/**
	 * Every UserInfo reports the same empty key.
	 */
	@Override
	public String getUnique()
	{
		return "";
	}
	public String getVersion() 
	{
		return getConfigs(0);
	}
	public void setConfigs(String aConfigs) 
	{
		configs = aConfigs;
	}
	public void setCountLogin(int acount)
	{
		count = acount;
	}
	public void setDate(String adate)
	{
		date =adate;
	}
	public void setDoAuthenticateAtLogin(boolean adoAuthenticateAtLogin) 
	{
		doAuthenticateAtLogin = adoAuthenticateAtLogin;
	}
	public void setFontSize(int aFontSize) 
	{
		fontSize = aFontSize;
	}
	public void setLanguage(String aLanguage) 
	{
		language = aLanguage;
	}
	/**
	 * Stores the hash, not the plain text, so getPass returns the hashed value.
	 */
	public void setPass(String pass) 
	{
		this.pass = Helper.getHashedPass(pass);
	}	
	public void setSendType(String aSendType) 
	{
		SendType = aSendType;
	}
	public void setTime(String atime)
	{
		time = atime;
	}
	public void setURL(String aURL) 
	{
		URL = aURL;
	}
}
