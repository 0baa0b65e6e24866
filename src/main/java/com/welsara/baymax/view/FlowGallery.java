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

	/**
	 * A scroll may build entries after the selection changed, and the adapter names each entry it
	 * builds, so the centred entry is named again after each scroll step.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		getAdapter().getView(getSelectedItemPosition(), null, this);
	}
}
