package dml.pcms.mpc.droid.prz.refactor;

import android.content.Context;
import android.graphics.Color;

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
		String result = null;
		try {
			enDbHelper = new DataBaseHelper(context);
			List<KeyInfo> _keys = enDbHelper.getKeyInfoDao().queryForAll();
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

		final boolean altLayoutFlag = BankSingleton.altLayoutFlag;
		boolean showStandard = true;
		if (n.isCardMode()) {
			adapter.addImageValue(2130837513,c.getString(2131362068));
			adapter.addImageValue(2130837666,c.getString(2131362069));
			adapter.addImageValue(2130837517,c.getString(2131362073));

			adapter.addImageValue(2130837544,c.getString(2131362079));
			adapter.addImageValue(2130837601,c.getString(2131361941));
			adapter.addImageValue(2130837603,c.getString(2131362081));
			adapter.addImageValue(2130837545,c.getString(2131362091));
			adapter.addImageValue(2130837542,c.getString(2131362092));
			if (!altLayoutFlag)
				showStandard = false;
		}
		if (showStandard) {
			adapter.addImageValue(2130837513,c.getString(2131362068));
			adapter.addImageValue(2130837666,c.getString(2131362071));
			adapter.addImageValue(2130837628,c.getString(2131362104));
			adapter.addImageValue(2130837645,c.getString(2131362117));
			adapter.addImageValue(2130837560,c.getString(2131362259));
			adapter.addImageValue(2130837616,c.getString(2131362260));
			adapter.addImageValue(2130837517,c.getString(2131362073));
			adapter.addImageValue(2130837603,c.getString(2131362081));
			adapter.addImageValue(2130837627,c.getString(2131362074));
			adapter.addImageValue(2130837542,c.getString(2131362095));
		}

		if (BaseActivity.sharedFlag != 0)
			BankSingleton.altLayoutFlag = !altLayoutFlag;
		return adapter;
	}

	@Override
	public ChooseHistoryFilters.ServiceSpinner[] createFilterBank(byte b, Context c,String phoneNumber) {
		return null;
	}

}
