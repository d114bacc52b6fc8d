package dml.pcms.mpc.droid.prz.common;

public class Enumeration {
	public static boolean loopBreakFlag = false;

	// the bank flavours; Constants._BANK_NAME selects the running one
	public enum eBankName {
		AGRI, EN, MASKAN, POSTBANK
	}

	// how a command goes to the bank; the value is what UserInfo.SendType stores
	public enum eSendType {
		SMS("0"), WebService("1");

		private final String value;

		private eSendType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		// a user row without a known send type sends by SMS, the default the first run saves
		public static eSendType EnumValueOf(String value) {
			for (eSendType type : values()) {
				if (type.value.equals(value))
					return type;
			}
			return SMS;
		}
	}

	// the value is the digit that leads an encrypted command (CommandBuilder.getCommand)
	public enum eEncrypotionMethod {
		TripleDes(0), RSA(1), AES(2);

		private final int value;

		private eEncrypotionMethod(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	// the value is the scheme that MpcInfo.resolveWebServiceAddress puts before the server address
	public enum eWebServiceProtocol {
		HTTP("http://"), HTTPS("https://");

		private final String value;

		private eWebServiceProtocol(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum eVersionType {
		TEST, PRODUCT
	}

	// stored as a byte in TicalAccountInfo and passed as a byte in bundles
	public enum eFINANCIALACCOUNTType {
		ACCOUNT((byte) 0), CART((byte) 1);

		private final byte value;

		private eFINANCIALACCOUNTType(byte value) {
			this.value = value;
		}

		public static byte convertToByte(eFINANCIALACCOUNTType type) {
			return type.value;
		}

		public static eFINANCIALACCOUNTType convert(byte value) {
			for (eFINANCIALACCOUNTType type : values()) {
				if (type.value == value)
					return type;
			}
			return ACCOUNT;
		}
	}

	// the major/minor number of the command protocol (MpcInfo.getVersionMajor/Minor)
	public enum eCommandVersionMajor {
		VERSION_1(1), VERSION_2(2), VERSION_3(3);

		private final int value;

		private eCommandVersionMajor(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static eCommandVersionMajor EnumValueOf(int value) {
			for (eCommandVersionMajor version : values()) {
				if (version.value == value)
					return version;
			}
			return null;
		}
	}

	// commands the client sends that have no menu code of their own
	public enum eInternalCommands {
		PAIA_INQ(Constants._COMMAND_PAIA_TRACE);

		private final byte value;

		private eInternalCommands(byte value) {
			this.value = value;
		}

		public static byte convertToByte(eInternalCommands command) {
			return command.value;
		}
	}

	// two-character service codes of the services string the bank sends (CommandRequestInfo.services)
	public enum ServiceITEM {
		BALANCE("01"), GET_TRANSACTIONS("02"), BILL_PAYMENT("03"), EVOUCHER("04"), TRANSFER_FUNDU_TO_CARD("05"),
		TRANSFER_FUNDU_TO_ACCOUNT("06"), SEND_TO_MAIL("07"), GET_INSTALLMENT_STATUS("08"), PAYMENT("09"),
		BLOCK("10"), RELEASE("11"), CHARGE_RFID("12"), PURCHASE("13"), DIRECT_TOPUP("14"), LAST_BILLS("15"),
		LAST_TRANSFERS("16"), LAST_EVOUCHERS("17"), CHANGE_DEFALUT_ACC("18"), IBAN("19"), FUND_TRANSFER_PAIA("20"),
		FUND_TRANSFER_SATNA("21"), CHEQUE_CONFRIM_AMOUNT("22"), CHEQUE_ISSUE_REUQEST("23"), CHEQUE_ISSUE_REPORT("24"),
		CHEQUE_BLOCK("25"), CHEQUE_STATUS("26"), REGULAR_TRANSFER("27"), VIEW_REGULAR_TRANSFER("28"),
		DEACTIVATE_REGULAR_TRANSFER("29"), REGULAR_TRANSFER_VIEW_DETAIL("30"), VIEW_REGULAR_TRANSFER_STATEMENT("31"),
		SUBSIDIES("32");

		private final String value;

		private ServiceITEM(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum MobileFramework {
		Android(1);

		private final int value;

		private MobileFramework(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
