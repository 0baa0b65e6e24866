/*
 * Shows one of two alert texts, chosen by the intent's int extra flag, and offers one button. The
 * button opens FeedActivity and closes this alert, so back does not return to it.
 */
package com.welsara.baymax.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welsara.baymax.R;
import com.welsara.baymax.data.SettingData;

/**
 * Alert from the pet service: extra flag 1 the pet is weak, 2 it is dead. The button leads to
 * feeding.
 */
public class ServiceAlertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services_alert);
		SettingData.dataInitialize(this);
		TextView alertTextView = (TextView) findViewById(R.id.serviceAlertTextView);
		// A missing flag reads as 1, so only exactly 2 picks the dead text; 1, 0 or any other
		// value shows the weak text.
		if (getIntent().getIntExtra("flag", 1) == 2) {
			alertTextView.setText(R.string.deadAlertMassage);
		} else {
			alertTextView.setText(R.string.weakAlertMassage);
		}
		findViewById(R.id.serviceAlartConfigButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ServiceAlertActivity.this, FeedActivity.class));
				finish();
			}
		});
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
