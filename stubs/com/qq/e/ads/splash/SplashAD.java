// Stand-in for the GDT ad SDK's splash ad: a plain solid view for three seconds, no ad network.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
	private static final long SHOW_MS = 3000;
	private static final long TICK_MS = 1000;

	public SplashAD(final Activity activity, final ViewGroup container, String appId, final String posId,
			final SplashADListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				if (posId == null || posId.length() == 0) {
					listener.onNoAD(new AdError(4002, "no splash position"));
					return;
				}
				View ad = new View(activity);
				ad.setBackgroundColor(Color.rgb(0x43, 0xA0, 0x47));
				container.addView(ad);
				listener.onADPresent();
				listener.onADExposure();
				for (long left = SHOW_MS; left > 0; left -= TICK_MS) {
					final long millis = left;
					handler.postDelayed(new Runnable() {
						public void run() {
							listener.onADTick(millis);
						}
					}, SHOW_MS - left);
				}
				handler.postDelayed(new Runnable() {
					public void run() {
						listener.onADDismissed();
					}
				}, SHOW_MS);
			}
		});
	}
}
