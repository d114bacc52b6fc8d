/*
 * Holds the client's shared codes and settings: command bytes, TLV tags, request result codes,
 * menu ids, record store names, limits, separators, and a few static fields that can be changed at
 * run time. Many command codes are built as a group bit (_CREDIT or _PAYMENT) OR'ed with a high
 * part shifted left by three and a low part, and the decimal result is noted beside each one.
 * Static final fields with a literal initializer are compile-time constants, so the compiler
 * copies them into every class that reads them, and changing one means rebuilding those classes.
 * Fields that are not final, and the three set in the static block, get their values when the
 * class is first initialized, and every reader sees the same copy.
 */
package dml.pcms.mpc.droid.prz.common;

import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eVersionType;

public class Constants {
	/**
	 * Group bits that composed command codes OR in: 1 sets bit 0 and 2 sets bit 1. A composed code
	 * keeps the group bit even when its low part already sets that bit, so in that case the group
	 * adds nothing to the value.
	 */
	public static final byte _CREDIT = 1;
	public static final byte _PAYMENT = 2;
	public static final String _TRANSFER_TO_SATNA = "";
	public static final String _TRANSFER_TO_PAIA = "";
	public static final String _FINANCIAL_ACCOUNT = "";
	public static final String _PAYMENT_ACCOUNT = "";
	public static final String _PAYMENT_CARD = "";

	public static final String _TRANSFER_CARD_TO_ACCOUNT = "";
	public static final byte _COMMAND_TRANSFER_CARD_TO_ACCOUNT_MONEY = 55;
	public static final String _VIEW_REGULAR_TRANSFER_DETAIL = "";
	public static final byte _COMMAND_VIEW_REGULAR_TRANSFER_DETAIL = 75;
	/**
	 * These negative command bytes have the top bit set; masked as b & 0xFF, -114 reads as 142,
	 * -108 as 148 and -109 as 147.
	 */
	public static final byte _COMMAND_AUTHENTICATION_ETC_TRANSFER = -114;
	public static final byte _COMMAND_AUTHENTICATION_SHEBA = -108;
	public static final byte _COMMAND_ACCOUNT_UPDATE = -109;
	public static final String _TRANSACTION_WITHDRAWAL = "";
	public static final String _TRANSACTION_TRANSFER_TO = "";
	public static final String _TRANSACTION_BILL = "";
	public static final String _TRANSACTION_BUY = "";
	public static final String _TRANSACTION_DEPOSIT = "";
	public static final String _FINANCIAL_TYPE = "";
	public static final String _VIEW_REGULAR_TRANSFER = "";
	public static final String _TRANSFER_TO_ACCOUNT = "";
	public static final String _TRANSFER_TO_CARD = "";
	public static final String _SEPORDE_LABEL = "";
	public static final String _ACCOUNT_LABEL = "";
	/**
	 * This field is not final, and the static block sets it from MpcInfo.getBankName() rather than
	 * from _BANK_NAME, so it follows whatever bank MpcInfo reports when Constants is first
	 * initialized, and any code may reassign it afterwards.
	 */
	public static String _ACCOUNT_SEPORDE_LABEL;
	public static final String PRODUCT_VERSION = "";
	public static final int _NUMBER_OF_ENC_ATTEMPS = 4;
	/**
	 * Neither separator is final, so code anywhere can change them at run time, and every reader
	 * from then on sees the new character.
	 */
	public static char RESPONSE_ITEM_SEPARATOR = (char) 36; // '$'
	public static char RESPONSE_ITEM_VALUES_SEPARATOR = (char) 59; // ';'
	/**
	 * Menu item identifiers; as int constants they can be used as case labels in a switch on a
	 * selected item id.
	 */
	public static final int _MENU_DELETE_CARD = 0;
	public static final int _MENU_ADD_CARD = 1;
	public static final int _MENU_ADD_ACCOUNT = 2;
	public static final int _MENU_DELETE_ACCOUNT = 3;
	public static final int _MENU_EDIT_ACCOUNT = 4;
	public static final int _MENU_EDIT_CARD = 5;
	public static final int _MENU_UPDATE_BANK_NUMBER = 6;
	public static final int _MENU_CHANGE_LANGUAGE = 7;
	public static final int _MENU_DELETE_EMAIL = 7;
	public static final int _MENU_DELETE_SERIAL = 20;
	public static final int _MENU_DELETE_FAX = 9;
	public static final int _MENU_EDIT_SERIAL = 21;
	public static final int _MENU_EDIT_EMAIL = 8;
	public static final int _MENU_EDIT_FAX = 10;
	public static final int _MENU_DELETE_SELECTED = 11;
	public static final int _MENU_DELETE_ALL = 12;
	public static final int _MENU_DELETE_MERCHANT = 13;
	public static final int _MENU_EDIT_MERCHANT = 14;
	public static final int _MENU_RECHECKT = 15;
	public static final int _MENU_RETURN = 18;
	public static final int _MENU_OK = 19;
	public static final int _MENU_COPY_CHARGE = 22;
	/**
	 * This is 36 times _WAIT_TIMEOUT (180000 / 5000), in the same unit.
	 */
	public static final int _GET_KEY_MAX_WAIT = 180000;
	public static final String _RECORD_STORE_FAXES = "";
	public static final String _RECORD_STORE_KEY_INFO = "";
	public static final String _RECORD_STORE_EMAILS = "";
	public static final String _RECORD_STORE_LOG_INFO = "";
	public static final String _RECORD_STORE_LOG_INFO2 = "";
	public static final String _RECORD_STORE_USER_INFO = "";
	public static final String _RECORD_STORE_CARDS_INFO = "";
	public static final String _RECORD_STORE_ACCOUNTS_INFO = "";
	public static final String _RECORD_STORE_MERCHANTS = "";
	public static final String _RECORD_STORE_PHONE_MODEL = "";
	public static final String _RECORD_STORE_SMS_CENTER = "";
	public static final String _INT_PRM_REQUEST_INFO = "";
	public static final String _INT_PRM_PRE_ACTIVITY = "";
	public static final int _WAIT_TIMEOUT = 5000;

