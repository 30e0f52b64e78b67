/*
 * Checks the screens that pick the series and teams shown in the home drawer under "My Series" and
 * "My Teams". Each test opens an editor from its drawer header's edit icon, ticks or unticks rows,
 * leaves with Done or Back, and hands the result back to the home screen through returnTo. A
 * second startApp then shows that the choice was saved. The expected series order is worked out
 * from the stub's series.json and today's date, so it follows the calendar. Stopping the stub
 * server shows the offline message and the tap that retries.
 */
package com.lornetia.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.lornetia.cricket.model.AppConfig;

import stubserver.StubServer;

public class SelectionTest extends AppTestBase {

	/**
	 * The team editor lists teams sorted by name, which is the order checked after a search is
	 * cleared.
	 */
	private static final List<String> TEAMS_BY_NAME = Arrays.asList("Capital Comets", "Coastal Kings", "Eastmark",
			"Harbour Hawks", "Northland", "River Royals", "Southvale", "Westshire");

	@Test
	public void seriesChosenWithDoneAreShownInTheDrawerAtOnceAndAfterARestart() throws Exception {
		MainActivity main = startApp();
		Activity screen = openEditor(main, "My Series");
		ListView list = (ListView) screen.findViewById(R.id.list_select_leagues);
		// Worked out from the same file the server sends, so the expected order changes with
		// today's date just as the screen's does.
		List<String> order = serverSeriesLiveFirst();
		assertEquals(order, rows(list));
		List<String> saved = Arrays.asList("Lornetia Premier League", "Harbour Trophy Test Series", "Tri-Nation ODI Cup");
		// keep follows the screen order, not the order of the saved names.
		assertEquals(keep(order, saved), ticked(list));

		// a tap on the row ticks, a tap on the name unticks
		View row = shownRow(list, "Winter T20 Invitational");
		// The row must be laid out, so its on-screen position and id are passed to the click as
		// the list would pass them.
		int at = list.getPositionForView(row);
		list.performItemClick(row, at, list.getItemIdAtPosition(at));
		// A tap on the name unticks, the reverse of what a tap on the row does.
		shownRow(list, "Tri-Nation ODI Cup").findViewById(R.id.txt_select_league_name).performClick();
		List<String> chosen = keep(order,
				Arrays.asList("Lornetia Premier League", "Harbour Trophy Test Series", "Winter T20 Invitational"));
		assertEquals(chosen, ticked(list));

		// Done ends the editor; returnTo then gives its result to the home screen, which must
		// redraw the drawer at once.
		shadowOf(screen).clickMenuItem(R.id.menu_done);
		returnTo(main, screen);
		assertEquals(chosen, section(main, "My Series"));
		// The teams, which this editor did not touch, keep their stored order in the drawer.
		assertEquals(Arrays.asList("Northland", "Southvale", "Harbour Hawks"), section(main, "My Teams"));

		// A new start has to read the saved series back.
		assertEquals(chosen, section(startApp(), "My Series"));
	}

