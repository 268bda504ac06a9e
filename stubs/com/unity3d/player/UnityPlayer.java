// Stand-in for the Unity engine's player view: a plain ViewGroup; the game itself is not here.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	/** Logs what the Java side sends to a scene object, as the engine would receive it. */
	public static void UnitySendMessage(String gameObject, String method, String arg) {
		Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + arg + ")");
	}
}
