/*
 * Robolectric tests that drive the ask-doctor screens through AppDriver against a StandInServer
 * built for each test, with user 1 logged in. Screens are reached either by tapping through from
 * the home and "more" pages or by opening an activity directly with the extra it reads, such as
 * "doctor_topici_dd" for a question page. Assertions read both the on-screen texts, polled with
 * AppDriver.waitFor because server answers land later, and the server's store, which shows what a
 * send wrote. opened returns the Activity a tap brings up, while started returns only its Intent,
 * so a test can check a target without running it.
 */
package com.bradatra.member.kid.doctor;

import static com.bradatra.member.AppDriver.opened;
import static com.bradatra.member.AppDriver.started;
import static com.bradatra.member.AppDriver.tap;
import static com.bradatra.member.AppDriver.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.FindOtherActivity;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.gears.ShareWeiBo;
import com.bradatra.member.kid.gears.TopicsSheetListActivity;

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

/** J24 to J28: asking doctors, their answers, the experts and the online consultation campaigns. */
@RunWith(RobolectricTestRunner.class)
public class AskDoctorTest {

	/**
	 * Built in setUp and stopped in tearDown for each test; it is an instance field because
	 * topicsSaying reads its store.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// User 1 (豆豆妈妈) is logged in.
		AppDriver.login(server, "13800000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void showsText(Activity screen, String text) throws Exception {
		// Polls for up to 5000 ms, and the failure message lists every text then on screen, so a
		// misspelt or missing string shows in the report.
		assertTrue(text + " not in " + AppDriver.texts(screen), AppDriver.waitFor(() -> AppDriver.texts(screen).contains(text), 5000));
	}

	/** The "more" page, from the home page's menu bar. */
	private static Activity morePage() throws Exception {
		// HomeActivity is opened directly, and the tap on its menu_persfind item must bring up
		// FindOtherActivity, or the assertion below fails before any test reaches the ask-doctor
		// screens.
		Activity home = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		Activity more = opened(() -> tap(home.findViewById(R.id.menu_persfind)));
		assertEquals(FindOtherActivity.class, more.getClass());
		return more;
	}

	/** The ask-doctor home with "my questions" loaded (the first tab). */
	private static Activity askDoctorHome() throws Exception {
		Activity more = morePage();
		Activity ask = opened(() -> tap(more.findViewById(R.id.ask_doctor)));
		assertEquals(AskDoctorActivity.class, ask.getClass());
		// Waiting for a "my questions" text means callers read a loaded first tab, not an empty
		// list.
		showsText(ask, "宝宝脸上起了红疹子");
		// onCreate and onResume both load the tags and the first tab: let both answers land.
		AppDriver.waitFor(() -> false, 600);
		return ask;
	}

	private static void tab(Activity ask, int position) {
		// Tabs are items of the ask_doctor_tag view: the tests use 0 for my questions, 1 for 最新
		// and 4 for a tag.
		tapItem((AdapterView<?>) ask.findViewById(R.id.ask_doctor_tag), position);
	}

	/** The list's row at this position as laid out on screen (null when it is not). */
	private static View row(Activity screen, int list, int position) {
		AdapterView<?> rows = (AdapterView<?>) screen.findViewById(list);
		// getChildAt takes an index among laid-out views, not an adapter position, so the first
		// visible position is subtracted: position 3 with rows scrolled to 2 gives child 1, and a
		// row off screen gives null.
		return rows.getChildAt(position - rows.getFirstVisiblePosition());
	}

	private static Intent tapRow(Activity screen, int list, int position) throws Exception {
		// Only the started Intent comes back, so the caller checks its class and extras and opens
		// it with AppDriver.open when it needs the screen.
		return started(() -> tapItem((AdapterView<?>) screen.findViewById(list), position));
	}

	/** Types the text and sends it from the ask screen's title bar; returns the screen started next. */
	private static Intent send(Activity toAsk, String text) throws Exception {
		((EditText) toAsk.findViewById(R.id.send_topic_text)).setText(text);
		// R.id.right is the title bar's right button: send on the ask screen, share on a question
		// page.
		return started(() -> tap(toAsk.findViewById(R.id.right)));
	}

