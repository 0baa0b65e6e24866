/*
 * Plays a sound resource when the pet sound setting is on, blocking the calling thread while it
 * does. soundPlay builds a new SoundPool on each call, loads the resource, and retries play every
 * 10 ms for up to 2000 tries, about 20 s. It then sleeps 800 ms before releasing the pool. playHi
 * reads the current hour of day and only prints it.
 */
package com.welsara.baymax;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;

import com.welsara.baymax.data.SettingData;

import java.util.Calendar;

public class SoundControlCenter {
	private Context mContext;

	public SoundControlCenter(Context context) {
		mContext = context;
	}

	public void soundPlay(int sound) {
		if (!SettingData.getIsPetSoundEffectON()) {
			return;
		} else {
			SoundPool seedsPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
			int seedsChirp = seedsPool.load(mContext, sound, 1);
			seedsPool.play(seedsChirp, 0.5f, 0.5f, 1, 0,
					1.0f);
			int count = 0;
			// retry until the sample has finished loading, at most 2000 times
			while (seedsPool.play(seedsChirp, 0.5f, 0.5f,
					1, 0, 1.0f) == 0 && count < 2000) {
				count++;
				SystemClock.sleep(10);
			}
			// The pool is released after 800 ms, which stops any sound still playing.
			SystemClock.sleep(800);
			seedsPool.release();
		}
	}
	
	public void playHi() {
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		System.out.println("hour--->" +hour);
		System.out.println(hour);
		
	}
}
