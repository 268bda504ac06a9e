package com.jalnedex.util;

import android.content.Context;
import android.os.Build;

/**
 * Device and app values that the login, the event report and Unity read; set up by GameApplication
 * at start, the device values read from the phone on each call.
 */
public class AppData {
	private static final AppData instance = new AppData();

	private int aid;
	private int ch;
	private Context context;

	private AppData() {
	}

	public static AppData getInstance() {
		return instance;
	}

	/**
	 * Until this has run, context is null: getVer then gives 0 and getVerName "", because AppUtil
	 * catches the error, while getDid, getMac and getImsi throw.
	 */
	public void initData(int appId, int platformId, Context context) {
		aid = appId;
		ch = platformId;
		this.context = context;
	}

	public int getAid() {
		return aid;
	}

	public int getCh() {
		return ch;
	}

	public int getVer() {
		return AppUtil.getVersionCode(context);
	}

	public String getVerName() {
		return AppUtil.getVersionName(context);
	}

	public String getDid() {
		return AppUtil.getImei(context);
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getBrand() {
		return Build.BRAND;
	}

	public String getMac() {
		return AppUtil.getMAC(context);
	}

	public String getImsi() {
		return AppUtil.getImsi(context);
	}

	public int getAver() {
		return Build.VERSION.SDK_INT;
	}

	public String getAvername() {
		return Build.VERSION.RELEASE;
	}
}
