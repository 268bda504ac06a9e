/*
 * Fetches remote ad and module settings at startup. login() starts loginCheck, which posts a form
 * of device and app fields from AppData to Common's login address on a new thread and hands the
 * body, or a failure code, to a handler on the main looper. That handler parses the JSON in
 * startGame, and on result code 1001 initGameData copies the ad flag, module flag and ad unit IDs
 * into Common's static fields. One eagerly built instance and one lazily created handler are
 * shared by every call.
 */
package com.jalnedex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalnedex.util.AppData;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformLoginUtil{
	/**
	 * Built at class load; the constructor is private, so getInstance is the only way in.
	 */
	private static final PlatformLoginUtil instance = new PlatformLoginUtil();
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int SOCKET_CONNECTION_TIMEOUT = 3000;
	
	/**
	 * Created on the first login and reused afterwards.
	 */
	private  Handler mHandler = null;
	
	private PlatformLoginUtil() {		
	}

	public static PlatformLoginUtil getInstance() {
		return instance;
	}

	public void login() {
		Log.d("login", "start login");
		if (mHandler == null){
			mHandler = new LoginHandler();
		}
		
		// Sends an empty token and ssoid; only the device and app fields carry data.
		loginCheck("", "", mHandler);
	}

	private void startGame(String data) {
		// A null or empty body is logged and ignored, so Common keeps its current values.
		if (data == null || data.length() <= 0){
			Log.e("login", "login data is null");
			return;
		}

		try {
			Log.i("login", "login data = " + data);
			JSONObject jsonObject = new JSONObject(data);
			// Only 1001 counts as success; a missing key or bad JSON throws and is caught below.
			if (jsonObject.getInt("resultCode") == 1001) {
				initGameData(jsonObject.getJSONObject("resultMsg"));
				Log.e("login", "goToGame success ...");
			} else {
				Log.e("login", "goToGame failed ...json result code = " + jsonObject.getInt("resultCode"));
			}
		} catch (Exception e) {
			Log.e("login", "goToGame exception ...");
			e.printStackTrace();
			
		}
	}
	
	/**
	 * 把返回的userinfo 数据 转为用户信息
	 * @param obj
	 */
	public void initGameData(JSONObject obj) {
		if (obj != null) {
			try {				
				Log.i("login obj", "" + obj);
				//必需字段，缺失时抛出异常，值不使用
				obj.getInt("ac");
				obj.getInt("wp");
				obj.getInt("dp");
		    	
		    	// All five required fields are read before anything is written, so if any one is
		    	// missing, Common is left unchanged.
		    	int ad = obj.getInt("ad");
		    	int md = obj.getInt("md");
		    	// Zero or negative values keep the old setting; for example, ad = 0 leaves AD_FLAG
		    	// as it was.
		    	if(ad>0){
		    		Common.AD_FLAG = ad;	
		    	}
		    	if(md>0){
		    		// With MODULE_FLAG at 1 and md = 2, needSetLocal becomes true; an equal md
		    		// leaves needSetLocal untouched rather than resetting it.
		    		if(md != Common.MODULE_FLAG){
		    			AppHandler.needSetLocal=true;
		    		}
		    		Common.MODULE_FLAG = md;
		    	}
		    	
		    	// The ID fields are optional; if one is absent or empty, the current ID is kept.
		    	if(obj.has("bid")){
		    		String bid = obj.getString("bid");
	    			if(bid != null && bid.length() > 0){
	    				Common.BANNER_ID = bid;
	    			}
		    	}
		    	
		    	if(obj.has("iid")){
	    			String iid = obj.getString("iid");
	    			if(iid != null && iid.length() > 0){
	    				Common.INTERSTITIAL_ID = iid;
	    			}
		    	}
		    	
		    	if(obj.has("sid")){
	    			String sid = obj.getString("sid");
	    			if(sid != null && sid.length() > 0){
	    				Common.SPLASH_ID = sid;
	    			}
		    	}
		    	
		    	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private DefaultHttpClient createHttpClient() {
		
		DefaultHttpClient client = new DefaultHttpClient();
		// Both timeouts are set through HttpClient parameter names, 3000 ms each.
		client.getParams().setParameter("http.connection.timeout", SOCKET_CONNECTION_TIMEOUT);
		client.getParams().setParameter("http.socket.timeout", SOCKET_CONNECTION_TIMEOUT);
		return client;
	}

	/**
	 * Each call starts its own thread; the handler receives what 0 with the body under "data", or
	 * what -1.
	 */
	public  void loginCheck(final String token, final String ssoid, final Handler handler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 创建HttpClient对象
				DefaultHttpClient client = createHttpClient();
				// 创建HttpPost对象。
				
				HttpPost request = new HttpPost();
				Message msg;
				try {
					// A non-empty token is masked as "***"; an empty or null one is logged as it
					// is.
					Log.e("login", "login request params: " + "tn=" + (token != null && token.length() > 0 ? "***" : token) + ", sd=" + ssoid + 
							", ver=" + AppData.getInstance().getVer() 
							+ ", did=" + AppData.getInstance().getDid()
							);
					
					// A malformed address throws here and ends in the -1 path.
					request.setURI(new URI(Common.getLoginAddr()));

					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("tn", token));
					param.add(new BasicNameValuePair("sd", ssoid));
					param.add(new BasicNameValuePair("did", AppData.getInstance().getDid()));
					param.add(new BasicNameValuePair("ver", "" + AppData.getInstance().getVer()));
					param.add(new BasicNameValuePair("ch", "" + AppData.getInstance().getCh()));
					param.add(new BasicNameValuePair("aid", "" + AppData.getInstance().getAid()));
					param.add(new BasicNameValuePair("md", AppData.getInstance().getModel()));
					param.add(new BasicNameValuePair("mc", AppData.getInstance().getMac()));
					param.add(new BasicNameValuePair("ii", AppData.getInstance().getImsi()));
					param.add(new BasicNameValuePair("bd", AppData.getInstance().getBrand()));
					param.add(new BasicNameValuePair("avc", "" + AppData.getInstance().getAver()));
					param.add(new BasicNameValuePair("avn", AppData.getInstance().getAvername()));
					
					// The fields are sent as a UTF-8 URL-encoded form body.
					request.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
					
					HttpResponse response = client.execute(request);
					

					int status = response.getStatusLine().getStatusCode();
					Log.e("login", "login status = " + status);

					// Any 2xx status counts as a success, and the whole body is read into a
					// string.
					if (status >= 200 && status < 300) {
						HttpEntity entity = response.getEntity();
						String result = EntityUtils.toString(entity);
						
						Bundle b = new Bundle();
						b.putString("data", result);
						msg = new Message();
						msg.setData(b);
						msg.what = 0;
						handler.sendMessage(msg);
						Log.e("login", "login resp success: " + result);
					} else {
						msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
						Log.e("login", "login  resp failed");
					}
					
				} catch (Exception e) {
					// Any exception, including a timeout, becomes what -1, but only when a handler
					// was given.
					msg = new Message();
					msg.what = -1;
					if (handler != null){
						handler.sendMessage(msg);
					}
					else{
						Log.e("debug", "mhandler is null ..");
					}
					Log.e("login", "login  resp failed 2" + e.toString());
				} finally {
					// The connection manager is shut down on every path, so each call's client is
					// released.
					client.getConnectionManager().shutdown();
				}
			}

		}).start();
	}
	
	/**
	 * As an inner class it can call startGame on the outer instance; lint's leak warning is
	 * suppressed.
	 */
	@SuppressLint("HandlerLeak")
	private class LoginHandler extends Handler {

		public LoginHandler() {
			// Bound to the main looper, so parsing and the Common updates run on the UI thread.
			super(Looper.getMainLooper());
		}

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle b = msg.getData();
				if (b != null) {
					String data = b.getString("data");
					startGame(data);
					Log.e("login", "Login  success ...");
					
				}
				break;
			case -1:
				// On failure this only logs, and Common keeps its existing values.
				Log.e("login", "Login  failed ...");
				break;

			}
		}
	}

}
