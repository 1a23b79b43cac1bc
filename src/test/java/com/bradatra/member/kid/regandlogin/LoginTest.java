/*
 * Covers password login and guest mode by starting the app from its splash screen in Robolectric,
 * against a StandInServer that is restarted for each test. loginScreen reaches RegActivity from
 * WelcomeActivity, and logIn fills the form and returns the next started activity, or null if none
 * starts in time. The tests then check the landing screen, the latest toast and the access or
 * anonymous token that AccessTokenKeeper stores.
 */
package com.bradatra.member.kid.regandlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bradatra.member.AppDriver;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.doctor.AskDoctorActivity;
import com.bradatra.member.kid.gears.FindOtherActivity;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.gears.WelcomeActivity;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.MobileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J2 and J3: password login, its refusals, going on as a guest and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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

	/** A later start without a token: the splash lands on the login screen. */
	private static Activity loginScreen() throws Exception {
		// Storing the current version with setShowNew before WelcomeActivity starts lets the
		// splash go straight to RegActivity, as the assert checks.
		MyPrefs.setShowNew(RuntimeEnvironment.getApplication(), MobileUtils.getStringVersion());
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Activity reg = AppDriver.next(5000);
		assertEquals(RegActivity.class, reg.getClass());
		return reg;
	}

	private static Activity logIn(Activity reg, String phone, String password, long waitMs) throws Exception {
		((EditText) reg.findViewById(R.id.user_number)).setText(phone);
		((EditText) reg.findViewById(R.id.user_pw)).setText(password);
		reg.findViewById(R.id.gologbt).performClick();
		// A null result means no activity started within waitMs, which the refusal test relies on.
		return AppDriver.next(waitMs);
	}

	@Test
	public void passwordLoginGoesHomeOrToSetup() throws Exception {
		// The first phone lands on HomeActivity and keeps a token.
		assertEquals(HomeActivity.class, logIn(loginScreen(), "13800000001", "123456", 5000).getClass());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(AccessTokenKeeper.getaccess_token(RuntimeEnvironment.getApplication()));

		// Clearing the token makes the next splash lead back to login; the second phone then lands
		// on StateSelectActivity instead of home.
		new AccessTokenKeeper(RuntimeEnvironment.getApplication()).clearAccessToken(RuntimeEnvironment.getApplication());
		assertEquals(StateSelectActivity.class, logIn(loginScreen(), "13800000002", "654321", 5000).getClass());
	}

	@Test
	public void wrongPasswordAndMalformedPhoneAreRefused() throws Exception {
		Activity reg = loginScreen();
		// A wrong password is refused by the server, so the wait allows two seconds.
		assertNull(logIn(reg, "13800000001", "wrong1", 2000));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A ten-digit phone is refused on the phone itself before any request, so a 300 ms wait is
		// enough.
		assertNull(logIn(reg, "1380000000", "123456", 300));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Neither refusal leaves an access token behind.
		assertNull(AccessTokenKeeper.getaccess_token(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void guestGoesOnAnonymouslyAndMembersOnlyActionSendsBackToLogin() throws Exception {
		// The login screen's close button goes on as a guest: home opens with the anonymous flag
		// set and an anonymous token stored.
		loginScreen().findViewById(R.id.close).performClick();
		Activity home = AppDriver.next(5000);
		assertEquals(HomeActivity.class, home.getClass());
		assertEquals(KidConfig.IS_ANONYMOUS, MyPrefs.getAnonymous(home));
		assertNotNull(AccessTokenKeeper.readAnonymousToken(home).getAnonymous_token());

		home.findViewById(R.id.menu_persfind).performClick();
		Activity more = AppDriver.next(3000);
		assertEquals(FindOtherActivity.class, more.getClass());
		more.findViewById(R.id.ask_doctor).performClick();
		Activity ask = AppDriver.next(3000);
		assertEquals(AskDoctorActivity.class, ask.getClass());
		// Asking a doctor is for members only, so a guest is sent back to RegActivity with a
		// "from" extra.
		ask.findViewById(R.id.ask_thedoctor).performClick();
		Activity back = AppDriver.next(3000);
		assertEquals(RegActivity.class, back.getClass());
		assertTrue(back.getIntent().hasExtra("from"));
	}
}
