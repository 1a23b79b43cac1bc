/*
 * Robolectric tests for a points type's screen, opened from a member centre card, with user
 * 13800001200 logged in against a StandInServer that each test starts and stops. pointsOf opens
 * the centre and taps a pager card. open then taps a grid button and checks the url_type extra and
 * the URL the WebView loaded, which must end with the user's access token and point_type_id=1100.
 * When open is given a log text, it also presses ib_share to load that section's log page. Tests
 * add rows to the server's store before opening screens, so the new rows show in what the screens
 * load.
 */
package com.bradatra.member.kid.marketcard;

import static com.bradatra.member.AppDriver.started;
import static com.bradatra.member.kid.marketcard.MemberCardTest.page;
import static com.bradatra.member.kid.marketcard.MemberCardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.GoodLifeActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Json;
import standin.StandInServer;

/** J39: a points type's balance, its exchange, lottery, charity and log pages, and its lottery games. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// User 1200 holds 450 贝乐积分 (after an exchange, a draw and a donation) and 70 育婴联盟积分.
		AppDriver.login(server, "13800001200");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The points screen of the member centre's card at this pager position. */
	private static Activity pointsOf(int card) throws Exception {
		// A new member centre is opened on each call, so data inserted after an earlier call is
		// fetched again.
		Activity centre = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GoodLifeActivity.class));
		ViewGroup pager = (ViewGroup) centre.findViewById(R.id.viewpager);
		// The pager's child count covers only the card views created so far, so this waits until
		// the card at this position exists.
		assertTrue(AppDriver.waitFor(() -> pager.getChildCount() > card, 5000));
		return AppDriver.open(started(() -> pager.getChildAt(card).findViewById(R.id.store_bg).performClick()));
	}

	/** The web screen a grid button opens, and the page it loaded, which carries the user's token. */
	private static String open(GridView grid, int position, int urlType, String log) throws Exception {
		Intent intent = started(() -> grid.performItemClick(null, position, 0));
		assertEquals(urlType, intent.getIntExtra("url_type", -1));
		Activity web = AppDriver.open(intent);
		WebView view = (WebView) web.findViewById(R.id.webivew);
		// The token saved at login is expected in every page URL the grid opens.
		String token = new AccessTokenKeeper(RuntimeEnvironment.getApplication()).getmAccessToken();
		// The suffix fixes the query order and the type 1100, so this helper only fits the 贝乐积分
		// card at position 0.
		assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("?access_token=" + token + "&point_type_id=1100"));
		// Read before ib_share loads the log page, so the returned HTML is the section's own page,
		// not its log.
		String shown = page(view);
		if (log != null) {
			web.findViewById(R.id.ib_share).performClick();
			// The share button loads a "_log" URL with the same token. Its HTML must list the
			// given log line.
			assertTrue(shadowOf(view).getLastLoadedUrl().contains("_log?access_token=" + token));
			assertTrue(page(view).contains(log));
		}
		return shown;
	}

	@Test
	public void pointsCardShowsTheBalanceAndEachButtonOpensItsPageWithTheToken() throws Exception {
		// Card 1 is the 育婴联盟积分 type, with a balance of 70.
		assertEquals("70", text(pointsOf(1), R.id.score));
		// A point earned since the member centre loaded shows once the screen asks for its type.
		JsonObject earned = new JsonObject();
		earned.addProperty("actor_id", 1200);
		earned.addProperty("point_type_id", 1100);
		earned.addProperty("score", 30);
		earned.addProperty("note", "购物积分");
		// A 30-point row added after login. With the balance of 450, the screen must show 480 once
		// it asks for type 1100.
		server.store().insert("points", "point_id", earned);
		Activity points = pointsOf(0);
		assertTrue(AppDriver.waitFor(() -> "480".equals(text(points, R.id.score)), 5000));

		GridView grid = (GridView) points.findViewById(R.id.member_gridview);
		// Grid positions map to url_type as 0→0, 2→3, 3→2 and 4→4. Position 1 opens the games
		// list, tested below.
		String exchange = open(grid, 0, 0, "兑换：婴儿湿巾 80抽 -100");
		assertTrue(exchange.contains("我的贝乐积分：480"));
		assertTrue(exchange.contains("宝宝软勺套装：300贝乐积分，剩余12件"));
		assertTrue(open(grid, 2, 3, "捐赠：山区儿童图书角 -50").contains("山区儿童图书角：每50积分为山区小学捐一本绘本。（已募集50贝乐积分）"));
		assertTrue(open(grid, 3, 2, "抽奖：贝乐刮刮乐，宝宝袜一双 -20").contains("贝乐幸运大转盘：每次30贝乐积分"));
		// A null log skips the ib_share step, since position 4 is already the points log.
		String log = open(grid, 4, 4, null);
		assertTrue(log.contains("积分明细"));
		assertTrue(log.contains("2014-05-12 15:20:00 购物积分 +120"));
		assertTrue(log.contains("购物积分 +30"));
	}

	@Test
	public void lotteryGamesOpenTheirScratchCardAndWheelPages() throws Exception {
		// 20 more games make two pages; more puts the second below the first.
		for (int i = 0; i < 20; i++) {
			// Each game is added with lottery_type 2 under point type 1100.
			server.store().insert("lotteries", "lottery_id", Json.obj("point_type_id", 1100, "name", "贝乐小游戏" + i, "lottery_type", 2));
		}
		Activity points = pointsOf(0);
		GridView grid = (GridView) points.findViewById(R.id.member_gridview);
		Activity games = AppDriver.open(started(() -> grid.performItemClick(null, 1, 0)));
		ListView list = (ListView) games.findViewById(R.id.listview_game);
		// The first page shows 20 games.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 20, 5000));
		AppDriver.scrollPast(list, 20);
		AppDriver.tapShown(games.findViewById(R.id.iask_root_loadmore));
		// Scrolling past the 20 rows and tapping load-more appends the second page. 22 means that
		// page adds the remaining 2.
		assertTrue(AppDriver.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 22, 5000));

		// Position 0 is the list's pull header.
		Intent scratch = started(() -> list.performItemClick(null, 1, 0));
		assertEquals(5, scratch.getIntExtra("url_type", -1));
		String card = page((WebView) AppDriver.open(scratch).findViewById(R.id.webivew));
		assertTrue(card.contains("贝乐刮刮乐（刮刮卡）"));
		assertTrue(card.contains("您已参与1次"));
		Intent wheel = started(() -> list.performItemClick(null, 2, 0));
		assertEquals(6, wheel.getIntExtra("url_type", -1));
		String turn = page((WebView) AppDriver.open(wheel).findViewById(R.id.webivew));
		assertTrue(turn.contains("奖品：婴儿推车、宝宝软勺套装、10积分、谢谢参与"));
		assertTrue(turn.contains("我的贝乐积分：450"));
	}
}
