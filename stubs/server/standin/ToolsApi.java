// Stand-in for the app's backend server, which can't be had here.
// The feeding and growth tools: the feeding log and its day and week reports, the height, weight
// and head-circumference records, the growth photo diary and the due-date method page. Paths
// follow com.bradatra.member.constant.KidConfig. Times are epoch seconds, as the app sends them.
// Collections used:
// - "feed_records" {id, actor_id, nursing_type (1 nappy, 2 sleep, 3 bottle, 4 breast), create_time,
//   and by type: excrete_type, spill_over, shape, color | begin_time, end_time, duration (minutes) |
//   feeding_type (1 formula, 2 breast milk), amount (ml), vomits | breast_type (1 left, 2 right, 3 both)};
// - "body_records" {id, actor_id, type (1 height, 2 weight, 3 head), value, record_time};
// - "diaries" {diary_id, actor_id, type, is_share, file_ids:[...], created_time}: another user sees
//   only the shared ones;
// - "users" (the baby's birthday and gender for baby_profile), "files", "pages" (date_calculation).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ToolsApi implements StandInServer.Api {
    static final String FEED_RECORDS = "/api/v1/records/feed";          // GET -> FeedListBean, POST -> StatuResult
    static final String FEED_RECORD = "/api/v1/records/feed/{id}";      // DELETE -> StatuResult
    static final String FEED_REPORT_DAY = "/api/v1/reports/feed/day";   // GET -> FeedReportListDayBean
    static final String FEED_REPORT_WEEK = "/api/v1/reports/feed/week"; // GET -> FeedReportListWeekBean
    static final String BODY_RECORDS = "/api/v1/records/body";          // GET -> BodyListBean, POST -> StatuResult
    static final String BODY_RECORD = "/api/v1/records/body/{id}";      // DELETE -> StatuResult
    static final String DIARIES = "/api/v1/diaries";                    // POST -> StatuResult
    static final String DIARY = "/api/v1/diaries/{id}";                 // DELETE -> StatuResult
    static final String DIARY_DAYS_SELF = "/api/v1/diaries/days";       // GET -> DiaryListBean
    static final String DIARY_DAYS_USER = "/api/v1/diaries/days/{actor_id}";
    static final String DATE_CALCULATION = "/pages/date_calculation";   // GET -> HTML page

    /** The fields each nursing_type keeps, besides id, actor_id, nursing_type and create_time. */
    static final String[][] FEED_FIELDS = {{},
            {"excrete_type", "spill_over", "shape", "color"},
            {"begin_time", "end_time", "duration"},
            {"feeding_type", "amount", "duration", "vomits", "begin_time", "end_time"},
            {"breast_type", "amount", "duration", "vomits", "begin_time", "end_time"}};

    private final Store store;

    public ToolsApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Router r) {
        r.on("GET", FEED_RECORDS, this::feedList)
                .on("POST", FEED_RECORDS, this::feedAdd)
                .on("DELETE", FEED_RECORD, req -> delete(req, "feed_records", "id", "记录不存在"))
                .on("GET", FEED_REPORT_DAY, req -> report(req, false))
                .on("GET", FEED_REPORT_WEEK, req -> report(req, true))
                .on("GET", BODY_RECORDS, this::bodyList)
                .on("POST", BODY_RECORDS, this::bodyAdd)
                .on("DELETE", BODY_RECORD, req -> delete(req, "body_records", "id", "记录不存在"))
                .on("GET", DIARY_DAYS_SELF, req -> diaryDays(req, null))
                .on("GET", DIARY_DAYS_USER, req -> diaryDays(req, req.var("actor_id")))
                .on("POST", DIARIES, this::diaryAdd)
                .on("DELETE", DIARY, req -> delete(req, "diaries", "diary_id", "日记不存在"))
                .on("GET", DATE_CALCULATION, req -> Pages.record(store, "date_calculation"));
    }

    /** StatuResult and the list beans read result/status 1 with error and desc as a refusal. */
    static ApiError fail(String code, String desc) {
        return new ApiError(code, desc).with("result", 1).with("status", 1);
    }

    JsonObject user(Req req) {
        try {
            return Auth.requireUser(store, req);
        } catch (ApiError e) {
            throw e.with("result", 1);
        }
    }

    static long actor(JsonObject user) {
        return Json.num(user, "actor_id", 0);
    }

    /** Deletes the caller's own record; another's or a missing one is 40400. */
    Object delete(Req req, String coll, String idField, String missing) {
        long me = actor(user(req));
        String id = req.var("id");
        if (store.remove(coll, o -> id.equals(Json.str(o, idField)) && Json.num(o, "actor_id", 0) == me) == 0) {
            throw fail(ApiError.NOT_FOUND, missing);
        }
        return Json.obj("result", 0);
    }

    // ---- feeding log

    /** When a record happened: a nappy at its create_time, the others at their begin_time. */
    static long when(JsonObject rec) {
        long begin = Json.num(rec, "begin_time", 0);
        return begin > 0 ? begin : Json.num(rec, "create_time", 0);
    }

    List<JsonObject> feedRecords(long me, long type) {
        List<JsonObject> list = store.where("feed_records", o -> Json.num(o, "actor_id", 0) == me
                && (type == 0 || Json.num(o, "nursing_type", 0) == type));
        list.sort(Comparator.comparingLong(ToolsApi::when).thenComparingLong(o -> Json.num(o, "id", 0)).reversed());
        return list;
    }

    /** FeedListBean {list, next_cursor, total_number, baby_profile}: newest first, nursing_type 0 = all. */
    Object feedList(Req req) {
        JsonObject user = user(req);
        JsonObject page = Paging.page(req, feedRecords(actor(user), req.num("nursing_type", 0)), null, "list", null);
        if (req.num("acquire_baby_profile", 0) == 1) page.add("baby_profile", babyProfile(user));
        return page;
    }

    Object feedAdd(Req req) {
        JsonObject user = user(req);
        int type = (int) req.num("nursing_type", 0);
        if (type < 1 || type > 4) throw fail(ApiError.BAD_PARAM, "记录类型不正确");
        JsonObject rec = Json.obj("actor_id", actor(user), "nursing_type", type);
        for (String key : FEED_FIELDS[type]) rec.addProperty(key, req.num(key, 0));
        if (type != 1 && Json.num(rec, "end_time", 0) < Json.num(rec, "begin_time", 0)) {
            throw fail(ApiError.BAD_PARAM, "结束时间早于开始时间");
        }
        long created = req.num("create_time", 0);
        // None sent (the bottle, breast and sleep panels): the record's end, as the seed's records have it.
        if (created <= 0) created = Json.num(rec, "end_time", 0);
        rec.addProperty("create_time", created > 0 ? created : Auth.now());
        store.insert("feed_records", "id", rec);
        return Json.obj("result", 0);
    }

    // ---- reports

    /** The start (local midnight, in seconds) of the day or of the week (from Monday) that holds t. */
    static long periodStart(long t, boolean week) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (week) c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return c.getTimeInMillis() / 1000;
    }

    static final String[] REPORT_FIELDS = {"urine_count", "defecate_count", "urine_and_defecate_count",
            "sleep_count", "sleep_time_amount", "feed_formula_count", "feed_formula_amount", "feed_nature_count",
            "feed_nature_amount", "feed_left_breast_count", "feed_left_breast_time_amount", "feed_right_breast_count",
            "feed_right_breast_time_amount", "feed_all_breast_count", "feed_all_breast_amount"};

    static void add(JsonObject row, String key, long n) {
        row.addProperty(key, Json.num(row, key, 0) + n);
    }

    /** FeedReportListDayBean / ...WeekBean: one row a day (date) or week (start, end) with records, newest first. */
    Object report(Req req, boolean week) {
        Map<Long, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject rec : feedRecords(actor(user(req)), 0)) {
            long start = periodStart(when(rec), week);
            JsonObject row = rows.get(start);
            if (row == null) {
                row = new JsonObject();
                if (week) {
                    row.addProperty("start", start);
                    row.addProperty("end", periodStart(start + 6 * 86400 + 43200, false));
                } else {
                    row.addProperty("date", start);
                }
                for (String f : REPORT_FIELDS) row.addProperty(f, 0);
                rows.put(start, row);
            }
            long duration = Json.num(rec, "duration", 0);
            switch ((int) Json.num(rec, "nursing_type", 0)) {
                case 1:
                    add(row, REPORT_FIELDS[(int) Math.max(0, Math.min(2, Json.num(rec, "excrete_type", 1) - 1))], 1);
                    break;
                case 2:
                    add(row, "sleep_count", 1);
                    add(row, "sleep_time_amount", duration);
                    break;
                case 3:
                    String milk = Json.num(rec, "feeding_type", 1) == 2 ? "feed_nature_" : "feed_formula_";
                    add(row, milk + "count", 1);
                    add(row, milk + "amount", Json.num(rec, "amount", 0));
                    break;
                case 4:
                    long side = Json.num(rec, "breast_type", 3);
                    String breast = side == 1 ? "feed_left_breast_" : side == 2 ? "feed_right_breast_" : "feed_all_breast_";
                    add(row, breast + "count", 1);
                    add(row, breast + (side == 3 ? "amount" : "time_amount"), duration);
                    break;
                default:
                    break;
            }
        }
        return Paging.page(req, new ArrayList<>(rows.values()), null, "list", null);
    }

    // ---- height, weight, head

    /** BodyListBean {list, next_cursor, total_number, baby_profile}: latest record_time first, type 0 = all. */
    Object bodyList(Req req) {
        JsonObject user = user(req);
        long me = actor(user), type = req.num("type", 0);
        List<JsonObject> list = store.where("body_records", o -> Json.num(o, "actor_id", 0) == me
                && (type == 0 || Json.num(o, "type", 0) == type));
        list.sort(Comparator.comparingLong((JsonObject o) -> Json.num(o, "record_time", 0))
                .thenComparingLong(o -> Json.num(o, "id", 0)).reversed());
        JsonObject page = Paging.page(req, list, null, "list", o -> Json.pick(o, "id", "type", "value", "record_time"));
        if (req.num("acquire_baby_profile", 0) == 1) page.add("baby_profile", babyProfile(user));
        return page;
    }

    Object bodyAdd(Req req) {
        JsonObject user = user(req);
        long type = req.num("type", 0);
        if (type < 1 || type > 3) throw fail(ApiError.BAD_PARAM, "记录类型不正确");
        double value;
        try {
            value = Double.parseDouble(req.need("value").trim());
        } catch (NumberFormatException e) {
            throw fail(ApiError.BAD_PARAM, "数值不正确");
        }
        if (!(value > 0)) throw fail(ApiError.BAD_PARAM, "数值不正确");
        long time = req.num("record_time", 0);
        store.insert("body_records", "id", Json.obj("actor_id", actor(user), "type", type, "value", value,
                "record_time", time > 0 ? time : Auth.now()));
        return Json.obj("result", 0);
    }

    // ---- photo diary

    /**
     * DiaryListBean {list: [{date "yyyy-MM-dd", list: [DiaryBean]}], next_cursor, total_number}: the
     * caller's diaries, or the shared ones of actor_id, grouped by day, newest first; days are paged.
     */
    Object diaryDays(Req req, String actorId) {
        JsonObject viewer = user(req);
        JsonObject owner = actorId == null ? viewer : store.find("users", "actor_id", actorId);
        if (owner == null) throw fail(ApiError.NOT_FOUND, "用户不存在");
        long ownerId = actor(owner);
        boolean self = ownerId == actor(viewer);
        List<JsonObject> diaries = store.where("diaries", d -> Json.num(d, "actor_id", 0) == ownerId
                && (self || "true".equals(Json.str(d, "is_share"))));
        diaries.sort(Comparator.comparingLong((JsonObject d) -> Json.num(d, "created_time", 0))
                .thenComparingLong(d -> Json.num(d, "diary_id", 0)).reversed());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, JsonArray> days = new LinkedHashMap<>();
        long birthday = Json.num(babyProfile(owner), "birthday", 0);
        for (JsonObject d : diaries) {
            JsonArray metas = new JsonArray();
            for (JsonElement id : d.getAsJsonArray("file_ids")) {
                JsonObject meta = HomeApi.fileMeta(store, req, id.getAsLong());
                if (meta != null) metas.add(meta);
            }
            JsonObject view = Json.obj("diary_id", Json.num(d, "diary_id", 0), "actor_id", ownerId,
                    "actor_display_name", Json.str(owner, "display_name"), "baby_birthday_time", birthday,
                    "created_time", Json.num(d, "created_time", 0), "modified_time", Json.num(d, "created_time", 0),
                    "type", Json.num(d, "type", 0), "is_share", "true".equals(Json.str(d, "is_share")),
                    "is_delete", false, "file_metas", metas);
            view.add("file_ids", d.get("file_ids").deepCopy());
            days.computeIfAbsent(day.format(Json.num(d, "created_time", 0) * 1000), k -> new JsonArray()).add(view);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject row = Json.obj("date", e.getKey());
            row.add("list", e.getValue());
            list.add(row);
        }
        return Paging.page(req, list, null, "list", null);
    }

    /** A new entry from uploaded photos (file_ids: one id or several, comma-separated). */
    Object diaryAdd(Req req) {
        JsonObject user = user(req);
        JsonArray ids = new JsonArray();
        for (String s : req.need("file_ids").split(",")) {
            JsonObject f = store.find("files", "file_id", s.trim());
            if (f == null) throw fail(ApiError.NOT_FOUND, "图片不存在");
            ids.add(Json.num(f, "file_id", 0));
        }
        JsonObject d = Json.obj("actor_id", actor(user), "type", req.num("diary_type", 0),
                "is_share", req.num("is_share", 0) == 1, "created_time", Auth.now());
        d.add("file_ids", ids);
        store.insert("diaries", "diary_id", d);
        return Json.obj("result", 0);
    }

    // ---- the baby

    /** BabyProfileBean from the user's profile: the baby's birthday (seconds) and gender. */
    static JsonObject babyProfile(JsonObject user) {
        String birthday = Json.str(user, "birthday");
        long seconds = 0;
        if (birthday != null && !birthday.trim().isEmpty()) {
            try {
                seconds = birthday.trim().matches("\\d+") ? Long.parseLong(birthday.trim())
                        : new SimpleDateFormat("yyyy-MM-dd").parse(birthday.trim()).getTime() / 1000;
            } catch (ParseException | NumberFormatException ignored) {
                // no usable birthday: 0
            }
        }
        return Json.obj("user_id", actor(user), "baby_name", Json.str(user, "baby_name"), "birthday", seconds,
                "gender", Json.num(user, "gender", 0));
    }
}
