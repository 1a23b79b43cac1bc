// Stand-in for the app's backend server, which can't be had here.
// The member card area: the member centre's scores and cards, store cards (mine, a store's page,
// adding one, binding stores to activate a gift pack), a store's coupons and products, claiming
// coupons, my coupons by state, and the WebView pages these screens show. Paths follow
// com.bradatra.member.constant.KidConfig. Replies are built from the records at each call:
// - "stores" (see SetupApi); "cards" {actor_id, store_id, status (2 = in service), created_time}: a
//   user's card of a store (a card's id is its store's id);
// - "coupons" {coupon_id, store_id, online (paid online; else used in the store), coupon_type (1 voucher,
//   2 spend and save, 3 buy and get, 4 price cut), coupon_num_1, coupon_num_2, discount_to, scope_desc,
//   note, valid_note, members_only, begin_time, end_time (epoch seconds), file_id}; a store lists the
//   coupons not yet over;
// - "tickets" {ticket_id, coupon_id, actor_id, ticket_code, created_time, used_time (epoch seconds, 0 =
//   not used)}: a claimed coupon, used once used_time is set, expired when unused past its coupon's
//   end_time, else unused;
// - "products" {product_id, store_id, name, content, price, debate_price (a lowered price), product_type,
//   status, file_id};
// - "point_types" {point_type_id, name, brand, region, issue_type, file_id} and "points" {point_id,
//   actor_id, point_type_id, score, note, created_time}: a user's score of a type is the sum of its points;
// - "point_codes" {code, store_id, point_type_id, score, goods, actor_id}: the code under a receipt's QR
//   code; the first user who opens its page (the scan) gets its points;
// - "gift_packs" {gift_pack_id, actor_id, can_join_stores_num, store_ids, activated_time}: a gift pack
//   waiting for the user to bind its stores; the home page carries it as invitation_stores;
// - "pages" {key, title, paragraphs}: the card intro and help pages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

public class CardApi implements StandInServer.Api {
    // KidConfig constant -> path (BASE_TEST_SERVER = <server>/api/v1/, BASE_SERVER = <server>)
    static final String GET_CARD_SCORE = "/api/v1/cards/score";                      // POST -> GetUser_ScoreBean, Show_ScoreBean
    static final String GET_MYCARD = "/api/v1/cards/mine";                           // POST -> Card_idListBean
    static final String ADD_CARD = "/api/v1/cards/add";                              // POST -> ResultBean
    static final String STORE_INFO = "/api/v1/stores/info";                          // POST -> StoreInfoJsonBean
    static final String JIHUO_LIBAO = "/api/v1/stores/activate_gift";                // POST -> ResultBean
    static final String COUPON_LIST = "/api/v1/coupons/store/{sid}";                 // GET  -> StoreAndOnLineBean
    static final String RECEIVE_COUPON = "/api/v1/coupons/receive/{id}";             // POST -> ResetPasswordBean
    static final String ON_LINE_COUPON_LIST = "/api/v1/online_coupons/store/{sid}";  // GET  -> StoreOnLineCouponBean
    static final String RECEIVE_ON_LINE_COUPON = "/api/v1/online_coupons/receive/{sid}/{id}"; // POST -> ResetPasswordBean
    static final String TICKETS_LIST = "/api/v1/tickets/{state}";                    // GET  -> TicketListBean
    static final String MY_COUPON_LIST = "/api/v1/my_coupons/online/{state}";        // GET  -> TiketOnLineBean
    static final String MY_COUPON_OVERVIEW = "/api/v1/my_coupons/overview/{state}";  // GET  -> MyCouponOverViewBean
    static final String PRODUCT_LIST = "/api/v1/products";                           // GET  -> ProductListBean
    static final String[] RECORD_PAGES = {"card_intro", "hsh_help", "addition_help"}; // GET /pages/<key> -> HTML
    static final String TICKET_INFO = "/pages/tickets/{id}";                         // GET  -> HTML (in-store ticket)
    static final String MY_TICKET_INFO = "/pages/my_tickets/{id}";                   // GET  -> HTML (online ticket)
    static final String COUPON_INFO = "/pages/coupons/{id}";                         // GET  -> HTML
    static final String ON_LINE_COUPON_INFO = "/pages/online_coupons/{id}";          // GET  -> HTML
    static final String PRODUCT_SHOW = "/pages/products/{id}";                       // GET  -> HTML
    static final String GOODS_STATIC_PAGE = "/pages/goods/{code}";                   // GET  -> HTML (a scanned code)

