// Stand-in for the GDT ad SDK's banner: a plain solid strip, no ad network.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
	private final String posId;
	private UnifiedBannerADListener listener;

	public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
		super(activity);
		this.posId = posId;
		this.listener = listener;
		Log.i("GDT", "banner ready, app " + appId + ", position " + posId);
	}

	/**
	 * Here the callbacks run before loadAD returns; the real SDK calls back after a network fetch.
	 */
	public void loadAD() {
		if (listener == null) {
			return;
		}
		if (posId == null || posId.length() == 0) {
			listener.onNoAD(new AdError(4001, "no banner position"));
			return;
		}
		setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
		listener.onADReceive();
		listener.onADExposure();
	}

	public void destroy() {
		listener = null;
		setBackgroundColor(Color.TRANSPARENT);
	}
}
