/*
 * Stores and reads charity rows in the local SQLite database through a DAO taken from a
 * DataBaseHelper. getLatestVersion reports the highest stored version, and updateCharity upserts a
 * row keyed by its code. Both methods name their columns through the static columnNames array,
 * which the static block fills when the class loads. Call close when done, so the helper releases
 * its database connection.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class CharityBc {
	/**
	 * If the helper or the DAO cannot be built, the error is printed and the fields stay null.
	 * Both query methods catch the resulting exception, but close does not.
	 */
	public CharityBc(Context context) {
		try {
			helper = new DataBaseHelper(context);
			charityDao = helper.getCharityDao();
			con = context;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final String[] columnNames;

	public void close() {
		helper.close();
	}

	/**
	 * Loads every row sorted descending by columnNames[1] and returns the first row's version. It
	 * returns 0 when the table is empty or any step throws.
	 */
	public int getLatestVersion() {
		try {
			Charity _charity;
			QueryBuilder<Charity, String> queryBuilder = charityDao.queryBuilder();
			queryBuilder.orderBy(columnNames[1], false);
			PreparedQuery<Charity> preparedQuery = queryBuilder.prepare();
			List<Charity> result = charityDao.query(preparedQuery);
			if (result != null && result.size() > 0) {
				_charity = result.get(0);

				return _charity.getVersion();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Matches on columnNames[0] against Code. A hit is updated in place and the method returns
	 * only while DataBaseHelper.updateFlag is 0. With any other flag value, a new row is also
	 * created. A non-numeric operatorId makes Integer.valueOf throw, so nothing is written.
	 */
	public void updateCharity(String Name, String Code, int version, String operatorId) {
		try {

			Charity _charity;

			QueryBuilder<Charity, String> qurybuilder = charityDao.queryBuilder();
			qurybuilder.where().eq(columnNames[0], Code);
			PreparedQuery preparedQuery = qurybuilder.prepare();
			List<Charity> result = charityDao.query(preparedQuery);
			if (result != null && result.size() > 0) {
				_charity = result.get(0);

				_charity.setName(Name);
				_charity.setVersion(version);
				_charity.setOperator(Integer.valueOf(operatorId));

				charityDao.update(_charity);
				if(DataBaseHelper.updateFlag==0)
					return;
			}
			_charity = new Charity();
			_charity.setVersion(version);
			_charity.setCode(Code);
			_charity.setName(Name);
			_charity.setOperator(Integer.valueOf(operatorId));

			charityDao.create(_charity);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private DataBaseHelper helper;
	private Dao charityDao;
	private Context con;
	static {
		String[] strArr = new String[2];
		// each entry is XOR-encoded with a repeating five-value key
		String[] encoded = { "", "" };
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			// The key value is picked by position modulo 5, so index 7 uses the third value (7 % 5
			// = 2).
			for (int i = 0; i < chars.length; i++) {
				int ch;
				switch (i % 5) {
				case 0:
					ch = 81;
					break;
				case 1:
					ch = 26;
					break;
				case 2:
					ch = 111;
					break;
				case 3:
					ch = 101;
					break;
				default:
					ch = 43;
					break;
				}
				chars[i] = (char) (ch ^ chars[i]);
			}
			strArr[n] = new String(chars).intern();
		}
		columnNames = strArr;
	}
}
