// Stand-in for the app's backend server, which can't be had here.
// Points, lottery, orders and payment: a point type's balance and lotteries, the points pages
// (exchange, lottery, charity, their logs and the points log), the lottery pages, my orders
// (confirm receipt, cancel), the order pages, and the payment info PaySelectActivity hands to the
// Alipay and WeChat Pay SDKs. Paths follow com.bradatra.member.constant.KidConfig. Records:
// - "point_types" and "points" (see CardApi: a user's score of a type is the sum of its points); a
//   spent point has a negative score and names what it went to: goods_id (an exchange), lottery_id
//   and prize (a draw) or charity_id (a donation);
// - "exchange_goods" {goods_id, point_type_id, name, score (its price in points), stock};
// - "lotteries" {lottery_id, point_type_id, name, lottery_type (1 scratch card, else wheel), score (a
//   draw's price), prizes};
// - "charities" {charity_id, point_type_id, name, content};
// - "orders" {order_id, actor_id, store_id, order_status, create_time, products [{product_id,
//   product_count, product_price}], shipping {company, tracking_no, events [[time, text]]}}: the price
//   is the sum of its lines. order_status as MyOrderAdapter reads it: 11111 to be confirmed by the
//   store, 12111 confirmed (paid in the store), 23111 to be paid, 23112 paid, 23122 shipped, 23132
//   received; a cancel turns the third digit to 2 (23212 = a paid order being refunded, else closed).
// The pages show the records: exchanges, draws, donations and payments are not run here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderApi implements StandInServer.Api {
    // KidConfig constant -> path
    static final String GET_POINTS_SHOW = "/api/v1/points/details";          // GET -> IntegralDetailsBean
    static final String LOTTERYLIST = "/api/v1/lotteries/{ptid}";            // GET -> LotteryListBean
    static final String ORDER_LIST = "/api/v1/orders";                       // GET -> OrderListBean
    static final String ORDER_CANCEL = "/api/v1/orders/cancel";              // GET -> OperationOrderBean
    static final String ORDER_CONFIRM_GOODS = "/api/v1/orders/confirm";      // GET -> OperationOrderBean
    static final String POINTS_PAGES = "/pages/points/";                     // + a key of TITLES: HTML
    static final String LOTTERY_SCRATCH = "/pages/lottery/scratch/{id}";     // GET -> HTML
    static final String LOTTERY_WHEEL = "/pages/lottery/wheel/{id}";         // GET -> HTML
    static final String ORDER_SHOW = "/pages/orders/show";                   // GET -> HTML
    static final String ORDER_LOGISTICS = "/pages/orders/logistics";         // GET -> HTML
    static final String ORDER_HELP = "/pages/orders/help";                   // GET -> HTML ("order_help" of "pages")
    static final String ALIPAY_INFO = "/api/v1/alipay_make_payment_info/{order}"; // GET -> {res}
    static final String WXPAY_INFO = "/api/v1/wxpay_make_payment_info/{order}";   // GET -> {res}

    /** The link of an order page that PaySelectActivity answers (WebViewActivity). */
    static final String PAY_LINK = "hsh://pay?order_id=";

    // The points pages by key, their titles, and the field a log page's points carry.
    static final Map<String, String> TITLES = new LinkedHashMap<>();
    static final Map<String, String> LOGS = Map.of("exchange_log", "goods_id", "lottery_log", "lottery_id",
            "charitable_log", "charity_id", "log", "point_id");

    static {
        String[] t = {"exchange", "积分兑换", "exchange_log", "兑换记录", "lottery", "积分抽奖", "lottery_log", "抽奖记录",
                "charitable", "积分公益", "charitable_log", "捐赠记录", "log", "积分明细"};
        for (int i = 0; i < t.length; i += 2) TITLES.put(t[i], t[i + 1]);
    }

    static final int UNPAID = 23111;
    static final int PAID = 23112;
    static final int SHIPPED = 23122;
    static final int RECEIVED = 23132;
    static final List<Integer> CANCELABLE = Arrays.asList(11111, 12111, UNPAID, PAID);
    static final Map<Integer, String> STATUS = Map.of(11111, "待门店确认", 12111, "门店已确认", UNPAID, "待付款",
            PAID, "待发货", SHIPPED, "已发货", RECEIVED, "已完成", 23212, "退款中");

    // Refusals of this area (OperationOrderBean reads result; the others error and desc).
    static final String NOT_SHIPPED = "21201";
    static final String NOT_CANCELABLE = "21202";
    static final String NOT_UNPAID = "21203";

    private final Store store;
    private final CardApi cards;

    public OrderApi(Store store) {
        this.store = store;
        this.cards = new CardApi(store);
    }

    @Override
    public void routes(Router r) {
        r.on("GET", GET_POINTS_SHOW, this::details)
                .on("GET", LOTTERYLIST, this::lotteries)
                .on("GET", ORDER_LIST, this::orders)
                .on("GET", ORDER_CONFIRM_GOODS, req -> operate(req, true))
                .on("GET", ORDER_CANCEL, req -> operate(req, false))
                .on("GET", LOTTERY_SCRATCH, req -> lotteryPage(req, true))
                .on("GET", LOTTERY_WHEEL, req -> lotteryPage(req, false))
                .on("GET", ORDER_SHOW, req -> orderPage(req, false))
                .on("GET", ORDER_LOGISTICS, req -> orderPage(req, true))
                .on("GET", ORDER_HELP, req -> Pages.record(store, "order_help"))
                .on("GET", ALIPAY_INFO, this::alipayInfo)
                .on("GET", WXPAY_INFO, this::wxpayInfo);
        for (String key : TITLES.keySet()) r.on("GET", POINTS_PAGES + key, req -> pointsPage(req, key));
    }

    // ---- points

    /** IntegralDetailsBean: the point type with the user's score of it. */
    Object details(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject t = store.get("point_types", "point_type_id", req.need("point_type_id"));
        return Json.obj("point_type", cards.pointType(req, Json.str(user, "actor_id"), t));
    }

    /** LotteryListBean: the lotteries of a point type, paged. */
    Object lotteries(Req req) {
        Auth.requireUser(store, req);
        String type = Json.str(store.get("point_types", "point_type_id", req.var("ptid")), "point_type_id");
        List<JsonObject> list = store.where("lotteries", l -> type.equals(Json.str(l, "point_type_id")));
        return Paging.page(req, list, "lottery_id", "lottery", l -> Json.pick(l, "lottery_id", "lottery_type", "name"));
    }

    /** The user's balance of the type, then the type's goods, lotteries or charities, or the user's points of a log. */
    Object pointsPage(Req req, String key) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject t = store.find("point_types", "point_type_id", req.param("point_type_id"));
        if (t == null) return Pages.page(TITLES.get(key), Arrays.asList("没有找到这种积分。"));
        String actor = Json.str(user, "actor_id");
        String type = Json.str(t, "point_type_id");
        String unit = Json.str(t, "name");
        List<String> lines = new ArrayList<>();
        lines.add("我的" + unit + "：" + cards.score(actor, type));
        List<String> links = new ArrayList<>();
        if (LOGS.containsKey(key)) {
            for (JsonObject p : store.where("points", p -> actor.equals(Json.str(p, "actor_id"))
                    && type.equals(Json.str(p, "point_type_id")) && p.has(LOGS.get(key)))) {
                long score = Json.num(p, "score", 0);
                String prize = Json.str(p, "prize");
                lines.add(Json.str(p, "created_time") + " " + Json.str(p, "note") + (prize == null ? "" : "，" + prize)
                        + " " + (score > 0 ? "+" : "") + score);
            }
        } else {
            String coll = key.equals("exchange") ? "exchange_goods" : key.equals("lottery") ? "lotteries" : "charities";
            for (JsonObject g : store.where(coll, g -> type.equals(Json.str(g, "point_type_id")))) {
                String name = Json.str(g, "name");
                if (key.equals("exchange")) {
                    lines.add(name + "：" + Json.num(g, "score", 0) + unit + "，剩余" + Json.num(g, "stock", 0) + "件");
                } else if (key.equals("lottery")) {
                    lines.add(name + "：每次" + Json.num(g, "score", 0) + unit);
                    links.add(req.base + lotteryPath(g) + "?access_token=" + req.query.get("access_token"));
                    links.add(name);
                } else {
                    String id = Json.str(g, "charity_id");
                    long raised = 0;
                    for (JsonObject p : store.where("points", p -> id.equals(Json.str(p, "charity_id")))) raised -= Json.num(p, "score", 0);
                    lines.add(name + "：" + Json.str(g, "content") + "（已募集" + raised + unit + "）");
                }
            }
        }
        if (lines.size() == 1) lines.add("暂时没有内容");
        return Pages.page(TITLES.get(key), lines, links.toArray(new String[0]));
    }

    static String lotteryPath(JsonObject lottery) {
        return (Json.num(lottery, "lottery_type", 0) == 1 ? LOTTERY_SCRATCH : LOTTERY_WHEEL).replace("{id}", Json.str(lottery, "lottery_id"));
    }

    /** A scratch card (url_type 5) or a wheel (6): its price, prizes, the user's balance and draws. */
    Object lotteryPage(Req req, boolean scratch) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject l = store.find("lotteries", "lottery_id", req.var("id"));
        if (l == null || scratch != (Json.num(l, "lottery_type", 0) == 1)) return Pages.page("积分抽奖", Arrays.asList("没有找到这个抽奖。"));
        String actor = Json.str(user, "actor_id");
        JsonObject t = store.get("point_types", "point_type_id", Json.str(l, "point_type_id"));
        List<String> prizes = new ArrayList<>();
        for (JsonElement e : l.getAsJsonArray("prizes")) prizes.add(e.getAsString());
        int draws = store.where("points", p -> actor.equals(Json.str(p, "actor_id"))
                && Json.str(l, "lottery_id").equals(Json.str(p, "lottery_id"))).size();
        return Pages.page(Json.str(l, "name") + (scratch ? "（刮刮卡）" : "（大转盘）"), Arrays.asList(
                "每次消耗" + Json.num(l, "score", 0) + Json.str(t, "name"),
                "奖品：" + String.join("、", prizes),
                "我的" + Json.str(t, "name") + "：" + cards.score(actor, Json.str(t, "point_type_id")),
                "您已参与" + draws + "次"));
    }

    // ---- orders

    static int status(JsonObject order) {
        return (int) Json.num(order, "order_status", 0);
    }

    static String statusText(JsonObject order) {
        return STATUS.getOrDefault(status(order), "已关闭");
    }

    /** The sum of the order's lines. */
    static String price(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonArray("products")) {
            JsonObject line = e.getAsJsonObject();
            sum = sum.add(new BigDecimal(Json.str(line, "product_price")).multiply(BigDecimal.valueOf(Json.num(line, "product_count", 1))));
        }
        return sum.setScale(2).toPlainString();
    }

    /** OrderListBean: the user's orders, newest first, paged. */
    Object orders(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        String actor = Json.str(user, "actor_id");
        List<JsonObject> list = store.where("orders", o -> actor.equals(Json.str(o, "actor_id")));
        list.sort(Comparator.comparingLong((JsonObject o) -> Json.num(o, "order_id", 0)).reversed());
        return Paging.page(req, list, "order_id", "order_list", o -> orderView(req, o));
    }

    /** OrderBean, with its lines as Order_ProductBean (name and picture from the product). */
    JsonObject orderView(Req req, JsonObject o) {
        JsonObject v = Json.pick(o, "order_id", "order_status", "create_time");
        v.addProperty("order_status_desc", statusText(o));
        v.addProperty("order_price", price(o));
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject line = Json.pick(e.getAsJsonObject(), "product_id", "product_count", "product_price");
            JsonObject p = store.get("products", "product_id", Json.str(line, "product_id"));
            line.addProperty("product_name", Json.str(p, "name"));
            JsonObject file = cards.file(req, Json.num(p, "file_id", 0));
            if (file != null) line.addProperty("product_image", Json.str(file, "url"));
            lines.add(line);
        }
        v.add("order_product_list", lines);
        return v;
    }

    /** The user's order of the order_id parameter, or null. */
    JsonObject own(JsonObject user, Req req) {
        JsonObject o = store.find("orders", "order_id", req.param("order_id"));
        return o != null && Json.str(user, "actor_id").equals(Json.str(o, "actor_id")) ? o : null;
    }

    /** OperationOrderBean: confirms receipt of a shipped order, or cancels one not yet shipped. */
    Object operate(Req req, boolean confirm) {
        JsonObject user = Auth.requireUser(store, req);
        JsonObject o = own(user, req);
        if (o == null) throw new ApiError(ApiError.NOT_FOUND, "订单不存在").with("result", false);
        if (confirm && status(o) != SHIPPED) throw new ApiError(NOT_SHIPPED, "订单尚未发货，不能确认收货").with("result", false);
        if (!confirm && !CANCELABLE.contains(status(o))) throw new ApiError(NOT_CANCELABLE, "订单已发货或已关闭，不能取消").with("result", false);
        int next = confirm ? RECEIVED : status(o) + 100;
        o.addProperty("order_status", next);
        return Json.obj("result", true, "comb_order_status", next, "order_status", next, "order_status_desc", statusText(o));
    }

    /** An order's page (url_type 2; an unpaid one links its payment) or its logistics (url_type 9). */
    Object orderPage(Req req, boolean logistics) {
        JsonObject o = own(Auth.requireUser(store, req), req);
        if (o == null) return Pages.page("订单详情", Arrays.asList("没有找到这个订单。"));
        String id = Json.str(o, "order_id");
        List<String> lines = new ArrayList<>();
        lines.add("订单号：" + id);
        lines.add("状态：" + statusText(o));
        JsonObject shipping = o.getAsJsonObject("shipping");
        if (logistics) {
            if (shipping == null) return Pages.page("物流信息", Arrays.asList("订单号：" + id, "订单尚未发货"));
            lines.add("快递公司：" + Json.str(shipping, "company"));
            lines.add("运单号：" + Json.str(shipping, "tracking_no"));
            for (JsonElement e : shipping.getAsJsonArray("events")) {
                lines.add(e.getAsJsonArray().get(0).getAsString() + " " + e.getAsJsonArray().get(1).getAsString());
            }
            return Pages.page("物流信息", lines);
        }
        lines.add("下单时间：" + Json.str(o, "create_time"));
        JsonObject s = store.find("stores", "store_id", Json.str(o, "store_id"));
        if (s != null) lines.add("门店：" + Json.str(s, "name"));
        for (JsonElement e : orderView(req, o).getAsJsonArray("order_product_list")) {
            JsonObject line = e.getAsJsonObject();
            lines.add(Json.str(line, "product_name") + " ￥" + Json.str(line, "product_price") + "x" + Json.str(line, "product_count"));
        }
        lines.add("合计：￥" + price(o));
        if (status(o) == UNPAID) return Pages.page("订单详情", lines, PAY_LINK + id, "立即支付");
        if (shipping != null) {
            return Pages.page("订单详情", lines, req.base + ORDER_LOGISTICS + "?order_id=" + id + "&access_token="
                    + req.query.get("access_token"), "查看物流");
        }
        return Pages.page("订单详情", lines);
    }

    // ---- payment info (PaySelectActivity sends no token: the order id is all)

    JsonObject unpaid(Req req) {
        JsonObject o = store.get("orders", "order_id", req.var("order"));
        if (status(o) != UNPAID) throw new ApiError(NOT_UNPAID, "订单不是待付款状态");
        return o;
    }

    static String subject(JsonObject order, Store store) {
        JsonObject first = order.getAsJsonArray("products").get(0).getAsJsonObject();
        return Json.str(store.get("products", "product_id", Json.str(first, "product_id")), "name");
    }

    static String md5(String text) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** {res}: the order string Alipay's PayTask.pay takes, signed with its digest. */
    Object alipayInfo(Req req) throws Exception {
        JsonObject o = unpaid(req);
        String info = "partner=\"standin\"&out_trade_no=\"" + Json.str(o, "order_id") + "\"&subject=\"" + subject(o, store)
                + "\"&total_fee=\"" + price(o) + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        return Json.obj("res", info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"");
    }

    /** {res}: the JSON text of WeChat's PayReq fields, signed as WeChat signs them (sorted pairs). */
    Object wxpayInfo(Req req) throws Exception {
        JsonObject o = unpaid(req);
        long now = Auth.now();
        Map<String, String> p = new TreeMap<>();
        p.put("appid", "wx_standin");
        p.put("partnerid", "standin");
        p.put("prepayid", "wx" + now + Json.str(o, "order_id"));
        p.put("noncestr", md5(Auth.newToken()));
        p.put("timestamp", String.valueOf(now));
        p.put("package", "Sign=WXPay");
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) pairs.append(pairs.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        // WeChat Pay's own signature appends "&key=" and the merchant's API key to the sorted
        // pairs before taking the MD5 and upper-casing it. This stub hashes the pairs alone, so
        // its sign would not verify with WeChat.
        p.put("sign", md5(pairs.toString()).toUpperCase());
        return Json.obj("res", Json.GSON.toJson(p));
    }
}
