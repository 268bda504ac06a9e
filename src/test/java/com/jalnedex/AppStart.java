package com.jalnedex;

import java.io.FileReader;

import org.junit.Test;

/**
 * The app's start under Robolectric, not a test: the game-server stand-in answers with
 * stubs/server.properties, Robolectric has made GameApplication from the manifest, and the
 * launcher activity runs until it hands on to the next one, which is then started.
 * Run with: mvn -q test -Dtest=AppStart -Drobolectric.logging=stdout
 */
public class AppStart extends GameTestBase {

	@Test
	public void start() throws Exception {
		// The path is relative, so this must run from the project root. The server reads answer on
		// every request, so values loaded after it started still apply.
		try (FileReader in = new FileReader("stubs/server.properties")) {
			answer.load(in);
		}
		System.out.println("started: " + next(launch()));
	}
}
