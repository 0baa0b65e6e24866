/*
 * Builds a popup window with a fixed animation style, rounded background and touch behaviour, and
 * when it is dismissed plays the window-enter animation on the parent view through
 * WindowAniamation.
 */
package com.welsara.baymax.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.welsara.baymax.R;

public class SuperPopupWindow extends PopupWindow
{
    private final View mParent;
    private final Context mContext;

    /**
     * Callers pass height before width; the two are handed to PopupWindow in width, height order.
     */
    public SuperPopupWindow(final Context context, View contentView, final View parent, int height, int width)
    {
        super(contentView, width, height);
        this.mParent = parent;
        this.mContext = context;
        this.setAnimationStyle(R.style.PopupAnimation);

        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_corners_pop));
        setTouchable(true);
        setFocusable(true);
        // With focus and outside touches enabled, a tap outside the popup dismisses it and runs
        // the listener below.
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                WindowAniamation.windowEnterAnimation(mContext, mParent);
            }
        });
    }
}
