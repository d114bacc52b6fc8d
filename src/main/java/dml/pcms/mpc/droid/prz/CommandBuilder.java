/*
 * Turns a CommandRequestInfo into the request string sent to the bank. buildCommand gathers plain
 * fields into headerText and trailerText, shaped by the encryption method and the static shared
 * flag in CommandInfo. getCommand then wraps that text: RSA sends an RSA-encrypted AES key plus
 * AES ciphertext, AES sends the ciphertext alone, and any other method sends Base64 of a flag
 * byte, a MAC and the encrypted command. Header and trailer are instance state cleared at each
 * build.
 */
package dml.pcms.mpc.droid.prz;

import android.content.Context;

import dml.pcms.mpc.droid.prz.common.AES;
import dml.pcms.mpc.droid.prz.common.AESKey;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eEncrypotionMethod;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.RSA;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;

import java.io.IOException;

public class CommandBuilder {

	private CommandRequestInfo requestInfo = null;
	private String separator = "";
	private String encSeparator = "";
	private String cmdSeparator = "";
	/**
	 * Filled by appendHeaderField and appendTrailerField; buildCommand resets both before each
	 * build.
	 */
	private String headerText = "";
	private String trailerText = "";

	public CommandBuilder(CommandRequestInfo cmdIn) {
		requestInfo = cmdIn;
	}

	public String getSeparator() {
		return separator;
	}

	public String getCmdSeparator() {
		return cmdSeparator;
	}

	private String buildCommand() {
		headerText = "";
		trailerText = "";
		// RSA and AES skip the version and tracking-code header here because getCommand puts those
		// in front of the text before encrypting it.
		if (MpcInfo.getEncryptionMethod() == Enumeration.eEncrypotionMethod.RSA
				|| MpcInfo.getEncryptionMethod() == Enumeration.eEncrypotionMethod.AES) {
			appendTrailer(requestInfo.Command);
			if (CommandInfo.sharedFlag != 0)
				appendHeader(requestInfo.Command);
		} else {
			appendHeader(requestInfo.Command);
		}
		appendCardData(requestInfo.Command);
		return headerText + separator + trailerText;
	}

	private void appendHeader(byte command) {
		appendHeaderField(MpcInfo.getVersion());
		appendHeaderField(requestInfo.TrackingCode);
		appendCommandCode(command);
		// Commands 100 and 9 carry no card or account number and no password.
		if (!(command == 100 || command == 9)) {
			// Type 8 sends the card number, type 12 the account number, and any other type sends
			// only the password.
			if (requestInfo.Type == 8) {
				appendHeaderField(requestInfo.CardNumber);
			} else if (requestInfo.Type == 12)
				appendHeaderField(requestInfo.AccountNumber);
			appendHeaderField(requestInfo.Password);
		}
	}

	private void appendHeaderField(String field) {
		// The separator goes only between fields, so the first field has nothing in front of it.
		if (!headerText.equals(""))
			headerText += separator;
		headerText += field;
	}

	private void appendTrailer(byte command) {
		appendCommandCode(command);
		if (!(command == 100 || command == 9)) {
			if (requestInfo.Type == 8) {
				appendHeaderField(requestInfo.CardNumber);
			} else if (requestInfo.Type == 12)
				appendHeaderField(requestInfo.AccountNumber);
			appendHeaderField(requestInfo.Password);
		}
	}

	private void appendTrailerField(String field) {
		if (!trailerText.equals(""))
			trailerText += cmdSeparator;
		trailerText += field;
	}

	// CVV2 and expire date are added for commands 63 and 105; the shared
	// flag adds them for further commands
	private void appendCardData(byte command) {
		// With the shared flag at zero, 105 and 63 add CVV2 and expiry date, while 9, 100, 91, 101
		// to 104 and 108 add none. With the flag set, 9, 100 and 105 add them in the first block
		// and again after falling through, and the other listed codes add them once.
		switch (command) {
		case 9:
		case 100:
		case 105:
			if (command == 105 || CommandInfo.sharedFlag != 0) {
				appendTrailerField(requestInfo.Cvv2);
				appendTrailerField(requestInfo.ExpireDate);
			}
			if (CommandInfo.sharedFlag == 0)
				break;
			// fall through
		case 63:
		case 91:
		case 101:
		case 102:
		case 103:
		case 104:
		case 108:
			if (command == 63 || CommandInfo.sharedFlag != 0) {
				appendTrailerField(requestInfo.Cvv2);
				appendTrailerField(requestInfo.ExpireDate);
			}
			break;
		}
		// Parameters always close the trailer, including for codes outside the switch.
		appendTrailerField(requestInfo.Parameters);
	}

