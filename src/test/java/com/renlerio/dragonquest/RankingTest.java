/*
 * Drives the ranking screen and RPGGameAPI against StandInServer, whose ranking stays in memory
 * for the whole JVM; each test therefore uses its own device id, and entries from earlier tests
 * may remain. openRanking fakes the network and device id before opening the screen. await then
 * polls until the screen has answered.
 */
package com.renlerio.dragonquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The ranking screen and RPGGameAPI against the stand-in game server, started in this test JVM. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	@BeforeClass
	public static void startServer() throws Exception {
		try {
			StandInServer.main(new String[0]);
		} catch (BindException e) {
			// already started by the README's command
		}
	}

	/** Opens Ranking as the game does, through MotaActivity.startRanking, on a device with this id. */
	static Ranking openRanking(boolean connected, String deviceId, int force, int tower, String nickName) {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network is the offline case; otherwise the device gets a connected Wi-Fi
		// network.
		shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
		MotaActivity mota = Robolectric.buildActivity(MotaActivity.class).setup().get();
		mota.startRanking(force, tower, nickName);
		// Building Ranking from the intent that startRanking started passes on whatever that call
		// put in it.
		return Robolectric.buildActivity(Ranking.class, shadowOf(mota).getNextStartedActivity()).setup().get();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// The ceiling is 15 seconds; each pass sleeps 20 ms so other threads can progress, then
		// runs posted main-looper work.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("the ranking screen did not answer");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void rankingUploadsThisDeviceAndListsIt() throws Exception {
		// Worked case: a force of 100000 is far above every other test's entries, so this device
		// must rank 1 in the top list.
		Ranking ranking = openRanking(true, "device-first", 100000, 60, "勇者");
		ListView list = ranking.findViewById(R.id.listView1);
		await(() -> list.getAdapter() != null);
		// The progress dialog must have been shown with this message and must be dismissed once
		// the list arrives.
		assertEquals("正在请求...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1", text(first, R.id.textView2));
		assertEquals("勇者", text(first, R.id.textView3));
		assertEquals("100000", text(first, R.id.textView4));
		assertEquals("60", text(first, R.id.textView5));
	}

	@Test
	public void theListShowsTopThenNearEntriesWithThisDeviceInRed() throws Exception {
		// Seeds fourteen other devices with force 10 to 140 and tower equal to i.
		for (int i = 1; i <= 14; i++) {
			RPGGameAPI.update_rank("device-other-" + i, i * 10, i, "玩家" + i, "1");
		}
		Ranking ranking = openRanking(true, "device-rules", 35, 1, "我");
		ListView list = ranking.findViewById(R.id.listView1);
		await(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		// Worked case: the 10 top rows plus 5 near rows (own rank ±2), since the seeded entries
		// put at least two on each side of force 35.
		assertEquals(15, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView header = row.findViewById(R.id.textView1);
			// Only the first row of each section shows a header: row 0 for the top list and row 10
			// for the near list.
			assertEquals(i == 0 || i == 10 ? View.VISIBLE : View.GONE, header.getVisibility());
			if (i == 10) {
				assertEquals("附近排行", header.getText().toString());
			}
			if (i > 10) {
				// Near rows must show consecutive ranks, each one above the row before.
				assertEquals(Integer.parseInt(text(row, R.id.textView2)) - 1,
						Integer.parseInt(text(adapter.getView(i - 1, null, list), R.id.textView2)));
			}
			boolean own = "我".equals(text(row, R.id.textView3));
			assertEquals(own ? Color.RED : Color.BLACK, ((TextView) row.findViewById(R.id.textView2)).getCurrentTextColor());
			// This device must be the middle of the five near rows, index 12, and its row is the
			// only red one.
			assertEquals(own, i == 12);
		}
	}

	@Test
	public void aDeviceWithoutIdStillSeesTheList() throws Exception {
		// With a null device id, the test expects no row to be marked as this device's.
		Ranking ranking = openRanking(true, null, 1, 1, "无号");
		ListView list = ranking.findViewById(R.id.listView1);
		await(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals(Color.BLACK, ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView2)).getCurrentTextColor());
		}
	}

	@Test
	public void withoutNetworkNothingIsSent() {
		openRanking(false, "device-offline", 1, 1, "离线");
		assertEquals("网络未连接,请链接网络！", ShadowToast.getTextOfLatestToast());
		// Offline, the screen must warn and never show the progress dialog, so no request is made.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backFinishesTheScreen() {
		Ranking ranking = openRanking(false, "device-back", 1, 1, "返回");
		ranking.findViewById(R.id.button1).performClick();
		assertTrue(ranking.isFinishing());
	}

	@Test
	public void userLogIsKeptAndLegalCheckRefused() throws Exception {
		// RPGGameAPI calls go straight to the server and bypass the screen; the server refuses
		// every legal_check.
		JSONObject logged = RPGGameAPI.user_log("device-log", "error", "闪退");
		assertEquals("ok", logged.getString("result"));
		JSONObject legal = RPGGameAPI.legal_check("device-log", "com.renlerio.dragonquest");
		assertFalse(legal.getBoolean("legal"));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
