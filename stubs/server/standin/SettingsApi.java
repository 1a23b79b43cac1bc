// Stand-in for the app's backend server, which can't be had here.
// Settings and the "more" page's lists: the caller's own profile (GET myself), the newest app
// version and its package under the `download` address of server.properties, delivery addresses,
// the push switch, the about-us and disclaimer pages, the advert lists by position, the invitation
// activities and the article list with its two article pages. Paths follow
// com.bradatra.member.constant.KidConfig (and VersionUdgrateUtil, ArticleWapActivity).
// Collections used: "users" (see Auth), "app_versions" {version (versionCode), version_name,
// file_name, desc, force_update}, "consignees" {consignee_id, actor_id, name, phone, area, address,
// is_default}, "push_settings" {actor_id, hsh_notices} (none stored = 1, on), "pages" {key, title,
// paragraphs}, "adverts" {advert_id, position, title, intro, url, file_id, display_order} (a url
// starting with "/" is a page of this server), "activities" {activity_id, title, note, begin_time,
// end_time, details_file_id, share_file_id}, "articles" (see HomeApi).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SettingsApi implements StandInServer.Api {
    static final String GET_MYSELF = "/api/v1/myself";                   // GET  -> GetUser_ScoreBean
    static final String CHECK_VERSION = "/api/v1/app/version";           // GET  -> VersionUpgrade
    static final String CONSIGNEES = "/api/v1/consignees";               // GET  -> ConsigneeListBean
    static final String ADD_CONSIGNEE = "/api/v1/consignees/add";        // POST -> ResultBean
    static final String EDIT_CONSIGNEE = "/api/v1/consignees/edit";      // POST -> ResultBean
    static final String DELETE_CONSIGNEE = "/api/v1/consignees/delete";  // GET  -> ResultBean
    static final String SETDEFAULT_CONSIGNEE = "/api/v1/consignees/set_default"; // POST -> ResultBean
    static final String PUSH_SETTING = "/api/v1/push_setting";           // GET, POST -> PushSettingBean
    static final String ABOUT_US = "/pages/about_us";                    // GET  -> HTML page
    static final String GET_DISCLAIMER = "/pages/disclaimer";            // GET  -> HTML page
    static final String GET_ADVERTLIST = "/api/v1/adverts";              // GET  -> ActivitiesAdvertListBean
    static final String ADVERT_PAGE = "/pages/adverts/{id}";             // GET  -> HTML page (AdverltWebView)
    static final String ACTIVITY_LIST = "/api/v1/activities";            // GET  -> ActivityListBean
    static final String ACTIVITY_DETAIL = "/api/v1/activities/{id}";     // GET  -> ActivityDetailBean (0 = the current one)
    static final String INVITATION_PAGE = "/pages/activities/{id}";      // GET  -> HTML page (the invitation link)
    static final String ARTICLES_INDEX = "/api/v1/articles";             // GET  -> ArticleListBean
    static final String ARTICLE_WAP = "/api/v1/articles/{id}";           // GET  -> HTML page (ArticleWapActivity)
    static final String ARTICLES_INFO = "/pages/articles/{id}";          // GET  -> HTML page (ArticlesWebviewActivity)

    private final Store store;
    /** The `download` address of server.properties: the app packages are served below it. */
    private final URI download;

    public SettingsApi(Store store) {
        this.store = store;
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(StandInServer.projectFile(StandInServer.PROPERTIES))) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        download = URI.create(p.getProperty("download").trim());
    }

    @Override
    public void routes(Router r) {
        r.on("GET", GET_MYSELF, this::myself)
                .on("GET", CHECK_VERSION, this::version)
                .on("GET", download.getPath() + "/{name}", this::packageFile)
                .on("GET", CONSIGNEES, this::consignees)
                .on("POST", ADD_CONSIGNEE, this::addConsignee)
                .on("POST", EDIT_CONSIGNEE, this::editConsignee)
                .on("GET", DELETE_CONSIGNEE, this::deleteConsignee)
                .on("POST", SETDEFAULT_CONSIGNEE, this::setDefault)
                .on("GET", PUSH_SETTING, this::pushSetting)
                .on("POST", PUSH_SETTING, this::setPush)
                .on("GET", ABOUT_US, req -> Pages.record(store, "about_us"))
                .on("GET", GET_DISCLAIMER, req -> Pages.record(store, "disclaimer"))
                .on("GET", GET_ADVERTLIST, this::adverts)
                .on("GET", ADVERT_PAGE, this::advertPage)
                .on("GET", ACTIVITY_LIST, this::activities)
                .on("GET", ACTIVITY_DETAIL, this::activity)
                .on("GET", INVITATION_PAGE, this::invitationPage)
                .on("GET", ARTICLES_INDEX, this::articles)
                .on("GET", ARTICLE_WAP, this::articlePage)
                .on("GET", ARTICLES_INFO, this::articlePage);
    }

    // ---- profile

    /** GetUser_ScoreBean {user_score, actor_info}; a guest gets its visitor name and no state. */
    Object myself(Req req) {
        JsonObject u = Auth.requireAnyone(store, req);
        JsonObject score = Json.obj("actor_id", Json.num(u, "actor_id", 0), "level", Json.num(u, "level", 0),
                "growth_num", Json.num(u, "total_xp", 0));
        for (String key : new String[]{"yfl_level", "sy_level", "yfl_score", "sy_score"}) score.addProperty(key, Json.num(u, key, 0));
        JsonObject info = Json.pick(u, "display_name", "favorite_store", "status", "gender", "birthday", "address",
                "user_birthday", "due_date");
        info.addProperty("sign", Json.str(u, "signature"));
        // The profile screens read the dates as seconds.
        for (String key : new String[]{"birthday", "user_birthday", "due_date"}) {
            if (info.has(key)) info.addProperty(key, PersonApi.seconds(Json.str(u, key)) == 0 ? "" : String.valueOf(PersonApi.seconds(Json.str(u, key))));
        }
        JsonObject avatar = HomeApi.fileMeta(store, req, Json.num(u, "avatar_file_id", 0));
        if (avatar != null) info.add("avatar", avatar);
        if (avatar != null) info.add("avatar_info", avatar.getAsJsonObject("download_urls").get("origin"));
        return Json.obj("user_score", score, "actor_info", info);
    }

    // ---- app update

    /** VersionUpgrade: the newest version, its package at the `download` address and what it brings. */
    Object version(Req req) {
        List<JsonObject> all = store.where("app_versions", v -> true);
        if (all.isEmpty()) return Json.obj("force_update", false);
        JsonObject v = all.stream().max(Comparator.comparingLong(x -> Json.num(x, "version", 0))).get();
        return Json.obj("latest_version", Json.obj("version", Json.num(v, "version", 0),
                        "app_url", download.resolve(Json.str(v, "file_name")).toString()),
                "force_update", "true".equals(Json.str(v, "force_update")), "desc", Json.str(v, "desc"));
    }

    /** The package of a listed version: a small zip naming its version (not a real build). */
    Object packageFile(Req req) throws IOException {
        JsonObject v = store.get("app_versions", "file_name", req.var("name"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((Json.str(v, "version_name") + " (" + Json.str(v, "version") + ")\n").getBytes(StandardCharsets.UTF_8));
        }
        return Reply.bytes("application/vnd.android.package-archive", bytes.toByteArray());
    }

    // ---- delivery addresses

    private List<JsonObject> consigneesOf(JsonObject user) {
        String id = Json.str(user, "actor_id");
        List<JsonObject> list = store.where("consignees", c -> id.equals(Json.str(c, "actor_id")));
        list.sort(Comparator.comparingLong(c -> Json.num(c, "consignee_id", 0)));
        return list;
    }

    private JsonObject ownConsignee(JsonObject user, Req req) {
        String id = req.need("consignee_id");
        for (JsonObject c : consigneesOf(user)) if (id.equals(Json.str(c, "consignee_id"))) return c;
        throw new ApiError(ApiError.NOT_FOUND, "地址不存在");
    }

    /** ConsigneeListBean {consignee_list, next_cursor, total_number}: the caller's addresses. */
    Object consignees(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        return Paging.page(req, consigneesOf(user), "consignee_id", "consignee_list", c -> {
            JsonObject v = c.deepCopy();
            v.addProperty("consignee_id", Json.str(c, "consignee_id"));
            v.addProperty("is_default", "true".equals(Json.str(c, "is_default")));
            return v;
        });
    }

    /** Name, an 11-digit phone and the address are needed; the area is kept as sent. */
    private static void fill(JsonObject c, Req req) {
        String phone = req.need("phone").trim();
        if (!phone.matches("\\d{11}")) throw new ApiError(ApiError.BAD_PARAM, "手机号应为11位数字");
        c.addProperty("name", req.need("name").trim());
        c.addProperty("phone", phone);
        c.addProperty("area", req.param("area", "").trim());
        c.addProperty("address", req.need("address").trim());
    }

    /** The user's first address becomes the default one. */
    Object addConsignee(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject c = Json.obj("actor_id", Json.num(user, "actor_id", 0));
        fill(c, req);
        c.addProperty("is_default", consigneesOf(user).isEmpty());
        store.insert("consignees", "consignee_id", c);
        return Json.obj("message", "添加成功", "consignee_id", Json.str(c, "consignee_id"));
    }

    Object editConsignee(Req req) {
        JsonObject c = ownConsignee(Auth.requireUser(store, req), req);
        JsonObject changed = c.deepCopy();
        fill(changed, req);
        for (String key : changed.keySet()) c.add(key, changed.get(key));
        return Json.obj("message", "修改成功");
    }

    Object deleteConsignee(Req req) {
        JsonObject c = ownConsignee(Auth.requireUser(store, req), req);
        store.remove("consignees", x -> x == c);
        return Json.obj("message", "删除成功");
    }

    /** One default address at a time. */
    Object setDefault(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject c = ownConsignee(user, req);
        for (JsonObject x : consigneesOf(user)) x.addProperty("is_default", x == c);
        return Json.obj("message", "设置成功");
    }

    // ---- push switch

    private JsonObject pushOf(JsonObject user) {
        JsonObject p = store.find("push_settings", "actor_id", Json.str(user, "actor_id"));
        return p != null ? p : store.insert("push_settings", null,
                Json.obj("actor_id", Json.num(user, "actor_id", 0), "hsh_notices", 1));
    }

    /** PushSettingBean {hsh_notices}: 1 = the push notices are on. */
    Object pushSetting(Req req) {
        return Json.pick(pushOf(Auth.requireUser(store, req)), "hsh_notices");
    }

    Object setPush(Req req) {
        JsonObject p = pushOf(Auth.requireUser(store, req));
        String v = req.need("hsh_notices").trim();
        if (!v.equals("0") && !v.equals("1")) throw new ApiError(ApiError.BAD_PARAM, "hsh_notices 应为0或1");
        p.addProperty("hsh_notices", Integer.parseInt(v));
        return Json.pick(p, "hsh_notices");
    }

    // ---- adverts

    /** ActivitiesAdvertListBean: for each position named in keys, its adverts [{advert_id, title, url, filemeta}]. */
    Object adverts(Req req) {
        Auth.requireAnyone(store, req);
        JsonObject out = new JsonObject();
        for (String key : req.need("keys").split(",")) {
            List<JsonObject> ads = store.where("adverts", a -> key.trim().equals(Json.str(a, "position")));
            ads.sort(Comparator.comparingLong((JsonObject a) -> Json.num(a, "display_order", 0))
                    .thenComparingLong(a -> Json.num(a, "advert_id", 0)));
            JsonArray list = new JsonArray();
            for (JsonObject a : ads) {
                String url = Json.str(a, "url");
                list.add(Json.obj("advert_id", Json.num(a, "advert_id", 0), "title", Json.str(a, "title"),
                        "url", url != null && url.startsWith("/") ? req.base + url : url,
                        "filemeta", HomeApi.fileMeta(store, req, Json.num(a, "file_id", 0))));
            }
            out.add(key.trim(), list);
        }
        return out;
    }

    Object advertPage(Req req) {
        JsonObject a = store.get("adverts", "advert_id", req.var("id"));
        return Pages.page(Json.str(a, "title"), Arrays.asList(Json.str(a, "intro") == null ? "" : Json.str(a, "intro")));
    }

    // ---- invitation activities

    /** A PictureBean {file_id, url, width, height} of a stored picture, or null. */
    private JsonObject picture(Req req, long fileId) {
        JsonObject meta = HomeApi.fileMeta(store, req, fileId);
        return meta == null ? null : meta.getAsJsonObject("download_urls").getAsJsonObject("origin");
    }

    /** Newest first (by begin_time, epoch seconds). */
    private List<JsonObject> activityList() {
        List<JsonObject> list = store.where("activities", a -> true);
        list.sort(Comparator.comparingLong((JsonObject a) -> Json.num(a, "begin_time", 0)).reversed());
        return list;
    }

    /** ActivityListBean {invitation_list: [{activity_id, title, details_pic}], perv_cursor, next_cursor, total_number}. */
    Object activities(Req req) {
        Auth.requireAnyone(store, req);
        JsonObject page = Paging.page(req, activityList(), null, "invitation_list", a -> Json.obj(
                "activity_id", Json.str(a, "activity_id"), "title", Json.str(a, "title"),
                "details_pic", picture(req, Json.num(a, "details_file_id", 0))));
        page.addProperty("perv_cursor", Math.max(0, req.num("cursor", 0) - req.num("count", Paging.DEFAULT_COUNT)));
        return page;
    }

    /** ActivityDetailBean; id 0 is the activity on now that began last. The invitation link names the inviter. */
    Object activity(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        JsonObject a = null;
        if ("0".equals(req.var("id"))) {
            long now = Auth.now();
            for (JsonObject x : activityList()) {
                if (Json.num(x, "begin_time", 0) <= now && now <= Json.num(x, "end_time", 0)) {
                    a = x;
                    break;
                }
            }
        } else {
            a = store.find("activities", "activity_id", req.var("id"));
        }
        if (a == null) throw new ApiError(ApiError.NOT_FOUND, "暂无邀请活动");
        String id = Json.str(a, "activity_id");
        String inviter = Json.str(viewer, "actor_id");
        return Json.obj("activity_id", id, "title", Json.str(a, "title"), "note", Json.str(a, "note"),
                "begin_time", Json.time(Json.num(a, "begin_time", 0) * 1000), "end_time", Json.time(Json.num(a, "end_time", 0) * 1000),
                "invitation_url", req.base + "/pages/activities/" + id + (inviter == null ? "" : "?inviter=" + inviter),
                "details_pic", picture(req, Json.num(a, "details_file_id", 0)),
                "share_pic", picture(req, Json.num(a, "share_file_id", 0)));
    }

    /** What a friend sees who opens the invitation link. */
    Object invitationPage(Req req) {
        JsonObject a = store.get("activities", "activity_id", req.var("id"));
        JsonObject inviter = store.find("users", "actor_id", req.query.get("inviter"));
        String from = inviter == null ? "" : Json.str(inviter, "display_name") + " 邀请您加入。";
        return Pages.page(Json.str(a, "title"), Arrays.asList(from + Json.str(a, "note"), "注册后即可领取礼包。"));
    }

    // ---- articles

    /** ArticleListBean {articles: [{article_id, title, intro, baby_days, url}], next_cursor, total_number}, newest first. */
    Object articles(Req req) {
        Auth.requireAnyone(store, req);
        List<JsonObject> list = store.where("articles", a -> true);
        list.sort(Comparator.comparing((JsonObject a) -> String.valueOf(Json.str(a, "created_time"))).reversed());
        return Paging.page(req, list, null, "articles", a -> {
            JsonObject pic = picture(req, Json.num(a, "file_id", 0));
            return Json.obj("article_id", Json.num(a, "article_id", 0), "title", Json.str(a, "title"),
                    "intro", Json.str(a, "intro"), "baby_days", Json.str(a, "baby_days"),
                    "url", pic == null ? null : Json.str(pic, "url"));
        });
    }

    /**
     * An article as a page, for whoever holds a user or visitor token (sent as access_token or
     * anonymous_token); its doctor is an hsh:// link that opens the doctor's profile in the app.
     */
    Object articlePage(Req req) {
        String token = req.param("access_token", req.param("anonymous_token", ""));
        if (Auth.user(store, req) == null && store.find("anonymous_users", "anonymous_token", token) == null) {
            return Pages.page("请先登录", Arrays.asList("登录后即可阅读专家文章。"));
        }
        JsonObject a = store.get("articles", "article_id", req.var("id"));
        JsonObject doctor = store.find("doctors", "doctor_id", Json.str(a, "doctor_id"));
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(Pages.esc(Json.str(a, "title"))).append("</title></head>\n<body>\n<h1>")
                .append(Pages.esc(Json.str(a, "title"))).append("</h1>\n<p>").append(Pages.esc(Json.str(a, "intro")))
                .append("</p>\n<p>").append(Pages.esc(Json.str(a, "contents"))).append("</p>\n");
        if (doctor != null) {
            b.append("<p><a href=\"hsh://doctor/profile/").append(Json.str(doctor, "actor_id")).append("\">")
                    .append(Pages.esc(Json.str(doctor, "display_name"))).append("</a></p>\n");
        }
        return Reply.html(b.append("</body></html>\n").toString());
    }
}
