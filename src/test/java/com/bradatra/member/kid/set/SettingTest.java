/*
 * Drives the settings screen and the screens it opens under Robolectric, against a new
 * StandInServer per test with one user logged in. Settings are reached from the more page and
 * count as loaded once the user's state from the server shows. Tests tap rows and then check the
 * intent that was started, the dialog that was shown or the store record that was written. The
 * update test binds the download service by hand and inspects the package it writes to disk. The
 * push test edits the store's live record to see whether a save was posted.
 */
package com.bradatra.member.kid.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bradatra.member.AppDriver;
import com.bradatra.member.base.service.DownloadAPK;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.FindOtherActivity;
import com.bradatra.member.kid.marketcard.ChangeStateActivity;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import standin.Json;
import standin.StandInServer;

/** J55, J57, J58: the settings screen, log out, the update check and download, the push switch, the about pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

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

	/** The "more" page's settings row; the screen shows the user's state from GET myself. */
	private static Activity settings() throws Exception {
		Activity more = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FindOtherActivity.class));
		more.findViewById(R.id.set_regdiv).performClick();
		Activity settings = AppDriver.next(3000);
		assertEquals(SettingActivity.class, settings.getClass());
		TextView state = (TextView) settings.findViewById(R.id.now_state);
		// The state text is filled from the server, so this waits until the screen has its data.
		assertTrue(AppDriver.waitFor(() -> "0~6岁".equals(state.getText().toString()), 5000));
		return settings;
	}

	private static Activity row(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return AppDriver.next(3000);
	}

	/** The question the screen asks (not a loading dialog). */
	private static AlertDialog dialog() throws Exception {
		// ProgressDialog is a subclass of AlertDialog, so loading dialogs are skipped to reach the
		// question itself.
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 5000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void logOutClearsTheTokenAndLeadsToLogin() throws Exception {
		Activity settings = settings();
		settings.findViewById(R.id.btnLogon).performClick();
		// The positive button confirms the log-out.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity reg = AppDriver.next(3000);
		assertEquals(RegActivity.class, reg.getClass());
		// Registration is told it came from settings through the "from" extra.
		assertEquals(SettingActivity.TAG, reg.getIntent().getStringExtra("from"));
		assertNull(AccessTokenKeeper.getaccess_token(RuntimeEnvironment.getApplication()));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void rowsOpenTheirScreensAndTheContacts() throws Exception {
		Activity settings = settings();
		int[] rows = {R.id.set_regdiv, R.id.two_email, R.id.two_phone, R.id.set_ibb};
		// Email and phone start implicit intents with no component, so their action is compared
		// instead of a class name.
		String[] opened = {ChangeStateActivity.class.getName(), Intent.ACTION_CHOOSER, Intent.ACTION_CALL,
				MybabyActivity.class.getName()};
		for (int i = 0; i < rows.length; i++) {
			AppDriver.tap(settings.findViewById(rows[i]));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(opened[i], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
		}
		// The baby row leaves settings; the app list's built-in row opens its page.
		assertTrue(settings.isFinishing());
		ListView apps = (ListView) settings.findViewById(R.id.set_our_app);
		// Position 0 is the app list's built-in row, which opens a page by ACTION_VIEW.
		apps.performItemClick(null, 0, 0);
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void updateCheckSaysWhenNothingIsNewer() throws Exception {
		// Removing every stored version above 1 leaves nothing newer to offer.
		server.store().remove("app_versions", v -> Json.num(v, "version", 0) > 1);
		Activity settings = settings();
		settings.findViewById(R.id.check_newversion).performClick();
		assertTrue(AppDriver.toast("已是最新版本"));
	}

	@Test
	public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
		// The system's part: the download service, bound by the update dialog.
		DownloadAPK service = Robolectric.buildService(DownloadAPK.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadAPK.class), service.onBind(null));
		File file = new File(FileUtil.setFilePath(RuntimeEnvironment.getApplication()) + "kid-1.1.apk");
		// Deleting any earlier file means the checks below read only this download.
		file.delete();

		Activity settings = settings();
		settings.findViewById(R.id.check_newversion).performClick();
		AlertDialog offer = dialog();
		assertEquals("新增邀请有礼和收货地址管理，修复若干问题。",
				((TextView) offer.findViewById(android.R.id.message)).getText().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The install intent comes only after the download has finished, hence the longer wait.
		Intent install = AppDriver.started(10000);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + file.getAbsolutePath(), install.getDataString());
		// The downloaded package is a zip whose first entry, version.txt, names the offered
		// version.
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file.toPath()))) {
			assertEquals("version.txt", zip.getNextEntry().getName());
			assertEquals("1.1 (2)\n", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The push screen's switch once the stored value is loaded (the loading dialog is gone). */
	private static ToggleButton pushSwitch(Activity push, boolean stored) throws Exception {
		assertEquals(PushSettingActivity.class, push.getClass());
		// A closed loading dialog means the stored value has reached the switch.
		assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		ToggleButton toggle = (ToggleButton) push.findViewById(R.id.zhuanjiaketang_bt);
		assertEquals(stored, toggle.isChecked());
		return toggle;
	}

	@Test
	public void pushSwitchIsPostedOnlyWhenChangedAndShowsAgain() throws Exception {
		// This is the store's live record, so the test's edits are what the server sees and the
		// server's saves show here.
		JsonObject stored = server.store().find("push_settings", "actor_id", 1);
		Activity push = row(settings(), R.id.set_psuh_rl);
		pushSwitch(push, true);
		// Back without a change posts nothing: the value changed behind the screen stays.
		stored.addProperty("hsh_notices", 0);
		push.onBackPressed();
		assertFalse(AppDriver.waitFor(() -> Json.num(stored, "hsh_notices", 0) == 1, 1000));

		// Reopened, the screen loads the 0 set above and shows the switch off.
		push = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PushSettingActivity.class));
		pushSwitch(push, false).performClick();
		push.onBackPressed();
		// The screen waits for the save's reply before it closes.
		assertFalse(push.isFinishing());
		assertTrue(AppDriver.waitFor(() -> Json.num(stored, "hsh_notices", 0) == 1, 5000));
		assertTrue(AppDriver.waitFor(push::isFinishing, 5000));
		push = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PushSettingActivity.class));
		pushSwitch(push, true).performClick();
		// A save refused for an expired login says so, and the screen stays.
		for (JsonObject token : server.store().where("tokens", t -> true)) {
			token.addProperty("expires_at", 0);
		}
		push.onBackPressed();
		assertTrue(AppDriver.toast("保存失败,登录已过期，请重新登录"));
		assertFalse(push.isFinishing());
		// The refused save left the stored value at 1.
		assertEquals(1, Json.num(stored, "hsh_notices", 0));
	}

	@Test
	public void aboutUsAndDisclaimerPagesComeFromTheServer() throws Exception {
		Activity settings = settings();
		String token = AccessTokenKeeper.getaccess_token(RuntimeEnvironment.getApplication());
		String[][] pages = {{KidConfig.ABOUT_US, "关于我们"}, {KidConfig.GET_DISCLAIMER, "免责声明"}};
		int[] rows = {R.id.setting_aboutus, R.id.set_aboutus_div};
		for (int i = 0; i < rows.length; i++) {
			Activity page = row(settings, rows[i]);
			assertEquals(SetDeclare.class, page.getClass());
			String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
			// Each page URL carries the logged-in user's access token as a query parameter.
			assertEquals(pages[i][0] + "?access_token=" + token, url);
			// Fetching the URL from the server confirms the page exists and carries its title.
			assertTrue(AppDriver.fetch(url).contains("<h1>" + pages[i][1] + "</h1>"));
		}
		// The about screen's own about-us row opens the about-us page too.
		Activity about = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SetAboutUsActivity.class));
		// The about screen's set_aboutus_div row loads the about-us URL, whereas in settings that
		// id loads the disclaimer.
		String url = shadowOf((WebView) row(about, R.id.set_aboutus_div).findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(KidConfig.ABOUT_US + "?access_token=" + token, url);
	}
}
