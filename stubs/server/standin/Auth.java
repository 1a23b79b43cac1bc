// Stand-in for the app's backend server, which can't be had here.
// Tokens and the token check. A user's token arrives as the query parameter access_token, an
// anonymous visitor's as anonymous_token. Access tokens live TOKEN_SECONDS; "expires_in" in the
// replies is the absolute expiry in epoch seconds (AccessTokenKeeper compares it with now).
// Collections: "tokens" {access_token, refresh_token, actor_id, expires_at},
// "anonymous_users" {anonymous_id, anonymous_token, device_id, device_data, created_time, display_name}.
package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

public final class Auth {
    public static long TOKEN_SECONDS = 30L * 24 * 3600;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Auth() {}

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String newToken() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append(Integer.toHexString(RANDOM.nextInt(16)));
        return b.toString();
    }

    /** The user whose live access_token the request carries, or null. */
    public static JsonObject user(Store store, Req req) {
        JsonObject t = store.find("tokens", "access_token", req.query.get("access_token"));
        if (t == null || Json.num(t, "expires_at", 0) < now()) return null;
        return store.find("users", "actor_id", Json.str(t, "actor_id"));
    }

    /** The anonymous visitor whose anonymous_token the request carries, or null. */
    public static JsonObject anonymous(Store store, Req req) {
        return store.find("anonymous_users", "anonymous_token", req.query.get("anonymous_token"));
    }

    /** The calling user; else 20007 (unknown or expired token: the app refreshes) or 20008 (not logged in). */
    public static JsonObject requireUser(Store store, Req req) {
        JsonObject u = user(store, req);
        if (u != null) return u;
        if (req.query.get("access_token") != null) throw expired();
        if (req.query.get("anonymous_token") != null && anonymous(store, req) == null) throw expired();
        throw new ApiError(ApiError.LOGIN_NEEDED, "请先登录").with("status", 1);
    }

    /** The calling user or anonymous visitor, else an error as in requireUser. */
    public static JsonObject requireAnyone(Store store, Req req) {
        JsonObject u = user(store, req);
        if (u != null) return u;
        JsonObject a = anonymous(store, req);
        if (a != null) return a;
        if (req.query.get("access_token") != null || req.query.get("anonymous_token") != null) throw expired();
        throw new ApiError(ApiError.LOGIN_NEEDED, "请先登录").with("status", 1);
    }

    static ApiError expired() {
        return new ApiError(ApiError.TOKEN_EXPIRED, "登录已过期，请重新登录").with("status", 1);
    }

    /** Issues a new token pair for the user: the RegisterPhonebean reply (no desc/error on success). */
    public static JsonObject issue(Store store, JsonObject user) {
        JsonObject t = Json.obj("access_token", newToken(), "refresh_token", newToken(),
                "actor_id", Json.num(user, "actor_id", 0), "expires_at", now() + TOKEN_SECONDS);
        store.insert("tokens", null, t);
        return Json.obj("access_token", Json.str(t, "access_token"), "actor_id", Json.str(user, "actor_id"),
                "actor_type", Json.str(user, "actor_type"), "expires_in", Json.num(t, "expires_at", 0),
                "refresh_token", Json.str(t, "refresh_token"));
    }

    /** Drops every token of the user (after a password change). */
    public static void revoke(Store store, JsonObject user) {
        String id = Json.str(user, "actor_id");
        store.remove("tokens", t -> id.equals(Json.str(t, "actor_id")));
    }

    /** A new anonymous visitor with its token: the AnonymousBean reply. */
    public static JsonObject newAnonymous(Store store, String deviceId, String deviceData) {
        long id = store.nextId("anonymous_users", "anonymous_id");
        JsonObject a = Json.obj("anonymous_id", String.valueOf(id), "anonymous_token", newToken(),
                "device_id", deviceId, "device_data", deviceData,
                "created_time", Json.time(System.currentTimeMillis()), "display_name", "游客" + id);
        store.insert("anonymous_users", null, a);
        return anonymousReply(a);
    }

    public static JsonObject anonymousReply(JsonObject a) {
        return Json.pick(a, "anonymous_id", "anonymous_token", "created_time", "display_name");
    }

    /** A user record without its password, for replies. */
    public static JsonObject withoutSecrets(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        return u;
    }
}
