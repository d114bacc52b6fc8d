/*
 * Manages the stored card BIN row through an ORMLite DAO and checks whether a card belongs to the
 * configured bank. The constructor opens the database helper, takes the DAO and adds a default row
 * when the table is empty, so later reads normally find a row. helper and con are static, so each
 * new instance replaces them for all other instances. Bank prefixes are decoded once when the
 * class loads into a four-entry table indexed by bank.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CardBinBc 
{
	/**
	 * Index order is fixed as 0 POSTBANK, 1 MASKAN, 2 EN, 3 AGRI, and isLocalBankCard relies on
	 * it.
	 */
	private final static String[] bankPrefixes = decodeStrings();

	private static DataBaseHelper helper;
	private Dao cardBinInfo;
	
	private static Context con;

	public CardBinBc(Context context)
	{
		// Any failure is printed and swallowed, so constructing the object does not throw.
		try
		{
			helper = new DataBaseHelper(context);
			cardBinInfo = helper.getCardBinNumberInfoDao();
			con = context;
			initial();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts a row holding CardBinNumberInfo's default BIN and returns it, or returns null if the
	 * insert fails.
	 */
	private CardBinNumberInfo SaveDefaultInfo()
	{
		CardBinNumberInfo cardBinNumberInfo=null;

		try
		{
			cardBinNumberInfo = new CardBinNumberInfo();
			cardBinInfo.create(cardBinNumberInfo);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			cardBinNumberInfo = null;
		}

		return cardBinNumberInfo;
	}

	private void SaveUserInfo(CardBinNumberInfo cardBinNumberInfo)
	{
		// Deletes every existing row before inserting, so the table keeps a single BIN row.
		try
		{
			List<CardBinNumberInfo> profileList = cardBinInfo.queryForAll();
			if (profileList.size() > 0)
				cardBinInfo.delete(profileList);

			cardBinInfo.create(cardBinNumberInfo);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the query throws. On an empty table a default row is inserted, and when
	 * DataBaseHelper.updateFlag is 0 that new row is returned, or null if the insert failed. When
	 * rows exist, the first one is returned.
	 */
	public CardBinNumberInfo getUserInfo()
	{
		List<CardBinNumberInfo> cardBinNumberInfo=null;
		try
		{
			cardBinNumberInfo = cardBinInfo.queryForAll();
		}
		catch(Exception e)
		{
			return null;
		}
		if (cardBinNumberInfo.size() == 0)
		{
			CardBinNumberInfo defaultInfo = SaveDefaultInfo();

			if (DataBaseHelper.updateFlag==0)
			{
				return defaultInfo;
			}
		}

		return cardBinNumberInfo.get(0);
	}

	public void initial()
	{
		try
		{
			List<CardBinNumberInfo> cardBinNumberInfo = cardBinInfo.queryForAll();
			if (cardBinNumberInfo.size() == 0)
				SaveDefaultInfo();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares the card's first six characters with the prefix for MpcInfo.getBankName(); any bank
	 * outside the four listed counts as local. For example, with MASKAN a five-character card
	 * fails the length check and the method returns false. cardNumber must be non-null.
	 */
	public boolean isLocalBankCard(String cardNumber)
	{
		boolean isOk = true;

		if (MpcInfo.getBankName() == Enumeration.eBankName.EN)
		{
			if (cardNumber.length() < 6 || !cardNumber.substring(0, 6).equals(bankPrefixes[2]))
				isOk = false;
		}
		else if	(MpcInfo.getBankName() == Enumeration.eBankName.MASKAN)
		{
			if (cardNumber.length() < 6 || !cardNumber.substring(0, 6).equals(bankPrefixes[1]))
				isOk = false;
		}
		else if(MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK)
		{
			if (cardNumber.length() < 6 || !cardNumber.substring(0, 6).equals(bankPrefixes[0]))
				isOk = false;
		}
		else if(MpcInfo.getBankName() == Enumeration.eBankName.AGRI)
		{
			if (cardNumber.length() < 6 || !cardNumber.substring(0, 6).equals(bankPrefixes[3]))
				isOk = false;
		}

		return isOk;
	}

	private static String[] decodeStrings()
	{
		ArrayList<String> l = new ArrayList<String>();
		l.add(0, decodeString(""));
		l.add(1, decodeString(""));
		l.add(2, decodeString(""));
		l.add(3, decodeString(""));
		return l.toArray(new String[l.size()]);
	}

	// strings are stored XOR-masked with a five-value repeating key
	private static String decodeString(String s)
	{
		char[] array = s.toCharArray();

		for (int i = 0; i < array.length; i++)
		{
			int j = i % 5;
			// These key values differ from those in the other classes, so each class's table
			// decodes only with its own method.
			int d = (j == 0) ? 24: (j == 1) ? 10: (j == 2) ? 92: (j == 3) ? 94: 125;
			array[i] = (char)(array[i] ^ d);
		}

		return new String(array).intern();
	}
}
