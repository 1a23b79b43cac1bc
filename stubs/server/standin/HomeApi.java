// Stand-in for the app's backend server, which can't be had here.
// The home page and its modules: the page itself (top adverts, "doctor says", hot mum chats, hot
// pictures), the "more" lists behind each module and the doctor-campaign status the home links ask
// for. Paths follow com.bradatra.member.constant.KidConfig (BASE_TEST_SERVER + the literal paths
// the screens build). Replies are built from the records at each call:
// - "adverts" {advert_id, position ("home_top" shows on the home page), title, url, file_id, display_order};
// - "articles" {article_id, title, intro, contents, baby_days, file_id, doctor_id, created_time};
// - "catalogs" {catalog_id, catalog_type (1 = circle topics, 2 = doctor questions), tag ("clinic" or "groups"), title, intro,
//   file_id, topic_ids:[...], display_order, created_time}: doctor catalogs hold doctor questions,
//   group catalogs hold circle topics;
// - "topics" {topic_id, source ("group" or "profession"), source_id (group_id or campaign_id),
//   post_actor_id, title, message, file_ids:[...], is_anonymous, view_count, digest_level,
//   display_order, post_time}; reply counts come from "posts" {post_id, topic_id, post_actor_id,
//   message, parent_id, post_time}, like/favourite counts from "likes"/"favorites" {topic_id, actor_id};
//   a doctor's post on a question is its answer;
// - "doctors" {doctor_id, actor_id, actor_type 2, display_name, gender, level, profile{...}, avatar_file_id};
// - "campaigns" {campaign_id, title, doctor_id, start_time, end_time (epoch seconds)}: the status is
//   0 before the start, 1 while on, 2 after the end;
// - "files": seeded images are records with a "placeholder" colour (and width, height); this class
//   draws them as PNGs at start so FilesApi serves them like uploads.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HomeApi implements StandInServer.Api {
    // KidConfig.BASE_TEST_SERVER + ... (BASE_TEST_SERVER = <server>/api/v1/)
    static final String PAGES_INDEX = "/api/v1/pages/index";                         // GET -> models.HomeBean
    static final String DOCTOR_SAYS = "/api/v1/pages/index/doctorsays";              // GET -> DoctorTalkChildListBean
    static final String CATALOGS = "/api/v1/catalogs";                               // GET -> FreakyChatChildListBean
    static final String HOT_TOPICS = "/api/v1/topics/hot";                           // GET -> HeatImageListBean
    static final String CAMPAIGN_STATUS = "/api/v1/profession/campaigns/{id}/status"; // GET -> raw JSON {status}

    /** How many entries each home module shows; the "more" lists page through all of them. */
    public static int HOME_DOCTOR_TALKS = 4;
    public static int HOME_GROUP_CATALOGS = 4;
    public static int HOME_TOPICS = 6;

    static final String TAG_DOCTORS = "clinic";
    static final String TAG_GROUPS = "groups";

    private final Store store;

    public HomeApi(Store store) {
        this.store = store;
        drawPlaceholders(store);
    }

    @Override
    public void routes(Router r) {
        r.on("GET", PAGES_INDEX, this::index)
                .on("GET", DOCTOR_SAYS, this::doctorSays)
                .on("GET", CATALOGS, this::catalogs)
                .on("GET", HOT_TOPICS, this::hotTopics)
                .on("GET", CAMPAIGN_STATUS, this::campaignStatus);
    }

    // ---- the calls

    /** models.HomeBean: all four keys are always there (HomeBean throws on a missing one). */
    Object index(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        JsonArray ads = new JsonArray();
        for (JsonObject ad : homeAdverts()) {
            JsonObject meta = fileMeta(store, req, Json.num(ad, "file_id", 0));
            if (meta != null) ads.add(Json.obj("advert_id", Json.num(ad, "advert_id", 0), "title", Json.str(ad, "title"),
                    "url", Json.str(ad, "url"), "file_meta", meta));
        }
        JsonArray talks = new JsonArray();
        for (JsonObject rec : head(doctorTalks(), HOME_DOCTOR_TALKS)) talks.add(doctorTalkView(req, viewer, rec));
        JsonArray groups = new JsonArray();
        for (JsonObject c : head(catalogsTagged(TAG_GROUPS), HOME_GROUP_CATALOGS)) groups.add(catalogView(req, viewer, c));
        JsonArray topics = new JsonArray();
        for (JsonObject t : head(hotList(), HOME_TOPICS)) topics.add(topicView(req, viewer, t));
        // A gift pack waiting for its stores comes with the page (IndexBean's invitation_stores).
        return Json.obj("top_ads", ads, "doctor_talks", talks, "group_catalogs", groups, "topics", topics,
                "invitation_stores", CardApi.invitationStores(store, viewer));
    }

    /** DoctorTalkChildListBean: {list (articles and doctor catalogs), previous_cursor, next_cursor, total_count}. */
    Object doctorSays(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        JsonObject page = Paging.page(req, doctorTalks(), null, "list", rec -> doctorTalkView(req, viewer, rec));
        page.addProperty("previous_cursor", previousCursor(req));
        page.addProperty("total_count", Json.num(page, "total_number", 0));
        return page;
    }

    /** FreakyChatChildListBean: catalogs with the asked tag (all when none), {list, previous_cursor, next_cursor, total_number}. */
    Object catalogs(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        String tag = req.param("tag", "");
        List<JsonObject> list = tag.isEmpty() ? sorted(store.where("catalogs", c -> true), catalogOrder())
                : catalogsTagged(tag);
        JsonObject page = Paging.page(req, list, "catalog_id", "list", c -> catalogView(req, viewer, c));
        page.addProperty("previous_cursor", previousCursor(req));
        return page;
    }

    /** HeatImageListBean: circle topics with pictures, hottest first, {list, prev_cursor, next_cursor, total_number}. */
    Object hotTopics(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        JsonObject page = Paging.page(req, hotList(), "topic_id", "list", t -> topicView(req, viewer, t));
        page.addProperty("prev_cursor", previousCursor(req));
        return page;
    }

    /** Raw JSON read by ActiveStateUtil: {campaign_id, status, start_time, end_time}; an unknown campaign answers status -1 (nothing opens). */
    Object campaignStatus(Req req) {
        Auth.requireAnyone(store, req);
        JsonObject c = store.find("campaigns", "campaign_id", req.var("id"));
        if (c == null) throw new ApiError(ApiError.NOT_FOUND, "活动不存在").with("status", -1);
        return Json.obj("campaign_id", Json.num(c, "campaign_id", 0), "status", campaignState(c),
                "start_time", Json.num(c, "start_time", 0), "end_time", Json.num(c, "end_time", 0));
    }

    /** 0 = not started, 1 = on now, 2 = over (BaseFragmentActivity.goActionsDoctorOnlineActivity). */
    public static int campaignState(JsonObject campaign) {
        long now = Auth.now();
        if (now < Json.num(campaign, "start_time", 0)) return 0;
        return now <= Json.num(campaign, "end_time", 0) ? 1 : 2;
    }

    // ---- record selection

    private List<JsonObject> homeAdverts() {
        return sorted(store.where("adverts", a -> "home_top".equals(Json.str(a, "position"))),
                Comparator.comparingLong((JsonObject a) -> Json.num(a, "display_order", 0))
                        .thenComparingLong(a -> Json.num(a, "advert_id", 0)));
    }

    /** Articles and doctor catalogs, newest first. */
    private List<JsonObject> doctorTalks() {
        List<JsonObject> all = new ArrayList<>(store.where("articles", a -> true));
        all.addAll(store.where("catalogs", c -> TAG_DOCTORS.equals(Json.str(c, "tag"))));
        all.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Json.str(o, "created_time"))).reversed());
        return all;
    }

    private List<JsonObject> catalogsTagged(String tag) {
        return sorted(store.where("catalogs", c -> tag.equals(Json.str(c, "tag"))), catalogOrder());
    }

    private static Comparator<JsonObject> catalogOrder() {
        return Comparator.comparingLong((JsonObject c) -> Json.num(c, "display_order", 0))
                .thenComparing(Comparator.comparingLong((JsonObject c) -> Json.num(c, "catalog_id", 0)).reversed());
    }

    /** Circle topics that carry pictures, by heat: views + 5 x replies + 3 x likes, newer first on a tie. */
    private List<JsonObject> hotList() {
        List<JsonObject> list = store.where("topics", t -> "group".equals(Json.str(t, "source")) && !fileIds(t).isEmpty());
        list.sort(Comparator.comparingLong(this::heat).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject t) -> Json.num(t, "topic_id", 0)).reversed()));
        return list;
    }

    private long heat(JsonObject topic) {
        return Json.num(topic, "view_count", 0) + 5L * replyCount(topic) + 3L * count("likes", topic);
    }

    private long replyCount(JsonObject topic) {
        return count("posts", topic);
    }

    private long count(String coll, JsonObject topic) {
        String id = Json.str(topic, "topic_id");
        return store.where(coll, r -> id.equals(Json.str(r, "topic_id"))).size();
    }

    private boolean marked(String coll, JsonObject topic, JsonObject viewer) {
        String actor = Json.str(viewer, "actor_id");
        if (actor == null) return false;
        String id = Json.str(topic, "topic_id");
        return !store.where(coll, r -> id.equals(Json.str(r, "topic_id")) && actor.equals(Json.str(r, "actor_id"))).isEmpty();
    }

    // ---- views (the shapes the app's beans read)

    private JsonObject doctorTalkView(Req req, JsonObject viewer, JsonObject rec) {
        return rec.has("article_id") ? articleView(req, rec) : catalogView(req, viewer, rec);
    }

    /** models.ArticleBean (article_id, title, contents, file_meta) plus beans.ArticleBean's intro and baby_days. */
    JsonObject articleView(Req req, JsonObject a) {
        return Json.obj("article_id", Json.num(a, "article_id", 0), "title", Json.str(a, "title"),
                "intro", Json.str(a, "intro"), "contents", Json.str(a, "contents"), "baby_days", Json.str(a, "baby_days"),
                "file_meta", fileMeta(store, req, Json.num(a, "file_id", 0)), "created_time", Json.str(a, "created_time"));
    }

    /**
     * models.CatalogBean with items [{item_type, item: TopicBean, answer: TopicAndPostBean}] (HomeBean reads them as
     * CatalogTopicItem); the answer is also the topic's own answer, where the doctor catalogues' adapters read it.
     */
    JsonObject catalogView(Req req, JsonObject viewer, JsonObject c) {
        JsonArray items = new JsonArray();
        for (long id : ids(c, "topic_ids")) {
            JsonObject topic = store.find("topics", "topic_id", id);
            if (topic == null) continue;
            JsonObject item = Json.obj("item_type", Json.num(c, "catalog_type", 1), "item", topicView(req, viewer, topic));
            JsonObject answer = answerView(req, viewer, topic);
            if (answer != null) {
                item.add("answer", answer);
                item.getAsJsonObject("item").add("answer", answer);
            }
            items.add(item);
        }
        return Json.obj("catalog_id", Json.num(c, "catalog_id", 0), "catalog_type", Json.num(c, "catalog_type", 1),
                "tag", Json.str(c, "tag"), "title", Json.str(c, "title"), "intro", Json.str(c, "intro"),
                "file_meta", fileMeta(store, req, Json.num(c, "file_id", 0)), "items", items,
                "created_time", Json.str(c, "created_time"));
    }

    /** models.TopicBean. file_metas is left out when the topic has no pictures (the adapters take get(0) of any list). */
    JsonObject topicView(Req req, JsonObject viewer, JsonObject t) {
        boolean anonymous = "1".equals(Json.str(t, "is_anonymous")) || "true".equals(Json.str(t, "is_anonymous"));
        JsonObject actor = anonymous ? Json.obj("actor_id", 0, "display_name", "匿名用户")
                : actorView(req, Json.num(t, "post_actor_id", 0));
        JsonArray metas = new JsonArray();
        for (long id : fileIds(t)) {
            JsonObject m = fileMeta(store, req, id);
            if (m != null) metas.add(m);
        }
        JsonObject v = Json.obj("topic_id", Json.str(t, "topic_id"), "source", Json.str(t, "source"),
                "source_id", Json.str(t, "source_id"), "title", Json.str(t, "title"), "message", Json.str(t, "message"),
                "post_time", Json.seconds(Json.str(t, "post_time")), "view_count", String.valueOf(Json.num(t, "view_count", 0)),
                "reply_count", String.valueOf(replyCount(t)), "likes_count", String.valueOf(count("likes", t)),
                "favorites_count", String.valueOf(count("favorites", t)), "is_like", marked("likes", t, viewer),
                "is_favorite", marked("favorites", t, viewer), "is_anonymous", anonymous ? "1" : "0",
                "digest_level", Json.num(t, "digest_level", 0), "display_order", Json.num(t, "display_order", 0),
                "has_image", metas.size() > 0, "post_actor_display_name", actor == null ? "" : Json.str(actor, "display_name"),
                "post_actor", actor);
        if (metas.size() > 0) v.add("file_metas", metas);
        if ("group".equals(Json.str(t, "source"))) {
            JsonObject group = store.find("circles", "group_id", Json.str(t, "source_id"));
            if (group != null) v.add("group", Json.pick(group, "group_id", "group_name", "group_type", "description"));
        }
        return v;
    }

    /** beans.TopicAndPostBean: the first post a doctor made on the topic, or null. */
    JsonObject answerView(Req req, JsonObject viewer, JsonObject topic) {
        String id = Json.str(topic, "topic_id");
        List<JsonObject> posts = store.where("posts", p -> id.equals(Json.str(p, "topic_id"))
                && store.find("doctors", "actor_id", Json.str(p, "post_actor_id")) != null);
        if (posts.isEmpty()) return null;
        posts.sort(Comparator.comparingLong(p -> Json.num(p, "post_id", 0)));
        JsonObject p = posts.get(0);
        JsonObject actor = actorView(req, Json.num(p, "post_actor_id", 0));
        String postId = Json.str(p, "post_id");
        String viewerId = Json.str(viewer, "actor_id");
        List<JsonObject> likes = store.where("likes", l -> postId.equals(Json.str(l, "post_id")));
        boolean liked = viewerId != null && likes.stream().anyMatch(l -> viewerId.equals(Json.str(l, "actor_id")));
        return Json.obj("post_id", Json.num(p, "post_id", 0), "topic_id", Json.num(p, "topic_id", 0),
                "parent_id", Json.num(p, "parent_id", 0), "message", Json.str(p, "message"),
                "post_time", Json.seconds(Json.str(p, "post_time")), "post_actor_id", Json.num(p, "post_actor_id", 0),
                "post_actor_display_name", actor == null ? "" : Json.str(actor, "display_name"), "post_actor", actor,
                "likes_count", likes.size(), "is_like", liked, "is_anonymous", "0", "has_image", false,
                "layer", Json.num(p, "layer", 1));
    }

    /** An actor (user or doctor) as PostActor / UserActorBean read it; doctors carry their profile. Null if unknown. */
    JsonObject actorView(Req req, long actorId) {
        JsonObject u = store.find("users", "actor_id", actorId);
        JsonObject d = u == null ? store.find("doctors", "actor_id", actorId) : null;
        JsonObject rec = u != null ? u : d;
        if (rec == null) return null;
        JsonObject v = Json.obj("actor_id", actorId, "user_id", actorId, "actor_type", Json.num(rec, "actor_type", d != null ? 2 : 1),
                "display_name", Json.str(rec, "display_name"), "gender", Json.num(rec, "gender", 0),
                "level", Json.num(rec, "level", 1), "total_xp", Json.num(rec, "total_xp", 0),
                "total_gold", Json.num(rec, "total_gold", 0), "created_time", Json.str(rec, "created_time"),
                "avatar_file_meta", fileMeta(store, req, Json.num(rec, "avatar_file_id", 0)));
        if (d != null) {
            v.addProperty("doctor_id", Json.num(d, "doctor_id", 0));
            if (d.has("profile")) v.add("profile", d.get("profile").deepCopy());
        }
        return v;
    }

    // ---- files

    /**
     * The FileMetas of a stored file as the beans read them: {file_id, file_name, is_image, mime_type,
     * download_urls{origin, big, middle, small: {file_id, url, width, height}}}, with URLs on this
     * server's /files/{id}. Null for id 0 or an unknown file.
     */
    public static JsonObject fileMeta(Store store, Req req, long fileId) {
        if (fileId <= 0) return null;
        JsonObject f = store.find("files", "file_id", fileId);
        if (f == null) return null;
        JsonObject meta = Json.pick(f, "file_id", "file_name", "is_image", "mime_type", "download_urls");
        if (!meta.has("download_urls")) {
            String url = req.base + "/files/" + fileId;
            JsonObject urls = new JsonObject();
            for (String size : new String[]{"origin", "big", "middle", "small"}) {
                urls.add(size, Json.obj("file_id", fileId, "url", size.equals("origin") ? url : url + "?size=" + size,
                        "width", Json.num(f, "width", 0), "height", Json.num(f, "height", 0)));
            }
            meta.add("download_urls", urls);
        }
        return meta;
    }

    /** Draws each seeded "files" record that has a placeholder colour and no bytes yet (a plain PNG of its width x height). */
    static void drawPlaceholders(Store store) {
        for (JsonObject f : store.where("files", x -> x.has("placeholder"))) {
            long id = Json.num(f, "file_id", 0);
            if (id <= 0 || store.fileBytes.containsKey(id)) continue;
            int w = (int) Math.max(1, Json.num(f, "width", 64));
            int h = (int) Math.max(1, Json.num(f, "height", 64));
            Color base;
            try {
                base = Color.decode(Json.str(f, "placeholder"));
            } catch (NumberFormatException e) {
                base = Color.LIGHT_GRAY;
            }
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(base);
            g.fillRect(0, 0, w, h);
            g.setColor(base.brighter());
            int d = Math.min(w, h) / 2;
            g.fillOval(w / 2 - d / 2, h / 2 - d / 2, d, d);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException("placeholder image " + id, e);
            }
            store.fileBytes.put(id, out.toByteArray());
            if (!f.has("mime_type")) f.addProperty("mime_type", "image/png");
            if (!f.has("is_image")) f.addProperty("is_image", true);
        }
    }

    // ---- small helpers

    private static int previousCursor(Req req) {
        long cursor = Math.max(0, req.num("cursor", 0));
        long count = req.num("count", Paging.DEFAULT_COUNT);
        if (count <= 0) count = Paging.DEFAULT_COUNT;
        return (int) Math.max(0, cursor - count);
    }

    private static List<JsonObject> sorted(List<JsonObject> list, Comparator<JsonObject> order) {
        list.sort(order);
        return list;
    }

    private static <T> List<T> head(List<T> list, int n) {
        return list.size() <= n ? list : new ArrayList<>(list.subList(0, n));
    }

    static List<Long> fileIds(JsonObject rec) {
        return ids(rec, "file_ids");
    }

    /** The numbers of an array field (ids), skipping anything not a number. */
    static List<Long> ids(JsonObject rec, String key) {
        List<Long> out = new ArrayList<>();
        JsonElement e = rec.get(key);
        if (e == null || !e.isJsonArray()) return out;
        for (JsonElement x : e.getAsJsonArray()) {
            try {
                out.add(x.getAsLong());
            } catch (RuntimeException ignored) {
                // not an id
            }
        }
        return out;
    }
}
