/*
 * Supplies a Gallery with five menu images, each drawn with a fading mirrored reflection below it.
 * createReflectedImages fills mImages, and getView returns null entries until it has run. getView
 * returns the image for the position modulo five and writes the matching item name into the
 * supplied TextView. getCount reports 200, so the five images repeat along the list.
 */
package com.welsara.baymax.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsara.baymax.R;
import com.welsara.baymax.data.Screen;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private ImageView[] mImages;
	private TextView itemTextView;
	private int nextIndex;
	/**
	 * This order must match itemNames in getView, since both are indexed by the same remainder.
	 */
	private int[] papers = { R.drawable.play, R.drawable.shop,
			R.drawable.setting, R.drawable.help,R.drawable.pet_nest_320 };

	public ImageAdapter(Context context, TextView itemNameTextView) {
		this.mContext = context;
		this.mImages = new ImageView[this.papers.length];
		this.nextIndex = 0;
		this.itemTextView = itemNameTextView;
	}

	@Override
	public int getCount() {
		// Positions wrap through the modulo in getView, so position 7 shows image 2.
		return 200;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public float getScale(boolean focused, int offset) {
		// Halves the scale for each step away from the centre: offset 0 gives 1, ±1 gives 0.5 and
		// ±2 gives 0.25.
		return Math.max(0.0F, 1.0F / (float) Math.pow(2.0D, Math.abs(offset)));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] itemNames = new int[] { R.string.play_pet, R.string.shop,
				R.string.setting, R.string.help, R.string.pet_nest };
		// The TextView shows the name of the most recently requested position.
		itemTextView.setText(itemNames[(position % this.mImages.length)]);
		System.out.println("mImages.length" + mImages.length + position);
		System.out.println("paramInt%mImages.length"
				+ position % this.mImages.length);
		// One ImageView instance serves every position with the same remainder; convertView is not
		// used.
		return this.mImages[(position % this.mImages.length)];
	}

	public void createReflectedImages() {
		for (int i = 0; i < this.papers.length; i++) {
			Bitmap originalImage = BitmapFactory.decodeResource(
					this.mContext.getResources(), this.papers[i]);
			int waitCounter = 0;
			int waitLimit = 1000;
			for (int throttle = 10; (originalImage == null) && (waitCounter < waitLimit); waitCounter++)
				SystemClock.sleep(throttle);// 线程睡眠10毫秒

			int width = originalImage.getWidth();
			int height = originalImage.getHeight();
			Matrix matrix = new Matrix();
			// 上下翻转图片
			matrix.preScale(1.0F, -1.0F);
			// The source is the bottom half of the image, flipped vertically by the matrix.
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage,0, height / 2, width, height / 2, matrix, false);
			// The result is the image plus half its height again, so a 400-pixel-tall image gives
			// 600.
			Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height/ 2 + height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmapWithReflection);// 建立画布
			canvas.drawBitmap(originalImage, 0.0F, 0.0F, null);
			Paint paint = new Paint();
			canvas.drawRect(0.0F, height, width, height + 4, paint);
			// 将倒影画在canvas上
			canvas.drawBitmap(reflectionImage, 0.0F, height + 4, null);
			paint = new Paint();
			// The gradient runs from white at 0x70 alpha at the seam to alpha 0. Under DST_IN only
			// that alpha scales what is already drawn, which fades the reflection downward.
			LinearGradient linearGradient = new LinearGradient(0.0F,originalImage.getHeight(), 0.0F,bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0xffffff,
					Shader.TileMode.CLAMP);
			paint.setShader(linearGradient);// 设置paint的渐变
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0.0F, height, width,bitmapWithReflection.getHeight() + 4, paint);
			ImageView localImageView = new ImageView(this.mContext);
			localImageView.setImageBitmap(bitmapWithReflection);
			localImageView.setLayoutParams(new Gallery.LayoutParams(Screen.width,Screen.width * 15 / 20));
			// nextIndex counts every image made, so the modulo keeps repeat calls in range by
			// overwriting earlier slots.
			int j = this.nextIndex % this.papers.length;
			this.nextIndex += 1;
			this.mImages[j] = localImageView;
			System.out.println("n--->" + this.nextIndex);

		}
	}
}
