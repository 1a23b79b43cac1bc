/*
 * Robolectric tests for the "more" page (FindOtherActivity), the article list and the article web
 * pages, each run against a new StandInServer with user 1 logged in. Row taps are checked through
 * the Intent they start, while the list tests wait on the adapter's count, which includes a pull
 * header and a footer. Web pages are checked by the URL the WebView last loaded and by fetching
 * that same URL from the server, whose HTML then drives the doctor-link check. The last test
 * switches the app to an anonymous token and checks that an article sends a guest to registration.
 */
package com.bradatra.member.kid.gears;

import static com.bradatra.member.AppDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.base.GlobalContext;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.advert.AdvertListActivity;
import com.bradatra.member.kid.beans.AnonymousBean;
import com.bradatra.member.kid.doctor.AskDoctorActivity;
import com.bradatra.member.kid.doctor.DoctorOnlineListActivity;
import com.bradatra.member.kid.fittool.FeedToolActivity;
import com.bradatra.member.kid.fittool.HeightWeightHeadActivity;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.set.InvitationActivity;
import com.bradatra.member.kid.set.SettingActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Auth;
import standin.Json;
import standin.StandInServer;

/** J17 and J16: the "more" page's rows, the article list and the article pages. */
@RunWith(RobolectricTestRunner.class)
public class FindOtherTest {

	/**
	 * Started in setUp and stopped in tearDown for each test, so inserted articles do not carry
	 * over.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		AppDriver.login(server, "13800000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Activity more() throws Exception {
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FindOtherActivity.class));
	}

	/** The page a web screen loaded, fetched from the server. */
	private static String page(Activity screen, int webView, String url) throws Exception {
		// The URL must match exactly, query string and token included; the HTML is then fetched
		// separately, since the shadow WebView only records what was loaded.
		assertEquals(url, shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl());
		return AppDriver.fetch(url);
	}

	@Test
	public void eachRowOpensItsScreenAndBackGoesHome() throws Exception {
		Activity more = more();
		// rows and screens pair up by index: a row added to one array needs its screen at the same
		// index in the other.
		int[] rows = {R.id.preson, R.id.ask_doctor, R.id.zhuanjia_zuozhen, R.id.shengao_tizhong, R.id.weiyangjilu,
				R.id.huodong, R.id.set_regdiv, R.id.yaoqing, R.id.yuerhui};
		Class<?>[] screens = {PersonCenterActivity.class, AskDoctorActivity.class, DoctorOnlineListActivity.class,
				HeightWeightHeadActivity.class, FeedToolActivity.class, AdvertListActivity.class, SettingActivity.class,
				InvitationActivity.class, ArticlesActivity.class};
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i].getName(), started(more.findViewById(rows[i])::performClick).getComponent().getClassName());
		}
		// Back on the "more" page starts HomeActivity and finishes the page instead of simply
		// closing it.
		assertEquals(HomeActivity.class.getName(), started(() -> more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))).getComponent().getClassName());
		assertTrue(more.isFinishing());
	}

	@Test
	public void articleListRowOpensItsPage() throws Exception {
		more().findViewById(R.id.yuerhui).performClick();
		Activity articles = AppDriver.next(3000);
		ListView list = (ListView) articles.findViewById(R.id.articles_list);
		// Three articles, newest first, between the pull header and the footer.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 5000));
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(articles).contains("宝宝发烧的家庭护理"), 3000));
		// Counting the pull header as position 0, position 3 is the third article row, which opens
		// article 3.
		list.performItemClick(null, 3, 0);
		Activity article = AppDriver.next(3000);
		assertEquals(ArticlesWebviewActivity.class, article.getClass());
		String token = AccessTokenKeeper.getaccess_token(article);
		// The page URL is ARTICLES_INFO, the article id, then the token the app holds.
		assertTrue(page(article, R.id.webivew, KidConfig.ARTICLES_INFO + "/3?access_token=" + token)
				.contains("<h1>新生儿黄疸知多少</h1>"));
	}

	@Test
	public void articleListLoadsEachPageFromItsFooter() throws Exception {
		// 41 articles: pages of 20, 20 and 1.
		for (int i = 0; i < 38; i++) {
			// 38 added to the 3 seeded gives 41, loaded as pages of 20, 20 and 1.
			server.store().insert("articles", "article_id", Json.obj("title", "旧文" + i, "created_time", "2014-05-01 08:00:00"));
		}
		more().findViewById(R.id.yuerhui).performClick();
		Activity articles = AppDriver.next(3000);
		ListView list = (ListView) articles.findViewById(R.id.articles_list);
		for (int rows : new int[] {20, 40}) {
			// Rows between the pull header and the footer.
			assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2, 5000));
			AppDriver.scrollPast(list, rows);
			// The footer sits at rows + 1, position 21 then 41; its first child is the part that
			// takes the click.
			View footer = ((ViewGroup) list.getAdapter().getView(rows + 1, null, list)).getChildAt(0);
			assertTrue(AppDriver.onScreen(footer));
			footer.performClick();
		}
		// 43 items: all 41 articles plus header and footer.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 41 + 2, 5000));
	}

	@Test
	public void articlePageShowsWithTheTokenAndSharesToTheStandIns() throws Exception {
		Activity article = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ArticleWapActivity.class)
				.putExtra("article_id", "1"));
		String token = AccessTokenKeeper.getaccess_token(article);
		String html = page(article, R.id.webivew, GlobalContext.PROJECT_SERVER + "/api/v1/articles/1?v=1&access_token=" + token);
		assertTrue(html.contains("<h1>宝宝发烧的家庭护理</h1>"));
		// Its doctor link opens the doctor's screen, which shows the doctor.
		Matcher link = Pattern.compile("href=\"(hsh://doctor/profile/[^\"]+)\"").matcher(html);
		assertTrue(link.find());
		WebView web = (WebView) article.findViewById(R.id.webivew);
		// The link is handed to the page's WebViewClient as a tap in the page would be, and must
		// open the doctor screen instead of loading in the page.
		Activity doctor = AppDriver.opened(() -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(doctor).contains("王丽华医生"), 5000));

		article.findViewById(R.id.ib_share).performClick();
		Intent share = started(ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo)::performClick);
		assertEquals(ShareWeiBo.class.getName(), share.getComponent().getClassName());
		// The shared text carries the article's page address with v=1.
		assertTrue(share.getStringExtra("share_tip").contains("/api/v1/articles/1?v=1"));
	}

	@Test
	public void guestIsAskedToLogInAndSentToRegistration() throws Exception {
		// An anonymous token from the server replaces user 1's login, and the anonymous flag is
		// set before the article opens.
		AccessTokenKeeper.keepAnonymousToken(RuntimeEnvironment.getApplication(), (AnonymousBean) new AnonymousBean()
				.parse(Auth.newAnonymous(server.store(), "device", "{}").toString()));
		MyPrefs.setAnonymous(RuntimeEnvironment.getApplication(), KidConfig.IS_ANONYMOUS);
		Activity article = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ArticleWapActivity.class)
				.putExtra("article_id", "1"));
		// The alert shows as soon as the article screen opens, before any tap.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// Its positive button starts RegActivity and finishes the article screen.
		assertEquals(RegActivity.class.getName(), started(ask.getButton(DialogInterface.BUTTON_POSITIVE)::performClick).getComponent().getClassName());
		assertTrue(article.isFinishing());
	}
}
