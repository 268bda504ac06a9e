/*
 * Sets up the process and handles crashes. onCreate stores the application statically. In the main
 * process only, it installs itself as the default uncaught-exception handler, initialises the
 * analytics SDK and AppData, and copies a positive persisted module flag into Common.MODULE_FLAG.
 * On a crash it posts a report from a background thread, waits a fixed two seconds and then kills
 * the process.
 */
package com.jalnedex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.jalnedex.util.AppData;
import com.jalnedex.util.AppUtil;
import com.jalnedex.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameApplication extends Application implements Thread.UncaughtExceptionHandler {



	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the process check, so getContext works in every process.
		cxt = sInstance = this;

	// Secondary processes skip the crash handler, the SDK setup and the flag restore.
	if(isMainProcess(this)) {
		Thread.setDefaultUncaughtExceptionHandler(this);
		//umeng 统计初始化
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,"");
		AppData.getInstance().initData(Common.APP_ID, Common.PLAFORM_ID, this);
		
		//沿用本地保存的模块标志
		int local = AppHandler.getLocalModuleFlag(this);
		// A stored -1 is skipped, which leaves MODULE_FLAG at -1, so getModuleFlag returns the
		// default of 1.
		if (local > 0){
			Log.d("GameApplication", "getLocalModuleFlag:" + local);
			Common.MODULE_FLAG = local;
		}
		
		Log.e("GameApplication","##GameApplication init");
	}

	}


	//判断主进程
	private boolean isMainProcess(Context context) {
		// Returns true only when an entry has both this pid and a name equal (ignoring case) to
		// the package name. The default process is named after the package, so a process such as
		// "pkg:remote" does not match.
		boolean isRunning = false;
		String packageName = context.getPackageName();// 当前应用的包名
		int mPid = android.os.Process.myPid();// 获取当前进程号

		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			Log.i("isProcessExsit","GameApplication onCreate pid:" + appProcess.pid + " process:" +  appProcess.processName);
			if (appProcess.pid == mPid && appProcess.processName.equalsIgnoreCase(packageName)) {
				isRunning = true;
				break;
			}

		}

		return isRunning;
	}

	/**
	 未捕获异常：先上报异常信息，再杀死当前进程
	 **/
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {


		//出现异常第一件事：记录信息：
		new Thread(new Runnable() {
			@Override
			public void run() {

				Log.e("EXCEPITON_HANDLER","currentThread:" + Thread.currentThread() + "---thread:" + thread.getId() + "---ex:" + ex.toString());
				try {
					int plf = Common.PLAFORM_ID;
					int version = AppUtil.getVersionCode(cxt);
					String imei = AppUtil.getImei(cxt);
					String model = Build.MODEL;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("platform", "" + plf));
					params.add(new BasicNameValuePair("ver", "" + version));
					params.add(new BasicNameValuePair("imei", imei));
					params.add(new BasicNameValuePair("model", model));
					// dataType "2" marks a crash report; event reports from AppHandler use "1".
					params.add(new BasicNameValuePair("dataType", "2"));
					// Sends only ex.toString(), that is, the class and message, without the stack
					// trace.
					params.add(new BasicNameValuePair("data", ex.toString()));

					// 提交到服务端，记录异常信息
					NetUtil.getHttpRespByPost(Common.getExceptionAddr(), params);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

		//第二件：等待上报后退出app
		SystemClock.sleep(2000);
		// Kills the process after the fixed wait whether or not the report has finished. The
		// previously installed default handler is not called.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	private static Context cxt;
	private static Application sInstance;


	/**
	 * Returns null until onCreate has run.
	 */
	public static Application getContext(){
		return sInstance;
	}
}
