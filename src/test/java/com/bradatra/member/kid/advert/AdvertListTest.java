/*
 * Tests the adverts list reached from the more page, using a locally started server. Each of the
 * first eight rows must start the expected screen with the expected string extra. setUp points the
 * app's statics at this test's application, starts the server and logs in a seeded user by phone,
 * and tearDown stops the server. After the loop, the intents for the web page row and the doctor
 * row are opened to check what those screens show.
 */
package com.bradatra.member.kid.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.circle.CircleTopicActivity;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.doctor.ActionsDoctorOnlineActivity;
import com.bradatra.member.kid.doctor.DoctorInfoActivity;
import com.bradatra.member.kid.doctor.ToAskDoctorActivity;
import com.bradatra.member.kid.gears.FindOtherActivity;
import com.bradatra.member.kid.gears.TopicsSheetListActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** J59: the activity adverts of the "more" page, each link opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class AdvertListTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Runs first so that the app's static context and MyUser's token keeper belong to this
		// test's application before login stores a token.
		AppDriver.useThisApp();
		server = new StandInServer().start();
		AppDriver.login(server, "13800000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void eachAdvertLinkOpensItsScreen() throws Exception {
		// The more page is opened directly; clicking its huodong view starts the adverts screen,
		// which AppDriver.next then opens.
		Activity more = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FindOtherActivity.class));
		more.findViewById(R.id.huodong).performClick();
		Activity adverts = AppDriver.next(3000);
		ListView list = (ListView) adverts.findViewById(R.id.advert_list);
		// Waits up to 5 s for the adapter to exist and report ten entries, because the list fills
		// only after the server replies.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 5000));

		// In display order: a page of the server, then tool:// links subject, group, docask, docspec,
		// hotspec, docintro and docol (whose campaign is on now).
		Class<?>[] screens = {AdverltWebView.class, TopicAndResultActivity.class, CircleTopicActivity.class,
				ToAskDoctorActivity.class, TopicsSheetListActivity.class, TopicsSheetListActivity.class,
				DoctorInfoActivity.class, ActionsDoctorOnlineActivity.class};
		// extras[i] pairs the key of an extra with the value expected for screens[i]; both arrays
		// have eight entries, one per tapped row.
		String[][] extras = {{"INTENT_URL", server.baseUrl() + "/pages/adverts/1501"}, {"topic_id", "1"},
				{"group_id", "1"}, {"campaign_id", "1"}, {"catalog_id", "1"}, {"catalog_id", "3"}, {"doctor_id", "1001"},
				{"doctor_campaign_id", "1"}};
		Intent page = null;
		Intent doctor = null;
		for (int i = 0; i < screens.length; i++) {
			// Positions start at 1, so array entry i is list position i + 1; the clicked view is
			// null and the id is 0.
			list.performItemClick(null, i + 1, 0);
			Intent next = AppDriver.started(5000);
			assertNotNull("row " + i, next);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(extras[i][1], next.getStringExtra(extras[i][0]));
			// Keeps the page intent (entry 0) and the docintro intent (entry 6) to open after
			// every row has been checked.
			if (i == 0) page = next;
			if (i == 6) doctor = next;
		}

		Activity web = AppDriver.open(page);
		// The test checks the URL the screen handed to its WebView, then fetches that URL itself
		// to look for the page heading.
		String url = shadowOf((WebView) web.findViewById(R.id.webivew)).getLastLoadedUrl();
		assertEquals(extras[0][1], url);
		assertTrue(AppDriver.fetch(url).contains("<h1>夏季亲子嘉年华</h1>"));

		// The docintro link's doctor shows on the doctor's screen.
		Activity info = AppDriver.open(doctor);
		// Waits up to 5 s, running the main looper, for the doctor's name to appear among the
		// screen's visible texts.
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(info).contains("王丽华医生"), 5000));
	}
}