	/**
	 * The request types are spread out (4, 8, 12, 13) instead of consecutive, so each value has to
	 * be matched exactly.
	 */
	public static final byte _REQUEST_TYPE_GENERAL_INFO = 4;
	public static final byte _REQUEST_TYPE_CARD_INFO = 8;
	public static final byte _REQUEST_TYPE_ACCOUNT_INFO = 12;
	public static final byte _REQUEST_TYPE_LOAN_INFO = 13;
	public static final byte _JAVANAN = 3;

	public static final byte _RESPONSE_VERSION_CHECK_UPDATED = 1;
	public static final byte _RESPONSE_VERSION_CHECK_GETNEWVERSION = 2;
	/**
	 * Zero matches neither flag, so a byte field that was never assigned counts as neither
	 * encrypted nor unencrypted.
	 */
	public static final byte _ENCRYPTED = 1;
	public static final byte _NOENCRYPTED = 2;

	/**
	 * The card result codes run from 50 to 60 and the account codes below run from 80 to 86, so
	 * the family of a code can be told from its range.
	 */
	public static final byte _REQUEST_RESULT_CARD_NOT_REGISTER = 50;
	public static final byte _REQUEST_RESULT_CARD_NOT_ACTIVE = 51;
	public static final byte _REQUEST_RESULT_CARD_SERVICE_INACTIVE = 52;
	public static final byte _REQUEST_RESULT_CARD_SERVICE_NOT_REGISTER = 53;
	public static final byte _REQUEST_RESULT_CARD_REGISTER_TO_ANOTHER_MOBILE = 54;
	public static final byte _REQUEST_RESULT_CARD_PASSWORD_NOT_VALID = 55;
	public static final byte _REQUEST_RESULT_CARD_MOBILE_NOT_REGISTER = 56;
	public static final byte _REQUEST_RESULT_CARD_MERCHANT_DENY = 57;
	public static final byte _REQUEST_RESULT_CARD_PURCHASE_SUCCESS = 58;
	public static final byte _REQUEST_RESULT_CARD_CREATED_DUPLICATE = 59;
	public static final byte _REQUEST_RESULT_CARD_IS_BLOCK = 60;

