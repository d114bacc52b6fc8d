/*
 * Stores a financial-account record (title, type byte and account number) through ORMLite, keeping
 * the account number only in its encrypted, Base64-encoded form. setAccountNumber encrypts with
 * the key from the active bank's getTripleDesKey, and getAccountNumber decodes the Base64 and
 * passes it to Helper.EncryptMessage with its flag false, using that same key. Both need an active
 * bank and a Context. getList loads the records of one account type.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;

import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eFINANCIALACCOUNTType;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;

import java.sql.SQLException;
import java.util.List;

public class TicalAccountInfo 
{
	@DatabaseField 
	public String accountNumber;
	@DatabaseField 
	public String title;
	@DatabaseField 
	public byte financialType;
	@DatabaseField(generatedId = true) 
	public int id;

	private static final String[] STRINGS;
	// string constants, XOR-decoded with a five-value key
	static {
		String[] encoded = new String[]{"", ""};
		int[] key = {69, 21, 10, 28, 36};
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
	 * No-argument constructor, which ORMLite needs to build rows it reads; the type defaults to
	 * ACCOUNT.
	 */
	public TicalAccountInfo()
	{
		accountNumber ="";
		title ="";
		financialType = Enumeration.eFINANCIALACCOUNTType.convertToByte(Enumeration.eFINANCIALACCOUNTType.ACCOUNT);	
	}
	/**
	 * The number goes through setAccountNumber so that it is stored encrypted; if encryption
	 * throws, the field is left as "".
	 */
	public TicalAccountInfo(Context e_con,String atitile,String aamountnumber,Enumeration.eFINANCIALACCOUNTType f)
	{
		title =atitile;
		setAccountNumber(aamountnumber,e_con);
		financialType = Enumeration.eFINANCIALACCOUNTType.convertToByte(f);
	}
	/**
	 * Filters on the column named by STRINGS[1], comparing it with the byte from convertToByte.
	 * Returns null, not an empty list, when the DAO or query throws.
	 */
	public static List getList(Context aCon,Enumeration.eFINANCIALACCOUNTType  afinType)
	{
		List lData = null;
		DataBaseHelper helper = new DataBaseHelper(aCon);
		try 
		{
			Dao <TicalAccountInfo, Integer>  userDao = helper.getTicalAccountInfo();
			QueryBuilder<TicalAccountInfo, Integer> qb = userDao.queryBuilder();
			qb.setWhere(qb.where().eq(STRINGS[1], Enumeration.eFINANCIALACCOUNTType.convertToByte(afinType)));
			lData = userDao.query(qb.prepare());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return lData;
	}	
	/**
	 * Any exception yields "", so a failed decode cannot be told apart from an empty number. An
	 * empty STRINGS[0] means the bytes are decoded with the platform default charset; otherwise
	 * STRINGS[0] names the charset.
	 */
	public String getAccountNumber(Context aCon )	
	{
		String rez = "";
		try 
		{
			byte[] accountInfo = Helper.EncryptMessage(
					false,
					Helper.decodeFromBase64(
							accountNumber),
							BankSingleton.getActiveBank().getTripleDesKey(aCon));
			rez = STRINGS[0].length() == 0 ? new String(accountInfo) : new String(accountInfo,STRINGS[0]);
		} catch (Exception e)
		{
		}
		return rez;
	}
	public String getAccountTitle() 
	{
		return title;
	}
	public Enumeration.eFINANCIALACCOUNTType getAccountType() 
	{
		return Enumeration.eFINANCIALACCOUNTType.convert(financialType);
	}
	public String getTitle()
	{
		return title;
	}
	/**
	 * Records are identified by their title alone.
	 */
	public String getUnique() 
	{
		return getTitle();
	}
	/**
	 * On any exception the stored value becomes "" and the previous encrypted value is discarded.
	 */
	public void setAccountNumber(String anumber,Context aCon )
	{
		try 
		{
			accountNumber =Helper.encodeToBase64 (			
					Helper.EncryptMessage(true,
							anumber,
							BankSingleton.getActiveBank().getTripleDesKey(aCon)));
		} catch (Exception e) 
		{
			accountNumber ="";
		}
	}	
	public void setFINANCIALACCOUNTType(Enumeration.eFINANCIALACCOUNTType f)
	{
		financialType = Enumeration.eFINANCIALACCOUNTType.convertToByte(f);
	}
	public void setTitle(String atitle)
	{
		title =atitle;
	}
}
