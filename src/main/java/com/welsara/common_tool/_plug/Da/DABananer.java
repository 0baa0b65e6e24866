/*
 * Abstract banner source: subclasses keep the Context given to the constructor and build the
 * banner View on request.
 */
package com.welsara.common_tool._plug.Da;

import android.content.Context;
import android.view.View;

/**
 * 广告条的工厂
 */

public abstract class DABananer{
	protected Context mContext;
	
	public DABananer(Context context){
		this.mContext = context; 
	}
	
	public abstract View getDABananerView();
}