	public static final byte _REQUEST_RESULT_ACCOUNT_NOT_REGISTER = 80;
	public static final byte _REQUEST_RESULT_ACCOUNT_NOT_ACTIVE = 81;
	public static final byte _REQUEST_RESULT_ACCOUNT_SERVICE_INACTIVE = 82;
	public static final byte _REQUEST_RESULT_ACCOUNT_SERVICE_NOT_REGISTER = 83;
	public static final byte _REQUEST_RESULT_ACCOUNT_REGISTER_TO_ANOTHER_MOBILE = 84;
	public static final byte _REQUEST_RESULT_ACCOUNT_PASSWORD_NOT_VALID = 85;
	public static final byte _REQUEST_RESULT_ACCOUNT_MOBILE_NOT_REGISTER = 86;

	/**
	 * The general results run from 10 to 20, then jump to 100, 114, 118 and 115, which are
	 * declared out of numeric order.
	 */
	public static final byte _REQUEST_RESULT_SUCCESS = 10;
	public static final byte _REQUEST_RESULT_FAILD = 11;
	public static final byte _REQUEST_RESULT_MOBILE_NOT_REGISTER = 12;
	public static final byte _REQUEST_RESULT_INTEGRATION_EXEPTION = 13;
	public static final byte _REQUEST_RESULT_EXCEED_TRANSITION_LIMIT = 14;
	public static final byte _REQUEST_RESULT_VERSION_MAJOR_MISMATCH = 15;
	public static final byte _REQUEST_RESULT_VERSION_MINOR_MISMATCH = 16;
	public static final byte _REQUEST_RESULT_MERCHANT_MOBILE_NOT_REGISTER = 17;
	public static final byte _REQUEST_RESULT_SERVICE_AUTHOURITY = 18;
	public static final byte _REQUEST_RESULT_INAVLID_MERCHANT_ID = 19;
	public static final byte _REQUEST_RESULT_MOBILE_NOT_ACTIVE = 20;
	public static final byte _REQUEST_RESULT_NO_RESPONSE = 100;
	public static final byte _REQUEST_RESULT_EMAIL_NOT_SEND = 114;
	public static final byte _REQUEST_RESULT_INSTALLMENT_AMOUNT_COEFFICIENT_EXCEEDS = 118;
	public static final byte _REQUEST_RESULT_EXCEED_TRANSITION_COUNT_LIMIT = 115;

