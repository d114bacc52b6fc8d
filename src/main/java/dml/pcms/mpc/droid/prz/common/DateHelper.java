/*
 * Current date and time are read from the device Calendar. A response's date-time is first cut
 * down to its digits by digitsOf and then sliced at fixed positions. Only getDate runs the
 * day-count conversion in toShamsi.
 */
package dml.pcms.mpc.droid.prz.common;

import java.util.Calendar;

// dates the app shows and logs are in the Shamsi (Solar Hijri) calendar as yyyy/MM/dd, times as HH:mm:ss.
// A response's date-time comes as digits yyyyMMddHHmmss: Gregorian before command version 5 (getDate converts it),
// Shamsi from version 5 on (getDateWithoutConvert only formats it).
public class DateHelper {

	public static String getCurrentShamsiDate() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1 before converting.
		return toShamsi(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	public static String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		return twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(c.get(Calendar.MINUTE)) + ":"
				+ twoDigits(c.get(Calendar.SECOND));
	}

	public static String getDate(String dateTime) {
		// Needs at least eight digits after stripping, or substring throws. For example,
		// "2024-03-20 10:15:30" becomes "20240320101530", which is read as 2024, 3, 20.
		String digits = digitsOf(dateTime);
		return toShamsi(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)),
				Integer.parseInt(digits.substring(6, 8)));
	}

	public static String getDateWithoutConvert(String dateTime) {
		String digits = digitsOf(dateTime);
		return digits.substring(0, 4) + "/" + digits.substring(4, 6) + "/" + digits.substring(6, 8);
	}

	public static String getTime(String dateTime) {
		return getTimeWithoutConvert(dateTime);
	}

	public static String getTimeWithoutConvert(String dateTime) {
		String digits = digitsOf(dateTime);
		// Hours and minutes need twelve digits. Seconds are added only when fourteen or more are
		// present, so "202403201015" gives "10:15".
		String time = digits.substring(8, 10) + ":" + digits.substring(10, 12);
		if (digits.length() >= 14)
			time += ":" + digits.substring(12, 14);
		return time;
	}

	private static String digitsOf(String dateTime) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < dateTime.length(); i++) {
			char ch = dateTime.charAt(i);
			if (ch >= '0' && ch <= '9')
				sb.append(ch);
		}
		return sb.toString();
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	// Gregorian to Solar Hijri by day count
	private static String toShamsi(int gy, int gm, int gd) {
		int[] monthDays = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
		int gy2 = (gm > 2) ? (gy + 1) : gy;
		// Worked example for 2024-03-20: gy2 is 2025 and days comes to 1094997. Ninety whole 12053
		// blocks give jy 1375 and leave 10227, which is exactly 7 × 1461. So jy becomes 1403, days
		// becomes 0, and the result is 1403/01/01.
		long days = 355666 + (365L * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) + gd
				+ monthDays[gm - 1];
		long jy = -1595 + (33 * (days / 12053));
		days %= 12053;
		jy += 4 * (days / 1461);
		days %= 1461;
		if (days > 365) {
			jy += (days - 1) / 365;
			days = (days - 1) % 365;
		}
		int jm;
		long jd;
		// The day left within the year falls into 31-day months for its first 186 days (months 1
		// to 6) and into 30-day months after that.
		if (days < 186) {
			jm = 1 + (int) (days / 31);
			jd = 1 + (days % 31);
		} else {
			jm = 7 + (int) ((days - 186) / 30);
			jd = 1 + ((days - 186) % 30);
		}
		return jy + "/" + twoDigits(jm) + "/" + twoDigits((int) jd);
	}
}
