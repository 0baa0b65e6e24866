package com.welsara.common_tool._plug;

import java.util.Locale;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Small tools shared by the plug-ins.
 */
public class T {
	// 当前地区是否为中国
	public static boolean isInChina = "CN".equals(Locale.getDefault().getCountry());

	public static void l(String msg) {
		Log.i("T", msg);
	}

	/**
	 * The app's versionCode, or 0 when it can't be read.
	 */
	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The manifest's meta-data value for key, or null.
	 */
	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
