package com.bradatra.member;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.base.GlobalContext;
import com.bradatra.member.kid.beans.RegisterPhonebean;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.MyUser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Auth;
import standin.StandInServer;

/**
 * Drives the app in its host: runs the main looper (and its clock) while requests go to the
 * stand-in server on the worker pool, and opens the screens the app itself asked for.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/**
	 * Robolectric makes a new application for each test, while GlobalContext keeps the first one
	 * it was given, and so does MyUser (the guest check) with its token keeper: point both at this
	 * test's application.
	 */
	public static void useThisApp() throws Exception {
		GlobalContext.mContext = null;
		GlobalContext.init(RuntimeEnvironment.getApplication());
		Field keeper = MyUser.class.getDeclaredField("mAccessTokenManager");
		keeper.setAccessible(true);
		keeper.set(null, new AccessTokenKeeper(RuntimeEnvironment.getApplication()));
	}

	/** Logs the seeded user with this phone in, as a login reply would; answers the access token. */
	public static String login(StandInServer server, String phone) throws Exception {
		RegisterPhonebean login = (RegisterPhonebean) new RegisterPhonebean().parse(
				Auth.issue(server.store(), server.store().find("users", "phone", phone)).toString());
		AccessTokenKeeper.keepAccessToken(RuntimeEnvironment.getApplication(), login);
		return login.getAccess_token();
	}

	/** Runs the main looper, 100 ms of app time per step, until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Waits for the next screen the app starts, and opens it as the system would. */
	public static Activity next(long timeoutMs) throws Exception {
		Intent started = started(timeoutMs);
		return started == null ? null : open(started);
	}

	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// The host's Activity.getCurrentFocus() answers only what it was told: tell it the window's focus.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
		return activity;
	}

	/** Whether a person sees the view: it and its parents are shown, and part of it lies inside the window. */
	public static boolean onScreen(View view) {
		return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
	}

	/** Taps a view as a person does: it must be on screen. */
	public static void tap(View view) {
		assertTrue("not on screen: " + view, onScreen(view));
		view.performClick();
	}

	/** Taps a view once it is laid out on screen (a panel the last tap showed). */
	public static void tapShown(View view) throws InterruptedException {
		waitFor(() -> onScreen(view), 2000);
		tap(view);
	}

	/** Scrolls the list as a person does: to the row at this position, then on past it to the footer. */
	public static void scrollPast(ListView list, int position) throws InterruptedException {
		list.setSelection(position);
		waitFor(() -> false, 300);
		list.scrollListBy(list.getHeight());
		waitFor(() -> false, 300);
	}

	/** Taps the list's item at this position (headers counted) as a person does: its laid-out row must be on screen. */
	public static void tapItem(AdapterView<?> list, int position) {
		View item = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue("item " + position + " not on screen", onScreen(item));
		list.performItemClick(item, position, position);
	}

	/** The texts a person sees on the screen. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	/** The texts shown in a view, e.g. a list row. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The intent of the next screen the app starts, not opened; null if none comes in time. */
	public static Intent started(long timeoutMs) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
				timeoutMs);
		return started[0];
	}

	/** Runs the click and answers the intent of the screen it starts (it may wait for the server). */
	public static Intent started(Runnable click) throws Exception {
		click.run();
		Intent next = started(5000);
		assertNotNull("nothing started", next);
		return next;
	}

	/** Runs the click and opens the screen it starts. */
	public static Activity opened(Runnable click) throws Exception {
		return open(started(click));
	}

	/** Whether the latest toast shows this text within 5 s. */
	public static boolean toast(String text) throws Exception {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/** Asserts that this toast shows within 5 s (a later one may have covered it since). */
	public static void toastShown(String text) throws Exception {
		assertTrue(text, waitFor(() -> ShadowToast.showedToast(text), 5000));
	}

	/** The page a web screen's address serves (WebViews load nothing in the host). */
	public static String fetch(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}
}
