/*
 * Keeps a context from construction so the static payPlatform can show a toast; payment is only
 * logged and answered with a message.
 */
package com.jalnedex;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PlatformSDK {
    /**
     * Static, so the most recently constructed instance's context is the one used.
     */
    private static Context mContext = null;
	public PlatformSDK(Context context)
	{
		mContext = context;
	}	
	
	public static void payPlatform(String orderID, String pName, String param, int money,int flag)
	{
		Log.e("pay", "start toaston pay price:" + money + ",orderId:" + orderID + ",goodName:" + pName + ",param:" + param + ",flag:" + flag);
        Toast.makeText(mContext, "支付功能还未开放...", Toast.LENGTH_SHORT).show();
	}
}
