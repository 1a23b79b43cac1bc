/*
 * Drives the private-letter screens in Robolectric against a StandInServer that is started before
 * each test and stopped after it. Each test logs in as one phone, acts through the UI, then checks
 * both what the screen shows and what the server's store holds. It switches to the other side of
 * the conversation by logging in again with the other phone. The helpers all work on dialogue
 * 1300: dialogue opens the letter screen and waits for it to load, send types and taps, shown
 * counts list rows, and letters reads the stored letters.
 */
package com.bradatra.member.kid.messagebox;

import static com.bradatra.member.AppDriver.toastShown;
import static com.bradatra.member.kid.messagebox.MessageBoxTest.tap;
import static com.bradatra.member.kid.messagebox.MessageBoxTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyLetterAdapter;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Json;
import standin.StandInServer;

/** J46: private letters between 可可妈妈 (1300) and 安安妈妈 (1301), with photos; blocking the sender. */
@RunWith(RobolectricTestRunner.class)
public class LetterTest {

	/**
	 * A new server per test, so every test starts from the same seeded letters; both tests rely on
	 * three stored letters at the start.
	 */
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

	/** The dialogue as the phone's user sees it (actor_dialogue 1300 is 可可妈妈's side, 1301 安安妈妈's), once loaded. */
	private Activity dialogue(String phone, String side) throws Exception {
		AppDriver.login(server, phone);
		Activity letter = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ChatLetterActivity.class)
				.putExtra("actor_dialogue_id", side).putExtra("dialogue_id", "1300"));
		// A non-empty title is taken as the sign the dialogue has loaded, so the caller's taps
		// don't run against an empty screen.
		assertTrue(AppDriver.waitFor(() -> ((TextView) letter.findViewById(R.id.main_title)).getText().length() > 0, 5000));
		return letter;
	}

	private static int shown(Activity letter) {
		ListView list = (ListView) letter.findViewById(R.id.chat_list);
		// The list wraps its adapter in a HeaderViewListAdapter, so the wrapped count leaves out
		// header and footer rows. A list with no adapter yet counts as zero, which lets waitFor
		// poll before loading ends.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static void send(Activity letter, String text) {
		((EditText) letter.findViewById(R.id.topic_answer_input)).setText(text);
		tap(letter.findViewById(R.id.topic_answer_send));
	}

	private List<JsonObject> letters() {
		// A letter with no dialogue_id reads as 0 and so is never counted.
		return server.store().where("letters", l -> Json.num(l, "dialogue_id", 0) == 1300);
	}

	@Test
	public void aLetterWithAPhotoReachesTheOtherUsersInbox() throws Exception {
		// From the message box's letters tab.
		AppDriver.login(server, "13800001300");
		Activity box = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyMessageAcivity.class));
		tap(box.findViewById(R.id.sixi_bt));
		ListView inbox = (ListView) box.findViewById(R.id.main_listview);
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(box).contains("好的，谢谢！"), 5000));
		// Row 2 of the letters tab is the dialogue with the other user; tapping it starts the
		// letter screen, which next picks up.
		tapRow(inbox, 2);
		Activity letter = AppDriver.next(5000);
		// Three seeded letters must show before the test sends anything, so later counts of 4 and
		// 5 each mean one new row.
		assertTrue(AppDriver.waitFor(() -> shown(letter) == 3, 5000));
		assertEquals("安安妈妈", ((TextView) letter.findViewById(R.id.main_title)).getText().toString());

		// An empty letter is refused on the phone; a text letter is sent.
		send(letter, "  ");
		// A blank-only text is refused before any request: the toast asks for content and the
		// store still holds three letters.
		assertEquals("请填写话题内容", ShadowToast.getTextOfLatestToast());
		assertEquals(3, letters().size());
		send(letter, "明天一起去早教中心吗？");
		toastShown("发送成功");
		// The sent text appears as the fourth row once the reply comes back.
		assertTrue(AppDriver.waitFor(() -> shown(letter) == 4, 5000));

		// A photo from the camera (the tools show with the input) is uploaded and sent at once.
		tap(letter.findViewById(R.id.topic_answer_input));
		// Tapping the input first shows the tool bar, which holds the camera button.
		tap(letter.findViewById(R.id.seltool_camera));
		// The camera intent is taken from the activity's started-for-result queue. The same start
		// is also popped from the application's queue, so later checks of that queue don't see it.
		Intent camera = shadowOf(letter).getNextStartedActivityForResult().intent;
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app chooses the output file. The test writes a 40 by 30 JPEG there before delivering
		// RESULT_OK, because the app reads the photo from that path.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(letter).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(AppDriver.waitFor(() -> shown(letter) == 5, 5000));
		// The newest stored letter is the photo: sent by actor 1300, attachment_type 1, and its
		// first file is owned by 1300.
		JsonObject sent = letters().get(letters().size() - 1);
		assertEquals(1300, Json.num(sent, "from_actor_id", 0));
		assertEquals(1, Json.num(sent, "attachment_type", 0));
		assertEquals("1300", Json.str(server.store().find("files", "file_id", sent.getAsJsonArray("file_ids").get(0).getAsLong()), "owner_id"));

		// 安安妈妈's inbox: the dialogue with 可可妈妈, two new letters, the last a photo.
		AppDriver.login(server, "13800001301");
		Activity hers = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyMessageAcivity.class));
		tap(hers.findViewById(R.id.sixi_bt));
		ListView list = (ListView) hers.findViewById(R.id.main_listview);
		assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof MyLetterAdapter, 5000));
		// The first row is built straight from the wrapped adapter, so it can be read without the
		// list laying it out.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals("可可妈妈", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
		// The count of 2 is the text letter and the photo letter sent above.
		assertEquals("2", ((TextView) row.findViewById(R.id.personnum)).getText().toString());
		// The photo marker shows because the last letter carries a photo.
		assertEquals(View.VISIBLE, row.findViewById(R.id.have_pic).getVisibility());
	}

	@Test
	public void aBlockedSendersLetterIsRefusedUntilUnblocked() throws Exception {
		Activity mine = dialogue("13800001300", "1300");
		// Blocking goes through main_left and the confirm dialog's OK; the button text then shows
		// the blocked state.
		tap(mine.findViewById(R.id.main_left));
		ShadowDialog.getLatestDialog().findViewById(R.id.OK).performClick();
		toastShown("屏蔽成功");
		assertEquals("已屏蔽", ((TextView) mine.findViewById(R.id.main_left)).getText().toString());

		Activity hers = dialogue("13800001301", "1301");
		send(hers, "在吗？");
		// The blocked side's send fails and nothing is stored, so the count stays at three.
		toastShown("发送失败");
		assertEquals(3, letters().size());

		// Reopened, the block shows; lifting it lets her letters through again.
		Activity again = dialogue("13800001300", "1300");
		// A freshly opened screen reads the block back from the server, and the dialog's OK now
		// offers to lift it.
		assertEquals("已屏蔽", ((TextView) again.findViewById(R.id.main_left)).getText().toString());
		tap(again.findViewById(R.id.main_left));
		assertEquals("取消屏蔽私信", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.OK)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.OK).performClick();
		toastShown("取消屏蔽成功");
		// Once unblocked, a newly opened dialogue on the other phone sends, and the store reaches
		// four.
		send(dialogue("13800001301", "1301"), "在吗？");
		toastShown("发送成功");
		assertEquals(4, letters().size());
	}
}
