/*
 * Drives the match scorecard and commentary screens as a user would: a tap on a home-screen match
 * row yields the intent, and open() starts that screen and waits until it has sent a request to
 * the shared stub server. The server's request log is the main thing checked, through requestsOf,
 * to show what each screen fetched, reloaded or left alone. Stopping and restarting that server in
 * the middle of a test makes fetches fail, which drives the error dialog and retry paths. Each
 * test sets up its own screens, but any server restart must reuse the same port so that the app
 * keeps reaching it.
 */
package com.lornetia.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import com.lornetia.cricket.model.ScorecardParser;

import stubserver.StubServer;

/** Issue 4: the scorecard and the commentary, opened from the home screen's match list. */
public class ScorecardTest extends AppTestBase {

	/** Match list rows of the stub: a live match (5001) and an ended one (5002). */
	private static final int LIVE = 0, ENDED = 2;

	/** Taps the home screen's match row and gives the screen it asks for, not yet started. */
	private static Intent tapMatch(MainActivity main, int row) {
		((ListView) main.findViewById(R.id.live_match_list)).performItemClick(null, row, row);
		// Robolectric records the intent instead of launching it, so the caller decides when and
		// how to start the screen.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Starts the screen the intent names and waits until what it asked for has come. */
	private Activity open(Intent intent) throws Exception {
		// The count is taken before the screen is built, because setup() already sends the first
		// fetch.
		final int before = server.getRequests().size();
		// asSubclass fails at once if the named component is not an Activity; setup() runs the
		// screen through its lifecycle up to resumed.
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// waitFor keeps polling while the callable returns null; this only waits for the request
		// to be sent, and settle() then lets the answer reach the screen.
		waitFor(() -> server.getRequests().size() > before ? Boolean.TRUE : null);
		settle();
		return screen;
	}

	/** The screen's other button: COMMENTARY on the scorecard, SCORECARD on the commentary. */
	private static View otherButton(Activity screen) {
		// Relies on the layout: the other button is the first child of the group that holds
		// watchnow_btn.
		return ((ViewGroup) screen.findViewById(R.id.watchnow_btn).getParent()).getChildAt(0);
	}

	private long requestsOf(String path) {
		// The logged request keeps its query, so matching on path plus "?" stops /scorecard/5001
		// from also counting /scorecard/50011.
		return server.getRequests().stream().filter(r -> r.startsWith(path + "?")).count();
	}

	private void assertAskedAgain(final String path, final long before) throws Exception {
		// A null from waitFor fails the assertion, naming the path that was never asked for again.
		assertNotNull(path + " not asked again", waitFor(() -> requestsOf(path) > before ? Boolean.TRUE : null));
	}

	private static boolean opensLiveTv(Activity screen) {
		// getNextStartedActivity takes the recorded intent off the queue, so each check sees only
		// launches made since the last one.
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(FootballLiveTVActivity.class.getName());
	}

	@Test
	public void scorecardShowsInningsLastFirstAndReloads() throws Exception {
		// LIVE is row 0 of the match list, which is the live match 5001.
		DetailsActivity card = (DetailsActivity) open(tapMatch(startApp(), LIVE));
		ViewPager pager = (ViewPager) card.findViewById(R.id.pager);
		// Two innings give two pages, and the pager opens on index 1, so the later innings shows
		// first.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList("HAW: 176/5(20)", "RIV: 98/3(11.2)"), texts(card.findViewById(R.id.indicator)));
		assertEquals("River Royals need 79 runs in 52 balls", ((TextView) card.findViewById(R.id.match_status)).getText());
		// Pages are tagged with their index as an Integer, so tag 1 is the second innings' page.
		List<String> page = texts(pager.findViewWithTag(1));
		for (String text : new String[] { "Total Score: 98/3", "Overs: 11.2", "E. Dunn", "c Mercer b Quayle", "140.91",
				"Extras: lb:1, nb:0, wd:3", "B. Quayle", "T. Sorensen", "L. Kessler, S. Ravel, G. Holm, M. Okafor" })
			assertTrue(text + " in " + page, page.contains(text));
		assertTrue(texts(pager.findViewWithTag(0)).contains("A. Mercer"));

		// Counts earlier scorecard requests so that the refresh must add a new one.
		long before = requestsOf("/scorecard/5001");
		shadowOf(card).clickMenuItem(R.id.action_refresh);
		assertAskedAgain("/scorecard/5001", before);
		assertEquals("WATCH LIVE", ((Button) card.findViewById(R.id.watchnow_btn)).getText());
		card.findViewById(R.id.watchnow_btn).performClick();
		// Both the WATCH LIVE button and the TV menu item must launch FootballLiveTVActivity; each
		// check uses up one recorded launch.
		assertTrue(opensLiveTv(card));
		shadowOf(card).clickMenuItem(R.id.action_tv);
		assertTrue(opensLiveTv(card));

		// an ended match: the button reloads
		DetailsActivity ended = (DetailsActivity) open(tapMatch(startApp(), ENDED));
		// ENDED is row 2, match 5002. With a finished match the same button reloads instead of
		// opening live TV.
		assertEquals("Coastal Kings won by 6 wickets", ((TextView) ended.findViewById(R.id.match_status)).getText());
		before = requestsOf("/scorecard/5002");
		ended.findViewById(R.id.watchnow_btn).performClick();
		assertFalse(opensLiveTv(ended));
		assertAskedAgain("/scorecard/5002", before);
	}

	@Test
	public void watchButtonFollowsTvStatusAndMatchStatus() throws Exception {
		// One intent is reused for every row; the extras below overwrite the values left by the
		// previous row.
		Intent intent = tapMatch(startApp(), LIVE);
		// tv status, match status, app installed -> label, TV menu on the scorecard, on the commentary
		Object[][] table = {
				{ 0, "Play in Progress", false, "REFRESH", false, false },
				{ 1, "Play in Progress", false, "WATCH LIVE", true, true },
				{ 1, "Innings Break", false, "REFRESH", false, false },
				{ 2, "Innings Break", false, "WATCH LIVE", true, true },
				{ 2, "Match Ended", false, "REFRESH", false, false },
				{ 3, "Match Ended", false, "WATCH LIVE", true, true },
				{ 4, "Play in Progress", false, "LIVE MATCH", false, false },
				{ 5, "Play in Progress", false, "REFRESH", false, false },
				{ 6, "Play in Progress", false, "LIVE MATCH", false, false },
				{ 6, "Match Ended", false, "REFRESH", false, false },
				{ 0, "Match Ended", true, "WATCH LIVE", false, true } };
		// Every row runs against both screens, so the label rule must match on the scorecard and
		// on the commentary.
		for (Object[] row : table) {
			intent.putExtra("CRICKETTVSTATUS", (Integer) row[0]).putExtra("match status", (String) row[1])
					.putExtra("appinstalled", (Boolean) row[2]);
			for (Class<? extends Activity> cls : Arrays.asList(DetailsActivity.class, DetailsListActivity.class)) {
				String path = (cls == DetailsActivity.class ? "/scorecard/" : "/commentary/") + "5001";
				long before = requestsOf(path);
				// The screen is built straight from the intent, without open(), so the request
				// count is taken just before.
				Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
				assertAskedAgain(path, before);
				settle();
				String rule = cls.getSimpleName() + " " + Arrays.toString(row);
				Button button = (Button) screen.findViewById(R.id.watchnow_btn);
				assertEquals(rule, row[3], button.getText().toString());
				// A fresh RoboMenu shows only what onCreateOptionsMenu adds for this row's extras.
				RoboMenu menu = new RoboMenu(screen);
				screen.onCreateOptionsMenu(menu);
				// Column 4 is checked on the scorecard and column 5 on the commentary.
				assertEquals(rule, row[cls == DetailsActivity.class ? 4 : 5], menu.findItem(R.id.action_tv) != null);
				// only the exact label REFRESH reloads; any other opens live TV
				before = requestsOf(path);
				button.performClick();
				// A label such as LIVE MATCH counts as not REFRESH, so it must open live TV.
				assertEquals(rule, !"REFRESH".equals(row[3]), opensLiveTv(screen));
				if ("REFRESH".equals(row[3]))
					assertAskedAgain(path, before);
			}
		}
	}

	@Test
	public void autoRefreshReloadsOnTimerUntilMatchEnded() throws Exception {
		MainActivity main = startApp();
		Activity live = open(tapMatch(main, LIVE));
		// The live match's scorecard has to fetch again when the refresh interval passes on the
		// main looper.
		assertTrue(reloadsOnTimer("/scorecard/5001"));
		otherButton(live).performClick();
		Activity comments = open(shadowOf(live).getNextStartedActivity());
		assertTrue(reloadsOnTimer("/commentary/5001"));
		// a timed reload that fails hides its indicator, and the timer goes on
		server.stop();
		// With the server down, moving the clock by one refresh interval fires a timed reload that
		// has to fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SettingsActivity.getRefreshInterval(WatchCricketApp.getAppContext())));
		View indicator = comments.findViewById(R.id.refresh_indicator);
		// The refresh indicator must go back to GONE after a failed timed reload, or it would stay
		// spinning.
		assertNotNull(waitFor(() -> indicator.getVisibility() == View.GONE ? Boolean.TRUE : null));
		// Restarts on the port from the stub.port system property, defaulting to 8765, which the
		// app still points at.
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		assertTrue(reloadsOnTimer("/commentary/5001"));

		Activity ended = open(tapMatch(main, ENDED));
		// An ended match must not reload on the timer, on the scorecard or on the commentary.
		assertFalse(reloadsOnTimer("/scorecard/5002"));
		otherButton(ended).performClick();
		open(shadowOf(ended).getNextStartedActivity());
		assertFalse(reloadsOnTimer("/commentary/5002"));
	}

	/** Whether the screen asks for path again once the refresh interval has passed. */
	private boolean reloadsOnTimer(String path) throws Exception {
		long before = requestsOf(path);
		// idleFor moves the main looper's clock forward by the interval and runs whatever falls
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SettingsActivity.getRefreshInterval(WatchCricketApp.getAppContext())));
		// The fetch goes out on another thread, so this polls up to 20 times 50 ms, about one
		// second of real time, idling the looper each time so posted work runs.
		for (int i = 0; i < 20 && requestsOf(path) == before; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
		return requestsOf(path) > before;
	}

