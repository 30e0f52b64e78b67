/*
 * Checks the prompts the home screen shows and the ads it places, with each test starting the app
 * through AppTestBase against the stub. Launch counts are kept in the "pref" preferences under
 * "launched", so a loop of startApp calls, or seedLaunchCount, brings the rate prompt on Back. The
 * update dialog comes from the version the stub's configuration offers, which is set before the
 * stub starts, or from handleAppUpdate called directly. Dialogs are read with shownDialog and
 * pressed with click, which lets the main looper run the press.
 */
package com.lornetia.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.lornetia.cricket.model.AppUpdate;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

public class PromptsAndAdsTest extends AppTestBase {

	/**
	 * Both the rate button and the update dialog lead to this link.
	 */
	private static final String STORE_LINK = "market://details?id=com.lornetia.cricket";

	@Test
	public void afterFiveLaunchesBackShowsTheRatePromptAndLaterClosesAndCountsAgain() throws Exception {
		// Each pass is a new launch, and the count carries over in preferences, so only the fifth
		// Back shows the prompt.
		for (int launch = 1; launch <= 5; launch++) {
			MainActivity main = startApp();
			main.onBackPressed();
			AlertDialog prompt = shownDialog();
			if (launch < 5) {
				assertNull("prompt on launch " + launch, prompt);
				// Without a prompt, Back finishes the app at once.
				assertTrue(main.isFinishing());
				continue;
			}
			assertNotNull("no prompt on launch 5", prompt);
			// While the prompt shows, Back leaves the app running until a button is pressed.
			assertFalse(main.isFinishing());
			assertEquals("Rate 5 Star", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			// Later both closes the app and starts the count again, as the launch after the loop
			// shows.
			click(prompt, AlertDialog.BUTTON_NEGATIVE);
			assertTrue("Later closes the app", main.isFinishing());
		}
		// counting has started again: the next launch leaves without asking
		MainActivity main = startApp();
		main.onBackPressed();
		assertNull(shownDialog());
		assertTrue(main.isFinishing());
	}

	@Test
	public void rateFiveStarOpensTheStoreAndThePromptNeverComesBack() throws Exception {
		seedLaunchCount();
		MainActivity main = startApp();
		main.onBackPressed();
		AlertDialog prompt = shownDialog();
		assertNotNull(prompt);
		click(prompt, AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE_LINK, store.getDataString());
		// Opening the store also dismisses the prompt.
		assertFalse(prompt.isShowing());
		// as many launches again as brought it the first time
		seedLaunchCount();
		main = startApp();
		main.onBackPressed();
		// Rate 5 Star recorded a choice that the count does not undo.
		assertNull(shownDialog());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aNewerVersionInTheConfigurationShowsTheUpdateDialog() throws Exception {
		// The stub restarts with version 2 configured, newer than the installed 1.
		restartServerOffering(2);
		MainActivity main = startApp();
		AlertDialog dialog = shownDialog();
		assertNotNull("no update dialog", dialog);
		assertEquals("Update available", shadowOf(dialog).getTitle().toString());
		assertEquals("A new version of Cricket Live Scores is ready, with faster scorecards.",
				shadowOf(dialog).getMessage().toString());
		// The dialog is not cancelable, so Back or a touch outside cannot dismiss it; only its
		// buttons do.
		assertFalse(shadowOf(dialog).isCancelable());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent update = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals(STORE_LINK, update.getDataString());

		// the next launch offers it again; Not Now puts off this optional one and the app stays
		main = startApp();
		dialog = shownDialog();
		assertNotNull(dialog);
		// The negative button is Not Now; for this optional update it only dismisses the dialog.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		// The drawer still lists its items, so the home screen is still up.
		assertTrue(rows(main.drawerView).contains("Live Scores"));
	}

	@Test
	public void noDialogForTheInstalledOrAnOlderVersionAndNotNowClosesForAForcedOne() throws Exception {
		MainActivity main = startApp(); // the data file offers the installed version, 1
		assertNull(shownDialog());
		// Version 0 is older than the installed 1, so nothing is shown.
		main.handleAppUpdate(new AppUpdate(0, "Old", "An older version.", STORE_LINK, true, true));
		assertNull(shownDialog());
		// Version 3 is newer, so handleAppUpdate shows it at once; for this one, Not Now finishes
		// the app.
		main.handleAppUpdate(new AppUpdate(3, "Required", "This version is no longer served.", STORE_LINK, false, true));
		AlertDialog dialog = shownDialog();
		assertNotNull(dialog);
		assertEquals("Required", shadowOf(dialog).getTitle().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue("Not Now closes the app for a forced update", main.isFinishing());
	}

	@Test
	public void adsOnFillTheBannerHoldersAndTheAppBehavesAsWithAdsOff() throws Exception {
		// ads off first: a later configuration's empty "itad" would leave the stored one in place
		MainActivity main = startApp();
		assertEquals("top banner with ads off", 0, holder(main, R.id.top_ad_holder).getChildCount());
		assertEquals("bottom banner with ads off", 0, holder(main, R.id.bottom_ad_parent).getChildCount());
		List<String> drawer = rows(main.drawerView);
		List<String> page = rows((ListView) main.findViewById(R.id.live_match_list));
		main.onBackPressed();
		// With ads off no interstitial object was made, and Back finishes at once.
		assertNull(main.interstitialAd);
		assertTrue(main.isFinishing());

		// From here on, the stub's configuration turns ads on for the next launch.
		server.setAdsOn(true);
		main = startApp();
		assertTrue(holder(main, R.id.top_ad_holder).getChildAt(0) instanceof AdView);
		assertTrue(holder(main, R.id.bottom_ad_parent).getChildAt(0) instanceof AdView);
		// Ads change only the holders; the drawer and the match list match the ads-off run.
		assertEquals(drawer, rows(main.drawerView));
		ListView list = (ListView) main.findViewById(R.id.live_match_list);
		assertEquals(page, rows(list));

		// a match screen opens with its banners, and Back leaves it as the ad never loads
		list.performItemClick(null, 0, 0);
		Activity details = startNext(main);
		settle();
		assertTrue(holder(details, R.id.bottom_ad_parent).getChildAt(0) instanceof AdView);
		details.onBackPressed();
		assertTrue(details.isFinishing());

		// the home screen's exit ad is asked for on Back; it never loads, and the next Back leaves
		main.onBackPressed();
		// The first Back created the interstitial and the app stays; since the ad never loads, the
		// second Back finishes.
		assertNotNull(main.interstitialAd);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	private void restartServerOffering(int version) throws Exception {
		// The property is set only for the start call and cleared in finally, even when the start
		// fails, so later stubs start without it.
		System.setProperty("stub.appUpdateVersion", Integer.toString(version));
		try {
			server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		} finally {
			System.clearProperty("stub.appUpdateVersion");
		}
	}

	/** As if four launches had passed: the next one is the fifth. */
	private static void seedLaunchCount() {
		// commit writes synchronously, so the next startApp reads the seeded count.
		RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putInt("launched", 5).commit();
	}

	private static AlertDialog shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog that is still showing is returned; one dismissed earlier gives null.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the button's posted listener, so the started intents and the finishing are
		// in place before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ViewGroup holder(Activity activity, int id) {
		return (ViewGroup) activity.findViewById(id);
	}
}
