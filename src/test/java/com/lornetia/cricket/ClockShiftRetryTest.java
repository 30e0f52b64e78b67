/*
 * Shifts the server's clock by two hours (7,200,000 ms) before starting the app, then checks that
 * the match list still filled and that the server refused exactly one request, /matches.
 */
package com.lornetia.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

/**
 * With the server's clock two hours off the device's, the home screen's match list is refused
 * once for its time token, asked again with the server's time, and loads.
 */
public class ClockShiftRetryTest extends AppTestBase {

	@Test
	public void matchListLoadsWithShiftedServerClock() throws Exception {
		server.setClockShiftMs(2 * 60 * 60 * 1000L);
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.live_match_list);
		// More than one row shows that the retried request brought real data back.
		assertTrue(list.getAdapter().getCount() > 1);
		assertEquals("[/matches]", server.getRefused().toString());
	}
}
