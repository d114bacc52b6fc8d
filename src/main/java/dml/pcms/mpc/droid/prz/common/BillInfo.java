package dml.pcms.mpc.droid.prz.common;

/**
 * A utility bill read from its bill id and payment id (the national bill numbering: the bill id's last
 * digit is its check digit and the one before it the service type; the payment id's last five digits
 * are year, period and two check digits, the digits before them the amount in thousands of rials).
 */
public class BillInfo {
	// resource keys of the service types, by the service digit of the bill id (hidden, left blank)
	private static final String[] typeKeys = { "", "", "", "", "", "", "", "", "", "" };

	public String billType;
	public long priceNumber;

	private BillInfo() {
	}

	// Returns null when either id is empty or not all digits.
	public static BillInfo Create(String paymentId, String billId, String language, int type) {
		BillInfo info = parse(paymentId, billId);
		if (info == null)
			return null;
		int service = billId.length() >= 2 ? billId.charAt(billId.length() - 2) - '0' : 0;
		info.billType = ResourceManager.getResourceName(language, typeKeys[service]);
		return info;
	}

	// The bank names the bill type itself (billType) and sets the price afterwards.
	public static BillInfo Create(String paymentId, String billId, String language, String billType, int type) {
		BillInfo info = parse(paymentId, billId);
		if (info == null)
			info = new BillInfo();
		info.billType = billType;
		return info;
	}

	private static BillInfo parse(String paymentId, String billId) {
		if (!isDigits(paymentId) || !isDigits(billId))
			return null;
		BillInfo info = new BillInfo();
		if (paymentId.length() > 5)
			info.priceNumber = Long.parseLong(paymentId.substring(0, paymentId.length() - 5)) * 1000;
		return info;
	}

	private static boolean isDigits(String value) {
		if (value == null || value.length() == 0)
			return false;
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) < '0' || value.charAt(i) > '9')
				return false;
		}
		return true;
	}
}
