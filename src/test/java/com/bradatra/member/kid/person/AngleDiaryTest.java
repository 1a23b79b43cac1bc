/*
 * Tests the growth photo diary in Robolectric against a StandInServer that is restarted for each
 * test. Each test logs in, opens AngleDiaryActivity with an actor_id extra, and waits until the
 * list shows an expected number of days. It then checks the rows, the photo pager
 * LookAngleImageActivity, and the diaries stored for actor 1. One test goes through its owner's
 * full cycle (gallery upload, reopen, save to external storage, delete). The other views that
 * diary as a second user and sees only the shared entry, without the owner's buttons.
 */
package com.bradatra.member.kid.person;

import static com.bradatra.member.AppDriver.toast;
import static com.bradatra.member.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Json;
import standin.StandInServer;

/** J33: the growth photo diary, one's own (upload, view, save, delete) or another user's (shared entries only). */
@RunWith(RobolectricTestRunner.class)
public class AngleDiaryTest {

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

	/** The diary as PersonCenterActivity opens it: actor_id 0 for one's own, else the user's id. */
	private static Activity diary(int actorId, int days) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AngleDiaryActivity.class);
		intent.putExtra("actor_id", actorId);
		Activity diary = AppDriver.open(intent);
		ListView list = (ListView) diary.findViewById(R.id.listView);
		// The adapter holds two rows beyond the days, so the wait compares count minus 2 with
		// days; for example diary(0, 3) waits for a count of 5.
		assertTrue(waitFor(() -> list.getAdapter().getCount() - 2 == days, 5000));
		return diary;
	}

	private static String date(Activity diary, int position) {
		ListView list = (ListView) diary.findViewById(R.id.listView);
		// The row view is built from the adapter with no convert view, so it can be read off
		// screen. Position 1 is the first day row in every call here.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtDate)).getText().toString();
	}

	/** Taps a day of the diary and opens the photo pager it starts. */
	private static Activity lookAt(Activity diary, int position) throws Exception {
		ListView list = (ListView) diary.findViewById(R.id.listView);
		// The click carries no view; the position doubles as the row id.
		list.performItemClick(null, position, position);
		// The pager must start within one second of the click, and its class is checked.
		Activity look = AppDriver.next(1000);
		assertEquals(LookAngleImageActivity.class, look.getClass());
		return look;
	}

	private List<JsonObject> diaries() {
		// Only actor 1's diaries are counted, the user behind the first test's login.
		return server.store().where("diaries", d -> Json.num(d, "actor_id", 0) == 1);
	}

	@Test
	public void ownEntryWithPhotoIsUploadedShownSavedAndDeleted() throws Exception {
		AppDriver.login(server, "13800000001");
		// External storage is marked mounted before anything runs, because the save step writes
		// under its DCIM folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity diary = diary(0, 2);
		assertEquals("2014-06-12", date(diary, 1));

		// A photo from the gallery: uploaded, then posted as a new entry.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bath.png");
		// A real 64 by 48 PNG in the cache dir is handed back as the picked item's data URI, so
		// the upload has bytes to send.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		diary.findViewById(R.id.btnUpLoad).performClick();
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the chooser is the gallery choice, which starts an ACTION_PICK for result.
		shadowOf(choose).clickOnItem(1);
		Intent pick = shadowOf(diary).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(diary).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(toast("新建日记成功"));
		assertEquals(3, diaries().size());
		// The third stored diary is the new one; its first file must be flagged as an image and
		// owned by actor 1.
		JsonObject file = server.store().find("files", "file_id", diaries().get(2).getAsJsonArray("file_ids").get(0).getAsLong());
		assertEquals("true", Json.str(file, "is_image"));
		assertEquals("1", Json.str(file, "owner_id"));

		// Reopened, the diary shows today's entry first; its photo opens full screen and saves to DCIM.
		Activity again = diary(0, 3);
		// Today's date, in the same yyyy-MM-dd format, heads the list, so the new entry sorts
		// before the seeded days.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date(again, 1));
		Activity look = lookAt(again, 1);
		// Pager pages are found by tag; page 0's ImageView gets a drawable only once its image has
		// loaded.
		assertTrue(waitFor(() -> ((ImageView) look.findViewById(R.id.layerImage).findViewWithTag(0)).getDrawable() != null, 5000));
		look.findViewById(R.id.btnSave).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The save goes into the first subfolder of DCIM, which must hold exactly one non-empty
		// file.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles(File::isDirectory)[0].listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);

		// Delete removes the entry.
		look.findViewById(R.id.btnDelete).performClick();
		assertTrue(toast("删除日记照片成功"));
		// Deleting drops the store back to two entries, and a reopened diary waits for two days.
		assertEquals(2, diaries().size());
		diary(0, 2);
	}

	@Test
	public void anotherUsersDiaryShowsOnlyTheSharedEntriesWithoutTheOwnersButtons() throws Exception {
		AppDriver.login(server, "13800000002");
		// Actor 1's diary, seen by the second user, shows a single day: the shared entry.
		Activity diary = diary(1, 1);
		assertEquals("2014-06-10", date(diary, 1));
		// Another user's diary hides the upload button, and its pager hides delete and save.
		assertEquals(View.GONE, diary.findViewById(R.id.btnUpLoad).getVisibility());
		Activity look = lookAt(diary, 1);
		assertEquals(View.GONE, look.findViewById(R.id.btnDelete).getVisibility());
		assertEquals(View.GONE, look.findViewById(R.id.btnSave).getVisibility());
	}
}
