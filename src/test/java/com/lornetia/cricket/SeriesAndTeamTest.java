/*
 * Checks the series and team pages that open from the home drawer: their tabs, the match and
 * points lists, and the messages shown when a list is empty or could not be fetched. Pages are
 * found inside the ViewPager by the index ViewPager keeps in each child's layout params, since
 * children are not laid out in page order. Most checks count the stub server's requests from a
 * mark taken just before an action, leaving image requests out, to prove that only the shown or
 * tapped tab was asked for. Series dates are built around the real date, so one test first waits
 * for midnight to pass if it is less than a minute away.
 */
package com.lornetia.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lornetia.cricket.model.AppConfig;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SeriesAndTeamTest extends AppTestBase {

	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void seriesPageShowsRecentUpcomingAndGroupedPointsTableAndRefreshesTheShownTab() throws Exception {
		MainActivity main = startApp();
		ViewPager pager = openEntry(main, "Lornetia Premier League");
		assertEquals(Arrays.asList("RECENT MATCHES", "UPCOMMING MATCHES", "POINTS TABLE"), titles(pager));
		// recent: the live and the ended match of the series; upcoming: its two fixtures
		List<String> recent = matches(pager, 0);
		assertEquals(2, recent.size());
		assertTrue(recent.toString(), recent.get(0).startsWith("LIVE | LIVE | Harbour Hawks | River Royals"));
		assertTrue(recent.toString(), recent.get(1).startsWith("RESULT | Capital Comets | Coastal Kings"));
		List<String> upcoming = matches(pager, 1);
		assertEquals(2, upcoming.size());
		assertTrue(upcoming.toString(), upcoming.get(0).startsWith("Harbour Hawks | Capital Comets"));
		assertTrue(upcoming.toString(), upcoming.get(1).startsWith("River Royals | Coastal Kings"));

		// refresh: the loader shows, only the shown tab is asked again, the loader hides
		View loader = main.findViewById(R.id.content_frame).findViewById(R.id.main_progress_layout);
		int before = server.getRequests().size();
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		// Checked straight after the click, before any answer, so the loader must show at once.
		assertEquals(View.VISIBLE, loader.getVisibility());
		settleAfter(before);
		assertEquals(View.GONE, loader.getVisibility());
		List<String> asked = dataRequests(before);
		assertEquals(1, asked.size());
		// Only the recent tab, which is on screen, is asked again.
		assertTrue(asked.toString(), asked.get(0).startsWith("/series/1001/recent?"));

		// a tap on a played match opens its scorecard
		list(pager, 0).performItemClick(null, 0, 0);
		// Marked after the tap but before the screen starts, since the new screen sends its fetch
		// while it starts.
		before = server.getRequests().size();
		Activity details = startNext(main);
		settleAfter(before);
		assertEquals(DetailsActivity.class, details.getClass());
		assertTrue(dataRequests(before).toString(), dataRequests(before).get(0).startsWith("/scorecard/5001?"));

		// points table: a header on the first row of each group
		before = server.getRequests().size();
		showTab(pager, 2);
		settleAfter(before);
		assertTrue(dataRequests(before).toString(), dataRequests(before).get(0).startsWith("/series/1001/points?"));
		// Only the first row of each group carries the group name.
		assertEquals(Arrays.asList("Group A | 1 | Harbour Hawks | 6 | 5 | 1 | +1.124 | 0 | 10",
				"2 | River Royals | 6 | 3 | 3 | +0.215 | 0 | 6",
				"Group B | 1 | Coastal Kings | 7 | 5 | 2 | +0.688 | 0 | 10",
				"2 | Capital Comets | 7 | 1 | 6 | -1.730 | 0 | 2"), rows(list(pager, 2)));
		// a row that showed a logo, given the team without one, shows the default
		ListView table = list(pager, 2);
		View row = table.getAdapter().getView(0, null, table);
		ImageView logo = (ImageView) row.findViewById(R.id.img_team_logo);
		assertNotEquals(R.drawable.team_deafult, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// Row 0's view reused for row 3, Capital Comets, must replace the logo with team_deafult.
		table.getAdapter().getView(3, row, table);
		assertEquals(R.drawable.team_deafult, shadowOf(logo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void teamPageShowsTheTeamsRecentAndUpcomingMatches() throws Exception {
		MainActivity main = startApp();
		ViewPager pager = openEntry(main, "Harbour Hawks");
		assertEquals(Arrays.asList("RECENT MATCHES", "UPCOMMING MATCHES"), titles(pager));
		List<String> recent = matches(pager, 0);
		assertEquals(1, recent.size());
		assertTrue(recent.toString(), recent.get(0).startsWith("LIVE | LIVE | Harbour Hawks | River Royals"));
		List<String> upcoming = matches(pager, 1);
		assertEquals(2, upcoming.size());
		assertTrue(upcoming.toString(), upcoming.get(0).startsWith("Harbour Hawks | Capital Comets"));
		assertTrue(upcoming.toString(), upcoming.get(1).startsWith("Harbour Hawks | Coastal Kings"));
		// Both lists of the team hh are fetched when the page opens.
		assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> r.startsWith("/team/hh/recent?")));
		assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> r.startsWith("/team/hh/upcoming?")));

		// refresh on the upcoming tab asks only for it
		showTab(pager, 1);
		int before = server.getRequests().size();
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		settleAfter(before);
		List<String> asked = dataRequests(before);
		assertEquals(1, asked.size());
		assertTrue(asked.toString(), asked.get(0).startsWith("/team/hh/upcoming?"));
		assertEquals(View.GONE, main.findViewById(R.id.content_frame).findViewById(R.id.main_progress_layout).getVisibility());

		// a match not yet begun has no scorecard: a tap tells when it starts
		list(pager, 1).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// A match that has not begun opens no screen; a toast starting "Match " is shown instead.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Match "));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Series dates are stored as a chosen series (the app's own selection store), relative to
	 * today: 1004 has no played match, 1000 has no match at all.
	 */
	@Test
	public void emptyListsAreExplainedFromTheSeriesDates() throws Exception {
		// Keeps the day offsets below from shifting if midnight passes during the test.
		waitPastMidnight();
		// 1004 runs from tomorrow to day 20; 1000 ran from 40 days ago to 10 days ago.
		AppConfig.setSelectedLeagueJson("[" + series("1004", "Winter T20 Invitational", 1, 20) + ","
				+ series("1000", "Autumn Shield ODI Series", -40, -10) + "]");
		MainActivity main = startApp();
		ViewPager pager = openEntry(main, "Winter T20 Invitational");
		// starts tomorrow, so less than a day ahead
		assertEquals("Matches Starts Today. Please visit after sometime.", message(pager, 0));
		// This message has no retry icon, unlike a failed fetch.
		assertEquals(View.GONE, page(pager, 0).findViewById(R.id.img_no_refreh).getVisibility());
		assertEquals(null, message(pager, 1));
		assertEquals(2, matches(pager, 1).size());

		pager = openEntry(main, "Autumn Shield ODI Series");
		assertEquals(null, message(pager, 0));
		// A series that has ended has its matches in the recent tab and the "all played" message
		// in the upcoming tab.
		assertEquals("All the matches has been played. No Upcomming matches", message(pager, 1));

		// the next run, the series is chosen with a start five days on: whole days until it
		long start = midnight(5);
		// Whole days to the start: at 10:00, the start five midnights on is 4 days 14 hours away,
		// so this gives 4.
		long early = (start - System.currentTimeMillis()) / DAY;
		AppConfig.setSelectedLeagueJson("[" + series("1004", "Winter T20 Invitational", 5, 26) + "]");
		main = startApp();
		pager = openEntry(main, "Winter T20 Invitational");
		long late = (start - System.currentTimeMillis()) / DAY;
		String shown = message(pager, 0);
		// Either count is accepted, because the whole-day value can change between the reading
		// before the page loads and the one after.
		assertTrue(shown, shown.equals("No Matches right Now.\n\nMatches Starts in " + early + " days.")
				|| shown.equals("No Matches right Now.\n\nMatches Starts in " + late + " days."));
	}

	@Test
	public void failedRequestShowsNoDataAndATapRetriesThatTab() throws Exception {
		MainActivity main = startApp();
		server.stop();
		final ViewPager pager = tapEntry(main, "Lornetia Premier League");
		// Both tabs show a message, since the pager also builds the page next to the one on
		// screen.
		waitFor(() -> message(pager, 0) != null && message(pager, 1) != null ? Boolean.TRUE : null);
		assertEquals("NO DATA PRESENT", message(pager, 0));
		assertEquals("NO DATA PRESENT", message(pager, 1));
		assertEquals(View.VISIBLE, page(pager, 0).findViewById(R.id.img_no_refreh).getVisibility());

		server = stubserver.StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		page(pager, 0).findViewById(R.id.ll_no_network_refresh_layout).performClick();
		// Waits until the tapped tab's list has rows before checking that its message is gone.
		waitFor(() -> rows(list(pager, 0)).isEmpty() ? null : Boolean.TRUE);
		settle();
		assertEquals(null, message(pager, 0));
		assertEquals(2, matches(pager, 0).size());
		// Requests of the restarted server, counted from index 0, hold only the tapped tab's
		// fetch.
		assertEquals("only the tapped tab is asked again", 1, dataRequests(0).size());
		assertEquals("NO DATA PRESENT", message(pager, 1));

		// the points table's own retry
		server.stop();
		showTab(pager, 2);
		// The lambda returns the message text once it shows, which ends the wait.
		waitFor(() -> message(pager, 2));
		assertEquals("NO DATA PRESENT", message(pager, 2));
		server = stubserver.StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		page(pager, 2).findViewById(R.id.ll_no_network_refresh_layout).performClick();
		waitFor(() -> rows(list(pager, 2)).isEmpty() ? null : Boolean.TRUE);
		assertEquals(null, message(pager, 2));
		// The retry brings back all four team rows of the points table.
		assertEquals(4, rows(list(pager, 2)).size());
	}

	/** Opens the drawer entry named name and waits for its page to load. */
	private ViewPager openEntry(MainActivity main, String name) throws Exception {
		int before = server.getRequests().size();
		ViewPager pager = tapEntry(main, name);
		settleAfter(before);
		return pager;
	}

	/** Taps the drawer entry named name (under its section header if first) and gives its pager. */
	private ViewPager tapEntry(MainActivity main, String name) throws Exception {
		List<String> entries = rows(main.drawerView);
		for (int i = 0; i < entries.size(); i++) {
			// Matches the name alone, or as the last part of a row that is joined with its section
			// header.
			if (entries.get(i).equals(name) || entries.get(i).endsWith(" | " + name)) {
				main.drawerView.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				// The pager is looked up inside content_frame, where the opened page is placed.
				return (ViewPager) main.findViewById(R.id.content_frame).findViewById(R.id.vpager_competion_details);
			}
		}
		throw new AssertionError("no drawer entry " + name + " in " + entries);
	}

	/** Waits for a request after the first before ones, then for the server to fall quiet. */
	private void settleAfter(final int before) throws Exception {
		// Waits for a request that is not for an image, after the mark, then for the server to
		// fall quiet.
		waitFor(() -> dataRequests(before).isEmpty() ? null : Boolean.TRUE);
		settle();
	}

	/** The server's requests from index from on, images left out. */
	private List<String> dataRequests(int from) {
		List<String> out = new ArrayList<String>();
		// Image fetches are left out so that the counts hold only data requests.
		for (String r : server.getRequests().subList(from, server.getRequests().size()))
			if (!r.startsWith("/img/"))
				out.add(r);
		return out;
	}

	private static List<String> titles(ViewPager pager) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			out.add(pager.getAdapter().getPageTitle(i).toString());
		return out;
	}

	private static void showTab(ViewPager pager, int tab) {
		pager.setCurrentItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pager's page of tab t, null when it isn't made. */
	private static View page(ViewPager pager, int t) throws Exception {
		// position is not public, so it is read by reflection to map each child to its page index.
		Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
		position.setAccessible(true);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (position.getInt(pager.getChildAt(i).getLayoutParams()) == t)
				return pager.getChildAt(i);
		}
		// The pager builds only the pages near the current one; the others give null.
		return null;
	}

	private static ListView list(ViewPager pager, int t) throws Exception {
		View page = page(pager, t);
		View list = page.findViewById(R.id.match_list);
		// The points table page uses list_league_standings instead of match_list.
		return (ListView) (list != null ? list : page.findViewById(R.id.list_league_standings));
	}

	/** The rows of tab t's match list, its message area hidden. */
	private static List<String> matches(ViewPager pager, int t) throws Exception {
		assertEquals(null, message(pager, t));
		return rows(list(pager, t));
	}

	/** The text of tab t's message area, null when it is hidden. */
	private static String message(ViewPager pager, int t) throws Exception {
		View page = page(pager, t);
		// A hidden message area gives null, which the callers use as "the list is shown".
		if (page.findViewById(R.id.ll_no_network_main).getVisibility() != View.VISIBLE)
			return null;
		return texts(page.findViewById(R.id.ll_no_network_main)).get(0);
	}

	private static String series(String id, String name, int startDay, int endDay) {
		SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");
		// Builds the series JSON by hand, with both dates as local midnights in M/d/yyyy, the form
		// the app reads.
		return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":0,\"sdate\":\""
				+ format.format(midnight(startDay)) + "\",\"edate\":\"" + format.format(midnight(endDay)) + "\"}";
	}

	/** The start of the day that is days from today. */
	private static long midnight(int days) {
		Calendar c = Calendar.getInstance();
		// The time is zeroed before the days are added, so the result is always a local midnight.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}

	/** Keeps the date from turning during the test. */
	private static void waitPastMidnight() throws InterruptedException {
		// At 23:59:30 only 30,000 ms remain, which is under 60,000, so it sleeps past midnight;
		// from then on close to a full day remains.
		while (midnight(1) - System.currentTimeMillis() < 60000)
			Thread.sleep(1000);
	}
}
