/*
 * Walks both password-reset paths that start at RegActivity's forget-password dialog, in
 * Robolectric against a StandInServer that is restarted for each test. The phone path goes through
 * three screens, reading the confirm code from the server's store, and ends logged in on
 * HomeActivity. The test then tries the old password on the same RegActivity. The e-mail path
 * sends addresses through a second dialog and counts what the store records.
 */
package com.bradatra.member.kid.regandlogin;

import static com.bradatra.member.AppDriver.next;
import static com.bradatra.member.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import standin.Json;
import standin.StandInServer;

/** J7 and J8: reset a forgotten password by phone, and by e-mail, from RegActivity's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

	private StandInServer server;
	/**
	 * Built in setUp after the server starts, and reused at the end of the phone test to try the
	 * old password.
	 */
	private Activity reg;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		reg = Robolectric.buildActivity(RegActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void resetByPhoneThenLogInWithNewPassword() throws Exception {
		String phone = "13800000002";
		// The phone choice in the dialog starts ForgetPwActivity.
		findDialog().findViewById(R.id.phone_user).performClick();
		Activity step1 = next(5000);
		assertTrue(step1 instanceof ForgetPwActivity);
		((EditText) step1.findViewById(R.id.edit_phone_number)).setText(phone);
		step1.findViewById(R.id.right).performClick();
		Activity step2 = next(5000);
		assertTrue(step2 instanceof ForgetPwOneActivity);

		// The code is read from confirm_codes for that phone, where step 1's request put it.
		JsonObject code = server.store().find("confirm_codes", "phone", phone);
		assertNotNull(code);
		((EditText) step2.findViewById(R.id.edit_phone_number)).setText(Json.str(code, "code"));
		step2.findViewById(R.id.right).performClick();
		Activity step3 = next(5000);
		assertTrue(step3 instanceof ForgetPwTwoActivity);

		((EditText) step3.findViewById(R.id.edit_pw_one)).setText("newpass9");
		((EditText) step3.findViewById(R.id.edit_pw_two)).setText("newpass9");
		step3.findViewById(R.id.right).performClick();
		// Saving the new password logs in; the stored token belongs to actor 2.
		assertTrue(next(5000) instanceof HomeActivity);
		String token = new AccessTokenKeeper(RuntimeEnvironment.getApplication()).getmAccessToken();
		assertEquals("2", Json.str(server.store().find("tokens", "access_token", token), "actor_id"));

		// The old password is refused now.
		((EditText) reg.findViewById(R.id.user_number)).setText(phone);
		((EditText) reg.findViewById(R.id.user_pw)).setText("654321");
		reg.findViewById(R.id.gologbt).performClick();
		// After the reset, the old password is refused.
		assertTrue(toast("密码错误"));
	}

	@Test
	public void resetByEmailAcceptsKnownAddressAndRefusesOthers() throws Exception {
		mail("lele@mail.example");
		assertTrue(toast("成功"));
		JsonObject sent = server.store().find("reset_mails", "email", "lele@mail.example");
		// A known address stores a reset_mails row for actor 2.
		assertEquals(2, Json.num(sent, "actor_id", 0));

		mail("nobody@mail.example");
		// An unknown address gets the failure toast; a malformed one is refused on the phone, so
		// only one row is ever stored.
		assertTrue(toast("失败1"));
		mail("not-an-address");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store().all("reset_mails").size());
	}

	/** RegActivity's forget-password button opens the choice dialog (showfinddilog). */
	private Dialog findDialog() {
		// Each call clicks forgetpw again and returns the newest dialog, so repeated calls don't
		// reuse a closed one.
		reg.findViewById(R.id.forgetpw).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** The e-mail choice opens the address dialog (showfindemail); OK sends the address. */
	private void mail(String address) {
		findDialog().findViewById(R.id.email_user).performClick();
		Dialog emailDialog = ShadowDialog.getLatestDialog();
		((EditText) emailDialog.findViewById(R.id.email_addres)).setText(address);
		emailDialog.findViewById(R.id.bt_ok).performClick();
	}
}
