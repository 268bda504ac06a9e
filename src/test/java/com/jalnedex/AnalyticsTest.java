package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** In a class of its own: Umeng keeps the first application it was given for the whole JVM. */
public class AnalyticsTest extends GameTestBase {

	@Test
	public void umengStartsWithTheAppAndSeesBothActivitiesResume() throws Exception {
		// Nothing in this test sets Umeng up, so this holds only if the app's start did it.
		assertTrue(UMConfigure.getInitStatus());
		assertEquals("taptap", UMConfigure.sChannel);
		SharedPreferences umeng = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_general_config", 0);
		next(launch());
		assertNotNull(umeng.getString("session_id", null));
		// The resume of the activity started after the launcher must be stamped after the session
		// began.
		assertTrue(umeng.getLong("a_start_time", 0) > umeng.getLong("session_start_time", 0));
	}
}
