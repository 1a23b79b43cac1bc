// Stand-in for the app's backend server, which can't be had here.
// Asking doctors: the doctors and their tags, doctor questions (asked, listed, read, asked again)
// and the online consultation campaigns with their questions and info pages. Paths follow
// com.bradatra.member.constant.KidConfig. Records (see HomeApi for their fields):
// - "doctors" also carry tags:[...] (what they answer on; doctor_tags lists them all) and
//   profile.introduction;
// - doctor questions are "topics" with source "profession" and source_id = the campaign they were
//   asked in (0 for none); the doctors' answers and the asker's follow-ups are their "posts"
//   (file_ids:[...] for photos). A question's answer_status is computed from its posts: 1 waiting
//   for a doctor, 2 answered, 3 asked again after the last answer.
// Times go out as epoch seconds, as the doctor screens read them (DateUtil).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class DoctorApi implements StandInServer.Api {
    static final String DOCTOR_TAGS = "/api/v1/doctor_tags";                           // GET -> DoctorTagBean
    static final String DOCTORS = "/api/v1/doctors";                                   // GET -> DoctorsListBean
    static final String DOCTOR = "/api/v1/doctors/{id}";                               // GET -> DoctorInfoBean (id = actor_id)
    static final String QUESTIONS = "/api/v1/profession/questions";                    // GET -> AskDoctorBeanListBean; POST -> TopicBean
    static final String LATEST_QUESTIONS = "/api/v1/profession/latest_questions";      // GET -> AskDoctorBeanListBean
    static final String QUESTION = "/api/v1/profession/questions/{tid}";               // GET -> DoctorAnswerInfoListBean
    static final String CAMPAIGNS = "/api/v1/profession/campaigns";                    // GET -> DoctorOnlineListBean
    static final String CAMPAIGN_PAGE = "/api/v1/profession/campaigns/{cid}";          // GET -> HTML (CampaignInfoWebView)
    static final String CAMPAIGN_QUESTIONS = "/api/v1/profession/campaigns/{cid}/questions"; // GET -> AskDoctorBeanListBean
    static final String CAMPAIGN_ASK = "/api/v1/profession/campaigns/{cid}/topics";    // POST -> TopicBean
    // POST /api/v1/topics/{tid} (again_ask) -> TopicBean: CircleApi's reply route hands a question's posts to askAgain.

    static final String SOURCE = "profession";

    private final Store store;
    private final HomeApi home;

    public DoctorApi(Store store) {
        this.store = store;
        this.home = new HomeApi(store);
    }

    @Override
    public void routes(Router r) {
        r.on("GET", DOCTOR_TAGS, this::tags)
                .on("GET", DOCTORS, this::doctors)
                .on("GET", DOCTOR, this::doctor)
                .on("GET", QUESTIONS, this::questions)
                .on("POST", QUESTIONS, req -> ask(req, 0))
                .on("GET", LATEST_QUESTIONS, this::latest)
                .on("GET", QUESTION, this::question)
                .on("GET", CAMPAIGNS, this::campaigns)
                .on("GET", CAMPAIGN_PAGE, this::campaignPage)
                .on("GET", CAMPAIGN_QUESTIONS, this::campaignQuestions)
                .on("POST", CAMPAIGN_ASK, this::askInCampaign);
    }

    // ---- doctors

    /** DoctorTagBean {tags}: every doctor's tags, each once, in doctor order. */
    Object tags(Req req) {
        Auth.requireAnyone(store, req);
        Set<String> tags = new LinkedHashSet<>();
        for (JsonObject d : doctorList()) tags.addAll(strings(d, "tags"));
        return Json.obj("tags", tags);
    }

    /** DoctorsListBean {list of UserActorBean, next_cursor, total_number}. */
    Object doctors(Req req) {
        Auth.requireAnyone(store, req);
        return Paging.page(req, doctorList(), "doctor_id", "list", d -> home.actorView(req, Json.num(d, "actor_id", 0)));
    }

    /** DoctorInfoBean {doctor}. */
    Object doctor(Req req) {
        Auth.requireAnyone(store, req);
        JsonObject d = store.get("doctors", "actor_id", req.var("id"));
        return Json.obj("doctor", home.actorView(req, Json.num(d, "actor_id", 0)));
    }

    // ---- questions

    /**
     * My questions (post_actor_id, every status), a tag's questions (answered by a doctor with that
     * tag) or a doctor's (answer_actor_id / acquire_actor_id: the ones the doctor answered; the
     * doctor comes back as "actor"), filtered by answer_status when given.
     */
    Object questions(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        String asker = req.param("post_actor_id", "");
        String tag = req.param("tag", "");
        String doctor = req.param("answer_actor_id", req.param("acquire_actor_id", ""));
        Predicate<JsonObject> test = t -> asker.isEmpty() || asker.equals(Json.str(t, "post_actor_id"));
        if (!tag.isEmpty()) test = test.and(t -> answerers(t).stream().anyMatch(d -> strings(d, "tags").contains(tag)));
        if (!doctor.isEmpty()) test = test.and(t -> answerers(t).stream().anyMatch(d -> doctor.equals(Json.str(d, "actor_id"))));
        JsonObject page = questionPage(req, viewer, test);
        JsonObject d = store.find("doctors", "actor_id", doctor);
        if (d != null) page.add("actor", home.actorView(req, Json.num(d, "actor_id", 0)));
        return page;
    }

    /** The newest questions of everyone, filtered by answer_status. */
    Object latest(Req req) {
        return questionPage(req, Auth.requireAnyone(store, req), t -> true);
    }

    /** DoctorAnswerInfoListBean {topic, list: the question itself, then its posts in order, next_cursor, total_number}. */
    Object question(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        JsonObject t = questionRecord(req.var("tid"));
        JsonArray list = new JsonArray();
        JsonObject first = Json.obj("post_id", 0, "topic_id", Json.num(t, "topic_id", 0), "message", Json.str(t, "message"),
                "post_time", Json.str(t, "post_time"), "post_actor_id", Json.num(t, "post_actor_id", 0),
                "file_ids", t.get("file_ids"));
        list.add(postView(req, first));
        for (JsonObject p : posts(t)) list.add(postView(req, p));
        JsonObject topic = questionView(req, viewer, t);
        list.get(0).getAsJsonObject().add("post_actor", topic.get("post_actor"));
        list.get(0).getAsJsonObject().add("post_actor_display_name", topic.get("post_actor_display_name"));
        return Json.obj("topic", topic, "list", list, "next_cursor", list.size(), "total_number", list.size());
    }

    /** ASK_DOCTOR and PDRSIST_DOCTOR: a new question (message, file_ids "1,2", is_anonymous) -> TopicBean. */
    Object ask(Req req, long campaignId) {
        JsonObject user = Auth.requireUser(store, req);
        String message = req.need("message").trim();
        JsonObject t = store.insert("topics", "topic_id", Json.obj("source", SOURCE, "source_id", campaignId,
                "post_actor_id", Json.num(user, "actor_id", 0), "title", message, "message", message,
                "file_ids", fileIds(req), "is_anonymous", req.num("is_anonymous", 0), "view_count", 0,
                "digest_level", 0, "display_order", 0, "post_time", Json.time(System.currentTimeMillis())));
        return questionView(req, user, t);
    }

    /** Only a running campaign (status 1) takes questions. */
    Object askInCampaign(Req req) {
        Auth.requireUser(store, req);
        JsonObject c = store.get("campaigns", "campaign_id", req.var("cid"));
        if (HomeApi.campaignState(c) != 1) throw new ApiError(ApiError.BAD_PARAM, "活动不在进行中，不能提问");
        return ask(req, Json.num(c, "campaign_id", 0));
    }

    /** POSTS_TOPIC + tid with again_ask: the asker adds a follow-up (message, file_ids) to their own question -> TopicBean. */
    Object askAgain(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject t = questionRecord(req.var("tid"));
        if (!Json.str(user, "actor_id").equals(Json.str(t, "post_actor_id"))) {
            throw new ApiError(ApiError.BAD_PARAM, "只能追问自己的问题");
        }
        String message = req.need("message").trim();
        store.insert("posts", "post_id", Json.obj("topic_id", Json.num(t, "topic_id", 0),
                "post_actor_id", Json.num(user, "actor_id", 0), "parent_id", req.num("parent_id", 0), "layer", posts(t).size() + 1,
                "message", message, "file_ids", fileIds(req), "post_time", Json.time(System.currentTimeMillis())));
        return questionView(req, user, t);
    }

    // ---- campaigns

    /** DoctorOnlineListBean {list of DoctorOnlineBean, next_cursor, total_number}, latest start first. */
    Object campaigns(Req req) {
        Auth.requireAnyone(store, req);
        List<JsonObject> list = store.where("campaigns", c -> true);
        list.sort(Comparator.comparingLong((JsonObject c) -> Json.num(c, "start_time", 0)).reversed());
        return Paging.page(req, list, null, "list", c -> campaignView(req, c));
    }

    /** The campaign's questions with the campaign as "profession_campaign". */
    Object campaignQuestions(Req req) {
        JsonObject viewer = Auth.requireAnyone(store, req);
        JsonObject c = store.get("campaigns", "campaign_id", req.var("cid"));
        String id = Json.str(c, "campaign_id");
        JsonObject page = questionPage(req, viewer, t -> id.equals(Json.str(t, "source_id")));
        page.add("profession_campaign", campaignView(req, c));
        return page;
    }

    /** The campaign's info page: subject, time, state, the doctor (linked to their profile) and how many asked. */
    Object campaignPage(Req req) {
        JsonObject c = store.get("campaigns", "campaign_id", req.var("cid"));
        JsonObject d = campaignDoctor(req.var("cid"));
        String[] states = {"即将开始", "进行中", "已结束"};
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(Pages.esc(Json.str(c, "title"))).append("</title></head>\n<body>\n<h1>")
                .append(Pages.esc(Json.str(c, "title"))).append("</h1>\n<p>时间：")
                .append(f.format(Json.num(c, "start_time", 0) * 1000)).append(" - ")
                .append(f.format(Json.num(c, "end_time", 0) * 1000)).append("（")
                .append(states[HomeApi.campaignState(c)]).append("）</p>\n");
        if (d != null) {
            JsonObject profile = d.has("profile") ? d.getAsJsonObject("profile") : new JsonObject();
            b.append("<p>坐诊专家：<a href=\"hsh://doctor/profile/").append(Json.str(d, "actor_id")).append("\">")
                    .append(Pages.esc(Json.str(d, "display_name"))).append("</a> ")
                    .append(Pages.esc(Json.str(profile, "title"))).append(" ")
                    .append(Pages.esc(Json.str(profile, "instruction"))).append("</p>\n<p>")
                    .append(Pages.esc(Json.str(profile, "intro"))).append("</p>\n");
        }
        int asked = questionsIn(c).size();
        return Reply.html(b.append("<p>已有").append(asked).append("个提问</p>\n</body></html>\n").toString());
    }

    /** DoctorOnlineBean {campaign_id, title, status, start_time, end_time, doctor}. */
    JsonObject campaignView(Req req, JsonObject c) {
        JsonObject d = campaignDoctor(Json.str(c, "campaign_id"));
        return Json.obj("campaign_id", Json.num(c, "campaign_id", 0), "title", Json.str(c, "title"),
                "status", HomeApi.campaignState(c), "start_time", Json.num(c, "start_time", 0),
                "end_time", Json.num(c, "end_time", 0), "doctor", d == null ? null : home.actorView(req, Json.num(d, "actor_id", 0)));
    }

    // ---- records and views

    private List<JsonObject> doctorList() {
        List<JsonObject> list = store.where("doctors", d -> true);
        list.sort(Comparator.comparingLong(d -> Json.num(d, "doctor_id", 0)));
        return list;
    }

    private static boolean isQuestion(JsonObject t) {
        return SOURCE.equals(Json.str(t, "source"));
    }

    /** The questions asked in the campaign. */
    List<JsonObject> questionsIn(JsonObject campaign) {
        String id = Json.str(campaign, "campaign_id");
        return store.where("topics", t -> isQuestion(t) && id.equals(Json.str(t, "source_id")));
    }

    private JsonObject questionRecord(String id) {
        JsonObject t = store.find("topics", "topic_id", id);
        if (t == null || !isQuestion(t)) throw new ApiError(ApiError.NOT_FOUND, "问题不存在");
        return t;
    }

    /** The doctor holding the campaign, or null. */
    private JsonObject campaignDoctor(String campaignId) {
        JsonObject c = store.find("campaigns", "campaign_id", campaignId);
        return c == null ? null : store.find("doctors", "doctor_id", Json.str(c, "doctor_id"));
    }

    /** The questions passing the test and the answer_status filter, newest first, paged. */
    private JsonObject questionPage(Req req, JsonObject viewer, Predicate<JsonObject> test) {
        List<String> statuses = Arrays.asList(req.param("answer_status", "").split(","));
        List<JsonObject> list = store.where("topics", t -> isQuestion(t) && test.test(t)
                && (statuses.contains("") || statuses.contains(String.valueOf(answerStatus(t)))));
        list.sort(Comparator.comparing((JsonObject t) -> String.valueOf(Json.str(t, "post_time")))
                .thenComparingLong(t -> Json.num(t, "topic_id", 0)).reversed());
        return Paging.page(req, list, "topic_id", "list", t -> questionView(req, viewer, t));
    }

    private List<JsonObject> posts(JsonObject topic) {
        String id = Json.str(topic, "topic_id");
        List<JsonObject> list = store.where("posts", p -> id.equals(Json.str(p, "topic_id")));
        list.sort(Comparator.comparingLong(p -> Json.num(p, "post_id", 0)));
        return list;
    }

    /** The doctor who wrote the post, or null. */
    JsonObject doctorOf(JsonObject post) {
        return store.find("doctors", "actor_id", Json.str(post, "post_actor_id"));
    }

    /** The doctors who posted on the question. */
    private List<JsonObject> answerers(JsonObject topic) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts(topic)) if (doctorOf(p) != null) out.add(doctorOf(p));
        return out;
    }

    /** 1 waiting for a doctor, 2 answered, 3 asked again after the last answer. */
    int answerStatus(JsonObject topic) {
        int status = 1;
        for (JsonObject p : posts(topic)) {
            if (doctorOf(p) != null) status = 2;
            else if (status == 2) status = 3;
        }
        return status;
    }

    /** AskDoctorBean / TopicBean: the topic with answer (the first doctor post), answer_status and the asker's extra_data. */
    JsonObject questionView(Req req, JsonObject viewer, JsonObject t) {
        JsonObject v = home.topicView(req, viewer, t);
        v.addProperty("answer_status", answerStatus(t));
        JsonObject asker = store.find("users", "actor_id", Json.str(t, "post_actor_id"));
        // An anonymous question hides its asker from everyone but the asker.
        if (asker != null && Json.str(asker, "actor_id").equals(Json.str(viewer, "actor_id"))) {
            v.add("post_actor", home.actorView(req, Json.num(asker, "actor_id", 0)));
        }
        if (asker != null) v.add("extra_data", extraData(asker));
        for (JsonObject p : posts(t)) {
            if (doctorOf(p) != null) {
                v.add("answer", postView(req, p));
                break;
            }
        }
        return v;
    }

    /** DoctorAnswerBean: a post, is_answer when a doctor wrote it. */
    JsonObject postView(Req req, JsonObject p) {
        JsonObject actor = home.actorView(req, Json.num(p, "post_actor_id", 0));
        JsonArray metas = new JsonArray();
        for (long id : HomeApi.fileIds(p)) {
            JsonObject m = HomeApi.fileMeta(store, req, id);
            if (m != null) metas.add(m);
        }
        JsonObject v = Json.obj("post_id", Json.num(p, "post_id", 0), "topic_id", Json.num(p, "topic_id", 0),
                "parent_id", Json.num(p, "parent_id", 0), "message", Json.str(p, "message"),
                "post_time", Json.seconds(Json.str(p, "post_time")), "post_actor_id", Json.num(p, "post_actor_id", 0),
                "post_actor_display_name", actor == null ? "" : Json.str(actor, "display_name"), "post_actor", actor,
                "is_answer", doctorOf(p) != null, "has_image", metas.size() > 0);
        if (metas.size() > 0) v.add("file_metas", metas);
        return v;
    }

    /** ExtraDataBean: the asker's life stage and baby_days (days to the due date when pregnant, else the baby's age in days). */
    static JsonObject extraData(JsonObject user) {
        long status = Json.num(user, "status", 0);
        String date = Json.str(user, status == 1 ? "due_date" : "birthday");
        String days = null;
        try {
            long between = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date));
            days = String.valueOf(status == 1 ? between : -between);
        } catch (RuntimeException e) {
            // no date given
        }
        return Json.obj("status", status, "baby_days", days);
    }

    /** file_ids as the app sends them ("5,8,9"); each must be a stored file. */
    private List<Long> fileIds(Req req) {
        List<Long> out = new ArrayList<>();
        for (String s : req.param("file_ids", "").split(",")) {
            if (s.trim().isEmpty()) continue;
            JsonObject f = store.find("files", "file_id", s.trim());
            if (f == null) throw new ApiError(ApiError.BAD_PARAM, "图片不存在: " + s.trim());
            out.add(Json.num(f, "file_id", 0));
        }
        return out;
    }

    private static List<String> strings(JsonObject rec, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = rec.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }
}