	@Test
	public void teamsChosenThenBackAreSortedByNameAndShownInTheDrawerAtOnceAndAfterARestart() throws Exception {
		MainActivity main = startApp();
		Activity screen = openEditor(main, "My Teams");
		ListView list = (ListView) screen.findViewById(R.id.list_league_standings);
		assertEquals(TEAMS_BY_NAME, rows(list));
		assertEquals(Arrays.asList("Harbour Hawks", "Northland", "Southvale"), ticked(list));

		// a tap on the name area ticks, a tap on the box unticks
		shownRow(list, "Eastmark").findViewById(R.id.ll_team_select_name_parent).performClick();
		shownRow(list, "Southvale").findViewById(R.id.checkbox_team_selection_indicator).performClick();
		List<String> chosen = Arrays.asList("Eastmark", "Harbour Hawks", "Northland");
		assertEquals(chosen, ticked(list));

		// with no team icon source, a row that showed an icon shows the default one
		View row = list.getAdapter().getView(0, null, list);
		ImageView icon = (ImageView) row.findViewById(R.id.imgview_league_team_icon);
		assertNotEquals(R.drawable.team_deafult, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The source is kept so that it can be written back under the same key afterwards.
		String icons = AppConfig.getTeamIconSource();
		main.getSharedPreferences("ConfiguarationInfo.config", 0).edit().remove("ConfiguarationInfo.TeamIconSource").commit();
		// Recycling row 0's view for position 1 with the source removed must swap its icon for
		// team_deafult.
		list.getAdapter().getView(1, row, list);
		assertEquals(R.drawable.team_deafult, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Puts the source back so that the screens that follow see their icons again.
		main.getSharedPreferences("ConfiguarationInfo.config", 0).edit().putString("ConfiguarationInfo.TeamIconSource", icons).commit();

		// Back also saves the choice, and it is sorted by name when shown (Eastmark first).
		screen.onBackPressed();
		returnTo(main, screen);
		assertEquals(chosen, section(main, "My Teams"));
		// Kept to show that a restart changes neither section.
		List<String> series = section(main, "My Series");

		MainActivity restarted = startApp();
		assertEquals(chosen, section(restarted, "My Teams"));
		assertEquals(series, section(restarted, "My Series"));
	}

	@Test
	public void searchFiltersByNameAsYouTypeAndClearingShowsAllWithTheirTicks() throws Exception {
		MainActivity main = startApp();
		Activity screen = openEditor(main, "My Series");
		ListView list = (ListView) screen.findViewById(R.id.list_select_leagues);
		// Lower-case "odi" must match "ODI" in mid-name, so the filter ignores case and does not
		// look only at the start.
		type(screen, "odi");
		assertEquals(keep(serverSeriesLiveFirst(), Arrays.asList("Autumn Shield ODI Series", "Tri-Nation ODI Cup")),
				rows(list));
		shownRow(list, "Autumn Shield ODI Series").findViewById(R.id.checkbox_league_selection_indicator).performClick();
		// Clearing the search brings every row back, and the tick made while filtered is kept.
		type(screen, "");
		assertEquals(serverSeriesLiveFirst(), rows(list));
		assertTrue(ticked(list).contains("Autumn Shield ODI Series"));
		// Finished without Done; only what the team editor does below is checked in the drawer.
		screen.finish();

		screen = openEditor(main, "My Teams");
		list = (ListView) screen.findViewById(R.id.list_league_standings);
		// "CO" picks "Capital Comets" through "Comets", not from the start of its name.
		type(screen, "CO");
		assertEquals(Arrays.asList("Capital Comets", "Coastal Kings"), rows(list));
		shownRow(list, "Coastal Kings").findViewById(R.id.ll_team_select_name_parent).performClick();
		type(screen, "");
		assertEquals(TEAMS_BY_NAME, rows(list));
		shadowOf(screen).clickMenuItem(R.id.menu_done);
		returnTo(main, screen);
		// The new team is added in name order among the teams already chosen.
		assertEquals(Arrays.asList("Coastal Kings", "Harbour Hawks", "Northland", "Southvale"), section(main, "My Teams"));
	}

	@Test
	public void withTheServerStoppedEachScreenSaysSoAndATapRetries() throws Exception {
		MainActivity main = startApp();
		// Read while the server is still up, so it can be compared after leaving the offline
		// editor.
		List<String> teams = section(main, "My Teams");
		server.stop();

		Activity screen = openEditor(main, "My Teams");
		// The message text holds a real line break before PLEASE RETRY.
		assertTrue(texts(screen.findViewById(R.id.rl_team_select_main)).contains("COULD NOT GET DATA\n PLEASE RETRY"));
		// a search with no list yet finds nothing
		type(screen, "CO");
		// With no list loaded, a search leaves the adapter empty.
		assertEquals(0, ((ListView) screen.findViewById(R.id.list_league_standings)).getAdapter().getCount());
		// leaving before any list came keeps the choice
		screen.onBackPressed();
		returnTo(main, screen);
		assertEquals(teams, section(main, "My Teams"));

		screen = openEditor(main, "My Series");
		View message = screen.findViewById(R.id.ll_no_network_main);
		assertTrue(texts(message).contains("COULD NOT GET DATA\n PLEASE RETRY"));
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		screen.findViewById(R.id.ll_no_network_refresh_layout).performClick();
		// The message is hidden as soon as the retry is tapped, before any data comes.
		assertEquals(View.GONE, message.getVisibility());
		final ListView list = (ListView) screen.findViewById(R.id.list_select_leagues);
		// Polls until the retried fetch fills the list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0 ? Boolean.TRUE : null;
			}
		});
		assertEquals(serverSeriesLiveFirst(), rows(list));
	}

	@Test
	public void anEmptyChoiceKeepsAnEntryThatOpensTheSelectionScreen() throws Exception {
		// Saved before startApp, so the drawer is built from an empty series choice.
		AppConfig.setSelectedLeagueJson("[]");
		MainActivity main = startApp();
		assertEquals(Arrays.asList("Select Leagues"), section(main, "My Series"));
		// The first entry of a section is joined with its header, giving "My Series | Select
		// Leagues".
		int at = rows(main.drawerView).indexOf("My Series | Select Leagues");
		main.drawerView.performItemClick(null, at, at);
		assertTrue(startNext(main) instanceof SelectLeaguesActivity);
	}

	/** Taps the edit icon of the drawer header titled header, and waits for the screen it opens. */
	private Activity openEditor(MainActivity main, String header) throws Exception {
		ListView drawer = main.drawerView;
		// Each row is built fresh with getView so that rows off screen can be checked too.
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			View row = drawer.getAdapter().getView(i, null, drawer);
			// Only header rows show rlayout_navigation_header, and the header title is their first
			// text.
			if (row.findViewById(R.id.rlayout_navigation_header).getVisibility() == View.VISIBLE
					&& texts(row).get(0).equals(header)) {
				// performClick returns true only when the edit icon has a click listener.
				assertTrue(row.findViewById(R.id.img_edit_btn).performClick());
				Activity screen = startNext(main);
				settle();
				return screen;
			}
		}
		throw new AssertionError("no header " + header + " in " + rows(drawer));
	}

	/** Hands the finished screen's result to main, as the system does. */
	private static void returnTo(MainActivity main, Activity screen) {
		assertTrue(screen.isFinishing());
		// The screen's own intent stands in for the request, with the result code and data it set
		// when it finished.
		shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	/** The drawer entries under header, as shown. */
	private static List<String> section(MainActivity main, String header) {
		List<String> out = new ArrayList<String>();
		List<String> rows = rows(main.drawerView);
		for (int i = 0; i < rows.size(); i++) {
			// Every drawer entry carries its section header as its id, so this picks out the rows
			// of that section.
			if (header.equals(main.navAdapter.getEntry(i).getId())) {
				List<String> texts = Arrays.asList(rows.get(i).split(" \\| "));
				// Keeps the last " | " part, so "My Series | Select Leagues" gives "Select
				// Leagues".
				out.add(texts.get(texts.size() - 1));
			}
		}
		return out;
	}

	/** The names of the rows whose box is ticked. */
	private static List<String> ticked(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Series rows and team rows use different checkbox ids, so both are tried.
			CheckBox box = (CheckBox) row.findViewById(R.id.checkbox_league_selection_indicator);
			if (box == null)
				box = (CheckBox) row.findViewById(R.id.checkbox_team_selection_indicator);
			if (box.isChecked())
				out.add(texts(row).get(0));
		}
		return out;
	}

	/** The row of the list as laid out on the screen that shows name. */
	private static View shownRow(final ListView list, final String name) throws Exception {
		// Only laid-out children are searched, so the row must be on screen; waitFor retries until
		// the list has laid it out.
		View row = waitFor(new Callable<View>() {
			public View call() {
				for (int i = 0; i < list.getChildCount(); i++) {
					if (texts(list.getChildAt(i)).contains(name))
						return list.getChildAt(i);
				}
				return null;
			}
		});
		if (row == null)
			throw new AssertionError("no row " + name + " shown in " + rows(list));
		return row;
	}

	/** Types text into the screen's search box, replacing what was there. */
	private void type(Activity screen, String text) throws Exception {
		MenuItem item = shadowOf(screen).getOptionsMenu().findItem(R.id.search);
		// Expanding the action view first makes the SearchView live before the query is set.
		item.expandActionView();
		SearchView search = (SearchView) item.getActionView();
		// false sets the query without submitting it, so the list has to filter as the text
		// changes.
		search.setQuery(text, false);
		settle();
	}

	private static List<String> keep(List<String> order, List<String> names) {
		// Copies order and keeps only the given names: order [A, B, C] with names [C, A] gives [A,
		// C].
		List<String> out = new ArrayList<String>(order);
		out.retainAll(names);
		return out;
	}

	/** The stub server's series names, those on today (start day to end day) first, each part in file order. */
	private static List<String> serverSeriesLiveFirst() throws Exception {
		JSONArray all = new JSONArray(new String(Files.readAllBytes(new File("stubs/data/series.json").toPath()),
				StandardCharsets.UTF_8));
		// Dates are read in the default time zone, to match how "today" is judged.
		SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");
		Date now = new Date();
		List<String> live = new ArrayList<String>();
		List<String> rest = new ArrayList<String>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject series = all.getJSONObject(i);
			Calendar end = Calendar.getInstance();
			end.setTime(format.parse(series.getString("edate")));
			// A day is added to the end date so that a series ending today counts until the end of
			// that day.
			end.add(Calendar.DATE, 1);
			// Start inclusive, end exclusive: sdate 3/1/yyyy, edate 3/5/yyyy and now at 14:00 on
			// 3/5 gives end = 3/6 00:00, so the series is on.
			boolean on = !now.before(format.parse(series.getString("sdate"))) && now.before(end.getTime());
			(on ? live : rest).add(series.getString("name"));
		}
		// The list of series that are on gets the rest added to it and is returned, so those on
		// today come first.
		live.addAll(rest);
		return live;
	}
}