	private List<JsonObject> topicsSaying(String message) {
		// Questions are looked up by their exact text, because the test does not know the topic id
		// the server assigns.
		return server.store().where("topics", t -> message.equals(Json.str(t, "message")));
	}

	@Test
	public void homeListsMyQuestionsTheLatestAndATagsQuestions() throws Exception {
		Activity ask = askDoctorHome();
		List<String> mine = AppDriver.texts(ask);
		// Mine, newest first, answered or not: one waits for a doctor, two were answered.
		assertTrue(mine.indexOf("宝宝脸上起了红疹子") < mine.indexOf("孕晚期腿抽筋怎么办？"));
		assertTrue(mine.contains("孕期贫血吃什么补铁？"));
		// The milk question is topic 901, another mother's, so it shows under 最新 but never among
		// mine.
		assertFalse(mine.contains("一岁宝宝每天喝多少奶合适？"));

		// 最新: everyone's answered questions, with the doctor's answer.
		tab(ask, 1);
		showsText(ask, "一岁宝宝每天喝多少奶合适？");
		List<String> latest = AppDriver.texts(ask);
		assertTrue(latest.contains("一岁宝宝每天奶量500到600毫升就够了，同时要吃好三顿辅食。"));
		assertTrue(latest.contains("宝宝发烧38.5度要吃退烧药吗？"));
		// Both of these are unanswered, and 最新 holds only answered questions.
		assertFalse(latest.contains("宝宝脸上起了红疹子"));
		assertFalse(latest.contains("宝宝退烧后又烧起来了怎么办？"));
		// Row 1 must open ProblemDetailsAcivity for topic 901, the milk question checked above.
		Intent details = tapRow(ask, R.id.ask_doctor_list, 1);
		assertEquals(ProblemDetailsAcivity.class.getName(), details.getComponent().getClassName());
		assertEquals("901", details.getStringExtra("doctor_topici_dd"));

		// A tag: the questions its doctors answered.
		tab(ask, 4);
		// (The latest list holds that question too: wait for the tag's list to replace it.)
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(ask).contains("孕期贫血吃什么补铁？")
				&& !AppDriver.texts(ask).contains("宝宝发烧38.5度要吃退烧药吗？"), 5000));
	}

	@Test
	public void questionWithAPhotoIsStoredAndListed() throws Exception {
		Activity ask = askDoctorHome();
		Activity toAsk = opened(() -> tap(ask.findViewById(R.id.ask_thedoctor)));
		assertEquals(ToAskDoctorActivity.class, toAsk.getClass());
		// Counted first so that the two refused sends below can be shown to have stored no topic.
		int before = server.store().all("topics").size();

		// An empty question is refused on the phone.
		tap(toAsk.findViewById(R.id.right));
		// Refused before any request: the toast is the only effect.
		assertEquals("请填写话题内容", ShadowToast.getTextOfLatestToast());

		// A photo from the camera.
		tap(toAsk.findViewById(R.id.seltool_camera));
		// The camera start is read from the activity's shadow, and the application's copy is taken
		// off next so it is not mistaken for a later screen.
		Intent camera = shadowOf(toAsk).getNextStartedActivityForResult().intent;
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The test writes a 40 by 30 JPEG at the EXTRA_OUTPUT path itself, as a camera would,
		// before delivering RESULT_OK with no data.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(toAsk).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(AppDriver.waitFor(() -> AppDriver.onScreen(toAsk.findViewById(R.id.photo1)), 2000));
		tap(toAsk.findViewById(R.id.right));
		// With a photo but no text the message changes from 请填写话题内容 to 请填写内容, and still nothing is
		// stored.
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store().all("topics").size());

		String question = "宝宝夜里总是醒怎么办？";
		assertEquals(AskSucceedActivity.class.getName(), send(toAsk, question).getComponent().getClassName());
		JsonObject stored = topicsSaying(question).get(0);
		// Source "profession" with source_id "0" marks a question asked outside any campaign; the
		// one asked during campaign 1 below stores source_id "1".
		assertEquals("profession", Json.str(stored, "source"));
		assertEquals("0", Json.str(stored, "source_id"));
		long fileId = stored.getAsJsonArray("file_ids").get(0).getAsLong();
		// The uploaded photo is recorded under owner 1, the logged-in user.
		assertEquals("1", Json.str(server.store().find("files", "file_id", fileId), "owner_id"));

		// It heads my questions, and its page shows the photo.
		Activity more = morePage();
		Activity again = opened(() -> tap(more.findViewById(R.id.ask_doctor)));
		showsText(again, question);
		List<String> mine = AppDriver.texts(again);
		assertTrue(mine.indexOf(question) < mine.indexOf("宝宝脸上起了红疹子"));
		Activity page = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ProblemDetailsAcivity.class)
				.putExtra("doctor_topici_dd", Json.str(stored, "topic_id")));
		showsText(page, question);
		// The picture view may not exist until the page has loaded, hence the null check inside
		// the wait.
		assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.topic_picture1) != null
				&& page.findViewById(R.id.topic_picture1).getVisibility() == View.VISIBLE, 3000));
	}

	private static Activity questionPage(String topicId) throws Exception {
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ProblemDetailsAcivity.class)
				.putExtra("doctor_topici_dd", topicId));
	}

	@Test
	public void askAgainAppendsToOnesOwnQuestionOnly() throws Exception {
		// Topic 900 is user 1's own rash question, so asking again is offered and the notice is
		// hidden.
		Activity mine = questionPage("900");
		showsText(mine, "宝宝脸上起了一片红疹子，不痒也不发烧，照片如图，需要去医院吗？");
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ask_thedoctor).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.notice).getVisibility());

		Intent again = started(() -> tap(mine.findViewById(R.id.ask_thedoctor)));
		// topic_id and again_ask "1" are what send the next message to topic 900 instead of
		// starting a new question.
		assertEquals("900", again.getStringExtra("topic_id"));
		assertEquals("1", again.getStringExtra("again_ask"));
		String followUp = "疹子今天蔓延到脖子了";
		assertEquals(AskSucceedActivity.class.getName(), send(AppDriver.open(again), followUp).getComponent().getClassName());
		// A post on the same question, not a new question.
		assertTrue(topicsSaying(followUp).isEmpty());
		// The follow-up is a post on topic 900 by actor 1 and must also show when the question
		// page is opened again.
		JsonObject post = server.store().find("posts", "message", followUp);
		assertEquals("900", Json.str(post, "topic_id"));
		assertEquals("1", Json.str(post, "post_actor_id"));
		showsText(questionPage("900"), followUp);

		// Another mother's question: no asking again, the notice instead.
		Activity theirs = questionPage("4");
		showsText(theirs, "乐乐昨晚开始发烧，最高38.5度，精神还可以，需要吃退烧药吗？");
		assertEquals(View.GONE, theirs.findViewById(R.id.ask_thedoctor).getVisibility());
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.notice).getVisibility());
	}

	@Test
	public void answersShowOnTheQuestionAndShareGoesToWeibo() throws Exception {
		Activity page = questionPage("901");
		showsText(page, "乐乐一岁了，每天喝三次奶，每次200毫升，够不够？");
		List<String> texts = AppDriver.texts(page);
		assertTrue(texts.contains("赵明医生"));
		int answer = texts.indexOf("一岁宝宝每天奶量500到600毫升就够了，同时要吃好三顿辅食。");
		// The answer must come after the first text and before the mother's follow-up 那晚上还要喂夜奶吗？,
		// giving the thread's order.
		assertTrue(answer > 0 && answer < texts.indexOf("那晚上还要喂夜奶吗？"));

		tap(page.findViewById(R.id.right));
		Dialog share = ShadowDialog.getLatestDialog();
		// (The dialog is laid out on the next pass of the main looper.)
		AppDriver.waitFor(() -> AppDriver.onScreen(share.findViewById(R.id.share_weibo)), 2000);
		Intent weibo = started(() -> tap(share.findViewById(R.id.share_weibo)));
		assertEquals(ShareWeiBo.class.getName(), weibo.getComponent().getClassName());
		// The share text carries the question's title, not the longer body shown on the page.
		assertTrue(weibo.getStringExtra("share_tip").contains("一岁宝宝每天喝多少奶合适？"));
	}

	@Test
	public void expertsTheirProfilesAndAnsweredQuestions() throws Exception {
		Activity ask = askDoctorHome();
		// main_left on the ask-doctor home opens the experts list.
		Activity experts = opened(() -> tap(ask.findViewById(R.id.main_left)));
		assertEquals(DoctorListAcivity.class, experts.getClass());
		showsText(experts, "赵明医生");
		// Row 3 of the experts list is doctor 1900, whose profile follows.
		Activity profile = AppDriver.open(tapRow(experts, R.id.doctor_list, 3));
		assertEquals("1900", profile.getIntent().getStringExtra("doctor_id"));
		showsText(profile, "营养学硕士，儿童保健门诊医生。");
		assertTrue(AppDriver.texts(profile).contains("广州市妇女儿童医疗中心"));

		// From an answered row of the latest questions: the doctor's own page.
		tab(ask, 1);
		showsText(ask, "一岁宝宝每天喝多少奶合适？");
		// Tapping the head inside row 1 opens the answering doctor's page, not the question.
		Activity doctor = opened(() -> tap(row(ask, R.id.ask_doctor_list, 1).findViewById(R.id.head)));
		assertEquals(DoctorOnlineActivity.class, doctor.getClass());
		showsText(doctor, "关注婴幼儿喂养与生长发育。");
		showsText(doctor, "一岁宝宝每天喝多少奶合适？");
		// On the doctor's page, row 2 of its answered questions is topic 901.
		Intent question = tapRow(doctor, R.id.ask_doctor_list, 2);
		assertEquals("901", question.getStringExtra("doctor_topici_dd"));
	}

	@Test
	public void morePutsTheNextPageOfCampaignsBelowAndAnAvatarOpensItsCampaign() throws Exception {
		// 40 earlier campaigns, no doctor named yet: with the 3 seeded, two pages of 40.
		for (int i = 0; i < 40; i++) {
			// Each campaign lasts one hour and starts two hours before the previous one: i = 0
			// starts at 1300000000, i = 39 at 1299719200, so 往期答疑39 is the oldest and sorts last.
			server.store().insert("campaigns", "campaign_id", Json.obj("title", "往期答疑" + i,
					"start_time", 1300000000 - i * 7200, "end_time", 1300003600 - i * 7200));
		}
		Activity more = morePage();
		Activity campaigns = opened(() -> tap(more.findViewById(R.id.zhuanjia_zuozhen)));
		ListView list = (ListView) campaigns.findViewById(R.id.doctor_list);
		// The list's count includes its header and footer, so more than 40 means the first page is
		// in.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getCount() > 40, 5000));
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The wrapped adapter holds only campaign rows: exactly one page of 40.
		assertEquals(40, rows.getCount());
		AppDriver.scrollPast(list, 40);
		AppDriver.tapShown(campaigns.findViewById(R.id.iask_root_loadmore));
		// 43 rows: the 40 of the first page plus the 3 left.
		assertTrue(AppDriver.waitFor(() -> rows.getCount() == 43, 5000));
		// Index 42 is the last row, 往期答疑39; its view is built straight from the adapter rather
		// than scrolled to, and a click on its doctor_head starts that campaign's screen.
		Intent last = started(() -> rows.getView(42, null, list).findViewById(R.id.doctor_head).performClick());
		assertEquals(Json.str(server.store().find("campaigns", "title", "往期答疑39"), "campaign_id"),
				last.getStringExtra("doctor_campaign_id"));
	}

	@Test
	public void campaignStatusPicksTheScreen() throws Exception {
		Activity more = morePage();
		Activity campaigns = opened(() -> tap(more.findViewById(R.id.zhuanjia_zuozhen)));
		assertEquals(DoctorOnlineListActivity.class, campaigns.getClass());
		showsText(campaigns, "主题：新生儿护理在线答疑");
		// Latest start first: not started yet (3), on now (1), over (2).
		Intent upcoming = tapRow(campaigns, R.id.doctor_list, 1);
		Intent running = tapRow(campaigns, R.id.doctor_list, 2);
		Intent over = tapRow(campaigns, R.id.doctor_list, 3);
		assertEquals(CampaignInfoWebView.class.getName(), upcoming.getComponent().getClassName());
		assertEquals(ActionsDoctorOnlineActivity.class.getName(), running.getComponent().getClassName());
		assertEquals(ActionsDoctorOnlineActivity.class.getName(), over.getComponent().getClassName());
		assertEquals("1", running.getStringExtra("doctor_campaign_id"));

		Activity info = AppDriver.open(upcoming);
		String url = shadowOf((WebView) info.findViewById(R.id.webivew)).getLastLoadedUrl();
		// A campaign that has not started shows only its info page, loaded from the server by
		// campaign id 3.
		assertTrue(url, url.endsWith("/api/v1/profession/campaigns/3"));

		// On now: answered questions first, then all of them; asking goes into the campaign.
		Activity live = AppDriver.open(running);
		showsText(live, "宝宝发烧38.5度要吃退烧药吗？");
		assertTrue(AppDriver.texts(live).contains("王丽华医生"));
		// The running campaign lists answered questions first; the unanswered one appears only
		// after allanswer_question is tapped.
		assertFalse(AppDriver.texts(live).contains("宝宝退烧后又烧起来了怎么办？"));
		tap(live.findViewById(R.id.allanswer_question));
		showsText(live, "宝宝退烧后又烧起来了怎么办？");
		Intent toAsk = started(() -> tap(live.findViewById(R.id.ask_thedoctor)));
		String question = "打完疫苗发烧正常吗？";
		send(AppDriver.open(toAsk), question);
		// A question asked from the live campaign is stored with source_id "1", campaign 1's id.
		assertEquals("1", Json.str(topicsSaying(question).get(0), "source_id"));

		// Over: its questions stay readable, asking is gone.
		Activity ended = AppDriver.open(over);
		showsText(ended, "孕期贫血吃什么补铁？");
		// An ended campaign keeps its questions readable but hides ask_thedoctor.
		assertEquals(View.GONE, ended.findViewById(R.id.ask_thedoctor).getVisibility());
	}

	/** J15: a doctor catalogue of several questions, from the home page's 医生在说 row, and one question opened from it. */
	@Test
	public void doctorCatalogueFromTheHomePageListsItsAnsweredQuestions() throws Exception {
		Activity home = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		// The doctor module exists only once the home page has loaded, so the test waits for the
		// view before casting it.
		assertTrue(AppDriver.waitFor(() -> home.findViewById(R.id.gv_doctor_talk_child) != null, 5000));
		AdapterView<?> module = (AdapterView<?>) home.findViewById(R.id.gv_doctor_talk_child);
		assertTrue(AppDriver.waitFor(() -> module.getChildCount() > 2, 5000));
		View catalogue = module.getChildAt(2);
		assertTrue(AppDriver.texts(catalogue).contains("专家答疑精选"));
		assertTrue(AppDriver.onScreen(catalogue));
		// Item 2 is clicked with the same view, position and id an item tap would send.
		Activity sheet = opened(() -> module.performItemClick(catalogue, 2, 2));
		assertEquals(TopicsSheetListActivity.class, sheet.getClass());
		showsText(sheet, "孕晚期腿抽筋多与缺钙和疲劳有关，注意补钙、睡前热敷按摩小腿，抽筋时把脚趾往身体方向扳。");
		assertTrue(AppDriver.onScreen(row(sheet, R.id.lv_topic_sheet_list, 2)));
		// A question opens on the topic screen: the question, then its doctor's answer.
		Activity question = AppDriver.open(tapRow(sheet, R.id.lv_topic_sheet_list, 1));
		// Row 1 of the sheet is topic 4, shown with its question first and the doctor's answer
		// after it.
		showsText(question, "乐乐昨晚开始发烧，最高38.5度，精神还可以，需要吃退烧药吗？");
		showsText(question, "38.5度以下、精神好时先多喝水、适当减少衣物；超过38.5度或精神差可按体重用对乙酰氨基酚或布洛芬，持续高热请就医。");
	}
}
