/*
 * Drives a user's page (PersonCenterActivity) and the screens it opens under Robolectric, against
 * a new StandInServer per test, logged in as the user whose follows are checked as actor 1400.
 * Pages open through an intent with an actor id, 0 meaning one's own, and count as loaded once the
 * nickname shows. Follow state is read from the drawable resource the follow icon was built from
 * and checked against the store's follows. The list helpers read one text view from each row,
 * taken from the adapter behind the headers.
 */
package com.bradatra.member.kid.person;

import static com.bradatra.member.AppDriver.opened;
import static com.bradatra.member.AppDriver.started;
import static com.bradatra.member.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.AnonymousBean;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.gears.FindOtherActivity;
import com.bradatra.member.kid.marketcard.CardPersonalInformationActivity;
import com.bradatra.member.kid.messagebox.ChatLetterActivity;
import com.bradatra.member.kid.messagebox.FansActivity;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Auth;
import standin.Json;
import standin.StandInServer;

/** J50 to J52: a user's page, following, the following and follower lists, favourites, topics and replies. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		AppDriver.login(server, "13800001400");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A user's page as lists open it (0: one's own), once it has loaded. */
	private static Activity page(int actorId) throws Exception {
		Activity page = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class)
				.putExtra(PersonCenterActivity.STR_ACTOR_ID, actorId));
		// A non-empty nickname is the sign that the page's data has come back from the server.
		assertTrue(AppDriver.waitFor(() -> text(page, R.id.txtNickName).length() > 0, 5000));
		return page;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int followIcon(Activity page) {
		// The resource id tells the follow states apart: icon_attention for no follow either way,
		// icon_attention_ta for following them, icon_attention_me for being followed by them, and
		// icon_attentioned for both.
		return shadowOf(((ImageView) page.findViewById(R.id.imgAttention)).getDrawable()).getCreatedFromResId();
	}

	/** The texts of a list's rows (text view `id` of each), once `count` rows are there. */
	private static List<String> rows(Activity screen, int list, int id, int count) throws Exception {
		ListView view = (ListView) screen.findViewById(list);
		assertTrue(AppDriver.waitFor(() -> view.getAdapter() != null
				&& ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount() == count, 5000));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Rows are built fresh from the wrapped adapter, so off-screen rows are read too and
			// headers are skipped.
			View row = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getView(i, null, view);
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	private boolean follows(long actor, long target) {
		// Checks the store, not the screen, so it shows what the server kept.
		return !server.store().where("follows", f -> Json.num(f, "actor_id", 0) == actor && Json.num(f, "target_id", 0) == target).isEmpty();
	}

	@Test
	public void myPageFromTheMorePageThenFollowAndUnfollowAnotherUser() throws Exception {
		// My newest reply, posted just before midnight, shows that day's date.
		server.store().insert("posts", "post_id", Json.obj("topic_id", 1, "post_actor_id", 1400, "parent_id", 0,
				"layer", 2, "message", "晚安", "post_time", "2014-06-10 23:59:30"));
		Activity more = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FindOtherActivity.class));
		// The more page's own-page row starts the page with actor id 0, not the logged-in user's
		// id.
		Intent mine = started(more.findViewById(R.id.preson)::performClick);
		assertEquals(0, mine.getIntExtra(PersonCenterActivity.STR_ACTOR_ID, 0));
		Activity me = AppDriver.open(mine);
		assertTrue(AppDriver.waitFor(() -> "洋洋妈妈".equals(text(me, R.id.txtNickName)), 5000));
		assertEquals(Arrays.asList("2", "2", "北京", "洋洋快快长大"), Arrays.asList(text(me, R.id.txtAttention),
				text(me, R.id.txtFans), text(me, R.id.txtArea), text(me, R.id.txtSignature)));
		assertEquals("收藏 2", text(me, R.id.txtFavorite));
		assertEquals("糖糖会翻身了", text(me, R.id.txtFavoriteItem));
		assertEquals("06月10日", text(me, R.id.txtReplyDate));
		// One's own page hides the follow icon and offers no letter.
		assertEquals(View.INVISIBLE, me.findViewById(R.id.imgAttention).getVisibility());
		assertFalse(AppDriver.texts(me).contains("发私信"));
		assertEquals(CardPersonalInformationActivity.class, opened(me.findViewById(R.id.layerEdit)::performClick).getClass());
		assertEquals(AngleDiaryActivity.class, opened(me.findViewById(R.id.layerAngleDiary)::performClick).getClass());

		// Another user's page: no favourites; follow, then unfollow, as the counts show on reopening.
		Activity his = page(2);
		assertEquals(View.GONE, his.findViewById(R.id.layerFavorite).getVisibility());
		assertEquals(R.drawable.icon_attention, followIcon(his));
		assertEquals("0", text(his, R.id.txtFans));
		his.findViewById(R.id.imgAttention).performClick();
		assertTrue(toast("关注成功"));
		assertEquals(R.drawable.icon_attention_ta, followIcon(his));
		assertTrue(follows(1400, 2));
		// A new page is opened each time, because the counts are read from the server only on
		// load.
		Activity again = page(2);
		assertEquals("1", text(again, R.id.txtFans));
		assertEquals(R.drawable.icon_attention_ta, followIcon(again));
		again.findViewById(R.id.imgAttention).performClick();
		assertTrue(toast("取消关注成功"));
		assertEquals(R.drawable.icon_attention, followIcon(again));
		assertFalse(follows(1400, 2));
		assertEquals("0", text(page(2), R.id.txtFans));
	}

	@Test
	public void followingBackMakesFriendsAndAStalePageIsRefused() throws Exception {
		// 802 follows me: following back makes us friends; unfollowing a friend leaves their follow.
		Activity fan = page(802);
		assertEquals(R.drawable.icon_attention_me, followIcon(fan));
		fan.findViewById(R.id.imgAttention).performClick();
		assertTrue(toast("关注成功"));
		assertEquals(R.drawable.icon_attentioned, followIcon(fan));
		// A page opened afresh shows the same state, so the follow-back was stored and not only
		// drawn.
		assertEquals(R.drawable.icon_attentioned, followIcon(page(802)));
		fan.findViewById(R.id.imgAttention).performClick();
		assertTrue(toast("取消关注成功"));
		assertEquals(R.drawable.icon_attention_me, followIcon(fan));
		// Unfollowing removes only this user's follow; 802's follow of 1400 stays.
		assertTrue(follows(802, 1400));

		// A page opened before a follow made elsewhere: the server refuses the second follow.
		Activity stale = page(2);
		// A second page follows user 2 while the first page still shows the old state.
		page(2).findViewById(R.id.imgAttention).performClick();
		assertTrue(toast("关注成功"));
		stale.findViewById(R.id.imgAttention).performClick();
		assertTrue(toast("关注失败"));
		assertEquals(R.drawable.icon_attention, followIcon(stale));
		// The store holds a single follow of user 2, so the stale page's follow added nothing.
		assertEquals(1, server.store().where("follows", f -> Json.num(f, "target_id", 0) == 2).size());
	}

	@Test
	public void aLetterOpensTheDialogueAndAGuestIsSentToRegistration() throws Exception {
		Intent letter = started(page(1).findViewById(R.id.layerSendmsg)::performClick);
		assertEquals(ChatLetterActivity.class.getName(), letter.getComponent().getClassName());
		// The letter's extras must match the store's dialogue record for actor 1400.
		JsonObject side = server.store().find("actor_dialogues", "actor_id", 1400);
		assertEquals(Json.str(side, "actor_dialogue_id"), letter.getStringExtra("actor_dialogue_id"));
		assertEquals(Json.str(side, "dialogue_id"), letter.getStringExtra("dialogue_id"));

		// The guest's token comes from an anonymous record the server creates; it is parsed, kept
		// and marked anonymous, so the next page opens as a guest.
		AccessTokenKeeper.keepAnonymousToken(RuntimeEnvironment.getApplication(), (AnonymousBean) new AnonymousBean()
				.parse(Auth.newAnonymous(server.store(), "device", "{}").toString()));
		MyPrefs.setAnonymous(RuntimeEnvironment.getApplication(), KidConfig.IS_ANONYMOUS);
		Activity guest = page(1);
		for (int id : new int[]{R.id.imgAttention, R.id.layerSendmsg}) {
			// Both the follow icon and the letter row send a guest to registration.
			assertEquals(RegActivity.class.getName(), started(guest.findViewById(id)::performClick).getComponent().getClassName());
		}
		// The store still holds a single follow of user 1.
		assertEquals(1, server.store().where("follows", f -> Json.num(f, "target_id", 0) == 1).size());
	}

	@Test
	public void followingAndFollowerListsOfMeAndOfAnotherUser() throws Exception {
		Activity me = page(0);
		Activity following = opened(me.findViewById(R.id.layerAttention)::performClick);
		assertEquals(Arrays.asList("小米妈妈", "豆豆妈妈"), rows(following, R.id.fans_list, R.id.user_name, 2));
		assertEquals("2个", text(following, R.id.fans_num));
		Activity fans = opened(me.findViewById(R.id.layerFans)::performClick);
		assertEquals(FansActivity.class, fans.getClass());
		assertEquals(Arrays.asList("糖糖妈妈", "豆豆妈妈"), rows(fans, R.id.fans_list, R.id.user_name, 2));

		// User 1's lists; a row opens that user's page.
		Activity his = page(1);
		Activity hisFollowing = opened(his.findViewById(R.id.layerAttention)::performClick);
		assertEquals(Arrays.asList("糖糖妈妈", "洋洋妈妈"), rows(hisFollowing, R.id.fans_list, R.id.user_name, 2));
		assertEquals(Arrays.asList("洋洋妈妈"), rows(opened(his.findViewById(R.id.layerFans)::performClick), R.id.fans_list, R.id.user_name, 1));
		// Position 1 is the first listed user, so the row opens that user's page with actor id
		// 802.
		assertEquals(802, started(() -> ((ListView) hisFollowing.findViewById(R.id.fans_list)).performItemClick(null, 1, 1)).getIntExtra(PersonCenterActivity.STR_ACTOR_ID, 0));
	}

	@Test
	public void favouritesTopicsAndRepliesListTheStoredRowsAndOpenTheTopic() throws Exception {
		Activity favorites = opened(page(0).findViewById(R.id.layerFavorite)::performClick);
		assertEquals(Arrays.asList("糖糖会翻身了", "孕晚期怎么数胎动"), rows(favorites, R.id.listView, R.id.conent, 2));
		assertEquals(Arrays.asList("晒娃乐园", "孕期妈妈"), rows(favorites, R.id.listView, R.id.group_name, 2));
		assertEquals("共2条", text(favorites, R.id.txtCount));
		// Position 1 is the first favourite, topic 803 in group 1; its ids travel as strings.
		Intent topic = started(() -> ((ListView) favorites.findViewById(R.id.listView)).performItemClick(null, 1, 1));
		assertEquals(TopicAndResultActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(Arrays.asList("803", "1"), Arrays.asList(topic.getStringExtra("topic_id"), topic.getStringExtra("group_id")));

		Activity his = page(1);
		assertEquals(Arrays.asList("宝宝辅食怎么做", "晒晒宝宝的小脚丫"), rows(opened(his.findViewById(R.id.layerTopic)::performClick), R.id.listView, R.id.conent, 2));
		Activity replies = opened(his.findViewById(R.id.layerReply)::performClick);
		assertEquals(Arrays.asList("谢谢分享，我怀豆豆时也是这么数的。"), rows(replies, R.id.listView, R.id.conent, 1));
		Intent reply = started(() -> ((ListView) replies.findViewById(R.id.listView)).performItemClick(null, 1, 1));
		// A reply row opens its topic with the reply's post_id as well.
		assertEquals(Arrays.asList("801", "801", "811"), Arrays.asList(reply.getStringExtra("topic_id"),
				reply.getStringExtra("group_id"), reply.getStringExtra("post_id")));

		// Another user's anonymous topic stays off their list.
		assertEquals(Arrays.asList("糖糖会翻身了"), rows(opened(page(802).findViewById(R.id.layerTopic)::performClick), R.id.listView, R.id.conent, 1));
	}
}
