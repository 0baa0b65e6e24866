package com.baidu.mobads;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for Baidu mobads' banner: a plain view with no ad behind it. */
public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("AdView");
	}
}
