/*
 * Null and blank checks for objects and strings.
 */
package com.zalrevio.clothes.utils;

public class NullUtils {

	/** null, or a value whose text is blank */
	public static boolean isNull(Object obj) {
		// Works on any object through toString: " " counts as null, but the number 0 does not,
		// since its text is "0".
		return obj == null || obj.toString().trim().length() == 0;
	}

	public static boolean isNotNull(Object obj) {
		return !isNull(obj);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
