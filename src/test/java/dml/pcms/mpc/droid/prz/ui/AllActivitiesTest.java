package dml.pcms.mpc.droid.prz.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.sqlite.AccountInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.LogBc;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ENTransferMoneyToAccountActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Creates every activity that the manifest names (so new ones are included), with its layout and the extras its callers hand it, and fails on the
 * first that can't be created.
 */
@RunWith(RobolectricTestRunner.class)
public class AllActivitiesTest {

	// the names of the extras are hidden strings, blank in this source: every extra stands under ""
	private static final String KEY = "";

	// screens left out (see the README): ChooseHistoryFilters is reached only from the EN flavour's navigator, and
	// every bank's createFilterBank returns null, so its service spinner can't be built
	private static final List<String> LEFT_OUT = Arrays.asList(ChooseHistoryFilters.class.getName());

	@Test
	public void everyActivityIsCreated() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityInfo[] activities = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo activity : activities) {
			if (LEFT_OUT.contains(activity.name))
				continue;
			Class<? extends Activity> cls = Class.forName(activity.name).asSubclass(Activity.class);
			Activity created;
			try {
				created = Robolectric.buildActivity(cls, intentFor(context, cls)).setup().get();
			} catch (Throwable e) {
				throw new AssertionError(activity.name + " can't be created: " + e, e);
			}
			ViewGroup content = created.findViewById(android.R.id.content);
			assertTrue(activity.name + " shows no layout", content.getChildCount() > 0);
		}
	}

	// the intent the app's own callers build: the navigator hands each screen the request being built, the lists and
	// the navigator's answers add what the screen reads
	private static Intent intentFor(Context context, Class<? extends Activity> cls) throws Exception {
		Intent intent = new Intent(context, cls);
		CommandRequestInfo request = new CommandRequestInfo();
		intent.putExtra(KEY, request);
		if (cls == ChangeDefaultAccount.class) // the bank's list of accounts (answer to command -112)
			request.AddParameter("0100123456789~0200123456789");
		else if (cls == PaymentActivity.class) { // a bill's answer: tracking key, payment id, amount
			request.AddParameter("1234567890");
			request.AddParameter("9876543210");
			request.AddParameter("120000");
		} else if (cls == ViewRegularCodes.class) // RegularTransfer: an account saved in the DB
			request.AccountNumber = saveAccount(context);
		else if (cls == ENTransferMoneyToAccountActivity.class)
			request.AccountNumber = "0100123456789";
		else if (cls == EmailActivity.class || cls == EmailList.class || cls == FaxActivity.class
				|| cls == FaxList.class || cls == MerchantActivity.class || cls == RFIDSerialActivity.class
				|| cls == RFIDTransfer.class) // a new entry (or a list opened from the services)
			intent.putExtra(KEY, "");
		else if (cls == ConfirmTransferActivity.class)
			intent.putExtra(KEY, "transfer 120000 to 0100123456789");
		else if (cls == TicalAccountActivity.class || cls == TicalAccountList.class) // ConfigurationsList
			intent.putExtra(KEY, Enumeration.eFINANCIALACCOUNTType.convertToByte(Enumeration.eFINANCIALACCOUNTType.CART));
		else if (cls == HistoryActivity.class) // LastTransactionsActivity's filters
			intent.putExtra(KEY, new ChooseHistoryFilters.ServiceSpinner("balance", new String[] { "balance" }));
		else if (LogActivity.class.isAssignableFrom(cls) || LogBills.class.isAssignableFrom(cls)
				|| cls == LogEvoucher.class || cls == LogResponseEvoucher.class) // LogsList: the log picked
			intent.putExtra(KEY, logRequest(context));
		return intent;
	}

	private static String saveAccount(Context context) throws Exception {
		AccountInfo account = new AccountInfo();
		account.setTitle("salary");
		account.setAccountNumber("0100123456789", context);
		DataBaseHelper helper = new DataBaseHelper(context);
		helper.getAccountInfoDao().create(account);
		helper.close();
		return account.getAccountNumber(context);
	}

	private static LogInfo logRequest(Context context) {
		CommandRequestInfo request = new CommandRequestInfo();
		request.Command = 1;
		request.TrackingCode = CommandRequestInfo.getNewTrackingCode();
		return new LogBc(context).LogRequest(request);
	}
}
