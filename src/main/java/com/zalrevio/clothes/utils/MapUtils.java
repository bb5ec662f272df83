/*
 * Looks up a key in a parameter map and returns its value through StringUtil.formatTrimString.
 */
package com.zalrevio.clothes.utils;

import java.util.Hashtable;
import java.util.Map;

public class MapUtils {
	
	/**
	 * Returns an empty string for a missing key, a null or empty map, or a key that
	 * NullUtils.isNotNull rejects.
	 */
	public static String paramMapByKey(Map paramMap,String mapKey){
		if( NullUtils.isNotNull(mapKey) &&  paramMap != null  &&
				!paramMap.isEmpty() && paramMap.containsKey(mapKey)){
			return StringUtil.formatTrimString(paramMap.get(mapKey));
		}else{
			return "";
		}
	}
	
	public static String paramMapByKey(Hashtable paramMap,String mapKey){
		if( NullUtils.isNotNull(mapKey) &&  paramMap != null  &&
				!paramMap.isEmpty() && paramMap.containsKey(mapKey)){
			return StringUtil.formatTrimString(paramMap.get(mapKey));
		}else{
			return "";
		}
	}

}
