/*
 * Turns a command request into labelled display entries by adding label/value pairs to a
 * caller-supplied NameValueList. A static initializer first builds a table of resource names,
 * decoding each entry with a repeating character mask. fetchMessages then switches on the
 * request's Command code and reads the request's parameters, informations, account number or
 * formatted card number. It formats amounts with Helper.getThreePoint and resolves each label
 * through the inherited getResourceName. The command info must be set, through the two-argument
 * constructor or setCommandInfo, before fetchMessages runs.
 */
package dml.pcms.mpc.droid.prz;


import dml.pcms.mpc.droid.prz.common.BillInfo;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import org.bouncycastle.util.Strings;

import java.util.List;

/**
 * Adds the request-side message mapping to the base CommandTranslator, which supplies the
 * language, getResourceName and the command info.
 */
public class CommandRequestTranslator extends CommandTranslator {
	
	/**
	 * Decoded once per class load and then only read. Each fetchMessages branch picks fixed
	 * indexes, so an entry's position in the encoded table is what ties it to a label.
	 */
	private static final String[] resourceNames;

	/**
	 * Delimiter passed to Strings.split whenever a branch splits the raw Parameters string itself
	 * (codes -114, 103, 106 and 122) rather than using getPatameter.
	 */
	private char separate = "".length() > 0 ? "".charAt(0) : '\0';

