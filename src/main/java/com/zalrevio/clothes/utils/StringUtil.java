/*
 * Two stateless text helpers: any object, null included, turned into trimmed text, and a fraction
 * turned into a rounded whole-number percent string.
 */
package com.zalrevio.clothes.utils;

public class StringUtil {

	/** null gives "", anything else its trimmed text */
	public static String formatTrimString(Object obj) {
		return obj == null ? "" : obj.toString().trim();
	}

	/** A fraction from 0 to 1 as a whole percent, 0.256f gives "26" */
	public static String getPercentDesc(float percent) {
		return String.valueOf(Math.round(percent * 100));
	}
}
