package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/** Stand-in for Umeng's analytics SDK: told when online parameters arrive. */
public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
