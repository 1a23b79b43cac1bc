/*
 * Runs the circle, topic and catalogue screens in Robolectric against a local server started for
 * each test, logged in by default as a seeded user. Helpers build intents from string pairs and
 * wait until lists fill, find a row by its text among the list's laid-out children, count rows
 * through the wrapped adapter, and open the tools dialog or answer the album picker. Each test
 * taps through AppDriver, which requires a view to be on screen. It then checks both what the
 * screens show and what the server's store now holds, for example member counts, total_xp, posts,
 * likes, favourites and reports.
 */
package com.bradatra.member.kid.circle;

import static com.bradatra.member.AppDriver.started;
import static com.bradatra.member.AppDriver.tap;
import static com.bradatra.member.AppDriver.tapItem;
import static com.bradatra.member.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.AnonymousBean;
import com.bradatra.member.kid.doctor.CatalogsDoctorListActivity;
import com.bradatra.member.kid.doctor.ProblemDetailsAcivity;
import com.bradatra.member.kid.doctor.ToAskDoctorActivity;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.gears.ShareWeiBo;
import com.bradatra.member.kid.gears.TopicsSheetListActivity;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.prefs.CircleStatePrefs;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Auth;
import standin.Json;
import standin.StandInServer;

/** J15, J18 to J23: circles, members, topics, sign-in, new topics, replies, likes, favourites, reports, catalogues. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	private StandInServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// User 1 (豆豆妈妈) is logged in: a member of circles 1 and 2, not of 801.
		AppDriver.login(server, "13800000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Extras come in key/value pairs; an odd trailing key is dropped by the i + 1 bound. For
	 * example, ("group_id", "1") gives one extra.
	 */
	private Activity open(Class<?> screen, String... extras) throws Exception {
		Intent intent = new Intent(app, screen);
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return AppDriver.open(intent);
	}

	/** A circle's topics screen, once its first page is on the list. */
	private Activity circleTopics(String groupId) throws Exception {
		Activity topics = open(CircleTopicActivity.class, "group_id", groupId);
		// Waits until the first page has at least one row.
		assertTrue(AppDriver.waitFor(() -> rows(topics, R.id.topic_listview) > 0, 5000));
		return topics;
	}

	/** A topic screen, once the topic is in its header on screen. */
	private Activity topic(String groupId, String topicId) throws Exception {
		Activity topic = open(TopicAndResultActivity.class, "group_id", groupId, "topic_id", topicId);
		// The header is ready only when the view exists, has text and lies on screen, so later
		// taps on header views pass AppDriver's on-screen check.
		assertTrue(AppDriver.waitFor(() -> topic.findViewById(R.id.user_content) != null
				&& ((TextView) topic.findViewById(R.id.user_content)).length() > 0
				&& AppDriver.onScreen(topic.findViewById(R.id.user_content)), 5000));
		return topic;
	}

	/** The rows a list shows, headers and footers left out. */
	private static int rows(Activity screen, int list) {
		ListView view = (ListView) screen.findViewById(list);
		// Returns 0 until an adapter is set; otherwise it counts only the wrapped rows, without
		// headers or footers.
		return view.getAdapter() == null ? 0 : ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The list row whose view `id` shows text, on screen (waits for it). */
	private static View row(Activity screen, int list, int id, String text) throws Exception {
		ListView view = (ListView) screen.findViewById(list);
		View[] found = new View[1];
		// Searches only the rows currently laid out, so a row far down must first be scrolled into
		// view. found carries the match out of the lambda.
		AppDriver.waitFor(() -> {
			for (int i = 0; i < view.getChildCount(); i++) {
				TextView t = (TextView) view.getChildAt(i).findViewById(id);
				// contentEquals compares with the CharSequence directly, so a styled text still
				// matches.
				if (t != null && text.contentEquals(t.getText())) {
					found[0] = view.getChildAt(i);
					return true;
				}
			}
			return false;
		}, 5000);
		assertNotNull("no row " + text, found[0]);
		assertTrue(AppDriver.onScreen(found[0]));
		return found[0];
	}

	/** Scrolls the list to this position, as a user would, and lets it lay out. */
	private static void scroll(Activity screen, int list, int position) throws Exception {
		((ListView) screen.findViewById(list)).setSelection(position);
		// A condition that is never true just runs the main looper for 200 ms, so the list lays
		// out at its new position.
		AppDriver.waitFor(() -> false, 200);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private int members(String groupId) {
		// Counts membership records for the circle in the server's store, rather than what any
		// screen shows.
		return server.store().where("group_members", m -> groupId.equals(Json.str(m, "group_id"))).size();
	}

	private static int background(View view) {
		// Gives the drawable resource the background was created from, which tells the joined and
		// not-joined button states apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Opens the topic's tools dialog (更多), once it shows. */
	private static Dialog tools(Activity topic) throws Exception {
		tap(topic.findViewById(R.id.user_tool_but));
		// The dialog that the tap just showed; its cancel view being on screen means the dialog is
		// laid out.
		Dialog tools = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.waitFor(() -> AppDriver.onScreen(tools.findViewById(R.id.cance)), 2000));
		return tools;
	}

	/** Picks a picture in the screen's photo bar (the album's answer comes back as a file). */
	private void pickPhoto(Activity screen) throws Exception {
		// A 16×16 PNG in the cache directory is what the album "returns".
		File png = new File(app.getCacheDir(), "pick.png");
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
		tap(screen.findViewById(R.id.seltool_album));
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Answers the pick with the file's URI as data, as an album app would.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	@Test
	public void circleTabJoinsThenLeavesACircle() throws Exception {
		Activity home = AppDriver.open(new Intent(app, HomeActivity.class));
		tap(home.findViewById(R.id.bar_mycircle));
		Activity circles = AppDriver.next(3000);
		assertEquals(AllCircleActivity.class, circles.getClass());
		View row = row(circles, R.id.allcicle_list, R.id.group_name, "孕期妈妈");
		// The circle has two members before the join.
		assertEquals("2", text(row, R.id.member_num));
		assertEquals(R.drawable.isinput_but_false_bg, background(row.findViewById(R.id.isinput_but)));

		tap(row.findViewById(R.id.isinput_but));
		assertTrue(toast("加入成功"));
		// The join is stored on the server (three members) and in the app's circle state pref.
		assertEquals(3, members("801"));
		assertEquals("true", new CircleStatePrefs(circles).getCircleState("801"));
		// The row is looked up again after the toast, because the list may have redrawn its rows.
		row = row(circles, R.id.allcicle_list, R.id.group_name, "孕期妈妈");
		assertEquals(R.drawable.isinput_but_true_bg, background(row.findViewById(R.id.isinput_but)));

		// The joined row leaves.
		tap(row.findViewById(R.id.isinput_but));
		assertTrue(toast("退出成功"));
		assertEquals(2, members("801"));
		assertEquals("false", new CircleStatePrefs(circles).getCircleState("801"));
		row = row(circles, R.id.allcicle_list, R.id.group_name, "孕期妈妈");
		assertEquals(R.drawable.isinput_but_false_bg, background(row.findViewById(R.id.isinput_but)));
	}

	@Test
	public void circleIntroductionLeadsToTheMemberListAndAMembersPage() throws Exception {
		Activity info = open(CircleInfoActivity.class, "group_id", "1");
		// The introduction is loaded once the member count "(3)" is shown.
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(info).contains("(3)"), 5000));
		assertTrue(AppDriver.texts(info).contains("晒娃乐园"));
		assertEquals("豆豆妈妈", text(info.getWindow().getDecorView(), R.id.group_admin));
		AdapterView<?> grid = (AdapterView<?>) info.findViewById(R.id.member_gridview);
		assertTrue(AppDriver.waitFor(() -> grid.getAdapter() != null, 5000));
		assertEquals(3, grid.getAdapter().getCount());

		// Tapping the first grid item opens the member list for this circle, passed as "groupid".
		Intent list = started(() -> tapItem(grid, 0));
		assertEquals(MemberListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("1", list.getStringExtra("groupid"));
		Activity members = AppDriver.open(list);
		View row = row(members, R.id.member_list, R.id.name, "糖糖妈妈");
		assertEquals("糖糖爱笑", text(row, R.id.signname));
		// Tapping a member's head opens that member's page with their actor_id as an int extra.
		Intent person = started(() -> tap(row.findViewById(R.id.head)));
		assertEquals(PersonCenterActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(802, person.getIntExtra("actor_id", 0));
	}

	@Test
	public void signInAnswersOnceADay() throws Exception {
		// Both screens load before any sign-in, so the second one still shows the button as not
		// signed.
		Activity first = circleTopics("801");
		Activity second = circleTopics("801");
		View signIn = first.findViewById(R.id.signin_but);
		tap(signIn);
		assertTrue(toast("签到成功，经验值+2"));
		assertTrue(signIn.isSelected());
		// The server adds the 2 points that the toast announces to the user's total_xp.
		assertEquals(262, Json.num(server.store().find("users", "actor_id", 1), "total_xp", 0));

		// The other screen still shows no sign-in: the server refuses a second one today.
		tap(second.findViewById(R.id.signin_but));
		// The second screen asks the server, which refuses a second sign-in on the same day.
		assertTrue(toast("签到失败,今天已经签到过了"));
		// On the screen that already signed in, the selected button answers with a toast, and
		// total_xp stays the same.
		tap(signIn);
		assertTrue(toast("已签到"));
		assertEquals(262, Json.num(server.store().find("users", "actor_id", 1), "total_xp", 0));
	}

	/** Chooses a sort or filter from the title's drop-down. */
	private static void choose(Activity screen, String option) throws Exception {
		tap(screen.findViewById(R.id.title_xiala));
		// The drop-down is the latest popup window; its content is a list of OptionsBean entries,
		// picked by name.
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			if (option.equals(((com.bradatra.member.kid.beans.OptionsBean) options.getAdapter().getItem(i)).getName())) {
				options.performItemClick(null, i, i);
				return;
			}
		}
		// An option name that isn't in the drop-down fails the test.
		throw new AssertionError("no option " + option);
	}

	@Test
	public void topicsSortAndFilter() throws Exception {
		Activity topics = circleTopics("1");
		assertEquals(3, rows(topics, R.id.topic_listview));
		// Newest first: 周末带娃去公园 (06-13 10:20), then 糖糖会翻身了 (06-13 08:30).
		row(topics, R.id.topic_listview, R.id.conent, "周末带娃去公园");
		// A tap on the circle header above the topics opens nothing.
		tapItem((ListView) topics.findViewById(R.id.topic_listview), 1);
		assertNull(shadowOf(topics).getNextStartedActivity());

		choose(topics, "查看图片");
		AdapterView<?> grid = (AdapterView<?>) topics.findViewById(R.id.topic_picture_gridview);
		assertTrue(AppDriver.waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null
				&& grid.getAdapter().getCount() == 2, 5000));
		Intent open = started(() -> tapItem(grid, 0));
		assertEquals(TopicAndResultActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("group_id"));

		// Mums whose baby was born the same month (March 2014): 糖糖妈妈 and 豆豆妈妈 herself.
		choose(topics, "同龄妈妈");
		// Choosing a list filter makes the list visible again, now with two rows.
		assertTrue(AppDriver.waitFor(() -> topics.findViewById(R.id.topic_listview).getVisibility() == View.VISIBLE
				&& rows(topics, R.id.topic_listview) == 2, 5000));
		row(topics, R.id.topic_listview, R.id.conent, "糖糖会翻身了");
		row(topics, R.id.topic_listview, R.id.conent, "晒晒宝宝的小脚丫");
	}

	@Test
	public void newTopicWithAPhotoShowsFirstInTheCircle() throws Exception {
		Activity topics = circleTopics("1");
		Intent write = started(() -> tap(topics.findViewById(R.id.main_left)));
		assertEquals(NewTopicActivity.class.getName(), write.getComponent().getClassName());
		Activity newTopic = AppDriver.open(write);
		// The server's topic count before any send, to show that a refused send adds nothing.
		int before = server.store().all("topics").size();
		// An empty message is refused by the screen itself.
		tap(newTopic.findViewById(R.id.right));
		assertTrue(toast("请填写话题内容"));
		assertEquals(before, server.store().all("topics").size());

		pickPhoto(newTopic);
		((EditText) newTopic.findViewById(R.id.send_topic_text)).setText("宝宝会坐了");
		tap(newTopic.findViewById(R.id.right));
		// A successful send finishes the screen with RESULT_OK and stores the topic with one file
		// id.
		assertTrue(AppDriver.waitFor(newTopic::isFinishing, 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(newTopic).getResultCode());
		JsonObject stored = server.store().find("topics", "message", "宝宝会坐了");
		assertEquals(1, stored.getAsJsonArray("file_ids").size());

		// The topics screen gets the result by hand, because opening the new-topic screen
		// separately didn't link the two; that result makes it reload.
		shadowOf(topics).receiveResult(write, Activity.RESULT_OK, null);
		assertTrue(AppDriver.waitFor(() -> rows(topics, R.id.topic_listview) == 4, 5000));
		// The first row under the list's two headers (pull-to-refresh, circle).
		View row = row(topics, R.id.topic_listview, R.id.conent, "宝宝会坐了");
		// Position 2 sits just below the two headers, so the new topic comes first.
		assertEquals(2, ((ListView) topics.findViewById(R.id.topic_listview)).getPositionForView(row));
		assertTrue(AppDriver.onScreen(row.findViewById(R.id.topic_pictur_lp)));
	}

	@Test
	public void topicShowsItsRepliesAndTakesANewOne() throws Exception {
		Activity topic = topic("801", "801");
		// 812 answers 811: its row (list position 3, after the pull-to-refresh and topic headers and 811)
		// quotes the post it answers.
		scroll(topic, R.id.topic_result_list, 3);
		View quoted = row(topic, R.id.topic_result_list, R.id.user_content, "数的时候要左侧卧，更准。");
		// The quote shows the author of the post being answered, and the floor label shows "3楼".
		assertEquals("豆豆妈妈", text(quoted, R.id.topic_reanser_name));
		assertTrue(AppDriver.onScreen(quoted.findViewById(R.id.topic_reanser_name)));
		assertEquals("3楼", text(quoted, R.id.user_laye));

		EditText input = (EditText) topic.findViewById(R.id.topic_answer_input);
		// A one-character reply is refused by the length check shown in the toast.
		input.setText("好");
		tap(topic.findViewById(R.id.topic_answer_send));
		assertTrue(toast("请输入2-600个字符"));
		input.setText("我也试试这个方法");
		tap(topic.findViewById(R.id.topic_answer_send));
		assertTrue(toast("回复成功"));
		assertTrue(AppDriver.waitFor(() -> rows(topic, R.id.topic_result_list) == 3, 5000));
		// Scrolls to the new reply, which takes the next floor, "4楼", under the user's name.
		scroll(topic, R.id.topic_result_list, 4);
		View reply = row(topic, R.id.topic_result_list, R.id.user_content, "我也试试这个方法");
		assertEquals("4楼", text(reply, R.id.user_laye));
		assertEquals("豆豆妈妈", text(reply, R.id.user_name));
		assertNotNull(server.store().find("posts", "message", "我也试试这个方法"));

		// A topic that is gone fails to load; a reply to it is refused by the server, not lost in the app.
		Activity gone = open(TopicAndResultActivity.class, "group_id", "801", "topic_id", "899");
		assertTrue(toast("加载失败"));
		((EditText) gone.findViewById(R.id.topic_answer_input)).setText("还在吗");
		tap(gone.findViewById(R.id.topic_answer_send));
		assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("失败"), 5000));
	}

	@Test
	public void likeAndFavouriteToggle() throws Exception {
		// Enough replies for a second page.
		for (int i = 0; i < 25; i++) {
			server.store().insert("posts", "post_id", Json.obj("topic_id", 1, "post_actor_id", 2, "parent_id", 0,
					"layer", i + 2, "message", "顶" + i, "post_time", "2014-06-12 08:00:00"));
		}
		Activity topic = topic("1", "1");
		TextView praise = (TextView) topic.findViewById(R.id.user_choose_praise);
		TextView favourite = (TextView) topic.findViewById(R.id.user_tquestion);
		assertEquals("1", praise.getText().toString());
		tap(praise);
		// A like raises the count from 1 to 2 and selects the button; the wait covers the server
		// round trip.
		assertTrue(AppDriver.waitFor(() -> "2".equals(praise.getText().toString()) && praise.isSelected(), 5000));
		tap(favourite);
		assertTrue(AppDriver.waitFor(() -> "已收藏".equals(favourite.getText().toString()), 5000));
		assertEquals(1, server.store().where("favorites", f -> "1".equals(Json.str(f, "topic_id"))).size());
		// The second page of replies keeps both as set here.
		ListView replies = (ListView) topic.findViewById(R.id.topic_result_list);
		// Scrolls near the end so the load-more footer comes into view before it is tapped.
		AppDriver.scrollPast(replies, replies.getCount() - 2);
		// The row count before load-more, so the wait below can see the second page arrive.
		int firstPage = rows(topic, R.id.topic_result_list);
		AppDriver.tapShown(topic.findViewById(R.id.iask_root_loadmore));
		assertTrue(AppDriver.waitFor(() -> rows(topic, R.id.topic_result_list) > firstPage, 5000));
		// Loading more replies must not reset the like or favourite shown in the header.
		assertTrue("2".equals(praise.getText().toString()) && praise.isSelected());
		assertEquals("已收藏", favourite.getText().toString());

		// Opened again, both show as the server keeps them, and both undo.
		Activity again = topic("1", "1");
		TextView praise2 = (TextView) again.findViewById(R.id.user_choose_praise);
		TextView favourite2 = (TextView) again.findViewById(R.id.user_tquestion);
		assertEquals("2", praise2.getText().toString());
		assertTrue(praise2.isSelected());
		assertEquals("已收藏", favourite2.getText().toString());
		tap(praise2);
		assertTrue(AppDriver.waitFor(() -> "1".equals(praise2.getText().toString()) && !praise2.isSelected(), 5000));
		tap(favourite2);
		assertTrue(AppDriver.waitFor(() -> "收藏".equals(favourite2.getText().toString()), 5000));
		// After undoing, one like for topic 1 is left and no favourite.
		assertEquals(1, server.store().where("likes", l -> "1".equals(Json.str(l, "topic_id"))).size());
		assertTrue(server.store().where("favorites", f -> "1".equals(Json.str(f, "topic_id"))).isEmpty());
	}

	@Test
	public void picturesOpenTheViewerAndShareGoesToWeibo() throws Exception {
		Activity topic = topic("1", "1");
		// Tapping the topic's picture starts the viewer with the list of pictures, the first being
		// file 6.
		Intent look = started(() -> tap(topic.findViewById(R.id.topic_user_pic)));
		assertEquals(LookImageActivity.class.getName(), look.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<FileMetas> pictures = (ArrayList<FileMetas>) look.getSerializableExtra("list");
		assertEquals(6, pictures.get(0).getFile_id());
		Activity viewer = AppDriver.open(look);
		// The viewer's content root is the pager, with one page per picture.
		ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, pager.getAdapter().getCount());

		Dialog tools = tools(topic);
		Intent share = started(() -> tap(tools.findViewById(R.id.share_weibo)));
		assertEquals(ShareWeiBo.class.getName(), share.getComponent().getClassName());
	}

	@Test
	public void reportIsStoredWithTheChosenReason() throws Exception {
		Activity topic = topic("1", "1");
		Dialog tools = tools(topic);
		Intent report = started(() -> tap(tools.findViewById(R.id.topic_report)));
		// The report form is started for a result with this request code.
		assertEquals(2655, shadowOf(topic).getNextStartedActivityForResult().requestCode);
		Activity form = AppDriver.open(report);
		// Confirming without a reason is refused with a toast.
		tap(form.findViewById(R.id.report_sure));
		assertEquals("请选择举报内容", ShadowToast.getTextOfLatestToast());

		TextView reason = (TextView) form.findViewById(R.id.report_mgxx);
		tap(reason);
		tap(form.findViewById(R.id.report_sure));
		assertTrue(toast("举报成功"));
		// A successful report closes the form. The stored report has the topic as item_id and the
		// chosen reason's label as item_category.
		assertTrue(form.isFinishing());
		JsonObject stored = server.store().find("informs", "group_id", 1);
		assertEquals("1", Json.str(stored, "item_id"));
		assertEquals(reason.getText().toString(), Json.str(stored, "item_category"));
	}

	@Test
	public void guestIsSentToRegistration() throws Exception {
		new AccessTokenKeeper(app).clearAccessToken(app);
		// A cleared login plus an anonymous token makes the app a guest that can still load
		// circles.
		AccessTokenKeeper.keepAnonymousToken(app, (AnonymousBean) new AnonymousBean().parse(
				Auth.newAnonymous(server.store(), "test-device", "robolectric").toString()));
		Activity topics = circleTopics("801");
		// Each of join, sign-in and new topic sends a guest to the registration screen; each tap
		// yields exactly one started intent.
		for (int id : new int[] {R.id.isinput_but, R.id.signin_but, R.id.main_left}) {
			Intent intent = started(() -> tap(topics.findViewById(id)));
			assertEquals(RegActivity.class.getName(), intent.getComponent().getClassName());
		}
		Activity topic = topic("801", "801");
		// On a topic, the reply input, like and favourite do the same for a guest.
		for (int id : new int[] {R.id.topic_answer_input, R.id.user_choose_praise, R.id.user_tquestion}) {
			Intent intent = started(() -> tap(topic.findViewById(id)));
			assertEquals(RegActivity.class.getName(), intent.getComponent().getClassName());
		}
		// None of those taps reached the server: membership stays at two and no sign-in is stored.
		assertEquals(2, members("801"));
		assertTrue(server.store().all("group_signins").isEmpty());
	}

	@Test
	public void cataloguesOpenTheirTopicsAndQuestions() throws Exception {
		Activity sheet = open(TopicsSheetListActivity.class, "catalog_id", "3");
		ListView topics = (ListView) sheet.findViewById(R.id.lv_topic_sheet_list);
		assertTrue(AppDriver.waitFor(() -> topics.getAdapter() != null, 5000));
		assertEquals(2, ((HeaderViewListAdapter) topics.getAdapter()).getWrappedAdapter().getCount());
		// The position counts the list's headers; the topic opened is passed as "topic_id" "2".
		Intent topic = started(() -> tapItem(topics, 2));
		assertEquals(TopicAndResultActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("2", topic.getStringExtra("topic_id"));

		Activity doctors = open(CatalogsDoctorListActivity.class, "doctor_catalog_id", "2");
		assertTrue(AppDriver.waitFor(() -> rows(doctors, R.id.ask_doctor_list) == 2, 5000));
		ListView questions = (ListView) doctors.findViewById(R.id.ask_doctor_list);
		// Tapping this position starts no screen; only a question row opens its details.
		tapItem(questions, 1);
		assertNull(shadowOf(doctors).getNextStartedActivity());
		Intent question = started(() -> tapItem(questions, 2));
		assertEquals(ProblemDetailsAcivity.class.getName(), question.getComponent().getClassName());
		// The question id travels under the extra key that the details screen reads.
		assertEquals("4", question.getStringExtra("doctor_topici_dd"));
		// The ask button opens the screen for asking a doctor.
		Intent ask = started(() -> tap(doctors.findViewById(R.id.ask_thedoctor)));
		assertEquals(ToAskDoctorActivity.class.getName(), ask.getComponent().getClassName());
	}
}
