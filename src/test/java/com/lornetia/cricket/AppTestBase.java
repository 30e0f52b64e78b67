/*
 * The base for app-level Robolectric tests. Before each test it starts the server and gives the
 * app a fresh Volley queue whose queued and finished events update a counter. Tests call startApp,
 * which follows the launcher's intent to the next screen and then calls settle. settle and waitFor
 * poll that counter and the server's last request time while running the main looper in 50 ms
 * steps. rows and texts collect what list rows and views show, for the assertions.
 */
package com.lornetia.cricket;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lornetia.cricket.image.AppSingleton;

import stubserver.StubServer;

/**
 * Runs the app as a user starts it: the stand-in data server on 127.0.0.1, the launcher, then the
 * screens it opens, with the main looper run alongside real time while Volley answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class AppTestBase {

	protected StubServer server;
	/** The app's Volley requests queued and not yet finished. */
	private final AtomicInteger inFlight = new AtomicInteger();

	/** Starts the server, and gives the app a new Volley queue: the old one may hold a test's leftovers. */
	@Before
	public void startServer() throws Exception {
		// The port comes from the stub.port system property, or 8765 when it is not set.
		server = StubServer.start(Integer.getInteger("stub.port", 8765), 0);
		// Reflection clears the singleton's static field so that getInstance builds a new queue;
		// the old queue is stopped first so it stops delivering answers from the previous test.
		Field instance = AppSingleton.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null)
			((AppSingleton) instance.get(null)).getRequestQueue().stop();
		instance.set(null, null);
		inFlight.set(0);
		// The counter goes up on queue and down on finish, so zero means Volley has nothing
		// outstanding.
		AppSingleton.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
			public void onRequestEvent(Request<?> request, int event) {
				if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
					inFlight.incrementAndGet();
				else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED)
					inFlight.decrementAndGet();
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the launcher and the screen it opens: the home screen, its first page loaded. */
	protected MainActivity startApp() throws Exception {
		Activity launcher = Robolectric.buildActivity(InitilizeUIData.class).setup().get();
		MainActivity main = (MainActivity) startNext(launcher);
		settle();
		return main;
	}

	/** Starts the activity that from asked for, as the system would. */
	protected Activity startNext(final Activity from) throws Exception {
		Intent next = waitFor(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(from).getNextStartedActivity();
			}
		});
		assertNotNull("no screen was opened", next);
		// Builds the exact activity class the intent names and passes the intent along, so the new
		// screen sees the extras it was started with.
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Runs the main looper until check gives a value, or ten seconds pass. */
	protected static <T> T waitFor(Callable<T> check) throws Exception {
		// The deadline is wall-clock time, because Volley answers on real threads that the looper
		// alone does not advance.
		long end = System.currentTimeMillis() + 10000;
		T value = check.call();
		while (value == null && System.currentTimeMillis() < end) {
			// The sleep gives the network threads real time; idleFor then runs the main-looper
			// tasks due within that span, including Volley's deliveries.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			value = check.call();
		}
		// Still null after ten seconds; callers assert on the result.
		return value;
	}

	/**
	 * Runs the main looper until the app's Volley requests are all answered and the server has had
	 * no request, for a third of a second.
	 */
	protected void settle() throws Exception {
		// An array, so that the anonymous callable can update it.
		final long[] quietSince = { System.currentTimeMillis() };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				long now = System.currentTimeMillis();
				// Any request in flight, or a server request less than 50 ms ago, restarts the
				// quiet period.
				if (inFlight.get() > 0 || now - server.getLastRequestAt() < 50)
					quietSince[0] = now;
				// E.g. if the last answer arrives at 1000 ms, the check passes at the first poll
				// after 1330 ms. If it is never quiet for ten seconds, waitFor returns null and
				// settle ignores it.
				return now - quietSince[0] > 330 ? Boolean.TRUE : null;
			}
		});
	}

	/** Taps the drawer entry whose row shows name, and waits for its page. */
	protected void openDrawerItem(MainActivity main, String name) throws Exception {
		int i = rows(main.drawerView).indexOf(name);
		if (i < 0)
			throw new AssertionError("no drawer entry " + name + " in " + rows(main.drawerView));
		// The position serves as the item id as well, and no view is passed.
		main.drawerView.performItemClick(null, i, i);
		// Runs the page change the click posted before waiting for that page's requests.
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	/** The texts of each of the list's rows, all rows whether laid out or not, joined with " | ". */
	protected static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
		return out;
	}

	/** The texts of the visible TextViews under view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An invisible or gone view hides its whole subtree, so none of the texts below it are
		// collected.
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped, so blank fields add no separators to a row's joined string.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), out);
		}
	}
}
