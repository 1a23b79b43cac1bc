/*
 * Checks how WelcomeActivity routes at launch under Robolectric. On a first run it shows a
 * five-picture gallery whose last picture leads to RegActivity, and it records the app version in
 * MyPrefs. On later runs a splash routes by login and setup state, or to HomeActivity when the
 * start request fails. MyPrefs values carry from one launch to the next within a test, and the
 * first test's second launch depends on that.
 */
package com.bradatra.member.kid.gears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.Gallery;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.regandlogin.StateSelectActivity;
import com.bradatra.member.kid.util.MobileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** J1: the first run's feature gallery, then the splash's APP_START routing. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Activity launch() throws Exception {
		// Builds a fresh WelcomeActivity through create, start and resume on each call.
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	@Test
	public void firstRunShowsGalleryUntilLastPictureThenSplashSendsGuestToLogin() throws Exception {
		Gallery gallery = (Gallery) launch().findViewById(R.id.shownew);
		assertEquals(5, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 0, 0);
		// Tapping the first picture opens nothing within half a second.
		assertNull(AppDriver.next(500));
		gallery.performItemClick(null, 4, 4);
		assertEquals(RegActivity.class, AppDriver.next(1000).getClass());
		// Reaching the last picture stores the current version string, so the gallery is not shown
		// again.
		assertEquals(MobileUtils.getStringVersion(), MyPrefs.getShowNew(RuntimeEnvironment.getApplication()));

		// The next start shows the splash, and APP_START finds no login.
		assertNull(launch().findViewById(R.id.shownew));
		assertEquals(RegActivity.class, AppDriver.next(5000).getClass());
	}

	@Test
	public void laterRunSendsLoggedInUserHomeOrToSetup() throws Exception {
		// Storing the current version skips the gallery, so the splash runs directly.
		MyPrefs.setShowNew(RuntimeEnvironment.getApplication(), MobileUtils.getStringVersion());
		AppDriver.login(server, "13800000001");
		MyPrefs.setweb_socket(RuntimeEnvironment.getApplication(), ""); // the prefs outlive a test
		launch();
		assertEquals(HomeActivity.class, AppDriver.next(5000).getClass());
		// The wait's result is not asserted; the next assertEquals does the checking.
		AppDriver.waitFor(() -> !MyPrefs.getweb_socket(RuntimeEnvironment.getApplication()).isEmpty(), 3000);
		assertEquals(server.baseUrl(), MyPrefs.getweb_socket(RuntimeEnvironment.getApplication()));

		AppDriver.login(server, "13800000002"); // setup not done yet
		launch();
		assertEquals(StateSelectActivity.class, AppDriver.next(5000).getClass());
	}

	@Test
	public void failedStartRequestGoesHome() throws Exception {
		MyPrefs.setShowNew(RuntimeEnvironment.getApplication(), MobileUtils.getStringVersion());
		// With the server stopped, the start request fails.
		server.stop();
		launch();
		assertEquals(HomeActivity.class, AppDriver.next(5000).getClass());
	}
}
