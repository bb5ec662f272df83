/*
 * Finds the mobile operator of each SIM slot and reads the device's phone number through
 * TelephonyManager. getSimOperator tries three reflective per-slot lookups in turn and falls back
 * to the default SIM. getSimOperatorType maps the operator code string to a CN_PHONE_* constant,
 * with CN_PHONE_UNKNOWN for any code it does not recognise. operatorsMap holds display names only
 * for the three known operators.
 */
package com.zalrevio.clothes.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneUtils {

	/** 中国移动 */
	public static final Integer CN_PHONE_MOBILE = 1;
	/** 中国电信 */
	public static final Integer CN_PHONE_TEL = 2;
	/** 中国联通 */
	public static final Integer CN_PHONE_UNICOM = 3;
	/** 未知运营商 */
	public static final Integer CN_PHONE_UNKNOWN = 4;

	/**
	 * Filled once in the static block below. CN_PHONE_UNKNOWN has no entry, so looking it up gives
	 * null.
	 */
	public static volatile  Map<Integer, String>  operatorsMap = new HashMap<Integer, String>();

	static {
		operatorsMap.put(CN_PHONE_MOBILE,  "中国移动");
		operatorsMap.put(CN_PHONE_TEL, "中国电信");
		operatorsMap.put(CN_PHONE_UNICOM, "中国联通");
	}
	/**
	 * 
	 * 功能描述：得到<b>手机中插入的两张卡的运营商信息</b><br>
	 * 
	 * @param context
	 * @return List<Integer>
	 */
	public List<Integer> getSimOperatorList(Context context) {

		// Always returns two entries, for slots 0 and 1, whether or not a second slot exists.
		List<Integer> operatorList = new ArrayList<Integer>();
		operatorList.add(getSimOperator(0,context));
		operatorList.add(getSimOperator(1,context));
		return operatorList;
	}

	/**
	 * 功能描述：取得当前SIM卡的运营商，SIM卡未就绪时为未知运营商
	 * 
	 * @return Integer
	 */
	private Integer getMyPhoneOperators(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Integer typeInt = CN_PHONE_UNKNOWN;
		// Only a ready SIM is queried; any other state leaves CN_PHONE_UNKNOWN.
		if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			String operator = telManager.getSimOperator();
			typeInt = getSimOperatorType(operator);
		}
		return typeInt;
	}

	/***
	 * get phone number
	 * 
	 * @return phone number, or "" if the SIM is not ready or the number may not be read
	 */
	public static String getMyPhoneMunber(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String myphoneNumber = "";
		if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			try {
				myphoneNumber = telManager.getLine1Number();
			} catch (SecurityException e) {
				// 未授予读取本机号码的权限，号码留空
				e.printStackTrace();
			}
		}
		return myphoneNumber;
	}

	/**
	 * 
	 * 功能描述：取得双卡双待手机指定卡的运营商
	 * 
	 * @return Integer
	 */

	public int getSimOperator(int card,Context context) {
		String operator = null;

		// 尝试使用 MSimTelephonyManager类。
		try {

			// Each attempt catches both Exception and Error. A missing class or method, or a
			// failing invoke, just leaves operator null so the next attempt runs.
			Class<?> msTMngr = Class
					.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault1 = msTMngr.getMethod("getDefault");
			Object msTelephonyManager = method_getDefault1.invoke(null);

			Method method_getDataState = msTMngr.getMethod(
					"getSimOperator", int.class);
			operator = (String) method_getDataState.invoke(
					msTelephonyManager, card);

		} catch (Exception | Error e) {
		}

		// 尝试 MTK 的 TelephonyManagerEx 类。
		if (operator == null) {
			try {
				Class<?> msTMngr = Class
						.forName("com.mediatek.telephony.TelephonyManagerEx");
				Method method_getDefault1 = msTMngr.getMethod("getDefault");
				Object msTelephonyManager = method_getDefault1.invoke(null);

				Method method_getDataState = msTMngr.getMethod(
						"getSimOperator", int.class);
				operator = (String) method_getDataState.invoke(
						msTelephonyManager, card);

			} catch (Exception | Error e) {
			}
		}

		// 尝试 TelephonyManager.getDefault(int) 取得指定卡的信息。
		if (operator == null) {
			try {
				// This attempt calls a static getDefault(int) on TelephonyManager itself to get a
				// per-slot manager.
				Class<?> msTMngr = Class
						.forName("android.telephony.TelephonyManager");
				Method method_getDefault1 = msTMngr.getMethod("getDefault",
						int.class);
				Object telephonyManagerExObject = method_getDefault1.invoke(
						null, card);
				Method method_getDataState = msTMngr.getMethod("getSimOperator");
				operator = (String) method_getDataState
						.invoke(telephonyManagerExObject);

			} catch (Exception | Error e) {
			}
		}

		// 都失败时取当前SIM卡的运营商
		if (operator == null) {
			// The fallback ignores card, so both slots can report the default SIM's operator.
			return getMyPhoneOperators(context);
		}

		return getSimOperatorType(operator);
	}

	/**
	 * 功能描述：根据运营商编码取得运营商类型
	 */
	private int getSimOperatorType(String operator) {
		// Example: "46002" maps to CN_PHONE_MOBILE and "46001" to CN_PHONE_UNICOM. Null, an empty
		// string or any other code stays CN_PHONE_UNKNOWN.
		int typeInt = CN_PHONE_UNKNOWN;
		if (null != operator) {
			if (operator.equals("46000") || operator.equals("46002")) {
				typeInt = CN_PHONE_MOBILE;
			} else if (operator.equals("46001")) {
				typeInt = CN_PHONE_UNICOM;
			} else if (operator.equals("46003")) {
				typeInt = CN_PHONE_TEL;
			}
		}
		return typeInt;
	}
}
