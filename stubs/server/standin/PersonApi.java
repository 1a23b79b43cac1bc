// Stand-in for the app's backend server, which can't be had here.
// The person centre: a user's page (PersonBean), following and unfollowing, the following and
// follower lists, one's favourites, a user's circle topics and replies, the profile write on
// myself, the avatar and the baby profile, and the dialogue a letter opens. Paths follow
// com.bradatra.member.constant.KidConfig (PERSON_CENTER, SHIP_FRIENDS, GET_ATTENTION_LIST,
// GET_FANS_LIST, BASE_SERVER + "/api/v1/friendship/{id}/friends" and "/followers", FAVORITE_LIST,
// TOPIC_LIST, POST_LIST, GET_MYSELF, UPDATE_AVATAR, PERFECT_BABY_PROFILE, GET_DIALOGUES_MESSAGES).
// Times in these replies are epoch seconds, as the person screens read them.
// Collections used:
// - "follows" {actor_id (the follower), target_id (the one followed), created_time}: counts, relations
//   (1 followed by, 2 following, 3 both) and the lists are computed from it;
// - "visits" {actor_id (the visitor), target_id, created_time}: each look at another user's page;
// - "users": the profile (display_name, gender, region and address (one city), birthday, due_date,
//   user_birthday kept as yyyy-MM-dd, status, avatar_file_id) and the baby (birthday and gender
//   above, baby_name, blood_type (index), born_height, born_weight, baby_avatar_file_id);
// - "favorites", "topics", "posts", "likes", "circles" as CircleApi keeps them; "diaries" as ToolsApi;
// - "dialogues" {dialogue_id, actor_ids:[a, b], created_time}, "actor_dialogues" {actor_dialogue_id,
//   dialogue_id, actor_id, target_actor_id}: each side's view of a dialogue (the letters are MessageApi's).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class PersonApi implements StandInServer.Api {
    static final String MY_PAGE = "/api/v1/users";                                // GET -> PersonBean
    static final String USER_PAGE = "/api/v1/users/{id}";                         // GET -> PersonBean
    static final String FRIENDSHIP = "/api/v1/friendship";                        // POST follow, DELETE unfollow -> StatuResult
    static final String MY_FRIENDS = "/api/v1/friendship/friends";                // GET -> Memberlistbean
    static final String MY_FOLLOWERS = "/api/v1/friendship/followers";            // GET -> Memberlistbean
    static final String FRIENDS = "/api/v1/friendship/{id}/friends";              // GET -> Memberlistbean
    static final String FOLLOWERS = "/api/v1/friendship/{id}/followers";          // GET -> Memberlistbean
    static final String FAVORITE_LIST = "/api/v1/favorites";                      // GET -> FavoriteListBean
    static final String TOPIC_LIST = "/api/v1/topics";                            // GET -> TopicListBean
    static final String POST_LIST = "/api/v1/posts";                              // GET -> TopicAndPostListBean
    static final String MYSELF = "/api/v1/myself";                                // POST -> GetUser_ScoreBean
    static final String AVATARS = "/api/v1/avatars";                              // UPLOAD -> AvatarBean
    static final String BABY_PROFILES = "/api/v1/baby_profiles";                  // POST -> StatuResult
    static final String BABY_PROFILE = "/api/v1/baby_profiles/{id}";              // GET -> GetBabyProfileBean
    static final String DIALOGUE_MESSAGES = "/api/v1/dialogues/messages";         // GET -> DialoguesMessageBean

    /** Following twice, unfollowing none, following oneself. */
    static final String REFUSED = "40900";
    /** How many diaries a page shows (of favourites, topics and replies it shows the newest). */
    public static int PAGE_DIARIES = 3;

    private final Store store;
    private final HomeApi home;
    private final CircleApi circles;
    private final SettingsApi settings;

    public PersonApi(Store store) {
        this.store = store;
        this.home = new HomeApi(store);
        this.circles = new CircleApi(store);
        this.settings = new SettingsApi(store);
    }

    @Override
    public void routes(Router r) {
        r.on("GET", MY_PAGE, req -> page(req, Auth.requireUser(store, req)))
                .on("GET", USER_PAGE, req -> page(req, store.get("users", "actor_id", req.var("id"))))
                .on("POST", FRIENDSHIP, req -> follow(req, true))
                .on("DELETE", FRIENDSHIP, req -> follow(req, false))
                .on("GET", MY_FRIENDS, req -> members(req, Auth.requireUser(store, req), true))
                .on("GET", MY_FOLLOWERS, req -> members(req, Auth.requireUser(store, req), false))
                .on("GET", FRIENDS, req -> members(req, store.get("users", "actor_id", req.var("id")), true))
                .on("GET", FOLLOWERS, req -> members(req, store.get("users", "actor_id", req.var("id")), false))
                .on("GET", FAVORITE_LIST, this::favorites)
                .on("GET", TOPIC_LIST, this::topics)
                .on("GET", POST_LIST, this::posts)
                .on("POST", MYSELF, this::saveMyself)
                .on("*", AVATARS, this::avatar)
                .on("GET", BABY_PROFILE, this::babyProfile)
                .on("POST", BABY_PROFILES, this::saveBabyProfile)
                .on("GET", DIALOGUE_MESSAGES, this::dialogue);
    }

    // ---- a user's page

    /** PersonBean: the user with the viewer's relation, the counts and the first of each list; favourites only on one's own page. */
    Object page(Req req, JsonObject user) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        long id = Json.num(user, "actor_id", 0);
        boolean self = id == Json.num(viewer, "actor_id", -1);
        if (!self && viewer.has("actor_id")) store.insert("visits", null, Json.obj("actor_id", Json.num(viewer, "actor_id", 0),
                "target_id", id, "created_time", Json.time(System.currentTimeMillis())));
        JsonObject out = Json.obj("actor", userView(req, viewer, user),
                "visit_count", store.where("visits", v -> Json.num(v, "target_id", 0) == id).size(),
                "friends_count", follows("actor_id", id).size(), "fans_count", follows("target_id", id).size());
        List<JsonObject> diaries = store.where("diaries", d -> Json.num(d, "actor_id", 0) == id && (self || "true".equals(Json.str(d, "is_share"))));
        diaries.sort(Comparator.comparingLong((JsonObject d) -> Json.num(d, "created_time", 0)).reversed());
        JsonArray shown = new JsonArray();
        for (JsonObject d : diaries.subList(0, Math.min(PAGE_DIARIES, diaries.size()))) {
            JsonObject v = Json.pick(d, "diary_id", "actor_id", "type", "created_time", "file_ids");
            v.add("file_metas", metas(req, d));
            shown.add(v);
        }
        out.add("diaries", shown);
        out.addProperty("diaries_count", diaries.size());
        if (self) first(out, "favorites", favoritesOf(id), f -> favoriteView(req, viewer, f));
        first(out, "topics", topicsOf(id, self), t -> topicView(req, viewer, t));
        first(out, "posts", postsOf(id, self), p -> postView(req, viewer, p));
        return out;
    }

    /** Adds key (a list holding the first record's view) and key_count. */
    private static void first(JsonObject out, String key, List<JsonObject> records, Function<JsonObject, JsonObject> view) {
        JsonArray list = new JsonArray();
        if (!records.isEmpty()) list.add(view.apply(records.get(0)));
        out.add(key, list);
        out.addProperty(key + "_count", records.size());
    }

    /** UserBean / FollowerActor: the actor with profile, baby profile and the viewer's relation. */
    JsonObject userView(Req req, JsonObject viewer, JsonObject user) {
        long id = Json.num(user, "actor_id", 0);
        JsonObject v = home.actorView(req, id);
        v.add("profile", Json.obj("region", Json.str(user, "region"), "signature", Json.str(user, "signature"),
                "gender", Json.str(user, "gender"), "birthday", seconds(Json.str(user, "user_birthday"))));
        JsonObject baby = babyView(req, user);
        if (baby != null) v.add("baby_profile", baby);
        v.addProperty("relation", (following(viewer, id) ? 2 : 0) + (following(user, Json.num(viewer, "actor_id", -1)) ? 1 : 0));
        return v;
    }

    // ---- follows

    List<JsonObject> follows(String field, long id) {
        List<JsonObject> list = store.where("follows", f -> Json.num(f, field, 0) == id);
        list.sort(Comparator.comparing((JsonObject f) -> Json.str(f, "created_time")).reversed());
        return list;
    }

    private boolean following(JsonObject who, long target) {
        long actor = Json.num(who, "actor_id", -1);
        return !store.where("follows", f -> Json.num(f, "actor_id", 0) == actor && Json.num(f, "target_id", 0) == target).isEmpty();
    }

    /** StatuResult {result 0}: the caller follows (or stops following) actor_id; the refusals carry result 1 and desc. */
    Object follow(Req req, boolean add) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject target = store.find("users", "actor_id", req.need("actor_id"));
        if (target == null) throw refused(ApiError.NOT_FOUND, "用户不存在");
        long me = Json.num(user, "actor_id", 0), id = Json.num(target, "actor_id", 0);
        if (me == id) throw refused(REFUSED, "不能关注自己");
        if (add == following(user, id)) throw refused(REFUSED, add ? "已经关注过了" : "还没有关注");
        if (add) store.insert("follows", null, Json.obj("actor_id", me, "target_id", id, "created_time", Json.time(System.currentTimeMillis())));
        else store.remove("follows", f -> Json.num(f, "actor_id", 0) == me && Json.num(f, "target_id", 0) == id);
        return Json.obj("result", 0);
    }

    /**
     * Memberlistbean: whom the user follows (friend_actor), newest first, or who follows the user
     * (follower_actor); is_friend / is_follower say whether the viewer follows that person / is followed by them.
     */
    Object members(Req req, JsonObject user, boolean friends) {
        return members(req, follows(friends ? "actor_id" : "target_id", Json.num(user, "actor_id", 0)), friends);
    }

    /** Memberlistbean of the given follow records, as above. */
    Object members(Req req, List<JsonObject> list, boolean friends) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        return Paging.page(req, list, null, "list", f -> {
            JsonObject other = store.find("users", "actor_id", Json.str(f, friends ? "target_id" : "actor_id"));
            long id = Json.num(other, "actor_id", 0);
            return Json.obj(friends ? "friend_actor" : "follower_actor", userView(req, viewer, other), "actor_id", id,
                    "is_friend", following(viewer, id), "is_follower", following(other, Json.num(viewer, "actor_id", -1)),
                    "created_time", Json.str(f, "created_time"));
        });
    }

    // ---- favourites, topics and replies

    private List<JsonObject> favoritesOf(long id) {
        List<JsonObject> list = store.where("favorites", f -> Json.num(f, "actor_id", 0) == id
                && store.find("topics", "topic_id", Json.str(f, "topic_id")) != null);
        list.sort(Comparator.comparingLong((JsonObject f) -> Json.num(f, "favorite_id", 0)).reversed());
        return list;
    }

    /** The user's circle topics, newest first; anonymous ones only for the user. */
    private List<JsonObject> topicsOf(long id, boolean self) {
        List<JsonObject> list = store.where("topics", t -> "group".equals(Json.str(t, "source"))
                && Json.num(t, "post_actor_id", 0) == id && (self || !"1".equals(Json.str(t, "is_anonymous"))));
        list.sort(Comparator.comparingLong((JsonObject t) -> Json.num(t, "topic_id", 0)).reversed());
        return list;
    }

    /** The user's replies in circle topics, newest first; anonymous ones only for the user. */
    private List<JsonObject> postsOf(long id, boolean self) {
        List<JsonObject> list = store.where("posts", p -> Json.num(p, "post_actor_id", 0) == id
                && (self || !"1".equals(Json.str(p, "is_anonymous")))
                && "group".equals(Json.str(store.find("topics", "topic_id", Json.str(p, "topic_id")), "source")));
        list.sort(Comparator.comparingLong((JsonObject p) -> Json.num(p, "post_id", 0)).reversed());
        return list;
    }

    /** FavoriteListBean {list: [FavoriteBean], next_cursor, total_number}: the caller's favourite topics, newest first. */
    Object favorites(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        return Paging.page(req, favoritesOf(Json.num(user, "actor_id", 0)), "favorite_id", "list", f -> favoriteView(req, user, f));
    }

    /** TopicListBean: the circle topics of post_actor_id. */
    Object topics(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        long id = req.num("post_actor_id", 0);
        return Paging.page(req, topicsOf(id, id == Json.num(viewer, "actor_id", -1)), "topic_id", "list", t -> topicView(req, viewer, t));
    }

    /** TopicAndPostListBean: the circle replies of post_actor_id. */
    Object posts(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        long id = req.num("post_actor_id", 0);
        return Paging.page(req, postsOf(id, id == Json.num(viewer, "actor_id", -1)), "post_id", "list", p -> postView(req, viewer, p));
    }

    private JsonObject favoriteView(Req req, JsonObject viewer, JsonObject f) {
        JsonObject v = Json.pick(f, "favorite_id", "actor_id", "verb_key", "target_actor_id", "target_object_id");
        JsonObject topic = topicView(req, viewer, store.find("topics", "topic_id", Json.str(f, "topic_id")));
        v.add("topic", topic);
        if (topic.has("group")) v.add("group", topic.get("group"));
        return v;
    }

    /** The home page's TopicBean with its time in seconds. */
    JsonObject topicView(Req req, JsonObject viewer, JsonObject t) {
        JsonObject v = home.topicView(req, viewer, t);
        v.addProperty("post_time", time(Json.str(t, "post_time")));
        return v;
    }

    /** The circle's TopicAndPostBean / PostBean of a reply, with its circle and its time in seconds. */
    JsonObject postView(Req req, JsonObject viewer, JsonObject p) {
        JsonObject v = circles.postView(req, viewer, p, (int) Json.num(p, "layer", 0));
        v.addProperty("post_time", time(Json.str(p, "post_time")));
        JsonObject g = store.find("circles", "group_id", Json.str(v, "source_id"));
        if (g != null) v.add("group", Json.pick(g, "group_id", "group_name", "group_type", "description"));
        return v;
    }

    JsonArray metas(Req req, JsonObject rec) {
        JsonArray out = new JsonArray();
        for (long fid : HomeApi.fileIds(rec)) {
            JsonObject m = HomeApi.fileMeta(store, req, fid);
            if (m != null) out.add(m);
        }
        return out;
    }

    // ---- profile, avatar and baby

    /**
     * POST myself: without fields a read (GetUser_ScoreBean as GET answers it); with them the caller's
     * profile is stored first. Dates come in seconds; the city comes as address or region and is kept as both.
     */
    Object saveMyself(Req req) {
        if (req.form.isEmpty()) return settings.myself(req);
        JsonObject user = Auth.requireUser(store, req);
        String name = req.param("display_name");
        if (name != null && name.trim().isEmpty()) throw refused(ApiError.BAD_PARAM, "昵称不能为空");
        if (name != null) user.addProperty("display_name", name.trim());
        String city = req.param("address", req.param("region"));
        if (city != null) {
            user.addProperty("address", city.trim());
            user.addProperty("region", city.trim());
        }
        long status = req.num("status", Json.num(user, "status", 0));
        if (status < 0 || status > 3) throw refused(ApiError.BAD_PARAM, "status 不正确");
        user.addProperty("status", status);
        for (String key : new String[]{"birthday", "due_date", "user_birthday"}) {
            if (req.param(key) != null) user.addProperty(key, date(req.num(key, 0)));
        }
        if (req.param("gender") != null) user.addProperty("gender", req.num("gender", 0));
        long avatar = req.num("avatar_file_id", 0);
        if (avatar > 0) user.addProperty("avatar_file_id", Json.num(store.get("files", "file_id", avatar), "file_id", 0));
        return settings.myself(req);
    }

    /** AvatarBean {avatar: FileMetas, file: {file_id, url}}: the uploaded picture becomes the caller's avatar. */
    Object avatar(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject meta = FilesApi.save(store, req, Json.num(user, "actor_id", 0));
        user.addProperty("avatar_file_id", Json.num(meta, "file_id", 0));
        return Json.obj("avatar", meta, "file", Json.obj("file_id", Json.num(meta, "file_id", 0),
                "url", Json.str(meta.getAsJsonObject("download_urls").getAsJsonObject("origin"), "url")));
    }

    /**
     * BabyProfileBean of the user's baby (while expecting, the due date stands for the birthday; gender 1 a boy,
     * else 0 a girl; blood_type the index the app sends); null when nothing is known of the baby.
     */
    JsonObject babyView(Req req, JsonObject user) {
        long birthday = seconds(Json.str(user, "1".equals(Json.str(user, "status")) ? "due_date" : "birthday"));
        if (birthday == 0 && Json.str(user, "baby_name") == null) return null;
        JsonObject v = ToolsApi.babyProfile(user);
        v.addProperty("birthday", birthday);
        v.addProperty("gender", Json.num(user, "gender", 0) == 1 ? 1 : 0);
        for (String key : new String[]{"blood_type", "born_height", "born_weight"}) v.addProperty(key, Json.str(user, key) == null ? "" : Json.str(user, key));
        JsonObject avatar = HomeApi.fileMeta(store, req, Json.num(user, "baby_avatar_file_id", 0));
        if (avatar != null) v.add("avatar", avatar);
        return v;
    }

    /** GetBabyProfileBean {baby_profile}; a user with no baby yet is answered 40400. */
    Object babyProfile(Req req) {
        Auth.requireAnyone(store, req);
        JsonObject baby = babyView(req, store.get("users", "actor_id", req.var("id")));
        if (baby == null) throw new ApiError(ApiError.NOT_FOUND, "还没有宝宝资料");
        return Json.obj("baby_profile", baby);
    }

    /** StatuResult: the caller's baby (name, birthday in seconds, blood type, birth height and weight, gender, avatar). */
    Object saveBabyProfile(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        String name = req.need("baby_name").trim();
        long blood = req.num("blood_type", -1), height = req.num("born_height", -1);
        double weight;
        try {
            weight = Double.parseDouble(req.need("born_weight").trim());
        } catch (NumberFormatException e) {
            weight = -1;
        }
        if (blood < 0 || height <= 0 || weight <= 0 || req.num("birthday", 0) <= 0) throw refused(ApiError.BAD_PARAM, "宝宝资料不完整");
        long avatar = req.num("avatar_file_id", 0);
        if (avatar > 0) user.addProperty("baby_avatar_file_id", Json.num(store.get("files", "file_id", avatar), "file_id", 0));
        user.addProperty("baby_name", name);
        user.addProperty("birthday", date(req.num("birthday", 0)));
        user.addProperty("gender", req.num("gender", 0));
        user.addProperty("blood_type", String.valueOf(blood));
        user.addProperty("born_height", String.valueOf(height));
        user.addProperty("born_weight", String.valueOf((float) weight));
        return Json.obj("result", 0);
    }

    // ---- letters

    /** DialoguesMessageBean: the caller's side of the dialogue with actor_ids (made on first use); the letters are MessageApi's. */
    Object dialogue(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        long me = Json.num(user, "actor_id", 0);
        long other = Json.num(store.get("users", "actor_id", req.need("actor_ids").trim()), "actor_id", 0);
        Predicate<JsonObject> both = d -> HomeApi.ids(d, "actor_ids").contains(me) && HomeApi.ids(d, "actor_ids").contains(other);
        List<JsonObject> found = store.where("dialogues", both);
        JsonObject d = found.isEmpty() ? store.insert("dialogues", "dialogue_id", Json.obj("actor_ids", new long[]{me, other},
                "created_time", Auth.now())) : found.get(0);
        long did = Json.num(d, "dialogue_id", 0);
        JsonObject mine = null;
        for (JsonObject a : store.where("actor_dialogues", a -> Json.num(a, "dialogue_id", 0) == did && Json.num(a, "actor_id", 0) == me)) mine = a;
        if (mine == null) mine = store.insert("actor_dialogues", "actor_dialogue_id", Json.obj("dialogue_id", did, "actor_id", me,
                "target_actor_id", other));
        return Json.obj("actor_dialogue", Json.pick(mine, "actor_dialogue_id", "dialogue_id"), "current_actor_id", me);
    }

    // ---- small helpers

    /** A stored date (yyyy-MM-dd, or seconds) as epoch seconds; 0 when none. */
    static long seconds(String date) {
        if (date == null || date.trim().isEmpty()) return 0;
        try {
            return date.trim().matches("\\d+") ? Long.parseLong(date.trim()) : new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Epoch seconds as the stored yyyy-MM-dd. */
    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(seconds * 1000);
    }

    /** A record's yyyy-MM-dd HH:mm:ss time as epoch seconds (text). */
    static String time(String stored) {
        try {
            return stored == null ? null : String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(stored).getTime() / 1000);
        } catch (ParseException e) {
            return stored;
        }
    }

    private static ApiError refused(String code, String desc) {
        return new ApiError(code, desc).with("result", 1).with("status", 1);
    }
}
