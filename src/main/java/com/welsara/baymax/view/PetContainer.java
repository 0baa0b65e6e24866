/*
 * Hosts the floating pet in a WindowManager window whose layout params are shared through
 * MyApplication, and swaps between the blink and walk animations. Dragging moves the window with
 * the finger. A release within one second plays a sound and starts a walk toward the screen
 * centre, stepped every 250 ms by walkRunnable until the pet leaves the screen or has covered 150
 * pixels. The position is restored from SettingData on construction and saved back on detach.
 */
package com.welsara.baymax.view;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.welsara.baymax.SoundControlCenter;
import com.welsara.baymax.data.MyApplication;
import com.welsara.baymax.data.SettingData;

public class PetContainer extends RelativeLayout {

	private WindowManager wm;
	private WindowManager.LayoutParams wmParams;
	private int screenWidth;
	private int screenHight;
	private int lastX;
	private int lastY;
	private int paramX;
	private int paramY;
	private long touchDownTime;
	private long touchDuration;
	private Context mContext;
	/**
	 * The walk step is scaled from a 720-wide screen: 7 px there and 14 px at 1440. The
	 * ACTION_MOVE locals of the same names shadow it.
	 */
	private int dx = 0;
	private int dy = 0;
	/**
	 * Distance covered in the current walk; it is reset to 0 when the walk ends.
	 */
	private int dt = 0;
	/**
	 * 1 walks right and 2 walks left; any other value leaves x unchanged.
	 */
	private int toward;
	private int ageFactor = 1;
	private Handler mHander = new Handler();

	public PetContainer(Context context) {
		super(context);
		System.out.println("PetContainer.PetContainer");
		mContext = context;
		SettingData.dataInitialize(mContext);
		dx = SettingData.getScreenWidth() * 7 / 720;
		ageFactor = SettingData.getPetAge() * 19 / 20 + 1;
		MyApplication myApplication = (MyApplication) getContext()
				.getApplicationContext();
		wmParams = myApplication.getMywmParams();
		wm = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		screenHight = SettingData.getScreenHight();
		screenWidth = SettingData.getScreenWidth();
		wmParams.x = SettingData.getPetParamsX();
		wmParams.y = SettingData.getPetParamsY();
		BlinkView blinkView = new BlinkView(mContext);
		addView(blinkView);

	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		int petSize = getPetSize();
		LayoutParams reLayoutParams = new LayoutParams(petSize, petSize);
		super.setLayoutParams(reLayoutParams);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {// 触摸事件
		System.out.println("PetContainer.onTouchEvent");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownTime = System.currentTimeMillis();
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			// The window position at touch-down; each move adds the finger's offset from
			// lastX/lastY to it, so the pet keeps its grab point.
			paramX = wmParams.x;
			paramY = wmParams.y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging cancels a queued walk step so that step cannot overwrite the dragged
			// position.
			mHander.removeCallbacks(walkRunnable);
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;
			wmParams.x = paramX + dx;
			wmParams.y = paramY + dy;
			System.out.println("画画huahau中" + (paramX + dx) + "+++" + (paramY + dy));
			wm.updateViewLayout(this, wmParams);
			break;
		case MotionEvent.ACTION_UP:
			touchDuration = System.currentTimeMillis() - touchDownTime;
			// A release under 1000 ms counts as a tap even after a drag.
			if (touchDuration < 1000) {
				System.out.println("点击事件");
				SoundControlCenter s = new SoundControlCenter(mContext);
				s.playHi();
				// On a 720-wide screen, x = 400 is past 360, so toward becomes 2 and the pet walks
				// left.
				if (wmParams.x > screenWidth / 2) {
					toward = 2;
					setNowPetView(new WalkToLeft(mContext));

				} else {
					toward = 1;
					setNowPetView(new WalkToRight(mContext));
				}
				// A queued step is removed first so repeated taps do not run two walk loops.
				mHander.removeCallbacks(walkRunnable);
				petViewWalk();
				System.out.println("点击事件结束");
			}
			break;
		}

		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHander.removeCallbacks(walkRunnable);
		SettingData.putPetParamsX(wmParams.x);
		SettingData.putPetParamsY(wmParams.y);
	}

	private Runnable walkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// With dx = 7, dt reaches 154 on the 22nd step, so the walk ends after about 5.5
				// s.
				dt += dx;
				switch (toward) {
				case 1:
					paramX += dx;
					break;
				case 2:
					paramX -= dx;
					break;
				default:
					break;
				}
				paramY += dy;
				wmParams.x = paramX;
				wmParams.y = paramY;
				wm.updateViewLayout(PetContainer.this, wmParams);
				petViewWalk();
			} catch (Exception e) {
				System.out.println("walkRunnable出问题了");
			}
		}

	};

	/**
	 * paramX/paramY are synced from the window params first. The next step is posted only while x
	 * and y lie within 0 and the screen size and dt is at most 150; otherwise dt resets and
	 * BlinkView returns.
	 */
	private void petViewWalk() {
		paramX = wmParams.x;
		paramY = wmParams.y;
		if (wmParams.x >= 0 && wmParams.x <= screenWidth && wmParams.y >= 0
				&& wmParams.y <= screenHight && dt <= 150) {
			mHander.postDelayed(walkRunnable, 250);
			System.out.println("画画中" + paramX + "+++" + paramY);

		} else {
			dt = 0;
			setNowPetView(new BlinkView(mContext));

		}
	}

	private int getPetSize() {

		return SettingData.getPetSize();
	}

	/**
	 * Removing the old child detaches it; for a BlinkView this destroys its surface, and
	 * surfaceDestroyed then stops its thread.
	 */
	private void setNowPetView(View aniationView) {
		removeAllViews();
		addView(aniationView);
	}

}
