/*
 * Sells four items for gold, where gold mirrors the offer wall's point balance. Gold starts at 0,
 * is overwritten by each GET_MONEY_SUCCEED broadcast, and is lowered locally by a purchase. Each
 * bought item raises its counter in SettingData by one. The receiver is registered in onCreate and
 * dropped in onDestroy, and DAmanager gets the matching lifecycle calls.
 */
package com.welsara.baymax.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welsara.baymax.R;
import com.welsara.baymax.data.MyApplication;
import com.welsara.baymax.data.SettingData;
import com.welsara.common_tool._plug.Da.DAwall;
import com.welsara.rfda_plug.DAmanager;

/**
 * Buys items with gold, which is the offer wall's points.
 */
public class ShopActivity extends Activity {
	// One price per item (bread, milk, pill, big pill), both shown and charged.
	private static final int[] prices = { 10, 30, 20, 60 };
	/**
	 * These arrays and prices are read by the same index in onCreate and buy, so all four must
	 * keep the same order.
	 */
	private static final int[] priceTexts = { R.string.bread_price, R.string.milk_price,
			R.string.pill_price, R.string.bigdan_price };
	private static final int[] priceTextViews = { R.id.breadPriceTextView, R.id.milkPriceTextView,
			R.id.pillPriceTextView, R.id.bigdanPriceTextView };
	private static final int[] buyButtons = { R.id.buyBreadButton, R.id.buyMilkButton,
			R.id.buyPillButton, R.id.buyBigdanButton };
	private Context mContext = this;
	private DAmanager daManager;
	private TextView goldTextView;
	private int gold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		SettingData.dataInitialize(mContext);
		registerReceiver(receiver, new IntentFilter("GET_MONEY_SUCCEED"));
		// ini must run before DAmanager is built, because it creates the static bundle passed in
		// next.
		MyApplication.ini();
		daManager = new DAmanager(mContext, MyApplication.bundle);
		goldTextView = (TextView) findViewById(R.id.shopGoldTextView);
		// Shows 0 until the wall's first balance arrives by broadcast.
		goldTextView.setText(getString(R.string.gold) + gold);
		for (int i = 0; i < prices.length; i++) {
			((TextView) findViewById(priceTextViews[i])).setText(getString(priceTexts[i], prices[i]));
			// Copied to a final local so each listener buys its own item.
			final int item = i;
			findViewById(buyButtons[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					buy(item);
				}
			});
		}
		findViewById(R.id.getGoldsButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWall();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is requested again on every resume, which includes coming back from the
		// wall.
		daManager.onActivityOnresum();
		if (daManager.getDaWall() != null) {
			daManager.getDaWall().requestPoints();
		}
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

	private void buy(int item) {
		DAwall wall = daManager.getDaWall();
		// A missing wall is handled like too little gold. With gold 25, milk at 30 opens the
		// dialog whose confirm button shows the wall, while bread at 10 goes through and leaves
		// 15.
		if (wall == null || gold < prices[item]) {
			new AlertDialog.Builder(mContext).setTitle(R.string.small_tips).setMessage(R.string.noGoldMassges).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					showWall();
				}
			}).setNegativeButton(R.string.conceal, null).show();
			return;
		}
		// The wall is charged and local gold lowered by the same price, so the label changes at
		// once rather than waiting for the broadcast.
		wall.consumPoints(prices[item]);
		gold -= prices[item];
		goldTextView.setText(getString(R.string.gold) + gold);
		switch (item) {
		case 0:
			SettingData.putCooky(SettingData.getCooky() + 1);
			break;
		case 1:
			SettingData.putMilk(SettingData.getMilk() + 1);
			break;
		case 2:
			SettingData.putPill(SettingData.getPill() + 1);
			break;
		// Index 3 falls to default, so any index past 2 adds a big pill.
		default:
			SettingData.putBigPill(SettingData.getBigPill() + 1);
			break;
		}
		Toast.makeText(mContext, R.string.success, Toast.LENGTH_SHORT).show();
		// The wall answers with its new balance.
		wall.requestPoints();
	}

	private void showWall() {
		if (daManager.getDaWall() != null) {
			daManager.getDaWall().ShowAdWall();
		}
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra sets gold to 0.
			gold = intent.getIntExtra("updatePiont", 0);
			goldTextView.setText(getString(R.string.gold) + gold);
		}
	};
}
