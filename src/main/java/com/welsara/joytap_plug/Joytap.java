/*
 * Offer-wall channel backed by DevInit. The constructor initializes DevInit with the given ID, and
 * requestPoints asks for the balance asynchronously. The success callback stores the balance in
 * point and sends the same GET_MONEY_SUCCEED broadcast to the app's package. Spending reports to
 * spendMoneyListener, whose callbacks do nothing, so point changes only on the next balance query.
 */
package com.welsara.joytap_plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welsara.common_tool._plug.Da.DAwall;
import com.xiaohuang.DevInit;
import com.xiaohuang.GetAdListListener;
import com.xiaohuang.GetTotalMoneyListener;
import com.xiaohuang.SpendMoneyListener;

import java.util.List;

/**
 * 
 * joytap积分墙插件
 */
public class Joytap implements DAwall {

	private Context mContext;
	private int point = 0;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public Joytap(Context context,String jiaEID) {
		this.mContext = context;
		//初始化需要Activity，因此这里强转换
		DevInit.initGoogleContext((Activity)context, jiaEID);
	}

	@Override
	public void ShowAdWall() {
		DevInit.showOffers(mContext);
		
	}

	/**
	 * 发起查询，查询成功后会触发getTotalMoneyListener方法
	 */
	@Override
	public void requestPoints() {
		DevInit.getTotalMoney(mContext, getTotalMoneyListener);
	}

	@Override
	public void consumPoints(int point) {
		DevInit.spendMoney(mContext, point, spendMoneyListener);

	}

	@Override
	public void onGetMoneySucceed() {
		Intent intent = new Intent("GET_MONEY_SUCCEED");
		intent.setPackage(this.mContext.getPackageName());
		intent.putExtra("updatePiont", point);
		this.mContext.sendBroadcast(intent);
	}

	GetTotalMoneyListener getTotalMoneyListener = new GetTotalMoneyListener() {

		@Override
		public void getTotalMoneySuccessed(String currency, long money) {
			//更新积分
			point = (int) money;
			// 发出完成消息，提示app，积分数额发生变化
			onGetMoneySucceed();
		}

		@Override
		public void getTotalMoneyFailed(String message) {
		}
	};

	SpendMoneyListener spendMoneyListener = new SpendMoneyListener() {

		@Override
		public void spendMoneySuccess(long balance) {
		}

		@Override
		public void spendMoneyFailed(String error) {

		}
	};

	GetAdListListener getAdListListener = new GetAdListListener() {

		@Override
		public void getAdListSucceeded(List adlist) {

		}

		@Override
		public void getAdListFailed(String str) {

		}
	};

}
