/*
 * Manages a bottom-centred banner and an interstitial for one Activity through a lazily created
 * singleton. initBannerAndInterstitial builds both ad views on the Activity and then creates the
 * Handler; every static request method posts a message code to that Handler. AdHandler turns each
 * code into an instance call on the thread that ran init. Banner and interstitial requests are
 * gated by Common.getAdFlag() == 1. Native, hall and video requests are not gated, and all of them
 * end up loading the interstitial, whose listener shows it as soon as it arrives.
 */
package com.jalnedex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class AdManager {
	public static final String TAG = "ADManager";
	// ////////
	// priv vars
	// /////////
	private static AdManager adsManager;
	private UnifiedBannerView banner;
	private UnifiedInterstitialAD interstitial;
	private FrameLayout bannerContainer;
	private Context ctx;
	/**
	 * Stays null until initBannerAndInterstitial runs, and every static request method
	 * dereferences it, so init must come first.
	 */
	private static Handler handler = null;

	/**
	 * Creates the instance on the first call; each later call returns that same object.
	 */
	public static AdManager getInstance() {
		
		if (AdManager.adsManager == null) {
			AdManager.adsManager = new AdManager();
		}
		return AdManager.adsManager;
	}
	
	/**
	 * These codes only need to differ from one another within AdHandler's switch.
	 */
	private static final int SHOW_BANNER = 1009;
	private static final int SHOW_INTERSTITIAL = 1010;
	private static final int CLOSE_BANNER = 1011;
	private static final int SHOW_NATIVEAD = 1013;
	private static final int SHOW_NATIVEAD_HALL = 1014;
	private static final int SHOW_VIDEOAD = 1015;

	/**
	 * Common.getAdFlag() yields AD_FLAG when it is positive and 1 otherwise. With AD_FLAG at -1
	 * the flag is 1 and the message is posted; with AD_FLAG at 2 nothing is posted.
	 */
	public static void showBannerStatic(){
		if(Common.getAdFlag() == 1){
			Message msgSend = new Message();
			msgSend.what = SHOW_BANNER;
			handler.sendMessage(msgSend);
		}
    }
	
	public static void showInsertStatic(){
		if(Common.getAdFlag() == 1){
			Message msgSend = new Message();
			msgSend.what = SHOW_INTERSTITIAL;
			handler.sendMessage(msgSend);
		}		
    }
	
	/**
	 * Unlike the banner and interstitial requests, this one posts without checking the ad flag.
	 */
	public static void showNativeStatic(){
		Message msgSend = new Message();
		msgSend.what = SHOW_NATIVEAD;
		handler.sendMessage(msgSend);
    }
	
	public static void showNativeStaticHall(){
		Message msgSend = new Message();
		msgSend.what = SHOW_NATIVEAD_HALL;
		handler.sendMessage(msgSend);
    }
	
	public static void showVideoStatic(){
		Message msgSend = new Message();
		msgSend.what = SHOW_VIDEOAD;
		handler.sendMessage(msgSend);
    }
    
    public static void closeBannerStatic(){
    	if(Common.getAdFlag() == 1){
    		Message msgSend = new Message();
			msgSend.what = CLOSE_BANNER;	
			handler.sendMessage(msgSend);	
    	}
    }
	
	/**
	 * The context must be an Activity, because both init steps cast it. The Handler is created
	 * last, on the calling thread's looper, and that thread later runs every show or close.
	 */
	public void initBannerAndInterstitial(Context context) {

		ctx = context;
		initBannar(context);
		initInsert(context);
		AdManager.handler = new AdHandler();
	}

	public void initBannar(Context context) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places the wrapper at the bottom centre of the Activity's content frame, above the
		// existing layout.
		params.gravity = Gravity.BOTTOM | Gravity.CENTER;
		this.bannerContainer = new FrameLayout(context);
		( (Activity) context).addContentView(this.bannerContainer, params);
		// Only logs its callbacks; nothing is fetched until showBannar calls loadAD.
		this.banner = new UnifiedBannerView((Activity) context, Common.PLATFORM_AD_ID, Common.BANNER_ID,
				new UnifiedBannerADListener() {

			@Override
			public void onNoAD( AdError error) {
				Log.i(TAG, "BannerNoADCode=" + error.getErrorCode());

			}

			@Override
			public void onADReceive() {
				Log.i(TAG, "BannerAD onADReceive");

			}


			@Override
			public void onADExposure() {
				Log.i(TAG, "BannerAD onADExposure");

			}

			@Override
			public void onADClosed() {
				Log.i(TAG, "BannerAD onADClosed");

			}

			@Override
			public void onADClicked() {
				Log.i(TAG, "BannerAD onADClicked");

			}

			@Override
			public void onADLeftApplication() {
				Log.i(TAG, "BannerAD onADLeftApplication");

			}

			@Override
			public void onADOpenOverlay() {
				Log.i(TAG, "BannerAD onADOpenOverlay");

			}

			@Override
			public void onADCloseOverlay() {
				Log.i(TAG, "BannerAD onADCloseOverlay");

			}
		});
		// Placing the banner inside the container lets closeBanner hide it by toggling the
		// container's visibility.
		this.bannerContainer.addView(this.banner);
	}

	public void initInsert(final Context context) {
		
		
		// The listener calls show() from onADReceive, so showInsert's loadAD results in a display
		// once the SDK delivers an ad. When onNoAD fires, the failure is only logged.
		this.interstitial = new UnifiedInterstitialAD((Activity) context, Common.PLATFORM_AD_ID, Common.INTERSTITIAL_ID, new UnifiedInterstitialADListener() {
				//插屏广告加载成功后立即展示
				@Override
				public void onADReceive() {
					interstitial.show();
					Log.i(TAG, "InsertAd onADReceive");
				}

				
				@Override
				public void onNoAD(AdError adError) {
					Log.i(TAG, "InsertNoADCode=" + adError.getErrorCode());

				}
	
				@Override
				public void onADOpened() {
					Log.i(TAG, "InsertAd onADOpened");

				}
	
				@Override
				public void onADExposure() {
					Log.i(TAG, "InsertAd onADExposure");
				}
	
				@Override
				public void onADClicked() {
					Log.i(TAG, "InsertAd onADClicked");

				}
	
				@Override
				public void onADLeftApplication() {
					Log.i(TAG, "InsertAd onADLeftApplication");

				}
	
				@Override
				public void onADClosed() {
					Log.i(TAG, "InsertAd onADClosed");

				}
	
				
			});
		
	}

	/**
	 * Hides the banner without detaching or destroying it, so a later showBannar can make it
	 * visible and load into the same view.
	 */
	public void closeBanner() {
		Log.d(TAG, "on close banner");
		if (this.bannerContainer != null)
			this.bannerContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * The null check covers calls made before initBannar. Each call starts a new loadAD.
	 */
	public void showBannar(Context context) {
		Log.d(TAG, "on show banner");
		if(this.bannerContainer == null){
			Log.d(TAG, "on show banner bannerContainer is null");
		}else{
			this.bannerContainer.setVisibility(View.VISIBLE);
			this.banner.loadAD();
			Log.d(TAG, "on show banner end");		
		}
	}

	public void showInsert(Context context) {
		Log.d(TAG, "on show insert");
		this.interstitial.loadAD();

	}


	/**
	 * Video requests are served by the interstitial.
	 */
	public void showVideo() {
		showInsert(this.ctx);
	}

	/**
	 * The null checks let this run even when init never happened.
	 */
	public void onDestroy() {
		if (this.banner != null) {
			this.banner.destroy();
		}
		if (this.interstitial != null)
			this.interstitial.destroy();
	}

	/**
	 * Being an inner class, it calls the methods of the AdManager whose init created it, and it
	 * passes the ctx that init stored.
	 */
	private class AdHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {

			case SHOW_BANNER:
				showBannar(ctx);
				break;
			case SHOW_INTERSTITIAL:
				showInsert(ctx);
				break;
			case CLOSE_BANNER:
				closeBanner();
				break;
			// The native and hall codes fall back to loading the interstitial.
			case SHOW_NATIVEAD:
				showInsert(ctx);
				break;	
			case SHOW_NATIVEAD_HALL:
				showInsert(ctx);
				break;	
			case SHOW_VIDEOAD:
				showVideo();
				break;
			}
		


		}
	}

}
