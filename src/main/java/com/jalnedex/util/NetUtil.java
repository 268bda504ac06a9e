/*
 * Tells whether the device has a connected active network, and whether that network is Wi-Fi, from
 * ConnectivityManager, and posts URL-encoded forms with Apache HttpClient, returning the response
 * body as text. Both network checks and the post are independent; nothing is kept between calls.
 */
package com.jalnedex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetUtil {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// With no active network the manager gives null, which reads as not connected.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Posts the form, UTF-8, and returns the answer's body. */
	public static String getHttpRespByPost(String url, List<NameValuePair> params) throws IOException {
		HttpPost request = new HttpPost(url);
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// The body is decoded as UTF-8 whatever the status code, so a reply with an error
			// status still comes back as its body text.
			return EntityUtils.toString(client.execute(request).getEntity(), "UTF-8");
		} finally {
			// Shutting the connection manager down in finally frees the connections whether the
			// read returns or throws; each call builds its own client, so no connection is reused.
			client.getConnectionManager().shutdown();
		}
	}
}
