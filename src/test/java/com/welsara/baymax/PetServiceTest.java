/*
 * Drives the floating pet end to end under Robolectric. startPet opens the main menu to save the
 * screen size, sets the saved window position, presses the play screen's start button and builds
 * petControlCenterService from the intent that button sent. Each test then advances the main
 * looper by whole seconds. It checks the pet windows found in the window manager shadow, the grade
 * and health stored in SettingData, and the alert activities started. After each test the service
 * is closed if the test left it running.
 */
package com.welsara.baymax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welsara.baymax.activity.ContentSlectorAcitiviy;
import com.welsara.baymax.activity.FeedActivity;
import com.welsara.baymax.activity.PlayActivity;
import com.welsara.baymax.activity.ServiceAlertActivity;
import com.welsara.baymax.data.SettingData;
import com.welsara.baymax.view.BlinkView;
import com.welsara.baymax.view.PetContainer;
import com.welsara.baymax.view.WalkToLeft;
import com.welsara.baymax.view.WalkToRight;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The floating pet and its needs, from the play screen's start button. */
@RunWith(RobolectricTestRunner.class)
// The two classes that read System.currentTimeMillis run on Robolectric's clock, as the looper does.
@Config(instrumentedPackages = {"com.welsara.baymax.PetAlarm", "com.welsara.baymax.view.PetContainer"})
public class PetServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PlayActivity play;
	// Set to null once a test destroys the service itself, so stopService does not destroy it
	// twice.
	private ServiceController<petControlCenterService> service;
	// Set by alerts() when a dead alert (flag 2) is drained, so the feeding flow can replay it.
	private Intent deadAlert;

	// The builder caches a window manager in a static field. Clearing it makes the service and
	// pets() use this test's application's window manager, not one left from an earlier test.
	@Before
	public void freshWindowManager() {
		// A real process keeps one application; each test here has its own.
		ReflectionHelpers.setStaticField(PetViewBuilder.class, "mWindowManager", null);
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void floatingPetFromThePlayScreen() {
		startPet(200, 40);
		PetContainer pet = pet();
		assertEquals(200, window(pet).x);
		assertEquals(40, window(pet).y);
		assertEquals(320 / 5, pet.getLayoutParams().width); // the main menu saved width 320

		touch(pet, MotionEvent.ACTION_DOWN, 10, 10);
		touch(pet, MotionEvent.ACTION_MOVE, 40, 60);
		// Moving the finger by (30, 50) from the down point moves the window by the same amount:
		// 200 + 30 and 40 + 50.
		assertEquals(230, window(pet).x);
		assertEquals(90, window(pet).y);
		// Two seconds between down and up make this a long press, so the release leaves the
		// blinking view in place.
		idle(2);
		touch(pet, MotionEvent.ACTION_UP, 40, 60); // a long press: no walk
		assertTrue(pet.getChildAt(0) instanceof BlinkView);

		// Both taps below use the same point within the pet, so only the window's x differs
		// between them: 230 before this walk and 77 before the next.
		touch(pet, MotionEvent.ACTION_DOWN, 40, 60);
		touch(pet, MotionEvent.ACTION_UP, 40, 60); // right half: walks left
		assertTrue(pet.getChildAt(0) instanceof WalkToLeft);
		surfaceMadeAgain(pet);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(227, window(pet).x); // steps of 320 * 7 / 720 = 3
		// Twenty seconds finish the walk. 51 steps of 3 make 153, the first total past 150, which
		// leaves x at 77 and the pet blinking again.
		idle(20);
		assertTrue(pet.getChildAt(0) instanceof BlinkView);
		assertEquals(230 - 51 * 3, window(pet).x); // stops once 150 is passed
		touch(pet, MotionEvent.ACTION_DOWN, 40, 60);
		touch(pet, MotionEvent.ACTION_UP, 40, 60); // left half: walks right
		assertTrue(pet.getChildAt(0) instanceof WalkToRight);
		surfaceMadeAgain(pet);

		// Destroying the service removes the window and saves its last position, which the next
		// two asserts read back.
		service.destroy();
		service = null;
		assertEquals(0, pets().size());
		assertEquals(230 - 51 * 3, SettingData.getPetParamsX());
		assertEquals(90, SettingData.getPetParamsY());
	}

	@Test
	public void screenAndHomeScreenHideAndBringBackThePet() {
		startPet(0, 0);
		// A screen-on while the pet is already shown must not add a second window.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(1);
		assertEquals(1, pets().size());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(5);
		assertEquals(0, pets().size());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(1);
		assertEquals(1, pets().size());

		SettingData.putIsUnhomeON(true); // no running task: not the home screen
		idle(1);
		assertEquals(0, pets().size());
		// Registering a launcher package both as the home activity and as the top task makes
		// isHome true, so the pet comes back within a second.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "launcher";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("launcher", "launcher.Home");
		shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		idle(1);
		assertEquals(1, pets().size());
	}

	@Test
	public void timeAlreadyRunIsCarriedOverRemovals() {
		// Grade drops by 10 every 150 s and health every 300 s. Removing the pet by screen-off or
		// by leaving home keeps each timer's elapsed seconds, and the trailing comments give the
		// sums.
		startPet(0, 0);
		after(120, 100, 100);
		screenOffAndOn(); // both keep their 120 s
		after(29, 100, 100);
		after(1, 90, 100); // 150 - 120
		after(139, 90, 100);
		screenOffAndOn(); // stamina's 139 s are kept, and health's 120 + 169
		after(10, 90, 100);
		after(1, 80, 90); // 150 - 139 and 300 - 289
		after(149, 80, 90);
		after(1, 70, 90); // only the first run is shortened
		after(40, 70, 90);
		SettingData.putIsUnhomeON(true); // away from the home screen for 3 s: 41 s and 191 s are kept
		idle(3);
		assertEquals(0, pets().size());
		SettingData.putIsUnhomeON(false);
		idle(1);
		after(58, 70, 90);
		screenOffAndOn(); // 41 + 58 s and 191 + 58 s are kept
		after(50, 70, 90);
		after(1, 60, 80); // 150 - 99 and 300 - 249
	}

	@Test
	public void valuesUnderTenFallToZeroAndStayThere() {
		startPet(0, 0);
		// Grade 15 loses 10 and falls to 5. A value under ten then drops straight to 0 instead of
		// going negative, and health 5 waits its 300 s and then also reaches 0.
		SettingData.putPetgrade(15);
		SettingData.putPetHealth(5);
		after(150, 5, 5);
		after(150, 0, 0);
		after(300, 0, 0);
	}

	@Test
	public void deadAlertOncePerDeathWeakAlertEachUpdate() {
		startPet(0, 0);
		// With both needs at zero, each DATA_Update broadcast starts a weak alert, but only the
		// first starts a dead alert. alerts() sorts the flags, so [1, 1, 1, 2] means three weak
		// alerts and one dead alert.
		SettingData.putPetgrade(0);
		SettingData.putPetHealth(0);
		for (int i = 0; i < 3; i++) {
			app.sendBroadcast(new Intent("DATA_Update"));
			idle(0);
		}
		assertEquals(Arrays.asList(1, 1, 1, 2), alerts());
		assertTrue(SettingData.getIsPetDead());
		SettingData.putPetHealth(10); // fed: the next update clears the dead flag
		app.sendBroadcast(new Intent("DATA_Update"));
		idle(0);
		assertEquals(false, SettingData.getIsPetDead());
		// Once the dead flag has been cleared, a new death starts a dead alert again alongside the
		// weak one.
		SettingData.putPetHealth(0);
		app.sendBroadcast(new Intent("DATA_Update"));
		idle(0);
		assertEquals(Arrays.asList(1, 1, 2), alerts());
	}

	@Test
	public void needsFallWhileShownAndTheAlertsLeadToFeeding() {
		startPet(0, 0);
		// Needs fall while the play screen is open, and its stamina and health labels show the new
		// values.
		after(149, 100, 100);
		after(1, 90, 100);
		assertEquals("90", ((TextView) play.findViewById(R.id.textView8)).getText().toString());
		after(150, 80, 90);
		assertEquals("90", ((TextView) play.findViewById(R.id.textView9)).getText().toString());
		assertTrue(alerts().isEmpty());

		// From 10, each need falls to 0 on its next drop. Grade falls at 150 s and starts one weak
		// alert; health falls at the 300 s mark, which makes both zero and starts a weak and a
		// dead alert.
		SettingData.putPetgrade(10);
		SettingData.putPetHealth(10);
		after(150, 0, 10);
		assertEquals(Arrays.asList(1), alerts());
		after(150, 0, 0); // both fall: two updates
		assertEquals(Arrays.asList(1, 1, 2), alerts());
		// The dead alert intent kept by alerts() opens the alert screen exactly as the service
		// sent it.
		ServiceAlertActivity alert = Robolectric.buildActivity(ServiceAlertActivity.class, deadAlert)
				.setup().get();
		assertEquals(app.getString(R.string.deadAlertMassage),
				((TextView) alert.findViewById(R.id.serviceAlertTextView)).getText().toString());
		// One big pill is put in stock so the feed screen's Button02 has something to use.
		SettingData.putBigPill(1);
		alert.findViewById(R.id.serviceAlartConfigButton).performClick();
		Intent feed = shadowOf(alert).getNextStartedActivity();
		Robolectric.buildActivity(FeedActivity.class, feed).setup().get()
				.findViewById(R.id.Button02).performClick(); // big pill: health 100, stamina 50
		// From stamina 50, the next 150 s drop leaves 40 while health stays 100, and no alert
		// starts.
		after(150, 40, 100);
		assertTrue(alerts().isEmpty());
	}

	private void startPet(int x, int y) {
		Robolectric.buildActivity(ContentSlectorAcitiviy.class).setup(); // saves the screen size
		SettingData.putPetParamsX(x);
		SettingData.putPetParamsY(y);
		play = Robolectric.buildActivity(PlayActivity.class).setup().get();
		// The start button starts the service; the test builds the service from that intent and
		// runs one start command. idle(0) then runs the posted work that adds the pet window.
		play.findViewById(R.id.button1).performClick();
		Intent started = shadowOf(play).getNextStartedService();
		service = Robolectric.buildService(petControlCenterService.class, started).create()
				.startCommand(0, 1);
		idle(0);
		assertEquals(1, pets().size());
	}

	// Checks that the window is removed on screen-off and added back on screen-on.
	private void screenOffAndOn() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		assertEquals(0, pets().size());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(0);
		assertEquals(1, pets().size());
	}

	// Advances the clock, then checks both stored needs.
	private void after(int seconds, int grade, int health) {
		idle(seconds);
		assertEquals(grade, SettingData.getPetGrade());
		assertEquals(health, SettingData.getPetHealth());
	}

	private List<Integer> alerts() {
		List<Integer> flags = new ArrayList<>();
		// Drains every activity start the application recorded since the last call, so each call
		// sees only new alerts.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			assertEquals(ServiceAlertActivity.class.getName(), i.getComponent().getClassName());
			flags.add(i.getIntExtra("flag", 0));
			if (i.getIntExtra("flag", 0) == 2) {
				deadAlert = i;
			}
		}
		// Sorted so the asserts do not depend on the order in which alerts started.
		Collections.sort(flags);
		return flags;
	}

	private static void idle(int seconds) {
		// idleFor runs every task due within the span and moves the clock, which the instrumented
		// classes read as the current time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private List<PetContainer> pets() {
		List<PetContainer> pets = new ArrayList<>();
		// Pets are the PetContainer views currently added to the window manager; any other window
		// is ignored.
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE));
		for (View v : wm.getViews()) {
			if (v instanceof PetContainer) {
				pets.add((PetContainer) v);
			}
		}
		return pets;
	}

	private PetContainer pet() {
		return pets().get(0);
	}

	private static WindowManager.LayoutParams window(View v) {
		// The position is read from the window's root, which holds the params applied to the
		// window.
		return v.getViewRootImpl().mWindowAttributes;
	}

	/** The walk's surface goes and comes back, as when the pet's window is hidden for a while. */
	private static void surfaceMadeAgain(PetContainer pet) {
		// The pet's first child is the walking view, which the cast needs to implement
		// SurfaceHolder.Callback.
		SurfaceHolder.Callback walk = (SurfaceHolder.Callback) pet.getChildAt(0);
		walk.surfaceCreated(null);
		walk.surfaceDestroyed(null);
		walk.surfaceCreated(null);
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event is stamped with the current uptime, so a 2 s idle before an up counts as time
		// held down.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// Recycled after dispatch because obtain takes events from a shared pool.
		e.recycle();
	}
}
