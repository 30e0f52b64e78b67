/*
 * Robolectric tests for the settings screen, auto refresh, push registration and push message
 * handling, each run against the stub HTTP server held in the inherited server field. Before each
 * test the JVM proxy properties send the app's plain HTTP traffic to that server, and after each
 * test they are cleared. The tests drive screens through ActivityController: open builds the
 * activity a screen asked to start, and leave backs out of it and destroys it. Server effects are
 * checked by counting logged request paths by prefix. Waits use callables that return null until
 * their condition holds, and each wait is wrapped in assertNotNull or a count check, so a timeout
 * fails the test.
 */
package com.lornetia.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.lornetia.cricket.gcm.GcmIntentService;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StubServer;

public class SettingsAndPushTest extends AppTestBase {

	/**
	 * The Robolectric application; the SettingsPref and GcmRegistrar preferences, the notification
	 * manager and the started-service queue are all read through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The run's proxy settings point the notification host GcmRegistrar names at the stub server. */
	@Before
	public void proxyToServer() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Integer.getInteger reads the stub.port system property and falls back to 8765 when it is
		// unset or not a number; the failed-register test restarts the server on this same port.
		System.setProperty("http.proxyPort", Integer.toString(Integer.getInteger("stub.port", 8765)));
	}

	@After
	public void clearProxy() {
		// Cleared after every test so the proxy does not carry over into later tests in the same
		// JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void settingsShowSavedValuesSaveChangesAndDetailsRefreshAtTheChosenInterval() throws Exception {
		// Preset values the screen must show: auto refresh off, interval index 3 (shown as Every 2
		// minutes) and push off; commit writes synchronously, so the app reads them when it
		// starts.
		settings().edit().putBoolean("checkbox_preference", false).putInt("list_preference", 3)
				.putBoolean("is_pushnotification", false).commit();
		MainActivity main = startApp();
		ActivityController<?> screen = openSettings(main);
		// turned, the screen shows its settings once
		Activity settings = (Activity) screen.recreate().get();
		assertEquals(1, ((ViewGroup) settings.findViewById(android.R.id.content)).getChildCount());
		// The views are looked up on the recreated activity, so the checks below cover the state
		// it shows after the configuration change.
		CheckBox auto = (CheckBox) settings.findViewById(R.id.autorefresh_checkbox);
		Spinner interval = (Spinner) settings.findViewById(R.id.autorefresh_interval_spinner);
		CheckBox push = (CheckBox) settings.findViewById(R.id.pushnotification_checkbox);
		assertFalse(auto.isChecked());
		assertEquals("Every 2 minutes", interval.getSelectedItem());
		assertFalse(push.isChecked());

		// Each change must already be in SettingsPref right after the click, before the screen is
		// left, so the screen has to save on change and not only on exit.
		auto.performClick();
		assertTrue(settings().getBoolean("checkbox_preference", false));
		interval.setSelection(0);
		// setSelection does not call the selection listener at once; idling the main looper runs
		// the pending work before list_preference is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 is the first interval, which the refresh checks below expect to be 15 seconds.
		assertEquals(0, settings().getInt("list_preference", -1));
		push.performClick();
		assertTrue(settings().getBoolean("is_pushnotification", false));
		leave(screen);

		// The first live match opens the scorecard screen, whose pager must be filled before
		// timing starts.
		clickFirstMatch(main);
		final Activity card = startNext(main);
		// With index 0 chosen, the scorecard must ask for /scorecard/5001 again after 15 seconds
		// and not sooner; the check gives null until the pager has pages.
		assertRefreshesAfter(15, "/scorecard/5001", new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewPager) card.findViewById(R.id.pager)).getAdapter().getCount() > 0 ? true : null;
			}
		});
		((DetailsActivity) card).showCommentrt(null);
		// showCommentrt opens the commentary screen, which must refresh /commentary/5001 at the
		// same 15 second interval once its list is filled.
		final Activity commentary = startNext(card);
		assertRefreshesAfter(15, "/commentary/5001", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) commentary.findViewById(R.id.comm_details_list);
				return list.getAdapter() != null && list.getAdapter().getCount() > 0 ? true : null;
			}
		});
	}

	@Test
	public void autoRefreshTurnedOffStopsScorecardAndCommentaryRefresh() throws Exception {
		MainActivity main = startApp();
		clickFirstMatch(main);
		// open keeps the scorecard's controller, so it can be paused, stopped and resumed around
		// the settings visit as the system would do.
		ActivityController<?> cardScreen = open(main);
		DetailsActivity card = (DetailsActivity) cardScreen.get();
		// Waiting for the first scorecard load makes the later counts start from a known value of
		// 1.
		waitForRequests("/scorecard/5001", 1);
		card.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
		ActivityController<?> screen = open(card);
		// The scorecard is paused and stopped while settings is in front, as it would be under the
		// opened screen.
		cardScreen.pause().stop();
		((CheckBox) ((Activity) screen.get()).findViewById(R.id.autorefresh_checkbox)).performClick();
		leave(screen);
		// On return the scorecard loads once more (request 2); then, with auto refresh now off, it
		// must send no request over 300 seconds of looper time.
		cardScreen.restart().resume();
		waitForRequests("/scorecard/5001", 2);
		assertNoRequestFor(300, "/scorecard/5001");

		card.showCommentrt(null);
		// The commentary screen loads once and, with auto refresh off, must not ask again.
		startNext(card);
		waitForRequests("/commentary/5001", 1);
		assertNoRequestFor(300, "/commentary/5001");
	}

	@Test
	public void turningPushOnRegistersAndTurningItOffUnregisters() throws Exception {
		// Push is preset off, so starting the app must send no /register.
		settings().edit().putBoolean("is_pushnotification", false).commit();
		MainActivity main = startApp();
		assertEquals(0, countRequests("/register"));

		ActivityController<?> screen = openSettings(main);
		((Activity) screen.get()).findViewById(R.id.pushnotification_checkbox).performClick();
		leave(screen);
		// After the checkbox turns push on, the server must hold exactly one id, and that same id
		// must be stored under registration_id in GcmRegistrar.
		List<String> ids = waitFor(registered(true));
		assertEquals(1, ids.size());
		assertEquals(ids.get(0), waitFor(storedId(true)));
		// The stored appVersion must equal the package's versionCode; the failed-register test
		// changes it to make the stored id stale.
		SharedPreferences gcm = app.getSharedPreferences("GcmRegistrar", 0);
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode,
				gcm.getInt("appVersion", -1));

		// Turning push off must send one /unregister carrying the sender id and the id registered
		// above, and must clear the stored id.
		screen = openSettings(main);
		((Activity) screen.get()).findViewById(R.id.pushnotification_checkbox).performClick();
		leave(screen);
		assertNotNull("unregistered", waitFor(registered(false)));
		assertEquals(1, countRequests("/unregister?senderId=YOUR_GCM_SENDER_ID&regId=" + ids.get(0)));
		assertNotNull("stored id cleared", waitFor(storedId(false)));

		// on, the user goes away from the screen and comes back to it, then off
		screen = openSettings(main);
		((Activity) screen.get()).findViewById(R.id.pushnotification_checkbox).performClick();
		// Registration is awaited while the screen is only stopped, so it must not wait for the
		// back press.
		screen.pause().stop();
		assertNotNull("registered again", waitFor(registered(true)));
		screen.restart().resume();
		((Activity) screen.get()).findViewById(R.id.pushnotification_checkbox).performClick();
		leave(screen);
		assertNotNull("unregistered again", waitFor(registered(false)));
	}

	@Test
	public void failedRegisterPostIsSentAgainAtStartAndStaleIdRegistersAnew() throws Exception {
		settings().edit().putBoolean("is_pushnotification", false).commit();
		MainActivity main = startApp();
		ActivityController<?> screen = openSettings(main);
		((Activity) screen.get()).findViewById(R.id.pushnotification_checkbox).performClick();
		// Stopping the server before leaving makes the /register post fail; the app must then set
		// its server-error flag in memory and in its prefs, and still keep the id locally.
		server.stop();
		leave(screen);
		assertNotNull("server-error flag set", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WatchCricketApp.isSmErrorPostingServer() ? true : null;
			}
		}));
		// The flag is also persisted, so a later start can see that the post failed.
		assertTrue(WatchCricketApp.getAppPrefs().getBoolean("WatchCricketApp.smErrorPostingServer", false));
		assertNotNull("id stored", waitFor(storedId(true)));

		// The next start posts the stored id again; once the server takes it the flag is cleared.
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		// The new server replaces the stopped one in the shared server field, so the counts below
		// read only its requests.
		startApp();
		assertNotNull("registered at start", waitFor(registered(true)));
		assertEquals(1, countRequests("/register"));
		assertNotNull("server-error flag cleared", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WatchCricketApp.isSmErrorPostingServer() ? null : true;
			}
		}));
		// A further start with the flag cleared must not post again, so the count stays at 1.
		startApp();
		assertEquals("an id the server has is not posted again", 1, countRequests("/register"));

		// An id stored by another version of the app counts as none.
		app.getSharedPreferences("GcmRegistrar", 0).edit().putInt("appVersion", -7).commit();
		// An appVersion of -7 differs from the package's versionCode, so the stored id counts as
		// stale, and this start must register anew, raising the /register count to 2.
		startApp();
		waitForRequests("/register", 2);
	}

	@Test
	public void pushMessagePostsNotificationThatOpensTheLauncherWithItsLink() throws Exception {
		// deliver runs both the broadcast and the service; the title, desc and link extras are
		// what the service turns into a notification.
		deliver(new Intent().putExtra("title", "Wicket!").putExtra("desc", "Hawks 99/4")
				.putExtra("link", "http://news.example/story/1"));
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Exactly one notification is expected, with desc as its content text.
		assertEquals(1, posted.size());
		assertEquals("Wicket!", shadowOf(posted.get(0)).getContentTitle().toString());
		assertEquals("Hawks 99/4", shadowOf(posted.get(0)).getContentText().toString());

		// The notification's PendingIntent is unwrapped to the intent it would send, and that
		// intent must open InitilizeUIData; the launcher then opens MainActivity, which must start
		// an ACTION_VIEW for the link.
		Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		Activity launcher = Robolectric.buildActivity(InitilizeUIData.class, tap).setup().get();
		MainActivity main = (MainActivity) startNext(launcher);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://news.example/story/1", view.getDataString());
	}

	@Test
	public void messageWithoutTitleOrTextOrOfAnotherTypePostsNoNotification() throws Exception {
		// A missing desc, a missing title and a deleted_messages type must each be dropped; the
		// GoogleCloudMessaging stub's getMessageType returns the message_type extra, so the third
		// message is seen as deleted_messages.
		deliver(new Intent().putExtra("desc", "Hawks 99/4"));
		deliver(new Intent().putExtra("title", "Wicket!"));
		deliver(new Intent().putExtra("title", "Wicket!").putExtra("desc", "Hawks 99/4")
				.putExtra("message_type", "deleted_messages"));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size());
	}

	/** Broadcasts a GCM message to the app's receiver, then runs the service it started, as the system would. */
	private void deliver(Intent message) {
		// The GCM receive action, with the package name as category, is the broadcast the app's
		// receiver is expected to match.
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver must have started GcmIntentService; Robolectric only records started
		// services, so the service is run by hand below.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// create, handleIntent and destroy take the IntentService through its life for this one
		// intent.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent().destroy();
	}

	private SharedPreferences settings() {
		// Mode 0 is MODE_PRIVATE; SettingsPref is the store the settings screen writes.
		return app.getSharedPreferences("SettingsPref", 0);
	}

	private ActivityController<?> openSettings(MainActivity main) throws Exception {
		// The menu handler only asks for the settings activity; open then builds it from the
		// recorded intent.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
		return open(main);
	}

	/** Starts the activity that from asked for, keeping its controller to drive it on. */
	private ActivityController<?> open(Activity from) throws Exception {
		// getNextStartedActivity also removes the intent from the shadow's queue, so each call to
		// open consumes one start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened", next);
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible; idling afterwards runs the
		// work the screen posted while starting.
		ActivityController<?> screen = Robolectric.buildActivity(cls, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Backs out of the screen, as the back key does. */
	private static void leave(ActivityController<?> screen) {
		// onBackPressed lets the screen run its own back handling first; the controller then takes
		// it the rest of the way to destroy.
		screen.get().onBackPressed();
		screen.pause().stop().destroy();
	}

	private static void clickFirstMatch(MainActivity main) {
		((ListView) main.findViewById(R.id.live_match_list)).performItemClick(null, 0, 0);
	}

	/** After the screen's first load, its next request goes out the given seconds later, not before. */
	private void assertRefreshesAfter(int seconds, final String prefix, Callable<Boolean> loaded) throws Exception {
		assertNotNull("loaded", waitFor(loaded));
		int before = countRequests(prefix);
		// Worked for 15 s: 14 s of scheduled looper work may bring no new request; 2 s more
		// reaches 16 s, past the interval, and one more request must then arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1));
		// Requests may go out from other threads, so a short real sleep lets any early request
		// reach the server before the count.
		Thread.sleep(500);
		assertEquals("no refresh before " + seconds + " s", before, countRequests(prefix));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitForRequests(prefix, before + 1);
	}

	/** Once the screen's last load has been handled, no request to prefix goes out for the given seconds. */
	private void assertNoRequestFor(int seconds, String prefix) throws Exception {
		settle();
		int before = countRequests(prefix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		Thread.sleep(500);
		assertEquals("no refresh in " + seconds + " s", before, countRequests(prefix));
	}

	private void waitForRequests(final String prefix, final int n) throws Exception {
		// Waits for at least n matching requests; on failure the message lists every request the
		// server saw.
		assertNotNull(n + " requests to " + prefix + " in " + server.getRequests(), waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return countRequests(prefix) >= n ? true : null;
			}
		}));
	}

	private int countRequests(String prefix) {
		int n = 0;
		// Matching is by prefix, so /register also counts /register?... but not /unregister?...,
		// which starts differently.
		for (String request : server.getRequests())
			if (request.startsWith(prefix))
				n++;
		return n;
	}

	/** The stored registration id once there is one (any true), or "" once it is cleared (any false). */
	private Callable<String> storedId(final boolean any) {
		return new Callable<String>() {
			public String call() {
				String id = app.getSharedPreferences("GcmRegistrar", 0).getString("registration_id", "");
				return id.isEmpty() == any ? null : id;
			}
		};
	}

	/** The server's registered ids once it holds some (any true) or none (any false). */
	private Callable<List<String>> registered(final boolean any) {
		return new Callable<List<String>>() {
			public List<String> call() {
				List<String> ids = server.getRegisteredIds();
				return ids.isEmpty() == any ? null : ids;
			}
		};
	}
}
