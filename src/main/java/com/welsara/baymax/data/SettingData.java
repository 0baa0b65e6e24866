/*
 * Keeps the pet's needs, item counts, window position, screen size and flags in the preferences
 * file setting_data, behind static getters and setters keyed by fixed strings. sp is null until
 * dataInitialize runs, so any getter or setter called before it throws NullPointerException. Every
 * setter commits at once, so a value written by one screen is seen by the next read anywhere in
 * the process. Keys never written read as 0, 0L or false, except the two boolean flags given true
 * defaults.
 */
package com.welsara.baymax.data;

import java.util.List;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * The app's saved state: static getters and setters over one SharedPreferences file.
 * dataInitialize must run first; it is cheap and may run again.
 */
public class SettingData {
	private static Context mContext;
	private static SharedPreferences sp;

	public static void dataInitialize(Context context) {
		// The application context is kept rather than the caller's, so this static field never
		// holds an activity alive after it closes.
		mContext = context.getApplicationContext();
		sp = mContext.getSharedPreferences("setting_data", Context.MODE_PRIVATE);
	}

	private static int getInt(String key) {
		// Returns 0 for any key never written, so counts and stats start empty.
		return sp.getInt(key, 0);
	}

	private static void putInt(String key, int value) {
		// commit writes synchronously before returning, so a later read by another component sees
		// the new value.
		sp.edit().putInt(key, value).commit();
	}

	private static boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	private static void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static int getScreenWidth() { return getInt("screenWidth"); }
	public static void putScreenWidth(int value) { putInt("screenWidth", value); }
	public static int getScreenHight() { return getInt("screenHight"); }
	public static void putScreenHight(int value) { putInt("screenHight", value); }

	public static int getPetAge() { return getInt("petAge"); }
	public static void putPetAge(int value) { putInt("petAge", value); }
	public static int getPetGrade() { return getInt("petGrade"); }
	public static void putPetgrade(int value) { putInt("petGrade", value); }
	public static int getPetHealth() { return getInt("petHealth"); }
	public static void putPetHealth(int value) { putInt("petHealth", value); }
	public static int getExperience() { return getInt("experience"); }
	public static void putExperience(int value) { putInt("experience", value); }

	public static int getCooky() { return getInt("cooky"); }
	public static void putCooky(int value) { putInt("cooky", value); }
	public static int getMilk() { return getInt("milk"); }
	public static void putMilk(int value) { putInt("milk", value); }
	public static int getPill() { return getInt("pill"); }
	public static void putPill(int value) { putInt("pill", value); }
	public static int getBigPill() { return getInt("bigPill"); }
	public static void putBigPill(int value) { putInt("bigPill", value); }

	public static int getPetParamsX() { return getInt("petParamsX"); }
	public static void putPetParamsX(int value) { putInt("petParamsX", value); }
	public static int getPetParamsY() { return getInt("petParamsY"); }
	public static void putPetParamsY(int value) { putInt("petParamsY", value); }

	/**
	 * The two alarm values are longs under their own keys and read as 0 until first written.
	 */
	public static long getAlarmGrade() { return sp.getLong("alarmGrade", 0L); }
	public static void putAlarmGrade(long value) { sp.edit().putLong("alarmGrade", value).commit(); }
	public static long getAlarmHealth() { return sp.getLong("alarmHealth", 0L); }
	public static void putAlarmHealth(long value) { sp.edit().putLong("alarmHealth", value).commit(); }

	public static boolean getIsPetON() { return getBoolean("isPetON", false); }
	public static void putIsPetON(boolean value) { putBoolean("isPetON", value); }
	public static boolean getIsAnimationViewShow() { return getBoolean("isAnimationViewShow", false); }
	public static void putIsAnimationViewShow(boolean value) { putBoolean("isAnimationViewShow", value); }
	public static boolean getIsPetDead() { return getBoolean("isPetDead", false); }
	public static void PutIsPetDead(boolean value) { putBoolean("isPetDead", value); }
	public static boolean getIsPetWeak() { return getBoolean("isPetWeak", false); }
	public static void PutIsPetWeak(boolean value) { putBoolean("isPetWeak", value); }
	/**
	 * Sound effects default to on, unlike the other flags.
	 */
	public static boolean getIsPetSoundEffectON() { return getBoolean("isPetSoundEffectON", true); }
	public static void putIsPetSoundEffectON(boolean value) { putBoolean("isPetSoundEffectON", value); }
	public static boolean getIsUnhomeON() { return getBoolean("isUnhomeON", false); }
	public static void putIsUnhomeON(boolean value) { putBoolean("isUnhomeON", value); }

	/**
	 * True the first time it is ever read, false after.
	 */
	public static boolean getIsPlayFirstRun() {
		boolean first = getBoolean("isPlayFirstRun", true);
		// The flag is cleared on every call, so a second call already returns false; a caller that
		// needs the answer twice must keep the first result.
		putBoolean("isPlayFirstRun", false);
		return first;
	}

	/**
	 * The pet's side in pixels: a fifth of the saved screen width.
	 */
	public static int getPetSize() {
		// With a saved width of 320 this gives 64, and 321 also gives 64 because integer division
		// drops the remainder. Before any width is saved it gives 0.
		return getScreenWidth() / 5;
	}

	/**
	 * Whether the top running task belongs to a package that answers the HOME intent.
	 */
	public static boolean isHome() {
		// Needs dataInitialize first, because mContext is null until then.
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is asked for; a null or empty list counts as not home.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		String top = tasks.get(0).topActivity.getPackageName();
		// Every activity that resolves MAIN with category HOME is a candidate, so with several
		// launchers installed, any of their packages counts as home.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : mContext.getPackageManager().queryIntentActivities(home,
				PackageManager.MATCH_DEFAULT_ONLY)) {
			// Example: top package launcher with a resolved home activity in package launcher
			// returns true; a top task from any other package falls through to false.
			if (info.activityInfo.packageName.equals(top)) {
				return true;
			}
		}
		return false;
	}
}
