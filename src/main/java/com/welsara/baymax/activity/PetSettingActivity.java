/*
 * Settings screen with two toggles stored in SettingData (sound effects, and hiding the pet away
 * from the home screen) plus a button that opens the feedback library's screen. Each toggle reads
 * its stored flag, inverts it on click and relabels its button.
 */
package com.welsara.baymax.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welsara.baymax.R;
import com.welsara.baymax.data.SettingData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class PetSettingActivity extends Activity {
	private Context mContext =this;
	private Button isUnHomeButton;
	private Button soundEffect;
	private Button fbButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		SettingData.dataInitialize(this);
		soundEffect=(Button) findViewById(R.id.soundEffect);
		// The label names the action a click will take: while the flag is on, the button offers to
		// turn it off.
		if(SettingData.getIsPetSoundEffectON()){
			soundEffect.setText(R.string.click_to_off);
		}
		else
			soundEffect.setText(R.string.click_to_on);
		soundEffect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read from SettingData at click time, not from a field, so the stored
				// value alone decides which way it flips.
				if(SettingData.getIsPetSoundEffectON()){
					SettingData.putIsPetSoundEffectON(false);
					soundEffect.setText(R.string.click_to_on);
				}else{
					SettingData.putIsPetSoundEffectON(true);

					soundEffect.setText(R.string.click_to_off);
				}
			}
		});
		isUnHomeButton=(Button) findViewById(R.id.isUNhomeButton);
		// petControlCenterService polls this flag every second. While it is on and the home screen
		// is not showing, the service removes the pet view.
		if(SettingData.getIsUnhomeON()){
			isUnHomeButton.setText(R.string.click_to_off);
		}
		else
			isUnHomeButton.setText(R.string.click_to_on);
		isUnHomeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SettingData.getIsUnhomeON()){
					SettingData.putIsUnhomeON(false);
					isUnHomeButton.setText(R.string.click_to_on);
				}else{
					SettingData.putIsUnhomeON(true);

					isUnHomeButton.setText(R.string.click_to_off);
				}
			}
		});
		fbButton=(Button) findViewById(R.id.fbButton);
		fbButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A new agent is built on each click, with this activity as its context.
				FeedbackAgent agent = new FeedbackAgent(mContext);
				agent.startFeedbackActivity();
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
