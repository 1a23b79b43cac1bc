/*
 * Drives PredateSetActivity for logged-in user 13800000002 against a StandInServer started for
 * each test. It first follows the method link and checks the page it loads, then tests the form's
 * checks and the result it returns.
 */
package com.bradatra.member.kid.set;

import static com.bradatra.member.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.bradatra.member.AppDriver;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J34: the due date from the last period and the cycle length, and the page that explains the method. */
@RunWith(RobolectricTestRunner.class)
public class PredateTest {

	private StandInServer server;
	private String token;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// login returns the access token, which the method page's URL must carry.
		token = AppDriver.login(server, "13800000002");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void dueDateFollowsTheCycleAndTheMethodPageIsServed() throws Exception {
		Activity predate = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PredateSetActivity.class));

		// The method link opens SetDeclare on the stand-in's date_calculation page.
		tap(predate.findViewById(R.id.calc_method));
		Activity declare = AppDriver.next(1000);
		assertEquals(SetDeclare.class, declare.getClass());
		String url = shadowOf((WebView) declare.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(KidConfig.DATE_CALCULATION + "?access_token=" + token, url);
		// Robolectric's WebView does not fetch pages, so the URL is opened directly to prove that
		// the server serves it with the expected heading.
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>预产期计算方法</h1>"));
		}

		// No last period yet, then a cycle out of 20..45 days: refused, the screen stays.
		tap(predate.findViewById(R.id.submit_bt));
		assertEquals("请输入末次月经时间", ShadowToast.getTextOfLatestToast());
		tap(predate.findViewById(R.id.time_bg));
		AppDriver.tapShown(predate.findViewById(R.id.accountinfor_wheel_time).findViewById(R.id.my_wheelview_ok));
		((EditText) predate.findViewById(R.id.days_et)).setText("46");
		tap(predate.findViewById(R.id.submit_bt));
		assertEquals("请输入合法的周期天数", ShadowToast.getTextOfLatestToast());
		// A refused cycle leaves the form open without a result.
		assertFalse(predate.isFinishing());

		// A 35-day cycle puts the due date 7 days after the 280 from the last period (yesterday).
		((EditText) predate.findViewById(R.id.days_et)).setText("35");
		tap(predate.findViewById(R.id.submit_bt));
		assertTrue(predate.isFinishing());
		// Result code 100 is the one SetupTest hands back to the details form along with this
		// intent.
		assertEquals(100, shadowOf(predate).getResultCode());
		Calendar due = Calendar.getInstance();
		// The cycle shifts the date by its difference from 28: 35 - 28 = 7, so the due date is -1
		// + 280 + 7 = 286 days from today, while SetupTest's 28-day cycle gives 279.
		due.add(Calendar.DATE, -1 + 280 + 7);
		// The result carries the date in the PREDATE extra as yyyy,MM,dd, a format unlike the one
		// the details form displays.
		assertEquals(new SimpleDateFormat("yyyy,MM,dd").format(due.getTime()),
				shadowOf(predate).getResultIntent().getStringExtra("PREDATE"));
	}
}
