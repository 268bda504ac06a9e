package com.jalnedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import gameserver.GameServer;

import java.io.FileReader;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, not a test: the game-server stand-in answers with
 * stubs/server.properties, Robolectric has made GameApplication from the manifest, and the
 * launcher activity runs until it hands on to the next one, which is then started.
 * Run with: mvn -q test -Dtest=AppStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Properties answer = new Properties();
		try (FileReader in = new FileReader("stubs/server.properties")) {
			answer.load(in);
		}
		GameServer server = new GameServer(answer);
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(activity).getNextStartedActivity();
			}
			System.out.println("started: " + Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
		} finally {
			server.stop();
		}
	}
}
