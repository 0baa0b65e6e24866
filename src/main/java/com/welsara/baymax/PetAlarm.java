/*
 * Runs two repeating countdowns that lower the stored pet grade every 150000 ms and pet health
 * every 300000 ms, each by 10 with a floor of 0, and broadcasts UI and data update intents after
 * each drop. Each runnable reschedules itself through its decrease method, so one call keeps it
 * going until destroyAlarm removes both callbacks. destroyAlarm saves how far each countdown had
 * run into SettingData, and the next decrease call subtracts that from its delay. dataInitialize
 * must run first, because the runnables broadcast through the stored context.
 */
package com.welsara.baymax;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welsara.baymax.data.SettingData;

public class PetAlarm {
	/**
	 * Created when the class first loads, so it posts to the looper of that thread.
	 */
	private static Handler alarmHandler = new Handler();
	private static Context mContext;
	private static long gradeStartTime;
	private static long healthStartTime;

	public static void dataInitialize(Context context) {
		mContext = context;
		SettingData.dataInitialize(mContext);
	}

	/**
	 * Fires after 150000 ms less the elapsed time saved by destroyAlarm, e.g. 40000 saved gives
	 * 110000. The saved value is then cleared, so only the first run is shortened.
	 */
	public static void decreaseGrade() {
		alarmHandler.postDelayed(gradeRunnable,
				150000L	- SettingData.getAlarmGrade());
		gradeStartTime = System.currentTimeMillis() - SettingData.getAlarmGrade();
		SettingData.putAlarmGrade(0L);
	}

	private static Runnable gradeRunnable = new Runnable() {

		@Override
		public void run() {
			// Takes 10 off with a floor of 0, e.g. 25 gives 15 and 7 gives 0. A grade of 0 is left
			// unwritten.
			int data = SettingData.getPetGrade();
			if (data >= 10) {
				data = data-10;
				SettingData.putPetgrade(data);
			} else {
				if (data > 0 && data < 10)
					SettingData.putPetgrade(0);
			}
			mContext.sendBroadcast(new Intent("UI_Upagdate"));
			mContext.sendBroadcast(new Intent("DATA_Update"));
			System.out.println("发送广播Data_Update");
			decreaseGrade();

		}

	};


	/**
	 * Works like decreaseGrade with a 300000 ms period, e.g. 100000 saved gives a first delay of
	 * 200000.
	 */
	public static void decreaseHealth() {
		alarmHandler.postDelayed(healthRunnable, 
				300000L	-  SettingData.getAlarmHealth());
		healthStartTime = System.currentTimeMillis() - SettingData.getAlarmHealth();
		SettingData.putAlarmHealth(0L);
	}

	private static Runnable healthRunnable = new Runnable() {

		@Override
		public void run() {
			int data = SettingData.getPetHealth();
			if (data >= 10) {
				data = data - 10;
				SettingData
						.putPetHealth(data);		
			} else {
				if (data > 0 && data < 10)
					SettingData.putPetHealth(0);
			}
			mContext.sendBroadcast(new Intent("UI_Upagdate"));
			mContext.sendBroadcast(new Intent("DATA_Update"));
			decreaseHealth();

		}
	};
	
	public static void destroyAlarm() {
		// Turns start times into the ms each run has had, time carried over included.
		gradeStartTime = System.currentTimeMillis() - gradeStartTime;
		healthStartTime = System.currentTimeMillis() - healthStartTime;
		// Grade time is kept only if strictly between 0 and 150000 ms. Any other value saves 0, so
		// the next start waits a full period.
		if(gradeStartTime>0&&gradeStartTime<150000L)
		SettingData.putAlarmGrade(gradeStartTime);
		else {
			SettingData.putAlarmGrade(0L);
		}
		if (healthStartTime>0&&healthStartTime<600000L) {
			SettingData.putAlarmHealth(healthStartTime);
		}
		else{
			SettingData.putAlarmHealth(0L);
		}
		alarmHandler.removeCallbacks(gradeRunnable);
		alarmHandler.removeCallbacks(healthRunnable);
	}
}