	static {
		// Holds 163 entries, indexes 0 to 162, and fetchMessages uses indexes up to 162. Inserting
		// or removing an entry shifts every later label.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", ""
		};
		// Same length as the encoded table, so index i in one matches index i in the other.
		resourceNames = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			resourceNames[i] = decode(encoded[i]);
		}
	}

	// Resource names are stored XOR-masked with a repeating five-character pattern.
	private static String decode(String masked) {
		// Works on a copy of the characters, so the masked input string is not changed.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The mask restarts every five characters, so character 7 uses maskAt(2) and character
			// 10 uses maskAt(0).
			chars[i] = (char) (maskAt(i % 5) ^ chars[i]);
		}
		// Interning keeps one shared instance for each distinct decoded name. The comparison in
		// case 71 still uses equals, so it does not depend on this.
		return new String(chars).intern();
	}

	/**
	 * decode only passes positions 0 to 4, so the default branch serves position 4.
	 */
	private static int maskAt(int position) {
		switch (position) {
		case 0:
			return 71;
		case 1:
			return 12;
		case 2:
			return 96;
		case 3:
			return 81;
		default:
			return 96;
		}
	}
	
	/**
	 * Sets the request at construction, so fetchMessages can run right away.
	 */
	public CommandRequestTranslator(CommandRequestInfo commandInfo, String language) {
		super(language);
		setCommandInfo(commandInfo);
	}
	/**
	 * Leaves the command info unset. Call setCommandInfo with a CommandRequestInfo before
	 * fetchMessages, or getRequestInfo returns null and reading its Command throws
	 * NullPointerException.
	 */
	public CommandRequestTranslator(String language) {
		super(language);
	}
	/**
	 * Narrows the base class's command info to the request type. A non-request info throws
	 * ClassCastException here.
	 */
	private CommandRequestInfo getRequestInfo(){
		return getCommandInfo() == null ? null : ((CommandRequestInfo)getCommandInfo());
	}
	
	/**
	 * Each case puts entries for one command code, and unlisted codes fall to default and add
	 * nothing. A missing parameter or information entry behaves however getPatameter and
	 * getInformation handle it. Integer.parseInt calls in cases 71, 103 and 116 throw
	 * NumberFormatException on non-numeric input, which can leave some entries already put.
	 */
	public void fetchMessages(NameValueList translate) {
		switch (getRequestInfo().Command) {
		case -124:
		case 64:
		case 65:
		case 126:
			// These four codes share one layout: a single label holding parameter 0.
			translate.put(getResourceName(resourceNames[133]), getRequestInfo().getPatameter(0));
			break;

		case -123: {
			String date = "";
			String trace = "";
			// Date and trace stay blank when there are no informations. Once any exist, both index
			// 0 and index 1 are read.
			if (getRequestInfo().getInformations().length > 0) {
				date = getRequestInfo().getInformation(0);
				trace = getRequestInfo().getInformation(1);
			}
			translate.put(getResourceName(resourceNames[100]), getRequestInfo().getPatameter(0));
			translate.put(getResourceName(resourceNames[140]), getRequestInfo().getPatameter(1));
			translate.put(getResourceName(resourceNames[126]), Helper.getThreePoint(getRequestInfo().getPatameter(2)));
			translate.put(getResourceName(resourceNames[131]), date);
			translate.put(getResourceName(resourceNames[124]), trace);
			break;
		}

		case -114: {
			String first = "";
			String second = "";
			String amount = "";
			// All three fields stay blank unless the split yields more than two parts. Only the
			// first three parts are used.
			if (Strings.split(getRequestInfo().Parameters, separate).length > 2) {
				first = Strings.split(getRequestInfo().Parameters, separate)[0];
				second = Strings.split(getRequestInfo().Parameters, separate)[1];
				amount = Helper.getThreePoint(Strings.split(getRequestInfo().Parameters, separate)[2]);
			}
			translate.put(getResourceName(resourceNames[84]), first);
			translate.put(getResourceName(resourceNames[47]), second);
			translate.put(getResourceName(resourceNames[135]), Helper.getThreePoint(amount));
			break;
		}

		case -112:
			// One label for the request's formatted card number.
			translate.put(getResourceName(resourceNames[25]), getRequestInfo().getFormatedCardNumber());
			break;

		case -111:
			// Pairs the formatted card number with parameter 1.
			translate.put(getResourceName(resourceNames[37]), getRequestInfo().getFormatedCardNumber());
			translate.put(getResourceName(resourceNames[95]), getRequestInfo().getPatameter(1));
			break;

		case -110:
			// Each formatted card number is put under the same label, once per number in list
			// order.
			for (String cardNumber : (List<String>) getRequestInfo().getFormatedCardNumbers()) {
				translate.put(getResourceName(resourceNames[121]), cardNumber);
			}
			break;

		case -109:
			// Works like the card-number loop above, but over the formatted account numbers.
			for (String accountNumber : (List<String>) getRequestInfo().getFormatedAccountNumbers()) {
				translate.put(getResourceName(resourceNames[141]), accountNumber);
			}
			break;

		case 61:
			// Like most later cases, the first entry depends on isCardMode: card mode shows the
			// formatted card number, otherwise the raw AccountNumber, each under its own label.
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[58]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[111]), getRequestInfo().AccountNumber);
			// Parameter 1 goes through getThreePoint as an amount. Parameter 2 and information 0
			// are shown as given.
			translate.put(getResourceName(resourceNames[138]), getRequestInfo().getPatameter(2));
			translate.put(getResourceName(resourceNames[83]), getRequestInfo().getInformation(0));
			translate.put(getResourceName(resourceNames[146]), Helper.getThreePoint(getRequestInfo().getPatameter(1)));
			break;

		case 63:
		case 105:
			// Codes 63 and 105 show only the card or account number.
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[109]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[103]), getRequestInfo().AccountNumber);
			break;

		case 71: {
			// Parameter 5 must hold at least one character, since an empty value makes substring
			// throw StringIndexOutOfBoundsException.
			String packageValue = getRequestInfo().getPatameter(5);
			// The last character is the unit marker, the rest is the amount
			String unit = packageValue.substring(packageValue.length() - 1);
			String number = packageValue.substring(0, packageValue.length() - 1);
			// In the first unit branch, a count divisible by 7 is shown divided by 7 under
			// resourceNames[107], unless parameter 7 equals the raw resourceNames[102]. For
			// example 21 becomes 3, while 20 stays 20 under resourceNames[93].
			if (unit.equals("")) {
				int parsedNumber = Integer.parseInt(number);
				if (parsedNumber % 7 == 0 && !getRequestInfo().getPatameter(7).equals(resourceNames[102])) {
					unit = getResourceName(resourceNames[107]);
					number = String.valueOf(parsedNumber / 7);
				} else {
					unit = getResourceName(resourceNames[93]);
				}
			} else if (unit.equals("")) {
				unit = getResourceName(resourceNames[137]);
			} else {
				unit = getResourceName(resourceNames[108]);
			}
			translate.put(getResourceName(resourceNames[117]), getRequestInfo().AccountNumber);
			translate.put(getResourceName(resourceNames[115]), getRequestInfo().getPatameter(0));
			// Only the label changes with parameter 1. The value is always a resource name, never
			// the parameter itself.
			if (getRequestInfo().getPatameter(1).equals(""))
				translate.put(getResourceName(resourceNames[44]), getResourceName(resourceNames[15]));
			else
				translate.put(getResourceName(resourceNames[0]), getResourceName(resourceNames[19]));
			translate.put(getResourceName(resourceNames[92]), getRequestInfo().getPatameter(2));
			translate.put(getResourceName(resourceNames[63]), getRequestInfo().getPatameter(3));
			translate.put(getResourceName(resourceNames[51]), getRequestInfo().getPatameter(4));
			// The displayed package reads count, unit and a trailing resource name, joined by
			// single spaces.
			translate.put(getResourceName(resourceNames[132]), number + " " + unit + " " + getResourceName(resourceNames[46]));
			translate.put(getResourceName(resourceNames[26]), getRequestInfo().getPatameter(6));
			break;
		}

		case 72:
			// Shows the account number with parameters 0 and 1, each under its own label.
			translate.put(getResourceName(resourceNames[71]), getRequestInfo().AccountNumber);
			translate.put(getResourceName(resourceNames[82]), getRequestInfo().getPatameter(0));
			translate.put(getResourceName(resourceNames[18]), getRequestInfo().getPatameter(1));
			break;

		case 73:
		case 74:
			// Codes 73 and 74 share this three-entry layout.
			translate.put(getResourceName(resourceNames[4]), getRequestInfo().AccountNumber);
			translate.put(getResourceName(resourceNames[160]), getRequestInfo().getPatameter(0));
			translate.put(getResourceName(resourceNames[42]), getRequestInfo().getPatameter(1));
			break;

		case 75:
			// Same shape as cases 72 and 73, with different labels.
			translate.put(getResourceName(resourceNames[128]), getRequestInfo().AccountNumber);
			translate.put(getResourceName(resourceNames[85]), getRequestInfo().getPatameter(0));
			translate.put(getResourceName(resourceNames[61]), getRequestInfo().getPatameter(1));
			break;

		case 76:
			// Parameter 2 is put before parameter 1, so entries appear in that order for any list
			// that keeps insertion order.
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[81]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[29]), getRequestInfo().AccountNumber);
			translate.put(getResourceName(resourceNames[59]), getRequestInfo().getPatameter(2));
			translate.put(getResourceName(resourceNames[14]), getRequestInfo().getPatameter(1));
			break;

		case 80:
			// One entry holding parameter 0.
			translate.put(getResourceName(resourceNames[21]), getRequestInfo().getPatameter(0));
			break;

		case 87:
			// Codes 87, 88 and 91 each show only the card or account number, under labels of their
			// own.
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[5]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[86]), getRequestInfo().AccountNumber);
			break;

		case 88:
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[41]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[155]), getRequestInfo().AccountNumber);
			break;

		case 89:
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[27]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[30]), getRequestInfo().AccountNumber);
			translate.put(getResourceName(resourceNames[89]), getRequestInfo().getPatameter(0));
			// Parameter 2 is always shown. Parameter 1 only decides which label it gets.
			if (getRequestInfo().getPatameter(1).equals(""))
				translate.put(getResourceName(resourceNames[112]), getRequestInfo().getPatameter(2));
			else
				translate.put(getResourceName(resourceNames[11]), getRequestInfo().getPatameter(2));
			break;

		case 91:
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[35]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[156]), getRequestInfo().AccountNumber);
			break;

		case 92:
		case 94:
			translate.put(getResourceName(resourceNames[91]), getRequestInfo().AccountNumber);
			translate.put(getResourceName(resourceNames[55]), getRequestInfo().getPatameter(0));
			
			// For the AGRI bank only the account number and parameter 0 are shown, and parameter 1
			// is skipped.
			if(MpcInfo.getBankName() == Enumeration.eBankName.AGRI )
				break;
			
			translate.put(getResourceName(resourceNames[87]), getRequestInfo().getPatameter(1));
			break;

		case 93:
		case 97:
		case 98:
		case 113:
		case 114:
		case 119:
			// Six codes share this single card-or-account entry.
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[157]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[76]), getRequestInfo().AccountNumber);
			break;

		case 95:
			// Account number plus parameters 0 and 1.
			translate.put(getResourceName(resourceNames[142]), getRequestInfo().AccountNumber);
			translate.put(getResourceName(resourceNames[118]), getRequestInfo().getPatameter(0));
			translate.put(getResourceName(resourceNames[123]), getRequestInfo().getPatameter(1));
			break;

		case 96:
			// Account number plus parameters 0 to 2, each under its own label.
			translate.put(getResourceName(resourceNames[113]), getRequestInfo().AccountNumber);
			translate.put(getResourceName(resourceNames[101]), getRequestInfo().getPatameter(0));
			translate.put(getResourceName(resourceNames[99]), getRequestInfo().getPatameter(1));
			translate.put(getResourceName(resourceNames[40]), getRequestInfo().getPatameter(2));
			break;

		case 99:
			// Codes 99, 101 and 104 show only the card or account number.
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[12]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[75]), getRequestInfo().AccountNumber);
			break;

		case 101:
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[64]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[31]), getRequestInfo().AccountNumber);
			break;

		case 102: {
			String destination = "";
			String amount;
			// With fewer than two parameters, destination and amount both stay blank. Information
			// 0 is read only when at least one information exists.
			if (getRequestInfo().getParameters().length > 1) {
				destination = getRequestInfo().getPatameter(0);
				amount = getRequestInfo().getPatameter(1);
			} else {
				amount = "";
			}
			String information;
			if (getRequestInfo().getInformations().length > 0) {
				information = getRequestInfo().getInformation(0);
			} else {
				information = "";
			}
			if (getRequestInfo().isCardMode()) {
				// Card-to-card and card-to-account transfers use separate label sets. The
				// destination goes through Helper.getSplitedString with a width of 4 and a space
				// before trimming.
				if (getRequestInfo().isCardToAccountMode()) {
					translate.put(getResourceName(resourceNames[72]), getRequestInfo().getFormatedCardNumber());
					translate.put(getResourceName(resourceNames[148]), Helper.getSplitedString(destination, 4, ' ').trim());
					translate.put(getResourceName(resourceNames[68]), information);
				} else {
					translate.put(getResourceName(resourceNames[149]), getRequestInfo().getFormatedCardNumber());
					translate.put(getResourceName(resourceNames[7]), Helper.getSplitedString(destination, 4, ' ').trim());
					translate.put(getResourceName(resourceNames[120]), information);
				}
			} else {
				translate.put(getResourceName(resourceNames[105]), getRequestInfo().AccountNumber);
				// In account mode the destination label depends on destinationType.
				if (getRequestInfo().destinationType.equals("") || getRequestInfo().destinationType.equals(""))
					translate.put(getResourceName(resourceNames[24]), destination.trim());
				else
					translate.put(getResourceName(resourceNames[73]), destination.trim());
				translate.put(getResourceName(resourceNames[69]), information);
				// Parameters 3 and 4 are added only for the EN bank, and only under the same
				// destinationType test that chose the first destination label.
				if ((getRequestInfo().destinationType.equals("") || getRequestInfo().destinationType.equals(""))
						&& MpcInfo.getBankName() == Enumeration.eBankName.EN) {
					translate.put(getResourceName(resourceNames[96]), getRequestInfo().getPatameter(3));
					translate.put(getResourceName(resourceNames[34]), getRequestInfo().getPatameter(4));
				}
			}
			// The amount label is built from two resource names joined with literal pieces, and is
			// put last in every mode.
			translate.put(getResourceName(resourceNames[52]) + "" + getResourceName(resourceNames[79]) + "", Helper.getThreePoint(amount));
			break;
		}

		case 103: {
			String firstNumber = "";
			String billId = "";
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[150]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[153]), getRequestInfo().AccountNumber);
			// Both ids stay blank unless the split yields at least two parts. Part 0 is the first
			// number and part 1 the bill id.
			if (Strings.split(getRequestInfo().Parameters, separate).length > 1) {
				firstNumber = Strings.split(getRequestInfo().Parameters, separate)[0];
				billId = Strings.split(getRequestInfo().Parameters, separate)[1];
			}
			// For the AGRI bank at major version 4 or above with request Type 8, the bill type
			// comes from information 2 and the price from information 1.
			if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI && MpcInfo.getVersionMajor() >= 4 && getRequestInfo().Type == 8) {
				translate.put(getResourceName(resourceNames[162]), firstNumber);
				translate.put(getResourceName(resourceNames[53]), billId);
				String billTypeStr = getRequestInfo().getInformation(2);
				int priceNumber = Integer.parseInt(getRequestInfo().getInformation(1));
				BillInfo _info = BillInfo.Create(billId, firstNumber, getLanguage(), billTypeStr, getRequestInfo().Type);
				translate.put(getResourceName(resourceNames[80]), _info.billType);
				// The parsed price replaces whatever priceNumber BillInfo.Create set, and only the
				// amount put on the next line uses it.
				_info.priceNumber = priceNumber;
				translate.put(getResourceName(resourceNames[127]), Helper.getThreePoint(String.valueOf(_info.priceNumber)));
			} else {
				BillInfo _info = BillInfo.Create(billId, firstNumber, getLanguage(), getRequestInfo().Type);
				// the hidden separator is blank: the ids are not split out of the parameters, so there is no bill to show
				if (_info != null) {
				translate.put(getResourceName(resourceNames[39]), _info.billType);
				translate.put(getResourceName(resourceNames[54]), Helper.getThreePoint(String.valueOf(_info.priceNumber)));
				}
				// The two ids are put in both branches, but here they follow the bill entries
				// instead of preceding them.
				translate.put(getResourceName(resourceNames[66]), firstNumber);
				translate.put(getResourceName(resourceNames[129]), billId);
			}
			break;
		}

		case 104:
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[23]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[32]), getRequestInfo().AccountNumber);
			break;

		case 106: {
			String destination = "";
			String amount = "";
			// Destination and amount stay blank unless the split yields at least two parts. The
			// amount is formatted here, then run through getThreePoint again when it is put.
			if (Strings.split(getRequestInfo().Parameters, separate).length > 1) {
				destination = Strings.split(getRequestInfo().Parameters, separate)[0];
				amount = Helper.getThreePoint(Strings.split(getRequestInfo().Parameters, separate)[1]);
			}
			if (getRequestInfo().isCardMode()) {
				if (getRequestInfo().isCardToAccountMode()) {
					translate.put(getResourceName(resourceNames[28]), getRequestInfo().getFormatedCardNumber());
					translate.put(getResourceName(resourceNames[16]), Helper.getSplitedString(destination, 4, ' ').trim());
				} else {
					translate.put(getResourceName(resourceNames[60]), getRequestInfo().getFormatedCardNumber());
					translate.put(getResourceName(resourceNames[134]), Helper.getSplitedString(destination, 4, ' ').trim());
				}
			} else {
				translate.put(getResourceName(resourceNames[114]), getRequestInfo().AccountNumber);
				// Two destination types wrap the trimmed destination in tab characters. Any other
				// type shows it trimmed under a third label.
				if (getRequestInfo().destinationType.equals(""))
					translate.put(getResourceName(resourceNames[22]), "\t" + destination.trim() + "\t");
				else if (getRequestInfo().destinationType.equals(""))
					translate.put(getResourceName(resourceNames[56]), "\t" + destination.trim() + "\t");
				else
					translate.put(getResourceName(resourceNames[48]), destination.trim());
			}
			translate.put(getResourceName(resourceNames[17]) + "" + getResourceName(resourceNames[13]) + "", Helper.getThreePoint(amount));
			break;
		}

		case 109:
		case 110:
			// Codes 109 and 110 always show the card number, whatever the mode, plus parameter 0
			// and a formatted amount from parameter 1.
			translate.put(getResourceName(resourceNames[152]), getRequestInfo().getFormatedCardNumber());
			translate.put(getResourceName(resourceNames[94]), getRequestInfo().getPatameter(0));
			translate.put(getResourceName(resourceNames[145]), Helper.getThreePoint(getRequestInfo().getPatameter(1)));
			break;

		case 111:
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[159]), getRequestInfo().getFormatedCardNumber().trim());
			else
				translate.put(getResourceName(resourceNames[38]), getRequestInfo().getFormatedAccountNumber().trim());
			// In payment-card mode parameter 0 is split into 4-character groups. Otherwise it is
			// shown trimmed.
			if (getRequestInfo().isPaymentCardMode())
				translate.put(getResourceName(resourceNames[77]), Helper.getSplitedString(getRequestInfo().getPatameter(0).trim(), 4, ' ').trim());
			else
				translate.put(getResourceName(resourceNames[49]), getRequestInfo().getPatameter(0).trim());
			break;

		case 112:
			if(getRequestInfo().isCardMode())
			{
				translate.put(getResourceName(resourceNames[144]), getRequestInfo().getFormatedCardNumber());
				if(getRequestInfo().isPaymentCardMode())
					translate.put(getResourceName(resourceNames[97]), Helper.getSplitedString(getRequestInfo().getPatameter(0), 4, ' ').trim());
				else
					translate.put(getResourceName(resourceNames[98]), Helper.getSplitedString(getRequestInfo().getPatameter(0), 4, ' ').trim());
				// A blank information 0 adds no entry. A non-blank one gets an AGRI or a non-AGRI
				// label.
				if (!getRequestInfo().getInformation(0).trim().equals("") && MpcInfo.getBankName() != Enumeration.eBankName.AGRI)
					translate.put(getResourceName(resourceNames[45]), getRequestInfo().getInformation(0));
				else if (!getRequestInfo().getInformation(0).trim().equals("") && MpcInfo.getBankName() == Enumeration.eBankName.AGRI)
					translate.put(getResourceName(resourceNames[3]), getRequestInfo().getInformation(0));
				// The amount label here joins three resource names. The account branch below does
				// the same with other indexes.
				translate.put(getResourceName(resourceNames[116]) + getResourceName(resourceNames[36]) + "" + getResourceName(resourceNames[43]) + "", Helper.getThreePoint(getRequestInfo().getPatameter(1)));
			}
			else
			{
				translate.put(getResourceName(resourceNames[78]), getRequestInfo().getFormatedAccountNumber());
				if(getRequestInfo().isPaymentCardMode())
					translate.put(getResourceName(resourceNames[125]), getRequestInfo().getPatameter(0).trim());
				else
					translate.put(getResourceName(resourceNames[1]), getRequestInfo().getPatameter(0).trim());
				if (!getRequestInfo().getInformation(0).trim().equals("") && MpcInfo.getBankName() != Enumeration.eBankName.AGRI)
					translate.put(getResourceName(resourceNames[161]), getRequestInfo().getInformation(0));
				else if (!getRequestInfo().getInformation(0).trim().equals("") && MpcInfo.getBankName() == Enumeration.eBankName.AGRI)
					translate.put(getResourceName(resourceNames[104]), getRequestInfo().getInformation(0));
				translate.put(getResourceName(resourceNames[8]) + getResourceName(resourceNames[139]) + "" + getResourceName(resourceNames[10]) + "", Helper.getThreePoint(getRequestInfo().getPatameter(1)));
			}
			break;

		case 115:
			translate.put(getResourceName(resourceNames[74]), getRequestInfo().getPatameter(0));
			translate.put(getResourceName(resourceNames[90]), Helper.getThreePoint(getRequestInfo().getPatameter(1)));
			break;

		case 116: {
			// Parameter 0 is parsed even though nothing below uses it, so a non-integer value
			// throws before any entry is put.
			byte transferType = (byte)Integer.parseInt(getRequestInfo().getPatameter(0));
			if (getRequestInfo().isCardMode()) {
				// Parameter 1 gets a card or an account label depending on the mode, then a
				// formatted amount from parameter 2 and parameter 3 follow.
				translate.put(getResourceName(resourceNames[154]), getRequestInfo().getPatameter(1));
			} else {
				translate.put(getResourceName(resourceNames[110]), getRequestInfo().getPatameter(1));
			}
			translate.put(getResourceName(resourceNames[9]), Helper.getThreePoint(getRequestInfo().getPatameter(2)));
			translate.put(getResourceName(resourceNames[57]), getRequestInfo().getPatameter(3));
			break;
		}

		case 118:
			// Uses the trimmed formatted card or account number.
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[20]), getRequestInfo().getFormatedCardNumber().trim());
			else
				translate.put(getResourceName(resourceNames[106]), getRequestInfo().getFormatedAccountNumber().trim());
			break;

		case 120:
			// Code 120 shows only the raw card or account number.
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[130]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[136]), getRequestInfo().AccountNumber);
			break;

		case 121:
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[62]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[119]), getRequestInfo().AccountNumber);
			// Information 0 is always put. The test on parameter 0 decides whether the amount from
			// parameter 1 follows.
			translate.put(getResourceName(resourceNames[151]), getRequestInfo().getInformation(0));
			if (getRequestInfo().getPatameter(0).equals(""))
				break;
			
			translate.put(getResourceName(resourceNames[33]), Helper.getThreePoint(getRequestInfo().getPatameter(1)));
			break;

		case 122: {
			String firstNumber = "";
			String billId = "";
			if (getRequestInfo().isCardMode())
				translate.put(getResourceName(resourceNames[147]), getRequestInfo().getFormatedCardNumber());
			else
				translate.put(getResourceName(resourceNames[143]), getRequestInfo().AccountNumber);
			// Ids come from the raw Parameters split, exactly as in case 103, and are put before
			// any bank check.
			if (Strings.split(getRequestInfo().Parameters, separate).length > 1) {
				firstNumber = Strings.split(getRequestInfo().Parameters, separate)[0];
				billId = Strings.split(getRequestInfo().Parameters, separate)[1];
			}
			translate.put(getResourceName(resourceNames[88]), firstNumber);
			translate.put(getResourceName(resourceNames[70]), billId);
			// For the AGRI bank at major version 4 or above, only the ids are shown and no
			// BillInfo is built.
			if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI && MpcInfo.getVersionMajor() >= 4)
				break;
			BillInfo _info = BillInfo.Create(billId, firstNumber, getLanguage(), getRequestInfo().Type);
			translate.put(getResourceName(resourceNames[122]), _info.billType);
			translate.put(getResourceName(resourceNames[158]), Helper.getThreePoint(String.valueOf(_info.priceNumber)));
			break;
		}

		case 123:
			// Shows MpcInfo's version string. No request data is read.
			translate.put(getResourceName(resourceNames[2]), MpcInfo.getVersion());
			break;

		case 124:
			// Parameter 1 is shown as given. Parameter 0 is formatted as an amount and put last.
			translate.put(getResourceName(resourceNames[6]), getRequestInfo().getFormatedCardNumber());
			translate.put(getResourceName(resourceNames[50]), getRequestInfo().getPatameter(1));
			translate.put(getResourceName(resourceNames[67]), Helper.getThreePoint(getRequestInfo().getPatameter(0)));
			break;
			
		// Unknown command codes add nothing and leave the list as it was.
		default:
			break;
		}
	}
}
