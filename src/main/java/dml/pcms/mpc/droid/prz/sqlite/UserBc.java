/*
 * Keeps the user-settings table to a single row, reached through DataBaseHelper.getUserInfoDao.
 * The constructor opens the DAO and seeds a default row when the table is empty. Getters read the
 * first row, seeding it again if the table is empty. Setters fetch that row, change one field and
 * write it back by deleting every row and creating the changed one. The helper and Context are
 * static, so each new instance replaces them for all instances.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

import java.sql.SQLException;
import java.util.List;

public class UserBc {

	private Dao userinfo;
	private static DataBaseHelper helper;
	private static Context con;
	private static final String[] STRINGS;
	// string constants, XOR-decoded with a five-value key
	static {
		String[] encoded = new String[]{"", "", "", ""};
		int[] key = {69, 81, 85, 26, 76};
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
	public UserBc(Context aCon) 
	{
		try
		{
			helper = new DataBaseHelper(aCon);
			userinfo = helper.getUserInfoDao();
			con = aCon;
			initial();
		} 		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * The defaults are font size 2, SMS send type and MpcInfo.getVersion() as the config string,
	 * so getVersion later returns that version. On SQLException the object is still returned,
	 * though it was not stored.
	 */
	private UserInfo SaveDefaultUserInfo()
	{
		UserInfo userInfo = null;
		try 
		{
			userInfo = new UserInfo(STRINGS[3],STRINGS[1],MpcInfo.getVersion(),2/* Default Font Size */,Enumeration.eSendType.SMS,STRINGS[2]);
			userinfo.create(userInfo);
		}
		catch (SQLException e) 
		{

			e.printStackTrace();
		}
		return userInfo;
	}
	/**
	 * Deleting every existing row before create keeps the table at one row.
	 */
	private void SaveUserInfo(UserInfo aUserInfo)
	{
		try 
		{
			List userInfo = userinfo.queryForAll();
			if (userInfo.size() > 0)
				userinfo.delete(userInfo);
			userinfo.create(aUserInfo);
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}
	public Enumeration.eSendType getSMSSendType() 
	{
		return  Enumeration.eSendType.EnumValueOf(getUserInfo().getSendType());
	}
	public String getURL()
	{
		return getUserInfo().getURL();
	}
	/**
	 * Returns null when the query throws. When the table is empty, a default row is created and
	 * returned directly if DataBaseHelper.updateFlag is 0.
	 */
	public UserInfo getUserInfo() 
	{
		List userInfo;
		UserInfo uInfo;
		try {
			userInfo = userinfo.queryForAll();
		} 
		catch (Exception e) 
		{
			Log.e(STRINGS[0], e.getMessage().toString());
			uInfo=null;
			return uInfo;
		}
		if (userInfo.size() == 0) 
		{
			uInfo = SaveDefaultUserInfo();
			if (DataBaseHelper.updateFlag == 0)
			{	
				return uInfo;
			}	
		} 
		uInfo = (UserInfo) userInfo.get(0);
		return uInfo;		
	}
	public String getVersion()
	{
		return getUserInfo().getVersion();
	}
	public void initial() 
	{
		try 
		{
			if (userinfo.queryForAll().size() == 0)
			{	
				SaveDefaultUserInfo();
			}	
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * The enum is stored as its getValue() string, and getSMSSendType maps it back with
	 * EnumValueOf.
	 */
	public void setSMSSendType(Enumeration.eSendType aSMSSendType) 
	{
		UserInfo userinfo = getUserInfo();
		userinfo.setSendType(aSMSSendType.getValue());
		SaveUserInfo(userinfo);
	}
	public void setURL(String aURL) 
	{
		UserInfo userinfo = getUserInfo();
		userinfo.setURL(aURL);
		SaveUserInfo(userinfo);
	}
}
