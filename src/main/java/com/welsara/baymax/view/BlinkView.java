/*
 * Draws the pet on a translucent SurfaceView from a background thread, cycling through the frames
 * in images with a three-second pause after each. The constructor reads the pet size and registers
 * this view as its own surface callback. surfaceCreated starts a fresh MyThread, and
 * surfaceDestroyed clears that thread's isno flag. While SettingData marks the pet dead or weak, a
 * still image replaces every frame. Each frame is decoded downsampled near the pet size, then
 * scaled into a petSize square at the top-left corner.
 */
package com.welsara.baymax.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welsara.baymax.R;
import com.welsara.baymax.data.SettingData;

public class BlinkView extends SurfaceView implements SurfaceHolder.Callback {
	public int[] images;
	public Context context;
	private SurfaceHolder standSurfaceHolder;
	private MyThread myThread;
	/**
	 * Side in pixels of the square the pet is drawn into, which is also this view's layout size.
	 */
	private int petSize;

	public BlinkView(Context context) {
		super(context);
		System.out.println("BlinkView");
		this.context = context;
		petSize = getPetSize();
		images = AnimationImages.blink;
		standSurfaceHolder = getHolder();
		standSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		standSurfaceHolder.addCallback(this);
	}

	class MyThread extends Thread {
		private SurfaceHolder holder;
		/**
		 * Checked only before each full pass over the frames, so a pass that has begun runs on
		 * after the flag is cleared.
		 */
		private boolean isno = true;
		Bitmap bitmap = null;

		public MyThread(SurfaceHolder holder) {
			this.holder = holder;
		}

		@Override
		public void run() {
			super.run();
			System.out.println("绘制线程开始运行");
			// The loop ends when SettingData reports the view hidden or the surface is destroyed, and
			// the flag is checked again before each frame.
			while (isno && SettingData.getIsAnimationViewShow()) {
				synchronized (holder) {
					Canvas c = null;
					for (int i = 0; i < images.length; i++) {
						// A hidden view skips drawing, but the 3-second sleep below still runs for
						// each index.
						if (SettingData.getIsAnimationViewShow()) {
							try {
								c = holder.lockCanvas(); // 开启绘图并锁定
								Paint paint = new Paint(); // 画笔
								paint.setXfermode(new PorterDuffXfermode(
										PorterDuff.Mode.CLEAR)); // Porter-Duff效果
								if (c == null) {
									System.out.println("c为空");
									// A null canvas means no surface is available; the break ends
									// this pass, and the outer loop decides whether to go on.
									break;
								}
								c.drawPaint(paint); // 清画布，防止有叠影出现
								// Dead takes precedence over weak.
								if (SettingData.getIsPetDead()
										|| SettingData.getIsPetWeak()) {
									if (SettingData.getIsPetDead()) {
										bitmap = GetSuitableBitmap(R.drawable.dead);
									} else {
										bitmap = GetSuitableBitmap(R.drawable.weak);
									}
								} else {
									bitmap = GetSuitableBitmap(images[i]);
								}
								// The source rectangle is the whole decoded bitmap, so whatever
								// size GetSuitableBitmap produced is stretched to exactly petSize
								// by petSize.
								c.drawBitmap(
										bitmap,
										new Rect(0, 0, bitmap.getWidth(), bitmap
												.getHeight()), new Rect(0, 0,
												petSize, petSize), null);

							} catch (Exception e) {
								System.out.println("绘制线程出问题了" + e);
							} finally {
								try {
									if (c != null) {
										holder.unlockCanvasAndPost(c); // 将画布会写到surfaceView上
										// Every frame is decoded anew, so its bitmap is released
										// once posted.
										bitmap.recycle(); // 回收
									}
								} catch (Exception e) {
									System.out.println(e);
								}
							}
						}
						try {
							Thread.sleep(3000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println("surfaceCreated");
		getHandler().removeCallbacks(myThread);
		// A new thread is built on each surface creation because a Java Thread cannot be started
		// twice.
		myThread = new MyThread(standSurfaceHolder);
		myThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (myThread.isAlive()) {
			getHandler().removeCallbacks(myThread);
			myThread.isno = false;
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {

		// The caller's params are ignored; the view always gets a petSize square.
		ViewGroup.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(petSize,
				petSize);
		super.setLayoutParams(reLayoutParams);
	}

	@Override
	public void setZOrderOnTop(boolean onTop) {
		super.setZOrderOnTop(true);
	}

	private void bulidThred() {
		getHandler().removeCallbacks(myThread);
		myThread = new MyThread(standSurfaceHolder);
		myThread.start();
	}

	private int getPetSize() {
		System.out.println("BlinkView.getPetSize()");
		// This runs at construction and for every decoded frame, so SettingData is initialized
		// each time.
		SettingData.dataInitialize(getContext());
		return SettingData.getPetSize();

	}

	/**
	 * A two-pass decode: the first pass reads only the size, and the second requests an integer
	 * inSampleSize equal to the longer side divided by the pet size. Example: 600x400 with petSize
	 * 250 gives 600/250 = 2, which requests about 300x200.
	 */
	private Bitmap GetSuitableBitmap(int resouce) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// 解析图片尺寸
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(
				context.getResources(), resouce, opt);
		int pX = opt.outWidth;
		int pY = opt.outHeight;
		// 计算所需尺寸
		int dx = getPetSize();
		int dy = getPetSize();
		opt.inSampleSize = 1;// 初始化比率
		if (pX > pY) {
			if (pX > dx) {
				opt.inSampleSize = pX / dx;
			}
		} else {
			if (pY > dy) {
				opt.inSampleSize = pY / dy;
			}
		}
		opt.inJustDecodeBounds = false;
		// 按比率解析图片
		return BitmapFactory.decodeResource(
				context.getResources(), resouce, opt);

	}
}
