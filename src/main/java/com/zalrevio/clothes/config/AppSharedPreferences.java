/*
 * Key names for values stored in the app's private shared preferences file, which is named by
 * APP_SP and holds data about the signed-in user.
 */
package com.zalrevio.clothes.config;

public class AppSharedPreferences {
	public final static String APP_SP = "CLOTHES_APP";
	public final static String USER_ID ="USER_ID";
	public final static String NAME ="NAME";
	public final static String ORGID ="ORGID";
	public final static String SEX ="SEX";
	public final static String USERTYPE ="USERTYPE";
	public final static String TYPECNAME ="TYPECNAME";
	public final static String USERLOGINNAME ="USER_LOGINNAME";
}
