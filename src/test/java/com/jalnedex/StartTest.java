package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import gameserver.GameServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTestBase {

	@Test
	public void launcherShowsSplashThenMainActivity() throws Exception {
		Activity login = launch();
		assertTrue(login instanceof LoginActivity);
		// The launcher's text_desc shows Common.SPLASH_AD_DESC.
		assertEquals(Common.SPLASH_AD_DESC, ((TextView) login.findViewById(R.id.text_desc)).getText().toString());
		// Back and Home are both consumed, with onKeyDown returning true, and neither finishes the
		// launcher.
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		assertFalse(login.isFinishing());
		idleUntilLogged("LoginActivity", "SplashADPresent");
		assertTrue(next(login) instanceof MainActivity);
		// The launcher finishes itself once MainActivity is started.
		assertTrue(login.isFinishing());
	}

	@Test
	public void withoutSplashAdTheGameStillStarts() throws Exception {
		Common.SPLASH_ID = "";
		Activity login = launch();
		assertTrue(next(login) instanceof MainActivity);
		assertEquals(0, ShadowLog.getLogsForTag("LoginActivity").stream().filter(l -> l.msg.equals("SplashADPresent")).count());
	}

	private void setAnswer(String... keysAndValues) {
		// Arguments come in key, value pairs; an odd count throws on the missing value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			answer.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
	}

	private void login() throws InterruptedException {
		// Logs are cleared first so idleUntilLogged waits for this login's line, not an earlier
		// one.
		ShadowLog.clear();
		// Calls the login directly, without starting an activity.
		PlatformLoginUtil.getInstance().login();
		idleUntilLogged("login", "Login  ");
	}

	private void assertSettings(int ad, int md, String ids) {
		assertEquals(ad, Common.getAdFlag());
		assertEquals(md, Common.getModuleFlag());
		assertEquals(ids, Common.BANNER_ID + " " + Common.INTERSTITIAL_ID + " " + Common.SPLASH_ID);
	}

	@Test
	public void loginAppliesTheServersSettings() throws Exception {
		// Values that are whole numbers go into the reply as JSON numbers, the rest as strings;
		// bid, iid and sid carry the banner, interstitial and splash ids.
		setAnswer("ad", "2", "md", "2", "bid", "b1", "iid", "i1", "sid", "s1");
		login();
		Map<String, String> form = posted(GameServer.LOGIN);
		// 100, 10 and 145 are the app id, channel and version code that AppData supplies.
		assertEquals("100", form.get("aid"));
		assertEquals("10", form.get("ch"));
		assertEquals("145", form.get("ver"));
		assertSettings(2, 2, "b1 i1 s1");
		// The reply also sets needSetLocal, which startServer reset to false.
		assertTrue(AppHandler.needSetLocal);
	}

	@Test
	public void failedOrEmptyAnswersKeepTheSettings() throws Exception {
		// The flags start at 2 so the test can see that none of the following replies moves them.
		Common.AD_FLAG = 2;
		Common.MODULE_FLAG = 2;
		// First reply: resultCode 1002 with new values.
		setAnswer("ad", "3", "md", "3", "bid", "b3", "resultCode", "1002");
		login();
		answer.setProperty("resultCode", "1001");
		// Second: HTTP 500 with an otherwise normal body.
		answer.setProperty("status", "500");
		login();
		answer.remove("status");
		// Third: an empty body, sent with no content length.
		answer.setProperty("body", "");
		login();
		// Fourth: JSON cut off in the middle.
		answer.setProperty("body", "{\"resultCode\":1001,\"resultMsg\":{\"ad\":3");
		login();
		assertSettings(2, 2, "YOUR_BANNER_POS_ID YOUR_INTERSTITIAL_POS_ID YOUR_SPLASH_POS_ID");
		answer.remove("body");
		// Fifth: a well-formed 1001 reply with flags 0 and empty ids, which also leaves the
		// settings as they were.
		setAnswer("ad", "0", "md", "0", "bid", "", "iid", "", "sid", "");
		login();
		// All five logins reached the server, since no form was taken off the queue.
		assertEquals(5, server.posts.get(GameServer.LOGIN).size());
		assertSettings(2, 2, "YOUR_BANNER_POS_ID YOUR_INTERSTITIAL_POS_ID YOUR_SPLASH_POS_ID");
		assertFalse(AppHandler.needSetLocal);
	}

	@Test
	public void changedModuleFlagIsSavedAndRestoredOnNextStart() throws Exception {
		answer.setProperty("md", "2");
		next(launch());
		idleUntilLogged("Unity", "GameManager.IsShowADButton(2)");
		Common.MODULE_FLAG = -1;
		// With the static flag cleared, running onCreate again and reading 2 back shows the flag
		// was kept outside the static field.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(2, Common.getModuleFlag());
	}
}
