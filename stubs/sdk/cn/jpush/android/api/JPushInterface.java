/*
 * Stand-in for the JPush push client, which no package registry serves. Push needs the vendor's
 * servers, which can't be had here: init registers nothing and no message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode) {
			Log.d("JPush", "push stand-in: no push service for " + context.getPackageName());
		}
	}
}
