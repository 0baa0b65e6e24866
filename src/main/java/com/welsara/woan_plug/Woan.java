/*
 * Supplies the DABananer banner view by building an AdwoAdView from the context, the stored id,
 * and the fixed arguments false and 40.
 */
package com.welsara.woan_plug;

import android.content.Context;
import android.view.View;

import com.welsara.common_tool._plug.Da.DABananer;
import com.five.adwoad.AdwoAdView;

public class Woan extends DABananer{
	
	private String ID = "";

	public Woan(Context context,String woanID) {
		super(context);
		ID = woanID;
	}

	@Override
	public View getDABananerView() {
		
		AdwoAdView bananerView = new AdwoAdView(mContext, ID, false, 40);
		
		return bananerView;
	}

}
