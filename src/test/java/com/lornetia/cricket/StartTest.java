/*
 * Starts the app against the stub server and checks that the drawer's row text contains each of
 * five labels and that a /config request went out.
 */
package com.lornetia.cricket;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void launcherLoadsConfigurationAndDrawerListsItsItems() throws Exception {
		MainActivity main = startApp();
		String drawer = rows(main.drawerView).toString();
		for (String item : new String[] { "Live Scores", "My Series", "My Teams", "News", "Live TV" })
			assertTrue(item + " in " + drawer, drawer.contains(item));
		assertTrue(server.getRequests().contains("/config"));
	}
}
