/*
 * Holds one saved card as an ORMLite row: title, services, card type, expiry, CVV2, a save flag
 * and the card number. Only the card number goes through encryption. setCardNumber encrypts it
 * with the active bank's Triple DES key and stores it as Base64, and getCardNumber reverses both
 * steps with the same key. Expiry and CVV2 are stored and returned as given.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;

import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;

public class CardInfo 
{
	private final static String charset = decodeString("");

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String title;

	@DatabaseField
	public boolean saveFromCards;
	
	@DatabaseField
	public String services="";
	
	@DatabaseField
	public String cardNumber;
	
	@DatabaseField
	public String expireDate;
	
	@DatabaseField
	public String cvv2;
	
	@DatabaseField
	public byte cardType;
	
	/**
	 * No-argument constructor, which ORMLite uses for rows it reads. Text fields start empty, the
	 * card type is 1 and the save flag is true.
	 */
	public CardInfo()
	{
		title = "";
		cardNumber = "";
		expireDate = "";
		cvv2 = "";
		cardType = 1;
		setSaveFromCards(true);
	}
	
	/**
	 * cardNumber is copied as given without encryption; getCardNumber expects the Base64
	 * ciphertext that setCardNumber writes.
	 */
	public CardInfo(String title, String cardNumber, String expireDate, String cvv2)
	{
		this.title = title;
		this.cardNumber = cardNumber;
		this.expireDate = expireDate;
		this.cvv2 = cvv2;
		cardType = 1;
		setSaveFromCards(true);
	}
	
	public CardInfo(String title, String cardNumber, String expireDate, String cvv2, byte cardType)
	{
		this.title = title;
		this.cardNumber = cardNumber;
		this.expireDate = expireDate;
		this.cvv2 = cvv2;
		this.cardType = cardType;
		setSaveFromCards(true);
	}
	
	public String getCardNumber(Context context)
	{
		String result = "";
		
		try 
		{
			byte[] encryptedData = Helper.EncryptMessage(false, Helper.decodeFromBase64(cardNumber), BankSingleton.getActiveBank().getTripleDesKey(context));
			// The array holds the decrypted bytes. An empty charset name selects the platform
			// default. Any exception leaves result empty, so a failure looks the same as an empty
			// number.
			result = charset.length() == 0 ? new String(encryptedData) : new String(encryptedData, charset);
		} 
		catch (Exception e) 
		{
		}
		
		return result;
	}
	
	/**
	 * Returns the Base64 ciphertext as stored, with no key or Context needed.
	 */
	public String getCardNumberRaw()
	{
		return cardNumber;
	}
	
	public byte getCardType()
	{
		return cardType;
	}
	
	public String getCvv2()
	{
		return cvv2;
	}
	
	public String getExpireDate()
	{
		return expireDate;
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
	 * The title serves as the record's identity, so cards with the same title share a key.
	 */
	public String getUnique()
	{
		return getTitle();
	}
	
	public boolean isSaveFromCards() 
	{
		return saveFromCards;
	}
		
	public void setCardNumber(String cardNumber, Context context)
	{
		try 
		{
			byte[] encryptedData = Helper.EncryptMessage(true, cardNumber, BankSingleton.getActiveBank().getTripleDesKey(context));
			this.cardNumber = Helper.encodeToBase64(encryptedData);
		} 
		catch (Exception e) 
		{
			// A failed encryption clears the field instead of keeping the old ciphertext or the
			// plain input.
			this.cardNumber = "";
		}
	}

	public void setCardType(byte cardType)
	{
		this.cardType = cardType;
	}
	
	public void setCvv2(String cvv2)
	{
		this.cvv2 = cvv2;
	}
	
	public void setExpireDate(String expireDate)
	{
		this.expireDate = expireDate;
	}
	
	public void setSaveFromCards(boolean saveFromCards) 
	{
		this.saveFromCards = saveFromCards;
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
			// The index modulo 5 picks the key value. For i = 6, j = 1 selects the second value.
			// These five values belong to this class only.
			int d = (j == 0) ? 28: (j == 1) ? 121: (j == 2) ? 98: (j == 3) ? 36: 25;
			array[i] = (char)(array[i] ^ d);
		}
		
		return new String(array).intern();
	}
}
