/*
 * Walks the setup a user does after first logging in, screen by screen under Robolectric, against
 * a StandInServer that each test starts and then stops. The helpers chain into each other.
 * laterStart builds the splash and returns the screen it opens, and stateSelect logs user
 * 13800000002 in from there and expects the stage chooser. choose then taps a stage and expects
 * the details form. Each test walks the form and the store screen, then checks the user record the
 * server holds, reading it again through user2 after each step.
 */
package com.bradatra.member.kid.regandlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.gears.WelcomeActivity;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.set.PredateSetActivity;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.kid.widget.RefreshListView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Json;
import standin.StandInServer;

/** J9: first-time setup of a logged-in user: life stage, details, home store, then the home page. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A later start of the app: the splash asks APP_START and opens the screen it decides on. */
	private static Activity laterStart() throws Exception {
		// The current version is recorded before the splash is built, so the splash treats this as
		// a start after the first one. The screen it picks is the one with the login fields before
		// setup, and HomeActivity once setup is done, as both tests check.
		MyPrefs.setShowNew(RuntimeEnvironment.getApplication(), MobileUtils.getStringVersion());
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// next waits up to the given milliseconds for the next activity to start and returns it;
		// the baby test shows it gives null when none starts in time.
		return AppDriver.next(5000);
	}

	/** User 2 has not done the setup: logging in lands on StateSelectActivity. */
	private static Activity stateSelect() throws Exception {
		Activity reg = laterStart();
		((EditText) reg.findViewById(R.id.user_number)).setText("13800000002");
		((EditText) reg.findViewById(R.id.user_pw)).setText("654321");
		reg.findViewById(R.id.gologbt).performClick();
		Activity state = AppDriver.next(5000);
		assertEquals(StateSelectActivity.class, state.getClass());
		return state;
	}

	private static Activity choose(Activity state, int stage) throws Exception {
		// stage is a view id, R.id.yunqi for the pregnant path or R.id.baby for the baby path, and
		// either one opens the same details form.
		state.findViewById(stage).performClick();
		Activity info = AppDriver.next(3000);
		assertEquals(PerfectUserInfoActivity1.class, info.getClass());
		return info;
	}

	private JsonObject user2() {
		// The record is looked up on every call rather than kept, so each call sees what the
		// server holds after the app's latest request.
		return server.store().find("users", "phone", "13800000002");
	}

	@Test
	public void pregnantSetupWithDueDateAndStoreEndsAtHome() throws Exception {
		Activity info = choose(stateSelect(), R.id.yunqi);
		info.findViewById(R.id.calculator).performClick();
		// The intent is taken here together with its request code so that receiveResult below can
		// hand PredateSetActivity's result back to the form; Robolectric does not route a result
		// between two activities by itself.
		Intent predateIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		Activity predate = AppDriver.next(1000);
		assertEquals(PredateSetActivity.class, predate.getClass());
		// Last period yesterday (the wheel's default) and a 28-day cycle: due 280 days after it.
		predate.findViewById(R.id.time_bg).performClick();
		predate.findViewById(R.id.accountinfor_wheel_time).findViewById(R.id.my_wheelview_ok).performClick();
		((EditText) predate.findViewById(R.id.days_et)).setText("28");
		predate.findViewById(R.id.submit_bt).performClick();
		assertTrue(predate.isFinishing());
		// Delivers the due-date screen's result code and intent to the form, which is what fills
		// baby_birthday with the computed date.
		shadowOf(info).receiveResult(predateIntent, shadowOf(predate).getResultCode(), shadowOf(predate).getResultIntent());
		Calendar due = Calendar.getInstance();
		// 279 is the 280 days counted from yesterday, that is -1 + 280 from today; a 35-day cycle
		// adds 7 more days, as PredateTest checks.
		due.add(Calendar.DATE, 279);
		// The form shows the date as yyyy年MM月dd日, while the server stores the same day as
		// yyyy-MM-dd, checked at the end of this test.
		String dueText = new SimpleDateFormat("yyyy年MM月dd日").format(due.getTime());
		assertEquals(dueText, ((TextView) info.findViewById(R.id.baby_birthday)).getText().toString());

		((EditText) info.findViewById(R.id.user_place)).setText("上海,徐汇区");
		info.findViewById(R.id.turn_ok).performClick();
		Activity card = AppDriver.next(3000);
		assertEquals(ChoooseCardActivity.class, card.getClass());
		// lr turning visible is taken as the sign that the store screen has loaded, so store_name
		// is tapped only after it.
		assertTrue(AppDriver.waitFor(() -> card.findViewById(R.id.lr).getVisibility() == View.VISIBLE, 5000));
		card.findViewById(R.id.store_name).performClick();
		// The stores open in a dialog, so their list is reached through the latest dialog rather
		// than through the activity.
		RefreshListView stores = (RefreshListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_remain_item);
		// Position 1 gives store id 4 here, while the baby test, which types no place, gets id 1
		// at the same position, so the dialog's rows differ between the two setups.
		stores.performItemClick(null, 1, 1);
		assertEquals("贝乐母婴徐家汇店", ((TextView) card.findViewById(R.id.store_name)).getText().toString());
		// Confirming the store is the step that saves the setup on the server, as the status
		// checks before and after it in the baby test show.
		card.findViewById(R.id.right).performClick();
		assertEquals(HomeActivity.class, AppDriver.next(5000).getClass());

		JsonObject user = user2();
		// status, read with 0 standing in for a missing field, stays 0 until the store is
		// confirmed. It then reads 1 after this pregnant setup and 2 after the baby one.
		assertEquals(1, Json.num(user, "status", 0));
		assertEquals("4", Json.str(user, "favorite_store"));
		assertEquals("上海,徐汇区", Json.str(user, "address"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()), Json.str(user, "due_date"));
		// The next start finds the setup done and goes straight home.
		assertEquals(HomeActivity.class, laterStart().getClass());
	}

	@Test
	public void babySetupRefusesMissingGenderAndStore() throws Exception {
		Activity info = choose(stateSelect(), R.id.baby);
		// Nothing is filled in yet, so the first check to fail is the one for the birthday.
		info.findViewById(R.id.turn_ok).performClick();
		assertEquals("您还没有填写宝宝生日，请填写", ShadowToast.getTextOfLatestToast());
		// The birthday wheel starts on today.
		info.findViewById(R.id.account_wheel_time).findViewById(R.id.my_wheelview_ok).performClick();
		info.findViewById(R.id.turn_ok).performClick();
		assertEquals("您还没有选择宝宝性别，请点击头像选择", ShadowToast.getTextOfLatestToast());
		// Tapping boy_icon gives gender 1 in the saved record, checked at the end of this test.
		info.findViewById(R.id.boy_icon).performClick();
		info.findViewById(R.id.turn_ok).performClick();
		Activity card = AppDriver.next(3000);
		assertEquals(ChoooseCardActivity.class, card.getClass());
		assertTrue(AppDriver.waitFor(() -> card.findViewById(R.id.lr).getVisibility() == View.VISIBLE, 5000));
		card.findViewById(R.id.right).performClick();
		assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
		// No screen starts within a second after the refused confirm, and the record keeps status
		// 0, so nothing was saved.
		assertNull(AppDriver.next(1000));
		assertEquals(0, Json.num(user2(), "status", 0));

		card.findViewById(R.id.store_name).performClick();
		((RefreshListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_remain_item))
				.performItemClick(null, 1, 1);
		card.findViewById(R.id.right).performClick();
		assertEquals(HomeActivity.class, AppDriver.next(5000).getClass());
		assertEquals(2, Json.num(user2(), "status", 0));
		assertEquals(1, Json.num(user2(), "gender", 0));
		assertEquals("1", Json.str(user2(), "favorite_store"));
	}
}
