package com.teldatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatia.android.entity.Config;
import com.teldatia.android.ui.home.LaunchActivity;
import com.teldatia.android.ui.home.LoginActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.widget.PullToRefreshBase;
import com.teldatia.android.widget.PullToRefreshListView;
import com.teldatia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Base of the job tests: the stand-in server in-process, the app pointed at it, and helpers that drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	private static long lastClick;

	@Before
	public void startServer() {
		server = StubServer.start(0);
		Config.ELNGET_ONLINE = server.bootstrapUrl();
		Config.WebAPIURL = server.apiUrl();
		Config.PKServer = server.pkUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (HTTP replies arrive through it). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Like waitFor, but lets the looper clock run, for replies posted with a delay and for layout. */
	protected static void settle(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Scrolling to the last row loads the next page, as a pull up does. */
	protected static void loadMore(PullToRefreshListView list) {
		ReflectionHelpers.callInstanceMethod(PullToRefreshBase.class, list, "onScrolledToEnd");
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(context(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	/** Starts the activity that the given one asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) fail("no activity started from " + from.getClass().getSimpleName());
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	/** Waits until the activity asks for another one, then starts that one. */
	protected static <T extends Activity> T await(Activity from, Class<T> expected) {
		waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, expected);
	}

	/** Clicks a view; the app drops a second click within 800 ms on some screens, so clicks are spaced. */
	protected static void click(Activity a, int id) {
		long wait = lastClick + 850 - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		lastClick = System.currentTimeMillis();
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The latest toast's text, also for the app's own toasts that show a custom view (ToastBlack). */
	protected static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		TextView m = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.message);
		CharSequence text = m != null ? m.getText() : ShadowToast.getTextOfLatestToast();
		return text == null ? null : text.toString();
	}

	/** The text that the screen shows, for assertions. */
	protected static String shown(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}

	/** Logs in through the login form as a user does; returns the LaunchActivity intent it hands on to. */
	protected Intent login(String user, String password) {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens asked for before this login (e.g. the login form after a logout) are not its answer
		}
		LoginActivity login = start(LoginActivity.class);
		waitFor("server addresses", () -> DefaultShared.getStringValue(context(), "WebAPIURL", "").equals(server.apiUrl()));
		type(login, R.id.loginName, user);
		type(login, R.id.loginPwd, password);
		click(login, R.id.btnLogin);
		waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The seed user most tests act as. */
	protected Intent login() {
		return login("ZHANGSAN", "123456");
	}
}
