/*
 * Hosts the Unity player, covers it with a splash image until HideSplash is called, and sets up
 * analytics, back handling, the payment context and ads when created. The public ad and back
 * methods take no arguments and pass straight on to static calls on AdManager and AppHandler.
 * onCreate stores the instance in sharedInstance so static code can finish the activity, and keeps
 * the AdManager it initialises so onDestroy can release it.
 */
package com.jalnedex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity
{
	private static final String TAG = "MainActivity";
	
	/**
	 * Stays null until onCreate runs, so finishActivity does nothing before then.
	 */
	public static MainActivity sharedInstance = null;
	private ImageView bgView = null;
	private View view = null;
	private AdManager adManager;
	
	/**
	 * Finishes whichever activity last ran onCreate; a no-op if none has.
	 */
	public static void finishActivity(){
    	if( sharedInstance != null ){
    		sharedInstance.finish();
    	}
    }    
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        //生成闪屏显示，防止Unity显示空白   也可以用做logo 
        bgView = new ImageView(this);
        bgView.setBackgroundResource(R.mipmap.jalnedex);
        // The image stays on top of the Unity view until HideSplash removes it.
        mUnityPlayer.addView(bgView);
        
        //设置场景  友盟
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        
        //设置上下文
        sharedInstance = this;
        
        //判断广告是否接入如果接入则修改广告显示按钮
        if(Common.getModuleFlag() == 2){
        	// The string "2" is passed as the message argument to the GameManager object on the
        	// Unity side.
        	UnityPlayer.UnitySendMessage("GameManager", "IsShowADButton", "2");
        }
        
        //回退
        new AppHandler(this);        
        
        //支付
        new PlatformSDK(this);
        // Kept in a field so onDestroy can release the same AdManager that was initialised with
        // this activity.
        adManager = AdManager.getInstance();
        adManager.initBannerAndInterstitial(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onDestroy()
    {    	
    	// Ad resources are released before the superclass tears down the player.
    	adManager.onDestroy();    	
    	super.onDestroy();
    }
    
    public void HideSplash(){
    	Log.d(TAG, "HideSplash");
    	// View changes are posted to the main looper, so this can be called from a thread other
    	// than the UI thread.
    	new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Log.d(TAG, "HideSplash run");
				mUnityPlayer.removeView(bgView);
				mUnityPlayer.removeView(view);
				// Clearing the fields makes a second call remove nothing.
				bgView = null;
				view = null;
			}
		});
    }
    public void showBannerStatic(){
        Log.d(TAG, "showBannerStatic");
        AdManager.showBannerStatic();
    }
    
    public void showInsertStatic(){
        Log.d(TAG, "showInsertStatic");
        AdManager.showInsertStatic();
    }

	public void showNativeStatic() {
		Log.d(TAG, "showNativeStatic");
		AdManager.showInsertStatic();
	}

	public void showNativeHallStatic() {
		Log.d(TAG, "showNativeHallStatic");
		AdManager.showInsertStatic();
	}

	public void showVideoStatic() {
		Log.d(TAG, "showNativeStatic");
		AdManager.showVideoStatic();
	}

    public void closeBannerStatic(){
        Log.d(TAG, "closeBannerStatic");
        AdManager.closeBannerStatic();
    }
    
    //退出
    public void onPressBack(){
    	Log.d(TAG, "onPressBack");
    	// Back handling is left entirely to AppHandler.
    	AppHandler.onPressBack();
    }
}
