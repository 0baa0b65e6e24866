/*
 * Draws a looping walk-right animation on a transparent SurfaceView sized to the pet size from
 * SettingData. The constructor reads the size, picks the frame list, registers the view as surface
 * callback and creates the drawing thread, which surfaceCreated starts. While SettingData reports
 * the animation view as shown, the thread repeatedly runs through every frame: clear the canvas,
 * decode the frame downsampled toward the pet size, stretch it into a petSize square, post it and
 * sleep.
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

import com.welsara.baymax.data.SettingData;

/**
 *  @Description: 向右走动画视图类
 */

public class WalkToRight extends SurfaceView implements android.view.SurfaceHolder.Callback {

    private SurfaceHolder standSurfaceHolder;//surface控制器
    private MyThread myThread;//自定义线程，用于控制走动动画的绘制
    private Context context;//上下文对象
    private int[] images;//走动动画的图片资源
    /**
     * Read once in the constructor; layout and the draw target use this value, while frame
     * decoding re-reads the setting each time.
     */
    private int petSize;//用于保存宠物尺寸的变量


    public WalkToRight(Context context) {
        super(context);
        System.out.println("BlinkView");
        this.context = context;
        this.petSize = getPetSize();//设置电子宠物尺寸


        // The argument is ignored: setImages always loads AnimationImages.walkToRight, so passing
        // the still-null field here has no effect.
        setImages(images);
        standSurfaceHolder = this.getHolder();//获得Surface的控制器
        standSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);//将Surface设置为透明
        standSurfaceHolder.addCallback(this);//添加回调接口

        // Only created here; surfaceCreated starts it once, and it draws on the same holder again
        // when the surface is created anew.
        myThread = new MyThread(standSurfaceHolder);//实例化一个绘制线程

    }

    //重写setZOrderOnTop方法，始终使Surface位于顶层
    @Override
    public void setZOrderOnTop(boolean onTop) {
        super.setZOrderOnTop(true);//忽略参数，宠物视图始终置于顶层
    }


    //重写setLayoutParams方法，使宠物视图的尺寸相匹配
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Whatever params the parent supplies are replaced with a petSize square, so the view
        // keeps the pet's size.
        params = new RelativeLayout.LayoutParams(petSize, petSize);
        super.setLayoutParams(params);
    }


    //surface被创建时开启绘制线程
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        System.out.println("surfaceCreated");

        if (myThread.getState() == Thread.State.NEW)//线程只能启动一次
            myThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Nothing here stops the thread; once the surface is gone lockCanvas returns null and each
     * cycle breaks early until the surface returns or the show flag clears.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    //    设置动画图片
    protected void setImages(int[] images) {
        System.out.println("setImages");
        this.images = AnimationImages.walkToRight;
    }

    //采用计算压缩比来加载图片，防止内存溢出
    private Bitmap GetSuitableBitmap(int resouce) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(), resouce, opt);

        int picWidth = opt.outWidth;
        int picHeight = opt.outHeight;

        int bitmapWidth = getPetSize();
        int bitmapHeight = getPetSize();

        // The longer side picks the sample size by integer division: a 400x600 frame with pet size
        // 200 gives 600/200 = 3, a 300-tall frame gives 1, and frames no larger than the pet size
        // stay at 1.
        opt.inSampleSize = 1;
        if (picWidth > picHeight) {
            if (picWidth > bitmapWidth)
                opt.inSampleSize = picWidth / bitmapWidth;
        } else {
            if (picHeight > bitmapHeight)
                opt.inSampleSize = picHeight / bitmapHeight;
        }
        opt.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeResource(
                context.getResources(), resouce, opt);
        return bitmap;
    }

    //    获取电子宠物尺寸
    private int getPetSize() {
        System.out.println("BlinkView.getPetSize()");
        // SettingData is initialised from the view's context on every call before the size is
        // read.
        SettingData.dataInitialize(getContext());
        return SettingData.getPetSize();
    }

    //    线程内部类
    class MyThread extends Thread {
        private SurfaceHolder holder;//surfaceview的控制器
        Bitmap bitmap = null;

        //   创建线程控制器
        public MyThread(SurfaceHolder holder) {
            this.holder = holder;
            // Runs during the outer constructor and sets the outer images field to the walk-right
            // frames again.
            setImages(images);
        }

        @Override
        public void run() {
            super.run();
            System.out.println("绘制线程开始运行");

            // Once the show flag clears, the remaining frames of the cycle only sleep, then the
            // loop and the thread end.
            while (SettingData.getIsAnimationViewShow()) {


                synchronized (holder) {
                    Canvas c = null;

                    //逐帧绘制动画图片
                    for (int i = 0; i < images.length; i++) {

                        if (SettingData.getIsAnimationViewShow()) {

                            try {
                                c = holder.lockCanvas();
                                    /*
                                    设置canvas透明
                                     */
                                Paint paint = new Paint();
                                // The break skips the frame sleep, so the outer loop retries at
                                // once; the finally block sees a null canvas and does nothing.
                                if (null == c) {
                                    //画布不可用时结束本轮动画
                                    break;
                                }
                                // CLEAR mode wipes the previous frame to full transparency so only
                                // the new frame shows over what lies beneath.
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                c.drawPaint(paint);


                                // Each frame is decoded fresh and recycled after posting, so one
                                // frame bitmap is held at a time.
                                bitmap = GetSuitableBitmap(images[i]);
                                // 将整张图片缩放绘制到宠物尺寸的区域
                                Rect rect2 = new Rect(0, 0, petSize, petSize);
                                c.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect2, null);

                            } catch (Exception e) {
                                System.out.println("绘制线程出问题了" + e);
                            } finally {
                                if (c != null) {
                                    try {
                                        holder.unlockCanvasAndPost(c);
                                        bitmap.recycle();
                                    } catch (Exception e) {
                                        System.out.println(e);
                                    }
                                }
                            }
                        }
                        try {
                            // 120 ms per frame makes walking right faster than the 160 ms
                            // walk-left view.
                            Thread.sleep(120L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }

        }
    }

}
