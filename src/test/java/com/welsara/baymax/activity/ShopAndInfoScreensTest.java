/*
 * Checks the shop, help, pet nest and service alert screens under Robolectric. The shop's gold is
 * the DevInit wall's balance, which reads 0 until DevInit.addMoney raises it. Each purchase is
 * checked against the price the screen itself shows, so the test holds for any prices that 200
 * gold covers. Clicks idle the main looper so that posted updates, toasts and dialogs exist before
 * the asserts.
 */
package com.welsara.baymax.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welsara.baymax.R;
import com.welsara.baymax.data.SettingData;
import com.xiaohuang.DevInit;

import java.util.ArrayList;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Shop, help, pet nest and service alert screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndInfoScreensTest {

	/**
	 * Keeps only the digits of a label and parses them, so the gold text followed by 200 gives
	 * 200. A minus sign is dropped, and a label with no digits throws NumberFormatException.
	 */
	private static int number(Activity a, int id) {
		return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString().replaceAll("\\D", ""));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shopShowsWallPointsAndBuysAtShownPrices() {
		ActivityController<ShopActivity> c = Robolectric.buildActivity(ShopActivity.class).setup();
		Activity a = c.get();
		DevInit.addMoney(a, 200);
		// The money is added after setup. The test pauses and resumes the screen, then idles,
		// before it expects 200.
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(200, number(a, R.id.shopGoldTextView));
		int[] buttons = { R.id.buyBreadButton, R.id.buyMilkButton, R.id.buyPillButton, R.id.buyBigdanButton };
		int[] prices = { R.id.breadPriceTextView, R.id.milkPriceTextView, R.id.pillPriceTextView,
				R.id.bigdanPriceTextView };
		IntSupplier[] stock = { SettingData::getCooky, SettingData::getMilk, SettingData::getPill,
				SettingData::getBigPill };
		// For each item, the test reads the gold, clears older toasts and buys. It then expects
		// the gold to fall by the shown price, that stock to reach 1 and a success toast. Each
		// purchase leaves less gold for the next, so 200 must cover all four prices.
		for (int i = 0; i < 4; i++) {
			int gold = number(a, R.id.shopGoldTextView);
			ShadowToast.reset();
			click(a, buttons[i]);
			assertEquals(gold - number(a, prices[i]), number(a, R.id.shopGoldTextView));
			assertEquals(1, stock[i].getAsInt());
			assertEquals(a.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		}
		// The balance shown is the wall's own, reread on a new screen.
		int left = number(a, R.id.shopGoldTextView);
		// A shop built from scratch must show the same number, so the balance carries over only
		// through the wall's stored value.
		Activity again = Robolectric.buildActivity(ShopActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(left, number(again, R.id.shopGoldTextView));
	}

	@Test
	public void shopWithTooLittleGoldOffersTheWall() {
		Activity a = Robolectric.buildActivity(ShopActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// With the wall at 0, buying bread leaves gold and cookies at 0 and shows noGoldMassges.
		// The dialog's positive button opens the wall, which shows up as a showOffers log line.
		click(a, R.id.buyBreadButton);
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.noGoldMassges), shadowOf(tip).getMessage().toString());
		assertEquals(0, number(a, R.id.shopGoldTextView));
		assertEquals(0, SettingData.getCooky());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("DevInit").stream().anyMatch(l -> l.msg.startsWith("showOffers")));
		// getGoldsButton opens the wall as well, adding exactly one more DevInit log line.
		int shown = ShadowLog.getLogsForTag("DevInit").size();
		click(a, R.id.getGoldsButton);
		assertEquals(shown + 1, ShadowLog.getLogsForTag("DevInit").size());
	}

	@Test
	public void helpShowsTheHelpText() {
		Activity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches text that contains the string, ignoring case, and exactly one
		// view in the window must match.
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.helpMassage),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	@Test
	public void nestRowSearchesThatPetInTheMarket() {
		Activity a = Robolectric.buildActivity(PetNestActivity.class).setup().get();
		click(a, R.id.nestPikachuLinearLayout);
		assertEquals(a.getString(R.string.serch_app_massage), ShadowToast.getTextOfLatestToast());
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=" + a.getString(R.string.pikachu), market.getDataString());
	}

	@Test
	public void alertShowsWeakOrDeadAndLeadsToFeeding() {
		// flag 2 shows the dead message and flag 1 the weak one. On the weak alert, the confirm
		// button opens the feed screen and finishes the alert.
		Intent dead = new Intent(RuntimeEnvironment.getApplication(), ServiceAlertActivity.class).putExtra("flag", 2);
		Activity d = Robolectric.buildActivity(ServiceAlertActivity.class, dead).setup().get();
		assertEquals(d.getString(R.string.deadAlertMassage),
				((TextView) d.findViewById(R.id.serviceAlertTextView)).getText().toString());
		Intent weak = new Intent(RuntimeEnvironment.getApplication(), ServiceAlertActivity.class).putExtra("flag", 1);
		Activity w = Robolectric.buildActivity(ServiceAlertActivity.class, weak).setup().get();
		assertEquals(w.getString(R.string.weakAlertMassage),
				((TextView) w.findViewById(R.id.serviceAlertTextView)).getText().toString());
		click(w, R.id.serviceAlartConfigButton);
		assertEquals(FeedActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertTrue(w.isFinishing());
	}
}
