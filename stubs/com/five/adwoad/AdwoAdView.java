package com.five.adwoad;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for Adwo's banner: a plain view with no ad behind it. */
public class AdwoAdView extends TextView {
	public AdwoAdView(Context context, String id, boolean testMode, int refreshInterval) {
		super(context);
		setText("AdwoAdView");
	}
}