	public static final byte _REQUEST_RESULT_INVALID_NATIONAL_CODE = 7;
	public static final byte _REQUEST_RESULT_ACTIVATION_KEY_INVALID = 8;
	public static final byte _COMMAND_GET_KEY = 100;
	/**
	 * The high part is shifted left by three so it sits above the three low bits; here 1 | (1 <<
	 * 3) = 1 | 8 = 9.
	 */
	public static final byte _COMMAND_GET_ACTIVATION_KEY = (byte) (_CREDIT | (1 << 3)); // 9
	public static final byte _COMMAND_PAYMENT_VERIFY = 111;
	public static final byte _COMMAND_ADD_RT = 45;
	public static final byte _COMMAND_RECHECK = 46;
	/**
	 * 1 | 40 | 7 = 47, and since 7 already includes bit 0, _CREDIT changes nothing here. There is
	 * no cast: a constant int expression whose value fits in a byte narrows to byte on its own.
	 */
	public static final byte _COMMAND_VIEW_RT = (_CREDIT | (5 << 3)) | 7; // 47
	public static final byte _COMMAND_VIEW_RT_STATEMENT = 48;
	public static final byte _COMMAND_DEACTIVATE_RT = (_CREDIT | (6 << 3)) | 1; // 49
	public static final byte _COMMAND_ADD_REGULAR_TRANSFER = (_CREDIT | (8 << 3)) | 7; // 71
	public static final byte _COMMAND_VIEW_REGULAR_TRANSFER_CODES = 72;
	public static final byte _COMMAND_VIEW_REGULAR_TRANSFER_REPORT = (_CREDIT
			| (9 << 3) | 1); // 73
	public static final byte _COMMAND_DEACTIVATE_REGULAR_TRANSFER = 74;
	public static final byte _COMMAND_PUBLIC_CONTRIBUTION = 76;
	/**
	 * The (byte) cast applies only to the bracketed part, so the final | 5 is done in int; the
	 * constant 1 | 56 | 5 = 61 still fits a byte and narrows on its own.
	 */
	public static final byte _COMMAND_TOPUP = (byte) (_CREDIT | (7 << 3)) | 5; // 61
	public static final byte _COMMAND_UPDATE_SERVICES = (byte) (_CREDIT
			| (7 << 3) | 7); // 63
	public static final byte _COMMAND_ETC_BLOCK = 64;
	public static final byte _COMMAND_ETC_RELEASE = (byte) (_CREDIT | (8 << 3)) | 1; // 65
	public static final byte _COMMAND_PAIA_TRACE = 80;
	public static final byte _COMMAND_GET_LAST_TRANSFERS = 87;
	public static final byte _COMMAND_GET_LAST_BILLS = 88;
	public static final byte _COMMAND_SEND_TRANSACTION_BY_FAX = 89;
	/**
	 * 2 | 88 | 3 = 91, and the low part 3 already contains the _PAYMENT bit.
	 */
	public static final byte _COMMAND_GET_TEN_TRANSACTIONS = (byte) (_PAYMENT
			| (11 << 3) | 3); // 91
	public static final byte _COMMAND_CHEQUE_STATUS = 92;
	public static final byte _COMMAND_CHEQUE_ISSUE_REPORT = 93;
	/**
	 * 2 | 88 | 6 = 94, since 6 already sets bit 1.
	 */
	public static final byte _COMMAND_CHEQUE_BLOCK = (byte) (_PAYMENT
			| (11 << 3) | 6); // 94
	public static final byte _COMMAND_CHEQUE_ISSUE_REUQEST = (byte) (_PAYMENT
			| (11 << 3) | 7); // 95
	public static final byte _COMMAND_CHEQUE_CONFRIM_AMOUNT = 96;
	public static final byte _COMMAND_SHEBA_CODE = (byte) (_PAYMENT | (12 << 3)) | 2; // 98
	public static final byte _COMMAND_THREE_LAST_E_VOUCHER = (byte) (_PAYMENT
			| (12 << 3) | 3); // 99
	/**
	 * 2 | 120 | 6 = 126. A high part of 15 (15 << 3 = 120) is the largest that stays within a
	 * signed byte, because 16 << 3 = 128 is already above 127.
	 */
	public static final byte _COMMAND_ETC_BALANCE = (byte) (_PAYMENT | (15 << 3)) | 6; // 126
	public static final byte _COMMAND_E_VOUCHER = 121;
	public static final byte _COMMAND_E_VOUCHER_RFID = 124;
	public static final byte _COMMAND_E_VOUCHER_RFID_BALANCE = 125;
	public static final byte _COMMAND_GET_INSTALLMENT_INFO = (byte) (_PAYMENT
			| (14 << 3) | 6); // 118
	public static final byte _COMMAND_NOTIFY = 117;
	public static final byte _COMMAND_SUBCIDE = 97;

