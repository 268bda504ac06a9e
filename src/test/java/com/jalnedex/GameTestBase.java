/*
 * Base for the Robolectric tests: before each test it puts back the Common ad and module settings
 * and AppHandler.needSetLocal, fills answer with a successful login reply and starts a GameServer
 * on it; after each test it stops the server. Subclasses call posted to wait for a form, launch to
 * start the launcher activity, and next to let the login and splash finish and start what came
 * after.
 */
package com.jalnedex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import gameserver.GameServer;

import java.time.Duration;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Runs the app with the game-server stand-in; resets the settings that a login changes. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected final Properties answer = new Properties();
	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		// Static fields outlive a test in the same JVM, so each test starts again from -1 and the
		// placeholder ids.
		Common.AD_FLAG = -1;
		Common.MODULE_FLAG = -1;
		Common.BANNER_ID = "YOUR_BANNER_POS_ID";
		Common.INTERSTITIAL_ID = "YOUR_INTERSTITIAL_POS_ID";
		Common.SPLASH_ID = "YOUR_SPLASH_POS_ID";
		AppHandler.needSetLocal = false;
		// The server reads answer on each login request, so a test may change it after the server
		// has started.
		answer.setProperty("resultCode", "1001");
		// Each of these reply values defaults to 1.
		for (String key : new String[] { "ac", "wp", "dp", "ad", "md" }) {
			answer.setProperty(key, "1");
		}
		server = new GameServer(answer);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected Map<String, String> posted(String path) throws InterruptedException {
		// Waits up to ten seconds for the oldest form not yet taken; each call removes one, so two
		// calls need two posts.
		Map<String, String> form = server.posts.get(path).poll(10, TimeUnit.SECONDS);
		assertNotNull("nothing posted to " + path, form);
		return form;
	}

	/** Runs the main looper, in real time too, until the app logs what is looked for. */
	protected void idleUntilLogged(String tag, String text) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about five seconds of wall time and as much looper time,
		// before failing.
		for (int i = 0; i < 200; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				if (item.msg.contains(text)) {
					return;
				}
			}
			// The real sleep gives the HTTP thread time to answer; idleFor then runs the
			// main-looper tasks due within the next 25 ms of fake time.
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		throw new AssertionError("not logged: " + tag + " " + text);
	}

	/** Starts the manifest's launcher activity, as the home screen does. */
	protected Activity launch() throws Exception {
		// The launch intent names the manifest's MAIN/LAUNCHER activity, so the tests follow
		// whatever the manifest declares.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
	}

	/** Lets the login and the splash run to their end; returns the activity started next. */
	protected Activity next(Activity activity) throws Exception {
		idleUntilLogged("login", "Login  ");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// getNextStartedActivity takes the recorded intent off the shadow's list, so a second call
		// would see a later one or null.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started after " + activity, next);
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
	}
}
