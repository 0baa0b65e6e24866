/*
 * Binds six layout rows to six pet names by array index, so nestLayouts and petNames must keep the
 * same length and order. A tap on a row shows a short toast and opens a market: search for that
 * pet's name. Resume and pause go to the analytics agent as on the other screens.
 */
package com.welsara.baymax.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welsara.baymax.R;
import com.welsara.baymax.data.SettingData;

/**
 * Lists six other pets; a tap looks that pet up in the app market.
 */
public class PetNestActivity extends Activity {
	private static final int[] nestLayouts = { R.id.nestStitichLinearLayout,
			R.id.nestPoohLinearLayout, R.id.nestPikachuLinearLayout,
			R.id.nestSpongebobLinearLayout, R.id.nestMashiMarouLinearLayout,
			R.id.nestAliLinearLayout };
	private static final int[] petNames = { R.string.stitich, R.string.pooh, R.string.pikachu,
			R.string.spongebob, R.string.mashimaro, R.string.ali };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pet_nest);
		SettingData.dataInitialize(this);
		// Each row's name is read into its own final local, so each listener keeps its own pet.
		// With index 2, the row nestPikachuLinearLayout searches for the pikachu string.
		for (int i = 0; i < nestLayouts.length; i++) {
			final String name = getString(petNames[i]);
			findViewById(nestLayouts[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(PetNestActivity.this, R.string.serch_app_massage, Toast.LENGTH_SHORT).show();
					// startActivity throws ActivityNotFoundException when no installed app handles
					// market: URIs.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + name)));
				}
			});
		}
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
