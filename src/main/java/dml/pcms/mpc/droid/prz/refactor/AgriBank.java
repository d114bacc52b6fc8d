/*
 * Supplies one bank's settings: server addresses, port, keys, SMS numbers, encryption choice and
 * the main service menu. A static initializer fills an eleven-slot string table once, at class
 * load. Most getters then return a fixed slot of that table. getGRPSURL picks between two slots by
 * the build's version type, and getTripleDesKey reads the newest key row from the local database.
 * createAdapterBank appends menu entries to the caller's adapter, and BankSingleton.altLayoutFlag
 * decides whether card mode also gets the account entries.
 */
package dml.pcms.mpc.droid.prz.refactor;

import android.content.Context;
import android.graphics.Color;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eEncrypotionMethod;
import dml.pcms.mpc.droid.prz.common.Enumeration.eVersionType;
import dml.pcms.mpc.droid.prz.common.Enumeration.eWebServiceProtocol;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyInfo;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters;
import dml.pcms.mpc.droid.prz.ui.ListAdapter;

import java.util.List;

public class AgriBank extends Bank implements IBank {

	// DBHelper Object
	DataBaseHelper agriDbHelper;
	/**
	 * Slots 0 to 10 are filled in order by the static block below and read by index in the
	 * getters.
	 */
	private final static String agriConfigStrings[];

