package com.xiaohuang;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for the xiaohuang (DevInit) offer wall: no offers can be had, so the
 * balance (in the context's SharedPreferences) starts at 0 and only a test's
 * addMoney raises it.
 */
public class DevInit {
	private static final String TAG = "DevInit";
	private static final String PREFS = "xiaohuang_money";
	private static final String MONEY = "money";
	private static final String CURRENCY = "points";

	public static void initGoogleContext(Activity activity, String id) {
		Log.i(TAG, "initGoogleContext " + id);
	}

	public static void showOffers(Context context) {
		Log.i(TAG, "showOffers: no offers available");
	}

	public static void getTotalMoney(Context context, GetTotalMoneyListener listener) {
		listener.getTotalMoneySuccessed(CURRENCY, balance(context));
	}

	/** Takes amount off, or fails and changes nothing if the balance is too small. */
	public static void spendMoney(Context context, int amount, SpendMoneyListener listener) {
		long balance = balance(context);
		if (amount < 0 || amount > balance) {
			listener.spendMoneyFailed("余额不足");
			return;
		}
		save(context, balance - amount);
		listener.spendMoneySuccess(balance - amount);
	}

	/** For tests: the money an offer would have earned. */
	public static void addMoney(Context context, int amount) {
		if (amount > 0) {
			save(context, balance(context) + amount);
		}
	}

	private static long balance(Context context) {
		return prefs(context).getLong(MONEY, 0);
	}

	private static void save(Context context, long balance) {
		prefs(context).edit().putLong(MONEY, balance).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
