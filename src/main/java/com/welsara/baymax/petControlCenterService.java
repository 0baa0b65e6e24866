/*
 * Service that keeps the pet view on screen through PetViewBuilder. Each start registers a
 * receiver for screen on/off and "DATA_Update", creates the view and starts a one-second polling
 * Runnable on the service's Handler. Screen off removes the view and stops the polling; screen on
 * restarts both. On "DATA_Update" it checks stored health and stamina and opens
 * ServiceAlertActivity for a dead or weak pet. onDestroy undoes all of this and clears the
 * view-shown and pet-on flags.
 */
package com.welsara.baymax;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.welsara.baymax.activity.ServiceAlertActivity;
import com.welsara.baymax.data.SettingData;

public class petControlCenterService  extends Service {
	protected Context mContext = petControlCenterService.this;
	private Handler mHandler = new Handler();
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding; PlayActivity drives this service with startService and
		// stopService.
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("onStartCommand");
		// dataInitialize runs before any flag is read, here and in the receiver and Runnable that
		// this method sets going.
		SettingData.dataInitialize(petControlCenterService.this);
		registerScreenActionReceiver();
		PetViewBuilder.CreatPetView(getApplicationContext());
		mHandler.post(IsUnHomeControlRunnable);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy()");
		PetViewBuilder.RemovePetView(getApplicationContext());
		unregisterReceiver(scrennReceiver);
		 // Removing the callbacks ends the polling loop, which would otherwise re-post itself each
		 // second. The flags are cleared afterwards so PlayActivity shows the pet as off.
		 mHandler.removeCallbacks(IsUnHomeControlRunnable);
	     SettingData.putIsAnimationViewShow(false);
	     SettingData.putIsPetON(false);
	}
	
	// Polls once a second: hides the pet outside the home screen when that option is on, otherwise restores it
	private Runnable IsUnHomeControlRunnable=new Runnable() {
		

		public void run() {
			if(!SettingData.isHome()&&SettingData.getIsUnhomeON()){
				PetViewBuilder.RemovePetView(mContext);
			}
			else if(!SettingData.getIsAnimationViewShow()&&SettingData.getIsPetON()){
				PetViewBuilder.CreatPetView(mContext);
			}
			// Re-posting at the end keeps the loop running until removeCallbacks is called on
			// screen off or in onDestroy.
			mHandler.postDelayed(IsUnHomeControlRunnable, 1000);
		}
	};
	

		private final BroadcastReceiver scrennReceiver  = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				String action =intent.getAction();
				System.out.println("scrennReceiver.onReceive"+intent.getAction());
				if(action.equals("android.intent.action.SCREEN_ON"))
				{
					// The view-shown flag prevents a second view when the screen turns on while
					// one is still up.
					if(!SettingData.getIsAnimationViewShow()){
					PetViewBuilder.CreatPetView(context);
					mHandler.post(IsUnHomeControlRunnable);}
				}
				if(action.equals("android.intent.action.SCREEN_OFF"))
				{
					PetViewBuilder.RemovePetView(context);
					mHandler.removeCallbacks(IsUnHomeControlRunnable);
				}
				if(action.equals("DATA_Update"))
				{
					int grade=SettingData.getPetGrade();
					int health=SettingData.getPetHealth();
					
					
					// The dead flag makes the death alert (flag 2) open once per death. The flag
					// is cleared again as soon as health is above 0.
					if (health<=0&&!SettingData.getIsPetDead()) {
						SettingData.PutIsPetDead(true);
						// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
						// context.
						Intent intents =new Intent(mContext, ServiceAlertActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
						intents.putExtra("flag", 2);
						startActivity(intents);
					}else if(health>0){
						SettingData.PutIsPetDead(false);
					}
				
					// The weak alert (flag 1) has no such guard and opens on every "DATA_Update"
					// while stamina is 0 or below.
					if(grade<=0){
						SettingData.PutIsPetWeak(true);
						Intent intents =new Intent(mContext, ServiceAlertActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
						intents.putExtra("flag", 1);
						startActivity(intents);
					}else{
						SettingData.PutIsPetWeak(false);
					}
					
					
				}
			}
		};
	
	
	private void registerScreenActionReceiver() {
	        IntentFilter filter = new IntentFilter();
               filter.addAction(Intent.ACTION_SCREEN_OFF);
               filter.addAction(Intent.ACTION_SCREEN_ON);
               filter.addAction("DATA_Update");
               registerReceiver(scrennReceiver, filter);
    }
	


}
