// Stand-in for the app's backend server, which can't be had here.
// Circles (groups): the list of circles, one circle, its members, joining and leaving, the daily
// sign-in, its topics (sorted and filtered), new topics, a topic with its replies, replies, likes,
// favourites, reports (informs) and one catalogue; a doctor question opened from a clinic catalogue is
// answered as a topic too (its doctors' answers as the replies, its campaign as the circle). Paths follow
// com.bradatra.member.constant.KidConfig (GET_ALL_GROUPS, GET_TOPICS_ANDPOSTS, GET_GROUP_MEMBER,
// GROUPS_SIGNIN, POSTS_TOPIC, ADD_PRAISES, ADD_FAVORITES, BASE_TEST_SERVER + "catalogs/{id}"). Replies are
// built from the records at each call:
// - "circles" {group_id, group_name, group_type, description, notice, display_order, state,
//   created_actor_id, created_time, icon_file_id};
// - "group_members" {group_id, actor_id, joined_time}; "group_signins" {group_id, actor_id, date, signin_time}:
//   one sign-in a day per user and circle, worth SIGNIN_XP experience;
// - "topics" and "posts" as HomeApi describes them (a circle topic has source "group", source_id = group_id);
//   new topics and posts take their ids from one sequence, so the target_id of a like names one record
//   (a topic's own likes are kept by topic_id, a reply's by post_id; an id held by both is the topic's);
// - "likes" {topic_id or post_id, actor_id, created_time}; "favorites" {favorite_id, verb_key, topic_id,
//   target_object_id, target_actor_id, actor_id, created_time}; "informs" {inform_id, group_id, item_id,
//   item_type, item_category, actor_id, created_time}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class CircleApi implements StandInServer.Api {
    static final String GROUPS = "/api/v1/groups";                             // GET -> GroupsBean
    static final String GROUP = "/api/v1/groups/{gid}";                        // GET -> Listinfobean
    static final String GROUP_TOPICS = "/api/v1/groups/{gid}/topics";          // GET -> TopicListBean; POST -> TopicAndPostResultBean
    static final String TOPIC = "/api/v1/groups/{gid}/topics/{tid}";           // GET -> TopicAndPostListBean
    static final String TOPIC_AT_POST = "/api/v1/groups/{gid}/topics/{tid}/{pid}";
    static final String INFORMS = "/api/v1/groups/{gid}/informs";              // POST -> ResetPasswordBean
    static final String MEMBERS = "/api/v1/group_members/{gid}";               // GET -> Memberlistbean; POST join, DELETE leave -> ResetPasswordBean
    static final String SIGNIN = "/api/v1/group_signin/{gid}";                 // GET -> ResetPasswordBean
    static final String REPLY = "/api/v1/topics/{tid}";                        // POST -> TopicAndPostResultBean
    static final String LIKES = "/api/v1/likes";                               // POST like, DELETE unlike -> ResultBean
    static final String FAVORITES = "/api/v1/favorites";                       // POST add, DELETE remove -> InformsBean
    static final String CATALOG = "/api/v1/catalogs/{id}";                     // GET -> TopicSheetList

    /** A second join, sign-in, like or favourite, or undoing one that isn't there. */
    static final String REFUSED = "40900";
    public static int SIGNIN_XP = 2;

    private final Store store;
    /** The topic, actor and catalogue views the home page uses. */
    private final HomeApi home;
    /** Asking a doctor again posts to the same path as a reply. */
    private final DoctorApi doctors;

    public CircleApi(Store store) {
        this.store = store;
        this.home = new HomeApi(store);
        this.doctors = new DoctorApi(store);
    }

    @Override
    public void routes(Router r) {
        r.on("GET", GROUPS, this::groups)
                .on("GET", GROUP, this::group)
                .on("GET", GROUP_TOPICS, this::topics)
                .on("POST", GROUP_TOPICS, this::newTopic)
                .on("GET", TOPIC, this::topic)
                .on("GET", TOPIC_AT_POST, this::topic)
                .on("POST", INFORMS, this::inform)
                .on("GET", MEMBERS, this::members)
                .on("POST", MEMBERS, req -> joinOrLeave(req, true))
                .on("DELETE", MEMBERS, req -> joinOrLeave(req, false))
                .on("GET", SIGNIN, this::signIn)
                .on("POST", REPLY, this::reply)
                .on("POST", LIKES, req -> like(req, true))
                .on("DELETE", LIKES, req -> like(req, false))
                .on("POST", FAVORITES, req -> favorite(req, true))
                .on("DELETE", FAVORITES, req -> favorite(req, false))
                .on("GET", CATALOG, this::catalog);
    }

    // ---- circles and members

    /** GroupsBean: the circles in display order, {list, next_cursor, total_number}. */
    Object groups(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        List<JsonObject> list = store.where("circles", g -> true);
        list.sort(Comparator.comparingLong((JsonObject g) -> Json.num(g, "display_order", 0))
                .thenComparingLong(g -> Json.num(g, "group_id", 0)));
        return Paging.page(req, list, "group_id", "list", g -> groupView(req, viewer, g));
    }

    /** Listinfobean of one circle (its introduction). */
    Object group(Req req) {
        return groupView(req, Auth.requireAnyone(store, req), circle(req.var("gid")));
    }

    /** Memberlistbean: the members, first joined first, as UserActorBean with their profile. */
    Object members(Req req) {
        Auth.requireAnyone(store, req);
        List<JsonObject> list = memberships(Json.str(circle(req.var("gid")), "group_id"));
        list.sort(Comparator.comparing((JsonObject m) -> Json.str(m, "joined_time")));
        return Paging.page(req, list, null, "list", m -> {
            JsonObject user = store.find("users", "actor_id", Json.str(m, "actor_id"));
            JsonObject v = home.actorView(req, Json.num(m, "actor_id", 0));
            v.add("profile", Json.pick(user, "region", "signature", "birthday"));
            return v;
        });
    }

    /** ResetPasswordBean {status 0}; joining twice or leaving a circle one isn't in is refused. */
    Object joinOrLeave(Req req, boolean join) {
        JsonObject user = Auth.requireUser(store, req);
        String gid = Json.str(circle(req.var("gid")), "group_id");
        Predicate<JsonObject> mine = m -> gid.equals(Json.str(m, "group_id")) && actor(user).equals(Json.str(m, "actor_id"));
        boolean member = !store.where("group_members", mine).isEmpty();
        if (join == member) throw refused(join ? "已经加入该圈子" : "还没有加入该圈子");
        if (join) store.insert("group_members", null, Json.obj("group_id", Long.parseLong(gid),
                "actor_id", Json.num(user, "actor_id", 0), "joined_time", now()));
        else store.remove("group_members", mine);
        return Json.obj("status", 0);
    }

    /** ResetPasswordBean: once a day per user and circle ({status 0}, SIGNIN_XP experience); again that day is refused. */
    Object signIn(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        String gid = Json.str(circle(req.var("gid")), "group_id");
        if (signedToday(gid, actor(user))) throw refused("今天已经签到过了");
        store.insert("group_signins", null, Json.obj("group_id", Long.parseLong(gid),
                "actor_id", Json.num(user, "actor_id", 0), "date", LocalDate.now().toString(), "signin_time", now()));
        user.addProperty("total_xp", Json.num(user, "total_xp", 0) + SIGNIN_XP);
        return Json.obj("status", 0);
    }

    /** ResetPasswordBean: a report of a topic or post with the chosen reasons, stored for the moderators. */
    Object inform(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject g = circle(req.var("gid"));
        store.insert("informs", "inform_id", Json.obj("group_id", Json.num(g, "group_id", 0),
                "item_id", req.need("item_id"), "item_type", req.param("item_type", "post"),
                "item_category", req.need("item_category"), "actor_id", Json.num(user, "actor_id", 0),
                "created_time", now()));
        return Json.obj("status", 0);
    }

    // ---- topics and replies

    /**
     * TopicListBean: a circle's topics with the circle as "group". Pinned first, then newest; sort 1 newest,
     * 2 latest reply, 3 posters whose baby (or due date) is of the viewer's month, 4 only topics with
     * pictures; condition 1 only digests.
     */
    Object topics(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        JsonObject g = circle(req.var("gid"));
        List<JsonObject> list = circleTopics(Json.str(g, "group_id"));
        long sort = req.num("sort", -1);
        if (req.num("condition", -90) == 1) list.removeIf(t -> Json.num(t, "digest_level", 0) <= 0);
        if (sort == 4) list.removeIf(t -> HomeApi.fileIds(t).isEmpty());
        if (sort == 3) {
            String month = babyMonth(viewer);
            list.removeIf(t -> month == null || !month.equals(babyMonth(store.find("users", "actor_id", Json.str(t, "post_actor_id")))));
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject t) -> sort == 2 ? lastActivity(t) : Json.str(t, "post_time"))
                .thenComparingLong(t -> Json.num(t, "topic_id", 0));
        list.sort(sort == -1 ? Comparator.comparingLong((JsonObject t) -> Json.num(t, "display_order", 0)).thenComparing(newest).reversed()
                : newest.reversed());
        JsonObject page = Paging.page(req, list, "topic_id", "list", t -> home.topicView(req, viewer, t));
        page.add("group", groupView(req, viewer, g));
        return page;
    }

    /** TopicAndPostResultBean {topic, stats}: a new topic in the circle, with up to three uploaded pictures. */
    Object newTopic(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject g = circle(req.var("gid"));
        String message = req.need("message").trim();
        String title = message.split("\n")[0];
        JsonObject t = Json.obj("topic_id", nextId(), "source", "group", "source_id", Json.num(g, "group_id", 0),
                "group_id", Json.num(g, "group_id", 0), "post_actor_id", Json.num(user, "actor_id", 0),
                "title", title.length() > 30 ? title.substring(0, 30) : title, "message", message,
                "file_ids", fileIds(req), "is_anonymous", "1".equals(req.param("is_anonymous")) ? 1 : 0,
                "view_count", 0, "digest_level", 0, "display_order", 0, "post_time", now());
        store.insert("topics", "topic_id", t);
        return Json.obj("topic", home.topicView(req, user, t), "stats", stats("topics", user));
    }

    /**
     * TopicAndPostListBean: the topic itself first (the app takes it for the header), then its replies,
     * oldest first; sort 2 newest first, condition 1 only the topic author's. Each first page counts a view.
     */
    Object topic(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        JsonObject t = store.get("topics", "topic_id", req.var("tid"));
        boolean question = DoctorApi.SOURCE.equals(Json.str(t, "source"));
        if (!question && !"group".equals(Json.str(t, "source"))) throw new ApiError(ApiError.NOT_FOUND, "话题不存在");
        JsonObject group = question ? questionGroup(t) : groupView(req, viewer, circle(Json.str(t, "source_id")));
        if (req.num("cursor", 0) == 0) t.addProperty("view_count", Json.num(t, "view_count", 0) + 1);
        List<JsonObject> replies = replies(t);
        if (question) replies.removeIf(p -> doctors.doctorOf(p) == null);
        List<JsonObject> list = new ArrayList<>(replies);
        if (req.num("condition", -90) == 1) list.removeIf(p -> !Json.str(p, "post_actor_id").equals(Json.str(t, "post_actor_id")));
        if (req.num("sort", -1) == 2) Collections.reverse(list);
        list.add(0, t);
        JsonObject page = Paging.page(req, list, null, "list",
                r -> r == t ? topicEntry(req, viewer, t) : postView(req, viewer, r, replies.indexOf(r) + 2));
        page.addProperty("is_favorite", marked("favorites", "topic_id", Json.str(t, "topic_id"), viewer));
        page.add("group", group);
        return page;
    }

    /**
     * Listinfobean of a doctor question (opened from a clinic catalogue): the campaign it was asked in, with
     * its question count and the reply choices.
     */
    private JsonObject questionGroup(JsonObject t) {
        JsonObject c = store.get("campaigns", "campaign_id", Json.str(t, "source_id"));
        JsonObject v = Json.obj("group_id", Json.num(c, "campaign_id", 0), "group_name", Json.str(c, "title"),
                "topic_count", doctors.questionsIn(c).size());
        v.add("post_options", postOptions());
        return v;
    }

    /** TopicAndPostResultBean {post, stats}: a reply to the topic (parent_id: the post it answers), with pictures. */
    Object reply(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject t = store.get("topics", "topic_id", req.var("tid"));
        if ("profession".equals(Json.str(t, "source"))) return doctors.askAgain(req);
        String message = req.need("message").trim();
        long parent = req.num("parent_id", 0);
        if (parent > 0) store.get("posts", "post_id", parent);
        int layer = replies(t).size() + 2;
        JsonObject p = Json.obj("post_id", nextId(), "topic_id", Json.num(t, "topic_id", 0),
                "post_actor_id", Json.num(user, "actor_id", 0), "parent_id", parent, "layer", layer,
                "message", message, "file_ids", fileIds(req), "is_anonymous", "1".equals(req.param("is_anonymous")) ? 1 : 0,
                "post_time", now());
        store.insert("posts", "post_id", p);
        return Json.obj("post", postView(req, user, p, layer), "stats", stats("posts", user));
    }

    /** ResultBean: a like (verb group_post) of a topic or a reply, or its removal. */
    Object like(Req req, boolean add) {
        JsonObject user = Auth.requireUser(store, req);
        String target = req.need("target_id");
        String field = store.find("topics", "topic_id", target) != null ? "topic_id" : "post_id";
        if (field.equals("post_id")) store.get("posts", "post_id", target);
        mark("likes", null, field, target, user, add, add ? "已经赞过了" : "还没有赞过",
                Json.obj(field, Long.parseLong(target), "actor_id", Json.num(user, "actor_id", 0), "created_time", now()));
        return Json.obj("message", add ? "赞成功" : "取消赞成功");
    }

    /** InformsBean: a topic (verb group_topic) added to or removed from the user's favourites. */
    Object favorite(Req req, boolean add) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject t = store.get("topics", "topic_id", req.need("target_id"));
        long id = Json.num(t, "topic_id", 0);
        mark("favorites", "favorite_id", "topic_id", String.valueOf(id), user, add, add ? "已经收藏过了" : "还没有收藏",
                Json.obj("verb_key", req.param("verb", "group_topic"), "topic_id", id, "target_object_id", id,
                        "target_actor_id", Json.num(t, "post_actor_id", 0), "actor_id", Json.num(user, "actor_id", 0),
                        "created_time", now()));
        return new JsonObject();
    }

    /** TopicSheetList {catalog}: one catalogue with its items, as the home page shows catalogues. */
    Object catalog(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        return Json.obj("catalog", home.catalogView(req, viewer, store.get("catalogs", "catalog_id", req.var("id"))));
    }

    // ---- views

    /** Listinfobean: a circle with its counts, the viewer's membership and sign-in, and the sort choices. */
    JsonObject groupView(Req req, JsonObject viewer, JsonObject g) {
        String gid = Json.str(g, "group_id");
        String actor = actor(viewer);
        String today = LocalDate.now().toString();
        List<JsonObject> topics = circleTopics(gid);
        JsonObject v = Json.pick(g, "group_id", "group_name", "group_type", "description", "notice", "display_order",
                "state", "created_time");
        v.addProperty("member_count", memberships(gid).size());
        v.addProperty("topic_count", topics.size());
        v.addProperty("new_topics_count", topics.stream().filter(t -> Json.str(t, "post_time").startsWith(today)).count());
        v.addProperty("is_member", actor != null && memberships(gid).stream().anyMatch(m -> actor.equals(Json.str(m, "actor_id"))));
        v.addProperty("is_registration", actor != null && signedToday(gid, actor));
        JsonObject icon = HomeApi.fileMeta(store, req, Json.num(g, "icon_file_id", 0));
        if (icon != null) v.add("icon_file_meta", icon);
        JsonObject creator = home.actorView(req, Json.num(g, "created_actor_id", 0));
        if (creator != null) v.add("created_actor", creator);
        v.add("topic_options", options("全部话题", -1, -90, "最新发表", 1, -90, "最新回复", 2, -90, "同龄妈妈", 3, -90,
                "精华帖", -1, 1, "查看图片", 4, -90));
        v.add("post_options", postOptions());
        return v;
    }

    /** The reply sort choices of a topic. */
    private static JsonArray postOptions() {
        return options("全部回复", -1, -90, "只看楼主", -1, 1, "倒序查看", 2, -90);
    }

    /** OptionsBean list from (name, sort, condition) triples; -1 and -90 (no choice) are left out. */
    private static JsonArray options(Object... triples) {
        JsonArray out = new JsonArray();
        for (int i = 0; i + 2 < triples.length; i += 3) {
            int sort = (Integer) triples[i + 1], condition = (Integer) triples[i + 2];
            out.add(Json.obj("name", triples[i], "type", i / 3, "params",
                    Json.obj("sort", sort == -1 ? null : sort, "condition", condition == -90 ? null : condition)));
        }
        return out;
    }

    /** The topic as the first entry of its list: a TopicAndPostBean on floor 1 with its author's stage. */
    private JsonObject topicEntry(Req req, JsonObject viewer, JsonObject t) {
        JsonObject v = home.topicView(req, viewer, t);
        v.addProperty("is_topic", true);
        v.addProperty("layer", 1);
        if (!"1".equals(Json.str(v, "is_anonymous"))) {
            v.addProperty("post_actor_id", Json.num(t, "post_actor_id", 0));
            v.add("extra_data", extra(store.find("users", "actor_id", Json.str(t, "post_actor_id"))));
        }
        return v;
    }

    /** beans.TopicAndPostBean of a reply on the given floor; extra_data carries the post it answers. */
    JsonObject postView(Req req, JsonObject viewer, JsonObject p, int layer) {
        boolean anonymous = "1".equals(Json.str(p, "is_anonymous"));
        long actorId = Json.num(p, "post_actor_id", 0);
        JsonObject actor = anonymous ? Json.obj("actor_id", 0, "display_name", "匿名用户") : home.actorView(req, actorId);
        JsonObject extra = anonymous ? new JsonObject() : extra(store.find("users", "actor_id", actorId));
        JsonObject parent = store.find("posts", "post_id", Json.num(p, "parent_id", 0));
        if (parent != null) {
            JsonObject by = "1".equals(Json.str(parent, "is_anonymous")) ? null : home.actorView(req, Json.num(parent, "post_actor_id", 0));
            extra.addProperty("parent_post_actor_name", by == null ? "匿名用户" : Json.str(by, "display_name"));
            extra.addProperty("parent_post_content", Json.str(parent, "message"));
        }
        JsonArray metas = new JsonArray();
        for (long id : HomeApi.fileIds(p)) {
            JsonObject m = HomeApi.fileMeta(store, req, id);
            if (m != null) metas.add(m);
        }
        String id = Json.str(p, "post_id");
        JsonObject topic = store.find("topics", "topic_id", Json.str(p, "topic_id"));
        return Json.obj("post_id", Json.num(p, "post_id", 0), "topic_id", Json.num(p, "topic_id", 0),
                "parent_id", Json.num(p, "parent_id", 0), "source", "group", "source_id", Json.num(topic, "source_id", 0),
                "layer", layer, "message", Json.str(p, "message"), "post_time", Json.seconds(Json.str(p, "post_time")),
                "post_actor_id", anonymous ? 0 : actorId, "post_actor", actor,
                "post_actor_display_name", actor == null ? "" : Json.str(actor, "display_name"),
                "likes_count", store.where("likes", l -> id.equals(Json.str(l, "post_id"))).size(),
                "is_like", marked("likes", "post_id", id, viewer), "is_anonymous", anonymous ? "1" : "0",
                "has_image", metas.size() > 0, "file_metas", metas.size() > 0 ? metas : null, "extra_data", extra,
                "is_topic", false);
    }

    /** ExtraDataBean: the poster's stage (1 expecting: baby_days = days to the due date; 2 a baby: days since birth) and region. */
    static JsonObject extra(JsonObject user) {
        JsonObject e = new JsonObject();
        if (user == null) return e;
        long status = Json.num(user, "status", 0);
        String date = Json.str(user, status == 1 ? "due_date" : "birthday");
        e.addProperty("status", status);
        e.addProperty("baby_address", Json.str(user, "region"));
        if (date != null && !date.isEmpty()) {
            long days = ChronoUnit.DAYS.between(LocalDate.parse(date), LocalDate.now());
            e.addProperty("baby_days", String.valueOf(status == 1 ? -days : days));
        }
        return e;
    }

    // ---- records

    private JsonObject circle(String gid) {
        return store.get("circles", "group_id", gid);
    }

    private List<JsonObject> memberships(String gid) {
        return store.where("group_members", m -> gid.equals(Json.str(m, "group_id")));
    }

    private List<JsonObject> circleTopics(String gid) {
        return store.where("topics", t -> "group".equals(Json.str(t, "source")) && gid.equals(Json.str(t, "source_id")));
    }

    /** The topic's replies, oldest first. */
    private List<JsonObject> replies(JsonObject t) {
        String id = Json.str(t, "topic_id");
        List<JsonObject> list = store.where("posts", p -> id.equals(Json.str(p, "topic_id")));
        list.sort(Comparator.comparingLong(p -> Json.num(p, "post_id", 0)));
        return list;
    }

    /** The time of the topic or of its latest reply. */
    private String lastActivity(JsonObject t) {
        String last = Json.str(t, "post_time");
        for (JsonObject p : replies(t)) if (Json.str(p, "post_time").compareTo(last) > 0) last = Json.str(p, "post_time");
        return last;
    }

    private boolean signedToday(String gid, String actor) {
        String today = LocalDate.now().toString();
        return !store.where("group_signins", s -> gid.equals(Json.str(s, "group_id"))
                && actor.equals(Json.str(s, "actor_id")) && today.equals(Json.str(s, "date"))).isEmpty();
    }

    /** Whether the viewer (a user) has a record in coll whose field is id. */
    private boolean marked(String coll, String field, String id, JsonObject viewer) {
        String actor = actor(viewer);
        return actor != null && !store.where(coll, r -> id.equals(Json.str(r, field)) && actor.equals(Json.str(r, "actor_id"))).isEmpty();
    }

    /** Adds rec (the user's like or favourite of target) or removes it; adding it twice or removing none is refused. */
    private void mark(String coll, String idField, String field, String target, JsonObject user, boolean add,
                      String refusal, JsonObject rec) {
        Predicate<JsonObject> mine = r -> target.equals(Json.str(r, field)) && actor(user).equals(Json.str(r, "actor_id"));
        if (add == !store.where(coll, mine).isEmpty()) throw refused(refusal);
        if (add) store.insert(coll, idField, rec);
        else store.remove(coll, mine);
    }

    /** The month (yyyy-MM) of the user's baby's birthday, or of the due date while expecting; null if none. */
    private static String babyMonth(JsonObject user) {
        String date = Json.str(user, "1".equals(Json.str(user, "status")) ? "due_date" : "birthday");
        return date == null || date.length() < 7 ? null : date.substring(0, 7);
    }

    /** StatsBean: how many topics (or posts) the user has written today, this week and this month. */
    private JsonObject stats(String coll, JsonObject user) {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        int day = 0, week = 0, month = 0;
        for (JsonObject r : store.where(coll, r -> actor(user).equals(Json.str(r, "post_actor_id")) && r.has("post_time"))) {
            LocalDate d = LocalDate.parse(Json.str(r, "post_time").substring(0, 10));
            if (d.equals(today)) day++;
            if (!d.isBefore(monday) && !d.isAfter(today)) week++;
            if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) month++;
        }
        return Json.obj("day", day, "week", week, "month", month);
    }

    /** The uploaded files named by file_ids ("5,9,12"); an unknown id is refused. */
    private JsonArray fileIds(Req req) {
        JsonArray ids = new JsonArray();
        for (String s : req.param("file_ids", "").split(",")) {
            if (!s.trim().isEmpty()) ids.add(store.get("files", "file_id", s.trim()).get("file_id"));
        }
        return ids;
    }

    /** Topics and posts share one id sequence. */
    private long nextId() {
        return Math.max(store.nextId("topics", "topic_id"), store.nextId("posts", "post_id"));
    }

    private static String actor(JsonObject viewer) {
        return Json.str(viewer, "actor_id");
    }

    private static String now() {
        return Json.time(System.currentTimeMillis());
    }

    private static ApiError refused(String desc) {
        return new ApiError(REFUSED, desc).with("status", 1);
    }
}
