// Stand-in for the app's backend server, which can't be had here.
// First-time setup after registration: the paged store picker of ChoooseCardActivity (stores in
// the chosen area) and the profile write that ends the setup (life stage, dates, address, home
// store). The same profile write serves the older profile forms. Paths follow
// com.bradatra.member.constant.KidConfig.
// Collections used: "stores" {store_id, name, store_name, address, store_address, phone, province,
// city, district, member_right, member_right_intro, ...} and "users" (the profile fields; a user's
// status 1 pregnant / 2 baby / 3 child > 0 is what AccountApi's LaunchBean reads as setup done).
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SetupApi implements StandInServer.Api {
    static final String GET_STOR_LIST = "/api/v1/stores";    // POST -> Store_ListBean
    static final String CHANGE_PROFILE = "/api/v1/profiles"; // POST -> ResultBean / StatuResult / ResetPasswordBean

    /** Text fields CHANGE_PROFILE stores as sent (trimmed). */
    static final String[] TEXT_FIELDS = {"birthday", "region", "signature", "due_date", "user_birthday", "address"};

    private final Store store;

    public SetupApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Router r) {
        r.on("POST", GET_STOR_LIST, this::stores)
                .on("POST", CHANGE_PROFILE, this::changeProfile);
    }

    /** Errors carry status 1 and result 1 too: ResetPasswordBean tests status == 0, StatuResult result == 0. */
    static ApiError fail(String code, String desc) {
        return new ApiError(code, desc).with("status", 1).with("result", 1);
    }

    // ---- stores

    /**
     * Store_ListBean {stores, next_cursor, total_number}: the stores of the area (the region wheel's
     * "province,district" text; the province decides, stores of the same district come first), or
     * every store when no area is given.
     */
    Object stores(Req req) {
        Auth.requireAnyone(store, req);
        String[] parts = req.param("area", "").trim().split("[,，\\s]+");
        String province = parts.length > 0 ? norm(parts[0]) : "";
        String district = parts.length > 1 ? norm(parts[1]) : "";
        List<JsonObject> list = store.where("stores", s -> province.isEmpty()
                || same(province, Json.str(s, "province")) || same(province, Json.str(s, "city")));
        list.sort(Comparator.comparingInt((JsonObject s) -> !district.isEmpty() && same(district, Json.str(s, "district")) ? 0 : 1)
                .thenComparingLong(s -> Json.num(s, "store_id", 0)));
        return Paging.page(req, list, "store_id", "stores", SetupApi::storeView);
    }

    /** StoreInfoJsonBean as the picker reads it (name, store_address, store_id). */
    static JsonObject storeView(JsonObject s) {
        String address = Json.str(s, "address");
        return Json.obj("store_id", Json.str(s, "store_id"), "name", Json.str(s, "name"),
                "store_name", Json.str(s, "store_name") != null ? Json.str(s, "store_name") : Json.str(s, "name"),
                "address", address, "store_address", Json.str(s, "store_address") != null ? Json.str(s, "store_address") : address,
                "phone", Json.str(s, "phone"), "member_right", Json.str(s, "member_right"),
                "member_right_intro", Json.str(s, "member_right_intro"), "distance", "");
    }

    /** A place name without its 省/市/区/县 ending, e.g. 上海市 -> 上海. */
    static String norm(String s) {
        String t = s == null ? "" : s.trim();
        for (String end : new String[]{"特别行政区", "自治区", "自治州", "省", "市", "区", "县"}) {
            if (t.length() > end.length() && t.endsWith(end)) return t.substring(0, t.length() - end.length());
        }
        return t;
    }

    private static boolean same(String normName, String field) {
        String f = norm(field);
        return !normName.isEmpty() && !f.isEmpty() && (f.startsWith(normName) || normName.startsWith(f));
    }

    // ---- profile

    /**
     * Stores the sent profile fields on the calling user. Success carries no error/desc, status 0 and
     * result 0 (ResultBean, ResetPasswordBean and StatuResult all read that as success).
     */
    Object changeProfile(Req req) {
        JsonObject user;
        try {
            user = Auth.requireUser(store, req);
        } catch (ApiError e) {
            throw e.with("result", 1);
        }
        JsonObject changes = new JsonObject();
        String name = req.param("display_name");
        if (name != null) {
            name = name.trim();
            if (name.isEmpty() || name.length() > 24) throw fail(ApiError.BAD_PARAM, "昵称应在1-24个字符");
            changes.addProperty("display_name", name);
        }
        Long gender = number(req, "gender", 0, 2);
        if (gender != null) changes.addProperty("gender", gender);
        Long status = number(req, "status", 1, 3);
        if (status != null) changes.addProperty("status", status);
        Long avatar = number(req, "avatar_file_id", 0, Long.MAX_VALUE);
        if (avatar != null) {
            if (avatar > 0 && store.find("files", "file_id", avatar) == null) throw fail(ApiError.NOT_FOUND, "头像文件不存在");
            changes.addProperty("avatar_file_id", avatar);
        }
        String fav = req.param("favorite_store");
        if (fav != null) {
            fav = fav.trim();
            if (!fav.isEmpty() && store.find("stores", "store_id", fav) == null) throw fail(ApiError.NOT_FOUND, "门店不存在");
            changes.addProperty("favorite_store", fav);
        }
        for (String key : TEXT_FIELDS) {
            String v = req.param(key);
            // Dates come as epoch seconds and are stored as yyyy-MM-dd, as the other areas read them.
            if (v != null) changes.addProperty(key, (key.endsWith("date") || key.endsWith("birthday")) && v.trim().matches("\\d+")
                    ? PersonApi.date(Long.parseLong(v.trim())) : v.trim());
        }
        if (changes.size() == 0) throw fail(ApiError.BAD_PARAM, "没有要修改的资料");
        for (String key : new ArrayList<>(changes.keySet())) user.add(key, changes.get(key));
        StandInServer.log("profile of user " + Json.str(user, "actor_id") + " set: " + changes);
        return Json.obj("status", 0, "result", 0);
    }

    /** A whole-number parameter in [min, max], null when not sent; else a 20001 error. */
    private static Long number(Req req, String key, long min, long max) {
        String v = req.param(key);
        if (v == null || v.trim().isEmpty()) return null;
        try {
            long n = Long.parseLong(v.trim());
            if (n >= min && n <= max) return n;
        } catch (NumberFormatException ignored) {
            // falls through to the error
        }
        throw fail(ApiError.BAD_PARAM, key + " 不正确");
    }
}
