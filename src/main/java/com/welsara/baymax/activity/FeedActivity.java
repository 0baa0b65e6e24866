/*
 * Feeding screen: shows how many of four consumables the player holds and applies one when its
 * button is pressed. Each button rereads its count from SettingData and passes it to goodsConsume
 * with an item code (1 cookie, 2 milk, 3 pill, 4 big pill). When the count is zero or below,
 * goodsConsume offers a trip to ShopActivity. Otherwise it stores the decremented count, adjusts
 * stamina (grade) or health, and adds experience through experienceMannager, which may raise the
 * pet's age. onResume reloads the counts so changes made elsewhere show on return.
 */
package com.welsara.baymax.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.baymax.R;
import com.welsara.baymax.data.SettingData;
import com.umeng.analytics.MobclickAgent;

public class FeedActivity extends Activity{
	private Context mContext = this;
	/**
	 * These fields cache the stored counts and pet values. The click handlers and goodsConsume
	 * reread SettingData instead of relying on them.
	 */
	private int cooky ;
	private Button cookyUseButton;
	private int milk;
	private Button milkUseButton;
	private int pill;
	private Button pillUseButton;
	private int bigPill;
	private Button bigPillUseButton;
	private TextView cookNumber;
	private TextView milkNumber;
	private TextView pillNumber;
	private TextView bigPillNumber;
	private int grade;
	private int health;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed);
		SettingData.dataInitialize(mContext);
		 cooky = SettingData.getCooky();
		 milk=SettingData.getMilk();
		 pill=SettingData.getPill();
		 bigPill=SettingData.getBigPill();
		 grade=SettingData.getPetGrade();
		 health=SettingData.getPetHealth();
		 cookNumber=(TextView) findViewById(R.id.textView5);
		 // Each label is the "number" string, then the count, then that item's unit string. The
		 // same pattern is repeated in onResume and after each use.
		 cookNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+cooky+mContext.getResources().getString(R.string.pieces));
		 milkNumber=(TextView) findViewById(R.id.TextView04);
		 milkNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+milk+mContext.getResources().getString(R.string.cup));
		 pillNumber=(TextView) findViewById(R.id.TextView05);
		 pillNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+pill+mContext.getResources().getString(R.string.capsules));
		 bigPillNumber=(TextView) findViewById(R.id.TextView06);
		 bigPillNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+bigPill+mContext.getResources().getString(R.string.pills));
		cookyUseButton=(Button) findViewById(R.id.useCookyButton);
		cookyUseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The count is reread at click time, so a change stored while this screen was open
				// is used rather than the value loaded in onCreate.
				cooky=SettingData.getCooky();
				goodsConsume(cooky,1);
			}
		});
		milkUseButton=(Button) findViewById(R.id.Button01);
		milkUseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				milk=SettingData.getMilk();
				goodsConsume(milk,2);
			}
		});
		pillUseButton=(Button) findViewById(R.id.button3);
		pillUseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				pill=SettingData.getPill();
				goodsConsume(pill,3);
			}
		});
		bigPillUseButton=(Button) findViewById(R.id.Button02);
		bigPillUseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				bigPill=SettingData.getBigPill();
				goodsConsume(bigPill,4);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onResume runs after onCreate and again on return, for example from ShopActivity opened
		// by the empty-stock dialog, so the labels show current stock.
		cooky = SettingData.getCooky();
		milk=SettingData.getMilk();
		pill=SettingData.getPill();
		bigPill=SettingData.getBigPill();
		 cookNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+cooky+mContext.getResources().getString(R.string.pieces));
		 milkNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+milk+mContext.getResources().getString(R.string.cup));
		 pillNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+pill+mContext.getResources().getString(R.string.capsules));
		 bigPillNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+bigPill+mContext.getResources().getString(R.string.pills));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void goodsConsume(int goodsNumbers,int intg){
		// A count of zero or below means there is nothing to use and no stored value changes. The
		// dialog's confirm button opens ShopActivity; the other button only closes the dialog.
		if(goodsNumbers<=0){
			
			new AlertDialog.Builder(mContext).setTitle(R.string.small_tips).setMessage(R.string.noGoodesTips).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					mContext.startActivity(new Intent(mContext, ShopActivity.class));
				}
			}).setNegativeButton(R.string.conceal, null).show();
			
			
		}else{
			// Stamina and health are reread at each use, so earlier uses and the timers are counted.
			grade=SettingData.getPetGrade();
			health=SettingData.getPetHealth();
			switch (intg) {
			case 1:
				// The count is stored and shown as goodsNumbers - 1: with 3 cookies the label
				// becomes 2, before any pet value changes.
				SettingData.putCooky(goodsNumbers-1);
				cookNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+(goodsNumbers-1)+mContext.getResources().getString(R.string.pieces));
				experienceMannager(1);
				// A cookie adds 10 stamina, capped at 100: 95 becomes 100 and 40 becomes 50.
				grade+=10;
				if(grade>=100){
					grade=100;
				}
				SettingData.putPetgrade(grade);
				System.out.println("体力值"+grade);
				SettingData.PutIsPetWeak(false);
				break;
			case 2:
				SettingData.putMilk(goodsNumbers-1);
				milkNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+(goodsNumbers-1)+mContext.getResources().getString(R.string.cup));
				experienceMannager(10);
				// Milk adds 99, so any stamina from 1 upward ends at the 100 cap, while 0 becomes
				// 99.
				grade+=99;
				if(grade>=100){
					grade=100;
				}
				SettingData.putPetgrade(grade);
				SettingData.PutIsPetWeak(false);
				break;
			case 3:
				SettingData.putPill(goodsNumbers-1);
				pillNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+(goodsNumbers-1)+mContext.getResources().getString(R.string.capsules));
				experienceMannager(1);
				// A pill adds 10 health with the same 100 cap and leaves stamina and the weak flag
				// untouched.
				health+=10;
				if(health>=100){
					health=100;
				}
				SettingData.putPetHealth(health);
				break;
			case 4:
				SettingData.putBigPill(goodsNumbers-1);
				bigPillNumber.setText(String.valueOf(mContext.getResources().getString(R.string.number))+""+(goodsNumbers-1)+mContext.getResources().getString(R.string.pills));
				// The big pill does not add to current values. It sets health to 100 and stamina
				// to 50 outright, and clears both the dead and the weak flags.
				experienceMannager(20);
				SettingData.putPetHealth(100);
				SettingData.putPetgrade(50);
				SettingData.PutIsPetDead(false);
				SettingData.PutIsPetWeak(false);
				break;

			default:
				break;
			}
			
			// The success toast is shown once per use, after the switch, whichever item was
			// applied.
			Toast.makeText(mContext, R.string.success , Toast.LENGTH_SHORT).show();
		}
	}
	//经验值栏
	private void experienceMannager(int n){
		int ages=SettingData.getPetAge();
		int experience=SettingData.getExperience();
		// Experience grows by n * 10: cookie and pill add 10, milk adds 100, the big pill adds
		// 200.
		experience+=n*10;
		SettingData.putExperience(experience);
		 int []ageM=new int []{10,200,600,1000,1500,2500,3100,4200,6000,12000,50000,100000};
		// ageM[age] is the threshold for leaving that age. The age rises only when experience is
		// strictly above it, by at most one step per call, and never past 12 once the table is
		// used up. For example, age 1 with 150 experience, after milk: 250 > 200, so the age
		// becomes 2.
		if(ages<ageM.length&&experience>ageM[ages]){
			ages++;
			SettingData.putPetAge(ages);
			new AlertDialog.Builder(mContext).setTitle(R.string.congratulations).setMessage(R.string.ageChangerBiger).setPositiveButton(R.string.confirm, null).show();
			
		}
		
	}
}
