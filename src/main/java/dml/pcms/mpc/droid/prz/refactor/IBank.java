/*
 * Contract for per-bank settings and menu builders; BankSingleton.getActiveBank returns the single
 * instance chosen by bank name.
 */
package dml.pcms.mpc.droid.prz.refactor;

import android.content.Context;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eEncrypotionMethod;
import dml.pcms.mpc.droid.prz.common.Enumeration.eWebServiceProtocol;
import dml.pcms.mpc.droid.prz.ui.ChooseHistoryFilters;
import dml.pcms.mpc.droid.prz.ui.ListAdapter;

public interface IBank {

	/**
	 * AgriBank chooses between two addresses here according to the version type.
	 */
	public String getGRPSURL();

	public Enumeration.eWebServiceProtocol getWebServiceProtocol();

	public String getDefaultPort();

	String getDefaultPublicRSAKey();

	String getDefaultPublicKey();

	String getDefaultConfig();

	String getWebServiceURL();

	Enumeration.eEncrypotionMethod getEncryptionMethod();

	/**
	 * The shown implementations return the newest stored key row's value, or null when the lookup
	 * fails.
	 */
	String getTripleDesKey(Context context);

	String getSMSProviderTestNumber();

	String getSMSProviderProductNumber();

	String getDefaultTripleDesKey();

	float getTitleFontSize();

	int getTitleColor();

	String getDefaultPrivateRSAKey();

	String getDefaultAESKey();

	int[] createServicesIcon(CommandRequestInfo n);

	/**
	 * The shown implementations append entries to the given adapter and return that same object.
	 */
	ListAdapter createAdapterBank(ListAdapter adapter, String phoneNumber,
			String serialNumber, CommandRequestInfo n, Context c);

	/**
	 * The shown implementations return null, so callers must check for it.
	 */
	ChooseHistoryFilters.ServiceSpinner[] createFilterBank(byte b, Context c,
			String phoneNumber);

}
