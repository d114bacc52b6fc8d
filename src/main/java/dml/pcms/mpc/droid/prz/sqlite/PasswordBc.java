/*
 * Opens the database helper and the PasswordInfo DAO for a context. The context and helper are
 * static, so each new instance replaces them for every instance.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

public class PasswordBc {
	
	private static Context con;
	private static DataBaseHelper helper;
	
	private Dao PasswordBc = null;
	public PasswordBc(Context context) {
		
		try {

			helper = new DataBaseHelper(context);
			PasswordBc= helper.getPasswordInfoDao();
			con=context;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	private void SaveUserInfo(PasswordInfo pwd)
	{
		
	}


}