	public static final byte _COMMAND_VALIDATE_CARD = 105;
	/**
	 * 2 | 96 | 6 = 102; here the cast again covers only the bracketed part.
	 */
	public static final byte _COMMAND_TRANSFER_MONEY = (byte) (_PAYMENT
			| (12 << 3)) | 6; // 102
	public static final byte _COMMAND_AUTHENTICATION_SERVICE = 106;
	public static final byte _COMMAND_GET_TRANSACTIONS = 104;
	public static final byte _COMMAND_PURCHASE = 110;
	public static final byte _COMMAND_PAYMENT = 112;
	public static final byte _COMMAND_PURCHASE_VERIFY = 109;
	public static final byte _COMMAND_BILL_PAYMENT = 103;
	public static final byte _COMMAND_BILL_PAYMENT_VERIFY = (byte) (_PAYMENT
			| (15 << 3) | 2); // 122
	public static final byte _COMMAND_CHANGE_PASSWORD = 120;
	public static final byte _COMMAND_CHECK_BUILD_VERSION = (byte) (_PAYMENT
			| (15 << 3) | 3); // 123
	public static final byte _COMMAND_BLOCK_CARD = (byte) (_PAYMENT | (14 << 3)) | 2; // 114
	public static final byte _COMMAND_GET_BALANCE = 101;
	public static final byte _COMMAND_UPDATE_CONFIGS = 108;
	public static final byte _COMMAND_UPDATE_BANK_PHONES = (byte) (_PAYMENT
			| (13 << 3) | 3); // 107
	public static final byte _COMMAND_SEND_TO_MAIL = 113;
	public static final byte _COMMAND_MERCHANT_CONFIRM = (byte) (_PAYMENT
			| (14 << 3) | 3); // 115
	public static final byte _COMMAND_CONFIRM = 116;
	public static final byte _COMMAND_RELEASE_CARD = (byte) (_PAYMENT
			| (14 << 3) | 7); // 119
	/**
	 * As unsigned bytes these are 132, 133, 146, 145, 144, 128 and 131, all above the highest
	 * composed positive code, 126.
	 */
	public static final byte _COMMAND_ETC_INFO = -124;
	public static final byte _COMMAND_ETC_TRANSFER = -123;
	public static final byte _COMMAND_CARD_UPDATE = -110;
	public static final byte _COMMAND_CHANGE_DEFAULT_ACCOUNT = -111;
	public static final byte _COMMAND_CHANGE_DEFAULT_ACCOUNT_AUTHENTICATION = -112;
	public static final byte _COMMAND_CHARITY_UPDATE = -128;
	public static final byte _COMMAND_CARDANDACC_ACTIVATE = -125;
	/**
	 * Zero is the value of a byte field that was never assigned, so an unset command field reads
	 * as _COMMAND_NONE.
	 */
	public static final byte _COMMAND_OTHER = 10;
	public static final byte _COMMAND_NONE = 0;
	public static final short _HEADER_SIZE = 1;
	public static final short _MAC_SIZE = 4;
	/**
	 * The TLV tags are the consecutive values 1 to 9 with no repeats, so each tag byte stands for
	 * exactly one field.
	 */
	public static final byte _TLV_TAG_HEADER = 1;
	public static final byte _TLV_TAG_CARD_NUMBER = 2;
	public static final byte _TLV_TAG_COMMAND = 3;
	public static final byte _TLV_TAG_CVV2 = 4;
	public static final byte _TLV_TAG_PASSWORD = 5;
	public static final byte _TLV_TAG_EXPIRE_DATE = 6;
	public static final byte _TLV_TAG_PARAMETERS = 7;
	public static final byte _TLV_TAG_RESPONSE = 8;
	public static final byte _TLV_TAG_MAC = 9;
	public static final String _COMMAND_SPLITTER = "";
	public static final String _PARAMETER_SPLITTER = "";
	/**
	 * These thresholds rise from 4 to 7, one value each.
	 */
	public static final int _VERSION_HAS_BILL_VERIFY = 4;
	public static final int _VERSION_LOAD_DATE_FROM_MPC = 5;
	public static final int _VERSION_SEND_DESTINATION_PAYMENT_TYPE = 6;
	public static final int _VERSION_SEND_ACTIVATION_KEY_GPRS = 7;
	public static final String _WEB_SERVICE_METHOD_NAME = "";
	public static final String JAVANAN = "";

