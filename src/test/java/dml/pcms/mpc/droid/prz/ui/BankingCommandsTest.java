/*
 * Plays each bank service the way a user would: setUp stores activation keys, an active SMS centre
 * and the navigator; form opens a service screen with a request shaped like the services menu's
 * and runs AppHost script steps on it; then reopens each following screen with that same request.
 * A test ends either with a refusal (the form still on top, its toast, no SMS) or with the
 * decrypted SMS text compared to a string built from the log row's tracking code, the command in
 * two hex digits, the card or account and the typed fields.
 */
package dml.pcms.mpc.droid.prz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.mobile.NavigateFactory;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.base.RequestInfoContainer;
import dml.pcms.mpc.droid.prz.host.AppHost;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.SmsCenterPhoneInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;

import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import dml.pcms.mpc.droid.prz.R;

// Each bank service from its own form: the typed values go out by SMS to the SMS centre, 3DES-encrypted with the
// key that activation stored, and the request is logged.
@RunWith(RobolectricTestRunner.class)
public class BankingCommandsTest {
	/**
	 * ENC is 24 bytes, the length of a three-key DESede key; MAC is stored alongside but no test
	 * here checks a MAC.
	 */
	static final byte[] ENC = "0123456789abcdefFEDCBA98".getBytes(), MAC = "mac-key-of-the-bank-0123".getBytes();
	/**
	 * Fixed inputs that reappear unchanged inside the expected SMS texts; MOBILE is also the
	 * number activation stores, which topUp expects at the end of its text.
	 */
	static final String CENTRE = "3000123456", CARD = "5047061234567890", ACCOUNT = "1234-567-89012345-1",
			IBAN = "IR820540102680020817909002", MOBILE = "09121234567", BILL = "1234567890125", PAYMENT = "12000032";
	Context app;
	AppHost host;
	String menuParameters = ""; // what the menu before the form put into the request

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		new UserBc(app).getUserInfo(); // the first run saves the user (SMS send type)
		// Clears the record of the last sent SMS so refused can assert that none was sent during
		// the test.
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		// activation: the bank's key answer stored through KeyBc; the SMS centre the user chose
		KeyBc keys = new KeyBc(app);
		keys.SaveBase64Key(Base64.getEncoder().encodeToString(ENC) + "&" + Base64.getEncoder().encodeToString(MAC) + "&" + MOBILE);
		keys.saveActKey(true);
		SmsCenterPhoneInfo centre = new SmsCenterPhoneInfo();
		centre.setNumber(CENTRE);
		centre.setIsActive(true);
		// An active centre row; sent checks that the SMS went to its number.
		new DataBaseHelper(app).getSmsCenterPhoneInfoDao().create(centre);
		// The navigator is a static field, set again for each test before any form opens.
		BankInfo.navigator = NavigateFactory.createNavigator();
		// This host prints to System.out, so each step and the screen after it show in the test
		// output.
		host = new AppHost(System.out);
	}

	/** Opens the form as the services menu does, for a card (Type 8) or an account (12), plays the steps on it and
	 * returns the request the form built. */
	CommandRequestInfo form(Class<?> form, int command, int type, String... steps) {
		// The request carries both CARD and ACCOUNT whatever the type; in every expected text that
		// holds one, type 8 sends CARD and type 12 sends ACCOUNT.
		CommandRequestInfo info = new CommandRequestInfo();
		// The byte cast keeps the negative command -114 that rfidTransfer uses.
		info.Command = (byte) command;
		info.Type = (byte) type;
		info.CardNumber = CARD;
		info.AccountNumber = ACCOUNT;
		info.Parameters = menuParameters;
		if (command == 106)
			info.destinationType = ""; // the services menu's transfer codes are hidden (blank)
		// The request goes under the blank extra key, the same key the app's screens use.
		host.start(new Intent(app, form).putExtra("", info));
		// Taken before the steps run; the tests read it after them, and rfidSerial expects the
		// typed serial in its Parameters.
		CommandRequestInfo built = ((RequestInfoContainer) host.current()).getRequestInfo();
		play(steps);
		return built;
	}

	/** The screen the form opened, given the form's request: Navigator.IntentNavigationSetting puts the request under
	 * the hidden key stringTable[31], then the calling class under stringTable[32]; both are blank, so the class
	 * replaces the request (reported). */
	void then(Class<?> screen, CommandRequestInfo info, String... steps) {
		// AppHost has already followed the activity the form started; this only checks its class.
		assertEquals(screen, host.current().getClass());
		// The new instance goes on top of the one the form started, so the steps act on the newer
		// screen.
		host.start(new Intent(app, screen).putExtra("", info));
		play(steps);
	}

	void play(String... steps) {
		for (String step : steps) {
			System.out.println("> " + step);
			host.step(step);
			host.print();
		}
	}

	/** The command in the SMS sent to the centre, decrypted with the stored key. */
	String sent() throws Exception {
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(CENTRE, sms.getDestinationAddress());
		// The parts are joined before decoding; the MIME decoder skips any line breaks the text
		// holds.
		byte[] bytes = Base64.getMimeDecoder().decode(String.join("", sms.getParts()));
		Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		// Decrypts with ENC in CBC mode, an eight-byte zero IV and PKCS5 padding.
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ENC, "DESede"), new IvParameterSpec(new byte[8]));
		// The first five decoded bytes are skipped and only the rest is decrypted; for balance the
		// result reads tracking code, "65", CARD, password.
		return new String(des.doFinal(bytes, 5, bytes.length - 5));
	}

	/** The request's log row: the command was logged under the tracking code it was sent with. */
	LogInfo logged(int command) throws Exception {
		List<LogInfo> rows = new DataBaseHelper(app).getLogInfoDao().queryForAll();
		// Exactly one row: each test sends one request, and a second logged request would fail
		// here.
		assertEquals(1, rows.size());
		// Compared as a byte, so -114 matches the stored command.
		assertEquals((byte) command, rows.get(0).getCommand());
		return rows.get(0);
	}

	/** The form refuses the input with the given message: it stays open and nothing is sent. */
	void refused(Class<?> form, int message) {
		assertEquals(form, host.current().getClass());
		// Only the latest toast is compared; an earlier one would not be seen.
		assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
		// Null because setUp cleared the record and the refused input sent nothing.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
	}

	@Test
	public void balance() throws Exception {
		CommandRequestInfo info = form(PasswordActivity.class, 101, 8, "type Password_VirtualPassword 12345", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// 65 is 101 in hex: in every expected text here the two characters after the tracking code
		// are the logged command as two hex digits.
		assertEquals(logged(101).getTrackingCode() + "65" + CARD + "12345", sent());
	}

	@Test
	public void transferToAccount() throws Exception {
		CommandRequestInfo info = form(TransferMoneyActivity.class, 106, 12, "type purse_account_number " + IBAN,
				"type purse_amount 250000", "click next_button");
		then(PasswordActivity.class, info, "type Password_VirtualPassword 123456", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// The password typed on the later screen sits before the IBAN and amount typed on the
		// form.
		assertEquals(logged(106).getTrackingCode() + "6a" + ACCOUNT + "123456" + IBAN + "250000", sent());
	}

	@Test
	public void transferToAccountRefusesShortIban() {
		// Eight digits where an IBAN is expected.
		form(TransferMoneyActivity.class, 106, 12, "type purse_account_number 12345678", "type purse_amount 250000",
				"click next_button");
		refused(TransferMoneyActivity.class, R.string.toast_enter_valid_sheba_no);
	}

	@Test
	public void cardToCard() throws Exception {
		CommandRequestInfo info = form(TransferMoneyCardActivity.class, 106, 8, "type et_card_number 6037991234567890",
				"type et_amount 70000", "type et_referenceCode 321", "type et_month 08", "type et_year 05", "click btn_Ok");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// Only card number and amount reach the text; the reference code, month and year that were
		// typed are not in it.
		assertEquals(logged(106).getTrackingCode() + "6a" + CARD + "603799123456789070000", sent());
	}

	@Test
	public void cardToCardRefusesShortCard() {
		form(TransferMoneyCardActivity.class, 106, 8, "type et_card_number 603799", "type et_amount 70000", "click btn_Ok");
		refused(TransferMoneyCardActivity.class, R.string.CardNumberLengthIsTooShort);
	}

	@Test
	public void satna() throws Exception {
		CommandRequestInfo info = form(TransferSatnaActivity.class, 106, 12, "type shaba_number " + IBAN,
				"type amount 90000000", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// No password screen: the text goes from ACCOUNT straight to IBAN and amount.
		assertEquals(logged(106).getTrackingCode() + "6a" + ACCOUNT + IBAN + "90000000", sent());
	}

	@Test
	public void satnaRefusesNoAmount() {
		form(TransferSatnaActivity.class, 106, 12, "type shaba_number " + IBAN, "click submit_button");
		refused(TransferSatnaActivity.class, R.string.request_informtion_is_invalid_amount);
	}

	@Test
	public void paia() throws Exception {
		// Opened with command 106, the request is logged under 80, and the text holds no card or
		// account: password, then the national code closed by '#'.
		CommandRequestInfo info = form(PaiaInquryActivity.class, 106, 12, "type nationalcodetx 0012345678", "click submmitbtn");
		then(PasswordActivity.class, info, "type Password_VirtualPassword 123456", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		assertEquals(logged(80).getTrackingCode() + "50" + "123456" + "0012345678#", sent());
	}

	@Test
	public void paiaRefusesCodeNotOfTenDigits() {
		form(PaiaInquryActivity.class, 106, 12, "type nationalcodetx 001234567", "click submmitbtn");
		// This refusal comes as an alert dialog, not a toast, so refused can't be used.
		assertEquals(PaiaInquryActivity.class, host.current().getClass());
		assertEquals(app.getString(R.string.nationalCode_is_wrong),
				shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
	}

	@Test
	public void lastTransactions() throws Exception {
		// Opened with command 0; the request is logged under 104, and spinner row 1 ends the text
		// with "5".
		CommandRequestInfo info = form(LastTransactionsActivity.class, 0, 12, "pick last_transaction_spinner 1",
				"click last_transaction_filter_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		assertEquals(logged(104).getTrackingCode() + "68" + ACCOUNT + "5", sent());
	}

	@Test
	public void regularTransferRefusesNoAmount() {
		// A destination card but no amount.
		form(NewRegularTransfer.class, 71, 12, "type txt_card_number 6037991234567890", "click submit");
		refused(NewRegularTransfer.class, R.string.amountNotEnterd);
	}

	@Test
	public void viewRegularTransfer() throws Exception {
		CommandRequestInfo info = form(ViewRegularTransfer.class, 72, 12, "type txtFromDateYEAR 1403", "type txtFromDateMONTH 1",
				"type txtFromDateDAY 1", "type txtToDateYEAR 1403", "type txtToDateMONTH 6", "type txtToDateDAY 30", "click btnOK");
		then(PasswordActivity.class, info, "type Password_VirtualPassword 123456", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// Dates go as year/month/day with month and day padded to two digits ("1" gives "01"), the
		// two dates joined by '#'.
		assertEquals(logged(72).getTrackingCode() + "48" + ACCOUNT + "123456" + "1403/01/01#1403/06/30", sent());
	}

	@Test
	public void viewRegularTransferRefusesBadDate() {
		// Month 13, with no day or end date typed.
		form(ViewRegularTransfer.class, 72, 12, "type txtFromDateYEAR 1403", "type txtFromDateMONTH 13", "click btnOK");
		refused(ViewRegularTransfer.class, R.string.EnterFromDateCorrectly);
	}

	@Test
	public void billPayment() throws Exception {
		CommandRequestInfo info = form(BillPaymentActivity.class, 103, 8, "type payment_bill_input " + BILL,
				"type payment_code_input " + PAYMENT, "click pay_button");
		then(PasswordActivity.class, info, "type Password_VirtualPassword 12345", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		assertEquals(logged(103).getTrackingCode() + "67" + CARD + "12345" + BILL + PAYMENT, sent());
	}

	@Test
	public void billPaymentRefusesWrongBillId() {
		// Differs from BILL only in its last digit.
		form(BillPaymentActivity.class, 103, 8, "type payment_bill_input 1234567890126", "type payment_code_input " + PAYMENT,
				"click pay_button");
		refused(BillPaymentActivity.class, R.string.car_bill_idErrorMessage);
	}

	@Test
	public void billPaymentByBarCode() throws Exception {
		// the scanner app answers the scan request the form sends through IntentIntegrator
		Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
		// Registers a scanner activity for the SCAN intent so the form finds an app to send its
		// scan request to.
		android.content.pm.ResolveInfo scanner = new android.content.pm.ResolveInfo();
		scanner.activityInfo = new android.content.pm.ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "CaptureActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(scan, scanner);
		// No steps: the bill fields are filled from the scan result below.
		CommandRequestInfo info = form(BarCodeBillPaymentActivity.class, 103, 8);
		// The package is set so this intent matches the scan request the form started for a
		// result.
		scan.setPackage(scanner.activityInfo.packageName);
		shadowOf(host.current()).receiveResult(scan, android.app.Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", BILL + "00000" + PAYMENT).putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
		play("click pay_button");
		then(PasswordActivity.class, info, "type Password_VirtualPassword 12345", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// Unlike the typed bill payment, the scanned one ends bill and payment each with '#'.
		assertEquals(logged(103).getTrackingCode() + "67" + CARD + "12345" + BILL + "#" + PAYMENT + "#", sent());
	}

	@Test
	public void topUp() throws Exception {
		CommandRequestInfo info = form(TopUpActivity.class, 61, 8, "pick activity_topup_subtype_spinner 1",
				"click activity_top_up_submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// Spinner row 1 puts 20000 in the text, followed by the mobile number activation stored.
		assertEquals(logged(61).getTrackingCode() + "3d" + CARD + "20000" + MOBILE, sent());
	}

	@Test
	public void directTopUp() throws Exception {
		CommandRequestInfo info = form(DirectTopUp.class, 61, 8, "pick presetamount 1", "type mobileText 9121234567", "pick orgnArea 2",
				"click submitbutton");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// Each field ends with '#'; the mobile is the typed one, without a leading 0.
		assertEquals(logged(61).getTrackingCode() + "3d" + CARD + "3#50000#9121234567#", sent());
	}

	@Test
	public void evoucher() throws Exception {
		CommandRequestInfo info = form(EvoucherActivity.class, 121, 8, "pick voucher_spinner 1", "click btnSend");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// Voucher row 1 gives 20000.
		assertEquals(logged(121).getTrackingCode() + "79" + CARD + "20000", sent());
	}

	@Test
	public void rfidCharge() throws Exception {
		CommandRequestInfo info = form(EvoucherRFIDActivity.class, 0, 8, "pick serial_spinner 0", "type rfid_input 123456789012",
				"pick rfid_amount_spinner 2", "click submit");
		then(PasswordActivity.class, info, "type Password_VirtualPassword 12345", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// Opened with command 0, logged under 124; with serial row 0 the serial name is the
		// manual-serial label's text, then the typed serial and the amount of spinner row 2, each
		// ending with '#'.
		assertEquals(logged(124).getTrackingCode() + "7c" + CARD + "12345" + app.getString(R.string.manual_serial_label)
				+ "#123456789012#50000#", sent());
	}

	@Test
	public void rfidChargeRefusesNoSerial() {
		// Serial row 0 with the serial field left blank.
		form(EvoucherRFIDActivity.class, 0, 8, "pick serial_spinner 0", "click submit");
		refused(EvoucherRFIDActivity.class, R.string.blank_rfid_field);
	}

	@Test
	public void rfidChargeChecksTheCheckDigitOfALongerSerial() {
		// Eleven characters, one of them not a digit.
		form(EvoucherRFIDActivity.class, 0, 8, "pick serial_spinner 0", "type rfid_input 1234567890x",
				"pick rfid_amount_spinner 2", "click submit");
		refused(EvoucherRFIDActivity.class, R.string.invalid_rfid);
		host.type("rfid_input", "1234567890123 "); // check digit 3; the submit trims the space
		play("click submit");
		// Accepted: the form moves on to the password screen.
		assertEquals(PasswordActivity.class, host.current().getClass());
	}

	@Test
	public void rfidSerial() {
		CommandRequestInfo info = form(RFIDSerialActivity.class, 0, 8, "type RFIDSerialNumberEditText 123456789012",
				"click BtnRFIDRecharge");
		// No SMS here: the form opens the RFID services list and keeps the serial in the request's
		// Parameters.
		assertEquals(RFIDServicesList.class, host.current().getClass());
		assertEquals("123456789012", info.Parameters);
	}

	@Test
	public void rfidSerialRefusesShortSerial() {
		// Four digits.
		form(RFIDSerialActivity.class, 0, 8, "type RFIDSerialNumberEditText 1234", "click BtnRFIDRecharge");
		refused(RFIDSerialActivity.class, R.string.rfidLengthAlert);
	}

	@Test
	public void rfidTransfer() throws Exception {
		menuParameters = "123456789012"; // the serial the RFID serial list chose
		// The text holds the chosen serial, the typed card and the amount back to back:
		// 123456789012, 210987654321, 40000.
		CommandRequestInfo info = form(RFIDTransfer.class, -114, 8, "type etCard 210987654321", "type etAmount 40000",
				"click btnPay");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// -114 as an unsigned byte is 142, hex 8e.
		assertEquals(logged(-114).getTrackingCode() + "8e" + CARD + "12345678901221098765432140000", sent());
	}

	@Test
	public void rfidTransferRefusesShortCard() {
		form(RFIDTransfer.class, -114, 8, "type etCard 2109", "type etAmount 40000", "click btnPay");
		refused(RFIDTransfer.class, R.string.pls_enter_six_digits_card);
	}

	@Test
	public void chequeStatus() throws Exception {
		CommandRequestInfo info = form(ChequeSerial.class, 92, 12, "type et_cheque_serial_field 445566",
				"type et_cheque_prefix_field 12", "click btn_cheque_serial_submit");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// Serial and prefix joined by '#'.
		assertEquals(logged(92).getTrackingCode() + "5c" + ACCOUNT + "445566#12", sent());
	}

	@Test
	public void chequeStatusRefusesNoSerial() {
		form(ChequeSerial.class, 92, 12, "click btn_cheque_serial_submit");
		refused(ChequeSerial.class, R.string.parameter_empty);
	}

	@Test
	public void chequeStatusRefusesAmountThatIsNoNumber() {
		// Two forms in one test: the second starts on top of the first, so refused then checks the
		// newer screen and its toast; a non-numeric amount or extra field gets the empty-parameter
		// message.
		form(ChequeStatusAgri.class, 96, 12, "type txtChequeSerial 445566", "type txtChequeAmount 12a", "click btnChequeOk");
		refused(ChequeStatusAgri.class, R.string.parameter_empty);
		form(ChequeSerial.class, 96, 12, "type et_cheque_serial_field 445566", "type et_cheque_extra_field 12a",
				"click btn_cheque_serial_submit");
		refused(ChequeSerial.class, R.string.parameter_empty);
	}

	/** A touch on a form's scroll view, with no field focused, hides no keyboard and is left to the scroll view. */
	@Test
	public void formsLetTheirScrollViewTakeATouchWithNoFieldFocused() {
		// Each row: form class, command, and the id of its scroll view.
		Object[][] forms = { { ChequeSerial.class, 92, R.id.password_change_scroll_view },
				{ ChangePasswordActivity.class, 120, R.id.password_change_scroll_view }, { PasswordActivity.class, 101, R.id.scrollView1 } };
		for (Object[] form : forms) {
			// No steps run, so no field has been focused.
			form((Class<?>) form[0], (Integer) form[1], 12);
			Activity screen = host.current();
			View scroll = screen.findViewById((Integer) form[2]); // no field has the focus yet
			// A touch at (10, 10) at time 0.
			MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
			// The listener is called directly, with no dispatch through the view tree.
			assertFalse(shadowOf(scroll).getOnTouchListener().onTouch(scroll, down));
		}
	}

	@Test
	public void chequeIssueRequest() throws Exception {
		CommandRequestInfo info = form(ChequeIssueRequest.class, 95, 12, "type et_cheque_issue_request_amount_field 2",
				"click btn_cheque_issue_request_submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// The typed count ends with '#'.
		assertEquals(logged(95).getTrackingCode() + "5f" + ACCOUNT + "2#", sent());
	}

	@Test
	public void installmentStatus() throws Exception {
		menuParameters = CARD + "#"; // the menu puts the card and an empty slot for the installment account
		CommandRequestInfo info = form(InstallmentAccountNumberActivity.class, 118, 8, "type txtAccountNumber 777888999",
				"click btnSelectAcount");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// CARD appears twice: once as the request's card, once from the menu's parameters, whose
		// empty slot after '#' the typed account fills.
		assertEquals(logged(118).getTrackingCode() + "76" + CARD + CARD + "#777888999", sent());
	}

	@Test
	public void installmentStatusRefusesNoAccount() {
		form(InstallmentAccountNumberActivity.class, 118, 8, "click btnSelectAcount");
		refused(InstallmentAccountNumberActivity.class, R.string.INSTALLMENT_ACCOUNT_NUMBER);
	}

	@Test
	public void iban() throws Exception {
		CommandRequestInfo info = form(PasswordActivity.class, 98, 12, "type Password_VirtualPassword 123456", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// Same flow as balance but for an account, with a six-digit password.
		assertEquals(logged(98).getTrackingCode() + "62" + ACCOUNT + "123456", sent());
	}

	@Test
	public void passwordRefusesShortPassword() {
		// Four digits; five- and six-digit passwords pass in the other tests.
		form(PasswordActivity.class, 98, 12, "type Password_VirtualPassword 1234", "click submit_button");
		refused(PasswordActivity.class, R.string.internetPasswordMustbBiggerThan5Character);
	}

	@Test
	public void cardBlock() throws Exception {
		CommandRequestInfo info = form(PasswordActivity.class, 114, 8, "type Password_VirtualPassword 12345", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		assertEquals(logged(114).getTrackingCode() + "72" + CARD + "12345", sent());
	}

	@Test
	public void cardRelease() throws Exception {
		CommandRequestInfo info = form(ReleaseCardAccountActivity.class, 119, 8, "click btnOk");
		then(PasswordActivity.class, info, "type Password_VirtualPassword 12345", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// The release form asks nothing itself; the password comes from the next screen.
		assertEquals(logged(119).getTrackingCode() + "77" + CARD + "12345", sent());
	}

	@Test
	public void updateServicesList() throws Exception {
		CommandRequestInfo info = form(PasswordActivity.class, 63, 8, "type Password_VirtualPassword 12345", "click submit_button");
		then(ConfirmSendActivity.class, info, "click btnOK");
		assertEquals(logged(63).getTrackingCode() + "3f" + CARD + "12345", sent());
	}

	@Test
	public void changeAccountPassword() throws Exception {
		CommandRequestInfo info = form(ChangePasswordActivity.class, 120, 12, "type et_change_password_old_password_field 123456",
				"type et_change_password_new_password_field 654321", "type et_change_password_confirm_field 654321",
				"click btn_change_password_submit");
		then(ConfirmSendActivity.class, info, "click btnOK");
		// Old and new passwords are sent; the confirmation is only checked on the form.
		assertEquals(logged(120).getTrackingCode() + "78" + ACCOUNT + "123456" + "654321", sent());
	}

	@Test
	public void changeAccountPasswordRefusesMismatch() {
		// The confirmation differs from the new password in its last digit.
		form(ChangePasswordActivity.class, 120, 12, "type et_change_password_old_password_field 123456",
				"type et_change_password_new_password_field 654321", "type et_change_password_confirm_field 654322",
				"click btn_change_password_submit");
		refused(ChangePasswordActivity.class, R.string.txt_error_pw_mismatch);
	}
}