	static {
		final String res[] = new String[11];
		int index = 0;
		String s = "";
		// State starts at -1, so the first pass takes the default branch and fills slot 0. States
		// 0 to 8 fill slots 1 to 9, and state 9 fills slot 10 and leaves the loop. That makes
		// exactly eleven stores, which matches the array size.
		int state = -1;
		decode: do {
			// Every pass resets s before the next state, so each slot is decoded from its own
			// source string.
			final char[] str = s.toCharArray();
			final int l = str.length;
			int i = 0;
			// XOR every character with a five-value rolling mask
			if (l > 0)
			do {
				int mask;
				// The mask depends only on the character's position within its string. For
				// example, position 7 gives 7 % 5 = 2, so mask 127 is used.
				switch (i % 5) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 48;
					break;
				default:
					mask = 118;
					break;
				}
				str[i] = (char) (mask ^ str[i]);
				i++;
			} while (i < l);
			// intern returns the string pool's canonical instance, so equal decoded values share
			// one object.
			final String intern = new String(str).intern();
			switch (state) {
			case 0:
				res[index++] = intern;
				s = "";
				state = 1;
				break;
			case 1:
				res[index++] = intern;
				s = "";
				state = 2;
				break;
			case 2:
				res[index++] = intern;
				s = "";
				state = 3;
				break;
			case 3:
				res[index++] = intern;
				s = "";
				state = 4;
				break;
			case 4:
				res[index++] = intern;
				s = "";
				state = 5;
				break;
			case 5:
				res[index++] = intern;
				s = "";
				state = 6;
				break;
			case 6:
				res[index++] = intern;
				s = "";
				state = 7;
				break;
			case 7:
				res[index++] = intern;
				s = "";
				state = 8;
				break;
			case 8:
				res[index++] = intern;
				s = "";
				state = 9;
				break;
			case 9:
				res[index++] = intern;
				// A labeled break is used because a plain break here would only leave the switch,
				// not the loop.
				break decode;
			default:
				res[index++] = intern;
				s = "";
				state = 0;
			}
		} while (true);
		agriConfigStrings = res;
	}

	@Override
	public String getGRPSURL() {
		String str;
		// A PRODUCT build gets slot 1; any other version type, including test builds, gets slot 0.
		if (MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT)
			str = agriConfigStrings[1];
		else
			str = agriConfigStrings[0];
		return str;
	}

	@Override
	public Enumeration.eWebServiceProtocol getWebServiceProtocol() {
		return Enumeration.eWebServiceProtocol.HTTP;
	}

	@Override
	public String getWebServiceURL() {
		return agriConfigStrings[8];
	}

	@Override
	public String getDefaultPort() {
		return agriConfigStrings[9];
	}

	@Override
	public String getDefaultPublicRSAKey() {
		return agriConfigStrings[2];
	}

	@Override
	public String getDefaultPublicKey() {
		return agriConfigStrings[4];

	}

	@Override
	public String getDefaultConfig() {
		return agriConfigStrings[5];
	}

	@Override
	public String getTripleDesKey(Context _context) {
		// Stays null if anything fails.
		String result = null;
		try {
			agriDbHelper = new DataBaseHelper(_context);
			List<KeyInfo> _keys = agriDbHelper.getKeyInfoDao().queryForAll();
			// The last row returned by queryForAll is taken as the current key. An empty table
			// makes get(-1) throw, and the catch then leaves the result null.
			KeyInfo _k = _keys.get(_keys.size() - 1);
			result = _k.getEncKey();
		} catch (Exception exx) {

		}
		return result;

	}

	@Override
	public String getSMSProviderProductNumber() {
		return agriConfigStrings[3];
	}

	@Override
	public String getSMSProviderTestNumber() {
		return agriConfigStrings[10];
	}

	@Override
	public Enumeration.eEncrypotionMethod getEncryptionMethod() {
		return Enumeration.eEncrypotionMethod.AES;
	}

	@Override
	public String getDefaultTripleDesKey() {

		byte[] key = new byte[] {};
		return Helper.byteToHex(key);
	}

	@Override
	public float getTitleFontSize() {
		return 20;
	}

	@Override
	public int getTitleColor() {
		return Color.rgb(255, 255, 255);
	}

	@Override
	public String getDefaultPrivateRSAKey() {
		return agriConfigStrings[6];
	}

	@Override
	public String getDefaultAESKey() {
		return agriConfigStrings[7];
	}

	@Override
	public int[] createServicesIcon(CommandRequestInfo n) {
		return null;
	}

	@Override
	public ListAdapter createAdapterBank(final ListAdapter adapter,
			String phoneNumber, String serialNumber, CommandRequestInfo n,
			Context c) {
		// In card mode, eight card entries are added first. When the flag is set, control falls
		// through to the ten account entries as well. For example, card mode with the flag set
		// gives 18 entries, with the flag clear it gives 8, and account mode gives 10.
		if (n.isCardMode()) {
			adapter.addImageValue(R.drawable.balance,
					c.getString(R.string.TITLE_BALANCE));
			adapter.addImageValue(R.drawable.transfer,
					c.getString(R.string.TITLE_TRANSFER_FUNDU_TO_CARD));
			adapter.addImageValue(R.drawable.bill,
					c.getString(R.string.TITLE_BILL));

			adapter.addImageValue(R.drawable.cardevoucher,
					c.getString(R.string.TITLE_CHARGE_PURCHASE));
			adapter.addImageValue(R.drawable.lastevouchers,
					c.getString(R.string.TITLE_LAST_E_VOUCHER_TRANSACTIONS));
			adapter.addImageValue(R.drawable.lasttransactions,
					c.getString(R.string.TITLE_GET_TRANSACTIONS));
			adapter.addImageValue(R.drawable.cardlock,
					c.getString(R.string.TITLE_BLOCK_CARD));
			adapter.addImageValue(R.drawable.carddisable,
					c.getString(R.string.TITLE_RELEASE_CARD));
			// The flag is read live here, so a change made by ENBank.createAdapterBank affects the
			// next call.
			if (!BankSingleton.altLayoutFlag)
				return adapter;
		}
		adapter.addImageValue(R.drawable.balance,
				c.getString(R.string.TITLE_BALANCE));
		adapter.addImageValue(R.drawable.transfer,
				c.getString(R.string.TITLE_TRANSFER_FUNDU_TO_ACCOUNT));
		adapter.addImageValue(R.drawable.paya,
				c.getString(R.string.TITLE_FUND_TRANSFER_PAIA));
		adapter.addImageValue(R.drawable.satna,
				c.getString(R.string.TITLE_PAIA_TRACE));
		adapter.addImageValue(R.drawable.chequestatus,
				c.getString(R.string.TITLE_AGRI_CHEQUE_STATUS));
		adapter.addImageValue(R.drawable.loan,
				c.getString(R.string.TITLE_LOAN_INSTALLMENT_PAYMENT));
		adapter.addImageValue(R.drawable.bill,
				c.getString(R.string.TITLE_BILL));
		adapter.addImageValue(R.drawable.lasttransactions,
				c.getString(R.string.TITLE_GET_TRANSACTIONS));
		adapter.addImageValue(R.drawable.password,
				c.getString(R.string.TITLE_CHANGE_ACCOUNT_PASS));
		adapter.addImageValue(R.drawable.carddisable,
				c.getString(R.string.TITLE_RELEASE_ACCOUNT));
		return adapter;
	}

	@Override
	public ChooseHistoryFilters.ServiceSpinner[] createFilterBank(byte b,
			Context c, String phoneNumber) {
		return null;
	}

}
