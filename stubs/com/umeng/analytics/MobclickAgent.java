package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for Umeng's analytics SDK: session calls only log; online parameters
 * arrive through onlineConfigReceived (a test's call, there is no Umeng server)
 * and are kept in the context's SharedPreferences.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static final String PREFS = "umeng_online_config";
	private static UmengOnlineConfigureListener listener;

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig: no server, parameters come from onlineConfigReceived");
	}

	public static void setDebugMode(boolean debug) {
		Log.i(TAG, "setDebugMode " + debug);
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		listener = l;
	}

	/** The received value of key, or "" if it never came. */
	public static String getConfigParams(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/** Online parameters arriving: stores each of them, then tells the listener. */
	public static void onlineConfigReceived(Context context, JSONObject data) {
		if (data != null) {
			SharedPreferences.Editor editor = prefs(context).edit();
			Iterator<String> keys = data.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				editor.putString(key, data.optString(key));
			}
			editor.commit();
		}
		if (listener != null) {
			listener.onDataReceived(data);
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
