/*
 * Drives the main menu, play, feed and settings screens under Robolectric and checks what they do
 * through SettingData, the views' text and the intents or services they start. A click is followed
 * by idling the main looper so that work it posts, such as dialogs, toasts and broadcast
 * receivers, has run before the asserts. Most tests store values in SettingData first and then
 * build the activity, so the screen starts from those values. The popup test does the reverse to
 * show that feeding builds on what is stored.
 */
package com.welsara.baymax.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsara.baymax.R;
import com.welsara.baymax.data.Screen;
import com.welsara.baymax.data.SettingData;
import com.welsara.baymax.petControlCenterService;
import com.welsara.baymax.view.FeedPopupWindow;
import com.welsara.baymax.view.FlowGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Main menu, play, feed and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	/**
	 * Gives the class name of the next activity started from a; the shadow removes it from its
	 * queue, so each call sees a later start, and a screen that started nothing gives a
	 * NullPointerException.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * The view with that id must be a TextView, or the cast throws.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Idling after the click lets handlers, dialogs and toasts posted by the click exist before
	 * the caller asserts.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuSavesScreenSizeAndOpensEachEntry() {
		// setup() runs the activity through create, start, resume and visible, so the menu's
		// start-up code has stored the screen size before these asserts.
		Activity a = Robolectric.buildActivity(ContentSlectorAcitiviy.class).setup().get();
		int w = a.getResources().getDisplayMetrics().widthPixels;
		int h = a.getResources().getDisplayMetrics().heightPixels;
		// The static Screen fields and the SettingData getters must both hold the display size.
		assertEquals(w, Screen.width);
		assertEquals(h, Screen.hight);
		assertEquals(w, SettingData.getScreenWidth());
		assertEquals(h, SettingData.getScreenHight());
		FlowGallery gallery = (FlowGallery) a.findViewById(R.id.Gallery);
		// The name under the gallery follows the centred entry.
		assertEquals(a.getString(R.string.play_pet), text(a, R.id.itemNameTextViews));
		// Position 102 is the settings entry. It matches index 2 of the screens array clicked
		// below, where position 100 opens the play screen.
		gallery.setSelection(102);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.setting), text(a, R.id.itemNameTextViews));
		// Dragging on builds the next entry; the name stays the centred one's.
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
		// Two drags of 200 pixels together move the selection from 102 to 103, so the label shows
		// help, the entry at index 3.
		gallery.onScroll(null, move, 200, 0);
		gallery.onScroll(null, move, 200, 0);
		assertEquals(103, gallery.getSelectedItemPosition());
		assertEquals(a.getString(R.string.help), text(a, R.id.itemNameTextViews));
		Class<?>[] screens = { PlayActivity.class, ShopActivity.class, PetSettingActivity.class,
				HelpActivity.class, PetNestActivity.class };
		// Clicks positions 100 to 104 in turn, and each must start the activity at the same index
		// in screens. started() consumes that start, so each pass checks only its own.
		for (int i = 0; i < 5; i++) {
			gallery.performItemClick(null, 100 + i, 100 + i);
			assertEquals(screens[i].getName(), started(a));
		}
	}

	@Test
	public void playShowsStatsTogglesPetAndOpensFeed() {
		Activity a = Robolectric.buildActivity(PlayActivity.class).setup().get();
		// With nothing stored yet in this test, both stat labels and both bars read 100.
		assertEquals("100", text(a, R.id.textView8));
		assertEquals("100", text(a, R.id.textView9));
		assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBar1)).getProgress());
		assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBar2)).getProgress());

		// button1 toggles the pet. The first click starts petControlCenterService and stores the
		// pet as on, and the second stops the same service and stores it as off.
		click(a, R.id.button1);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(petControlCenterService.class.getName(), service.getComponent().getClassName());
		assertTrue(SettingData.getIsPetON());
		click(a, R.id.button1);
		assertEquals(petControlCenterService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertFalse(SettingData.getIsPetON());

		// The values are stored first, and the UI_Upagdate broadcast then makes the screen reread
		// them; the idle lets the receiver run before the text is read.
		SettingData.putPetAge(3);
		SettingData.putPetgrade(40);
		SettingData.putPetHealth(70);
		a.sendBroadcast(new Intent("UI_Upagdate"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", text(a, R.id.textView7));
		assertEquals("40", text(a, R.id.textView8));
		assertEquals(70, ((ProgressBar) a.findViewById(R.id.progressBar2)).getProgress());

		click(a, R.id.button2);
		assertEquals(FeedActivity.class.getName(), started(a));
	}

	@Test
	public void feedSpendsItemsRaisesStatsAndAge() {
		SettingData.dataInitialize(RuntimeEnvironment.getApplication());
		SettingData.putCooky(2);
		SettingData.putPill(1);
		SettingData.putPetgrade(50);
		SettingData.putPetHealth(95);
		SettingData.putExperience(5);
		Activity a = Robolectric.buildActivity(FeedActivity.class).setup().get();
		// One cookie takes stock from 2 to 1, grade from 50 to 60 and experience from 5 to 15. Age
		// reaching 1 brings up the ageChangerBiger dialog, and the success toast is also shown.
		click(a, R.id.useCookyButton);
		assertEquals(1, SettingData.getCooky());
		assertEquals(60, SettingData.getPetGrade());
		assertEquals(15, SettingData.getExperience());
		assertEquals(1, SettingData.getPetAge());
		assertEquals(a.getString(R.string.ageChangerBiger),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(a.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		// The pill adds 10 health, as 85 to 95 in the popup test shows, so 95 would give 105, but
		// it reads 100. Experience again rises by 10, from 15 to 25.
		click(a, R.id.button3);
		assertEquals(0, SettingData.getPill());
		assertEquals(100, SettingData.getPetHealth());
		assertEquals(25, SettingData.getExperience());
	}

	@Test
	public void feedWithEmptyStockOffersTheShop() {
		Activity a = Robolectric.buildActivity(FeedActivity.class).setup().get();
		// With nothing in stock, Button01 leaves milk at 0 and shows noGoodesTips. The dialog's
		// positive button leads to the shop.
		click(a, R.id.Button01);
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.noGoodesTips), shadowOf(tip).getMessage().toString());
		assertEquals(0, SettingData.getMilk());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShopActivity.class.getName(), started(a));
	}

	@Test
	public void bigPillRevivesAndLaterFoodBuildsOnIt() {
		SettingData.dataInitialize(RuntimeEnvironment.getApplication());
		SettingData.putBigPill(1);
		SettingData.putCooky(1);
		SettingData.PutIsPetDead(true);
		SettingData.PutIsPetWeak(true);
		Activity a = Robolectric.buildActivity(FeedActivity.class).setup().get();
		// Button02 spends the big pill on a dead, weak pet. It sets health to 100 and grade to 50
		// and clears both flags.
		click(a, R.id.Button02);
		assertEquals(100, SettingData.getPetHealth());
		assertEquals(50, SettingData.getPetGrade());
		assertFalse(SettingData.getIsPetDead());
		assertFalse(SettingData.getIsPetWeak());
		// A cookie after the big pill adds 10 to the 50 it set.
		click(a, R.id.useCookyButton);
		assertEquals(60, SettingData.getPetGrade());
	}

	@Test
	public void feedPopupBuildsOnTheStoredStats() {
		// The screen is built before the stats are stored. The popup's cookie then takes grade
		// from 80 to 90 and its pill takes health from 85 to 95, so both add to the stored values.
		Activity a = Robolectric.buildActivity(PlayActivity.class).setup().get();
		SettingData.putPetgrade(80);
		SettingData.putPetHealth(85);
		SettingData.putCooky(1);
		SettingData.putPill(1);
		// The popup is built directly, anchored to button1, and only its content view is used, so
		// it is never shown.
		View popup = new FeedPopupWindow(a, a.findViewById(R.id.button1)).getContentView();
		popup.findViewById(R.id.useCookyButton).performClick();
		popup.findViewById(R.id.button3).performClick();
		assertEquals(90, SettingData.getPetGrade());
		assertEquals(95, SettingData.getPetHealth());
	}

	@Test
	public void settingsTogglesSaveAndFeedbackOpens() {
		Activity a = Robolectric.buildActivity(PetSettingActivity.class).setup().get();
		// Each label names what a click would do. Sound starts on, so its button reads
		// click_to_off, while unhome starts off and reads click_to_on.
		String on = a.getString(R.string.click_to_on), off = a.getString(R.string.click_to_off);
		assertEquals(off, text(a, R.id.soundEffect));
		assertEquals(on, text(a, R.id.isUNhomeButton));
		click(a, R.id.soundEffect);
		click(a, R.id.isUNhomeButton);
		assertFalse(SettingData.getIsPetSoundEffectON());
		assertTrue(SettingData.getIsUnhomeON());
		assertEquals(on, text(a, R.id.soundEffect));
		assertEquals(off, text(a, R.id.isUNhomeButton));
		click(a, R.id.soundEffect);
		click(a, R.id.isUNhomeButton);
		assertTrue(SettingData.getIsPetSoundEffectON());
		assertFalse(SettingData.getIsUnhomeON());
		assertEquals(off, text(a, R.id.soundEffect));
		assertEquals(on, text(a, R.id.isUNhomeButton));
		// The feedback button's only effect seen here is one log line under the FeedbackAgent tag.
		click(a, R.id.fbButton);
		assertEquals(1, ShadowLog.getLogsForTag("FeedbackAgent").size());
	}
}
