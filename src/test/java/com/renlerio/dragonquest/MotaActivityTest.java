/*
 * Robolectric tests of MotaActivity, driven through the static entry points the native game calls
 * and, by reflection, through the private spendDianleMoney. Each test marks external storage
 * mounted, builds a fresh activity, and reads or writes the points balance directly in
 * Android/htcmob.properties with savePoints and loadPoints. Toasts and started activities are
 * checked only after the main looper is idled.
 */
package com.renlerio.dragonquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game activity's jobs; the test makes the calls that the native game makes. */
@RunWith(RobolectricTestRunner.class)
public class MotaActivityTest {
	private ActivityController<MotaActivity> controller;
	private MotaActivity activity;
	private File points;

	@Before
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		points = new File(Environment.getExternalStorageDirectory(), "Android/htcmob.properties");
		// setup() runs create, start and resume, so the activity is live before each test.
		controller = Robolectric.buildActivity(MotaActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void theLauncherStartsAndHandsItselfToTheNativeGame() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(MotaActivity.class.getName(), launch.getComponent().getClassName());
		assertSame(activity, MotaActivity.rtnActivity());
	}

	@Test
	public void channelZeroAsksForATask() {
		MotaActivity.callBackChannel(0);
		// Idling the main looper lets work posted by the callback, such as the toast, run before
		// the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("=点击相应任务=", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelOneSetsWapsModeAndResumeAsksForNothing() throws Exception {
		// Channel 1 comes after channel 2 here, so it must clear the wall state that would make a
		// resume ask for the balance.
		MotaActivity.callBackChannel(2);
		MotaActivity.callBackChannel(1);
		shadowOf(Looper.getMainLooper()).idle();
		// a resume that asked for the balance would fail on this one
		savePoints("none");
		controller.pause().resume();
	}

	@Test
	public void channelTwoOpensTheWallAndResumeHandsTheBalanceOn() throws Exception {
		MotaActivity.callBackChannel(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Channel 2 must start both the wall's screen and its helper service, here MyView and
		// MyService.
		assertEquals(MyView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		savePoints("none");
		// With points at none, a balance read throws NumberFormatException out of resume; reaching
		// the AssertionError would mean that resume never asked.
		try {
			controller.pause().resume();
			throw new AssertionError("the resume did not ask for the balance");
		} catch (NumberFormatException expected) {
		}
		savePoints("40");
		// MyGetTotalMoneyListener.getTotalMoneySuccessed is native: an UnsatisfiedLinkError would end the test here
		controller.pause().resume();
	}

	@Test
	public void spendDianleMoneyTakesPointsOnlyWhenThereAreEnough() throws Exception {
		savePoints("50");
		// The method is private, so reflection reaches it, and invoke wraps anything it throws in
		// InvocationTargetException.
		Method spend = MotaActivity.class.getDeclaredMethod("spendDianleMoney", int.class);
		spend.setAccessible(true);
		spend.invoke(activity, 20);
		assertEquals("30", loadPoints());
		// Worked case: 50 minus 20 left 30, and 31 exceeds that, so the spend is refused and the
		// file keeps 30.
		spend.invoke(activity, 31);
		assertEquals("30", loadPoints());
	}

	@Test
	public void goodCommentOpensTheStoreOrSaysThereIsNone() {
		// Makes startActivity fail when no activity resolves, so with no store installed
		// goodComment must take its no-store path.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.goodComment();
		assertEquals("您并没有安装应用商店", ShadowToast.getTextOfLatestToast());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renlerio.dragonquest"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.example.store";
		store.activityInfo.name = "Store";
		// Registering a resolver for the market URI lets the second call open the store page.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
		activity.goodComment();
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void startRankingWithTheGameServerDownSaysNetworkError() throws Exception {
		// no stand-in server runs in this test JVM
		RankingTest.openRanking(true, "device-server-down", 1, 1, "无服务器");
		// The toast arrives asynchronously, so await polls for it for up to 15 seconds.
		RankingTest.await(() -> "网络错误...".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Replaces the whole file with only the points key and creates the Android folder if needed.
	 */
	private void savePoints(String value) throws Exception {
		Properties properties = new Properties();
		properties.setProperty("points", value);
		points.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(points)) {
			properties.store(out, null);
		}
	}

	private String loadPoints() throws Exception {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(points)) {
			properties.load(in);
		}
		return properties.getProperty("points");
	}
}
