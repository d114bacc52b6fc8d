/*
 * Robolectric tests that drive the app's local screens through an AppHost and judge each step by
 * the toast shown, the SQLite rows read back, the request a screen exposes as a
 * RequestInfoContainer, or which activity is current. Before each test, firstRun launches the app,
 * picks the first language and confirms, so a userinfo row exists. Screens are then opened
 * straight by intent, and host.type, click, pick and dialog act on views named by their id. State
 * carries between steps only through the application's database and the screens the host keeps
 * open.
 */
package dml.pcms.mpc.droid.prz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import dml.pcms.mpc.droid.prz.common.DialogActivity;
import dml.pcms.mpc.droid.prz.host.AppHost;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The local jobs (issue 8), each from the program's start through its own screens, read back from the database
// or the next screen. Where hidden (blank) form indexes misroute the menus, the screen is opened as its caller would.
@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {

	/**
	 * Rebuilt by firstRun before every test; every non-static helper acts through it.
	 */
	private AppHost host;

	// first run: the launcher, then the language list (the user row is created there)
	@Before
	public void firstRun() {
		host = new AppHost(System.out);
		host.launch();
		host.idle(5000);
		// The String cast selects the overload that names the list by id, and null leaves the
		// choice of list to the host; row 1 is the language picked.
		host.pick((String) null, 1);
		host.dialog("positive");
	}

	private Activity open(Class<?> screen) {
		return host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/**
	 * The value goes under the empty key, the same key the byte and CommandRequestInfo extras use
	 * further down.
	 */
	private Activity open(Class<?> screen, String extra) {
		return host.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("", extra));
	}

	/**
	 * Joins columns with commas and rows with semicolons, so rows (a,1) and (b,0) give "a,1;b,0"
	 * and an empty table gives "". A null column is appended as the text "null".
	 */
	private static String query(String sql) {
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext())
			for (int i = 0; i < cursor.getColumnCount(); i++)
				rows.append(i == 0 ? (rows.length() == 0 ? "" : ";") : ",").append(cursor.getString(i));
		// Both the cursor and the helper are closed on each call, so every query opens the
		// database afresh and sees what the screens last wrote.
		cursor.close();
		helper.close();
		return rows.toString();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Works only for screens whose list has the id android.R.id.list.
	 */
	private static int rows(Activity list) {
		return ((android.widget.ListView) list.findViewById(android.R.id.list)).getAdapter().getCount();
	}

	private static String toast() {
		// String.valueOf turns a missing toast into "null", so assertEquals reports a mismatch
		// instead of comparing against null.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Leaves FirstLoginActivity current, so a caller can retype both fields and press the button
	 * again.
	 */
	private void setPassword(String pass, String repeat) {
		open(FirstLoginActivity.class);
		host.type("txtPassword", pass);
		host.type("txtRepassword", repeat);
		host.click("btnLogin");
	}

	@Test
	public void programPasswordIsSetCheckedAtLoginAndChanged() {
		setPassword("12345", "12345");
		assertEquals("Password length invalid", toast());
		// The five-digit password is refused before anything is written to passwordinfo.
		assertEquals("", query("select * from passwordinfo"));
		host.type("txtPassword", "1234567");
		host.type("txtRepassword", "1234567");
		host.click("btnLogin");
		String hash = query("select pass from userinfo");
		// The hash kept in userinfo.pass must also be the one passwordinfo row, marked current.
		assertEquals(hash + ",1", query("select password, isCurrent from passwordinfo"));

		open(LoginActivity.class);
		host.type("txtLoginPass", "7654321");
		host.click("btnLogin");
		assertEquals("Wrong PIN", toast());
		// One wrong PIN raises userinfo.count to 1; the correct login below resets it to 0.
		assertEquals("1", query("select count from userinfo"));
		host.type("txtLoginPass", "1234567");
		host.click("btnLogin");
		assertTrue(!(host.current() instanceof LoginActivity));
		assertEquals("0", query("select count from userinfo"));

		open(ProgramChangePassword.class);
		host.type("oldPasswordField", "7654321");
		host.type("passwordField", "7777777");
		host.type("confirmPasswordField", "7777777");
		host.click("submitButton");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bad_old_password), toast());
		// Only the old password is retyped; the new and confirm fields still hold 7777777 from the
		// refused attempt.
		host.type("oldPasswordField", "1234567");
		host.click("submitButton");
		// The first hash is kept with isCurrent 0 and the new hash added with 1, so the expected
		// text is two rows.
		assertEquals(hash + ",0;" + query("select pass from userinfo") + ",1", query("select password, isCurrent from passwordinfo"));
		assertTrue(!hash.equals(query("select pass from userinfo")));
		// five passwords are kept: the oldest goes when a sixth is set
		for (int i = 1; i <= 4; i++) {
			open(ProgramChangePassword.class);
			// Each pass uses the previous new password as the old one: 7777777 to 7777771, then
			// 7777771 to 7777772, up to 7777774.
			host.type("oldPasswordField", i == 1 ? "7777777" : "777777" + (i - 1));
			host.type("passwordField", "777777" + i);
			host.type("confirmPasswordField", "777777" + i);
			host.click("submitButton");
		}
		// Six passwords have been set (1234567, 7777777 and four more), yet only five rows remain.
		assertEquals("5", query("select count(*) from passwordinfo"));
		assertEquals(query("select pass from userinfo"), query("select password from passwordinfo where isCurrent = 1"));

		// the bank password's change is checked here and sent as command 120
		Activity bank = open(ChangePasswordActivity.class);
		host.type("et_change_password_old_password_field", "123456");
		host.type("et_change_password_new_password_field", "654321");
		// The confirmation differs from the new password by its last digit, so the mismatch toast
		// is expected.
		host.type("et_change_password_confirm_field", "654320");
		host.click("btn_change_password_submit");
		assertEquals(text(R.string.txt_error_pw_mismatch), toast());
		host.type("et_change_password_confirm_field", "654321");
		host.click("btn_change_password_submit");
		assertEquals(120, ((dml.pcms.mpc.droid.prz.base.RequestInfoContainer) bank).getRequestInfo().Command);
		// The request's Password holds the old value typed, not the new one.
		assertEquals("123456", ((dml.pcms.mpc.droid.prz.base.RequestInfoContainer) bank).getRequestInfo().Password);

		// the next start asks for the password, which the login then accepts
		host.launch();
		host.idle(5000);
		assertTrue(host.current() instanceof LoginActivity);
		// The last password set in the loop, 7777774, is the one the login must accept.
		host.type("txtLoginPass", "7777774");
		host.click("btnLogin");
		assertTrue(!(host.current() instanceof LoginActivity));
	}

	@Test
	public void inactivitySendsTheUserBackToLogin() {
		setPassword("1234567", "1234567");
		open(LoginActivity.class);
		host.type("txtLoginPass", "1234567");
		host.click("btnLogin");
		// Idling one second past TimeoutManager.TIMEOUT lets the session timeout fire and show
		// DialogActivity.
		host.idle(dml.pcms.mpc.droid.TimeoutManager.TIMEOUT + 1000);
		assertTrue(host.current() instanceof DialogActivity);
		host.click("buttonConfirm");
		assertTrue(host.current() instanceof LoginActivity);
		// a list screen's own session timer ends with the screen: no session dialog after it is closed
		android.app.Dialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		open(ENCommandList.class);
		host.back();
		host.idle(61000);
		assertSame(before, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void languageAndFontSizeAreStoredAndApplied() {
		open(ChangeFontSizeActivity.class);
		// Row 2 is stored as fontSize 3 and applied as a font scale of 1.5.
		host.pick((String) null, 2);
		assertEquals("3", query("select fontSize from userinfo"));
		assertEquals(1.5f, RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale, 0.01f);
		host.dialog("positive");
		android.widget.ListView sizes = (android.widget.ListView) open(ChangeFontSizeActivity.class).findViewById(R.id.lv_font_size_content);
		// Reopening the screen must check the stored row again.
		assertEquals(2, sizes.getCheckedItemPosition());
		// the application applies the stored size to a new configuration
		android.content.res.Configuration config = new android.content.res.Configuration();
		// The scale is forced back to 1 so the next assertion passes only if
		// onConfigurationChanged reapplies the stored size.
		RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale = 1f;
		((BankingApp) RuntimeEnvironment.getApplication()).onConfigurationChanged(config);
		assertEquals(1.5f, RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale, 0.01f);

		Activity languages = open(ChangeLanguageActivity.class);
		host.pick((String) null, 1);
		host.dialog("positive");
		assertTrue(languages.isFinishing());
		// Changing the language must not add a second userinfo row.
		assertEquals(1, Integer.parseInt(query("select count(*) from userinfo")));
	}

	@Test
	public void sendTypeSmsCentreAndServerAddressAreStored() throws Exception {
		open(ChooseSMSSendType.class);
		host.click("SecondLetterType");
		host.type("editCaption", "http://127.0.0.1:8080/");
		host.click("submitRequestButton");
		// Choosing the second type stores SendType 1 together with the typed URL, and MpcInfo then
		// returns that URL.
		assertEquals("1,http://127.0.0.1:8080/", query("select SendType, URL from userinfo"));
		assertEquals("http://127.0.0.1:8080/", dml.pcms.mpc.droid.prz.common.MpcInfo.getCurrentWebServiceURL());

		Activity menu = open(chooseSendTypeMenu.class);
		// The menu preloads its controls from userinfo: the web-service radio checked and the
		// stored URL shown.
		assertTrue(((android.widget.RadioButton) menu.findViewById(R.id.web_service_radio_button)).isChecked());
		assertEquals("http://127.0.0.1:8080/", ((android.widget.EditText) menu.findViewById(R.id.url_edittxt)).getText().toString());
		host.click("sms_radio_button");
		host.type("url_edittxt", "http://127.0.0.1:9090/");
		host.click("submit_button");
		assertTrue(menu.isFinishing());
		// Choosing SMS stores SendType 0 and keeps the newly typed URL.
		assertEquals("0,http://127.0.0.1:9090/", query("select SendType, URL from userinfo"));

		// the SMS centre numbers the bank sent (command 107's answer) are listed; picking one no longer crashes
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		dml.pcms.mpc.droid.prz.sqlite.SmsCenterPhoneInfo centre = new dml.pcms.mpc.droid.prz.sqlite.SmsCenterPhoneInfo();
		centre.setNumber("30001234");
		helper.getSmsCenterPhoneInfoDao().create(centre);
		helper.close();
		Activity numbers = open(BankNumberActivity.class);
		android.widget.ListView list = (android.widget.ListView) numbers.findViewById(R.id.number_list);
		// The list may hold other numbers, so the added number's row is searched for rather than
		// assumed to be 0.
		int row = 0;
		while (row < list.getAdapter().getCount() && !"30001234".equals(list.getAdapter().getItem(row)))
			row++;
		assertTrue(row < list.getAdapter().getCount());
		host.pick("number_list", row);
		assertEquals(row, list.getCheckedItemPosition());

		Activity form = open(SmsGprsTypeSendForm.class);
		// The GPRS choice sets SendType back to 1.
		host.click("rbGPRS");
		host.click("btnSend");
		assertTrue(form.isFinishing());
		assertEquals("1", query("select SendType from userinfo"));
	}

	@Test
	public void accountsCardsAndPaymentCardsAreCheckedAndSent() {
		Activity account = open(AccountActivity.class);
		host.click("confirm_button");
		// An empty account number is refused with the validation toast.
		assertEquals(text(R.string.accountNumber_validation_message), toast());
		host.type("accountNumber1Input", "0200123456789");
		host.type("titleInput", "Salary");
		host.click("confirm_button");
		assertTrue(account.isFinishing());
		assertEquals(105, ((dml.pcms.mpc.droid.prz.base.RequestInfoContainer) account).getRequestInfo().Command);
		assertEquals("Salary", ((dml.pcms.mpc.droid.prz.base.RequestInfoContainer) account).getRequestInfo().AccountTitle);

		Intent answer = new Intent(RuntimeEnvironment.getApplication(), ChangeDefaultAccount.class);
		dml.pcms.mpc.droid.prz.CommandRequestInfo info = new dml.pcms.mpc.droid.prz.CommandRequestInfo();
		// The answer is tilde-separated; after list row 1 is picked, the sent Parameters must end
		// with the last of the two accounts.
		info.Parameters = "Choose~0200111~0200222";
		Activity change = host.start(answer.putExtra("", info));
		host.pick("account_list", 1);
		host.click("confim_button");
		assertEquals(dml.pcms.mpc.droid.prz.common.Constants._COMMAND_CHANGE_DEFAULT_ACCOUNT,
				((dml.pcms.mpc.droid.prz.base.RequestInfoContainer) change).getRequestInfo().Command);
		assertTrue(((dml.pcms.mpc.droid.prz.base.RequestInfoContainer) change).getRequestInfo().Parameters.endsWith("0200222"));

		open(AccountType.class);
		host.click("confirmBtn");
		assertEquals(text(R.string.enterAccountNumber), toast());

		Activity card = open(CardActivity.class);
		host.type("card_number_input", "603799123456789");
		host.type("title_input", "Mine");
		host.click("add_cart_button");
		// Fifteen digits are refused; the sixteen-digit number below is accepted and sent as Type
		// 8.
		assertEquals(text(R.string.cardNumberShouldBe16Charachter), toast());
		host.type("card_number_input", "6037991234567890");
		host.click("add_cart_button");
		assertTrue(card.isFinishing());
		assertEquals(8, ((dml.pcms.mpc.droid.prz.base.RequestInfoContainer) card).getRequestInfo().Type);
		assertEquals("Mine", ((dml.pcms.mpc.droid.prz.base.RequestInfoContainer) card).getRequestInfo().CardTitle);

		open(PaymentCardActivity.class);
		host.click("submitButton");
		assertEquals(text(R.string.AccountNumInvalid), toast());
		host.type("cardNumberInput", "0200123456789");
		host.click("submitButton");
		host.dialog("positive");
		// The payment card is stored locally as an accountinfo row titled with its number, with
		// accountType 2 and saveFromAccounts 0.
		assertEquals("0200123456789,2,0", query("select title, accountType, saveFromAccounts from accountinfo"));
	}

	@Test
	public void ticalAccountsFaxNumbersEmailsAndMerchantsAreCheckedAndStored() {
		// The byte 0 extra given here is stored as financialType 0.
		host.start(new Intent(RuntimeEnvironment.getApplication(), TicalAccountActivity.class).putExtra("", (byte) 0));
		host.click("submitAccount");
		assertEquals(text(R.string.message_accountNumberShouldBeFilled), toast());
		host.type("title", "Rent");
		host.type("accountNumber", "0200123456789");
		host.click("submitAccount");
		assertEquals("Rent,0", query("select title, financialType from ticalaccountinfo"));

		// The list's row count is read before the insert, so the check holds whatever rows already
		// exist.
		int faxes = rows(open(FaxList.class, ""));
		open(FaxActivity.class, "");
		host.click("submit");
		assertEquals(text(R.string.fax_title_blank), toast());
		host.type("fax_title", "Office");
		host.type("fax_number", "02188776655");
		host.click("submit");
		assertEquals("Office,02188776655", query("select title, number from faxinfo"));
		assertEquals(faxes + 1, rows(open(FaxList.class, "")));

		open(EmailActivity.class, "");
		host.type("email_addr_edt_address", "me@example.org");
		host.click("email_addr_btn_save");
		// An address without a title is refused.
		assertEquals(text(R.string.email_title_can_not_be_empty), toast());

		open(MerchantActivity.class, "");
		host.click("merchant_save_bt");
		assertEquals(text(R.string.msg_mobile_number_empty), toast());
	}

	@Test
	public void agreementConfigurationsAndExitOpenAndClose() {
		// The configurations list shows a fixed 13 entries.
		assertEquals(13, rows(open(ConfigurationsList.class)));
		Activity agreement = open(AgreementFormActivity.class);
		assertTrue(((android.widget.TextView) agreement.findViewById(R.id.txtMessage)).getText().toString()
				.contains(text(R.string.agreementText)));
		host.click("cancelBtn");
		assertTrue(agreement.isFinishing());
		Activity exit = open(SwitchExitActivity.class);
		host.click("button_exit");
		assertTrue(exit.isFinishing());
		// ExitActivity is built and set up outside the host, and finishes itself during setup.
		assertTrue(org.robolectric.Robolectric.buildActivity(ExitActivity.class).setup().get().isFinishing());
	}
}
