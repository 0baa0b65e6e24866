/*
 * Launcher screen: records the display size in Screen and persists it through SettingData, then
 * fills a FlowGallery with reflected images from ImageAdapter. A tap on a gallery item opens one
 * of five screens chosen by its position modulo five. Resume and pause are reported to the
 * analytics agent.
 */
package com.welsara.baymax.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welsara.baymax.R;
import com.welsara.baymax.data.Screen;
import com.welsara.baymax.data.SettingData;
import com.welsara.baymax.view.FlowGallery;
import com.welsara.baymax.view.ImageAdapter;
import com.umeng.analytics.MobclickAgent;

public class ContentSlectorAcitiviy extends Activity {
	private Context context=this;
	private int screenWidth;
	private int screenHight;
	private TextView indexTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contentslector);
		MobclickAgent.updateOnlineConfig(this);
		/**
		 * 
		 * 系统设置
		 * 
		 * */
		screenWidth = Screen.getScreenWidth(context);
		// Width and height go both into Screen's static fields and into SettingData. The put calls
		// come after dataInitialize, as in every class here that touches SettingData.
		screenHight = Screen.getScreenHight(context);
		Screen.width=screenWidth;
		Screen.hight=screenHight;
		SettingData.dataInitialize(context);
		SettingData.putScreenWidth(screenWidth);
		SettingData.putScreenHight(screenHight);
		/**
		 * 
		 * 主界面
		 * 
		 * */
		TextView itemNameTextView=(TextView) findViewById(R.id.itemNameTextViews);
        // The adapter is handed the item-name label, and createReflectedImages is called before
        // the adapter is set on the gallery below.
        ImageAdapter localImageAdapter= new ImageAdapter(this,itemNameTextView);
        localImageAdapter.createReflectedImages();
        FlowGallery localGalleryFlow = (FlowGallery)findViewById(R.id.Gallery);
        localGalleryFlow.setFadingEdgeLength(0);
        localGalleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println(arg2+"arg2");
				// Positions map to the five screens in a repeating cycle: position 103 gives 103 %
				// 5 = 3 and opens HelpActivity. A negative position would give a negative
				// remainder and fall to default, which does nothing.
				switch (arg2%5) {
				case 0:
					startActivity(new Intent(ContentSlectorAcitiviy.this,PlayActivity.class));
					break;
				case 1:
					startActivity(new Intent(ContentSlectorAcitiviy.this,ShopActivity.class));
					break;
				case 2:
					startActivity(new Intent(ContentSlectorAcitiviy.this,PetSettingActivity.class));
					break;
				case 3:
					startActivity(new Intent(ContentSlectorAcitiviy.this,HelpActivity.class));
					break;
				case 4:
					startActivity(new Intent(ContentSlectorAcitiviy.this,PetNestActivity.class));
					break;
				default:
					break;
				}
				
			}
		});
        localGalleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				localImageAdapter.getView(arg2, null, arg0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        localGalleryFlow.setAdapter(localImageAdapter);
        // The gallery starts on position 100, and 100 % 5 = 0, so the first centred item leads to
        // PlayActivity.
        localGalleryFlow.setSelection(100);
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
