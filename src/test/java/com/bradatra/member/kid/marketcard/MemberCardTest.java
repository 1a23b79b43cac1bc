/*
 * Robolectric tests for the member centre (GoodLifeActivity), a user's store cards, the
 * nearby-store list and a store's card page, the typed scan code, and the QR code linked from a
 * ticket page. Each test runs against a StandInServer started before it and stopped after it, with
 * user 13800000001 logged in. The tests open screens through AppDriver, wait for server data with
 * AppDriver.waitFor, and check started Intents, on-screen text and the HTML each WebView loaded.
 * The static helpers text, page and find are package-visible, and CouponTest and PointsTest import
 * text and page.
 */
package com.bradatra.member.kid.marketcard;

import static com.bradatra.member.AppDriver.started;
import static com.bradatra.member.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.Point_typeBean;
import com.bradatra.member.kid.gears.GoodLifeActivity;
import com.bradatra.member.kid.gears.HomeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralreno.oncon.barcode.core.CaptureActivity;
import com.ralreno.oncon.barcode.core.CodeWebviewActivity;
import com.ralreno.oncon.barcode.core.CreateBarCodeActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** J35, J36, J43: the member centre, store cards and a store's card page, the scan and QR codes. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {

	/**
	 * Replaced in each setUp and stopped in tearDown, so every test gets its own running server.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// User 1 holds the cards of stores 4 and 1.
		AppDriver.login(server, "13800000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if the
	 * screen has no view with that id.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The page a WebView screen shows, as the stand-in serves it to the WebView. */
	static String page(WebView webView) throws Exception {
		// Fetches the URL the WebView was last told to load and decodes it as UTF-8. With nothing
		// loaded, getLastLoadedUrl gives null and new URL throws MalformedURLException.
		try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void memberTabShowsTheMemberCentreWithItsCardsAndShortcuts() throws Exception {
		Activity home = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		// The bottom bar's bar_askdoctor button is the member tab, and the screen it opens must be
		// GoodLifeActivity.
		Intent tab = started(() -> home.findViewById(R.id.bar_askdoctor).performClick());
		Activity centre = AppDriver.open(tab);
		assertTrue(centre instanceof GoodLifeActivity);
		// 200 + 68 贝乐积分 and 30 育婴联盟积分.
		assertTrue(AppDriver.waitFor(() -> "298".equals(text(centre, R.id.sy_score)), 5000));
		assertEquals("豆豆妈妈", text(centre, R.id.nickname));
		assertEquals("V3", text(centre, R.id.level));

		// The hosted member-centre body: a card a points type, then my stores.
		ListView stores = (ListView) centre.findViewById(R.id.pull_refresh_list);
		// More than 3 rows counting the pull header, the points header and the footer means at
		// least one store has arrived.
		assertTrue(AppDriver.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 3, 5000));
		ViewGroup pager = (ViewGroup) centre.findViewById(R.id.viewpager);
		assertTrue(AppDriver.texts(centre).contains("贝乐积分"));
		// The first pager page is the 1100 points type card. Its store_bg opens
		// IntegralDetailsActivity with that type's bean.
		Intent points = started(() -> pager.getChildAt(0).findViewById(R.id.store_bg).performClick());
		assertEquals(IntegralDetailsActivity.class.getName(), points.getComponent().getClassName());
		assertEquals("1100", ((Point_typeBean) points.getSerializableExtra("Point_typeBean")).getPoint_type_id());

		// Position 0 is the pull header, 1 the points header: 2 is the first store.
		Intent store = started(() -> stores.performItemClick(null, 2, 0));
		assertEquals(StoreCouponActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("4", store.getStringExtra("store_id"));
		assertEquals("贝乐母婴徐家汇店", store.getStringExtra("store_name"));

		HeaderViewListAdapter rows = (HeaderViewListAdapter) stores.getAdapter();
		// HeaderViewListAdapter.getCount includes headers and footers, so getCount() - 1 is the
		// footer row. Its first child opens NearbyCardActivity.
		View more = rows.getView(rows.getCount() - 1, null, stores);
		Intent nearby = started(() -> ((ViewGroup) more).getChildAt(0).performClick());
		assertEquals(NearbyCardActivity.class.getName(), nearby.getComponent().getClassName());
		assertEquals(MyCouponActivity.class.getName(),
				started(() -> centre.findViewById(R.id.my_youhui).performClick()).getComponent().getClassName());
		assertEquals(MyOrderActivity.class.getName(),
				started(() -> centre.findViewById(R.id.my_order).performClick()).getComponent().getClassName());
		assertEquals(MyCardActivity.class.getName(),
				started(() -> centre.findViewById(R.id.mycard).performClick()).getComponent().getClassName());

		// Help with the scan (from the body) and the card intro (from the header), from the stand-in's pages.
		Activity help = AppDriver.open(started(() -> centre.findViewById(R.id.saojifen).performClick()));
		// Each help screen loads a page from the server, and page() checks its heading.
		assertTrue(page((WebView) help.findViewById(R.id.webView)).contains("扫码积分帮助"));
		Activity intro = AppDriver.open(started(() -> centre.findViewById(R.id.help).performClick()));
		assertTrue(page((WebView) intro.findViewById(R.id.webView)).contains("会员卡说明"));
		Activity levels = AppDriver.open(started(() -> centre.findViewById(R.id.sy_score).performClick()));
		assertTrue(page((WebView) levels.findViewById(R.id.webView)).contains("积分等级说明"));
	}

	/** The first view of a type in a view's tree (a screen's own views are under R.id.holder). */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		// Views that are not ViewGroups skip the loop at once and end as null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int rows(ListView list) {
		// Gives -1 while no adapter is set, so a wait for a count cannot pass before loading.
		// Otherwise it counts data rows only, without header and footer. A list whose adapter is
		// not a HeaderViewListAdapter would throw ClassCastException.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void pointsCardArrowsMoveOnFromTheCardShownAfterAReload() throws Exception {
		// The controller is kept so the test can drive pause and resume on the same activity.
		ActivityController<GoodLifeActivity> centre = Robolectric.buildActivity(GoodLifeActivity.class).setup();
		ViewPager pager = (ViewPager) centre.get().findViewById(R.id.viewpager);
		// User 1 has two points type cards, so the pager waits for 2 pages.
		assertTrue(AppDriver.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 5000));
		centre.get().findViewById(R.id.right_bt).performClick();
		// The right arrow moves the pager from card 0 to 1.
		assertEquals(1, pager.getCurrentItem());
		// Back from another screen, the cards reload and show the first; the arrow goes on from it.
		centre.pause().resume();
		// Before the pause the pager showed card 1. The reload resets it to 0, so the arrow must
		// now give 1 again, not 2.
		assertTrue(AppDriver.waitFor(() -> pager.getCurrentItem() == 0, 5000));
		centre.get().findViewById(R.id.right_bt).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void cardAddedFromNearbyStoresShowsInMyCardsAndASecondAddIsRefused() throws Exception {
		Activity mine = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyCardActivity.class));
		ListView cards = (ListView) mine.findViewById(R.id.card_list);
		// User 1 starts with the cards of stores 4 and 1.
		assertTrue(AppDriver.waitFor(() -> rows(cards) == 2, 5000));

		Activity nearby = AppDriver.open(started(() -> mine.findViewById(R.id.add_card).performClick()));
		// The nearby screen's list is found by type under R.id.holder, as the helper's doc says.
		ListView stores = find(nearby.findViewById(R.id.holder), ListView.class);
		assertTrue(AppDriver.waitFor(() -> rows(stores) == 7, 5000));
		// Position 4 of the nearby list is store 5, for which user 1 holds no card.
		Intent picked = started(() -> stores.performItemClick(null, 4, 0));
		assertEquals("5", picked.getStringExtra("store_id"));

		Activity card = AppDriver.open(picked);
		// The button's word is in the layout already: wait for the store's own member right.
		assertTrue(AppDriver.waitFor(() -> "新会员礼包".equals(text(card, R.id.member_right)), 5000));
		assertEquals("立即添加门店", text(card, R.id.go_ad));
		card.findViewById(R.id.go_ad).performClick();
		// The first add succeeds, and the second click on the same button is refused with its own
		// toast.
		assertTrue(toast("添加成功"));
		card.findViewById(R.id.go_ad).performClick();
		assertTrue(toast("您已经添加过这家门店的会员卡"));

		Intent call = started(() -> card.findViewById(R.id.call_phone).performClick());
		// The phone button starts a dial Intent whose data is the tel: URI of the store's number.
		assertEquals("tel:021-58880005", call.getDataString());
		Intent storePage = started(() -> card.findViewById(R.id.store_goods_bg).performClick());
		assertEquals(StoreCouponActivity.class.getName(), storePage.getComponent().getClassName());
		assertEquals("贝乐母婴陆家嘴店", storePage.getStringExtra("store_name"));

		// My cards now hold three; the new one opens its page, where the button scans instead.
		Activity again = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyCardActivity.class));
		ListView now = (ListView) again.findViewById(R.id.card_list);
		assertTrue(AppDriver.waitFor(() -> rows(now) == 3, 5000));
		// Position 3 now opens store 5, the card added above. Its page shows the scan label
		// instead of the add label.
		Intent third = started(() -> now.performItemClick(null, 3, 0));
		assertEquals("5", third.getStringExtra("store_id"));
		Activity held = AppDriver.open(third);
		assertTrue(AppDriver.waitFor(() -> "扫描二维码添加门店".equals(text(held, R.id.go_ad)), 5000));
		assertEquals(CaptureActivity.class.getName(),
				started(() -> held.findViewById(R.id.go_ad).performClick()).getComponent().getClassName());
	}

	@Test
	public void typedScanCodeOpensItsPointsPageAndTheScoreGrows() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketcardHelpAandIntro.class);
		intent.putExtra("IS_GONE_BT", true);
		Activity help = AppDriver.open(intent);
		Activity scan = AppDriver.open(started(() -> help.findViewById(R.id.go_ss).performClick()));
		// The scan screen takes a typed code in its first EditText, and its first Button sends it
		// on as card_point.
		find(scan.findViewById(R.id.holder), EditText.class).setText("880011000001");
		Intent scanned = started(() -> find(scan.findViewById(R.id.holder), Button.class).performClick());
		assertEquals("880011000001", scanned.getStringExtra("card_point"));

		Activity points = AppDriver.open(scanned);
		assertTrue(points instanceof CodeWebviewActivity);
		// The points page reports 50 points for this code.
		assertTrue(page((WebView) points.findViewById(R.id.webivew)).contains("获得50 贝乐积分"));
		Activity centre = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GoodLifeActivity.class));
		// Before the scan, user 1 has a total of 298 points. The 50 from the code give 348.
		assertTrue(AppDriver.waitFor(() -> "348".equals(text(centre, R.id.sy_score)), 5000));
	}

	@Test
	public void ticketPageLinksItsQrCodeWhichIsDrawnForTheCode() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponinfoWebView.class);
		intent.putExtra("url_type", 0);
		intent.putExtra("coupon_id", "1100");
		Activity ticket = AppDriver.open(intent);
		WebView webView = (WebView) ticket.findViewById(R.id.webivew);
		Matcher link = Pattern.compile("href=\"(hsh://[^\"]+)\"").matcher(page(webView));
		assertTrue(link.find());
		// Calls the page's WebViewClient directly with the link, as a tap on it would. The client
		// must start CreateBarCodeActivity with the ticket's code.
		Intent qr = started(() -> shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1)));
		assertEquals(CreateBarCodeActivity.class.getName(), qr.getComponent().getClassName());
		assertEquals("110020140601", qr.getStringExtra("barcode"));

		Activity code = AppDriver.open(qr);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
		// getPixels fills the array row by row, with a stride equal to the width, so its size is
		// width × height.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Converts the ARGB pixels to luminance, then to black and white with HybridBinarizer.
		// This lets QRCodeReader decode the drawn image and compare it with the barcode extra.
		BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		assertEquals("110020140601", new QRCodeReader().decode(read).getText());
	}
}
