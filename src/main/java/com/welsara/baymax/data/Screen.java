package com.welsara.baymax.data;

import android.content.Context;

/**
 * The screen size in pixels, read from the display metrics.
 */
public class Screen {
	public static int width;
	public static int hight;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
