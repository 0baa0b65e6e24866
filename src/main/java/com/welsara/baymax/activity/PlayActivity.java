/*
 * Main pet screen: shows age, stamina (grade) and health from SettingData as text and progress
 * bars. It starts or stops petControlCenterService, opens FeedActivity and hosts a banner layout
 * handled by DAmanager. The shown values are refreshed by a receiver for the "UI_Upagdate" action,
 * which this activity also broadcasts in onResume, so values changed on other screens appear on
 * return. The start button's state follows the stored pet-on flag.
 */
package com.welsara.baymax.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsara.baymax.R;
import com.welsara.baymax.SoundControlCenter;
import com.welsara.baymax.data.MyApplication;
import com.welsara.baymax.data.SettingData;
import com.welsara.baymax.petControlCenterService;
import com.welsara.rfda_plug.DAmanager;
import com.umeng.analytics.MobclickAgent;

public class PlayActivity extends Activity {
	private int age;
	private int grade;
	private int health;
	private boolean isStart =false;
private Button startPlayButton;
private Button feedButton;
private TextView petAgeTextView;
private TextView petGradeTextView,petHealthTextView;
private ProgressBar petGradeProgressBar,petHealthProgressBar;
protected Context mContext =this;
private LinearLayout DALayout;
private DAmanager daManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playactivity);
		// The receiver is a field set at construction, so it exists here; it is unregistered in
		// onDestroy. Its onReceive uses text views found later in onCreate, but the first
		// broadcast is only sent in onResume, after onCreate has finished.
		registerUIUpdateActionReceiver();
		SettingData.dataInitialize(mContext);
		// whenFirstComing runs after dataInitialize and before the values are read, so on a first
		// run the bars below start at 100.
		whenFirstComing();
		// MyApplication.ini() is called before MyApplication.bundle is passed to the DAmanager.
		MyApplication.ini();
		daManager = new DAmanager(mContext, MyApplication.bundle);
		DALayout=(LinearLayout) findViewById(R.id.playadlayout);
		daManager.setADBananerLayout(DALayout);
		age=SettingData.getPetAge();
		grade=SettingData.getPetGrade();
		health=SettingData.getPetHealth();
		petAgeTextView=(TextView) findViewById(R.id.textView7);
		petAgeTextView.setText(String.valueOf(age));
		petGradeTextView=(TextView) findViewById(R.id.textView8);
		petGradeTextView.setText(String.valueOf(grade));
		petGradeProgressBar =(ProgressBar) findViewById(R.id.progressBar1);
		petGradeProgressBar.setProgress(grade);
		petHealthTextView=(TextView) findViewById(R.id.textView9);
		petHealthTextView.setText(String.valueOf(health));
		petHealthProgressBar=(ProgressBar) findViewById(R.id.progressBar2);
		petHealthProgressBar.setProgress(health);
		startPlayButton=(Button) findViewById(R.id.button1);
		// isStart begins false and becomes true only when the stored flag says the pet is on, so
		// the label matches a service started in an earlier session.
		if(SettingData.getIsPetON()){
			startPlayButton.setText(R.string.close_pet);
			isStart=true;
		}
		startPlayButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Both branches change the stored flag, the label and the service together. The
				// greeting sound plays only on start.
				Intent intent =new Intent(PlayActivity.this, petControlCenterService.class);
				if(!isStart){
					isStart=true;
					SettingData.putIsPetON(true);
					startPlayButton.setText(R.string.close_pet);
					startService(intent);
					new SoundControlCenter(mContext).playHi();
				}else {
					isStart=false;
					SettingData.putIsPetON(false);
					stopService(intent);
				
					startPlayButton.setText(R.string.start_pet);
				}
				
			}
		});
		feedButton=(Button) findViewById(R.id.button2);
		feedButton.setOnClickListener(new View.OnClickListener() {
			

			public void onClick(View v) {
				startActivity(new Intent(mContext,FeedActivity.class));
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		daManager.onActivityOnresum();
		// This broadcast reaches the receiver registered in onCreate, refreshing the display after
		// FeedActivity or the service has changed stored values.
		mContext.sendBroadcast(new Intent("UI_Upagdate"));
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		unregisterReceiver(receiver);
		daManager.onActivityDestroy();
	}
	
	private final BroadcastReceiver receiver  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			System.out.println("receiver.UI_Upagdate");
			if(intent.getAction().equals("UI_Upagdate")){
				age=SettingData.getPetAge();
				grade=SettingData.getPetGrade();
				health=SettingData.getPetHealth();
				petAgeTextView.setText(String.valueOf(age));
				petGradeTextView.setText(String.valueOf(grade));
				petGradeProgressBar.setProgress(grade);
				petHealthTextView.setText(String.valueOf(health));
				petHealthProgressBar.setProgress(health);
			}
		}
	};
	
private void registerUIUpdateActionReceiver() {
        IntentFilter filter = new IntentFilter();
       filter.addAction("UI_Upagdate");
       registerReceiver(receiver, filter);
}

private void whenFirstComing(){
	if(SettingData.getIsPlayFirstRun()){
		SettingData.putPetgrade(100);
		SettingData.putPetHealth(100);
	}
}
}
