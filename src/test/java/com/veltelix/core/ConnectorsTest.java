/*
 * Exercises AutoSwitcherConnector and WeiboAPI against StandInServer, which answers switcher
 * lookups from stubs/switcher.properties and feeds from stubs/feeds.json. Because answers are
 * cached, tests call clearCaches mid-way to force a fresh lookup. printedBy captures System.out,
 * so the mains of Test, AutoSwitcherConnector and WeiboAPI are checked by what they print.
 */
package com.veltelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.BindException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

/** The library's calls against the stand-in switcher, feed and test servers, started in this test JVM. */
public class ConnectorsTest {
	private static final String PACKAGE = "com.renlerio.dragonquest";

	@BeforeClass
	public static void startServer() throws Exception {
		try {
			StandInServer.main(new String[0]);
		} catch (BindException e) {
			// already started by the README's command
		}
	}

	/** The connector keeps its answers in static caches; each test starts with them empty. */
	@Before
	public void clearCaches() throws Exception {
		for (String name : new String[] { "score", "scoreJson", "newscore", "whichPlatform", "dianjoySoftwareKey" }) {
			Field field = AutoSwitcherConnector.class.getDeclaredField(name);
			field.setAccessible(true);
			// newscore is reset to -2, the value the test treats as empty, and the other fields
			// are reset to null.
			field.set(null, name.equals("newscore") ? (Object) (-2) : null);
		}
	}

	@Test
	public void switcherValuesAreTheConfiguredOnesAndCached() throws Exception {
		// Worked case: the first lookup caches 500, so the qq calls to getScorePlus and
		// getScorePlusNew below still return 500 until clearCaches runs.
		assertEquals("500", AutoSwitcherConnector.getScore("gfan", "1.0", PACKAGE, "client"));
		assertEquals("{\"score\": 300, \"wall\": true}", AutoSwitcherConnector.getScoreJson("gfan", "1.0", PACKAGE, "client"));
		assertEquals("500", AutoSwitcherConnector.getScorePlus("qq", "1.0", PACKAGE, "client", "imei"));
		assertEquals("500", AutoSwitcherConnector.getScorePlusNew("qq", "1.0", PACKAGE, "client", "imei", "type"));
		clearCaches();
		// After the clear, the qq lookup returns its own configured 300.
		assertEquals("300", AutoSwitcherConnector.getScorePlus("qq", "1.0", PACKAGE, "client", "imei"));
		clearCaches();
		assertEquals("300", AutoSwitcherConnector.getScorePlusNew("qq", "1.0", PACKAGE, "client", "imei", "type"));
		assertEquals("{\"score\": 300, \"wall\": true}", AutoSwitcherConnector.getScoreJson("qq", "1.0", PACKAGE, "client"));
		// getScoreNew returns an int from its own cache: 500 for gfan, then still 500 for qq,
		// because nothing was cleared in between.
		assertEquals(500, AutoSwitcherConnector.getScoreNew("gfan", "1.0", PACKAGE, "client", "type"));
		assertEquals(500, AutoSwitcherConnector.getScoreNew("qq", "1.0", PACKAGE, "client", "type"));
		clearCaches();
		// After a clear the value comes from a fresh lookup, here 200 for a third channel.
		assertEquals(200, AutoSwitcherConnector.getScoreNew("baidu", "1.0", PACKAGE, "client", "type"));
	}

	@Test
	public void jsonAnswersAreTheConfiguredObjects() throws Exception {
		assertEquals("banner", AutoSwitcherConnector.getCoverType("qq", "1.0", PACKAGE, "client").getString("cover_type"));
		assertEquals("完成任务即可获得积分", AutoSwitcherConnector.getWallText("qq", "1.0", PACKAGE, "client").getString("text"));
		assertEquals("新活动", AutoSwitcherConnector.popUps("qq", "1.0", PACKAGE, "client")
				.getJSONArray("pop_ups").getJSONObject(0).getString("title"));
		assertEquals(1, AutoSwitcherConnector.popTask().getInt("task_id"));
	}

	@Test
	public void platformKeyAndAttributeAreTheConfiguredOnesElseTheDefault() {
		assertEquals("waps", AutoSwitcherConnector.whichPlatform("qq", "1.0", PACKAGE));
		assertEquals("0123456789abcdef", AutoSwitcherConnector.getDianjoySoftwareKey("qq", "1.0", PACKAGE, "default-key"));
		assertEquals("true", AutoSwitcherConnector.getCustomAttribute("show_wall", PACKAGE, "false"));
		assertEquals("默认", AutoSwitcherConnector.getCustomAttribute("show_ads", PACKAGE, "默认"));
	}

	@Test
	public void weiboFeedsAreNewerOrOlderPostsAndAPostsComments() throws Exception {
		// Worked case: the posts newer than this timestamp are 3 and 2, newest first.
		JSONArray newer = WeiboAPI.getWeiboFeeds(PACKAGE, 1358310296L, "1").getJSONArray("feeds");
		assertEquals(2, newer.length());
		assertEquals(3, newer.getJSONObject(0).getInt("id"));
		assertEquals(2, newer.getJSONObject(1).getInt("id"));
		// The posts older than the later timestamp are 2 and 1, again newest first, so post 2 lies
		// in both windows.
		JSONArray older = WeiboAPI.getWeiboFeedsBackwards(PACKAGE, 1358500000L, "1").getJSONArray("feeds");
		assertEquals(2, older.length());
		assertEquals(2, older.getJSONObject(0).getInt("id"));
		assertEquals(1, older.getJSONObject(1).getInt("id"));
		assertEquals("[\"好玩\",\"期待更新\"]", WeiboAPI.getComments(PACKAGE, "1", 1L).toString());
	}

	@Test
	public void taskListIsPostedEncryptedAndTheAnswerPrinted() throws Exception {
		// The class is named in full because Test alone here means JUnit's annotation.
		String printed = printedBy(() -> com.veltelix.core.Test.main(new String[0]));
		assertTrue(printed, printed.contains("\"session_key\":\"asdfadsfasdf\""));
		// The server echoes the decrypted request, so the session key and channel show in the
		// printed answer, which must end with a 1 after its closing brace.
		assertTrue(printed, printed.contains("\"channel_name\":\"gfan\"") && printed.trim().endsWith("}1"));
	}

	@Test
	public void mainsPrintTheJsonValueAndTheDates() throws Exception {
		String printed = printedBy(() -> AutoSwitcherConnector.main(new String[0]));
		assertTrue(printed, printed.contains("{\"score\": 300, \"wall\": true}"));
		printed = printedBy(() -> WeiboAPI.main(new String[0]));
		// WeiboAPI.main is checked only for the two years in its printed dates.
		assertTrue(printed, printed.contains("1970") && printed.contains("2013"));
	}

	private static String printedBy(Runnable run) {
		// System.out is restored in finally, so a run that throws cannot leave output captured for
		// later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}
}
