/*
 * Shows and hides a floating pet view as an overlay window and ties the pet timers to it.
 * CreatPetView initializes the settings and alarm contexts, sets the application's shared layout
 * params for a non-focusable wrap-content window at the top left, adds a new PetContainer, marks
 * it shown and starts both PetAlarm countdowns. RemovePetView removes that view, saves the timers
 * while the shown flag is set, and then clears the flag. The window manager is fetched from the
 * application context once and cached in a static field.
 */
package com.welsara.baymax;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.welsara.baymax.data.MyApplication;
import com.welsara.baymax.data.SettingData;
import com.welsara.baymax.view.PetContainer;

public class PetViewBuilder {
	private static WindowManager mWindowManager;
	private static LayoutParams mWindowParams;
	private static LinearLayout top;
	private static PetContainer pet;

	public static void CreatPetView(Context context) {
		System.out.println("CreatPetView");
		SettingData.dataInitialize(context);
		PetAlarm.dataInitialize(context);
		WindowManager mwm = getWindowManager(context);
		top = new LinearLayout(context);
		mWindowParams = ((MyApplication) context.getApplicationContext())
				.getMywmParams();
		mWindowParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
		// With these flags the window takes no key focus, and touches outside the pet go to the
		// windows behind it.
		mWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mWindowParams.width = LayoutParams.WRAP_CONTENT;
		mWindowParams.height = LayoutParams.WRAP_CONTENT;
		mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
		pet = new PetContainer(context);
		if (pet.equals(null))
			return;
		SettingData.putIsAnimationViewShow(true);
		pet.setClickable(true);
		pet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("pet.setOnClickListener");
			}
		});
		// The view is added before the countdowns start, so each drop's broadcasts come after the
		// pet is on screen.
		mwm.addView(pet, mWindowParams);
		PetAlarm.decreaseGrade();
		PetAlarm.decreaseHealth();
	}

	public static void RemovePetView(Context context) {
		System.out.println("RemovePetView");
		WindowManager mwm = getWindowManager(context);
		// Any exception is swallowed, such as the one thrown when pet is still null, so the shown
		// flag is cleared regardless.
		try {
			if (!pet.equals(null)) {
				if (SettingData.getIsAnimationViewShow()) {
					mwm.removeView(pet);
					// Only a shown pet's timers are saved, so a second removal keeps them.
					PetAlarm.destroyAlarm();
				}
			}
		} catch (Exception e) {
		}
		SettingData.putIsAnimationViewShow(false);
	}

	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

}
