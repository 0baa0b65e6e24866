/*
 * Banner channel that builds a new Baidu AdView from the stored context on every call, so each
 * caller gets its own view.
 */
package com.welsara.dubai_plug;

import android.content.Context;
import android.view.View;

import com.welsara.common_tool._plug.Da.DABananer;
import com.baidu.mobads.AdView;

/**
 * 百度广告条，实例化广告并提供展示广告的组件
 */

public class DuBaiB extends DABananer {

	public DuBaiB(Context context) {
		super(context);
	}

	@Override
	public View getDABananerView() {
		AdView adView = new AdView(mContext);
		return adView;
	}

}
