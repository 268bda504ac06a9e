/*
 * Reads the app's version from the package manager and the phone's identifiers from the telephony
 * and Wi-Fi services, and starts dialling, vibration and clipboard copies for a given Context. The
 * two version readers catch any exception, log it and return 0 or an empty string. The four phone
 * readers go through orEmpty, which turns a SecurityException or a null read into an empty string.
 */
package com.jalnedex.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Phone values and services. A value that the phone refuses (no permission, no SIM) comes back
 * empty.
 */
public class AppUtil {
	private static final String TAG = "AppUtil";

	/**
	 * Flags 0 asks for no extra parts of the package info; only the version fields are read from
	 * it.
	 */
	private static PackageInfo packageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static int getVersionCode(Context context) {
		try {
			return packageInfo(context).versionCode;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			// 0 is what AppData.getVer passes on when the version cannot be read.
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return packageInfo(context).versionName;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** A value that the phone reads, or refuses with a SecurityException. */
	private interface Reading {
		String read();
	}

	/**
	 * Only a SecurityException is caught here; any other exception thrown by the read, for example
	 * from a missing service, goes up to the caller.
	 */
	private static String orEmpty(Reading reading) {
		try {
			String value = reading.read();
			return value == null ? "" : value;
		} catch (SecurityException e) {
			Log.e(TAG, e.toString());
			return "";
		}
	}

	public static String getImei(final Context context) {
		// The lambda defers the service call into orEmpty, so the permission check happens inside
		// its try.
		return orEmpty(() -> telephony(context).getDeviceId());
	}

	public static String getImsi(final Context context) {
		return orEmpty(() -> telephony(context).getSubscriberId());
	}

	public static String getSIMInfo(final Context context) {
		return orEmpty(() -> telephony(context).getSimOperator());
	}

	public static String getMAC(final Context context) {
		// The Wi-Fi service is looked up from the application context before orEmpty is entered;
		// only the MAC read itself is inside the guard.
		final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return orEmpty(() -> wifi.getConnectionInfo().getMacAddress());
	}

	public static void doVibrate(Context context, int millise) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millise);
	}

	public static void dial(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// NEW_TASK lets the dialer start from a context that is not an activity, such as the
		// application; ACTION_DIAL only opens the dialer with the number filled in and does not
		// place the call.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void copyStr(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text replaces the clipboard's primary clip under the fixed label "text".
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