    /** The link a ticket page shows its code with (WebViewActivity opens CreateBarCodeActivity). */
    static final String QR_LINK = "hsh://stores/ticket/create_qr_code/";

    // Refusals of this area (the beans read error and desc; ResetPasswordBean also status).
    static final String ALREADY = "21101";
    static final String OVER = "21102";
    static final String MEMBERS_ONLY = "21103";
    static final String GIFT = "21104";

    static final List<String> STATES = Arrays.asList("unused", "used", "expired");
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store store;

    public CardApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Router r) {
        r.on("POST", GET_CARD_SCORE, this::score)
                .on("POST", GET_MYCARD, this::myCards)
                .on("POST", ADD_CARD, this::addCard)
                .on("POST", STORE_INFO, this::storeInfo)
                .on("POST", JIHUO_LIBAO, this::activateGift)
                .on("GET", COUPON_LIST, this::storeCoupons)
                .on("POST", RECEIVE_COUPON, req -> receive(req, false))
                .on("GET", ON_LINE_COUPON_LIST, this::onlineCoupons)
                .on("POST", RECEIVE_ON_LINE_COUPON, req -> receive(req, true))
                .on("GET", TICKETS_LIST, req -> myTickets(req, false))
                .on("GET", MY_COUPON_LIST, req -> myTickets(req, true))
                .on("GET", MY_COUPON_OVERVIEW, this::overview)
                .on("GET", PRODUCT_LIST, this::products)
                .on("GET", TICKET_INFO, req -> ticketPage(req, false))
                .on("GET", MY_TICKET_INFO, req -> ticketPage(req, true))
                .on("GET", COUPON_INFO, req -> couponPage(req, false))
                .on("GET", ON_LINE_COUPON_INFO, req -> couponPage(req, true))
                .on("GET", PRODUCT_SHOW, this::productPage)
                .on("GET", GOODS_STATIC_PAGE, this::goodsPage);
        for (String key : RECORD_PAGES) r.on("GET", "/pages/" + key, req -> Pages.record(store, key));
    }

    static ApiError fail(String code, String desc) {
        return new ApiError(code, desc).with("status", 1);
    }

    // ---- member centre and cards

    /** GetUser_ScoreBean and Show_ScoreBean: {actor_info, user_score, point_type_list, card_ids}. */
    Object score(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        String id = Json.str(user, "actor_id");
        JsonArray types = new JsonArray();
        long total = 0;
        for (JsonObject t : store.where("point_types", t -> true)) {
            JsonObject v = pointType(req, id, t);
            total += Json.num(v, "score", 0);
            types.add(v);
        }
        JsonArray cards = new JsonArray();
        for (JsonObject c : cardsOf(id)) cards.add(cardView(req, c));
        JsonObject info = Json.pick(user, "display_name", "favorite_store", "status", "gender", "birthday",
                "address", "user_birthday", "due_date");
        info.addProperty("sign", Json.str(user, "signature"));
        info.add("avatar", HomeApi.fileMeta(store, req, Json.num(user, "avatar_file_id", 0)));
        long level = Json.num(user, "level", 0);
        JsonObject userScore = Json.obj("actor_id", Long.parseLong(id), "level", level, "sy_level", level,
                "sy_score", total, "growth_num", Json.num(user, "total_xp", 0));
        return Json.obj("actor_info", info, "user_score", userScore, "point_type_list", types, "card_ids", cards);
    }

    /** Point_typeBean of a type, with the user's score of it. */
    JsonObject pointType(Req req, String actorId, JsonObject t) {
        JsonObject v = Json.pick(t, "point_type_id", "name", "brand", "region", "issue_type");
        v.addProperty("score", String.valueOf(score(actorId, Json.str(t, "point_type_id"))));
        v.add("icon", file(req, Json.num(t, "file_id", 0)));
        return v;
    }

    /** The sum of the user's points of a type. */
    long score(String actorId, String pointTypeId) {
        long sum = 0;
        for (JsonObject p : store.where("points", p -> actorId.equals(Json.str(p, "actor_id"))
                && pointTypeId.equals(Json.str(p, "point_type_id")))) sum += Json.num(p, "score", 0);
        return sum;
    }

    /** Card_idListBean: the user's cards, {card_id (= the store's id), card_name, file}. */
    Object myCards(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonArray list = new JsonArray();
        for (JsonObject c : cardsOf(Json.str(user, "actor_id"))) {
            JsonObject s = store.get("stores", "store_id", Json.str(c, "store_id"));
            list.add(Json.obj("card_id", Json.num(s, "store_id", 0), "card_name", Json.str(s, "card_name"),
                    "file", file(req, Json.num(s, "file_id", 0))));
        }
        return Json.obj("card_ids", list);
    }

    /** ResultBean: adds the store's card; a card held already is refused. */
    Object addCard(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject s = store.get("stores", "store_id", req.need("store_id"));
        if (card(Json.str(user, "actor_id"), Json.str(s, "store_id")) != null) {
            throw fail(ALREADY, "您已经添加过这家门店的会员卡");
        }
        addCardOf(user, s);
        return Json.obj("message", "添加成功");
    }

    private void addCardOf(JsonObject user, JsonObject s) {
        store.insert("cards", null, Json.obj("actor_id", Json.num(user, "actor_id", 0), "store_id", Json.num(s, "store_id", 0),
                "status", 2, "created_time", Json.time(System.currentTimeMillis())));
    }

    /** StoreInfoJsonBean: the store, flat and as "store", and need_receive = the user holds no card of it yet. */
    Object storeInfo(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject s = store.get("stores", "store_id", req.need("store_id"));
        JsonObject out = SetupApi.storeView(s);
        out.add("store", storeBean(req, s));
        out.addProperty("need_receive", card(Json.str(user, "actor_id"), Json.str(s, "store_id")) == null);
        return out;
    }

    List<JsonObject> cardsOf(String actorId) {
        return store.where("cards", c -> actorId.equals(Json.str(c, "actor_id")));
    }

    JsonObject card(String actorId, String storeId) {
        for (JsonObject c : cardsOf(actorId)) if (String.valueOf(storeId).equals(Json.str(c, "store_id"))) return c;
        return null;
    }

    /** StoreInfoBean of a card: its store, with card_id, card_name, actor_id and the card's status. */
    JsonObject cardView(Req req, JsonObject card) {
        JsonObject v = storeBean(req, store.get("stores", "store_id", Json.str(card, "store_id")));
        v.addProperty("card_id", Json.str(card, "store_id"));
        v.addProperty("actor_id", Json.str(card, "actor_id"));
        v.addProperty("status", Json.num(card, "status", 0));
        v.addProperty("created_time", Json.str(card, "created_time"));
        return v;
    }

    /** StoreInfoBean / StoreBean of a store. */
    JsonObject storeBean(Req req, JsonObject s) {
        JsonObject v = Json.pick(s, "store_id", "name", "store_name", "province", "city", "district", "address",
                "phone", "member_right", "member_right_intro", "business_scope", "card_name");
        v.add("file", file(req, Json.num(s, "file_id", 0)));
        return v;
    }

    /** FileBean {file_id, url} of a stored file, or null. */
    JsonObject file(Req req, long fileId) {
        if (fileId <= 0 || store.find("files", "file_id", fileId) == null) return null;
        return Json.obj("file_id", fileId, "url", req.base + "/files/" + fileId);
    }

    // ---- gift pack

    /** Invitation_StoresBean of the viewer's gift pack waiting for its stores, or null (HomeApi adds it to the home page). */
    static JsonObject invitationStores(Store store, JsonObject viewer) {
        JsonObject pack = pendingGift(store, viewer);
        if (pack == null) return null;
        JsonArray list = new JsonArray();
        for (JsonObject s : giftStores(store, pack)) list.add(SetupApi.storeView(s));
        return Json.obj("can_join_stores_num", Json.num(pack, "can_join_stores_num", 0), "store_list", list);
    }

    static JsonObject pendingGift(Store store, JsonObject user) {
        String id = Json.str(user, "actor_id");
        for (JsonObject g : store.where("gift_packs", g -> id != null && id.equals(Json.str(g, "actor_id"))
                && Json.num(g, "activated_time", 0) == 0)) return g;
        return null;
    }

    static List<JsonObject> giftStores(Store store, JsonObject pack) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : pack.getAsJsonArray("store_ids")) ids.add(e.getAsString());
        return store.where("stores", s -> ids.contains(Json.str(s, "store_id")));
    }

    /** ResultBean: binds the chosen stores of the pending gift pack (their cards are added) and activates it. */
    Object activateGift(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject pack = pendingGift(store, user);
        if (pack == null) throw fail(GIFT, "没有待激活的礼包");
        List<String> ids = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(req.need("store_ids").trim().split("[,，\\s]+"))));
        long max = Json.num(pack, "can_join_stores_num", 0);
        if (ids.size() > max) throw fail(GIFT, "最多只能绑定" + max + "个门店");
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : ids) {
            JsonObject s = null;
            for (JsonObject g : giftStores(store, pack)) if (id.equals(Json.str(g, "store_id"))) s = g;
            if (s == null) throw fail(GIFT, "门店不在礼包可选范围内");
            chosen.add(s);
        }
        for (JsonObject s : chosen) {
            if (card(Json.str(user, "actor_id"), Json.str(s, "store_id")) == null) addCardOf(user, s);
        }
        pack.addProperty("activated_time", Auth.now());
        pack.add("bound_store_ids", Json.GSON.toJsonTree(ids));
        return Json.obj("message", "礼包已激活，已绑定" + chosen.size() + "家门店");
    }

    // ---- coupons of a store

    /** The store's coupons not yet over, of one kind, by id. */
    List<JsonObject> current(String storeId, boolean online) {
        long now = Auth.now();
        List<JsonObject> list = store.where("coupons", c -> storeId.equals(Json.str(c, "store_id"))
                && online == online(c) && Json.num(c, "end_time", 0) >= now);
        list.sort(Comparator.comparingLong(c -> Json.num(c, "coupon_id", 0)));
        return list;
    }

    static boolean online(JsonObject coupon) {
        return "true".equals(Json.str(coupon, "online"));
    }

    /** StoreAndOnLineBean: the store's online and in-store coupons, flagged for the user. */
    Object storeCoupons(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject s = store.get("stores", "store_id", req.var("sid"));
        JsonArray online = new JsonArray();
        for (JsonObject c : current(req.var("sid"), true)) online.add(couponView(req, user, c));
        JsonArray offline = new JsonArray();
        for (JsonObject c : current(req.var("sid"), false)) offline.add(couponView(req, user, c));
        return Json.obj("online_coupon_list", online, "offline_coupon_list", offline, "store", storeBean(req, s));
    }

    /** StoreOnLineCouponBean: the store's online coupons, paged. */
    Object onlineCoupons(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        store.get("stores", "store_id", req.var("sid"));
        return Paging.page(req, current(req.var("sid"), true), "coupon_id", "coupon_list", c -> couponView(req, user, c));
    }

    /**
     * A coupon as TicketBean and OnLineCouponBean read it (both key sets), with receive_flag (the
     * user holds a ticket of it) and member_flag (the user holds the store's card).
     */
    JsonObject couponView(Req req, JsonObject user, JsonObject c) {
        JsonObject v = Json.pick(c, "coupon_id", "coupon_type", "coupon_num_1", "coupon_num_2", "discount_to",
                "scope_desc", "note", "valid_note", "members_only", "begin_time", "end_time");
        v.addProperty("discount_text", title(c));
        v.addProperty("scope", Json.str(c, "scope_desc"));
        v.addProperty("valid_begin_time", Json.str(c, "begin_time"));
        v.addProperty("valid_end_time", Json.str(c, "end_time"));
        JsonObject logo = file(req, Json.num(c, "file_id", 0));
        v.add("logo", logo != null ? logo : new JsonObject());
        JsonObject s = store.find("stores", "store_id", Json.str(c, "store_id"));
        if (s != null) v.add("store", storeBean(req, s));
        String actor = Json.str(user, "actor_id");
        v.addProperty("member_flag", card(actor, Json.str(c, "store_id")) != null);
        v.addProperty("receive_flag", ticket(actor, Json.str(c, "coupon_id")) != null);
        return v;
    }

    JsonObject ticket(String actorId, String couponId) {
        for (JsonObject t : store.where("tickets", t -> actorId.equals(Json.str(t, "actor_id"))
                && couponId.equals(Json.str(t, "coupon_id")))) return t;
        return null;
    }

    /** ResetPasswordBean: the user claims a coupon (an online one through its store): a ticket is stored. */
    Object receive(Req req, boolean online) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject c = store.find("coupons", "coupon_id", req.var("id"));
        if (c == null || online(c) != online || (online && !req.var("sid").equals(Json.str(c, "store_id")))) {
            throw fail(ApiError.NOT_FOUND, "优惠券不存在");
        }
        String actor = Json.str(user, "actor_id");
        if (Auth.now() > Json.num(c, "end_time", 0)) throw fail(OVER, "优惠券已过期");
        if ("true".equals(Json.str(c, "members_only")) && card(actor, Json.str(c, "store_id")) == null) {
            throw fail(MEMBERS_ONLY, "会员专享，请先添加这家门店的会员卡");
        }
        if (ticket(actor, Json.str(c, "coupon_id")) != null) throw fail(ALREADY, "您已经领取过这张优惠券");
        store.insert("tickets", "ticket_id", Json.obj("coupon_id", Json.num(c, "coupon_id", 0),
                "actor_id", Json.num(user, "actor_id", 0), "ticket_code", String.format("%012d", (long) (RANDOM.nextDouble() * 1e12)),
                "created_time", Json.time(System.currentTimeMillis()), "used_time", 0));
        return Json.obj("status", 0);
    }

    // ---- my coupons

    /** unused, used or expired: from the ticket's use and its coupon's end against today. */
    String state(JsonObject ticket) {
        if (Json.num(ticket, "used_time", 0) > 0) return "used";
        JsonObject c = store.find("coupons", "coupon_id", Json.str(ticket, "coupon_id"));
        return c == null || Auth.now() > Json.num(c, "end_time", 0) ? "expired" : "unused";
    }

    /** The user's tickets of one kind in the asked state, newest first. */
    List<JsonObject> tickets(JsonObject user, boolean online, String state) {
        if (!STATES.contains(state)) throw new ApiError(ApiError.NOT_FOUND, "没有这种状态：" + state);
        String actor = Json.str(user, "actor_id");
        List<JsonObject> list = store.where("tickets", t -> actor.equals(Json.str(t, "actor_id")) && state.equals(state(t))
                && online == online(store.get("coupons", "coupon_id", Json.str(t, "coupon_id"))));
        list.sort(Comparator.comparingLong((JsonObject t) -> Json.num(t, "ticket_id", 0)).reversed());
        return list;
    }

    /** A ticket: its coupon's view with ticket_id, created_time, used and is_render_ticket_code. */
    JsonObject ticketView(Req req, JsonObject user, JsonObject t) {
        JsonObject c = store.get("coupons", "coupon_id", Json.str(t, "coupon_id"));
        JsonObject v = couponView(req, user, c);
        v.addProperty("ticket_id", Json.str(t, "ticket_id"));
        v.addProperty("created_time", Json.str(t, "created_time"));
        v.addProperty("used", "used".equals(state(t)));
        v.addProperty("is_render_ticket_code", !online(c) && "unused".equals(state(t)));
        return v;
    }

    /** TicketListBean (in-store) / TiketOnLineBean (online): {tickets, next_cursor, total_number}. */
    Object myTickets(Req req, boolean online) {
        JsonObject user = Auth.requireUser(store, req);
        return Paging.page(req, tickets(user, online, req.var("state")), "ticket_id", "tickets", t -> ticketView(req, user, t));
    }

    /** MyCouponOverViewBean: the online and the in-store tickets in the asked state, each paged. */
    Object overview(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject online = Paging.page(req, tickets(user, true, req.var("state")), "ticket_id", "tickets", t -> ticketView(req, user, t));
        JsonObject offline = Paging.page(req, tickets(user, false, req.var("state")), "ticket_id", "tickets", t -> ticketView(req, user, t));
        return Json.obj("online_tickets", online.get("tickets"), "offline_tickets", offline.get("tickets"));
    }

    // ---- products

    /** ProductListBean: a store's products (product_type 0 = every type), paged, with the store. */
    Object products(Req req) {
        Auth.requireAnyone(store, req);
        JsonObject s = store.get("stores", "store_id", req.need("store_id"));
        long type = req.num("product_type", 0);
        List<JsonObject> list = store.where("products", p -> Json.str(s, "store_id").equals(Json.str(p, "store_id"))
                && (type == 0 || Json.num(p, "product_type", 0) == type));
        JsonObject page = Paging.page(req, list, "product_id", "data_list", p -> productView(req, p));
        page.add("store", storeBean(req, s));
        return page;
    }

    JsonObject productView(Req req, JsonObject p) {
        JsonObject v = Json.pick(p, "product_id", "store_id", "name", "content", "price", "product_type", "status");
        v.addProperty("is_debate", p.has("debate_price"));
        if (p.has("debate_price")) v.add("debate", Json.obj("debate_price", Json.str(p, "debate_price")));
        v.add("list_pic", file(req, Json.num(p, "file_id", 0)));
        return v;
    }

    // ---- pages

    /** A coupon's headline, as the lists draw it. */
    static String title(JsonObject c) {
        String n1 = Json.str(c, "coupon_num_1");
        String n2 = Json.str(c, "coupon_num_2");
        switch ((int) Json.num(c, "coupon_type", 0)) {
            case 1: return n1 + "元抵用券";
            case 2: return "满" + n1 + "减" + n2;
            case 3: return "买" + n1 + "赠" + n2;
            default: return online(c) ? n1 + "元代金券" : "直降" + n1 + "元";
        }
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(seconds * 1000));
    }

    /** The lines every coupon page shows. */
    List<String> couponLines(JsonObject c) {
        List<String> lines = new ArrayList<>();
        JsonObject s = store.find("stores", "store_id", Json.str(c, "store_id"));
        if (s != null) lines.add("门店：" + Json.str(s, "name"));
        String to = Json.str(c, online(c) ? "scope_desc" : "discount_to");
        if (to != null) lines.add("适用：" + to);
        lines.add("有效期：" + day(Json.num(c, "begin_time", 0)) + " - " + day(Json.num(c, "end_time", 0)));
        if ("true".equals(Json.str(c, "members_only"))) lines.add("会员专享");
        for (String key : new String[]{"valid_note", "note"}) if (Json.str(c, key) != null) lines.add(Json.str(c, key));
        return lines;
    }

    /** One of the user's tickets (url_type 0 in-store, 7 online); an unused in-store ticket links its QR code. */
    Object ticketPage(Req req, boolean online) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject t = store.find("tickets", "ticket_id", req.var("id"));
        JsonObject c = t == null ? null : store.find("coupons", "coupon_id", Json.str(t, "coupon_id"));
        if (c == null || online(c) != online || !Json.str(user, "actor_id").equals(Json.str(t, "actor_id"))) {
            return Pages.page("优惠券详情", Arrays.asList("没有找到这张优惠券。"));
        }
        List<String> lines = couponLines(c);
        String state = state(t);
        lines.add("状态：" + ("used".equals(state) ? "已使用" : "expired".equals(state) ? "已过期" : "未使用"));
        lines.add("领取时间：" + Json.str(t, "created_time"));
        if (!online && "unused".equals(state)) {
            lines.add("券号：" + Json.str(t, "ticket_code"));
            return Pages.page(title(c), lines, QR_LINK + Json.str(t, "ticket_code"), "出示二维码");
        }
        return Pages.page(title(c), lines);
    }

    /** A store's coupon (url_type 3 in-store, 8 online), with whether the user has claimed it. */
    Object couponPage(Req req, boolean online) {
        JsonObject user = Auth.requireAnyone(store, req);
        JsonObject c = store.find("coupons", "coupon_id", req.var("id"));
        if (c == null || online(c) != online) return Pages.page("优惠券详情", Arrays.asList("没有找到这张优惠券。"));
        List<String> lines = couponLines(c);
        String actor = Json.str(user, "actor_id");
        lines.add(actor != null && ticket(actor, Json.str(c, "coupon_id")) != null ? "您已领取" : "尚未领取");
        return Pages.page(title(c), lines);
    }

    /** A product of a store (url_type 1). */
    Object productPage(Req req) {
        Auth.requireAnyone(store, req);
        JsonObject p = store.find("products", "product_id", req.var("id"));
        if (p == null) return Pages.page("商品详情", Arrays.asList("没有找到这件商品。"));
        List<String> lines = new ArrayList<>();
        JsonObject s = store.find("stores", "store_id", Json.str(p, "store_id"));
        if (s != null) lines.add("门店：" + Json.str(s, "name"));
        lines.add("价格：￥" + Json.str(p, "price"));
        if (p.has("debate_price")) lines.add("降价：￥" + Json.str(p, "debate_price"));
        if (Json.str(p, "content") != null) lines.add(Json.str(p, "content"));
        return Pages.page(Json.str(p, "name"), lines, "hsh://store/products", "返回门店商品");
    }

    /** The page of a scanned receipt code: its first opener gets the code's points. */
    Object goodsPage(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject code = store.find("point_codes", "code", req.var("code"));
        if (code == null) return Pages.page("扫码积分", Arrays.asList("没有找到这个编码，请核对后重新输入。"));
        String actor = Json.str(user, "actor_id");
        List<String> lines = new ArrayList<>();
        lines.add("商品：" + Json.str(code, "goods"));
        JsonObject s = store.find("stores", "store_id", Json.str(code, "store_id"));
        if (s != null) lines.add("门店：" + Json.str(s, "name"));
        JsonObject type = store.find("point_types", "point_type_id", Json.str(code, "point_type_id"));
        String points = Json.num(code, "score", 0) + " " + (type == null ? "积分" : Json.str(type, "name"));
        if (Json.str(code, "actor_id") == null) {
            code.addProperty("actor_id", Json.num(user, "actor_id", 0));
            store.insert("points", "point_id", Json.obj("actor_id", Json.num(user, "actor_id", 0),
                    "point_type_id", Json.num(code, "point_type_id", 0), "score", Json.num(code, "score", 0),
                    "note", "扫码积分：" + Json.str(code, "goods"), "created_time", Json.time(System.currentTimeMillis())));
            lines.add("获得" + points);
        } else {
            lines.add(actor.equals(Json.str(code, "actor_id")) ? "您已领取过这笔积分（" + points + "）" : "这个编码已经被使用");
        }
        return Pages.page("扫码积分", lines, "hsh://exchange/goods/close", "完成");
    }
}
