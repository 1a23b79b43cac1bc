package com.bradatra.member.kid.gears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.marketcard.MyCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Json;
import standin.StandInServer;

/** J42: a gift pack waiting for its stores: the home page opens the store binding, which activates it. */
@RunWith(RobolectricTestRunner.class)
public class BindStoreTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// User 1100 has a gift pack of five stores to choose among seven.
		AppDriver.login(server, "13800001100");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static int rows(ListView list) {
		// The adapter is null until the stores load. The wrapped adapter's count leaves out the
		// header and footer rows.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private void refused(Activity bind, String toast) throws Exception {
		bind.findViewById(R.id.determine).performClick();
		assertTrue(AppDriver.toast(toast));
		// A missing or 0 activated_time means the pack is still inactive, so no refused attempt
		// may activate it.
		assertEquals(0, Json.num(server.store().find("gift_packs", "gift_pack_id", 1100), "activated_time", 0));
	}

	@Test
	public void giftPackFromHomeBindsAtMostFiveChosenStores() throws Exception {
		AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		// The home page opens the binding screen by itself for a pack that is waiting.
		Activity bind = AppDriver.next(5000);
		assertTrue(bind instanceof BindStoreActivity);
		ListView stores = (ListView) bind.findViewById(R.id.store_list);
		assertEquals(7, rows(stores));

		refused(bind, "请选择门店");
		// Selecting all seven stores goes over the limit of five.
		bind.findViewById(R.id.select_all).performClick();
		refused(bind, "最多只能绑定五个门店哦！");

		// A second click clears the selection, so only the two rows below are bound.
		bind.findViewById(R.id.select_all).performClick();
		// Row 1 is the first store (after the pull header), row 7 the last.
		stores.performItemClick(null, 1, 0);
		stores.performItemClick(null, 7, 0);
		bind.findViewById(R.id.determine).performClick();
		assertTrue(AppDriver.waitFor(bind::isFinishing, 5000));
		assertEquals(200, shadowOf(bind).getResultCode());
		assertEquals("礼包已激活，已绑定2家门店", ShadowToast.getTextOfLatestToast());

		// The bound stores' cards are mine, and the home page asks no more.
		Activity cards = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyCardActivity.class));
		ListView mine = (ListView) cards.findViewById(R.id.card_list);
		assertTrue(AppDriver.waitFor(() -> rows(mine) == 2, 5000));
		AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		// Null means the home page started nothing once the pack was active.
		assertNull(AppDriver.next(3000));
	}
}
