// Stand-in for the GDT ad SDK's interstitial: a dialog with a plain solid panel, no ad network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
	private final Activity activity;
	private final String posId;
	private UnifiedInterstitialADListener listener;
	private Dialog dialog;

	public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
		this.activity = activity;
		this.posId = posId;
		this.listener = listener;
		Log.i("GDT", "interstitial ready, app " + appId + ", position " + posId);
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (posId == null || posId.length() == 0) {
					listener.onNoAD(new AdError(4001, "no interstitial position"));
				} else {
					listener.onADReceive();
				}
			}
		});
	}

	public void show() {
		if (listener == null) {
			return;
		}
		View panel = new View(activity);
		panel.setBackgroundColor(Color.rgb(0x8E, 0x24, 0xAA));
		panel.setMinimumHeight((int) (250 * activity.getResources().getDisplayMetrics().density));
		dialog = new Dialog(activity);
		dialog.setContentView(panel);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onADClosed();
				}
			}
		});
		dialog.show();
		listener.onADOpened();
		listener.onADExposure();
	}

	public void destroy() {
		listener = null;
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
