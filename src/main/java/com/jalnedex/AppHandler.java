/*
 * Bridges static entry points to Android work that needs a Context or the main thread. The
 * constructor stores the context and creates AppCmdHandler; dial, copyToClipboard, onPressBack and
 * sendEvent then post command codes to it, with any string carried in the Bundle under "content".
 * The static getters read device and config values through AppData, Common, AppUtil and NetUtil
 * with the stored context, so the constructor must run before any of them. The module flag is
 * persisted in a private SharedPreferences file under the key "mdf", and GameApplication reads it
 * back at startup.
 */
package com.jalnedex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnedex.util.AppData;
import com.jalnedex.util.AppUtil;
import com.jalnedex.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppHandler {

	private static Context mContext = null;
	/**
	 * Only the constructor reads this; when it is true, construction writes Common.MODULE_FLAG to
	 * preferences.
	 */
	public static boolean needSetLocal = false;

	/**
	 * This is the only place where mContext and mHandler get set. The handler binds to the calling
	 * thread's looper.
	 */
	public AppHandler(Context mainCxt) {
		super();
		mContext = mainCxt;
		AppHandler.mHandler = new AppCmdHandler();
		if(needSetLocal){
			setLocalModuleFlag();
		}	
	}

	private static Handler mHandler = null;
	private static final String MODULE_FLAG_KEY = "mdf";

	private static final int COMMAND_COPY_TO_CLIPBOARD = 1003;
	private static final int COMMAND_DIAL = 1004;
	private static final int COMMAND_PRESS_BACK = 1005;
	private static final int COMMAND_SEND_EVENT = 1008;
	
	/**
	 * Runs on a worker thread started by the COMMAND_SEND_EVENT case. The response is discarded,
	 * and any exception is only logged.
	 */
	private void sendEventToServer(String eventMsg) {
		try {
			int aid = AppData.getInstance().getAid();
			int ch = AppData.getInstance().getCh();
			int ver = AppData.getInstance().getVer();
			String imei = AppData.getInstance().getDid();
			String model = Build.MODEL;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("aid", "" + aid));
			params.add(new BasicNameValuePair("ch", "" + ch));
			params.add(new BasicNameValuePair("ver", "" + ver));
			params.add(new BasicNameValuePair("imei", imei));
			params.add(new BasicNameValuePair("model", model));
			// dataType "1" marks an event report; GameApplication sends crash reports with "2".
			params.add(new BasicNameValuePair("dataType", "1"));
			params.add(new BasicNameValuePair("data", eventMsg));
			NetUtil.getHttpRespByPost(Common.getNoticeAddr(), params);

		} catch (Exception e) {
			Log.e("sendEventToServer",e.toString());
		}

	}
	
	/**
	 * Needs a UI thread, which is why it is reached through the handler. Confirming finishes
	 * LoginActivity (if it is still registered) and MainActivity, then kills the process;
	 * cancelling only closes the dialog. It returns false in every case.
	 */
	public boolean pressBack(Context context){  
        new AlertDialog.Builder(context)  
        .setTitle("退出")  
        .setMessage("确定退出游戏？")  
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
        @Override  
        public void onClick(DialogInterface dialog, int whichButton) {  
        	LoginActivity.finishActivity();
        	MainActivity.sharedInstance.finish();
        	android.os.Process.killProcess(android.os.Process.myPid());
        	System.exit(0);	
        }  

        })  
		.setNegativeButton("取消", null).show();  
		return false;     
	}

	/**
	 * The handler's COMMAND_DIAL case reads the string back from the "content" key.
	 */
	public static void dial(String content) {
		Message msgSend = new Message();
		Bundle data = new Bundle();
		data.putString("content", content);
		msgSend.setData(data);
		msgSend.what = COMMAND_DIAL;
		mHandler.sendMessage(msgSend);
	}

	public static void copyToClipboard(String content) {
		Message msgSend = new Message();
		Bundle data = new Bundle();
		data.putString("content", content);
		msgSend.setData(data);
		msgSend.what = COMMAND_COPY_TO_CLIPBOARD;
		mHandler.sendMessage(msgSend);
	}

	public static void onPressBack() {
		Message msgSend = new Message();
		msgSend.what = COMMAND_PRESS_BACK;
		mHandler.sendMessage(msgSend);
	}

	public static String getImei() {
		return AppData.getInstance().getDid();
	}

	public static int getGameVerCode() {
		return AppData.getInstance().getVer();
	}
	
	public static int getModuleFlag() {
		return Common.getModuleFlag();
	}

	public static int getGameStoreType() {
		return Common.STORE_TYPE;
	}
	
	public static int getGameId() {
		return Common.APP_ID;
	}
	
	public static int getExitType() {
		return Common.EXIT_TYPE;
	}
	
	

	public static String getGameVer() {
		return AppData.getInstance().getVerName();
	}

	/**
	 * This and the other context-based getters use mContext, so they depend on the constructor
	 * having run.
	 */
	public static String getMAC() {
		return AppUtil.getMAC(mContext);
	}

	public static String getSIMInfo() {
		return AppUtil.getSIMInfo(mContext);
	}

	public static String getImsi() {
		return AppUtil.getImsi(mContext);
	}
	
	public static void sendEvent(String eventMsg) {
		Message msgSend = new Message();
		Bundle data = new Bundle();
		data.putString("content", eventMsg);
		msgSend.setData(data);
		msgSend.what = COMMAND_SEND_EVENT;
		mHandler.sendMessage(msgSend);
	}

	public static boolean isNetWorkOK() {
		return NetUtil.isNetworkConnected(mContext);
	}

	public static boolean isWifiNetWork() {
		return NetUtil.isWifiConnected(mContext);
	}
	
	public static void doVibrate(int millise) {
		AppUtil.doVibrate(mContext, millise);
	}
	
	// 读取失败时返回 -1
	public static int getLocalModuleFlag(Context context) {
		// Returns -1 both when the key is absent and when reading throws, so callers accept only
		// positive values.
		int intFlag = -1;
		try {
			// With PLAFORM_ID 10 and APP_ID 100 the file name is "game_10_100"; setLocalModuleFlag
			// builds the same name, so the two stay in step.
			SharedPreferences pr = context.getSharedPreferences("game_"
					+ Common.PLAFORM_ID + "_" + Common.APP_ID, Context.MODE_PRIVATE);
			intFlag = pr.getInt(MODULE_FLAG_KEY, -1);
			Log.d("AppHandler", "getLocalFlag:" + intFlag);

		} catch (Exception e) {
			Log.e("AppHandler", e.toString());
		}

		return intFlag;
	}
	
	/**
	 * Stores whatever Common.MODULE_FLAG holds, even -1. GameApplication ignores a stored -1
	 * because it is not positive.
	 */
	public static void setLocalModuleFlag() {
		try {
			SharedPreferences pr = mContext.getSharedPreferences("game_"
					+ Common.PLAFORM_ID + "_" + Common.APP_ID, Context.MODE_PRIVATE);
			int intFlag = Common.MODULE_FLAG;
			Log.d("AppHandler", "setLocalAdFlag intFlag:" + intFlag);
			SharedPreferences.Editor editor = pr.edit();
			editor.putInt(MODULE_FLAG_KEY, intFlag);
			// commit writes synchronously on the calling thread.
			editor.commit();
		} catch (Exception e) {
			Log.e("AppHandler", e.toString());
		}
	}

	
		/**
		 * As an inner class it reaches pressBack and sendEventToServer on the AppHandler that
		 * created it.
		 */
		private class AppCmdHandler extends Handler {

			@Override
			public void handleMessage(Message msg) {

				Bundle data = null;
				switch (msg.what) {
				case COMMAND_DIAL: {
					data = msg.getData();
					String content = data.getString("content");
					AppUtil.dial(mContext, content);
				}
					;break;
				case COMMAND_COPY_TO_CLIPBOARD: {
					data = msg.getData();
					String content = data.getString("content");
					AppUtil.copyStr(mContext, content);
				}
					;break;
				case COMMAND_PRESS_BACK: {
					pressBack(mContext);
				}
					;break;
				// A new thread starts for each event, with no queue or retry, so several events
				// can post in parallel.
				case COMMAND_SEND_EVENT: {
					data = msg.getData();
					String eventMsg = data.getString("content");
					// The handler runs on the main looper, where Android refuses network calls.
					new Thread(new Runnable() {
						@Override
						public void run() {
							sendEventToServer(eventMsg);
						}
					}).start();
				}
					;break;
				}

			}

		}
}
