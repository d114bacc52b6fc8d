package dml.pcms.mpc.droid.prz;

import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.NameValueList;

/**
 * Turns the bank's answer into the label/value pairs the response screens show.
 *
 * The answer (CommandResponseInfo) holds a result code (10 is success) and a response text whose
 * fields are split by '~'. On success each field is shown in the order the bank sends it, so the
 * screens that read the values by position get them as the navigators expect: four per bill
 * (87, 88, 104), five per e-voucher (99), the four bill fields the bill inquiry (122) hands on to
 * its payment, the card (-110) and account (-109) numbers the bank lists. The answers to the
 * activation (9) and key (100) commands carry the keys and are not shown. On failure the result
 * code is shown with the bank's description, when it sends one.
 */
public class CommandResponseTranslator extends CommandTranslator {

	public static final byte RESULT_SUCCESS = 10;

	// label keys of the language's resource table
	private static final String LABEL_RESULT = "Result";
	private static final String LABEL_DESCRIPTION = "Description";
	private static final String LABEL_CARD = "CardNumber";
	private static final String LABEL_ACCOUNT = "AccountNumber";
	private static final String LABEL_FIELD = "Response";

	public CommandResponseTranslator(CommandResponseInfo commandInfo, String language) {
		super(language);
		setCommandInfo(commandInfo);
	}

	private CommandResponseInfo getResponseInfo() {
		return (CommandResponseInfo) getCommandInfo();
	}

	/**
	 * Puts the answer's label/value pairs into the list. The request is the one the answer is for,
	 * or null when the log holds none.
	 */
	public void fetchMessage(NameValueList translate, CommandRequestInfo request) {
		CommandResponseInfo info = getResponseInfo();
		if (info == null)
			return;

		if (info.Result != RESULT_SUCCESS) {
			translate.put(getResourceName(LABEL_RESULT), String.valueOf(info.Result));
			if (info.Response != null && !info.Response.trim().equals(""))
				translate.put(getResourceName(LABEL_DESCRIPTION), info.Response.trim());
			return;
		}

		String[] fields = info.Response == null || info.Response.equals("") ? new String[0] : info.getResponses();

		switch (info.Command) {
		case 9:
		case 100:
			// keys and the activated mobile number: nothing to show
			break;

		case -110:
			for (int i = 0; i < fields.length; i++)
				translate.put(getResourceName(LABEL_CARD), Helper.getSplitedString(fields[i].trim(), 4, ' ').trim());
			break;

		case -109:
			for (int i = 0; i < fields.length; i++)
				translate.put(getResourceName(LABEL_ACCOUNT), fields[i].trim());
			break;

		default:
			for (int i = 0; i < fields.length; i++)
				translate.put(getResourceName(LABEL_FIELD + info.Command + "_" + i), fields[i].trim());
			break;
		}
	}
}
