// Small working replacement for andbase's AbDateUtil: parsing and formatting with a pattern, the
// seconds between two instants, and the calendar fields that the views read.
package com.ab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AbDateUtil {

	/** The date that strDate gives in the pattern format, or null when it does not parse. */
	public static Date getDateByFormat(String strDate, String format) {
		try {
			return new SimpleDateFormat(format).parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getStringByFormat(long milliseconds, String format) {
		return new SimpleDateFormat(format).format(new Date(milliseconds));
	}

	/** Whole seconds from date2 to date1 (milliseconds), negative when date1 is earlier. */
	public static int getOffectSeconds(long date1, long date2) {
		return (int) ((date1 - date2) / 1000);
	}

	public static int getYear(long milliseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		return calendar.get(Calendar.YEAR);
	}

	/** Month of the year, 1 to 12. */
	public static int getMonth(long milliseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static boolean isLeapYear(int year) {
		return new GregorianCalendar().isLeapYear(year);
	}
}
