package com.bradatra.member.kid.gears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Gallery;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.RegisterPhonebean;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.regandlogin.StateSelectActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.MobileUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Auth;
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
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	@Test
	public void firstRunShowsGalleryUntilLastPictureThenSplashSendsGuestToLogin() throws Exception {
		Gallery gallery = (Gallery) launch().findViewById(R.id.shownew);
		assertEquals(5, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 0, 0);
		assertNull(AppDriver.next(500));
		gallery.performItemClick(null, 4, 4);
		assertEquals(RegActivity.class, AppDriver.next(1000).getClass());
		assertEquals(MobileUtils.getStringVersion(), MyPrefs.getShowNew(RuntimeEnvironment.getApplication()));

		// The next start shows the splash, and APP_START finds no login.
		assertNull(launch().findViewById(R.id.shownew));
		assertEquals(RegActivity.class, AppDriver.next(5000).getClass());
	}

	@Test
	public void laterRunSendsLoggedInUserHomeOrToSetup() throws Exception {
		MyPrefs.setShowNew(RuntimeEnvironment.getApplication(), MobileUtils.getStringVersion());
		keepToken("13800000001");
		MyPrefs.setweb_socket(RuntimeEnvironment.getApplication(), ""); // the prefs outlive a test
		launch();
		assertEquals(HomeActivity.class, AppDriver.next(5000).getClass());
		AppDriver.waitFor(() -> !MyPrefs.getweb_socket(RuntimeEnvironment.getApplication()).isEmpty(), 3000);
		assertEquals(server.baseUrl(), MyPrefs.getweb_socket(RuntimeEnvironment.getApplication()));

		keepToken("13800000002"); // setup not done yet
		launch();
		assertEquals(StateSelectActivity.class, AppDriver.next(5000).getClass());
	}

	@Test
	public void failedStartRequestGoesHome() throws Exception {
		MyPrefs.setShowNew(RuntimeEnvironment.getApplication(), MobileUtils.getStringVersion());
		server.stop();
		launch();
		assertEquals(HomeActivity.class, AppDriver.next(5000).getClass());
	}

	/** A token the server issued for the user, kept as a former login left it. */
	private void keepToken(String phone) {
		RegisterPhonebean bean = new Gson().fromJson(
				Auth.issue(server.store(), server.store().find("users", "phone", phone)), RegisterPhonebean.class);
		AccessTokenKeeper.keepAccessToken(RuntimeEnvironment.getApplication(), bean);
	}
}
