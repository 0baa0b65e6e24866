/*
 * Shows the help layout, points SettingData at the app's preferences, and reports each resume and
 * pause to the Umeng analytics agent, which pairs the two calls to time this screen.
 */
package com.welsara.baymax.activity;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.welsara.baymax.R;
import com.welsara.baymax.data.SettingData;

/**
 * Shows the help text.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		SettingData.dataInitialize(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
