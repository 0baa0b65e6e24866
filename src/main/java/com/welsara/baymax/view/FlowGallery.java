package com.welsara.baymax.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The main menu's gallery.
 */
public class FlowGallery extends Gallery {

	public FlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
