/*
 * Test of the STAND-IN data server (StubServer), not part of the app: with the server's clock
 * shifted, the first request of a match list is refused for its time token, and the app asks again
 * with the server's time, so the list still loads.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lornetia.cricket.R;
import com.lornetia.cricket.controller.MatchListController;
import com.lornetia.cricket.model.AppConfig;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ClockShiftRetryTest {

	private static final long TWO_HOURS = 2 * 60 * 60 * 1000L;
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void matchListLoadsWithShiftedServerClock() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new AppConfig().parse(get(activity.getString(R.string.config_url)));
		server.setClockShiftMs(TWO_HOURS);

		View page = LayoutInflater.from(activity).inflate(R.layout.fragment_item_layout_competion_live_matches, null);
		ListView list = (ListView) page.findViewById(R.id.match_list);
		new MatchListController("1001", 0, null, null, true).bindView(page, activity);
		for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}

		int expected = new JSONArray(get(server.baseUrl() + "/series/1001/recent")).length();
		assertTrue(expected > 1);
		assertEquals(expected, list.getAdapter().getCount());
		assertEquals(1, server.getRefused().size());
		assertEquals("/series/1001/recent", server.getRefused().get(0));
	}

	/** A plain GET of the server, without a time token. */
	private static String get(String url) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		try (java.io.InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}
}
