/*
 * Drives the home screen from the launcher against the server. It covers the first start's
 * configuration and stored-data upload, restoring the last drawer item, retrying the stored-data
 * post, both drawer toggles, the match list's rows, refresh and clicks, row recycling and team
 * flags, and the no-data screen with its retry. Tests wait on the looper with settle or waitFor,
 * never with fixed delays.
 */
package com.lornetia.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornetia.cricket.adapter.MatchListAdapter;
import com.lornetia.cricket.fragment.CompetitionDetailsFragment;
import com.lornetia.cricket.fragment.MatchesListFragment;
import com.lornetia.cricket.model.AppConfig;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Issue 4: the start, the drawer and the match list, from the launcher against the stub server. */
public class HomeTest extends AppTestBase {

	/**
	 * Runs the drawer's slide to its end, as the frames of a screen would (Robolectric draws none,
	 * and the drawer moves only while drawn).
	 */
	private static void slideDrawer(MainActivity main) {
		// Each step advances the clock by one 16 ms frame, and computeScroll then moves the drawer
		// by that frame's share; 100 steps give 1.6 s of sliding.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			main.drawerLayout.computeScroll();
		}
	}

	@Test
	public void firstStartLoadsConfigurationPostsStoredDataAndOpensDrawer() throws Exception {
		MainActivity main = startApp();
		// The configuration stored the server's base URL, so every later feed request goes to it.
		assertTrue(AppConfig.getScorecardUrl(), AppConfig.getScorecardUrl().startsWith(server.baseUrl() + "/scorecard/"));
		assertTrue(AppConfig.getCommentaryUrl().startsWith(server.baseUrl() + "/commentary/"));
		assertEquals(server.baseUrl() + "/livetv/data", AppConfig.getCricketDataUrl());
		assertEquals(1, AppConfig.getSavedTvStatus());
		assertTrue(AppConfig.getAppUpdate(), AppConfig.getAppUpdate().contains("Update available"));
		// StoredDataLoader posted the configuration's content and recorded that the server took it
		assertEquals(1, server.getRequests().stream().filter(r -> r.equals("/appcontent")).count());
		// Status 1 is the value saved after the server accepted the post;
		// storedDataPostedUntilServerTakesIt checks for the same value.
		assertEquals(1, WatchCricketApp.getAppPrefInt("stored_data_sataus"));
		// the saved series and teams under headers named after their items
		List<String> drawer = rows(main.drawerView);
		// The indexes follow the drawer's order, and a header row joins the first item of its
		// section, as in "My Series | Lornetia Premier League".
		assertEquals("My Series | Lornetia Premier League", drawer.get(1));
		assertEquals("Harbour Trophy Test Series", drawer.get(2));
		assertEquals("My Teams | Northland", drawer.get(4));
		assertEquals("News", drawer.get(7));
		assertEquals("Live Scores", main.getActionBar().getTitle());
		// On the first run the drawer opens by itself, but isDrawerOpen reports it only after the
		// slide has run.
		slideDrawer(main);
		assertTrue(main.drawerLayout.isDrawerOpen(main.drawerView));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MatchesListFragment);
	}

	@Test
	public void laterStartShowsLastChosenItemOrDefault() throws Exception {
		MainActivity main = startApp();
		// Choosing a series saves it as the item to show on the next start.
		openDrawerItem(main, "Harbour Trophy Test Series");
		slideDrawer(main);
		assertFalse(main.drawerLayout.isDrawerOpen(main.drawerView));
		assertEquals("Harbour Trophy Test Series", main.getActionBar().getTitle());
		// Counts the requests so far, so that the second start's requests can be checked on their
		// own.
		int before = server.getRequests().size();

		// A second launch on the same preferences, as a later start would be.
		main = startApp();
		assertFalse("the drawer opens by itself only on the first run", main.drawerLayout.isDrawerOpen(main.drawerView));
		assertEquals("Harbour Trophy Test Series", main.getActionBar().getTitle());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CompetitionDetailsFragment);
		assertFalse("stored data taken once is not posted again",
				server.getRequests().subList(before, server.getRequests().size()).contains("/appcontent"));

		// out of range, or an entry without a page ("Rate this App"): the default item
		for (int tab : new int[] { 99, rows(main.drawerView).indexOf("Rate this App") }) {
			// commit writes synchronously, so the next startApp reads the new value.
			main.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("curtab", tab).commit();
			main = startApp();
			assertEquals("Live Scores", main.getActionBar().getTitle());
		}
	}

	@Test
	public void storedDataPostedUntilServerTakesIt() throws Exception {
		MainActivity main = startApp();
		// A post to a path the server does not know fails, and the test waits until the status
		// preference reads 3, the value that failure leaves.
		new StoredDataLoader(server.baseUrl() + "/no-such-record", "x").start();
		assertNotNull(waitFor(() -> WatchCricketApp.getAppPrefInt("stored_data_sataus") == 3 ? Boolean.TRUE : null));
		startApp();
		// The next start posts the content again, so the count reaches 2, and the accepted post
		// sets the status back to 1.
		assertEquals(2, server.getRequests().stream().filter(r -> r.equals("/appcontent")).count());
		assertEquals(1, WatchCricketApp.getAppPrefInt("stored_data_sataus"));
	}

	@Test
	public void drawerButtonAndToggleOpenAndCloseDrawer() throws Exception {
		MainActivity main = startApp();
		openDrawerItem(main, "Live Scores");
		slideDrawer(main);
		// android.R.id.home is the action bar's home button, which toggles the drawer here.
		RoboMenuItem home = new RoboMenuItem(android.R.id.home);
		assertTrue(main.onOptionsItemSelected(home));
		slideDrawer(main);
		assertTrue(main.drawerLayout.isDrawerOpen(main.drawerView));
		// While the drawer is open, the action bar shows the drawer's own title.
		assertEquals(main.drawerTitle, main.getActionBar().getTitle());
		assertTrue(main.onOptionsItemSelected(home));
		slideDrawer(main);
		assertFalse(main.drawerLayout.isDrawerOpen(main.drawerView));
		assertEquals("Live Scores", main.getActionBar().getTitle());
		// The home button must toggle the drawer without finishing the screen.
		assertFalse(main.isFinishing());
		// the title button of the older action bar
		DrawerButtonClickListener button = new DrawerButtonClickListener(main);
		button.onClick(null);
		slideDrawer(main);
		assertTrue(main.drawerLayout.isDrawerOpen(main.drawerView));
		button.onClick(null);
		slideDrawer(main);
		assertFalse(main.drawerLayout.isDrawerOpen(main.drawerView));
	}

	@Test
	public void matchListShowsMatchesRefreshesAndOpensThem() throws Exception {
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.live_match_list);
		List<String> rows = rows(list);
		// The live first row shows a LIVE label twice, both teams, the batting side's score and
		// the venue without a start time.
		assertEquals("LIVE | LIVE | Harbour Hawks | River Royals | River Royals: 98/3 (11.2 ov) | Harbour Park, Port Lorne", rows.get(0));
		// A finished match shows RESULT; only the start of the row is checked.
		assertTrue(rows.get(2), rows.get(2).startsWith("RESULT | Capital Comets | Coastal Kings | Coastal Kings: 155/4 (18.3 ov)"));

		final int before = server.getRequests().size();
		// Refresh must send a new /matches request with a reqid query; waitFor checks only the
		// requests made after the click.
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		assertNotNull("the list is asked again", waitFor(() -> server.getRequests().subList(before, server.getRequests().size())
				.stream().anyMatch(r -> r.startsWith("/matches?reqid=")) ? Boolean.TRUE : null));

		for (int row : new int[] { 0, 2 }) {
			// Rows 0 and 2, one live and one finished, both open DetailsActivity with a scorecard
			// URL built from the match file.
			list.performItemClick(null, row, row);
			Intent details = shadowOf(main).getNextStartedActivity();
			assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
			String file = ((MatchListAdapter) list.getAdapter()).getMatch(row).getMatchFile();
			assertTrue(details.getStringExtra("scorecardUrl").startsWith(server.baseUrl() + "/scorecard/" + file + "?"));
		}
		int upcoming = 0;
		// Finds the first row whose match has not started.
		while (!"1".equals(((MatchListAdapter) list.getAdapter()).getMatch(upcoming).getUpcoming()))
			upcoming++;
		// An upcoming match opens no screen and shows a toast with its start time instead.
		list.performItemClick(null, upcoming, upcoming);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Drops the toast's leading "Match ", so the time that remains, e.g. "Today at 02:30 PM",
		// can be found in the row's "time, venue" text.
		String time = ShadowToast.getTextOfLatestToast().replaceFirst("^Match ", "");
		assertTrue(time, time.contains(" at ") && rows.get(upcoming).contains(" | " + time + ", "));
	}

	@Test
	public void aRecycledMatchRowShowsOnlyTheMatchItIsGiven() throws Exception {
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.live_match_list);
		// Each later row, drawn into a recycled copy of live row 0, must show exactly the texts of
		// a fresh view of that row, so nothing that only a live match shows is left visible.
		MatchListAdapter adapter = (MatchListAdapter) list.getAdapter();
		// the live first row, with its score, status and flags, given each other match
		for (int i = 1; i < adapter.getCount(); i++)
			assertEquals(texts(adapter.getView(i, null, list)), texts(adapter.getView(i, adapter.getView(0, null, list), list)));

		// with no team icon source, a row that showed flags shows the default ones
		View row = adapter.getView(0, null, list);
		ImageView flag = (ImageView) row.findViewById(R.id.home_team_flag);
		// At first the live row shows a loaded flag, not the default drawable.
		assertNotEquals(R.drawable.default_team_flag, shadowOf(flag.getDrawable()).getCreatedFromResId());
		// With the icon template removed, the team flag URLs are null, as Match.getTeam1FlagUrl
		// describes.
		main.getSharedPreferences("ConfiguarationInfo.config", 0).edit().remove("ConfiguarationInfo.TeamIconSource").commit();
		// Binding the same view again must reset the flag and not keep the old image.
		adapter.getView(0, row, list);
		assertEquals(R.drawable.default_team_flag, shadowOf(flag.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void matchListWithServerStoppedShowsNoDataAndRetriesOnTap() throws Exception {
		final Activity launcher = Robolectric.buildActivity(InitilizeUIData.class).setup().get();
		// Waits only for the launcher's intent; the server stops before MainActivity starts, so
		// its list request fails.
		Intent next = waitFor(() -> shadowOf(launcher).getNextStartedActivity());
		server.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final View noData = main.findViewById(R.id.ll_no_network_main);
		// The failed request shows the no-data layout, and waitFor polls until it appears.
		assertNotNull(waitFor(() -> noData.getVisibility() == View.VISIBLE ? Boolean.TRUE : null));
		assertEquals("NO DATA PRESENT", ((TextView) main.findViewById(R.id.txt_nonetwork_msg)).getText().toString());
		ListView list = (ListView) main.findViewById(R.id.live_match_list);
		assertEquals(0, list.getAdapter().getCount());

		// A new server on the same port lets the retry succeed.
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		main.findViewById(R.id.ll_no_network_refresh_layout).performClick();
		// The tap hides the message at once, before any answer arrives.
		assertEquals(View.GONE, noData.getVisibility());
		assertNotNull(waitFor(() -> list.getAdapter().getCount() > 0 ? Boolean.TRUE : null));
	}
}