	/**
	 * Zero is INACTIVE, so an int status field that was never assigned reads as inactive and not
	 * as invisible.
	 */
	public static final int _SERVICE_STATUS_ACTIVE = 1;
	public static final int _SERVICE_STATUS_INACTIVE = 0;
	public static final int _SERVICE_STATUS_INVISIBLE = 2;
	/**
	 * Mutable flag, false until some code sets it.
	 */
	public static boolean _IS_WINDOWS_MOBILE = false;
	/**
	 * Bounds for the password length, 4 at least and 12 at most; both are short values, so
	 * arithmetic with them promotes to int.
	 */
	public static final short _PASSWORD_MIN_LENGTH = 4;
	public static final String _BUILD_VERSION = "";
	public static final short _PASSWORD_MAX_LENGTH = 12;
	public static final short _LOGINFO_MAX_LENGTH = 10;
	/**
	 * Not final, so the log text is shared and replaceable across the app; _LOGINFO_MAX_LENGTH
	 * above gives its limit as 10.
	 */
	public static String _LOGINFO = "";
	public static final byte _CARD_VALIDATION_VALID = 100;
	public static final byte _CARD_VALIDATION_INVALID = 101;
	public static final String STRING_CONFIGS_SPLITER = "";
	/**
	 * The same character that RESPONSE_ITEM_VALUES_SEPARATOR starts with, but this one is final
	 * and cannot change at run time.
	 */
	public static final char _CONFIGS_SPLITER = ';';
	/**
	 * Consecutive values 0, 1 and 2, so they can serve as positions among items split by
	 * _CONFIGS_SPLITER.
	 */
	public static final int _CONFIGS_VERSION = 0;
	public static final int _CONFIGS_OTP_THRESHOLD = 1;
	public static final int _CONFIGS_CARD_MENUS = 2;
	/**
	 * Font sizes run from 1 to 3, so zero matches none of them.
	 */
	public static final int _FONT_SIZE_SMALL = 1;
	public static final int _FONT_SIZE_NORMAL = 2;
	public static final int _FONT_SIZE_LARG = 3;
	/**
	 * A blank final, so Java requires the static block to assign it exactly once; an enum is never
	 * a compile-time constant, so readers get its value at run time.
	 */
	public static final eBankName _BANK_NAME;
	public static final String _LANGUAGE_fa_IR = "";
	public static final String _LANGUAGE_en_US = "";
	public static final String PAYMENT = "";
	public static final String _ICON = "";
	public static final String _Label = "";
	/**
	 * A blank final as well, assigned once in the static block.
	 */
	public static final eVersionType Version_Type;
	// the send type of the current command (set by prz.ui.Navigate)
	public static Enumeration.eSendType _MESSAGE_TYPE_SEND;

	static {
		// The static block runs after every field initializer above, in the order written, and
		// calls MpcInfo.getBankName() during class initialization; it picks the first literal when
		// the bank is EN and the second otherwise.
		_ACCOUNT_SEPORDE_LABEL = MpcInfo.getBankName() == eBankName.EN ? ""
				: "";
		// Set to MASKAN regardless of the bank that MpcInfo.getBankName() returned on the line
		// above.
		_BANK_NAME = eBankName.MASKAN;
		Version_Type = eVersionType.PRODUCT;
	}
}
