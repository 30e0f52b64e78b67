/*
 * Exercises the News page against the stub server: the category tabs, each category's list in a
 * ViewPager whose pages carry the category id as their tag, and the story pager opened from a row.
 * Checks are Callables that read the current screen as text. assertSoon polls a check until it
 * equals the expected text and then asserts it, because lists, images and menus fill in after
 * background loads. server records the paths that were asked for, and count and getRefused turn
 * these into checks on caching and retrying.
 */
package com.lornetia.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import stubserver.StubServer;

/** News: the drawer's news page, its category tabs and lists, and the story pager. */
public class NewsTest extends AppTestBase {

	/**
	 * Titles of category 1 in order; stories 101 to 103 match them by position, as the story pager
	 * checks show.
	 */
	private static final List<String> TOP_STORIES = Arrays.asList("Hawks stay top after Mercer fifty",
			"Hartwell 88 puts Northland in control", "Tri-Nation final set for Kelford");

	@Test
	public void drawerNewsShowsCategoryTabsAndEachTabsListOnceCached() throws Exception {
		MainActivity main = startApp();
		openDrawerItem(main, "News");
		View news = main.findViewById(R.id.content_frame);
		assertEquals(Arrays.asList("Top Stories", "Match Reports", "Features"),
				texts(news.findViewById(R.id.tabindicator_newsdata)));
		ViewPager pager = (ViewPager) news.findViewById(R.id.vpager_newsdata);
		assertSoon(TOP_STORIES.toString(), listOf(pager, "1"));
		// Pages are found by tag, "1" being the Top Stories category id.
		final ListView list = (ListView) pager.findViewWithTag("1").findViewById(R.id.match_list);
		// Waits until the first row's thumbnail holds a BitmapDrawable, meaning a bitmap was set;
		// a non-null result from waitFor means the wait succeeded.
		assertTrue("thumbnail shown", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View row = list.getChildAt(0);
				return row != null && ((ImageView) row.findViewById(R.id.img_news_snap)).getDrawable() instanceof BitmapDrawable
						? Boolean.TRUE : null;
			}
		}) != null);

		// Moving to index 2 without animation puts page "3" in view; with the pager keeping one
		// page on each side by default, page "1" is dropped.
		pager.setCurrentItem(2, false);
		assertSoon("[The quiet rise of Harbour Park, What the points table tells us, Winter T20 Invitational preview]",
				listOf(pager, "3"));
		// listOf gives "null" when no view carries the tag, which shows that the first page was
		// destroyed.
		assertEquals("page left behind", "null", listOf(pager, "1").call());
		tap(news, "Top Stories");
		assertSoon(TOP_STORIES.toString(), listOf(pager, "1"));
		// Each list was fetched once even though page "1" was built twice; the trailing & keeps
		// id=1 from also counting a request for id=10.
		assertEquals(1, count("/news/getlist?id=1&"));
		assertEquals(1, count("/news/getlist?id=3&"));
	}

	@Test
	public void storyPagerShowsEachStoryAndPrevNextMoveThroughTheList() throws Exception {
		MainActivity main = startApp();
		openDrawerItem(main, "News");
		ViewPager pager = (ViewPager) main.findViewById(R.id.vpager_newsdata);
		assertSoon(TOP_STORIES.toString(), listOf(pager, "1"));
		ListView list = (ListView) pager.findViewWithTag("1").findViewById(R.id.match_list);
		// Row 1 opens the story pager at the second story, id 102.
		list.performItemClick(list.getChildAt(1), 1, 1);
		final Activity details = startNext(main);
		assertEquals("News", details.getActionBar().getTitle());
		final ViewPager stories = (ViewPager) details.findViewById(R.id.vpager_news_details);
		// The pager holds every story of the list, 3 here, not just the tapped one.
		assertEquals(3, stories.getAdapter().getCount());
		// A page's text is its title followed by the story body, which is read from the stub's own
		// files to compare.
		assertSoon(Arrays.asList(TOP_STORIES.get(1), story(102)).toString(), page(stories));
		assertTrue("story image shown", waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((ImageView) currentPage(stories).findViewById(R.id.img_news_deatils_snap))
						.getDrawable() instanceof BitmapDrawable ? Boolean.TRUE : null;
			}
		}) != null);
		// The middle story offers both directions; the first and the last drop the item that has
		// nowhere to go, as checked below.
		assertSoon("[Previous, Next]", menu(details));

		shadowOf(details).clickMenuItem(R.id.menu_next);
		assertSoon(Arrays.asList(TOP_STORIES.get(2), story(103)).toString(), page(stories));
		assertSoon("[Previous]", menu(details));
		shadowOf(details).clickMenuItem(R.id.menu_prev);
		// Two Previous taps from the third story land on the first.
		shadowOf(details).clickMenuItem(R.id.menu_prev);
		assertSoon(Arrays.asList(TOP_STORIES.get(0), story(101)).toString(), page(stories));
		assertSoon("[Next]", menu(details));
	}

	@Test
	public void refusedTokensAskAgainWithServerTimeAndStoryWithoutTextSaysComingSoon() throws Exception {
		MainActivity main = startApp();
		// The stub's clock is shifted two hours from the device's, so the stub refuses the app's
		// first requests, which must be sent again with the server's time.
		server.setClockShiftMs(2 * 3600 * 1000L);
		openDrawerItem(main, "News");
		View news = main.findViewById(R.id.content_frame);
		ViewPager pager = (ViewPager) news.findViewById(R.id.vpager_newsdata);
		tap(news, "Match Reports");
		assertSoon("[Brandt leads Coastal Kings home, Kowal and Okeke seal Eastmark win, Rain washes out Alder Bay decider]",
				listOf(pager, "2"));
		ListView list = (ListView) pager.findViewWithTag("2").findViewById(R.id.match_list);
		// Row 2 is the last Match Reports story, which has no body text.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity details = startNext(main);
		ViewPager stories = (ViewPager) details.findViewById(R.id.vpager_news_details);
		assertSoon("[Rain washes out Alder Bay decider, More Coming soon...]", page(stories));
		assertSoon("[Previous]", menu(details));
		// Categories, list and details must each have been refused once, and the texts above show
		// they still loaded.
		List<String> refused = server.getRefused();
		for (String path : new String[] { "/news", "/news/getlist", "/news/getdeatils" })
			assertTrue(path + " refused in " + refused, refused.contains(path));
	}

	@Test
	public void failedCategoriesAndFailedTabShowMessagesAndRetryOnTap() throws Exception {
		MainActivity main = startApp();
		// With the stub stopped before the page opens, the categories request fails and the page
		// shows its message layout.
		server.stop();
		openDrawerItem(main, "News");
		View news = main.findViewById(R.id.content_frame);
		assertSoon("[NO DATA PRESENT]", shown(news));
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		news.findViewById(R.id.ll_no_network_refresh_layout).performClick();
		ViewPager pager = (ViewPager) news.findViewById(R.id.vpager_newsdata);
		assertSoon(TOP_STORIES.toString(), listOf(pager, "1"));

		// Stopped again so that only the Features list, not yet loaded, fails.
		server.stop();
		tap(news, "Features");
		// A failed tab shows COMING SOON... inside its own page rather than in the page-wide
		// message.
		assertSoon("[COMING SOON...]", shown(pager.findViewWithTag("3")));
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		pager.findViewWithTag("3").findViewById(R.id.ll_no_network_refresh_layout).performClick();
		assertSoon("[The quiet rise of Harbour Park, What the points table tells us, Winter T20 Invitational preview]",
				listOf(pager, "3"));
		// "[]" shows that the tab's message layout has no visible text once the list is back.
		assertEquals("[]", shown(pager.findViewWithTag("3")).call());
	}

	/** Waits until actual gives expected, then asserts it. */
	private static void assertSoon(final String expected, final Callable<String> actual) throws Exception {
		// Polls until actual matches, then asserts once more, so a mismatch fails with both texts
		// in the assertion message.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return expected.equals(actual.call()) ? Boolean.TRUE : null;
			}
		});
		assertEquals(expected, actual.call());
	}

	/** The rows of the news list on the pager's page for a category id. */
	private static Callable<String> listOf(final ViewPager pager, final String id) {
		return new Callable<String>() {
			public String call() {
				View page = pager.findViewWithTag(id);
				ListView list = page == null ? null : (ListView) page.findViewById(R.id.match_list);
				// "null" stands for a page not built yet or a list without an adapter, so it never
				// equals an expected row list.
				return list == null || list.getAdapter() == null ? "null" : rows(list).toString();
			}
		};
	}

	/** The texts of the message layout under parent, when it shows. */
	private static Callable<String> shown(final View parent) {
		return new Callable<String>() {
			public String call() {
				return texts(parent.findViewById(R.id.ll_no_network_main)).toString();
			}
		};
	}

	private static View currentPage(ViewPager pager) {
		// instantiateItem returns the fragment the adapter already holds for that position, so
		// this reads the page on screen instead of making a new one.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	/** The texts of the story pager's current page. */
	private static Callable<String> page(final ViewPager pager) {
		return new Callable<String>() {
			public String call() {
				return texts(currentPage(pager)).toString();
			}
		};
	}

	/** The titles in the screen's options menu. */
	private static Callable<String> menu(final Activity activity) {
		return new Callable<String>() {
			public String call() {
				Menu menu = shadowOf(activity).getOptionsMenu();
				List<String> titles = new ArrayList<String>();
				// A screen without a menu gives "[]".
				for (int i = 0; menu != null && i < menu.size(); i++)
					titles.add(menu.getItem(i).getTitle().toString());
				return titles.toString();
			}
		};
	}

	private static void tap(View root, String text) {
		// Searches the touchable views for a TextView with exactly this text and clicks the first
		// one; this is how the tab labels are reached.
		for (View v : root.getTouchables())
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		throw new AssertionError("nothing to tap showing " + text);
	}

	private static String story(int id) throws Exception {
		// The path is relative to the working directory, where the stub's data folder sits.
		return new String(Files.readAllBytes(Paths.get("stubs/data/news/story-" + id + ".txt")), StandardCharsets.UTF_8);
	}

	private int count(String request) {
		int n = 0;
		// Counts by prefix, so any query parameters after the given part do not matter.
		for (String r : server.getRequests())
			if (r.startsWith(request))
				n++;
		return n;
	}
}