	private void appendCommandCode(byte command) {
		appendHeaderField(Helper.byteToHex(new byte[] { command }));
	}

	// The getCommand function encrypts the fields according to the selected
	// encryption method and convert command into a string
	public String getCommand(String Key, String mKey, String publickey,
			String aesKey, Context context) {
		// Stays empty and is returned as "" if an IOException occurs while building or encrypting.
		String commandInput = "";
		try {
			String commandRes = buildCommand();

			if (MpcInfo.getEncryptionMethod() == Enumeration.eEncrypotionMethod.RSA) {
				if (requestInfo.Command == 9 || requestInfo.Command == 100
						|| CommandInfo.sharedFlag != 0) {
					// The prefix is the encryption method value followed by the decimal type, so a
					// card request ends the prefix with "8".
					commandInput = commandInput
							+ MpcInfo.getEncryptionMethod().getValue()
							+ requestInfo.Type;
				} else {
					commandInput = commandInput
							+ MpcInfo.getEncryptionMethod().getValue()
							+ requestInfo.Type;
				}

				// The AES key is encrypted with the bank's public key so it can travel with the
				// ciphertext.
				RSA rSA = new RSA(publickey);
				String EncKey = rSA.Encrypt(aesKey);
				String aesDataString = "";

				AESKey aesKey2 = new AESKey();

				aesKey2.Key = aesKey;
				AES aes = new AES(aesKey2);

				// Plaintext is the version, tracking code and built command, joined by separator.
				aesDataString = aes
						.encrypt(MpcInfo.getVersion() + separator
								+ requestInfo.TrackingCode + separator
								+ commandRes);
				commandInput = commandInput + separator + EncKey + separator
						+ aesDataString;

			} else if (MpcInfo.getEncryptionMethod() == Enumeration.eEncrypotionMethod.AES) {
				if (requestInfo.Command == 9 || requestInfo.Command == 100
						|| CommandInfo.sharedFlag != 0) {
					commandInput = commandInput
							+ MpcInfo.getEncryptionMethod().getValue()
							+ requestInfo.Type;
				} else {
					commandInput = commandInput
							+ MpcInfo.getEncryptionMethod().getValue()
							+ requestInfo.Type;
				}

				String aesDataString = "";

				AESKey aesKey2 = new AESKey();

				aesKey2.Key = aesKey;
				AES aes = new AES(aesKey2);

				aesDataString = aes
						.encrypt(MpcInfo.getVersion() + separator
								+ requestInfo.TrackingCode + separator
								+ commandRes);
				// No wrapped key is attached here; only the prefix and the AES ciphertext are
				// sent.
				commandInput = commandInput + encSeparator + aesDataString;

			} else {

				Helper.hexToByte(Key);
				byte[] encCmd = Helper.EncryptMessage(true, commandRes, Key);
				// The MAC is computed with mKey over the plain command's bytes in the platform
				// default charset.
				byte[] encMac = Helper.CreateEncMac(commandRes.getBytes(), mKey);

				String sss = Key;
				byte[] encr = new byte[] { 1 };
				// The flag byte starts at 1, or 2 when Key equals the active bank's default
				// triple-DES key; the type is then ORed in, e.g. 2 | 8 = 10 for a card request.
				if (sss
						.equals(BankSingleton.getActiveBank()
								.getDefaultTripleDesKey())) {
					encr = new byte[] { 2 };
				}
				encr[0] |= requestInfo.Type;
				// Layout is the flag byte, then the MAC, then the encrypted command, all
				// Base64-encoded together.
				byte[] finalBytes = new byte[encr.length + encMac.length
						+ encCmd.length];
				int offset = 0;
				System.arraycopy(encr, 0, finalBytes, offset, encr.length);
				offset += encr.length;
				System.arraycopy(encMac, 0, finalBytes, offset, encMac.length);
				offset += encMac.length;
				System.arraycopy(encCmd, 0, finalBytes, offset, encCmd.length);
				commandInput = Helper.encodeToBase64(finalBytes);
			}
		} catch (IOException eX) {
			eX.printStackTrace();
			commandInput = "";
		}
		return commandInput;
	}
}
