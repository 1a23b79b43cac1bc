/*
 * Covers phone registration in Robolectric against a StandInServer that is restarted for each
 * test. The happy path moves from RegActivity through three register screens, opening the user
 * agreement on the way, and ends on StateSelectActivity. Its checks cover the stored user,
 * password and token. The refusal test starts at the first register screen and checks that an
 * already-registered phone and a wrong code each leave no new activity and no new user. The helper
 * code reads the confirm code that the server stored for a phone.
 */
package com.bradatra.member.kid.regandlogin;

import static com.bradatra.member.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.util.AccessTokenKeeper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import standin.Json;
import standin.StandInServer;

/** J6: register by phone in three steps from RegActivity's register button, and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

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

	@Test
	public void registerByPhoneWithCodeThenChooseState() throws Exception {
		Activity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		reg.findViewById(R.id.go_re).performClick();
		Activity step1 = next(5000);
		assertTrue(step1 instanceof PhoneNumberRegisterActivity);

		// The user agreement: the stand-in's page, asked with the token parameter.
		step1.findViewById(R.id.notices).performClick();
		Activity agreement = next(5000);
		assertTrue(agreement instanceof UserAgreeComentActivity);
		// The agreement page's URL must start with the server's base URL, the page path and an
		// access_token parameter.
		String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/pages/agreement?access_token="));
		// Fetching that URL must return a page that contains the stored agreement title.
		assertTrue(read(url).contains(Json.str(server.store().find("pages", "key", "agreement"), "title")));

		String phone = "13900000009";
		((EditText) step1.findViewById(R.id.edit_phone_number)).setText(phone);
		((CheckBox) step1.findViewById(R.id.is_agree)).setChecked(true);
		step1.findViewById(R.id.right).performClick();
		Activity step2 = next(5000);
		assertTrue(step2 instanceof PhoneNumberRegisterOneActivity);

		((EditText) step2.findViewById(R.id.edit_phone_number)).setText(code(phone));
		step2.findViewById(R.id.right).performClick();
		Activity step3 = next(5000);
		assertTrue(step3 instanceof PhoneNumberRegisterTwoActivity);

		((EditText) step3.findViewById(R.id.user_name)).setText("小米妈妈");
		((EditText) step3.findViewById(R.id.user_pw)).setText("secret88");
		step3.findViewById(R.id.right).performClick();
		// A new user goes on to StateSelectActivity.
		assertTrue(next(5000) instanceof StateSelectActivity);

		// The stored user has the name and password as typed, and the saved token maps to the new
		// user's actor_id.
		JsonObject user = server.store().find("users", "phone", phone);
		assertEquals("小米妈妈", Json.str(user, "display_name"));
		assertEquals("secret88", Json.str(user, "password"));
		String token = new AccessTokenKeeper(RuntimeEnvironment.getApplication()).getmAccessToken();
		assertEquals(Json.str(user, "actor_id"), Json.str(server.store().find("tokens", "access_token", token), "actor_id"));
	}

	@Test
	public void registeredPhoneAndWrongCodeAreRefused() throws Exception {
		// Starts at step 1 directly, skipping RegActivity.
		Activity step1 = Robolectric.buildActivity(PhoneNumberRegisterActivity.class).setup().get();
		((CheckBox) step1.findViewById(R.id.is_agree)).setChecked(true);
		EditText phone = (EditText) step1.findViewById(R.id.edit_phone_number);
		phone.setText("13800000001");
		step1.findViewById(R.id.right).performClick();
		// An already-registered phone gets a toast, and no activity starts.
		assertTrue(AppDriver.toast("该手机号已注册"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		phone.setText("13900000008");
		step1.findViewById(R.id.right).performClick();
		Activity step2 = next(5000);
		// The wrong code is chosen to differ from the real one: 000000, or 111111 if the real code
		// is 000000.
		String wrong = code("13900000008").equals("000000") ? "111111" : "000000";
		((EditText) step2.findViewById(R.id.edit_phone_number)).setText(wrong);
		step2.findViewById(R.id.right).performClick();
		assertTrue(AppDriver.toast("验证码错误"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// A refused code creates no user.
		assertNull(server.store().find("users", "phone", "13900000008"));
	}

	private String code(String phone) {
		JsonObject c = server.store().find("confirm_codes", "phone", phone);
		// Fails with the phone in its message if step 1 stored no code.
		assertNotNull("no code sent to " + phone, c);
		return Json.str(c, "code");
	}

	private static String read(String url) throws Exception {
		// The whole body is read as UTF-8, and try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
