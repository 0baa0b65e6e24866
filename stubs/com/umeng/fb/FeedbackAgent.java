package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's feedback SDK: there is no feedback service, starting it only logs. */
public class FeedbackAgent {
	private Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "startFeedbackActivity from " + mContext.getClass().getName());
	}
}
