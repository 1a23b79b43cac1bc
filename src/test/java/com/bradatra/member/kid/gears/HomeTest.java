/*
 * Exercises the home page under Robolectric against a local StandInServer with user 1 logged in.
 * It covers the advert carousel, the three content modules and their "more" lists, the menu bar,
 * token refresh, and an unreachable server. Most checks do not open the target screen. Instead
 * they capture the Intent a tap starts through AppDriver.started, then compare its target class
 * and one string extra in assertScreen. home() waits for the text 热图排行 before any test touches the
 * page. The token returned by login is kept so that one test can expire it in the server store.
 */
package com.bradatra.member.kid.gears;

import static com.bradatra.member.AppDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.advert.AdverltWebView;
import com.bradatra.member.kid.circle.AllCircleActivity;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.doctor.ActionsDoctorOnlineActivity;
import com.bradatra.member.kid.doctor.CatalogsDoctorListActivity;
import com.bradatra.member.kid.doctor.ProblemDetailsAcivity;
import com.bradatra.member.kid.messagebox.MyMessageAcivity1;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.widget.ViewFlow;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Json;
import standin.StandInServer;

/** J11 to J14: the home page, its advert carousel, its three modules with their lists, the menu bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private StandInServer server;
	/**
	 * Access token returned by login, used to find and expire the server's stored copy.
	 */
	private String token;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// User 1 (setup done) is logged in.
		token = AppDriver.login(server, "13800000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Activity home() throws Exception {
		Activity home = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		// Waits up to 5 s for that label, which appears only once the page's data has arrived.
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(home).contains("热图排行"), 5000));
		return home;
	}

	private static void assertScreen(Class<?> screen, String key, String value, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// getStringExtra only reads String extras, so an extra put under another type would not
		// match here.
		assertEquals(value, intent.getStringExtra(key));
	}

	@Test
	public void advertCarouselTurnsAndEachAdvertOpensItsScreen() throws Exception {
		// Adds a fourth advert whose url opens a web page; display_order 4 places it last in the
		// carousel.
		server.store().insert("adverts", "advert_id", Json.obj("position", "home_top", "title", "育儿讲座",
				"url", "http://www.example.com/lecture", "file_id", 1, "display_order", 4));
		Activity home = home();
		ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		assertEquals(4, flow.getViewsCount());
		// On screen: the 4th advert, with the 3rd and the 1st beside it.
		Map<String, Intent> opened = new HashMap<String, Intent>();
		// Taps the three children that are laid out at the start. Intents are keyed by target
		// class, so two adverts opening the same screen would collapse into one entry.
		for (int i = 0; i < 3; i++) {
			View picture = flow.getChildAt(i).findViewById(R.id.imgView);
			Intent intent = started(picture::performClick);
			opened.put(intent.getComponent().getClassName(), intent);
		}
		// After 5.5 s the carousel moves on by itself: the 2nd advert comes in.
		View left = flow.getChildAt(0);
		// Holds the first child's view and waits up to 15 s for it to be replaced, which happens
		// only when the carousel has moved on by itself.
		assertTrue(AppDriver.waitFor(() -> flow.getChildAt(0) != left, 15000));
		View picture = flow.getChildAt(2).findViewById(R.id.imgView);
		Intent intent = started(picture::performClick);
		opened.put(intent.getComponent().getClassName(), intent);

		// Four entries means each of the four adverts opened a different screen.
		assertEquals(4, opened.size());
		assertScreen(TopicAndResultActivity.class, "topic_id", "1", opened.get(TopicAndResultActivity.class.getName()));
		assertScreen(AdverltWebView.class, "INTENT_URL", "http://www.example.com/lecture",
				opened.get(AdverltWebView.class.getName()));
		// tool://docol/1/1: the campaign's status, asked of the server, is 1 (on now).
		assertScreen(ActionsDoctorOnlineActivity.class, "doctor_campaign_id", "1",
				opened.get(ActionsDoctorOnlineActivity.class.getName()));
		assertScreen(TopicsSheetListActivity.class, "catalog_id", "3", opened.get(TopicsSheetListActivity.class.getName()));
	}

	/** Opens a module's "more" list from its title and waits for its grid. */
	private static AbsFragmentActivity more(Activity home, int title, Class<?> screen) throws Exception {
		// Tapping the module title starts the list activity; the grid's adapter is set only after
		// its data loads, hence the wait.
		home.findViewById(title).performClick();
		AbsFragmentActivity list = (AbsFragmentActivity) AppDriver.next(3000);
		assertEquals(screen, list.getClass());
		assertTrue(AppDriver.waitFor(() -> list.mGridView.getAdapter() != null, 5000));
		return list;
	}

	private static Intent tap(AdapterView<?> grid, int position) throws Exception {
		// Passes the position as the item id as well.
		return started(() -> grid.performItemClick(null, position, position));
	}

	@Test
	public void doctorSaysModuleAndItsList() throws Exception {
		Activity home = home();
		AdapterView<?> module = (AdapterView<?>) home.findViewById(R.id.gv_doctor_talk_child);
		// Newest first: a one-question doctor catalog, then an article.
		assertEquals(4, module.getAdapter().getCount());
		assertScreen(ProblemDetailsAcivity.class, "doctor_topici_dd", "4", tap(module, 0));
		assertScreen(ArticleWapActivity.class, "article_id", "1", tap(module, 1));

		AbsFragmentActivity list = more(home, R.id.rl_home_doctor_talk_child_title, DoctorTalkChildListActivity.class);
		// The full list holds five items, more than the module's four.
		assertEquals(5, list.mGridView.getAdapter().getCount());
		assertTrue(AppDriver.texts(list).contains("新生儿黄疸知多少"));
		assertScreen(CatalogsDoctorListActivity.class, "doctor_catalog_id", "2", tap(list.mGridView, 2));
	}

	@Test
	public void mumsChatModuleAndItsList() throws Exception {
		Activity home = home();
		AdapterView<?> module = (AdapterView<?>) home.findViewById(R.id.gv_freaky_chat_child);
		assertEquals(2, module.getAdapter().getCount());
		// 晒娃大赛 holds two topics: a topic sheet; 辅食交流 holds one, which opens at once.
		assertScreen(TopicsSheetListActivity.class, "catalog_id", "3", tap(module, 0));
		assertScreen(TopicAndResultActivity.class, "topic_id", "3", tap(module, 1));

		AbsFragmentActivity list = more(home, R.id.rl_freaky_chat_child_title, FreakyChatChildListActivity.class);
		assertEquals(2, list.mGridView.getAdapter().getCount());
		assertTrue(AppDriver.texts(list).contains("辅食交流"));
		assertScreen(TopicAndResultActivity.class, "topic_id", "3", tap(list.mGridView, 1));
	}

	@Test
	public void hotPicturesModuleAndItsList() throws Exception {
		Activity home = home();
		AdapterView<?> module = (AdapterView<?>) home.findViewById(R.id.gv_heat_image_list);
		assertEquals(2, module.getAdapter().getCount());
		assertScreen(TopicAndResultActivity.class, "topic_id", "1", tap(module, 0));

		AbsFragmentActivity list = more(home, R.id.rl_heat_image_title, HeatImageListActivity.class);
		assertEquals(2, list.mGridView.getAdapter().getCount());
		Intent second = tap(list.mGridView, 1);
		assertScreen(TopicAndResultActivity.class, "topic_id", "2", second);
		// Besides topic_id, this hot picture also carries a group_id extra of "1".
		assertEquals("1", second.getStringExtra("group_id"));
	}

	@Test
	public void menuBarTabsOpenTheirScreens() throws Exception {
		Activity home = home();
		int[] tabs = {R.id.bar_mycircle, R.id.bar_askdoctor, R.id.menu_persfind, R.id.bar_personnews};
		Class<?>[] screens = {AllCircleActivity.class, GoodLifeActivity.class, FindOtherActivity.class,
				MyMessageAcivity1.class};
		// Tabs and screens are parallel arrays. The tab id is copied to a local so the lambda can
		// capture it.
		for (int i = 0; i < tabs.length; i++) {
			int tab = tabs[i];
			assertEquals(screens[i].getName(), started(() -> home.findViewById(tab).performClick()).getComponent().getClassName());
		}
		// The home tab is the one selected here: it opens nothing.
		home.findViewById(R.id.bar_homepage).performClick();
		// Nothing was queued by the home tab's click, so getNextStartedActivity returns null.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void expiredTokenIsRefreshedAndThePageShows() throws Exception {
		JsonObject stored = server.store().find("tokens", "access_token", token);
		// Setting expires_at to 0 in the server store makes the token expired before the page asks
		// for data.
		stored.addProperty("expires_at", 0);
		home();
		// The page still loads, and the app keeps a new token that the server also holds.
		String renewed = AccessTokenKeeper.getaccess_token(RuntimeEnvironment.getApplication());
		assertNotEquals(token, renewed);
		assertNotNull(server.store().find("tokens", "access_token", renewed));
	}

	@Test
	public void unreachableServerShowsTheErrorTip() throws Exception {
		// Stopping the server before the page opens makes its requests fail.
		server.stop();
		Activity home = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		assertTrue(AppDriver.waitFor(() -> home.findViewById(R.id.errtip_div).getVisibility() == View.VISIBLE, 5000));
	}
}
