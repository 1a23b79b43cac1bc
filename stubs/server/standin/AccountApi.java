// Stand-in for the app's backend server, which can't be had here.
// Accounts: launch checks, anonymous visitors, phone verification codes (written to the log in
// place of an SMS), registration, password login, token refresh, password resets, the chat socket
// address and the user agreement page. Paths follow com.bradatra.member.constant.KidConfig.
// Collections used: "users", "tokens" and "anonymous_users" (see Auth), "confirm_codes"
// {phone, code, type, sent_at}, "reset_mails" {email, actor_id, captcha_id, sent_time}, "pages".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.security.SecureRandom;
import java.util.List;

public class AccountApi implements StandInServer.Api {
    // KidConfig constant -> path (BASE_TEST_SERVER = <server>/api/v1/, BASE_SERVER = <server>)
    static final String APP_START = "/api/v1/app/start";                          // GET  -> LaunchBean
    static final String APP_INIT = "/api/v1/app/init";                            // GET  -> LaunchBean
    static final String GET_WEB_SOCKET = "/api/v1/web_socket";                    // GET  -> Web_socket_worker
    static final String MAKE_ANONYMOUS = "/api/v1/anonymous";                     // POST -> AnonymousBean
    static final String PHONE_CONFIRM_TIMELEFT = "/api/v1/phone_confirm/time_left"; // POST -> TimeLeftBean
    static final String REGISTER_BYPHONE = "/api/v1/phone_confirm/send";          // POST -> ResetPasswordBean
    static final String PHONE_CONFIRM_VERIFY = "/api/v1/phone_confirm/verify";    // POST -> ResetPasswordBean
    static final String REGISTER_PHONE = "/api/v1/register/phone";                // POST -> RegisterPhonebean
    static final String GET_ACCESS_TOKEN = "/api/v1/oauth2/access_token";         // POST -> RegisterPhonebean / raw (refresh)
    static final String RESET_PASSWORD = "/api/v1/password/reset";                // POST -> ResetPasswordBean
    static final String RESET_PASSWORD_BYEMAIL = "/api/v1/password/reset_by_email"; // POST -> ResetPasswordBean
    static final String GET_AGREEMENT = "/pages/agreement";                       // GET  -> HTML page

    /** Seconds before another code may be sent to a phone, and how long a code stays good. */
    public static long RESEND_SECONDS = 60;
    public static long CODE_SECONDS = 600;

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store store;

