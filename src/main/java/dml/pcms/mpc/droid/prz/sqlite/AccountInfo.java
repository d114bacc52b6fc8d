/*
 * Holds one saved account as an ORMLite row: title, services, account type, a save flag and the
 * account number. setAccountNumber encrypts the number with the active bank's Triple DES key and
 * stores it as Base64. getAccountNumber reverses both steps with the same key, so a number must be
 * written through setAccountNumber before it can be read back in plain form. Text decoding uses a
 * charset name that is decoded once when the class loads.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;

import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;

public class AccountInfo 
{
	private final static String charset = decodeString("");
	
	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String title;

	@DatabaseField
	public boolean saveFromAccounts;
	
	@DatabaseField
	public String services="";
	
	@DatabaseField
	public String accountNumber;

	@DatabaseField
	public byte accountType;

	/**
	 * No-argument constructor, which ORMLite uses to build objects for rows it reads. The account
	 * type defaults to 1 and the save flag to true.
	 */
	public AccountInfo()
	{
		title = "";
		accountNumber = "";
		accountType = 1;
		setSaveFromAccounts(true);
	}

	/**
	 * accountNumber is copied as given, not encrypted; getAccountNumber expects the Base64
	 * ciphertext that setAccountNumber writes.
	 */
	public AccountInfo(String title, String accountNumber, String services, String cvv2)
	{
		this.title = title;
		this.accountNumber = accountNumber;
		accountType = 1;
		this.services = services;
		setSaveFromAccounts(true);
	}
	
	public AccountInfo(String title, String accountNumber, String services, String cvv2, byte accountType)
	{
		this.title = title;
		this.accountNumber = accountNumber;
		this.accountType = accountType;
		this.services = services;
		setSaveFromAccounts(true);
	}
	
	public String getAccountNumber(Context context)
	{
		String result = "";
		
		try 
		{
			// decrypt stored data
			byte[] encryptedData = Helper.EncryptMessage(false, Helper.decodeFromBase64(accountNumber), BankSingleton.getActiveBank().getTripleDesKey(context));
			// The array holds the decrypted bytes. An empty charset name selects the platform
			// default charset; otherwise the named one is used. Any exception in Base64 decoding,
			// decryption or charset lookup leaves result empty, so callers cannot tell a failure
			// from an empty number.
			result = charset.length() == 0 ? new String(encryptedData) : new String(encryptedData, charset);
		} 
		catch (Exception e) 
		{
		}
		
		return result;
	}
	
	/**
	 * Returns the stored Base64 ciphertext without decrypting it, so no Context or key is needed.
	 */
	public String getAccountNumberRaw()
	{
		return accountNumber;
	}
	
	public byte getAccountType()
	{
		return accountType;
	}
	
	public String getServices()
	{
		return services;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	/**
	 * The title serves as the record's identity, so two accounts with the same title share a key.
	 */
	public String getUnique()
	{
		return getTitle();
	}
	
	public boolean isSaveFromAccounts() 
	{
		return saveFromAccounts;
	}
		
	public void setAccountNumber(String accountNumber, Context context)
	{
		try 
		{
			// encrypt data
			byte[] encryptedData = Helper.EncryptMessage(true, accountNumber, BankSingleton.getActiveBank().getTripleDesKey(context));
			this.accountNumber = Helper.encodeToBase64(encryptedData);
		} 
		catch (Exception e) 
		{
			// On failure the field is cleared rather than keeping the old ciphertext or the plain
			// input.
			this.accountNumber = "";
		}
	}

	public void setAccountType(byte accountType)
	{
		this.accountType = accountType;
	}
	
	public void setSaveFromAccounts(boolean saveFromAccounts) 
	{
		this.saveFromAccounts = saveFromAccounts;
	}
	
	public void setServices(String services)
	{
		this.services = services;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	// strings are stored XOR-masked with a five-value repeating key
	private static String decodeString(String s)
	{
		char[] array = s.toCharArray();
		
		for (int i = 0; i < array.length; i++)
		{
			int j = i % 5;
			// Same scheme as the other classes, but with its own five key values, so only this
			// method can unmask this class's strings.
			int d = (j == 0) ? 54: (j == 1) ? 107: (j == 2) ? 42: (j == 3) ? 72: 29;
			array[i] = (char)(array[i] ^ d);
		}
		
		return new String(array).intern();
	}
}
