// Stand-in for the app's backend server, which can't be had here.
// The live customer-service chat: the service points (COMMU_INDEX), a member's conversation with a point
// (GET_CONVERSATION and its read mark), chat pictures (UPLOAD_IMAGE) and the socket carriage. The io.socket
// replacement in stubs/android reaches this server at the address GET_WEB_SOCKET gives, as plain HTTP on "/"
// with the access_token: a POST sends one message (stored, echoed to its sender and held for the other
// side), a GET hands over what is held for the caller. The service side is a user too, the point's staff:
// it opens the conversation with the member's actor_id and answers the same way.
// Collections used:
// - "service_points" {point_type_id, cooperative_corp_id, actor_id (the staff), price, valid_days}, named and
//   pictured by their "point_types" record (see CardApi);
// - "conversations" {conversation_id, actor_id (the member), point_type_id, created_time} and
//   "actor_conversations" {actor_conversation_id, conversation_id, actor_id}: each side's view of one;
// - "chat_messages" {message_id, conversation_id, from_actor_id, attachment_type (1 a picture), content,
//   file_ids, is_read (by the other side), created_time}; "socket_held" {actor_id, message_id}: the messages
//   not yet handed to their reader.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatApi implements StandInServer.Api {
    static final String COMMUNICATE = "/api/v1/communicate";                    // GET -> CommuListBean
    static final String CONVERSATIONS = "/api/v1/conversations";                // GET -> ChatBeanList
    static final String READ = "/api/v1/conversations/{id}/read";               // GET -> ResetPasswordBean
    static final String UPLOAD_IMAGE = "/api/v1/chat/upload";                   // UPLOAD -> ChatUpload
    static final String SOCKET = "/";                                           // POST one message, GET the held ones: JSON lines

    /** ChatConfig.STATUS_SEND_SUCCESS: how a stored message shows. */
    static final int SENT = 0x020001;

    private final Store store;

    public ChatApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Router r) {
        r.on("GET", COMMUNICATE, this::points)
                .on("GET", CONVERSATIONS, this::conversation)
                .on("GET", READ, this::read)
                .on("*", UPLOAD_IMAGE, this::upload)
                .on("*", SOCKET, this::socket);
    }

    /** CommuListBean {point_list}: the service points, each with the messages from it the caller has not read. */
    Object points(Req req) {
        long me = id(Auth.requireUser(store, req));
        JsonArray list = new JsonArray();
        for (JsonObject p : store.where("service_points", p -> true)) {
            JsonObject type = store.get("point_types", "point_type_id", Json.str(p, "point_type_id"));
            JsonObject v = Json.pick(type, "point_type_id", "name", "brand", "region", "issue_type");
            for (String key : new String[]{"cooperative_corp_id", "price", "valid_days"}) v.addProperty(key, Json.str(p, key));
            v.add("icon", fileBean(req, Json.num(type, "file_id", 0)));
            JsonObject c = find(me, Json.str(p, "point_type_id"));
            v.addProperty("new_message_count", c == null ? 0 : messages(c).stream()
                    .filter(m -> Json.num(m, "from_actor_id", 0) != me && !"true".equals(Json.str(m, "is_read"))).count());
            list.add(v);
        }
        return Json.obj("point_list", list);
    }

    /**
     * ChatBeanList: the caller's side of its conversation with target_actor_id (a member names a service
     * point's point_type_id, the point's staff names the member's actor_id), made on first use, and its
     * messages, newest first.
     */
    Object conversation(Req req) {
        long me = id(Auth.requireUser(store, req));
        String target = req.need("target_actor_id");
        JsonObject staffOf = store.find("service_points", "actor_id", me);
        long member = staffOf != null ? id(store.get("users", "actor_id", target)) : me;
        String point = Json.str(staffOf != null ? staffOf : store.get("service_points", "point_type_id", target), "point_type_id");
        JsonObject c = find(member, point);
        if (c == null) c = store.insert("conversations", "conversation_id", Json.obj("actor_id", member,
                "point_type_id", Long.parseLong(point), "created_time", Json.time(System.currentTimeMillis())));
        long cid = Json.num(c, "conversation_id", 0);
        List<JsonObject> sides = store.where("actor_conversations", a -> Json.num(a, "conversation_id", 0) == cid && Json.num(a, "actor_id", 0) == me);
        JsonObject side = sides.isEmpty() ? store.insert("actor_conversations", "actor_conversation_id",
                Json.obj("conversation_id", cid, "actor_id", me)) : sides.get(0);
        List<JsonObject> messages = messages(c);
        Collections.reverse(messages);
        JsonObject page = Paging.page(req, messages, null, "messages", m -> chatView(req, m, me));
        page.add("total_count", page.get("total_number"));
        JsonObject other = store.get("users", "actor_id", other(c, me));
        page.add("actor_conversation", Json.obj("conversation_id", cid, "actor_conversation_id", Json.num(side, "actor_conversation_id", 0),
                "display_name", Json.str(other, "display_name"), "avatar", fileBean(req, Json.num(other, "avatar_file_id", 0))));
        return page;
    }

    /** ResetPasswordBean {status 0}: the other side's messages in the caller's conversation are read. */
    Object read(Req req) {
        long me = id(Auth.requireUser(store, req));
        JsonObject side = store.get("actor_conversations", "actor_conversation_id", req.var("id"));
        if (Json.num(side, "actor_id", 0) != me) throw new ApiError(ApiError.NOT_FOUND, "会话不存在").with("status", 1);
        for (JsonObject m : messages(store.get("conversations", "conversation_id", Json.str(side, "conversation_id")))) {
            if (Json.num(m, "from_actor_id", 0) != me) m.addProperty("is_read", true);
        }
        return Json.obj("status", 0);
    }

    /** ChatUpload {status 0, file}: a picture for a chat message. */
    Object upload(Req req) {
        JsonObject meta = FilesApi.save(store, req, id(Auth.requireUser(store, req)));
        return Json.obj("status", 0, "file", fileBean(req, Json.num(meta, "file_id", 0)));
    }

    /**
     * The socket carriage; an unknown token is answered 401, which the client takes as a failed connection.
     * POST: the message {actor_conversation_id, content, attachments: [{file_id}]} is stored, held for the
     * other side and echoed as {"status":0,"data":ChatBean}, or answered {"status":1,"desc"} when it can't be
     * sent. GET: the messages held for the caller, one such line each, handed over once.
     */
    Object socket(Req req) {
        JsonObject user = Auth.user(store, req);
        if (user == null) return Reply.json(401, Auth.expired().body());
        long me = id(user);
        StringBuilder out = new StringBuilder();
        if (req.method.equals("POST")) {
            out.append(Json.GSON.toJson(send(req, me))).append('\n');
        } else {
            for (JsonObject held : store.where("socket_held", h -> Json.num(h, "actor_id", 0) == me)) {
                JsonObject m = store.get("chat_messages", "message_id", Json.str(held, "message_id"));
                out.append(Json.GSON.toJson(Json.obj("status", 0, "data", chatView(req, m, me)))).append('\n');
            }
            store.remove("socket_held", h -> Json.num(h, "actor_id", 0) == me);
        }
        return Reply.bytes("application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject send(Req req, long me) {
        JsonObject message;
        try {
            message = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return Json.obj("status", 1, "desc", "消息格式不对");
        }
        JsonObject side = store.find("actor_conversations", "actor_conversation_id", Json.str(message, "actor_conversation_id"));
        if (side == null || Json.num(side, "actor_id", 0) != me) return Json.obj("status", 1, "desc", "会话不存在");
        JsonArray files = new JsonArray();
        if (message.has("attachments") && message.get("attachments").isJsonArray()) {
            for (JsonElement a : message.getAsJsonArray("attachments")) {
                JsonObject f = a.isJsonObject() ? store.find("files", "file_id", Json.str(a.getAsJsonObject(), "file_id")) : null;
                if (f != null) files.add(Json.num(f, "file_id", 0));
            }
        }
        String content = Json.str(message, "content") == null ? "" : Json.str(message, "content").trim();
        if (content.isEmpty() && files.size() == 0) return Json.obj("status", 1, "desc", "消息内容不能为空");
        JsonObject c = store.get("conversations", "conversation_id", Json.str(side, "conversation_id"));
        JsonObject m = store.insert("chat_messages", "message_id", Json.obj("conversation_id", Json.num(c, "conversation_id", 0),
                "from_actor_id", me, "attachment_type", files.size() > 0 ? 1 : 0, "content", content, "file_ids", files,
                "is_read", false, "created_time", Json.time(System.currentTimeMillis())));
        store.insert("socket_held", null, Json.obj("actor_id", other(c, me), "message_id", Json.num(m, "message_id", 0)));
        return Json.obj("status", 0, "data", chatView(req, m, me));
    }

    // ---- views and helpers

    /** ChatBean of a message as `viewer` sees it. */
    private JsonObject chatView(Req req, JsonObject m, long viewer) {
        JsonObject from = store.get("users", "actor_id", Json.str(m, "from_actor_id"));
        JsonArray files = new JsonArray();
        for (long f : HomeApi.fileIds(m)) {
            JsonObject b = fileBean(req, f);
            if (b != null) files.add(b);
        }
        String time = Json.str(m, "created_time");
        return Json.obj("message_id", Json.num(m, "message_id", 0), "attachment_type", Json.num(m, "attachment_type", 0),
                "content", Json.str(m, "content"), "created_time", PersonApi.time(time), "created_date", time.substring(0, 10),
                "from_self", Json.num(m, "from_actor_id", 0) == viewer, "status", SENT, "attachments", files,
                "from_actor", Json.obj("actor_id", id(from), "display_name", Json.str(from, "display_name"),
                        "avatar", fileBean(req, Json.num(from, "avatar_file_id", 0))));
    }

    /** FileBean {file_id, file_path, url} of a stored file, or null. */
    private JsonObject fileBean(Req req, long fileId) {
        JsonObject meta = HomeApi.fileMeta(store, req, fileId);
        return meta == null ? null : Json.obj("file_id", fileId, "file_path", "/files/" + fileId,
                "url", Json.str(meta.getAsJsonObject("download_urls").getAsJsonObject("origin"), "url"));
    }

    private JsonObject find(long member, String point) {
        List<JsonObject> found = store.where("conversations", c -> Json.num(c, "actor_id", 0) == member && point.equals(Json.str(c, "point_type_id")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A conversation's messages, oldest first. */
    private List<JsonObject> messages(JsonObject c) {
        String cid = Json.str(c, "conversation_id");
        List<JsonObject> list = store.where("chat_messages", m -> cid.equals(Json.str(m, "conversation_id")));
        list.sort(Comparator.comparingLong(m -> Json.num(m, "message_id", 0)));
        return list;
    }

    /** The other side of a conversation: the point's staff for the member, else the member. */
    private long other(JsonObject c, long me) {
        long member = Json.num(c, "actor_id", 0);
        return me != member ? member : Json.num(store.get("service_points", "point_type_id", Json.str(c, "point_type_id")), "actor_id", 0);
    }

    private static long id(JsonObject user) {
        return Json.num(user, "actor_id", 0);
    }
}