    public AccountApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Router r) {
        r.on("GET", APP_START, this::launch)
                .on("GET", APP_INIT, this::launch)
                .on("GET", GET_WEB_SOCKET, this::webSocket)
                .on("POST", MAKE_ANONYMOUS, this::makeAnonymous)
                .on("POST", PHONE_CONFIRM_TIMELEFT, this::timeLeft)
                .on("POST", REGISTER_BYPHONE, this::sendCode)
                .on("POST", PHONE_CONFIRM_VERIFY, this::verify)
                .on("POST", REGISTER_PHONE, this::registerPhone)
                .on("POST", GET_ACCESS_TOKEN, this::accessToken)
                .on("POST", RESET_PASSWORD, this::resetPassword)
                .on("POST", RESET_PASSWORD_BYEMAIL, this::resetByEmail)
                .on("GET", GET_AGREEMENT, req -> Pages.record(store, "agreement"));
    }

    /** Errors of these calls carry status 1 too: the ResetPasswordBean tags test status == 0. */
    static ApiError fail(String code, String desc) {
        return new ApiError(code, desc).with("status", 1);
    }

    static JsonObject ok() {
        return Json.obj("status", 0);
    }

    // ---- launch, socket, anonymous

    /** LaunchBean: valid_login for a live user token; tutorial 1 once the user has chosen a state (status). */
    Object launch(Req req) {
        JsonObject user = Auth.user(store, req);
        if (user != null) {
            long status = Json.num(user, "status", 0);
            JsonArray tags = new JsonArray();
            tags.add("user");
            if (status > 0) tags.add("status_" + status);
            return Json.obj("valid_login", true, "tutorial", status > 0 ? 1 : 0, "anonymous", "0",
                    "alias", "user_" + Json.str(user, "actor_id"), "jpush_tags", tags);
        }
        JsonObject anon = Auth.anonymous(store, req);
        if (anon != null) {
            JsonArray tags = new JsonArray();
            tags.add("anonymous");
            return Json.obj("valid_login", false, "tutorial", 0, "anonymous", "1",
                    "alias", "anonymous_" + Json.str(anon, "anonymous_id"), "jpush_tags", tags);
        }
        return Json.obj("valid_login", false, "tutorial", 0, "anonymous", "0");
    }

    /** Web_socket_worker: the chat relay is this server itself (the app connects to http://host:port). */
    Object webSocket(Req req) {
        Auth.requireAnyone(store, req);
        URI base = URI.create(req.base);
        return Json.obj("web_socket_worker", Json.obj("host", base.getHost(), "port", String.valueOf(base.getPort())));
    }

    Object makeAnonymous(Req req) {
        return Auth.newAnonymous(store, req.need("device_id"), req.param("device_data", ""));
    }

    // ---- verification codes

    private JsonObject latestCode(String phone) {
        List<JsonObject> codes = store.where("confirm_codes", c -> phone.equals(Json.str(c, "phone")));
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    private long secondsLeft(String phone) {
        JsonObject c = latestCode(phone);
        return c == null ? 0 : Math.max(0, Json.num(c, "sent_at", 0) + RESEND_SECONDS - Auth.now());
    }

    private static String phone(Req req) {
        String phone = req.need("phone").trim();
        if (!phone.matches("1\\d{10}")) throw fail(ApiError.BAD_PARAM, "手机号不正确");
        return phone;
    }

    Object timeLeft(Req req) {
        return Json.obj("time_left", secondsLeft(phone(req)));
    }

    /** REGISTER_BYPHONE: type=register (phone must be new) or type=password (phone must be registered). */
    Object sendCode(Req req) {
        String phone = phone(req);
        String type = req.param("type", "register");
        boolean known = store.find("users", "phone", phone) != null;
        if (type.equals("register") && known) throw fail(ApiError.ALREADY_REGISTERED, "该手机号已注册");
        if (type.equals("password") && !known) throw fail(ApiError.NO_SUCH_USER, "该手机号未注册");
        if (!type.equals("register") && !type.equals("password")) throw fail(ApiError.BAD_PARAM, "type 不正确");
        long wait = secondsLeft(phone);
        if (wait > 0) throw fail(ApiError.TOO_SOON, "请" + wait + "秒后再试").with("time_left", wait);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.remove("confirm_codes", c -> phone.equals(Json.str(c, "phone")));
        store.insert("confirm_codes", null, Json.obj("phone", phone, "code", code, "type", type, "sent_at", Auth.now()));
        StandInServer.log("verification code for " + phone + " (" + type + "): " + code);
        return Json.obj("status", 0, "time_left", RESEND_SECONDS);
    }

    /** The phone's live code if it matches (and was sent for type, when given); else a 20005 error. */
    private JsonObject checkCode(String phone, String code, String type) {
        JsonObject c = latestCode(phone);
        if (c == null || !code.trim().equals(Json.str(c, "code"))) throw fail(ApiError.BAD_CODE, "验证码错误");
        if (Auth.now() - Json.num(c, "sent_at", 0) > CODE_SECONDS) throw fail(ApiError.BAD_CODE, "验证码已过期");
        if (type != null && !type.equals(Json.str(c, "type"))) throw fail(ApiError.BAD_CODE, "验证码与操作不符");
        return c;
    }

    Object verify(Req req) {
        checkCode(phone(req), req.need("confirm_code"), null);
        return ok();
    }

    // ---- registration, login, tokens

    private static String password(Req req) {
        String pw = req.need("password");
        if (pw.length() < 6 || pw.length() > 20) throw fail(ApiError.BAD_PARAM, "密码应在6-20个字符");
        return pw;
    }

    Object registerPhone(Req req) {
        String phone = phone(req);
        String name = req.need("display_name").trim();
        String pw = password(req);
        String code = req.need("confirm_code");
        if (store.find("users", "phone", phone) != null) throw fail(ApiError.ALREADY_REGISTERED, "该手机号已注册");
        checkCode(phone, code, "register");
        store.remove("confirm_codes", c -> phone.equals(Json.str(c, "phone")));
        JsonObject user = store.insert("users", "actor_id", Json.obj(
                "actor_type", 1, "phone", phone, "password", pw, "display_name", name, "email", "",
                "gender", 0, "birthday", "", "region", "", "address", "", "signature", "", "status", 0,
                "due_date", "", "user_birthday", "", "favorite_store", "", "avatar_file_id", 0,
                "level", 1, "total_xp", 0, "created_time", Json.time(System.currentTimeMillis())));
        StandInServer.log("registered user " + Json.str(user, "actor_id") + " " + phone + " " + name);
        return Auth.issue(store, user);
    }

    /** oauth2/access_token: grant_type password (identity = phone or email), refresh_token, weibo, qq. */
    Object accessToken(Req req) {
        String grant = req.need("grant_type");
        switch (grant) {
            case "password": {
                String id = req.need("identity").trim();
                JsonObject user = store.find("users", "phone", id);
                if (user == null) {
                    user = store.where("users", u -> id.equalsIgnoreCase(Json.str(u, "email"))).stream().findFirst().orElse(null);
                }
                if (user == null) throw fail(ApiError.NO_SUCH_USER, "用户不存在");
                if (!req.need("password").equals(Json.str(user, "password"))) throw fail(ApiError.WRONG_PASSWORD, "密码错误");
                return Auth.issue(store, user);
            }
            case "refresh_token":
                return refresh(req);
            case "weibo":
            case "qq": {
                String field = grant.equals("weibo") ? "weibo_uid" : "qq_openid";
                JsonObject user = store.find("users", field, req.need(field));
                if (user == null) throw fail(ApiError.NO_SUCH_USER, "该账号尚未注册");
                return Auth.issue(store, user);
            }
            default:
                throw fail(ApiError.BAD_PARAM, "不支持的 grant_type: " + grant);
        }
    }

    /**
     * A user's refresh token gives a new token pair (the old pair goes). An anonymous visitor (the
     * app sends no refresh token then, only its anonymous_token) gets a new anonymous token; the app
     * reads desc and error on that reply with getString, so they are present and empty.
     */
    private Object refresh(Req req) {
        JsonObject t = store.find("tokens", "refresh_token", req.param("token"));
        if (t != null) {
            JsonObject user = store.get("users", "actor_id", Json.str(t, "actor_id"));
            store.remove("tokens", x -> x == t);
            return Auth.issue(store, user);
        }
        String anonToken = req.query.get("anonymous_token");
        if (anonToken != null) {
            JsonObject anon = Auth.anonymous(store, req);
            JsonObject reply;
            if (anon != null) {
                anon.addProperty("anonymous_token", Auth.newToken());
                reply = Auth.anonymousReply(anon);
            } else {
                reply = Auth.newAnonymous(store, "", "");
            }
            reply.addProperty("desc", "");
            reply.addProperty("error", "");
            return reply;
        }
        throw fail(ApiError.TOKEN_EXPIRED, "refresh_token 无效，请重新登录");
    }

    // ---- passwords

    Object resetPassword(Req req) {
        String phone = phone(req);
        String code = req.need("confirm_code");
        String pw = password(req);
        JsonObject user = store.find("users", "phone", phone);
        if (user == null) throw fail(ApiError.NO_SUCH_USER, "该手机号未注册");
        checkCode(phone, code, "password");
        store.remove("confirm_codes", c -> phone.equals(Json.str(c, "phone")));
        user.addProperty("password", pw);
        Auth.revoke(store, user);
        StandInServer.log("password reset for user " + Json.str(user, "actor_id"));
        return ok();
    }

    /** Sends (logs) a reset mail when a user has that email. */
    Object resetByEmail(Req req) {
        String email = req.need("email").trim();
        String captchaId = req.need("captcha_id");
        req.need("captcha_code");
        JsonObject user = store.where("users", u -> email.equalsIgnoreCase(Json.str(u, "email"))).stream().findFirst().orElse(null);
        if (user == null) throw fail(ApiError.NO_SUCH_USER, "该邮箱未注册");
        store.insert("reset_mails", null, Json.obj("email", email, "actor_id", Json.num(user, "actor_id", 0),
                "captcha_id", captchaId, "sent_time", Json.time(System.currentTimeMillis())));
        StandInServer.log("password reset mail to " + email + " for user " + Json.str(user, "actor_id"));
        return ok();
    }
}
