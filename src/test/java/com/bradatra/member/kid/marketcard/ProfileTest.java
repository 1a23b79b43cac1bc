/*
 * Tests the profile editor, the avatar, the life stage and the baby profile for user 1400 against
 * a local StandInServer. Each screen is reached through its entry point in the app. Each saved
 * change is checked in the user's record in the server store, and then again by reopening the
 * screen. Picking a picture is simulated: a real PNG is written to the cache directory, and its
 * file Uri is returned as the activity result. wheel() is the shared helper that checks each
 * picker appears on screen and closes again. setUp also marks external storage as mounted.
 */
package com.bradatra.member.kid.marketcard;

import static com.bradatra.member.AppDriver.opened;
import static com.bradatra.member.AppDriver.tap;
import static com.bradatra.member.AppDriver.tapShown;
import static com.bradatra.member.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.GoodLifeActivity;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.prefs.BabyInfoPrefs;
import com.bradatra.member.kid.set.MybabyActivity;
import com.bradatra.member.kid.set.PredateSetActivity;
import com.bradatra.member.kid.set.SettingActivity;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.Json;
import standin.StandInServer;

/** J53 and J54: my profile and avatar, my life stage, and the baby profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		AppDriver.login(server, "13800001400");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JsonObject me() {
		// Looked up afresh on each call, so it reflects the latest save.
		return server.store().find("users", "actor_id", 1400);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The profile editor from the member centre, once my profile has loaded. */
	private static Activity editor() throws Exception {
		Activity life = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GoodLifeActivity.class));
		// opened runs the tap and returns the activity it started.
		Activity edit = opened(() -> tap(life.findViewById(R.id.edite)));
		// An empty nickname means the profile has not loaded yet.
		assertTrue(AppDriver.waitFor(() -> text(edit, R.id.iask_nick).length() > 0, 5000));
		return edit;
	}

	/** Opens a wheel from its field, its 确定 on screen, and closes it with the button; the wheel is gone after. */
	private static void wheel(Activity screen, int field, int wheel, int button) throws Exception {
		tap(screen.findViewById(field));
		// The 确定 button of the wheel is the sign that the wheel is showing.
		View ok = screen.findViewById(wheel).findViewById(R.id.my_wheelview_ok);
		assertTrue(AppDriver.waitFor(() -> AppDriver.onScreen(ok), 2000));
		tap(screen.findViewById(wheel).findViewById(button));
		// Whichever button closes the wheel, the 确定 button must be off screen afterwards.
		assertFalse(AppDriver.onScreen(ok));
	}

	private static File photo(String name) throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A 64×48 RGB image is written as a real PNG, so the app can decode what it is handed.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		return photo;
	}

	@Test
	public void profileEditAndAvatarAreStoredAndShownAgain() throws Exception {
		Activity edit = editor();
		assertEquals("洋洋妈妈", text(edit, R.id.iask_nick));
		assertEquals("北京市朝阳区", text(edit, R.id.iask_city));
		assertEquals("男宝宝", text(edit, R.id.iask_gender));
		assertEquals("2014年01月15日", text(edit, R.id.iask_age));

		// The app's own check refuses an empty nickname.
		((EditText) edit.findViewById(R.id.iask_nick)).setText(" ");
		tap(edit.findViewById(R.id.right));
		assertTrue(toast("用户昵称应在3-24个字符"));

		// A picture from the gallery is cropped and uploaded at once as my avatar.
		wheel(edit, R.id.iask_age, R.id.accountinfor_wheel_time, R.id.my_wheelview_cancel);
		wheel(edit, R.id.iask_city, R.id.select_location_layout, R.id.my_wheelview_cancel);
		tap(edit.findViewById(R.id.iask_account_head));
		tapShown(edit.findViewById(R.id.album));
		// Tapping 相册 in the photo menu starts a picker for a result; ACTION_PICK marks it as the
		// gallery.
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("me.png"))));
		assertTrue(toast("头像上传成功"));
		long avatar = Json.num(me(), "avatar_file_id", 0);
		// The uploaded avatar is recorded on the user, and its file entry has is_image "true".
		assertEquals("true", Json.str(server.store().find("files", "file_id", avatar), "is_image"));

		((EditText) edit.findViewById(R.id.iask_nick)).setText("洋洋的妈妈");
		tap(edit.findViewById(R.id.layerSex));
		// Choosing the first item in the sex dialog yields 女宝宝 once the editor is reopened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		tap(edit.findViewById(R.id.right));
		assertTrue(toast("保存成功"));
		assertEquals("洋洋的妈妈", Json.str(me(), "display_name"));

		Activity again = editor();
		assertEquals("洋洋的妈妈", text(again, R.id.iask_nick));
		assertEquals("女宝宝", text(again, R.id.iask_gender));
		// The birth date is unchanged, since both wheels were cancelled.
		assertEquals("2014年01月15日", text(again, R.id.iask_age));
		Activity page = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class));
		assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.imgHead).getTag() != null, 5000));
		// The member centre tags its avatar view with the FileMetas of the uploaded file.
		assertEquals(avatar, ((FileMetas) page.findViewById(R.id.imgHead).getTag()).getFile_id());
		assertEquals("洋洋的妈妈", text(page, R.id.txtNickName));
	}

	@Test
	public void lifeStageChangeIsStored() throws Exception {
		Activity settings = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		assertTrue(AppDriver.waitFor(() -> "0~6岁".equals(text(settings, R.id.now_state)), 5000));
		Activity states = opened(() -> tap(settings.findViewById(R.id.set_regdiv)));
		// Waits until the labels are filled and the baby label's colour differs from the pregnancy
		// label's.
		assertTrue(AppDriver.waitFor(() -> text(states, R.id.baby).length() > 0
				&& ((TextView) states.findViewById(R.id.baby)).getCurrentTextColor() != ((TextView) states.findViewById(R.id.yunqi)).getCurrentTextColor(), 5000));
		Activity data = opened(() -> tap(states.findViewById(R.id.yunqi)));
		// Choosing 孕期 opens the data screen with STATE 1.
		assertEquals(1, data.getIntent().getIntExtra("STATE", 0));

		// The wheels and the photo menu open and close on screen.
		wheel(data, R.id.iask_age, R.id.accountinfor_wheel_time, R.id.my_wheelview_ok);
		wheel(data, R.id.iask_city, R.id.select_location_layout, R.id.my_wheelview_ok);
		tap(data.findViewById(R.id.iask_account_head));
		tapShown(data.findViewById(R.id.cencel));
		// The due date comes from the calculator (last period yesterday, a 28-day cycle).
		tap(data.findViewById(R.id.calculator));
		// The calculator is started for a result. The test opens it itself, then hands its result
		// back to the data screen.
		Intent calc = shadowOf(data).getNextStartedActivityForResult().intent;
		Activity predate = AppDriver.open(calc);
		assertEquals(PredateSetActivity.class, predate.getClass());
		wheel(predate, R.id.time_bg, R.id.accountinfor_wheel_time, R.id.my_wheelview_ok);
		((EditText) predate.findViewById(R.id.days_et)).setText("28");
		tap(predate.findViewById(R.id.submit_bt));
		shadowOf(data).receiveResult(calc, shadowOf(predate).getResultCode(), shadowOf(predate).getResultIntent());
		tap(data.findViewById(R.id.submit));
		assertTrue(toast("保存成功"));
		assertEquals("1", Json.str(me(), "status"));
		// PREDATE arrives as "yyyy,M,d" and is stored as "yyyy-MM-dd". For example, 2015,3,9 is
		// stored as 2015-03-09.
		Date due = new SimpleDateFormat("yyyy,M,d").parse(shadowOf(predate).getResultIntent().getStringExtra("PREDATE"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(due), Json.str(me(), "due_date"));

		Activity again = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		// Reopening settings shows the stage as 孕期.
		assertTrue(AppDriver.waitFor(() -> "孕期".equals(text(again, R.id.now_state)), 5000));
	}

	@Test
	public void babyProfileIsStoredKeptAndShownAgain() throws Exception {
		Activity edit = editor();
		Activity baby = opened(() -> tap(edit.findViewById(R.id.edit_babyinfor)));
		assertTrue(AppDriver.waitFor(() -> "洋洋".equals(text(baby, R.id.ibaby_name)), 5000));
		assertEquals("2014-01-15", text(baby, R.id.ibaby_birth));
		assertEquals("小王子", text(baby, R.id.ibb_gender));
		assertEquals("O型", text(baby, R.id.ibaby_bloodtype));
		assertEquals("50cm", text(baby, R.id.ibaby_stature));
		assertEquals("3.4kg", text(baby, R.id.ibaby_weight));

		// A new picture: gallery, then the platform crop, then the upload.
		tap(baby.findViewById(R.id.ibb_headdiv));
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		choose.findViewById(R.id.pic_selectfile).performClick();
		// The gallery is asked for from a background task.
		assertTrue(AppDriver.waitFor(() -> shadowOf(baby).peekNextStartedActivityForResult() != null
				&& Intent.ACTION_GET_CONTENT.equals(shadowOf(baby).peekNextStartedActivityForResult().intent.getAction()), 3000));
		Intent pick = shadowOf(baby).getNextStartedActivityForResult().intent;
		shadowOf(baby).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("baby.png"))));
		// The picked file then goes to the platform crop, whose result is a 40×40 bitmap in the
		// "data" extra.
		Intent crop = shadowOf(baby).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(baby).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		assertTrue(toast("图片上传成功"));

		((EditText) baby.findViewById(R.id.ibaby_name)).setText("洋洋宝贝");
		wheel(baby, R.id.ibaby_stature_layout, R.id.ibaby_survey_wheel, R.id.my_wheelview_cancel);
		wheel(baby, R.id.ibaby_weight_layout, R.id.ibaby_weight_wheel, R.id.my_wheelview_cancel);
		tap(baby.findViewById(R.id.ibb_genderdiv));
		// Choosing the second gender item is made before saving.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		tap(baby.findViewById(R.id.ibb_bloodtype_div));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The blood-type dialog is only checked and dismissed, so the stored type stays the same.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		tap(baby.findViewById(R.id.right));
		assertTrue(toast("修改资料成功"));
		assertEquals("洋洋宝贝", Json.str(me(), "baby_name"));
		// The blood type 3 is unchanged and still shows as O型 when the screen is reopened.
		assertEquals("3", Json.str(me(), "blood_type"));
		// The baby's picture is the newest entry in the files table.
		assertEquals(Json.num(server.store().all("files").get(server.store().all("files").size() - 1).getAsJsonObject(), "file_id", 0),
				Json.num(me(), "baby_avatar_file_id", 0));
		// The saved profile is also kept locally in BabyInfoPrefs.
		assertTrue(BabyInfoPrefs.getBabyInfo().contains("洋洋宝贝"));

		Activity again = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MybabyActivity.class));
		// The name shows as soon as the screen opens, before the toast reporting that the details
		// were fetched.
		assertEquals("洋洋宝贝", text(again, R.id.ibaby_name));
		assertTrue(toast("宝贝详细资料获取成功"));
		assertEquals("O型", text(again, R.id.ibaby_bloodtype));
		assertEquals("2014-01-15", text(again, R.id.ibaby_birth));
	}
}
