/*
 * Wraps a points-based offer wall through the static OffersManager API. A balance arrives either
 * from the change listener set in the constructor or from requestPoints. Both paths store it in
 * points and announce it with a GET_MONEY_SUCCEED broadcast limited to the app's own package.
 */
package com.welsara.dubai_plug;

import android.content.Context;
import android.content.Intent;

import com.welsara.common_tool._plug.Da.DAwall;
import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.PointsChangeListener;

/**
 * 百度联盟的积分墙
 */
public class DuBaiW implements DAwall {
	Context mContext;
	//保存积分的变量
	private int points;

	public DuBaiW(Context context) {
		this.mContext = context;
		//初始化回调事件
		OffersManager.setPointsChangeListener(new PointsChangeListener() {
			
			@Override
			public void onPointsChanged(int newPoints) {
				// 保存最新积分
				points = newPoints;
				// 当监听到积分变化后，告诉app端获得了多少积分
				onGetMoneySucceed();
			}
		});
	}

	@Override
	public void ShowAdWall() {
		OffersManager.showOffers(mContext);
	}

	/**
	 * 查询当前用户积分余额
	 */
	@Override
	public void requestPoints() {
		points = OffersManager.getPoints(mContext);
		onGetMoneySucceed();
	}

	/**
	 * 消费积分
	 */
	@Override
	public void consumPoints(int point) {
		// This only asks OffersManager to subtract; points and the broadcast change only when the
		// listener later reports a new balance.
		OffersManager.subPoints(mContext, point);
	}
	
	/**
	 * 当监听到积分变化，而触发的方法，用于通知app端获得了多少积分
	 */
	@Override
	public void onGetMoneySucceed() {
		Intent intent = new Intent("GET_MONEY_SUCCEED");
		intent.setPackage(this.mContext.getPackageName());
		// Receivers must read the balance under this exact extra key.
		intent.putExtra("updatePiont", points);
		this.mContext.sendBroadcast(intent);
	}
}
