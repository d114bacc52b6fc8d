package dml.pcms.mpc.droid.prz;

import android.content.Context;

import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import org.bouncycastle.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CommandRequestInfo extends CommandInfo {
	/* Title or nick name of the card or account */
	public String Alias = "";
	/* The AES key for encrypting request body before sending it to the bank */
	public String AESKey = "";
	/* The account number of of the current account */
	public String AccountNumber = "";
	/* The card number of of the current card */
	public String CardNumber = "";
	/* CVV2 code of the card */
	public String Cvv2 = "";
	/* The password of the card or account */
	public String Password = "";
	/* A one time key for the card */
	public String OTA = "";
	/* The expiration date of the card */
	public String ExpireDate = "";
	/* The title of the card */
	public String CardTitle = "";
	/* The title of the account */
	public String AccountTitle = "";
	/* The destination type ("5" for a card to account command) */
	public String destinationType = "1";
	/* The date and time that the command is sent */
	private String sendDate = "";

	public String services = "";

	/* The last response code from bank */
	public byte Result = 0;
	/* The date and time that the response is received */
	public String ResponseDateTime = "";
	/* The date and time that the response is received */
	public String receivedDate = "";
	/* The response of the request */
	public String Response = "";

	/* Default constructor for the class */
	public CommandRequestInfo() {
		Encrypt = true;
		this.Type = 4;
		this.paymentType = 4;
		this.CardAccountType = 1;
	}

	public CommandRequestInfo(String CardNumber, byte Command, String Cvv2,
			String Password, String ExpireDate, String Parameter, boolean enc) {
		this.CardNumber = CardNumber;

		this.Command = Command;
		this.Cvv2 = Cvv2;
		this.Password = Password;
		this.ExpireDate = ExpireDate;
		this.Parameters = Parameter;
		this.Encrypt = enc;
	}

	/*
	 * Get a new Tracking code for a request
	 * 
	 * @return the tracking code created
	 */
	public static String getNewTrackingCode() {
		return String.valueOf(System.currentTimeMillis());
	}

	public byte cardType() {
		return this.CardAccountType;
	}

	public CommandRequestInfo clone_2() {
		CommandRequestInfo response = new CommandRequestInfo();
		response.AccountNumber = this.AccountNumber;
		response.AccountTitle = this.AccountTitle;
		response.CardNumber = this.CardNumber;
		response.CardTitle = this.CardTitle;
		response.Command = this.Command;
		response.Cvv2 = this.Cvv2;
		response.Encrypt = this.Encrypt;
		response.ExpireDate = this.ExpireDate;
		response.OTA = this.OTA;
		response.Parameters = this.Parameters;
		response.Password = this.Password;
		response.TrackingCode = this.TrackingCode;
		response.Type = this.Type;
		response.paymentType = this.paymentType;

		response.destinationType = this.destinationType;
		response.Informations = this.Informations;
		response.CardAccountType = this.CardAccountType;
		return response;
	}

	@Override
	public CommandRequestInfo clone() {
		return this.clone_2();
	}

	public byte getCardType() {
		return 0;
	}

	public String getFormatedAccountNumber() {
		return Helper.getSplitedString(AccountNumber, 4, ' ').trim();
	}

	public List getFormatedAccountNumbers() {
		int sf = CommandInfo.sharedFlag;
		String respString = this.Response;
		StringTokenizer tokenizer = new StringTokenizer(respString, "~");
		List result = new ArrayList();
		while (tokenizer.hasMoreElements()) {
			result.add(Helper.getSplitedString(
					String.valueOf(tokenizer.nextToken()), 4, ' ').trim());
			if (sf != 0) {
				break;
			}
		}
		return result;
	}

	public String getFormatedCardNumber() {
		return Helper.getSplitedString(this.CardNumber, 4, ' ').trim();
	}

	public List getFormatedCardNumbers() {
		int sf = CommandInfo.sharedFlag;
		String respString = this.Response;
		StringTokenizer tokenizer = new StringTokenizer(respString, "~");
		List result = new ArrayList();
		while (tokenizer.hasMoreElements()) {
			result.add(Helper.getSplitedString(
					String.valueOf(tokenizer.nextElement()), 4, ' ').trim());
			if (sf != 0) {
				break;
			}
		}
		return result;
	}

	public String getRequestString(Context context) {
		return getRequestString(context, null);
	}

	/**
	 * Get the command string by its properties
	 * 
	 * @return string of command after encryption
	 */
	public String getRequestString(Context context, String Aeskey) {

		String res = "";
		try {
			CommandBuilder builder = new CommandBuilder(this);
			if (this.Encrypt) // if command selected to be encrypted
			{
				KeyBc kBc = new KeyBc(context);
				res = builder.getCommand(kBc.GetEncKey(), kBc.GetMacKey(),
						kBc.GetPubKey(), Aeskey, context);
				kBc.close();
			} else /* Command should not be encrypted */{
				res = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Get the date and time that the request is sent
	 * 
	 * @return the date of the request
	 */
	public String getSendDate() {
		return sendDate;
	}

	public long getTransferAmount() {
		return Command == 106 || Command == 102 ? Long
				.parseLong(Strings.split(Parameters, chrSpltr)[1]) : 0;
	}

	public boolean isAccountMode() {
		boolean isAccount = false;
		if (Type == 12)
			isAccount = true;
		return isAccount;
	}

	/**
	 * Check if the type of the command sender is a card
	 * 
	 * @return true if the type is card
	 */
	public boolean isCardMode() {
		boolean isCard = false;
		if (Type == 8)
			isCard = true;
		return isCard;
	}

	public boolean isCardToAccountMode() {
		return this.Type == 8 && this.destinationType.equals("5");
	}

	public boolean isCreditMode() {
		return CardAccountType == 1; // check the account type
	}

	public boolean isJavananMode() {
		return CardAccountType == 3; // check the account type
	}

	public boolean isLoanMode() {
		boolean isLoan = false;
		if (Type == 13)
			isLoan = true;
		return isLoan;
	}

	public boolean isPaymentCardMode() {
		return paymentType == 8; // check the account type
	}

	public boolean isPaymentMode() {
		boolean isPayment = false;
		if (CardAccountType == 2)// check the account type
			isPayment = true;
		return isPayment;
	}

	/**
	 * Set the date and time that the request is sent
	 * 
	 * @param sendDate
	 *            the date of the request
	 */
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
}
