package com.zalrevio.clothes.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {
	
	
	public static float getLastPoint(float tempFloat) {
		// The pattern ".#" rounds to one decimal with DecimalFormat's default half-even mode, so
		// 3.14f becomes 3.1; the US symbols keep the '.' that parseFloat reads in every locale.
		DecimalFormat decimalFormat = new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
		return Float.parseFloat(decimalFormat.format(tempFloat));//format 返回的是字符串
	}
	
	/**
	 * 剔除数字和小数点以外的所有字符
	 * 
	 * @param inputString
	 * @return
	 */
	public static String deleteAllString(String inputString) {

		StringBuffer aBuffer = new StringBuffer(inputString.length());

		for (int i = 0; i < inputString.length(); i++) {
			char aCharacter = inputString.charAt(i);
			// Keeps digits and every '.', so "-1,234.5" becomes "1234.5" and a sign is dropped.
			if (Character.isDigit(aCharacter) || aCharacter == '.')
				aBuffer.append(new Character(aCharacter));
		}
		return aBuffer.toString();
	}

}
