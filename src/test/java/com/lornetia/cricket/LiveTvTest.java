/*
 * Drives the Live TV channel list through Robolectric against the stub server held in server: each
 * test starts the app, opens the page from the drawer and checks the rows, the requests the stub
 * recorded and the intents or dialogs a tap produces. The helpers channels and loaded wait on the
 * list's adapter and on the refresh indicator, since the feed arrives off the main thread. The
 * helper tap lays the list out before clicking so that a row view exists. Preferences named
 * UPDATE_PREF keep the feed's hash under "Live TV", and that hash decides whether a refresh
 * fetches /livetv/data or only /livetv/hash.
 */
package com.lornetia.cricket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lornetia.cricket.model.PlayerLink;
import com.lornetia.cricket.util.PlayerLauncher;

import stubserver.StubServer;

public class LiveTvTest extends AppTestBase {

	/**
	 * Row texts in feed order; several tests compare rows(...) with this whole list, so it has to
	 * follow the stub's Live TV data.
	 */
	private static final List<String> CHANNELS = Arrays.asList("Lornetia Sports 1", "Cricket Central", "Sports Pass",
			"Cricket Plus", "Harbour Radio");

	@Test
	public void channelListShowsTheFeedKeepsItsHashAndShowsTheCacheAtOnce() throws Exception {
		MainActivity main = startApp();
		openDrawerItem(main, "Live TV");
		// Rows are checked before loaded, since channels already waits for them; loaded then lets
		// the requests and the hash write finish before they are asserted.
		assertEquals(CHANNELS, rows(channels(main)));
		loaded(main);
		assertTrue(server.getRequests().contains("/livetv/data"));
		// Fetched straight from the stub, so the stored hash is compared with what the server
		// serves now rather than with a fixed text.
		String hash = read("/livetv/hash");
		assertEquals(hash, updatePrefs().getString("Live TV", null));

		// refresh with the hash unchanged asks for the hash only
		int before = server.getRequests().size();
		// clickMenuItem runs the activity's menu handling for the refresh item, so the page
		// reloads as it would from the menu.
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		loaded(main);
		assertEquals(Arrays.asList("/livetv/hash"), liveTvRequestsSince(before));

		// a changed hash downloads the feed again and stores the new hash
		updatePrefs().edit().putString("Live TV", "old").commit();
		before = server.getRequests().size();
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		loaded(main);
		// The order matters: the hash is asked for first, and only its mismatch with "old" leads
		// to /livetv/data.
		assertEquals(Arrays.asList("/livetv/hash", "/livetv/data"), liveTvRequestsSince(before));
		// After the reload the stored value is the server hash again, replacing "old".
		assertEquals(hash, updatePrefs().getString("Live TV", null));

		// with the server gone, the page opened again shows the cached copy, not the no-data layout
		server.stop();
		// Switching to News and back builds the Live TV page again, so with the stub stopped its
		// rows can only come from the cache.
		openDrawerItem(main, "News");
		openDrawerItem(main, "Live TV");
		assertEquals(CHANNELS, rows(channels(main)));
		// Gives the background hash request time to fail against the stopped stub before idling
		// the main looper runs whatever the failure posted.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// A failed load with a cache keeps the no-data layout hidden; only an empty cache shows
		// it, as the next test checks.
		assertEquals(View.GONE, main.findViewById(R.id.ll_no_network_main).getVisibility());
		assertEquals("the failed hash ends the load", View.GONE, ((View) main.findViewById(R.id.list_view).getParent().getParent())
				.findViewById(R.id.refresh_indicator).getVisibility());
	}

