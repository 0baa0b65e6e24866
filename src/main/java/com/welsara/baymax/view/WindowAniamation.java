/*
 * Loads the main-window enter or exit animation resource and starts it on the given view;
 * SuperPopupWindow runs the enter animation when a popup is dismissed.
 */
package com.welsara.baymax.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welsara.baymax.R;

/**
 *  @Description: 窗口切换动画类
 */


public class WindowAniamation {

    //窗口进入的动画
    public static void windowEnterAnimation(Context context, View view)
    {
        // A new Animation is loaded on each call, so views never share one instance.
        Animation windowEntreAnimation = AnimationUtils.loadAnimation
                (context,R.anim.main_window_enter);
        view.startAnimation(windowEntreAnimation);
    }

    //窗口离开的动画
    public static void windowExitAnimation(Context context,View view)
    {
        Animation windowEixtAnimation = AnimationUtils.loadAnimation
                (context,R.anim.main_window_exit);
        view.startAnimation(windowEixtAnimation);
    }

}
