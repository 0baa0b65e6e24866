/*
 * Checks how DAmanager picks its banner and offer wall from online parameters, which received()
 * feeds in through MobclickAgent.onlineConfigReceived. The static T.isInChina is set to true
 * before each test and restored after, because the picks depend on it and it outlives each test.
 * resumed() creates a manager from MyApplication's bundle and gives it a fresh banner layout. It
 * delivers the parameters and only then resumes the manager, so the choice sees them. Other tests
 * run whole screens and read the same choices from their layouts.
 */
package com.welsara.rfda_plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.appoffers.OffersManager;
import com.five.adwoad.AdwoAdView;
import com.umeng.analytics.MobclickAgent;
import com.welsara.baymax.R;
import com.welsara.baymax.activity.ContentSlectorAcitiviy;
import com.welsara.baymax.activity.PlayActivity;
import com.welsara.baymax.activity.ShopActivity;
import com.welsara.baymax.data.MyApplication;
import com.welsara.baymax.data.SettingData;
import com.welsara.baymax.view.FlowGallery;
import com.welsara.common_tool._plug.T;
import com.welsara.dubai_plug.DuBaiW;
import com.welsara.joytap_plug.Joytap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DAmanagerTest {
	/**
	 * Holds the region flag from before the test; restoreRegion puts it back so a changed
	 * T.isInChina does not leak into later tests.
	 */
	private boolean wasInChina;
	/**
	 * Holds the layout given to the last manager built by resumed(); its child shows which banner
	 * was chosen.
	 */
	private LinearLayout banner;

	@Before
	public void inChina() {
		wasInChina = T.isInChina;
		T.isInChina = true;
	}

	@After
	public void restoreRegion() {
		T.isInChina = wasInChina;
	}

	@Test
	public void playScreenShowsABannerUnlessItsVersionAndMarketAreShielded() throws Exception {
		ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class).setup();
		LinearLayout ads = play.get().findViewById(R.id.playadlayout);
		// With no flags received, the play screen already holds one AdView.
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof AdView);

		play.pause().resume();
		received(play.get(), "bananerFlag", "5");
		assertEquals(1, ads.getChildCount()); // each banner replaces the last

		// The app is version 1 in the market "official".
		received(play.get(), "versionCodeFlag", "1", "marketFlag", "xiaomi,official");
		// The live screen keeps its banner even after the shielding flags arrive. Destroying it
		// must unregister its GETED_PARAMETER receiver, and only a play screen created afterwards
		// shows no banner.
		assertEquals(1, ads.getChildCount());
		play.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("GETED_PARAMETER")).isEmpty());
		PlayActivity shielded = Robolectric.buildActivity(PlayActivity.class).setup().get();
		assertEquals(0, ((LinearLayout) shielded.findViewById(R.id.playadlayout)).getChildCount());
	}

	@Test
	public void adsGoOffOnlyForTheShieldedVersionInAShieldedMarket() throws Exception {
		// Of these three cases, only version 1 with official in the market list turns ads off.
		assertFalse(resumed("versionCodeFlag", "1", "marketFlag", "xiaomi,official").isOn);
		assertTrue(resumed("versionCodeFlag", "2", "marketFlag", "xiaomi,official").isOn);
		assertTrue(resumed("versionCodeFlag", "1", "marketFlag", "xiaomi").isOn);
	}

	@Test
	public void inChinaEachFlagPicksItsBannerAndWall() throws Exception {
		// Both flags at 0 give no banner and a null wall. Banner flag 3 with wall flag 2 picks
		// AdwoAdView and DuBaiW, and 5 with 5 picks AdView and Joytap.
		DAmanager none = resumed("bananerFlag", "0", "dawallFlag", "0");
		assertEquals(0, banner.getChildCount());
		assertNull(none.getDaWall());

		DAmanager woanAndDuBaiW = resumed("bananerFlag", "3", "dawallFlag", "2");
		assertTrue(banner.getChildAt(0) instanceof AdwoAdView);
		assertTrue(woanAndDuBaiW.getDaWall() instanceof DuBaiW);

		DAmanager others = resumed("bananerFlag", "5", "dawallFlag", "5");
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertTrue(others.getDaWall() instanceof Joytap);
	}

	@Test
	public void outsideChinaTheWallIsJoytapAndNoBannerIsPicked() throws Exception {
		// This is set after inChina has run, and restoreRegion still puts the old value back.
		// Outside China, the flags that picked AdwoAdView and DuBaiW give no banner and Joytap.
		T.isInChina = false;
		DAmanager manager = resumed("bananerFlag", "3", "dawallFlag", "2");
		assertEquals(0, banner.getChildCount());
		assertTrue(manager.getDaWall() instanceof Joytap);
	}

	@Test
	public void shopOpenedFromTheMenuShowsAndSpendsTheBaiduWallsPoints() throws Exception {
		Activity menu = Robolectric.buildActivity(ContentSlectorAcitiviy.class).setup().get();
		// dawallFlag 2 is stored and 80 points are added before item 101 starts the shop, which is
		// built from that started intent. Bread then costs 10 points, taking the balance from 80
		// to 70.
		received(menu, "dawallFlag", "2");
		OffersManager.addPoints(menu, 80);
		((FlowGallery) menu.findViewById(R.id.Gallery)).performItemClick(null, 101, 101);
		Activity shop = Robolectric.buildActivity(ShopActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TextView gold = shop.findViewById(R.id.shopGoldTextView);
		assertEquals(shop.getString(R.string.gold) + 80, gold.getText().toString());
		shop.findViewById(R.id.buyBreadButton).performClick();
		assertEquals(70, OffersManager.getPoints(shop));
		assertEquals(1, SettingData.getCooky());
	}

	/** A screen's DAmanager, resumed after the given online parameters arrived. */
	private DAmanager resumed(String... parameters) throws Exception {
		// The parameters arrive before onActivityOnresum, so the choices made on resume see them;
		// the banner container is created here rather than found in a screen.
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		MyApplication.ini();
		DAmanager manager = new DAmanager(activity, MyApplication.bundle);
		banner = new LinearLayout(activity);
		manager.setADBananerLayout(banner);
		received(activity, parameters);
		manager.onActivityOnresum();
		return manager;
	}

	/**
	 * Reads the arguments as key, value pairs, and an odd count throws
	 * ArrayIndexOutOfBoundsException. The idle lets work posted by the listener finish.
	 */
	private static void received(Context context, String... keysAndValues) throws Exception {
		JSONObject data = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			data.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		MobclickAgent.onlineConfigReceived(context, data);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