	@Test
	public void scorecardAndCommentaryRetryWithServerTime() throws Exception {
		MainActivity main = startApp();
		// Moves the server's clock two hours ahead (2 × 60 × 60 × 1000 = 7,200,000 ms).
		server.setClockShiftMs(2 * 60 * 60 * 1000L);
		Activity card = open(tapMatch(main, LIVE));
		assertEquals(2, ((ViewPager) card.findViewById(R.id.pager)).getAdapter().getCount());
		otherButton(card).performClick();
		Activity comments = open(shadowOf(card).getNextStartedActivity());
		assertEquals(7, ((ListView) comments.findViewById(R.id.comm_details_list)).getAdapter().getCount());
		// Both screens still load (2 pages, 7 rows), and the refused list holds exactly one entry
		// per path, so each was refused once before the retry succeeded.
		assertEquals(Arrays.asList("/scorecard/5001", "/commentary/5001"), server.getRefused());
	}

	@Test
	public void anInningsWithItsOpenersInAndNoBowlerYetShowsThem() throws Exception {
		Intent intent = tapMatch(startApp(), LIVE);
		// The JSON is read from the working directory, and only innings "2" has its bowlers list
		// emptied.
		JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/scorecard/5001.json")), StandardCharsets.UTF_8));
		json.getJSONObject("inng").getJSONObject("2").put("bowlers", new JSONArray());
		ScorecardParser scorecard = new ScorecardParser();
		scorecard.parse(json.toString());
		// With the server down, the screen's own fetch cannot replace the edited data handed in
		// below.
		server.stop();
		DetailsActivity card = (DetailsActivity) Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		// Hands the parsed data straight to the screen; the idle that follows runs any UI work it
		// posts.
		card.handleApiResponse(scorecard);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) card.findViewById(R.id.pager);
		// The pager must still open on the second innings and show opener E. Dunn, even though the
		// bowler list is empty.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(texts(pager.findViewWithTag(1)).contains("E. Dunn"));
	}

	@Test
	public void commentaryShowsHeaderAndBallsWithIcons() throws Exception {
		Activity card = open(tapMatch(startApp(), LIVE));
		otherButton(card).performClick();
		Activity comments = open(shadowOf(card).getNextStartedActivity());
		ListView list = (ListView) comments.findViewById(R.id.comm_details_list);
		List<String> rows = rows(list);
		// Row 0 is the header, its texts joined with " | ": the status, both team lines, then
		// batsman and bowler figures.
		assertEquals("Play in Progress | River Royals 98/3  CRR: 8.65 | Harbour Hawks Overs: 11.2 | O. Pryce | 19 | 11 | 2 | 1 | 172.73"
				+ " | I. Morrow | 9 | 7 | 1 | 0 | 128.57 | B. Quayle | 3 | 27 | 2 | 0 | 9.00 | C. Lindqvist | 3 | 24 | 1 | 0 | 8.00", rows.get(0));
		assertEquals("11.2 | Sorensen to Pryce, FOUR, flicked off the pads, fine leg had no chance, 4 runs", rows.get(1));
		// Expected icons for list rows 1 to 4; 0 means the row's icon must be hidden.
		int[] icons = { R.drawable.ic_four_runs, 0, R.drawable.ic_six_runs, R.drawable.ic_wicket };
		for (int i = 0; i < icons.length; i++) {
			// A fresh view (null convertView) for each row, so no icon carries over from a
			// recycled row.
			ImageView icon = (ImageView) list.getAdapter().getView(i + 1, null, list).findViewById(R.id.event_img);
			assertEquals(icons[i] == 0 ? View.GONE : View.VISIBLE, icon.getVisibility());
			if (icons[i] != 0)
				assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		long before = requestsOf("/commentary/5001");
		shadowOf(comments).clickMenuItem(R.id.action_refresh);
		assertAskedAgain("/commentary/5001", before);
		otherButton(comments).performClick();
		// From the commentary, the other button finishes the screen instead of starting another
		// scorecard.
		assertTrue(comments.isFinishing());
	}

	@Test
	public void scorecardWithServerStoppedOffersRetry() throws Exception {
		Intent intent = tapMatch(startApp(), LIVE);
		server.stop();
		DetailsActivity card = (DetailsActivity) Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		AlertDialog dialog = errorDialog();
		assertEquals("Could not get Data", shadowOf(dialog).getTitle().toString());
		// The server comes back before Retry is pressed, so the retried fetch succeeds and fills
		// both pages.
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		final ViewPager pager = (ViewPager) card.findViewById(R.id.pager);
		assertNotNull(waitFor(() -> pager.getAdapter().getCount() == 2 ? Boolean.TRUE : null));

		// with a scorecard on screen, Cancel keeps it; without one, Cancel closes the screen
		server.stop();
		shadowOf(card).clickMenuItem(R.id.action_refresh);
		press(errorDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(card.isFinishing());
		// The refresh indicator is hidden again after Cancel.
		assertEquals(View.GONE, card.findViewById(R.id.refresh_indicator).getVisibility());
		// A second scorecard screen built with the server down has no data, so Cancel has to close
		// it.
		Activity empty = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		press(errorDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(empty.isFinishing());
	}

	@Test
	public void commentaryWithServerStoppedOffersRetry() throws Exception {
		Activity card = open(tapMatch(startApp(), LIVE));
		server.stop();
		otherButton(card).performClick();
		Activity comments = Robolectric.buildActivity(DetailsListActivity.class, shadowOf(card).getNextStartedActivity())
				.setup().get();
		// Unlike the scorecard, the commentary stays open after Cancel even with nothing loaded.
		press(errorDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse("Cancel only closes the dialog", comments.isFinishing());
		shadowOf(comments).clickMenuItem(R.id.action_refresh);
		AlertDialog dialog = errorDialog();
		// The dialog is fetched before the restart, so Retry is pressed on the dialog from the
		// failed refresh.
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		final ListView list = (ListView) comments.findViewById(R.id.comm_details_list);
		assertNotNull(waitFor(() -> list.getAdapter().getCount() == 7 ? Boolean.TRUE : null));

		// once commentary is on screen, a failed reload keeps it without a dialog
		server.stop();
		shadowOf(comments).clickMenuItem(R.id.action_refresh);
		// Gives the failing fetch time on its own thread, then idles so its result is handled.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// The latest dialog is the one dismissed earlier; if the failed reload had shown a new
		// one, that one would be latest and showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(7, list.getAdapter().getCount());
	}

	/** Presses the dialog's button; the dialog hands the press on through the main looper. */
	private static void press(AlertDialog dialog, int button) {
		// The idle after the click runs the dialog's listener, which reaches the screen through
		// the main looper.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the network error dialog to show. */
	private static AlertDialog errorDialog() throws Exception {
		AlertDialog dialog = waitFor(() -> {
			// The latest dialog can be one dismissed earlier, so only a showing one ends the wait.
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() ? d : null;
		});
		assertNotNull("no network error dialog", dialog);
		return dialog;
	}
}
