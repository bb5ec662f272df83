/*
 * Small date helpers over SimpleDateFormat and Calendar, all in the device's default time zone.
 */
package com.zalrevio.clothes.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/** null when the text does not fit the pattern */
	public static Date parse(String str, String pattern) {
		try {
			// A new formatter per call keeps calls from different threads apart; text after a
			// matching prefix is ignored.
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Parses "yyyy-MM-dd HH:mm:ss" */
	public static Date strToDate(String str) {
		return parse(str, "yyyy-MM-dd HH:mm:ss");
	}

	public static Date addDay(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar carries over months: one day after the last of a month is the first of the
		// next, and negative days go back.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	/** 1, 0 or -1 as the first date is after, equal to or before the second */
	public static int compareDate(Date d1, Date d2) {
		return d1.compareTo(d2);
	}

	/** Today at 00:00:00 */
	public static Date getNowYmd() {
		Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY, not HOUR, so an afternoon call still gives midnight rather than noon.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
