/*
 * Exercises the bank message path with session keys stored through KeyBc. A balance request's
 * Base64 message is split into a flag byte, a four-byte MAC and ciphertext, then decrypted and
 * checked. A bank answer built with the same keys is parsed by CommandResponseInfo.
 * CommandResponseTranslator's output is checked for bills and for a refusal. setUp runs before
 * each test and reads the stored keys back in the hex form that the Helper calls take.
 */
package dml.pcms.mpc.droid.prz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// A request turned into the bank's encrypted message, and the bank's answer turned back into what the screens show.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandTest {

	private static final String CARD = "6037991123456789";

	private Context context;
	private String encKey;
	private String macKey;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// the keys as the bank's activation answer brings them (Base64, '&'-separated); KeyBc keeps them as hex
		KeyBc keyBc = new KeyBc(context);
		// Two 24-byte keys are Base64 encoded and joined with "&". They differ because their
		// patterns start at 1 and 101.
		keyBc.SaveBase64Key(Base64.toBase64String(bytes(24, 1)) + "&" + Base64.toBase64String(bytes(24, 101)) + "&");
		// The keys are read back after saving, so the tests use them in the form KeyBc returns.
		encKey = keyBc.GetEncKey();
		macKey = keyBc.GetMacKey();
		keyBc.close();
	}

	/**
	 * Steps by 7 from start and wraps on the byte cast. For example, bytes(3, 1) gives 1, 8, 15,
	 * and index 23 of bytes(24, 1) is 162, stored as -94.
	 */
	private static byte[] bytes(int length, int start) {
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++)
			b[i] = (byte) (start + i * 7);
		return b;
	}

	private static CommandRequestInfo balanceRequest() {
		CommandRequestInfo info = new CommandRequestInfo();
		info.Command = 63;
		info.Type = 8;
		info.CardNumber = CARD;
		info.Password = "1234";
		info.Cvv2 = "567";
		info.ExpireDate = "0312";
		info.TrackingCode = "77001";
		return info;
	}

	// the bank's 3DES answer: flags (1 = session keys), 4-byte encrypted MAC, encrypted "ID|result|data|date time|command"
	private static String bankAnswer(String text, String encKey, String macKey) throws Exception {
		byte[] plain = text.getBytes();
		byte[] enc = Helper.EncryptMessage(true, plain, encKey);
		byte[] mac = Helper.CreateEncMac(plain, macKey);
		// The layout is one flag byte, then the MAC, then ciphertext. The request test reads back
		// the same split at offsets 1 and 5.
		byte[] all = new byte[1 + mac.length + enc.length];
		all[0] = 1;
		System.arraycopy(mac, 0, all, 1, mac.length);
		System.arraycopy(enc, 0, all, 1 + mac.length, enc.length);
		return Helper.encodeToBase64(all);
	}

	private static List<String> values(NameValueList list) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++)
			values.add(list.getNameValue(i).getValue());
		return values;
	}

	@Test
	public void requestIsShownEncryptedAndDecryptsBackToTheCommandText() throws Exception {
		CommandRequestInfo info = balanceRequest();

		NameValueList shown = new NameValueList();
		new CommandRequestTranslator(info, "en").fetchMessages(shown);
		assertEquals(1, shown.size());
		assertEquals("6037 9911 2345 6789", shown.getNameValue(0).getValue());

		String message = info.getRequestString(context);
		byte[] all = Base64.decode(message);
		// Flag 9 is the session-key bit 1 plus the card-request bit 8.
		assertEquals(1 | 8, all[0]); // session keys, card request
		byte[] mac = new byte[4];
		System.arraycopy(all, 1, mac, 0, 4);
		// Everything after the flag byte and the four MAC bytes is ciphertext, so its length is
		// the total minus 5.
		byte[] enc = new byte[all.length - 5];
		System.arraycopy(all, 5, enc, 0, enc.length);

		// EncryptMessage with false decrypts, using the same stored encryption key.
		byte[] plain = Helper.EncryptMessage(false, enc, encKey);
		// version, tracking code, command code in hex, card, password, then CVV2 and expiry for the balance command
		String expected = MpcInfo.getVersion() + "77001" + "3f" + CARD + "1234" + "567" + "0312";
		assertEquals(expected, new String(plain));
		assertTrue(Helper.CheckSum(plain, mac, macKey));
		// The MAC verifies only under the MAC key, so checking it with the encryption key must
		// fail.
		assertFalse(Helper.CheckSum(plain, mac, encKey));

		// a card payment's destination card and amount are not written to the system log
		info.Command = 102;
		info.Parameters = "6037990000000001#120000";
		new CommandRequestTranslator(info, "en").fetchMessages(new NameValueList());
		// ShadowLog keeps every line logged during the test, so scanning it covers everything the
		// translator logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, String.valueOf(item.msg).contains("6037990000000001"));
	}

	@Test
	public void bankAnswerIsDecodedAndTranslatedToTheFieldsShown() throws Exception {
		CommandResponseInfo answer = new CommandResponseInfo(
				bankAnswer("77001|10|~1250000|14030115103000|87", encKey, macKey), context);
		assertEquals("77001", answer.TrackingCode);
		assertEquals(10, answer.Result);
		assertEquals(87, answer.Command);
		assertEquals("14030115103000", answer.ResponseDateTime);

		// what the log hands to the response screens: four fields per bill, in the bank's order
		CommandResponseInfo logged = new CommandResponseInfo();
		logged.Command = 87;
		logged.Result = 10;
		// There are eight "~"-separated values, two bills of four fields each. Index 6 is the
		// second bill's third field, 250000.
		logged.Response = "1234567890~12300~150000~14030101~2234567890~22300~250000~14030201";
		NameValueList bills = new NameValueList();
		new CommandResponseTranslator(logged, "en").fetchMessage(bills, balanceRequest());
		assertEquals(8, bills.size());
		assertEquals("1234567890", bills.getNameValue(0).getValue());
		assertEquals("250000", bills.getNameValue(6).getValue());

		// a refused command shows its result code and the bank's reason
		logged.Result = 15;
		logged.Response = "not enough balance";
		NameValueList refused = new NameValueList();
		new CommandResponseTranslator(logged, "en").fetchMessage(refused, null);
		// For result 15, the list holds exactly two values: the result code and then the bank's
		// text.
		assertArrayEquals(new String[] { "15", "not enough balance" }, values(refused).toArray());
	}

	@Test
	public void answerUnderAnotherKeyIsRejected() throws Exception {
		// The answer text is the same, but it is encrypted under a third key pattern while its MAC
		// still uses the stored MAC key, so only decryption differs.
		String answer = bankAnswer("77001|10|~1250000|14030115103000|87", Helper.byteToHex(bytes(24, 55)), macKey);
		// Any exception counts as a rejection; the test fails only if the constructor completes.
		try {
			new CommandResponseInfo(answer, context);
			fail("an answer that does not decrypt under the stored key must not be read");
		} catch (Exception expected) {
		}
		try {
			new CommandResponseInfo("not an answer", context);
			fail("a malformed answer must not be read");
		} catch (Exception expected) {
		}
	}
}
