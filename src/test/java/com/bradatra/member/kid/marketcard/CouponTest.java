/*
 * Robolectric tests that drive a store's coupon and product pages, the "my coupons" tabs and the
 * coupon detail web pages, with user 13800000001 logged in against a StandInServer. The server is
 * started before each test and stopped after it. Each check opens a screen with AppDriver, waits
 * through AppDriver.waitFor for list rows to load, then asserts on row labels, on toasts, on the
 * Intents that clicks start (captured by AppDriver.started) and on the HTML a WebView loaded,
 * which MemberCardTest.page fetches. The helpers storePage, rows, drawn and tab build these steps
 * so every test reads a list the same way: it waits for the wrapped adapter's count, then builds
 * each row with getView.
 */
package com.bradatra.member.kid.marketcard;

import static com.bradatra.member.AppDriver.started;
import static com.bradatra.member.kid.marketcard.MemberCardTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyPagerAdapter;
import com.bradatra.member.kid.gears.ShowFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J37, J38: a store's page (its coupons to claim, its products) and my coupons by state. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	/**
	 * A new server per test, created in setUp; login needs it running, so setUp starts it before
	 * AppDriver.login.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// User 1 holds the cards of stores 4 and 1, and a ticket of each kind and state.
		AppDriver.login(server, "13800000001");
	}

	@After
	public void tearDown() {
		// JUnit runs this after each test, even a failing one, so every test's server is stopped.
		server.stop();
	}

	/**
	 * The coupons flag is sent inverted as "is_Store", so storePage("4", true) puts
	 * is_Store=false, which opens the 9-row coupon list, and storePage("4", false) opens the
	 * products grid. store_name is always empty here.
	 */
	private static Activity storePage(String storeId, boolean coupons) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreCouponActivity.class);
		intent.putExtra("store_id", storeId);
		intent.putExtra("store_name", "");
		intent.putExtra("is_Store", !coupons);
		return AppDriver.open(intent);
	}

	/** The list's own adapter (without the list's header and footer rows). */
	private static Adapter rows(AdapterView<?> list) {
		// Lists with header or footer rows hand back a HeaderViewListAdapter. Unwrapping it makes
		// counts and positions cover the data rows only, so position 5 here is the sixth coupon
		// row and not a header.
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Waits for the list to show n rows and returns them, drawn. */
	private static List<View> drawn(AdapterView<?> list, int n) throws Exception {
		// The failure message reports the current row count, or 0 while no adapter is set, because
		// rows(list) would fail on a null adapter. waitFor is given the condition and 5000, and
		// the assertion fails when it returns false.
		assertTrue("rows: " + (list.getAdapter() == null ? 0 : rows(list).getCount()),
				AppDriver.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == n, 5000));
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < n; i++) {
			// A null convertView makes the adapter build a new row each time. The returned views
			// are a snapshot, so later checks call getView again to see a label that changed after
			// a click.
			out.add(rows(list).getView(i, null, (ViewGroup) list));
		}
		return out;
	}

	private static String label(View row, int id) {
		// Fails with a ClassCastException if the id is not a TextView, and with a
		// NullPointerException if the row lacks the id.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The coupon list of page i of a screen's pager. */
	private static ListView tab(Activity screen, int i) throws Exception {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		// A pager's fragment views come after the activity is shown, so this waits until
		// getItem(i) has a view before the list is looked up inside it.
		assertTrue(AppDriver.waitFor(() -> ((MyPagerAdapter) pager.getAdapter()).getItem(i).getView() != null, 5000));
		return (ListView) ((MyPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.mycoupon_list);
	}

	@Test
	public void storeCouponClaimedOnceIsRefusedTheSecondTimeAndListedAsUnused() throws Exception {
		Activity store = storePage("4", true);
		ListView coupons = (ListView) store.findViewById(R.id.mycoupon_list);
		// Online title, 3 online coupons, in-store title, 4 in-store coupons.
		List<View> list = drawn(coupons, 9);
		View voucher = list.get(5);
		assertEquals("立刻领取", label(voucher, R.id.tv_coupon_fragment_is_get));
		assertFalse(AppDriver.texts(voucher).contains("满赠"));
		voucher.findViewById(R.id.bt_coupon_fragment_get_coupon).performClick();
		// Re-reads row 5 from the adapter, because the drawn row held in voucher is not rebuilt
		// when the claim succeeds.
		assertTrue(AppDriver.waitFor(() -> "已领取".equals(label(rows(coupons).getView(5, null, coupons), R.id.tv_coupon_fragment_is_get)), 5000));
		// Clears the toasts recorded so far, so the next toast check cannot pass on one shown
		// before this second click.
		ShadowToast.reset();
		// The click goes through the old row's button. It still reaches the app, which answers
		// with the already-claimed toast.
		voucher.findViewById(R.id.bt_coupon_fragment_get_coupon).performClick();
		assertTrue(AppDriver.toast("您已经领取过这张优惠券"));

		View online = list.get(1);
		online.findViewById(R.id.tv_online_coupon_bt).performClick();
		assertTrue(AppDriver.waitFor(() -> "已领取".equals(label(rows(coupons).getView(1, null, coupons), R.id.tv_online_coupon_bt)), 5000));
		// Tapped again, the claimed coupon is refused on the phone; no second claim is sent.
		ShadowToast.reset();
		// Uses a freshly built row 1, whose button now shows the claimed state, so the refusal
		// comes from that state.
		rows(coupons).getView(1, null, coupons).findViewById(R.id.tv_online_coupon_bt).performClick();
		assertTrue(AppDriver.toast("已领取，无需再领"));

		// A members-only coupon of a store without my card: the app sends me to the store's card.
		ListView other = (ListView) storePage("5", true).findViewById(R.id.mycoupon_list);
		// Store 5 lists 4 rows, and row 3 is the members-only coupon. User 1 holds no card for
		// store 5, so its button reads the join label.
		View vip = drawn(other, 4).get(3);
		assertEquals("加入领取", label(vip, R.id.tv_coupon_fragment_is_get));
		// started returns the Intent the click launches. It must target CardInfoActivity for store
		// 5.
		Intent join = started(() -> vip.findViewById(R.id.bt_coupon_fragment_get_coupon).performClick());
		assertEquals(CardInfoActivity.class.getName(), join.getComponent().getClassName());
		assertEquals("5", join.getStringExtra("store_id"));

		// My coupons, unused: both claims beside the unused ones I held.
		Activity mine = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class));
		// Tab 0 of MyCouponActivity is the unused tab. Its 6 rows hold section lines and coupons,
		// and rows 1, 2, 4 and 5 are coupons.
		List<View> unused = drawn(tab(mine, 0), 6);
		assertTrue(AppDriver.texts(unused.get(1)).contains("全场通用"));
		assertTrue(AppDriver.texts(unused.get(2)).contains("婴儿推车"));
		assertTrue(AppDriver.texts(unused.get(4)).contains("全场奶粉"));
		assertTrue(AppDriver.texts(unused.get(5)).contains("婴儿湿巾"));
		// Row 3 is the in-store section's line. Its click opens MyCouponUnLineActivity with
		// choose=0, the unused tab.
		Intent all = started(() -> unused.get(3).findViewById(R.id.rl_item_coupon_line).performClick());
		assertEquals(MyCouponUnLineActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(0, all.getIntExtra("choose", -1));
		Activity inStore = AppDriver.open(all);
		// Two unused in-store tickets. The first is checked for its text and then opened.
		List<View> tickets = drawn(tab(inStore, 0), 2);
		assertTrue(AppDriver.texts(tickets.get(0)).contains("全场奶粉"));
		assertFalse(AppDriver.texts(tickets.get(0)).contains("满赠"));
		Intent detail = started(() -> tickets.get(0).findViewById(R.id.ll_item_mycoupon_whole_back).performClick());
		Activity ticket = AppDriver.open(detail);
		// The detail screen loads a page from the server, and page() reads that HTML back for the
		// state word.
		assertTrue(page((WebView) ticket.findViewById(R.id.webivew)).contains("未使用"));
	}

	@Test
	public void usedAndExpiredCouponsShowInTheirTabs() throws Exception {
		Activity overview = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class));
		// Tabs 1 and 2 are the used and expired tabs, with 4 rows each in the same line-and-coupon
		// layout as the unused tab.
		List<View> used = drawn(tab(overview, 1), 4);
		assertTrue(AppDriver.texts(used.get(1)).contains("玩具"));
		assertTrue(AppDriver.texts(used.get(3)).contains("辅食米粉"));
		List<View> expired = drawn(tab(overview, 2), 4);
		assertTrue(AppDriver.texts(expired.get(1)).contains("孕妇装"));
		assertTrue(AppDriver.texts(expired.get(3)).contains("宝宝洗护"));

		// In-store tickets by state, each tab from its own call.
		Activity inStore = AppDriver.open(started(() -> expired.get(2).findViewById(R.id.rl_item_coupon_line).performClick()));
		assertTrue(inStore instanceof MyCouponUnLineActivity);
		assertTrue(AppDriver.texts(drawn(tab(inStore, 0), 1).get(0)).contains("婴儿湿巾"));
		View usedTicket = drawn(tab(inStore, 1), 1).get(0);
		assertTrue(AppDriver.texts(usedTicket).contains("已使用"));
		assertTrue(AppDriver.texts(drawn(tab(inStore, 2), 1).get(0)).contains("已过期"));
		Intent detail = started(() -> usedTicket.findViewById(R.id.ll_item_mycoupon_whole_back).performClick());
		// A used in-store ticket opens its detail with url_type 0 and its coupon_id as a string.
		assertEquals(0, detail.getIntExtra("url_type", -1));
		assertEquals("1101", detail.getStringExtra("coupon_id"));

		// Online tickets by state.
		Intent online = new Intent(RuntimeEnvironment.getApplication(), MyCouponOnLineActivity.class);
		Activity onlineTickets = AppDriver.open(online);
		assertTrue(AppDriver.texts(drawn(tab(onlineTickets, 0), 1).get(0)).contains("婴儿推车"));
		View usedOnline = drawn(tab(onlineTickets, 1), 1).get(0);
		assertTrue(AppDriver.texts(usedOnline).contains("玩具"));
		assertTrue(AppDriver.texts(drawn(tab(onlineTickets, 2), 1).get(0)).contains("孕妇装"));
		// Unlike the in-store tickets, the online row opens through rl_my_coupon_online.
		Activity page = AppDriver.open(started(() -> usedOnline.findViewById(R.id.rl_my_coupon_online).performClick()));
		String html = page((WebView) page.findViewById(R.id.webivew));
		assertTrue(html.contains("30元代金券"));
		assertTrue(html.contains("已使用"));
		assertFalse(html.contains("hsh://"));
	}

	@Test
	public void storePagesRecreatedByTheSystemKeepTheirStore() throws Exception {
		// Turned, or brought back after the process was let go, the pages' fragments are made anew.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreCouponActivity.class);
		intent.putExtra("store_id", "4");
		intent.putExtra("is_Store", false);
		// setup().recreate() destroys the activity and builds it again with the same Intent, so
		// its fragments are made anew and must still read store 4. No store_name extra is given
		// here.
		Activity store = Robolectric.buildActivity(StoreCouponActivity.class, intent).setup().recreate().get();
		// The recreated page must still list the 9 rows of store 4.
		assertEquals(9, drawn((ListView) store.findViewById(R.id.mycoupon_list), 9).size());
		Intent online = new Intent(RuntimeEnvironment.getApplication(), ShowFragmentActivity.class);
		online.putExtra("store_id", "4");
		Activity show = Robolectric.buildActivity(ShowFragmentActivity.class, online).setup().recreate().get();
		// ShowFragmentActivity given only store_id shows the 3 online coupons of that store.
		assertEquals(3, drawn((ListView) show.findViewById(R.id.mycoupon_list), 3).size());
	}

	@Test
	public void storeProductsAndCouponPagesAndTheSectionLists() throws Exception {
		Activity store = storePage("4", false);
		// The pull-to-refresh wrapper holds the real grid. Items are clicked and counted on the
		// grid that getRefreshableView returns.
		AdapterView<?> products = ((PullToRefreshGridView) store.findViewById(R.id.pullToResreshView)).getRefreshableView();
		assertEquals(3, drawn(products, 3).size());
		assertTrue(AppDriver.texts(store).contains("贝乐母婴徐家汇店"));
		Intent product = started(() -> products.performItemClick(null, 1, 0));
		// A product opens its web page with url_type 1. Its HTML names the product and its price.
		assertEquals(1, product.getIntExtra("url_type", -1));
		String html = page((WebView) AppDriver.open(product).findViewById(R.id.webivew));
		assertTrue(html.contains("超薄纸尿裤"));
		assertTrue(html.contains("119"));

		ListView coupons = (ListView) store.findViewById(R.id.mycoupon_list);
		List<View> list = drawn(coupons, 9);
		// Row 6 is an in-store coupon, whose detail opens with url_type 3. Row 1 is an online
		// coupon, which opens with url_type 8.
		Intent inStore = started(() -> list.get(6).findViewById(R.id.rl_item_coupon_detail).performClick());
		assertEquals(3, inStore.getIntExtra("url_type", -1));
		assertTrue(page((WebView) AppDriver.open(inStore).findViewById(R.id.webivew)).contains("满199减30"));
		Intent online = started(() -> list.get(1).findViewById(R.id.rl_item_online_pay).performClick());
		assertEquals(8, online.getIntExtra("url_type", -1));
		assertTrue(page((WebView) AppDriver.open(online).findViewById(R.id.webivew)).contains("10元代金券"));

		// The online section's title opens the full online list, where a coupon is claimed.
		Intent section = started(() -> list.get(0).findViewById(R.id.rl_item_coupon_line).performClick());
		Activity show = AppDriver.open(section);
		assertTrue(show instanceof ShowFragmentActivity);
		ListView all = (ListView) show.findViewById(R.id.mycoupon_list);
		List<View> rows = drawn(all, 3);
		// The third online coupon is already claimed by user 1, so only the first is claimed here.
		assertEquals("已领取", label(rows.get(2), R.id.tv_online_coupon_bt));
		rows.get(0).findViewById(R.id.tv_online_coupon_bt).performClick();
		assertTrue(AppDriver.waitFor(() -> "已领取".equals(label(rows(all).getView(0, null, all), R.id.tv_online_coupon_bt)), 5000));

		// The in-store section's title opens the full in-store list under its own title.
		Activity inStoreAll = AppDriver.open(started(() -> list.get(4).findViewById(R.id.rl_item_coupon_line).performClick()));
		assertTrue(AppDriver.texts(inStoreAll).contains("到店支付可用"));
		ListView tickets = (ListView) inStoreAll.findViewById(R.id.mycoupon_list);
		View first = drawn(tickets, 4).get(0);
		assertEquals("立刻领取", label(first, R.id.tv_coupon_fragment_is_get));
		first.findViewById(R.id.bt_coupon_fragment_get_coupon).performClick();
		assertTrue(AppDriver.waitFor(() -> "已领取".equals(label(rows(tickets).getView(0, null, tickets), R.id.tv_coupon_fragment_is_get)), 5000));
	}
}
