// Stand-in for the HTML5+ runtime's JSUtil: wraps a value as the JavaScript text handed back to the page.
package io.dcloud.common.util;

public class JSUtil {
	public static String wrapJsVar(String value, boolean isString) {
		return isString ? "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'" : value;
	}
}
