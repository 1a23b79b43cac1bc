/*
 * Tests MyOrderActivity and the payment screens for user 1200 against a local StandInServer. Rows
 * are located by the OrderBean tagged on each freshly drawn row, not by list position. Each row's
 * status text is compared with the order_status read straight from the server store, so every
 * action is checked on both sides. agree answers confirmation dialogs only after checking their
 * question. Order web pages are read with MemberCardTest.page.
 */
package com.bradatra.member.kid.marketcard;

import static com.bradatra.member.AppDriver.started;
import static com.bradatra.member.kid.marketcard.MemberCardTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.OrderBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J40, J41: my orders (confirm receipt, cancel, the order pages) and paying for an order. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// User 1200 has orders 1200 to 1207, one in each status: 1202 unpaid, 1203 paid, 1204 shipped.
		AppDriver.login(server, "13800001200");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** My orders, once its list shows the user's eight orders. */
	private static ListView orders() throws Exception {
		Activity screen = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.rl_my_order);
		// Waits until the list has loaded all eight of user 1200's orders.
		assertTrue(AppDriver.waitFor(() -> rows(list).getCount() == 8, 5000));
		return list;
	}

	private static Adapter rows(ListView list) {
		// Unwraps the HeaderViewListAdapter so that header views are not counted as orders.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The order's row, drawn as the list draws it now. */
	private static View row(ListView list, int orderId) {
		// Draws every row afresh and returns the first whose tagged OrderBean has the id. A row
		// that is absent fails the test with an AssertionError.
		for (int i = 0; i < rows(list).getCount(); i++) {
			View row = rows(list).getView(i, null, list);
			if (((OrderBean) row.findViewById(R.id.rl_myorder_click).getTag()).getOrder_id() == orderId) {
				return row;
			}
		}
		throw new AssertionError("no row of order " + orderId);
	}

	private static String shown(ListView list, int orderId) {
		return ((TextView) row(list, orderId).findViewById(R.id.tv_my_order_status)).getText().toString();
	}

	private long stored(int orderId) {
		// Reads order_status straight from the server store as a long.
		return server.store().find("orders", "order_id", orderId).get("order_status").getAsLong();
	}

	/** Answers the latest dialog yes, after checking what it asks. */
	private static void agree(String asked) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Checks the exact question before pressing yes, so a different confirmation dialog cannot
		// be answered by mistake.
		assertEquals(asked, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void confirmReceiptAndCancelChangeTheOrderAndItsRow() throws Exception {
		ListView list = orders();
		View shipped = row(list, 1204);
		assertEquals("已发货", shown(list, 1204));
		assertTrue(AppDriver.texts(shipped).contains("确认收货"));
		// On a shipped row this button is the one labelled 确认收货.
		shipped.findViewById(R.id.bt_current_pay).performClick();
		// Stored, and the row changed once the app has the reply.
		assertTrue(AppDriver.waitFor(() -> stored(1204) == 23132 && "已完成".equals(shown(list, 1204)), 5000));
		// The row's bottom bar of action buttons is hidden afterwards.
		assertEquals(View.GONE, row(list, 1204).findViewById(R.id.rl_bottom).getVisibility());

		row(list, 1202).findViewById(R.id.bt_cancel_order).performClick();
		agree("您是否要取消订单?");
		assertTrue(AppDriver.waitFor(() -> stored(1202) == 23211 && "已关闭".equals(shown(list, 1202)), 5000));

		// A paid order is refunded.
		row(list, 1203).findViewById(R.id.bt_cancel_order).performClick();
		agree("您是否要取消订单，取消后订单款项会在7个工作日内原途经返回到您的账户上。");
		// The app tells of the refund once the server has taken the cancel.
		assertTrue(AppDriver.waitFor(() -> stored(1203) == 23212 && "退款中".equals(shown(list, 1203))
				&& shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("您的订单已取消"), 5000));

		// Reopening the screen shows that the new statuses come from the server, not only from the
		// updated rows.
		ListView again = orders();
		assertEquals("已完成", shown(again, 1204));
		assertEquals("已关闭", shown(again, 1202));
		assertEquals("退款中", shown(again, 1203));
	}

	@Test
	public void confirmingAnOrderThatIsNoLongerShippedIsRefused() throws Exception {
		// Both screens load before anything changes, so the second one keeps the shipped status.
		ListView first = orders();
		ListView stale = orders();
		row(first, 1204).findViewById(R.id.bt_current_pay).performClick();
		assertTrue(AppDriver.waitFor(() -> stored(1204) == 23132, 5000));

		// Confirming from the stale row fails with a toast, and the row and the stored status are
		// left unchanged.
		row(stale, 1204).findViewById(R.id.bt_current_pay).performClick();
		assertTrue(AppDriver.toast("操作订单失败"));
		assertEquals("已发货", shown(stale, 1204));
		assertEquals(View.VISIBLE, row(stale, 1204).findViewById(R.id.rl_bottom).getVisibility());
		assertEquals(23132, stored(1204));
	}

	@Test
	public void orderPagesShowTheOrderItsLogisticsAndHelpAndAnUnpaidOneLinksItsPayment() throws Exception {
		ListView list = orders();
		Intent show = started(() -> row(list, 1202).findViewById(R.id.rl_myorder_click).performClick());
		// Tapping the row opens the order page with url_type 2.
		assertEquals(2, show.getIntExtra("url_type", -1));
		WebView order = (WebView) AppDriver.open(show).findViewById(R.id.webivew);
		String text = page(order);
		assertTrue(text.contains("婴儿配方奶粉 900g ￥268.00x2"));
		assertTrue(text.contains("合计：￥655.00"));
		Matcher pay = Pattern.compile("href=\"(hsh://pay[^\"]+)\"").matcher(text);
		assertTrue(pay.find());
		// Calls the WebViewClient directly, as a link tap would, and captures the payment screen
		// it starts.
		Intent select = started(() -> shadowOf(order).getWebViewClient().shouldOverrideUrlLoading(order, pay.group(1)));
		assertEquals(PaySelectActivity.class.getName(), select.getComponent().getClassName());
		assertEquals("1202", select.getStringExtra("order_id"));

		// On a shipped row this button opens the logistics page, url_type 9.
		Intent logistics = started(() -> row(list, 1204).findViewById(R.id.bt_cancel_order).performClick());
		assertEquals(9, logistics.getIntExtra("url_type", -1));
		assertTrue(page((WebView) AppDriver.open(logistics).findViewById(R.id.webivew)).contains("运单号：SF1200000001"));
		// The help button sits in the title bar, found through the list's root view.
		Intent help = started(() -> ((View) list.getParent()).getRootView().findViewById(R.id.right).performClick());
		assertEquals(10, help.getIntExtra("url_type", -1));
		assertTrue(page((WebView) AppDriver.open(help).findViewById(R.id.webivew)).contains("订单帮助"));
	}

	@Test
	public void paymentStaysUnpaidWithTheStandInsAnswerAndReachesSuccessWhenPaid() throws Exception {
		ListView list = orders();
		Intent select = started(() -> row(list, 1202).findViewById(R.id.bt_current_pay).performClick());
		assertEquals("1202", select.getStringExtra("order_id"));
		PaySelectActivity pay = (PaySelectActivity) AppDriver.open(select);

		pay.findViewById(R.id.rl_alipay).performClick();
		// Without a prepared answer, paying through Alipay ends in the toast 支付失败.
		assertTrue(AppDriver.toast("支付失败"));
		pay.findViewById(R.id.rl_weixin).performClick();
		// The WeChat path closes its progress dialog and starts no screen.
		assertTrue(AppDriver.waitFor(() -> !pay.pd.isShowing(), 5000));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// After PayTask is given 9000 as its next answer, the same Alipay tap leads to
		// PaySuccessActivity.
		PayTask.answerNextPay("9000");
		Intent success = started(() -> pay.findViewById(R.id.rl_alipay).performClick());
		assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Activity paid = AppDriver.open(success);
		// The success page's link leads back to MyOrderActivity.
		assertEquals(MyOrderActivity.class.getName(),
				started(() -> paid.findViewById(R.id.click_here).performClick()).getComponent().getClassName());
	}
}
