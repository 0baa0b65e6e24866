package com.baidu.mobads.appoffers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for Baidu mobads' offer wall: no offers can be had, so the point
 * balance (in the context's SharedPreferences) starts at 0 and only a test's
 * addPoints raises it.
 */
public class OffersManager {
	private static final String PREFS = "baidu_offers";
	private static final String POINTS = "points";
	private static PointsChangeListener listener;

	public static void setPointsChangeListener(PointsChangeListener l) {
		listener = l;
	}

	public static void showOffers(Context context) {
		Log.i("OffersManager", "showOffers: no offers available");
	}

	public static int getPoints(Context context) {
		return prefs(context).getInt(POINTS, 0);
	}

	/** Takes amount off; false and no change if the balance is too small. */
	public static boolean subPoints(Context context, int amount) {
		return amount >= 0 && change(context, -amount);
	}

	/** For tests: the points an offer would have earned. */
	public static boolean addPoints(Context context, int amount) {
		return amount >= 0 && change(context, amount);
	}

	private static boolean change(Context context, int delta) {
		int balance = getPoints(context) + delta;
		if (balance < 0) {
			return false;
		}
		prefs(context).edit().putInt(POINTS, balance).commit();
		if (listener != null && delta != 0) {
			listener.onPointsChanged(balance);
		}
		return true;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
