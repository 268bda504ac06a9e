/*
 * Holds static configuration shared by the app: IDs, ad and module flags, ad placement IDs and
 * server endpoints. The flags use -1 for "not set", and their getters fall back to the defaults
 * when the value is not positive. Each endpoint getter indexes a two-entry {test, release} array
 * with RUN_MODE. The fields are mutable, which lets GameApplication replace MODULE_FLAG with the
 * persisted value.
 */
package com.jalnedex;

public class Common {
	public static int APP_ID = 100;
	public static int PLAFORM_ID = 10;
	public static int STORE_TYPE = 2;
	public static int EXIT_TYPE = 1;

	public static int DEFAULT_AD_FLAG = 1;
	public static int DEFAULT_MODULE_FLAG = 1;
	/**
	 * -1 means unset; getAdFlag then returns DEFAULT_AD_FLAG, which is 1.
	 */
	public static int AD_FLAG = -1;
	public static int MODULE_FLAG = -1;

	/**
	 * Passed to the banner, interstitial and splash constructors in AdManager and LoginActivity.
	 */
	public static final String PLATFORM_AD_ID = "YOUR_GDT_APP_ID";
	public static String BANNER_ID = "YOUR_BANNER_POS_ID";
	public static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_POS_ID";
	public static String SPLASH_ID = "YOUR_SPLASH_POS_ID";
	public static final String SPLASH_AD_DESC = "休闲游戏首选";
	
	
	public static String textException = "";

	/**
	 * It must be 0 or 1, because it indexes the two-entry address arrays; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int RUN_MODE = 1;// 0 test,1 release
	public static int DEBUG_MODE = 0;

	public static int getCodeMode() {
		return RUN_MODE;
	}

	public static int getDebugMode() {
		return DEBUG_MODE;
	}

	private static final String LOGIN_ADDRESS_TEST = "http://test.gamestudio.example/yf/get_tp_user_info";
	private static final String LOGIN_ADDRESS_RELEASE = "http://game.gamestudio.example/yf/get_tp_user_info";
	/**
	 * Order matters: index 0 is test and index 1 is release.
	 */
	private static final String[] LOGIN_ADDR = { LOGIN_ADDRESS_TEST, LOGIN_ADDRESS_RELEASE };
	private static final String NOTICE_ADDRESS_TEST = "http://test.gamestudio.example/yf/get_notice";
	private static final String NOTICE_ADDRESS_RELEASE = "http://game.gamestudio.example/yf/get_notice";
	private static final String[] NOTICE_ADDR = { NOTICE_ADDRESS_TEST, NOTICE_ADDRESS_RELEASE };

	private static final String EXCEPTION_HANDLE_ADDRESS_TEST = "http://test.gamestudio.example/yf/event";
	private static final String EXCEPTION_HANDLE_ADDRESS_RELEASE = "http://game.gamestudio.example/yf/event";
	private static final String[] EXCEPTION_ADDR = { EXCEPTION_HANDLE_ADDRESS_TEST, EXCEPTION_HANDLE_ADDRESS_RELEASE };

	private static final String PAY_CALLBACK_ADDRESS_TEST = "http://test.gamestudio.example/yf/pay_tp_cb";
	private static final String PAY_CALLBACK_ADDRESS_RELEASE = "http://game.gamestudio.example/yf/pay_tp_cb";
	private static final String[] CALLBACK_ADDR = { PAY_CALLBACK_ADDRESS_TEST, PAY_CALLBACK_ADDRESS_RELEASE };


	public static String getLoginAddr() {
		return LOGIN_ADDR[getCodeMode()];
	}

	public static String getNoticeAddr() {
		return NOTICE_ADDR[getCodeMode()];
	}

	public static String getExceptionAddr() {
		return EXCEPTION_ADDR[getCodeMode()];
	}
	
	public static String getTextException() {
		return textException;
	}
	
	public static void setTextException(String exception) {
		textException = exception;
	}
	

	public static String getCallBackUrl() {
		return CALLBACK_ADDR[getCodeMode()];
	}
	
	/**
	 * For example, AD_FLAG -1 gives 1 and AD_FLAG 0 also gives 1, so 0 cannot switch ads off.
	 * AD_FLAG 2 gives 2, which AdManager's "== 1" checks treat as off.
	 */
	public static int getAdFlag(){
		return AD_FLAG > 0 ? AD_FLAG : DEFAULT_AD_FLAG;
	}
	
	public static int getModuleFlag(){
		return MODULE_FLAG > 0 ? MODULE_FLAG : DEFAULT_MODULE_FLAG;
	}
	

}
