/*
 * Supplies one bank's settings to the app through the IBank overrides: a service menu built into a
 * ListAdapter, connection endpoints, SMS numbers, key material, the encryption method and title
 * styling. Fixed text lives in a seven-entry table that is decoded once when the class loads and
 * then read by index from the getters. When BankSingleton reports this bank as active, the Triple
 * DES key returned here is the one AccountInfo and CardInfo use to encrypt and decrypt stored
 * numbers.
 */
package dml.pcms.mpc.droid.prz.refactor;

import android.content.Context;
import android.graphics.Color;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters;
import dml.pcms.mpc.droid.prz.ui.ListAdapter;

public class PostBank extends Bank implements dml.pcms.mpc.droid.prz.refactor.IBank
{
	/**
	 * Built when the class loads. Index use: 0 is the default config, 1 is the card prefix that
	 * unlocks the full menu, 2 is the production URL, 3 is the test URL, 4 is the SMS product
	 * number, 5 is the web service URL and 6 is the port.
	 */
	private final static String[] strings = getStringTable();

	@Override
	public ListAdapter createAdapterBank(ListAdapter adapter, String masterId, String cardDigitInfo,
										 CommandRequestInfo commandRequestInfo, Context context)
	{
		// Outside card mode the adapter is returned untouched. In card mode a card starting with
		// strings[1] gets eight entries. If BankSingleton.altLayoutFlag is set, the code falls
		// through and adds the five-entry list as well, thirteen entries in all. Any other card
		// gets only the five. CardNumber must be non-null here.
		if (commandRequestInfo.isCardMode())
		{
			if (commandRequestInfo.CardNumber.startsWith(strings[1]))
			{
				adapter.addImageValue(R.drawable.balance, context.getString(R.string.TITLE_BALANCE));
				adapter.addImageValue(R.drawable.transfer, context.getString(R.string.TITLE_TRANSFER_FUNDU_TO_CARD));
				adapter.addImageValue(R.drawable.bill, context.getString(R.string.TITLE_BILL));
				adapter.addImageValue(R.drawable.cardevoucher, context.getString(R.string.TITLE_CHARGE_PURCHASE));
				adapter.addImageValue(R.drawable.cardtopup, context.getString(R.string.TITLE_TOPUP));
				adapter.addImageValue(R.drawable.lasttransactions, context.getString(R.string.TITLE_GET_TRANSACTIONS));
				adapter.addImageValue(R.drawable.cardlock, context.getString(R.string.TITLE_BLOCK_CARD));
				adapter.addImageValue(R.drawable.carddisable, context.getString(R.string.TITLE_RELEASE_CARD));

				if (!BankSingleton.altLayoutFlag)
					return adapter;
			}

			adapter.addImageValue(R.drawable.balance, context.getString(R.string.TITLE_BALANCE));
			adapter.addImageValue(R.drawable.bill, context.getString(R.string.TITLE_BILL));
			adapter.addImageValue(R.drawable.cardevoucher, context.getString(R.string.TITLE_CHARGE_PURCHASE));
			adapter.addImageValue(R.drawable.cardtopup, context.getString(R.string.TITLE_TOPUP));
			adapter.addImageValue(R.drawable.carddisable, context.getString(R.string.TITLE_RELEASE_CARD));
		}

		return adapter;
	}

	/**
	 * Returns null rather than an empty array, so callers must check for null before iterating.
	 */
	@Override
	public ChooseHistoryFilters.ServiceSpinner[] createFilterBank(byte filterId, Context context, String masterId) 
	{
		return null;
	}

	/**
	 * Also null, not an empty array.
	 */
	@Override
	public int[] createServicesIcon(CommandRequestInfo commandRequestInfo) 
	{
		return null;
	}

	@Override
	public String getDefaultAESKey()
	{
		return "";
	}

	@Override
	public String getDefaultConfig()
	{
		return strings[0];
	}

	@Override
	public String getDefaultPort()
	{
		return strings[6];
	}

	@Override
	public String getDefaultPrivateRSAKey()
	{
		return "";
	}

	@Override
	public String getDefaultPublicKey()
	{
		return "";
	}

	@Override
	public String getDefaultPublicRSAKey()
	{
		return "";
	}

	/**
	 * Builds a 16-byte key and hex-encodes it with Helper.byteToHex; getTripleDesKey below returns
	 * the same value.
	 */
	@Override
	public String getDefaultTripleDesKey()
	{
		return Helper.byteToHex(new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 });
	}

	@Override
	public Enumeration.eEncrypotionMethod getEncryptionMethod() 
	{
		return Enumeration.eEncrypotionMethod.TripleDes;
	}

	@Override
	public String getGRPSURL()
	{
		// TEST builds get strings[3]; every other version type gets strings[2].
		return (MpcInfo.getVersionType() == Enumeration.eVersionType.TEST) ? strings[3]: strings[2];
	}

	@Override
	public String getSMSProviderProductNumber()
	{
		return strings[4];
	}

	@Override
	public String getSMSProviderTestNumber()
	{
		return "";
	}

	@Override
	public int getTitleColor()
	{
		// Opaque black.
		return Color.rgb(0, 0, 0);
	}

	@Override
	public float getTitleFontSize()
	{
		return 20;
	}

	@Override
	public String getTripleDesKey(Context context)
	{
		// The context is not used, so the result matches getDefaultTripleDesKey.
		return Helper.byteToHex(new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 });
	}

	@Override
	public Enumeration.eWebServiceProtocol getWebServiceProtocol()
	{
		return Enumeration.eWebServiceProtocol.HTTP;
	}

	@Override
	public String getWebServiceURL()
	{
		return strings[5];
	}

	private static String[] getStringTable()
	{
		return new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// strings are stored XOR-masked with a five-value repeating key
	private static String decode(String s)
	{
		char[] array = s.toCharArray();

		for (int i = 0; i < array.length; i++)
		{
			// The key position repeats every five characters. For i = 7, j = 2, so the third value
			// in the chain masks that character. Running decode twice with the same key restores
			// the input, because XOR is its own inverse.
			int j = i % 5;
			int d = (j == 0) ? 7: (j == 1) ? 112: (j == 2) ? 91: (j == 3) ? 30: 71;
			array[i] = (char)(array[i] ^ d);
		}

		// intern hands back the pooled instance, so equal decoded strings share one object.
		return new String(array).intern();
	}
}
