/*
 * Checks the static AppHandler values that Unity reads under Robolectric: phone identifiers and
 * network state set on shadow services, the version and flags the app reports, the event form
 * posted to the notice address and the crash report sent by the uncaught-exception handler. Three
 * of the four tests build MainActivity first; the crash test relies only on the application
 * Robolectric created.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import gameserver.GameServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

/** What Unity reads through AppHandler, the event report and the crash report. */
public class AppHandlerTest extends GameTestBase {

	private Application startMain() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Returns the Robolectric application, whose shadowed system services the tests then
		// change.
		return RuntimeEnvironment.getApplication();
	}

	private static void setNetwork(Application app, int type) {
		// Makes an active, connected network of the given ConnectivityManager type; 0 is the
		// subtype and true marks it available.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void infoForUnityComesFromTheDeviceAndApp() {
		Application app = startMain();
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		// The shadows are changed after MainActivity has started, so these asserts pass only if
		// AppHandler reads the device when called, not at start.
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setSimOperator("46000");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:1a:11:f0:00:01");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		setNetwork(app, ConnectivityManager.TYPE_WIFI);

		assertEquals("860000000000001", AppHandler.getImei());
		assertEquals("460001234567890", AppHandler.getImsi());
		assertEquals("46000", AppHandler.getSIMInfo());
		assertEquals("02:1a:11:f0:00:01", AppHandler.getMAC());
		assertTrue(AppHandler.isNetWorkOK() && AppHandler.isWifiNetWork());
		// 145 and 1.1.5 are the version code and name the package manager reports for the app
		// under Robolectric.
		assertEquals(145, AppHandler.getGameVerCode());
		assertEquals("1.1.5", AppHandler.getGameVer());
		// Four values checked in one string, in this order: module flag, store type, game id and
		// exit type.
		assertEquals("1 2 100 1", AppHandler.getModuleFlag() + " " + AppHandler.getGameStoreType() + " "
				+ AppHandler.getGameId() + " " + AppHandler.getExitType());
	}

	@Test
	public void refusedPhoneValuesComeBackEmptyAndNetworksAreTold() {
		Application app = startMain();
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setDeviceId("860000000000001");
		// Without the phone-state permission the shadow throws SecurityException on reads, which
		// must come back as empty strings even though a device id is set.
		shadowOf(phone).setReadPhoneStatePermission(false);
		assertEquals("", AppHandler.getImei());
		assertEquals("", AppHandler.getImsi());
		// A mobile network counts as connected but not as Wi-Fi.
		setNetwork(app, ConnectivityManager.TYPE_MOBILE);
		assertTrue(AppHandler.isNetWorkOK());
		assertFalse(AppHandler.isWifiNetWork());
		// With no active network both checks are false.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(AppHandler.isNetWorkOK() || AppHandler.isWifiNetWork());
	}

	@Test
	public void sendEventPostsToTheNoticeAddress() throws Exception {
		startMain();
		AppHandler.sendEvent("level_3_done");
		// The main looper is run after sendEvent, before posted waits for the form.
		shadowOf(Looper.getMainLooper()).idle();
		Map<String, String> form = posted(GameServer.NOTICE);
		// aid 100 and ch 10 are the ids the app was started with, ver 145 its version code, and
		// data the event name exactly as passed.
		assertEquals("100 10 145 1 level_3_done", form.get("aid") + " " + form.get("ch") + " " + form.get("ver") + " "
				+ form.get("dataType") + " " + form.get("data"));
		assertEquals(Build.MODEL, form.get("model"));
		// Only the key is checked, since the IMEI is empty when the shadow has no device id.
		assertTrue(form.containsKey("imei"));
	}

	@Test
	public void uncaughtExceptionIsReportedThenTheProcessKilled() throws Exception {
		// Checks that the application class has stored its context before the crash is raised.
		assertSame(RuntimeEnvironment.getApplication(), GameApplication.getContext());
		// The exception is thrown on a plain thread so it reaches the default uncaught-exception
		// handler rather than the test runner.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("broken level");
		});
		worker.start();
		// The handler runs on the dying thread, so join returns only after the report has been
		// sent.
		worker.join();
		Map<String, String> form = posted(GameServer.EVENT);
		// The crash form uses platform rather than ch, dataType 2 rather than 1, and data holds
		// the exception's toString, class name then message.
		assertEquals("10 145 2 java.lang.IllegalStateException: broken level", form.get("platform") + " "
				+ form.get("ver") + " " + form.get("dataType") + " " + form.get("data"));
		assertTrue(form.containsKey("imei") && form.containsKey("model"));
		// ShadowProcess records the kill instead of ending the JVM, so the test can check that the
		// handler killed its own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
