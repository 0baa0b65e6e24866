/*
 * Abstract interstitial base: subclasses supply the ad view and override the empty show, receive
 * and dismiss hooks, while onLoadedDA marks the ad ready.
 */
package com.welsara.common_tool._plug.Da;

import android.content.Context;
import android.view.View;

/**
 * 插屏工厂
 */

public abstract class Inserscreen {
	public Context mContext;
	public boolean isCanShow = false;  // 是否可以展示
	
	public Inserscreen(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * 展示广告
	 */
	public void showDAScreen(){
		
	}
	
	/**
	 * 获取到广告，并预加载
	 */
	public void onReceivedDA(){
		
	}
	
	/**
	 * 加载完毕（用户可选择展示时刻）
	 */
	public void onLoadedDA(){
		// Nothing here resets isCanShow, so it stays true after the first load, including after
		// onDismissDA.
		isCanShow = true;
	}
	
	/**
	 * 广告消失事件
	 */
	public void onDismissDA(){
		
	}
	
	/**
	 * 获取到实例广告的实例
	 * @return 广告实例
	 */
	public abstract View getDAScreenView();
}