	@Test
	public void failedLoadWithNothingCachedShowsNoDataAndATapRetries() throws Exception {
		MainActivity main = startApp();
		server.stop();
		openDrawerItem(main, "Live TV");
		final View noData = main.findViewById(R.id.ll_no_network_main);
		// Returns TRUE once the no-data layout shows and null before that; null means "not yet" in
		// every callable handed to waitFor here.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return noData.getVisibility() == View.VISIBLE ? Boolean.TRUE : null;
			}
		});
		assertEquals("NO DATA PRESENT", ((TextView) main.findViewById(R.id.txt_nonetwork_msg)).getText().toString());

		// A fresh stub on the same port, taken from the stub.port system property or else 8765, so
		// requests to the same address reach it again.
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		// The tap on the no-data layout reloads the page; channels then waits for the rows, and
		// the layout is hidden afterwards.
		main.findViewById(R.id.ll_no_network_refresh_layout).performClick();
		assertEquals(CHANNELS, rows(channels(main)));
		assertEquals(View.GONE, noData.getVisibility());
	}

	@Test
	public void scorecardWatchButtonOpensLiveTvAndBackLeavesWithoutAd() throws Exception {
		// Interstitials are turned on so that Back takes the ad path; no ad loads in the test, so
		// Back still has to finish.
		showInterstitials();
		MainActivity main = startApp();
		ListView matches = (ListView) main.findViewById(R.id.live_match_list);
		// The first live match opens its scorecard, whose watch button leads to
		// FootballLiveTVActivity.
		tap(matches, rows(matches).get(0));
		Activity scorecard = startNext(main);
		settle();
		Button watch = (Button) scorecard.findViewById(R.id.watchnow_btn);
		assertEquals("WATCH LIVE", watch.getText().toString());

		watch.performClick();
		// The intent the watch button started is replayed into a new controller, because
		// Robolectric does not launch started activities by itself.
		ActivityController<?> tvScreen = Robolectric.buildActivity(FootballLiveTVActivity.class,
				shadowOf(scorecard).getNextStartedActivity()).setup();
		// turned, the screen keeps the one channel list that the system restores
		Activity tv = (Activity) tvScreen.recreate().get();
		// A count of 2 would mean the page was added again next to the one restored after
		// recreate.
		assertEquals(1, ((ViewGroup) tv.findViewById(R.id.content_frame)).getChildCount());
		assertEquals(CHANNELS, rows(channels(tv)));
		tv.onBackPressed();
		assertTrue("Back leaves live TV when no ad has loaded", tv.isFinishing());
	}

	@Test
	public void channelWithOnePlayerLaunchesItsPlayerWithNameAndStream() throws Exception {
		// Only this activity is registered, so the single player of "Lornetia Sports 1" resolves
		// and is launched directly.
		installPlayer("org.example.player", "org.example.player.PlayActivity");
		MainActivity main = startApp();
		openDrawerItem(main, "Live TV");
		tap(channels(main), "Lornetia Sports 1");
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(new ComponentName("org.example.player", "org.example.player.PlayActivity"), play.getComponent());
		assertEquals("Lornetia Sports 1 - Lornetia Sports 1 [1]", play.getStringExtra("name"));
		// data_url is the stub's base URL plus the stream path, so the check holds on any port.
		assertEquals(server.baseUrl() + "/stream/ls1.m3u8", play.getStringExtra("data_url"));

		// with no player at the chosen place and none marked default, nothing is launched
		ArrayList<PlayerLink> players = new ArrayList<PlayerLink>(Arrays.asList(
				new PlayerLink("org.example.player", "org.example.player.PlayActivity", "Install it", "Player Required", false)));
		PlayerLauncher.launchPlayer(main, "rtmp://stream", channels(main), players, true, 100, null, "Title");
		// getNextStartedActivity gives null because no intent was started after the previous one
		// was taken.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void channelWithSeveralPlayersListsThemAndLaunchesTheOneTapped() throws Exception {
		showInterstitials();
		// Only the alternative player is installed, so the tapped SD entry has to resolve to it.
		installPlayer("org.example.altplayer", "org.example.altplayer.StreamActivity");
		MainActivity main = startApp();
		openDrawerItem(main, "Live TV");
		tap(channels(main), "Cricket Central");
		// A channel with several players opens the player list screen instead of a player.
		Activity media = startNext(main);
		ListView players = (ListView) media.findViewById(R.id.list_channel_players);
		// Player entries appear in feed order; tap finds "SD" by its text, which is position 1
		// here.
		assertEquals(Arrays.asList("HD", "SD", "Audio only"), rows(players));

		tap(players, "SD");
		Intent play = shadowOf(media).getNextStartedActivity();
		assertEquals(new ComponentName("org.example.altplayer", "org.example.altplayer.StreamActivity"), play.getComponent());
		// The name joins the channel and the player label with " - ", so Cricket Central and SD
		// give "Cricket Central - SD".
		assertEquals("Cricket Central - SD", play.getStringExtra("name"));
		assertEquals(server.baseUrl() + "/stream/cc-sd.m3u8", play.getStringExtra("data_url"));
		media.onBackPressed();
		assertTrue("Back leaves the players when no ad has loaded", media.isFinishing());
	}

	@Test
	public void missingPlayerOrAppIsOfferedAndOutsideLinksOpenOutside() throws Exception {
		MainActivity main = startApp();
		openDrawerItem(main, "Live TV");
		// No player is installed in this test, so every channel that needs one offers to install
		// it.
		ListView list = channels(main);

		tap(list, "Lornetia Sports 1");
		assertDialog("Player Required", "Install Player", "market://details?id=org.example.player", main);

		// Sports Pass needs an app as well as a player, and the app is asked for first.
		tap(list, "Sports Pass");
		assertDialog("Sports Pass Required", "Install App", "market://details?id=org.example.sportspass", main);
		// once the required app is there, the missing player is offered next
		shadowOf(main.getPackageManager()).installPackage(packageInfo("org.example.sportspass"));
		tap(list, "Sports Pass");
		assertDialog("Player Required", "Install Player", "market://details?id=org.example.player", main);

		// These two rows start intents directly with no dialog: Cricket Plus starts a store link
		// and Harbour Radio starts its stream URL.
		tap(list, "Cricket Plus");
		assertEquals("market://details?id=org.example.cricketplus", shadowOf(main).getNextStartedActivity().getDataString());
		tap(list, "Harbour Radio");
		assertEquals(server.baseUrl() + "/stream/radio.mp3", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void onATabletAChannelTapReturnsToTheHomeScreen() throws Exception {
		installPlayer("org.example.player", "org.example.player.PlayActivity");
		MainActivity main = startApp();
		openDrawerItem(main, "Live TV");
		tap(channels(main), "Lornetia Sports 1");
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// With CLEAR_TOP the running MainActivity is brought forward and the activities above it
		// are finished, rather than a second MainActivity being stacked.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** The interstitial checks of every screen see their digit, as a configuration asking for them sets. */
	private static void showInterstitials() {
		// commit writes synchronously, so the value is in place before startApp builds the first
		// screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("ConfiguarationInfo.config", 0).edit()
				.putString("PREF_KEY_INTERSIAL_AD", "123456").commit();
	}

	private static void installPlayer(String pkg, String activity) {
		// Registers the component with Robolectric's package manager so that intents naming it
		// resolve; a component already registered is left as it is.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addActivityIfNotPresent(new ComponentName(pkg, activity));
	}

	private static android.content.pm.PackageInfo packageInfo(String pkg) {
		// Only the package name is set, which is enough for installPackage to make the app count
		// as installed.
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = pkg;
		return info;
	}

	private static SharedPreferences updatePrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UPDATE_PREF", 0);
	}

	private List<String> liveTvRequestsSince(int before) {
		List<String> all = server.getRequests();
		// Keeps the recorded paths from index before onward, and of those only the /livetv/ ones
		// in their order; if three requests followed and the middle one was another path, two
		// remain.
		return all.subList(before, all.size()).stream().filter(r -> r.startsWith("/livetv/")).collect(Collectors.toList());
	}

	private String read(String path) throws Exception {
		// try-with-resources closes the stream, and the whole body is read as UTF-8 text.
		try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The latest dialog has title and button; its button opens link. */
	private static void assertDialog(String title, String button, String link, Activity activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(button, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted to the main looper, which starts the link's
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
		// Clears the remembered dialogs so the next assertDialog cannot pass on this one.
		ShadowAlertDialog.reset();
	}

	/** Waits for the Live TV page's load to end: its refresh indicator hidden, then the requests. */
	private void loaded(Activity activity) throws Exception {
		// The indicator is looked up from the list's grandparent, the page root that holds both
		// the list and the indicator.
		final View indicator = ((View) activity.findViewById(R.id.list_view).getParent().getParent())
				.findViewById(R.id.refresh_indicator);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return indicator.getVisibility() == View.GONE ? Boolean.TRUE : null;
			}
		});
		settle();
	}

	/** The channel list of a Live TV page, once it shows rows. */
	private ListView channels(Activity activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.list_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A count above 0 shows that the feed or the cache has reached the adapter.
				return list.getAdapter().getCount() > 0 ? Boolean.TRUE : null;
			}
		});
		return list;
	}

	/** Taps the list's row that shows name, as the user would. */
	private static void tap(ListView list, String name) {
		int i = rows(list).indexOf(name);
		// When name is missing the assertion fails and prints the rows, instead of clicking a
		// wrong position.
		assertTrue("no row " + name + " in " + rows(list), i >= 0);
		// A fixed 480 by 4000 layout gives the list room to create a child view for every row;
		// without a layout, getChildAt returns null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// The child index is the position minus the first visible one; with every row laid out
		// from the top, position 2 is child 2.
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
