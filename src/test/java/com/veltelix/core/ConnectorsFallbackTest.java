/*
 * Checks the values AutoSwitcherConnector and WeiboAPI return when no server answers: every score
 * call gives 200, whichPlatform a fixed platform name, the key and attribute lookups the default
 * passed in, and the JSON and feed lookups null.
 */
package com.veltelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The library's answers when no server answers: no stand-in server runs in this test JVM. */
public class ConnectorsFallbackTest {
	private static final String PACKAGE = "com.renlerio.dragonquest";

	@Test
	public void failingServersGiveTheDefaults() {
		// These values hold only while nothing listens on the switcher port, so StandInServer must
		// not have been started earlier in this JVM.
		assertEquals("200", AutoSwitcherConnector.getScore("qq", "1.0", PACKAGE, "client"));
		assertEquals("200", AutoSwitcherConnector.getScoreJson("qq", "1.0", PACKAGE, "client"));
		assertEquals("200", AutoSwitcherConnector.getScorePlus("qq", "1.0", PACKAGE, "client", "imei"));
		assertEquals("200", AutoSwitcherConnector.getScorePlusNew("qq", "1.0", PACKAGE, "client", "imei", "type"));
		assertEquals(200, AutoSwitcherConnector.getScoreNew("qq", "1.0", PACKAGE, "client", "type"));
		assertEquals("dianjoy", AutoSwitcherConnector.whichPlatform("qq", "1.0", PACKAGE));
		assertEquals("default-key", AutoSwitcherConnector.getDianjoySoftwareKey("qq", "1.0", PACKAGE, "default-key"));
		assertEquals("默认", AutoSwitcherConnector.getCustomAttribute("show_wall", PACKAGE, "默认"));
		assertNull(AutoSwitcherConnector.getCoverType("qq", "1.0", PACKAGE, "client"));
		assertNull(AutoSwitcherConnector.popTask());
		assertNull(WeiboAPI.getWeiboFeeds(PACKAGE, 0L, "1"));
	}
}
