/*
 * Supplies a second bank's settings behind IBank. Most values are returned as literals, while the
 * web service address is decoded once in a static block. The protocol is HTTPS, and AES is the
 * encryption method. createAdapterBank builds the same two menu groups as AgriBank. When
 * BaseActivity.sharedFlag is nonzero, it also flips BankSingleton.altLayoutFlag after building, so
 * every later menu build and any first getActiveBank call see the opposite value.
 */
package dml.pcms.mpc.droid.prz.refactor;

import android.content.Context;
import android.graphics.Color;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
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

public class ENBank extends Bank implements IBank {

	// DBHelper Object
	DataBaseHelper enDbHelper;

	/**
	 * Set once, at class load, by the static block below, and returned by getWebServiceURL.
	 */
	private final static String enWebServiceUrl;
	static {
		final String s = "";
		final char str[] = s.toCharArray();
		final int l = str.length;
		int i = 0;
		// XOR every character with a five-value rolling mask
		if (l > 0)
		do {
			int mask;
			// The masks differ from AgriBank's. For example, position 3 gives mask 29, and
			// position 8 gives 8 % 5 = 3, so also 29.
			switch (i % 5) {
			case 0:
				mask = 102;
				break;
			case 1:
				mask = 63;
				break;
			case 2:
				mask = 77;
				break;
			case 3:
				mask = 29;
				break;
			default:
				mask = 110;
				break;
			}
			str[i] = (char) (mask ^ str[i]);
			i++;
		} while (i < l);
		enWebServiceUrl = new String(str).intern();
	}

	@Override
	public String getGRPSURL() {
		String str = "";
		if (MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT) {
		}

		return str;

	}

	@Override
	public Enumeration.eWebServiceProtocol getWebServiceProtocol() {
		return Enumeration.eWebServiceProtocol.HTTPS;
	}

	@Override
	public String getDefaultPort() {
		return "";
	}

	@Override
	public String getDefaultPublicRSAKey() {
		return "";
	}

	@Override
	public String getDefaultPublicKey() {
		return "";

	}

	@Override
	public String getDefaultConfig() {
		return "";
	}

	@Override
	public String getWebServiceURL() {
		return enWebServiceUrl;
	}

	@Override
	public Enumeration.eEncrypotionMethod getEncryptionMethod() {
		return Enumeration.eEncrypotionMethod.AES;
	}

	@Override
	public String getTripleDesKey(Context context) {
		// Works the same way as AgriBank's version: it returns the newest key row's value, or null
		// on any exception, including an empty table.
		String result = null;
		try {
			enDbHelper = new DataBaseHelper(context);
			List<KeyInfo> _keys = enDbHelper.getKeyInfoDao().queryForAll();
			// An empty list makes this get(-1) throw, and the catch then leaves the result null.
			KeyInfo _k = _keys.get(_keys.size() - 1);
			result = _k.getEncKey();
		} catch (Exception exx) {

		}
		return result;

	}

	@Override
	public String getSMSProviderProductNumber() {
		return "";
	}

	@Override
	public String getSMSProviderTestNumber() {
		return "";
	}

	@Override
	public String getDefaultTripleDesKey() {
		byte[] key = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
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
		return "";
	}

	@Override
	public String getDefaultAESKey() {
		return "";
	}

	@Override
	public int[] createServicesIcon(CommandRequestInfo n) {
		return null;
	}

	@Override
	public ListAdapter createAdapterBank(final ListAdapter adapter,	final String phoneNumber, String serialNumber, 
						CommandRequestInfo n,Context c) {

		// The flag is read once, before any toggle below, so the toggle changes only later calls.
		final boolean altLayoutFlag = BankSingleton.altLayoutFlag;
		// A flag variable is used here instead of an early return, so the toggle step still runs
		// after a card-only menu.
		boolean showStandard = true;
		if (n.isCardMode()) {
			adapter.addImageValue(R.drawable.balance,c.getString(R.string.TITLE_BALANCE));
			adapter.addImageValue(R.drawable.transfer,c.getString(R.string.TITLE_TRANSFER_FUNDU_TO_CARD));
			adapter.addImageValue(R.drawable.bill,c.getString(R.string.TITLE_BILL));

			adapter.addImageValue(R.drawable.cardevoucher,c.getString(R.string.TITLE_CHARGE_PURCHASE));
			adapter.addImageValue(R.drawable.lastevouchers,c.getString(R.string.TITLE_LAST_E_VOUCHER_TRANSACTIONS));
			adapter.addImageValue(R.drawable.lasttransactions,c.getString(R.string.TITLE_GET_TRANSACTIONS));
			adapter.addImageValue(R.drawable.cardlock,c.getString(R.string.TITLE_BLOCK_CARD));
			adapter.addImageValue(R.drawable.carddisable,c.getString(R.string.TITLE_RELEASE_CARD));
			// Card mode with the flag clear shows only the eight card entries.
			if (!altLayoutFlag)
				showStandard = false;
		}
		if (showStandard) {
			adapter.addImageValue(R.drawable.balance,c.getString(R.string.TITLE_BALANCE));
			adapter.addImageValue(R.drawable.transfer,c.getString(R.string.TITLE_TRANSFER_FUNDU_TO_ACCOUNT));
			adapter.addImageValue(R.drawable.paya,c.getString(R.string.TITLE_FUND_TRANSFER_PAIA));
			adapter.addImageValue(R.drawable.satna,c.getString(R.string.TITLE_PAIA_TRACE));
			adapter.addImageValue(R.drawable.chequestatus,c.getString(R.string.TITLE_AGRI_CHEQUE_STATUS));
			adapter.addImageValue(R.drawable.loan,c.getString(R.string.TITLE_LOAN_INSTALLMENT_PAYMENT));
			adapter.addImageValue(R.drawable.bill,c.getString(R.string.TITLE_BILL));
			adapter.addImageValue(R.drawable.lasttransactions,c.getString(R.string.TITLE_GET_TRANSACTIONS));
			adapter.addImageValue(R.drawable.password,c.getString(R.string.TITLE_CHANGE_ACCOUNT_PASS));
			adapter.addImageValue(R.drawable.carddisable,c.getString(R.string.TITLE_RELEASE_ACCOUNT));
		}

		// Example: the flag is false, sharedFlag is 1 and the user is in card mode. This call adds
		// 8 entries and sets the flag to true. The next card-mode call adds 18 entries and sets it
		// back to false.
		if (BaseActivity.sharedFlag != 0)
			BankSingleton.altLayoutFlag = !altLayoutFlag;
		return adapter;
	}

	@Override
	public ChooseHistoryFilters.ServiceSpinner[] createFilterBank(byte b, Context c,String phoneNumber) {
		return null;
	}

}
