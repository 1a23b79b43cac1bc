/*
 * Runs the customer-service chat in Robolectric against a local server that each test starts and
 * stops. setUp points the app at this test's application, logs a seeded user in and sets the
 * show-new pref to the app's current version. It also stores an empty socket address, so only the
 * home screen's fetch can set one. messages() reads the chat rows through the wrapped adapter,
 * without headers. service() acts as the service side over plain HTTP, with a token of its own.
 * The tests cover three cases: a guest being sent to log in, a send refused when there is no
 * socket address, and a full exchange that includes a photo and a reopened history.
 */
package com.bradatra.member.kid.chat;

import static com.bradatra.member.AppDriver.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.circle.LookImageActivity;
import com.bradatra.member.kid.gears.FindOtherActivity;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.gears.WelcomeActivity;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.MobileUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Auth;
import standin.Json;
import standin.StandInServer;

/** J48: the live customer-service chat, over the socket the app connects to; the test plays the service side. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private StandInServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// Every test starts logged in; the guest test clears the token itself.
		AppDriver.login(server, "13800001300");
		MyPrefs.setShowNew(app, MobileUtils.getStringVersion());
		// With an empty address, a chat opened directly has no socket; the full flow waits at the
		// home screen until this pref holds the server's base URL.
		MyPrefs.setweb_socket(app, "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The chat's messages (tv_message texts), oldest first. */
	private static List<String> messages(Activity chat) {
		ListView list = (ListView) chat.findViewById(R.id.mListView);
		List<String> out = new ArrayList<String>();
		// Before the first load there is no adapter, which counts as no messages.
		if (list.getAdapter() == null) {
			return out;
		}
		// The list wraps its adapter with headers; reading through the wrapped adapter counts only
		// message rows.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Builds each row fresh, with no convert view. The texts of its tv_message become a
			// list string, so one message reads as "[text]" and the whole result as "[[text]]".
			out.add(AppDriver.texts(rows.getView(i, null, list).findViewById(R.id.tv_message)).toString());
		}
		return out;
	}

	/** A call of the service side (贝乐母婴客服) to the stand-in, as the service's own client makes it. */
	private String service(String method, String path, String json) throws Exception {
		// Issues a token on each call for the user whose actor_id is 1302; the final test checks
		// read flags on messages from this same actor.
		String token = Json.str(Auth.issue(server.store(), server.store().find("users", "actor_id", 1302)), "access_token");
		// The token goes in as a query parameter, joined with "&" when the path already has a
		// query. For example, "/api/v1/conversations?target_actor_id=1300" becomes
		// "...?target_actor_id=1300&access_token=<token>".
		HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path + (path.contains("?") ? "&" : "?")
				+ "access_token=" + token).openConnection();
		conn.setRequestMethod(method);
		// Only calls that have a body send one, as UTF-8 JSON; the GET passes null.
		if (json != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Reads the whole reply; HttpURLConnection throws on an error status, so a refused call
		// fails the test here.
		return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void aGuestIsSentToLogInFromTheServiceRow() throws Exception {
		// Without a login the splash leads to the login screen, whose 随便看看 goes on as a guest.
		new AccessTokenKeeper(app).clearAccessToken(app);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Activity login = AppDriver.next(5000);
		assertEquals(RegActivity.class, login.getClass());
		// The login screen's close button goes on to home without logging in.
		Activity home = opened(login.findViewById(R.id.close)::performClick);
		Activity more = opened(home.findViewById(R.id.menu_persfind)::performClick);
		// For a guest, the service row on the more page starts the login screen instead of the
		// service points.
		Intent next = AppDriver.started(more.findViewById(R.id.kefu)::performClick);
		assertEquals(RegActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withoutTheSocketAddressASendIsRefusedAndTheChatStays() throws Exception {
		// Opened directly rather than through home, so the socket address stays empty, as setUp
		// left it.
		Intent open = new Intent(app, ChatActivity.class);
		open.putExtra("cooperative_corp_id", "1100");
		Activity chat = AppDriver.open(open);
		// One row is the history's greeting, which loads without the socket.
		assertTrue(AppDriver.waitFor(() -> messages(chat).size() == 1, 5000));
		((EditText) chat.findViewById(R.id.edit_user_comment)).setText("请问积分怎么兑换？");
		chat.findViewById(R.id.btn_chat_send).performClick();
		assertTrue(AppDriver.toast("socket连接失败"));
		// The refused message is not added to the list.
		assertEquals(1, messages(chat).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aMessageSentOverTheSocketIsKeptAndTheServiceSidesAnswerArrives() throws Exception {
		// From the start: home fetches the socket address; the more page leads to the service points.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Activity home = AppDriver.next(5000);
		assertEquals(HomeActivity.class, home.getClass());
		// Home has fetched the socket address and stored the server's own base URL.
		assertTrue(AppDriver.waitFor(() -> server.baseUrl().equals(MyPrefs.getweb_socket(app)), 5000));
		Activity more = opened(home.findViewById(R.id.menu_persfind)::performClick);
		assertEquals(FindOtherActivity.class, more.getClass());
		Activity points = opened(more.findViewById(R.id.kefu)::performClick);
		assertEquals(CommunicateAcivity.class, points.getClass());
		ListView list = (ListView) points.findViewById(R.id.com_listview);
		// The service points list holds four rows once it loads.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000));
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View beile = rows.getView(0, null, list);
		assertEquals("[贝乐母婴]", AppDriver.texts(beile).toString());
		// Only the first point shows its count badge; the second has it hidden.
		assertEquals(View.VISIBLE, beile.findViewById(R.id.count).getVisibility());
		assertEquals(View.GONE, rows.getView(1, null, list).findViewById(R.id.count).getVisibility());

		// The history holds the service's greeting; mine goes over the socket and is echoed.
		Intent open = AppDriver.started(() -> list.performItemClick(null, 1, 1));
		assertEquals("1100", open.getStringExtra("cooperative_corp_id"));
		Activity chat = AppDriver.open(open);
		assertTrue(AppDriver.waitFor(() -> messages(chat).size() == 1, 5000));
		assertEquals("[[您好，贝乐母婴专属客服为您服务。]]", messages(chat).toString());
		// Pulled down with the whole history shown, the list fetches nothing it shows already.
		((ChatActivity) chat).onRefresh();
		AppDriver.waitFor(() -> false, 500);
		assertEquals(1, messages(chat).size());
		AppDriver.waitFor(() -> false, 500); // the socket connects meanwhile
		EditText input = (EditText) chat.findViewById(R.id.edit_user_comment);
		input.setText("请问积分怎么兑换？");
		chat.findViewById(R.id.btn_chat_send).performClick();
		assertTrue(AppDriver.waitFor(() -> messages(chat).size() == 2, 5000));
		// A sent message empties the input box.
		assertEquals("", input.getText().toString());

		// The service side reads it in its history, and answers over the socket.
		JsonObject history = JsonParser.parseString(service("GET", "/api/v1/conversations?target_actor_id=1300", null)).getAsJsonObject();
		assertEquals("请问积分怎么兑换？", Json.str(history.getAsJsonArray("messages").get(0).getAsJsonObject(), "content"));
		// The conversation id from this history addresses the service side's reply below.
		String side = Json.str(history.getAsJsonObject("actor_conversation"), "actor_conversation_id");
		// A draft typed before the answer arrives, to check that an incoming message leaves it
		// alone.
		input.setText("还有一个问题");
		// Text messages use attachment_type 0; a status of 0 in the reply means the server
		// accepted it.
		String sent = service("POST", "/", "{\"actor_conversation_id\":" + side + ",\"attachment_type\":0,\"content\":\"在积分页点兑换即可。\"}");
		assertEquals(0, JsonParser.parseString(sent.trim()).getAsJsonObject().get("status").getAsInt());
		assertTrue(AppDriver.waitFor(() -> messages(chat).size() == 3, 5000));
		assertEquals("[[在积分页点兑换即可。]]", messages(chat).subList(2, 3).toString());
		// The answer leaves my unsent draft in the box.
		assertEquals("还有一个问题", input.getText().toString());

		// A photo from the camera goes up to the chat's upload and over the socket; tapped, it opens full screen.
		chat.findViewById(R.id.btn_chat_add).performClick();
		chat.findViewById(R.id.tv_camera).performClick();
		// The camera is started for a result; its intent names the file where the app expects the
		// picture.
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		// Takes the same start off the application's list, so later waits for a started screen
		// don't return the camera.
		shadowOf(app).getNextStartedActivity();
		// Writes a 40×30 JPEG to the path the app gave in EXTRA_OUTPUT, as a camera would, before
		// returning RESULT_OK with no data.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(AppDriver.waitFor(() -> messages(chat).size() == 4, 5000));
		// The uploaded picture is the stored message with attachment_type 1, and its first file id
		// gives the download URL the viewer must show.
		JsonObject picture = server.store().find("chat_messages", "attachment_type", 1);
		String url = server.baseUrl() + "/files/" + picture.getAsJsonArray("file_ids").get(0).getAsLong();
		ListView talk = (ListView) chat.findViewById(R.id.mListView);
		((HeaderViewListAdapter) talk.getAdapter()).getWrappedAdapter().getView(3, null, talk).findViewById(R.id.iv_picture).performClick();
		// The browser screen starts LookImageActivity with the picture list and finishes itself,
		// as checked below.
		Activity viewer = AppDriver.next(3000);
		assertEquals(ImageBrowserActivity.class, viewer.getClass());
		Intent look = AppDriver.started(3000);
		assertEquals(LookImageActivity.class.getName(), look.getComponent().getClassName());
		ArrayList<FileMetas> shown = (ArrayList<FileMetas>) look.getSerializableExtra("list");
		assertEquals(url, shown.get(0).getDownload_urls().getOrigin().getUrl());
		assertTrue(viewer.isFinishing());

		// Leaving marks the service's messages read; reopened, the history holds them all.
		chat.onBackPressed();
		assertTrue(AppDriver.waitFor(chat::isFinishing, 5000));
		// No message from actor 1302 is left without an is_read of "true".
		assertTrue(server.store().where("chat_messages", m -> Json.num(m, "from_actor_id", 0) == 1302
				&& !"true".equals(Json.str(m, "is_read"))).isEmpty());
		// Reopening with the same intent reloads all four messages from the history, with the
		// user's first text second.
		Activity again = AppDriver.open(open);
		assertTrue(AppDriver.waitFor(() -> messages(again).size() == 4, 5000));
		assertEquals("[[请问积分怎么兑换？]]", messages(again).subList(1, 2).toString());
		again.onBackPressed();
		assertTrue(AppDriver.waitFor(again::isFinishing, 5000));
	}
}
