/*
 * Runs the delivery-address screens of logged-in user 13800000001 against a StandInServer started
 * for each test. addresses opens Settings, follows its address row and waits until the list
 * reaches a given count. stored reads the same addresses straight from the server's consignees, so
 * each step is checked both on screen and on the server. The first test takes one new address
 * through add, edit, default and delete. The second feeds the add form one bad field at a time and
 * checks that nothing reaches the server.
 */
package com.bradatra.member.kid.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Json;
import standin.StandInServer;

/** J56: delivery addresses, added, edited, made default and deleted, and the form's own checks. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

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

	/** Settings' address row: the list once it holds n addresses. */
	private static ListView addresses(int n) throws Exception {
		Activity settings = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		settings.findViewById(R.id.my_addres).performClick();
		Activity screen = AppDriver.next(3000);
		assertEquals(MyAddressActivity.class, screen.getClass());
		ListView list = (ListView) screen.findViewById(R.id.myaddress_listview);
		// The adapter reports two more rows than there are addresses, so n + 2 means n addresses;
		// the user starts with 2, which is a count of 4.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n + 2, 5000));
		return list;
	}

	private List<JsonObject> stored() {
		// actor_id "1" selects this user's addresses, and the list holds the store's own objects,
		// so an object kept from it shows later changes.
		return server.store().where("consignees", c -> "1".equals(Json.str(c, "actor_id")));
	}

	private static void fill(Activity form, String name, String phone, String address) {
		((EditText) form.findViewById(R.id.receiver_name)).setText(name);
		((EditText) form.findViewById(R.id.phone_number)).setText(phone);
		((EditText) form.findViewById(R.id.address)).setText(address);
	}

	private static void save(Activity form, String toast) throws Exception {
		// Clearing the toasts first means only a toast raised by this save can satisfy the check
		// that follows.
		ShadowToast.reset();
		form.findViewById(R.id.right).performClick();
		assertTrue(AppDriver.toast(toast));
	}

	@Test
	public void addressAddedEditedMadeDefaultAndDeleted() throws Exception {
		ListView list = addresses(2);
		// The add button sits outside the list on the address screen, so it is found from the
		// list's root view, since addresses hands back only the list.
		list.getRootView().findViewById(R.id.right).performClick();
		Activity add = AppDriver.next(3000);
		assertEquals(AddAddressActivity.class, add.getClass());
		fill(add, "王小美", "13912345678", "人民路1号");
		// Confirming the wheel at its default fills region, and the saved record's area must match
		// it.
		add.findViewById(R.id.my_wheelview_ok).performClick();
		String region = ((TextView) add.findViewById(R.id.region)).getText().toString();
		assertFalse(region.isEmpty());
		save(add, "添加成功");
		assertTrue(add.isFinishing());
		// Index 2 is the third record, the one just added after the user's two.
		JsonObject added = stored().get(2);
		assertEquals("王小美", Json.str(added, "name"));
		assertEquals(region, Json.str(added, "area"));
		assertEquals("false", Json.str(added, "is_default"));

		// The third row: edit its address.
		list = addresses(3);
		// Row positions run one ahead of the stored index, so row 3 is the address at index 2, the
		// one added above.
		list.performItemClick(null, 3, 0);
		Activity edit = AppDriver.next(3000);
		assertEquals(EditAddressActivity.class, edit.getClass());
		assertEquals("人民路1号", ((EditText) edit.findViewById(R.id.address)).getText().toString());
		((EditText) edit.findViewById(R.id.address)).setText("人民路2号");
		// The edit screen confirms with the same toast text as the add screen.
		save(edit, "添加成功");
		// Reading the object kept from before shows that the server changed that record in place
		// rather than adding another one.
		assertEquals("人民路2号", Json.str(added, "address"));

		// Its check box makes it the one default address.
		list = addresses(3);
		// getView with no view to reuse builds the row from the adapter's current data, so the
		// check box reflects the default as it stands now.
		CheckBox check = (CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.is_check);
		assertFalse(check.isChecked());
		check.performClick();
		assertTrue(AppDriver.toast("设置成功"));
		// Compares records by identity: after the tap only the added record has is_default "true",
		// and every other one reads otherwise.
		for (JsonObject c : stored()) assertEquals(c == added, "true".equals(Json.str(c, "is_default")));
		assertTrue(((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.is_check)).isChecked());
		assertFalse(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.is_check)).isChecked());

		// Deleting is done from the edit screen of the same row.
		list.performItemClick(null, 3, 0);
		edit = AppDriver.next(3000);
		edit.findViewById(R.id.delt).performClick();
		assertTrue(AppDriver.toast("删除成功"));
		assertEquals(2, stored().size());
		addresses(2);
	}

	@Test
	public void formRefusesAnEmptyNameABadPhoneOrAnEmptyAddress() throws Exception {
		Activity add = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class));
		add.findViewById(R.id.my_wheelview_ok).performClick();
		String[][] cases = {{"", "13912345678", "人民路1号", "请填写收货人姓名"},
				{"王小美", "1391234", "人民路1号", "您输入的手机号错误,请输入11位手机号"},
				{"王小美", "13912345678", " ", "请详细的地址,如街道,门牌号等"}};
		for (String[] c : cases) {
			fill(add, c[0], c[1], c[2]);
			add.findViewById(R.id.right).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The condition is never true, so this only waits 500 ms, long enough for a save the form
		// should not make to show up in the checks below.
		AppDriver.waitFor(() -> false, 500);
		assertFalse(add.isFinishing());
		assertEquals(2, stored().size());
	}
}
