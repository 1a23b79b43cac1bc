/*
 * Covers the invitation screens of logged-in user 13800000001 against a StandInServer started for
 * each test. current opens the "more" page and follows its invitation row. The first test goes on
 * from there to the list of activities, into activity 1502 and then to its QR screen. The second
 * removes activity 1501, the one on now, and checks the empty state.
 */
package com.bradatra.member.kid.set;

import static com.bradatra.member.AppDriver.tap;
import static com.bradatra.member.AppDriver.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.FindOtherActivity;
import com.ralreno.oncon.barcode.core.CreateBarCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Json;
import standin.StandInServer;

/** J60: invite friends for gifts: the current activity, the list of activities, sharing and the QR code. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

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

	/** The "more" page's invitation row: the activity on now. */
	private static Activity current() throws Exception {
		Activity more = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FindOtherActivity.class));
		tap(more.findViewById(R.id.yaoqing));
		Activity detail = AppDriver.next(3000);
		assertEquals(InvitationActivity.class, detail.getClass());
		return detail;
	}

	/** The activity's title (the screen's first "title" view, in its title bar). */
	private static TextView title(Activity detail) {
		return (TextView) detail.findViewById(R.id.title);
	}

	@Test
	public void detailOpensFromTheListAndItsQrCodeScreenStarts() throws Exception {
		Activity detail = current();
		// The title is polled because the detail is filled in only after the server answers.
		assertTrue(AppDriver.waitFor(() -> "邀请好友送好礼".equals(title(detail).getText().toString()), 5000));
		// The button to the list shows on the activity reached from the "more" page, and it is
		// GONE on one opened from the list, as checked further down.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.more_activity_button).getVisibility());
		// The activity's picture, once loaded from the stand-in, leaves the buttons below it on screen.
		ImageView img = (ImageView) detail.findViewById(R.id.img);
		// The drawable must exist and must not come from the unlonding_icon resource, so the wait
		// ends on the loaded picture rather than on what is shown before it.
		assertTrue(AppDriver.waitFor(() -> img.getDrawable() != null
				&& shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.unlonding_icon, 5000));
		tap(detail.findViewById(R.id.friend_circle));
		// The share button opens a dialog rather than a new screen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		tap(detail.findViewById(R.id.more_activity_button));
		Activity list = AppDriver.next(3000);
		assertEquals(InvitationListActivity.class, list.getClass());
		ListView rows = (ListView) list.findViewById(R.id.pullToResreshView);
		// Newest first: the coming one, the one on now, the one over.
		assertTrue(AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5, 5000));
		tapItem(rows, 3);
		Activity other = AppDriver.next(3000);
		// The list passes the chosen activity's id to the detail screen in the activity_id extra.
		assertEquals("1502", other.getIntent().getStringExtra("activity_id"));
		assertTrue(AppDriver.waitFor(() -> "新会员注册有礼".equals(title(other).getText().toString()), 5000));
		assertEquals(View.GONE, other.findViewById(R.id.more_activity_button).getVisibility());

		tap(other.findViewById(R.id.erwei_code));
		Activity qr = AppDriver.next(3000);
		assertEquals(CreateBarCodeActivity.class, qr.getClass());
		// The code encodes the server's page for activity 1502, with the inviting user passed in
		// the inviter query parameter.
		assertEquals(server.baseUrl() + "/pages/activities/1502?inviter=1", qr.getIntent().getStringExtra("barcode"));
		assertNotNull(((ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable());
	}

	@Test
	public void noActivityOnNowSaysSo() throws Exception {
		// Activity 1501 is the one on now; without it the detail screen has no activity to show.
		server.store().remove("activities", a -> "1501".equals(Json.str(a, "activity_id")));
		Activity detail = current();
		assertTrue(AppDriver.toast("暂无邀请活动"));
		// The whole activity layout is hidden, not just left empty.
		assertEquals(View.GONE, detail.findViewById(R.id.layout_has_activity).getVisibility());
	}
}
