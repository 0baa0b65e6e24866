/*
 * Wraps the analytics SDK as a Server. The constructor enables debug mode, requests the online
 * configuration, and registers a listener that broadcasts the action "GETED_PARAMETER" whenever
 * non-null data arrives. getParameter reads one configuration value and returns the key itself if
 * that call throws.
 */
package com.welsara.umeng_analytics_plug;

import android.content.Context;
import android.content.Intent;

import com.welsara.common_tool._plug.Server;
import com.welsara.common_tool._plug.T;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class Umeng implements Server {

	private Context mContext;

	public Umeng(Context context){
		mContext = context;
		umengInitSetting();
	}

	//实现了调试状态、设置
	private void umengInitSetting() {
		MobclickAgent.setDebugMode(true);
		MobclickAgent.updateOnlineConfig(mContext);
		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {

			@Override
			public void onDataReceived(JSONObject data) {
				if(data!=null){
					Intent intent=new Intent();
					intent.setAction("GETED_PARAMETER");
					mContext.sendBroadcast(intent);
				}
			}
		});
	}

	/**重写此函数可以获取友盟里的配置信息
	 */
	@Override
	public String getParameter(String key){
		try{
			return MobclickAgent.getConfigParams(mContext, key);
		}catch(Exception e){
			T.l("获取uneng字符串错误："+e);
		}
		return key;
	}
}
