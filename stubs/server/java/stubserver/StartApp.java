/*
 * STAND-IN start command, not part of the app: starts the stub data server (StubServer), launches
 * the app's launcher activity under Robolectric against it, then the screen it opens, and prints
 * that home screen (action bar title, drawer items, visible texts of the first page) and saves a
 * screenshot to target/home.png.
 *
 * Run: mvn -q test -Dtest=StartApp   (settings: -Dstub.port=8765 -Dstub.clockShiftMs=0)
 * The notification host named in the code is pointed at the server by the JVM proxy settings of
 * this run, not by the app.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(Integer.getInteger("stub.port", 8765)));
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			if (launch == null)
				throw new AssertionError("the manifest names no launcher activity");
			final Activity launcher = startActivity(launch);
			Intent next = waitFor(new Callable<Intent>() {
				public Intent call() {
					return shadowOf(launcher).peekNextStartedActivity();
				}
			}, 30000);
			if (next == null)
				throw new AssertionError("the launcher opened no screen; server requests: " + server.getRequests());
			shadowOf(launcher).getNextStartedActivity();
			final int before = server.getRequests().size();
			Activity home = startActivity(next);
			// the first page has loaded once the server has had no request for two seconds
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return server.getRequests().size() > before
							&& System.currentTimeMillis() - server.getLastRequestAt() > 2000 ? Boolean.TRUE : null;
				}
			}, 40000);
			printScreen(home);
			System.out.println("server: " + server.getRequests().size() + " requests, "
					+ server.getRefused().size() + " refused for their time token and asked again, registered for"
					+ " notifications: " + server.getRegisteredIds());
			saveScreenshot(home, new File("target/home.png"));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}

	private static Activity startActivity(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper alongside real time until call gives a value, or the time is up. */
	private static <T> T waitFor(Callable<T> check, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		T value = null;
		while (value == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			value = check.call();
		}
		return value;
	}

	private static void printScreen(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		CharSequence title = activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle();
		System.out.println("== Screen: " + activity.getClass().getName());
		System.out.println("Title: " + title);
		DrawerLayout drawer = find(decor, DrawerLayout.class);
		View content = decor.findViewById(android.R.id.content);
		if (drawer != null) {
			System.out.println("Drawer items:");
			for (int i = 1; i < drawer.getChildCount(); i++) {
				ListView list = find(drawer.getChildAt(i), ListView.class);
				if (list == null || list.getAdapter() == null)
					continue;
				Adapter adapter = list.getAdapter();
				for (int pos = 0; pos < adapter.getCount(); pos++) {
					View row = adapter.getView(pos, null, list);
					List<String> texts = new ArrayList<String>();
					collectTexts(row, texts, false);
					System.out.println("  - " + String.join(" | ", texts));
				}
			}
			content = drawer.getChildAt(0);
		}
		System.out.println("First page:");
		List<String> texts = new ArrayList<String>();
		collectTexts(content, texts, true);
		for (String text : texts)
			System.out.println("  " + text);
	}

	/** Texts of the visible TextViews under view; onScreen also skips views laid out off the screen. */
	private static void collectTexts(View view, List<String> out, boolean onScreen) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (onScreen && !view.getGlobalVisibleRect(new Rect()))
			return;
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim().replace('\n', ' ');
			if (!text.isEmpty())
				out.add(text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collectTexts(group.getChildAt(i), out, onScreen);
		}
	}

	private static <V> V find(View view, Class<V> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				V found = find(group.getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void saveScreenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
