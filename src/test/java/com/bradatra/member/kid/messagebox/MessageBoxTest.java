/*
 * Drives the message tab, the message box and the screens they open under Robolectric, against a
 * new StandInServer for each test with the same account logged in. Tests reach screens the way a
 * user would, from the more page through its menu bar. Static helpers wait for views and lists to
 * settle, scroll rows into view and read each row's texts from the adapter behind the list's
 * headers. Each test then checks what the screens show and what the server's store holds
 * afterwards: which news rows are read or deleted, which likes are seen and which follows exist.
 */
package com.bradatra.member.kid.messagebox;

import static com.bradatra.member.AppDriver.opened;
import static com.bradatra.member.AppDriver.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MessageAdapter;
import com.bradatra.member.kid.gears.FindOtherActivity;
import com.bradatra.member.kid.prefs.MyPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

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

/** J44, J45, J47 and J49: the message tab and box, official threads, replies, praises, new fans and the rankings. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

	/**
	 * Started in setUp and stopped in tearDown, so each test works on its own store; tests read
	 * its records and sometimes edit them directly.
	 */
	private StandInServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// 可可妈妈 has system messages from four senders, letters from 安安妈妈, replies, praises and new fans.
		AppDriver.login(server, "13800001300");
		// Clearing both stored counts means any value a test sees later was written by the screens
		// under test, not left over from the login or an earlier test.
		MyPrefs.setMessageCount(app, null);
		MyPrefs.setChatLetterCount(app, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps a view, once a person sees it on the settled screen. */
	static void tap(View view) {
		// AppDriver.waitFor throws InterruptedException; wrapping it in an AssertionError lets tap
		// run inside the lambdas passed to opened, which declare no checked exceptions.
		try {
			// Fails the test after 2000 ms rather than tapping a view that never came on screen.
			assertTrue(AppDriver.waitFor(() -> AppDriver.onScreen(view), 2000));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		AppDriver.tap(view);
	}

	/** Taps the list's row at this position (headers counted), scrolled to as a person would (again, if the list reloads). */
	static void tapRow(ListView list, int position) throws Exception {
		assertTrue(AppDriver.waitFor(() -> {
			// Scrolls only when the row is below the last visible one, and does so again on every
			// poll, so a list that reloads and loses its scroll is brought back.
			if (position > list.getLastVisiblePosition()) {
				list.setSelection(position);
			}
			// Done only once layout has finished and the row lies inside the visible range, so
			// tapItem hits a laid-out child.
			return !list.isLayoutRequested() && list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition();
		}, 2000));
		AppDriver.tapItem(list, position);
	}

	/** The message tab, as the menu bar opens it. */
	private static Activity messageTab() throws Exception {
		Activity more = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FindOtherActivity.class));
		// The more page's bar_personnews button is what opens the tab; opened returns the screen
		// that tap started.
		Activity tab = opened(() -> tap(more.findViewById(R.id.bar_personnews)));
		assertEquals(MyMessageAcivity1.class, tab.getClass());
		return tab;
	}

	/** The rows of a list (headers left out) once it holds `count`: each row's texts joined by "|". */
	private static List<String> rows(Activity screen, int list, int count) throws Exception {
		ListView view = (ListView) screen.findViewById(list);
		// Unwrapping the HeaderViewListAdapter leaves the headers out of the count. Waiting for
		// exactly `count` also fails a list that shows too many rows; for example, rows(tab,
		// main_listview, 4) waits for four sender groups.
		assertTrue("rows of " + screen.getClass().getSimpleName(), AppDriver.waitFor(() -> view.getAdapter() != null
				&& ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount() == count, 5000));
		return texts(((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter(), view);
	}

	private static List<String> texts(Adapter adapter, android.view.ViewGroup parent) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView is given no view to recycle, so every row is built fresh from the adapter,
			// including rows scrolled off screen.
			out.add(String.join("|", AppDriver.texts(adapter.getView(i, null, parent))));
		}
		return out;
	}

	/** The box's system messages tab, once its four groups are there. */
	private static ListView systemMessages(Activity box) throws Exception {
		tap(box.findViewById(R.id.xiaoxi_bt));
		ListView list = (ListView) box.findViewById(R.id.main_listview);
		// The system tab shares main_listview with the feed, so a MessageAdapter behind the
		// headers marks the system list. The outer count includes the headers, so more than four
		// means the four groups are there.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()
				instanceof MessageAdapter && list.getAdapter().getCount() > 4, 5000));
		return list;
	}

	private long unreadNews() {
		// Only the string "true" counts as read, so a news row whose is_read holds anything else
		// is counted as unread.
		return server.store().where("news", n -> Json.num(n, "actor_id", 0) == 1300 && !"true".equals(Json.str(n, "is_read"))).size();
	}

	@Test
	public void theTabsUnreadDotAppearsAndClearsAsEachSendersThreadIsRead() throws Exception {
		Activity tab = messageTab();
		View dot = tab.findViewById(R.id.bar_news_dot);
		List<String> groups = rows(tab, R.id.main_listview, 4);
		// Only the leading texts of each group row are checked, so the rest of the row may change
		// freely.
		assertTrue(groups.get(0), groups.get(0).startsWith("安安妈妈|2|不客气，一起加油！"));
		assertTrue(groups.get(2), groups.get(2).startsWith("亲子会员官方|1|你的会员资料已审核通过。"));
		assertTrue(groups.get(3), groups.get(3).startsWith("王丽华医生|"));
		// The dot is hidden at first; it shows only after a thread returns and the tab asks for
		// the count, below.
		assertEquals(View.GONE, dot.getVisibility());

		// Each sender's thread is read in turn; coming back, the tab asks for the unread count.
		ListView list = (ListView) tab.findViewById(R.id.main_listview);
		// Positions count the tab's one header row, so positions 1 to 4 are the four groups.
		for (int row = 1; row <= 4; row++) {
			tapRow(list, row);
			Intent opened = AppDriver.started(3000);
			assertEquals(OfficialMessageActivity1.class.getName(), opened.getComponent().getClassName());
			Activity thread = AppDriver.open(opened);
			assertTrue(AppDriver.waitFor(() -> ((ListView) thread.findViewById(R.id.officialmessage_list)).getAdapter() != null, 5000));
			thread.onBackPressed();
			// Robolectric does not deliver the result by itself, so the thread's result code is
			// handed back to the tab as the system would on return; the tab's count check follows
			// this.
			shadowOf(tab).receiveResult(opened, shadowOf(thread).getResultCode(), null);
			// Checked after the first thread only: unread news remain, so the dot shows again and
			// a count is stored.
			if (row == 1) {
				assertEquals(2, unreadNews());
				assertTrue(AppDriver.waitFor(() -> dot.getVisibility() == View.VISIBLE, 5000));
				assertEquals("1", MyPrefs.getMessageCount(app));
			}
		}
		// After all four threads every news row for this actor is read, the dot hides and the
		// stored count is cleared to null.
		assertEquals(0, unreadNews());
		assertTrue(AppDriver.waitFor(() -> dot.getVisibility() == View.GONE, 5000));
		assertNull(MyPrefs.getMessageCount(app));
	}

	@Test
	public void anOfficialThreadIsReadAndOneOfItsMessagesDeleted() throws Exception {
		Activity tab = messageTab();
		rows(tab, R.id.main_listview, 4);
		// With one header row, position 3 is the third group (index 2), the official sender
		// asserted in the first test.
		tapRow((ListView) tab.findViewById(R.id.main_listview), 3);
		Activity thread = AppDriver.next(5000);
		assertEquals(Arrays.asList("会员审核|你的会员资料已审核通过。", "欢迎加入|欢迎加入亲子会员，完善资料可领取新手积分。"),
				rows(thread, R.id.officialmessage_list, 2).stream().map(r -> r.substring(0, r.lastIndexOf('|'))).collect(Collectors.toList()));
		assertEquals("亲子会员官方", ((TextView) thread.findViewById(R.id.title)).getText().toString());
		// Opening the thread marks its news row read on the server.
		assertEquals("true", Json.str(server.store().find("news", "news_id", 1301), "is_read"));

		// Edit mode: nothing chosen is refused on the phone; the chosen message is deleted.
		tap(thread.findViewById(R.id.right));
		assertEquals(View.VISIBLE, thread.findViewById(R.id.relative).getVisibility());
		tap(thread.findViewById(R.id.delete_bt));
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		// Position 1 is the first message, news 1301; after the delete only 1300 must remain.
		tapRow((ListView) thread.findViewById(R.id.officialmessage_list), 1);
		tap(thread.findViewById(R.id.delete_bt));
		toastShown("删除成功");
		// The list reloads to a single row, and that row is the one not chosen.
		assertTrue(rows(thread, R.id.officialmessage_list, 1).get(0).startsWith("欢迎加入|"));
		assertNull(server.store().find("news", "news_id", 1301));
		assertNotNull(server.store().find("news", "news_id", 1300));
	}

	/** The message box, from the message tab's title bar. */
	private static Activity messageBox() throws Exception {
		Activity tab = messageTab();
		// The tab's title-bar right button leads to the full message box.
		Activity box = opened(() -> tap(tab.findViewById(R.id.right)));
		assertEquals(MyMessageAcivity.class, box.getClass());
		return box;
	}

	@Test
	public void theMessageBoxShowsTheFeedSystemMessagesAndLettersAndOpensTheOfficialList() throws Exception {
		Activity box = messageBox();
		// Friends' feed: what 安安妈妈, whom I follow, did.
		List<String> feed = rows(box, R.id.main_listview, 4);
		assertTrue(feed.get(0), feed.get(0).contains("待产包里要准备哪些辅食工具"));
		assertTrue(feed.get(1), feed.get(1).contains("加入了|辅食交流"));
		assertTrue(feed.get(2), feed.get(2).contains("关注了|贝乐母婴客服"));
		// Loading the box stores both counts; setUp had cleared them.
		assertEquals("1", MyPrefs.getChatLetterCount(app));
		assertEquals("1", MyPrefs.getMessageCount(app));

		// System messages, with the new fans and praises counts; the official row opens the official list.
		ListView system = systemMessages(box);
		// The praises and fans counts sit in the header above the groups.
		assertEquals("2", ((TextView) box.findViewById(R.id.praises_num)).getText().toString());
		assertEquals("2", ((TextView) box.findViewById(R.id.fans_num)).getText().toString());
		List<String> groups = rows(box, R.id.main_listview, 4);
		assertTrue(groups.get(2), groups.get(2).startsWith("亲子会员官方|"));
		// The counts header above the groups opens nothing.
		tapRow(system, 1);
		// getNextStartedActivity also removes the intent it returns, so null means the tap started
		// nothing.
		assertNull(shadowOf(box).getNextStartedActivity());
		// The system list has two header rows, so the official group at index 2 sits at position
		// 4.
		tapRow(system, 4);
		Activity official = AppDriver.next(5000);
		assertEquals(OfficialMessageActivity.class, official.getClass());
		List<String> messages = rows(official, R.id.officialmessage_list, 2);
		assertTrue(messages.get(0), messages.get(0).startsWith("亲子会员官方|"));
		assertTrue(messages.get(0), messages.get(0).contains("你的会员资料已审核通过。"));
		assertEquals("true", Json.str(server.store().find("news", "news_id", 1301), "is_read"));

		// Letters: the dialogue with 安安妈妈 and its unread letter.
		tap(box.findViewById(R.id.sixi_bt));
		String dialogue = rows(box, R.id.main_listview, 1).get(0);
		assertTrue(dialogue, dialogue.startsWith("安安妈妈|1|") && dialogue.endsWith("|好的，谢谢！|1"));
		// Position 2 is the first dialogue, after the same two header rows.
		tapRow((ListView) box.findViewById(R.id.main_listview), 2);
		Activity letter = AppDriver.next(5000);
		assertEquals(ChatLetterActivity.class, letter.getClass());
		// The dialogue row hands ChatLetterActivity the dialogue's id as an extra.
		assertEquals("1300", letter.getIntent().getStringExtra("actor_dialogue_id"));
	}

	@Test
	public void aTabLeftBeforeItsListArrivesKeepsShowingTheTabNowChosen() throws Exception {
		Activity box = messageBox();
		rows(box, R.id.main_listview, 4);
		// Letters asked for, then back to the feed before their reply lands.
		AppDriver.tap(box.findViewById(R.id.sixi_bt));
		AppDriver.tap(box.findViewById(R.id.dongtai_bt));
		// The loading dialog closing marks the letters reply as arrived.
		assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		// Four rows means the late letters reply did not replace the feed now chosen.
		assertEquals(4, ((HeaderViewListAdapter) ((ListView) box.findViewById(R.id.main_listview)).getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void repliesPraisesAndNewFansComeFromTheStoredRecordsAndClearOnceSeen() throws Exception {
		Activity box = messageBox();
		ListView system = systemMessages(box);

		// Replies: 安安妈妈's row (a reply to my reply) lists her replies to my topic and replies.
		tapRow(system, 2);
		Activity replies = AppDriver.next(5000);
		assertEquals(MyReanswerListActivity.class, replies.getClass());
		List<String> answers = rows(replies, R.id.reanswer_list, 2);
		assertTrue(answers.get(0), answers.get(0).contains("不客气，一起加油！") && answers.get(0).contains("谢谢安安妈妈～"));
		assertTrue(answers.get(1), answers.get(1).contains("可可真能吃！"));

		// Praises: all three listed; the two new ones are seen.
		Activity praises = opened(() -> tap(box.findViewById(R.id.praises_ll)));
		assertEquals(3, rows(praises, R.id.praises_list, 3).size());
		assertEquals("3", ((TextView) praises.findViewById(R.id.praises_num)).getText().toString());
		// Waits until no like on topic 1300 or on post 1304 is left unseen; opening the praises
		// list is what marks them seen.
		assertTrue(AppDriver.waitFor(() -> server.store().where("likes", l -> !"true".equals(Json.str(l, "seen"))
				&& (Json.num(l, "topic_id", 0) == 1300 || Json.num(l, "post_id", 0) == 1304)).isEmpty(), 3000));

		// New fans: 乐乐爸爸 and 安安妈妈; following 乐乐爸爸 back; both are seen.
		Activity fans = opened(() -> tap(box.findViewById(R.id.fans_ll)));
		List<String> newFans = rows(fans, R.id.fans_list, 2);
		assertTrue(newFans.get(0).startsWith("乐乐爸爸|") && newFans.get(1).startsWith("安安妈妈|"));
		assertEquals("2人", ((TextView) fans.findViewById(R.id.fans_num)).getText().toString());
		ListView list = (ListView) fans.findViewById(R.id.fans_list);
		// getChildAt counts only visible children, so row position 1 is shifted by the first
		// visible position.
		tap(list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.is_follow_bt));
		toastShown("关注成功");
		// Exactly one follow from 1300 to user 2 means the follow-back was stored once.
		assertEquals(1, server.store().where("follows", f -> Json.num(f, "actor_id", 0) == 1300 && Json.num(f, "target_id", 0) == 2).size());

		// Back in the box, the counts are gone.
		tap(box.findViewById(R.id.xiaoxi_bt));
		// Both go_ views showing is the state once the new fans and praises have been seen.
		assertTrue(AppDriver.waitFor(() -> box.findViewById(R.id.go_fans).getVisibility() == View.VISIBLE
				&& box.findViewById(R.id.go_praises).getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void theRankingsFromTheMorePageListTheMostActiveAndTheNewestUsers() throws Exception {
		Activity more = AppDriver.open(new Intent(app, FindOtherActivity.class));
		// The more page's daren entry opens the rankings, which start on the most active list.
		Activity top = opened(() -> tap(more.findViewById(R.id.daren)));
		assertEquals(TheTopListActivity.class, top.getClass());
		GridView grid = (GridView) top.findViewById(R.id.picture);
		assertTrue(AppDriver.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
		// Only the first five names are compared; any further entries are not checked.
		List<String> active = texts(grid.getAdapter(), grid);
		assertEquals(Arrays.asList("豆豆妈妈", "乐乐爸爸", "糖糖妈妈", "可可妈妈", "安安妈妈"), active.subList(0, 5));

		tap(top.findViewById(R.id.xinrenbang_bt));
		// The grid reloads in place after the switch, so this waits for the newest list's first
		// name.
		assertTrue(AppDriver.waitFor(() -> texts(grid.getAdapter(), grid).get(0).equals("果果妈妈"), 5000));
		assertEquals(Arrays.asList("安安妈妈", "可可妈妈"), texts(grid.getAdapter(), grid).subList(1, 3));
		assertTrue(top.findViewById(R.id.xinrenbang_bt).isSelected());
	}
}
