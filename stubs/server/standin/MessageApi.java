// Stand-in for the app's backend server, which can't be had here.
// Messages: the system messages (grouped by sender: the message tab's list and the message box's),
// a sender's thread (read, delete), the unread counts, the official and activity messages, private
// letters (the inbox, a dialogue, sending, the blacklist), replies to me, praises I got, new fans, the
// friends' feed and the user rankings. Paths follow com.bradatra.member.constant.KidConfig (NEWS_INDEX,
// UNREAD_NEWS_COUNT, READ_NEWS, DELETE_NEWS, SYSTEMMESSAGE_LIST, DELT_SYSTEMMESSAGE_LIST,
// GET_OFFICIAL_MESSAGES, BASE_TEST_SERVER + "pages/inbox", PM_INBOX_LIST, PM_INBOX_INFO, ADD_BLACKLIST,
// GET_POSTS_LIST, GET_MY_PRAISES, GET_NEWFANS_LIST, FRIENDS_FEEDS, GET_TOPUSERS_LIST, GET_NEWUSERS_LIST).
// Times in the replies are epoch seconds. Collections used:
// - "news" {news_id, actor_id (to whom), from_actor_id (the sender, which names the group), verb (3 official,
//   4 activity, 5 a reply to my topic, 6 a reply to my reply, 7 a doctor's answer), title, context,
//   official_id, topic_id, post_id, is_read, send_time};
// - "official_messages" {official_id, message_type_id (1 official, 2 activity), from_actor_id, content,
//   created_time}: sent to every user;
// - "letters" {message_id, dialogue_id, from_actor_id, content, attachment_type (1 with a photo), file_ids,
//   is_read (by the other side), created_time}, in PersonApi's "dialogues" and "actor_dialogues";
//   "blacklist" {actor_id (who blocks), target_id, created_time}: a blocked sender's letters are refused;
// - "posts", "topics", "likes" and "group_members" as CircleApi keeps them, "follows" as PersonApi: replies
//   to me, praises, fans and the feed are computed from them; a like or a follow is new until it is "seen";
// - "users" of actor_type 1 make the rankings: by their circle topics and replies, and the newest.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageApi implements StandInServer.Api {
    static final String NEWS = "/api/v1/news";                                  // POST -> SystemMessageListBean (messages)
    static final String NEWS_UNREAD = "/api/v1/news/unread_count";              // POST -> HomeMessageCount
    static final String NEWS_READ = "/api/v1/news/read/{id}";                   // POST -> OfficialMessageListBean (messages)
    static final String NEWS_DELETE = "/api/v1/news/delete";                    // POST -> ResetPasswordBean
    static final String NOTIFICATIONS = "/api/v1/notifications";                // GET -> SystemMessageListBean (list)
    static final String NOTIFICATIONS_CLEAR = "/api/v1/notifications/clear";    // POST: a group read
    static final String OFFICIAL = "/api/v1/official_messages";                 // GET -> OfficialMessageListBean (list)
    static final String INBOX_COUNTS = "/api/v1/pages/inbox";                   // GET -> HomeMessageCount
    static final String PM_INBOX = "/api/v1/pm/inbox";                          // GET -> MessageListBean
    static final String PM_DIALOGUE = "/api/v1/pm/dialogues/{id}";              // GET -> PmListBean
    static final String PM_SEND = "/api/v1/pm/dialogues/{id}/messages";         // POST -> ResultBean
    static final String BLACKLIST = "/api/v1/blacklist";                        // POST block, DELETE unblock -> ResultBean
    static final String REPLIES = "/api/v1/posts/replies";                      // GET -> TopicAndPostListBean
    static final String PRAISES = "/api/v1/likes/me";                           // GET -> PraiseListBean; DELETE: seen
    static final String NEW_FANS = "/api/v1/friendship/new_followers";          // GET -> Memberlistbean; DELETE: seen
    static final String FEED = "/api/v1/feeds/friends";                         // GET -> FeedFriendsListBean
    static final String TOP_USERS = "/api/v1/top_list/top_users";               // GET -> Memberlistbean
    static final String NEW_USERS = "/api/v1/top_list/new_users";               // GET -> Memberlistbean

    /** A letter to one who blocked its sender. */
    static final String BLOCKED = "40300";
    /** Blocking twice, unblocking one not blocked, blocking oneself. */
    static final String REFUSED = "40900";

    private final Store store;
    private final HomeApi home;
    private final CircleApi circles;
    private final PersonApi person;

    public MessageApi(Store store) {
        this.store = store;
        this.home = new HomeApi(store);
        this.circles = new CircleApi(store);
        this.person = new PersonApi(store);
    }

    @Override
    public void routes(Router r) {
        r.on("POST", NEWS, req -> groups(req, "messages"))
                .on("POST", NEWS_UNREAD, req -> Json.obj("unread_count", unread(me(req))))
                .on("POST", NEWS_READ, this::thread)
                .on("POST", NEWS_DELETE, this::deleteNews)
                .on("GET", NOTIFICATIONS, req -> groups(req, "list"))
                .on("POST", NOTIFICATIONS_CLEAR, this::clearGroup)
                .on("GET", OFFICIAL, this::official)
                .on("GET", INBOX_COUNTS, this::counts)
                .on("GET", PM_INBOX, this::inbox)
                .on("GET", PM_DIALOGUE, this::dialogue)
                .on("POST", PM_SEND, this::send)
                .on("POST", BLACKLIST, req -> block(req, true))
                .on("DELETE", BLACKLIST, req -> block(req, false))
                .on("GET", REPLIES, this::replies)
                .on("GET", PRAISES, this::praises)
                .on("DELETE", PRAISES, req -> markSeen(praisesOf(me(req))))
                .on("GET", NEW_FANS, req -> person.members(req, newFans(me(req)), false))
                .on("DELETE", NEW_FANS, req -> markSeen(newFans(me(req))))
                .on("GET", FEED, this::feed)
                .on("GET", TOP_USERS, this::topUsers)
                .on("GET", NEW_USERS, this::newUsers);
    }

    // ---- system messages

    /** The caller's messages, newest first. */
    private List<JsonObject> newsOf(long me) {
        List<JsonObject> list = store.where("news", n -> Json.num(n, "actor_id", 0) == me);
        list.sort(Comparator.comparing((JsonObject n) -> Json.str(n, "send_time")).thenComparingLong(n -> Json.num(n, "news_id", 0)).reversed());
        return list;
    }

    private long unread(long me) {
        return newsOf(me).stream().filter(n -> !flag(n, "is_read")).count();
    }

    /**
     * SystemMessageListBean: the caller's messages grouped by sender, the latest group first, each with its
     * newest message (last, extra_context), verb, count and unread count; and the new fans and praises counts.
     */
    Object groups(Req req, String listKey) {
        JsonObject user = Auth.requireUser(store, req);
        long me = id(user);
        Map<String, List<JsonObject>> bySender = new LinkedHashMap<>();
        for (JsonObject n : newsOf(me)) bySender.computeIfAbsent(Json.str(n, "from_actor_id"), k -> new ArrayList<>()).add(n);
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : bySender.entrySet()) {
            JsonObject newest = newsView(req, user, g.getValue().get(0));
            long unread = g.getValue().stream().filter(n -> !flag(n, "is_read")).count();
            groups.add(Json.obj("group", g.getKey(), "verb", Json.num(g.getValue().get(0), "verb", 0), "count", g.getValue().size(),
                    "unread_count", unread, "is_read", unread == 0, "last", newest, "extra_context", newest));
        }
        JsonObject out = Paging.page(req, groups, null, listKey, null);
        out.addProperty("new_follower_count", newFans(me).size());
        out.addProperty("new_likes_count", praisesOf(me).stream().filter(l -> !flag(l, "seen")).count());
        return out;
    }

    /** SystemMessageExtraContextBean: a message with its sender, and the official message, topic or reply it is about. */
    private JsonObject newsView(Req req, JsonObject viewer, JsonObject n) {
        JsonObject from = home.actorView(req, Json.num(n, "from_actor_id", 0));
        JsonObject avatar = from == null ? null : from.getAsJsonObject("avatar_file_meta");
        JsonObject v = Json.obj("message_id", Json.str(n, "news_id"), "title", Json.str(n, "title"), "context", Json.str(n, "context"),
                "send_time", PersonApi.time(Json.str(n, "send_time")), "topic_id", Json.num(n, "topic_id", 0),
                "from_actor", from == null ? null : Json.obj("actor_id", Json.str(from, "actor_id"), "display_name", Json.str(from, "display_name"),
                        "avatar_url", avatar == null ? null : Json.str(avatar.getAsJsonObject("download_urls").getAsJsonObject("small"), "url")));
        JsonObject official = store.find("official_messages", "official_id", Json.str(n, "official_id"));
        if (official != null) v.add("official_message", officialView(req, official));
        JsonObject topic = store.find("topics", "topic_id", Json.str(n, "topic_id"));
        if (topic != null) v.add("topic", person.topicView(req, viewer, topic));
        JsonObject post = store.find("posts", "post_id", Json.str(n, "post_id"));
        if (post != null) v.add("post", person.postView(req, viewer, post));
        return v;
    }

    /** OfficialMessageListBean {messages}: the caller's messages from one sender, newest first; those shown are read. */
    Object thread(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        String from = req.var("id");
        List<JsonObject> list = newsOf(id(user));
        list.removeIf(n -> !from.equals(Json.str(n, "from_actor_id")));
        JsonObject page = Paging.page(req, list, "news_id", "messages", n -> newsView(req, user, n));
        for (JsonElement e : page.getAsJsonArray("messages")) {
            store.get("news", "news_id", Json.str(e.getAsJsonObject(), "message_id")).addProperty("is_read", true);
        }
        return page;
    }

    /** ResetPasswordBean {status 0}: the caller's messages named in "messages" (ids joined by commas) go. */
    Object deleteNews(Req req) {
        long me = me(req);
        List<String> ids = new ArrayList<>();
        for (String id : req.need("messages").split(",")) {
            JsonObject n = store.find("news", "news_id", id.trim());
            if (n == null || Json.num(n, "actor_id", 0) != me) throw new ApiError(ApiError.NOT_FOUND, "消息不存在").with("status", 1);
            ids.add(Json.str(n, "news_id"));
        }
        store.remove("news", n -> ids.contains(Json.str(n, "news_id")));
        return Json.obj("status", 0);
    }

    /** The caller's messages of one group (sender) are read. */
    Object clearGroup(Req req) {
        long me = me(req);
        String group = req.need("group");
        for (JsonObject n : newsOf(me)) if (group.equals(Json.str(n, "from_actor_id"))) n.addProperty("is_read", true);
        return Json.obj("status", 0);
    }

    /** OfficialMessageListBean {list}: the official (type 1) or activity (type 2) messages, newest first. */
    Object official(Req req) {
        Auth.requireUser(store, req);
        String type = req.need("message_type_id");
        List<JsonObject> list = store.where("official_messages", o -> type.equals(Json.str(o, "message_type_id")));
        list.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "created_time")).reversed());
        return Paging.page(req, list, "official_id", "list", o -> officialView(req, o));
    }

    private JsonObject officialView(Req req, JsonObject o) {
        return Json.obj("official_id", Json.num(o, "official_id", 0), "message_type_id", Json.num(o, "message_type_id", 0),
                "content", Json.str(o, "content"), "created_time", PersonApi.time(Json.str(o, "created_time")),
                "from_actor", home.actorView(req, Json.num(o, "from_actor_id", 0)));
    }

    /** HomeMessageCount: the letters and the system messages the caller has not read. */
    Object counts(Req req) {
        long me = me(req);
        long letters = 0;
        for (JsonObject a : store.where("actor_dialogues", a -> Json.num(a, "actor_id", 0) == me)) letters += unreadLetters(a);
        return Json.obj("new_messages_count", letters, "notification_count", unread(me));
    }

    // ---- letters

    /** A dialogue's letters, oldest first. */
    private List<JsonObject> letters(JsonObject side) {
        String dialogue = Json.str(side, "dialogue_id");
        List<JsonObject> list = store.where("letters", l -> dialogue.equals(Json.str(l, "dialogue_id")));
        list.sort(Comparator.comparingLong(l -> Json.num(l, "message_id", 0)));
        return list;
    }

    /** The other's letters this side has not read. */
    private long unreadLetters(JsonObject side) {
        long me = Json.num(side, "actor_id", 0);
        return letters(side).stream().filter(l -> Json.num(l, "from_actor_id", 0) != me && !flag(l, "is_read")).count();
    }

    /** MessageListBean: the caller's dialogues that hold letters, the latest first, with the last letter and the unread count. */
    Object inbox(Req req) {
        long me = me(req);
        List<JsonObject> sides = store.where("actor_dialogues", a -> Json.num(a, "actor_id", 0) == me && !letters(a).isEmpty());
        sides.sort(Comparator.comparingLong((JsonObject a) -> Json.num(last(letters(a)), "message_id", 0)).reversed());
        return Paging.page(req, sides, null, "list", a -> {
            JsonObject last = last(letters(a));
            return Json.obj("actor_dialogue_id", Json.num(a, "actor_dialogue_id", 0), "dialogue_id", Json.num(a, "dialogue_id", 0),
                    "target_actor", home.actorView(req, Json.num(a, "target_actor_id", 0)), "owner_actor", home.actorView(req, me),
                    "last_message", letterView(req, a, last), "last_updated_time", PersonApi.time(Json.str(last, "created_time")),
                    "new_message_count", unreadLetters(a));
        });
    }

    /** PmListBean: the newest letters of the caller's side of a dialogue, oldest first; mark_read=1 reads the other's. */
    Object dialogue(Req req) {
        long me = me(req);
        JsonObject side = store.get("actor_dialogues", "actor_dialogue_id", req.var("id"));
        if (Json.num(side, "actor_id", 0) != me) throw new ApiError(ApiError.NOT_FOUND, "对话不存在");
        long other = Json.num(side, "target_actor_id", 0);
        List<JsonObject> letters = letters(side);
        Collections.reverse(letters);
        JsonObject page = Paging.page(req, letters, "message_id", "list", l -> letterView(req, side, l));
        JsonArray newestFirst = page.getAsJsonArray("list"), shown = new JsonArray();
        for (int i = newestFirst.size() - 1; i >= 0; i--) shown.add(newestFirst.get(i));
        page.add("list", shown);
        if ("1".equals(req.param("mark_read"))) {
            for (JsonObject l : letters) if (Json.num(l, "from_actor_id", 0) == other) l.addProperty("is_read", true);
        }
        page.addProperty("current_actor_id", me);
        page.add("target_actor", home.actorView(req, other));
        page.addProperty("is_blocked", blocks(me, other));
        return page;
    }

    /** PmBean of a letter as one side sees it. */
    private JsonObject letterView(Req req, JsonObject side, JsonObject l) {
        return Json.obj("message_id", Json.num(l, "message_id", 0), "dialogue_id", Json.num(l, "dialogue_id", 0),
                "actor_dialogue_id", Json.num(side, "actor_dialogue_id", 0), "from_actor", home.actorView(req, Json.num(l, "from_actor_id", 0)),
                "content", Json.str(l, "content"), "attachment_type", Json.num(l, "attachment_type", 0),
                "attachment_files", person.metas(req, l), "created_time", PersonApi.time(Json.str(l, "created_time")));
    }

    /**
     * ResultBean: a letter in the dialogue, text or a photo (file_ids; it is a photo letter when one is there),
     * which the other side then finds in its inbox. Refused to a sender the other blocked, and when empty.
     */
    Object send(Req req) {
        long me = me(req);
        JsonObject d = store.get("dialogues", "dialogue_id", req.var("id"));
        List<Long> both = HomeApi.ids(d, "actor_ids");
        if (!both.contains(me)) throw new ApiError(ApiError.NOT_FOUND, "对话不存在");
        long other = both.get(0) == me ? both.get(1) : both.get(0);
        if (blocks(other, me)) throw new ApiError(BLOCKED, "对方已屏蔽你的私信");
        JsonArray files = new JsonArray();
        for (String id : req.param("file_ids", "").split(",")) {
            if (!id.trim().isEmpty()) files.add(Json.num(store.get("files", "file_id", id.trim()), "file_id", 0));
        }
        String content = req.param("content", "").trim();
        if (content.isEmpty() && files.size() == 0) throw new ApiError(ApiError.BAD_PARAM, "私信内容不能为空");
        long did = Json.num(d, "dialogue_id", 0);
        if (store.where("actor_dialogues", a -> Json.num(a, "dialogue_id", 0) == did && Json.num(a, "actor_id", 0) == other).isEmpty()) {
            store.insert("actor_dialogues", "actor_dialogue_id", Json.obj("dialogue_id", did, "actor_id", other, "target_actor_id", me));
        }
        store.insert("letters", "message_id", Json.obj("dialogue_id", did, "from_actor_id", me, "content", content,
                "attachment_type", files.size() > 0 ? 1 : 0, "file_ids", files, "is_read", false, "created_time", Json.time(System.currentTimeMillis())));
        return Json.obj("message", "发送成功");
    }

    private boolean blocks(long who, long target) {
        return !store.where("blacklist", b -> Json.num(b, "actor_id", 0) == who && Json.num(b, "target_id", 0) == target).isEmpty();
    }

    /** ResultBean: the caller blocks (or unblocks) the letters of actor_id. */
    Object block(Req req, boolean add) {
        long me = me(req);
        long target = Json.num(store.get("users", "actor_id", req.need("actor_id")), "actor_id", 0);
        if (target == me) throw new ApiError(REFUSED, "不能屏蔽自己");
        if (add == blocks(me, target)) throw new ApiError(REFUSED, add ? "已经屏蔽了" : "还没有屏蔽");
        if (add) store.insert("blacklist", null, Json.obj("actor_id", me, "target_id", target, "created_time", Json.time(System.currentTimeMillis())));
        else store.remove("blacklist", b -> Json.num(b, "actor_id", 0) == me && Json.num(b, "target_id", 0) == target);
        return Json.obj("message", add ? "屏蔽成功" : "取消屏蔽成功");
    }

    // ---- replies, praises and fans

    /** What a circle reply answers: the reply it names, else its topic. */
    private JsonObject repliedTo(JsonObject p) {
        JsonObject parent = store.find("posts", "post_id", Json.num(p, "parent_id", 0));
        return parent != null ? parent : store.find("topics", "topic_id", Json.str(p, "topic_id"));
    }

    /** TopicAndPostListBean: others' circle replies to parent_post_actor_id's topics and replies (only post_actor_id's when given), newest first. */
    Object replies(Req req) {
        JsonObject viewer = Auth.requireUser(store, req);
        long to = req.num("parent_post_actor_id", 0), by = req.num("post_actor_id", 0);
        List<JsonObject> list = store.where("posts", p -> Json.num(p, "post_actor_id", 0) != to && (by == 0 || Json.num(p, "post_actor_id", 0) == by)
                && "group".equals(Json.str(store.find("topics", "topic_id", Json.str(p, "topic_id")), "source"))
                && Json.num(repliedTo(p), "post_actor_id", 0) == to);
        list.sort(Comparator.comparingLong((JsonObject p) -> Json.num(p, "post_id", 0)).reversed());
        return Paging.page(req, list, "post_id", "list", p -> person.postView(req, viewer, p));
    }

    /** The liked topic or reply. */
    private JsonObject liked(JsonObject like) {
        return like.has("post_id") ? store.find("posts", "post_id", Json.str(like, "post_id")) : store.find("topics", "topic_id", Json.str(like, "topic_id"));
    }

    /** Others' likes of the user's topics and replies, newest first. */
    private List<JsonObject> praisesOf(long me) {
        List<JsonObject> list = store.where("likes", l -> Json.num(l, "actor_id", 0) != me && Json.num(liked(l), "post_actor_id", 0) == me);
        list.sort(Comparator.comparing((JsonObject l) -> Json.str(l, "created_time")).reversed());
        return list;
    }

    /** PraiseListBean: who liked which of the caller's topics and replies (PraiseBean: the actor, and the liked one as post). */
    Object praises(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        return Paging.page(req, praisesOf(id(user)), null, "list", l -> {
            JsonObject target = liked(l);
            boolean topic = !l.has("post_id");
            return Json.obj("actor_id", Json.num(l, "actor_id", 0), "actor", person.userView(req, user, store.get("users", "actor_id", Json.str(l, "actor_id"))),
                    "created_time", PersonApi.time(Json.str(l, "created_time")), "verb_key", "group_post", "target_actor_id", id(user),
                    "target_object_id", Json.num(target, topic ? "topic_id" : "post_id", 0),
                    "post", topic ? person.topicView(req, user, target) : person.postView(req, user, target));
        });
    }

    /** The follows of the user not yet seen, newest first. */
    private List<JsonObject> newFans(long me) {
        List<JsonObject> list = person.follows("target_id", me);
        list.removeIf(f -> flag(f, "seen"));
        return list;
    }

    private static Object markSeen(List<JsonObject> records) {
        for (JsonObject r : records) r.addProperty("seen", true);
        return Json.obj("status", 0);
    }

    // ---- the friends' feed and the rankings

    /** FeedFriendsListBean: what the people the caller follows did (5 a circle topic, 6 joined a circle, 4 followed someone), newest first. */
    Object feed(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        List<Long> friends = new ArrayList<>();
        for (JsonObject f : person.follows("actor_id", id(user))) friends.add(Json.num(f, "target_id", 0));
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject t : store.where("topics", t -> "group".equals(Json.str(t, "source")) && friends.contains(Json.num(t, "post_actor_id", 0))
                && !"1".equals(Json.str(t, "is_anonymous")))) {
            events.add(Json.obj("verb", 5, "actor_id", Json.num(t, "post_actor_id", 0), "time", Json.str(t, "post_time"), "record", t));
        }
        for (JsonObject m : store.where("group_members", m -> friends.contains(Json.num(m, "actor_id", 0)))) {
            events.add(Json.obj("verb", 6, "actor_id", Json.num(m, "actor_id", 0), "time", Json.str(m, "joined_time"), "record", m));
        }
        for (JsonObject f : store.where("follows", f -> friends.contains(Json.num(f, "actor_id", 0)))) {
            events.add(Json.obj("verb", 4, "actor_id", Json.num(f, "actor_id", 0), "time", Json.str(f, "created_time"), "record", f));
        }
        events.sort(Comparator.comparing((JsonObject e) -> Json.str(e, "time")).reversed());
        return Paging.page(req, events, null, "list", e -> {
            JsonObject rec = e.getAsJsonObject("record"), extra = new JsonObject();
            long verb = Json.num(e, "verb", 0);
            if (verb == 5) {
                JsonObject topic = person.topicView(req, user, rec);
                topic.add("extra_data", CircleApi.extra(store.find("users", "actor_id", Json.str(rec, "post_actor_id"))));
                extra.add("topic", topic);
            }
            if (verb == 4) extra.add("friend_actor", person.userView(req, user, store.get("users", "actor_id", Json.str(rec, "target_id"))));
            else extra.add("group", circles.groupView(req, user, store.get("circles", "group_id", Json.str(rec, verb == 5 ? "source_id" : "group_id"))));
            return Json.obj("verb", verb, "created_time", PersonApi.time(Json.str(e, "time")), "extra_context", extra,
                    "actor", person.userView(req, user, store.get("users", "actor_id", Json.str(e, "actor_id"))));
        });
    }

    /** A user's circle topics and replies. */
    private long activity(JsonObject user) {
        String id = Json.str(user, "actor_id");
        return store.where("topics", t -> id.equals(Json.str(t, "post_actor_id"))).size()
                + store.where("posts", p -> id.equals(Json.str(p, "post_actor_id"))).size();
    }

    /** Memberlistbean: the users with topics or replies, the most active first. */
    Object topUsers(Req req) {
        Auth.requireAnyone(store, req);
        List<JsonObject> list = store.where("users", u -> Json.num(u, "actor_type", 1) == 1 && activity(u) > 0);
        list.sort(Comparator.comparingLong(this::activity).reversed().thenComparingLong(u -> Json.num(u, "actor_id", 0)));
        return Paging.page(req, list, null, "list", u -> home.actorView(req, Json.num(u, "actor_id", 0)));
    }

    /** Memberlistbean: the users, the newest first. */
    Object newUsers(Req req) {
        Auth.requireAnyone(store, req);
        List<JsonObject> list = store.where("users", u -> Json.num(u, "actor_type", 1) == 1);
        list.sort(Comparator.comparing((JsonObject u) -> String.valueOf(Json.str(u, "created_time"))).reversed());
        return Paging.page(req, list, null, "list", u -> home.actorView(req, Json.num(u, "actor_id", 0)));
    }

    // ---- small helpers

    private long me(Req req) {
        return id(Auth.requireUser(store, req));
    }

    private static long id(JsonObject user) {
        return Json.num(user, "actor_id", 0);
    }

    private static boolean flag(JsonObject rec, String key) {
        return "true".equals(Json.str(rec, key));
    }

    private static JsonObject last(List<JsonObject> list) {
        return list.get(list.size() - 1);
    }
}
