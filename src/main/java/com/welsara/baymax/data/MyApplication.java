package com.welsara.baymax.data;

import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * The application: holds the pet window's layout params and the ad networks' ids.
 */
public class MyApplication extends Application {
	public static Bundle bundle;
	private WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();

	/**
	 * The one set of params that PetViewBuilder and PetContainer share.
	 */
	public WindowManager.LayoutParams getMywmParams() {
		return mywmParams;
	}

	/**
	 * Fills bundle under the keys DAmanager reads. The ad networks' account ids can't be had
	 * here, so these are plain placeholders, kept in this one place.
	 */
	public static void ini() {
		bundle = new Bundle();
		bundle.putString("admobid", "admob-placeholder");
		bundle.putString("tayjoyID", "tapjoy-placeholder");
		bundle.putString("baiduID", "baidu-placeholder");
		bundle.putString("anwoID", "adwo-placeholder");
	}
}
