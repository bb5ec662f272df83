package com.zalrevio.clothes.config;

public class CaseConfig {
	/**调试标记 true 为 调试状态*/
	public static final boolean isDebug = false;
	/**默认返回数据*/
	public  static final int RETURN_COUNT = 15;
	/**上传参数**/
	public static final String PARAM_MAP = "__PARAM_MAP";
	
	/**
	 * Base URLs end with a slash, so callers append only the relative path. The system property
	 * clothes.server points them at another server.
	 */
	public static final String serverUrl=System.getProperty("clothes.server", "http://203.0.113.10:8038/")+"Handler/";
	public static final String serversite=System.getProperty("clothes.server", "http://203.0.113.10:8038/");
	public static final String UPDATE_URL = "http://203.0.113.10:8038/App/update.xml";
	
}
