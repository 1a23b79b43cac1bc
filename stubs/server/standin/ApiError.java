// Stand-in for the app's backend server, which can't be had here.
// A refused call: the router answers it with HTTP 200 and {"error":"<code>","desc":"<message>"}
// plus any extra fields a bean reads (e.g. ResetPasswordBean's "status").
package standin;

import com.google.gson.JsonObject;

public class ApiError extends RuntimeException {
    // Error codes, as strings (the beans read "error" as a String; the 20007 checks use getInt).
    public static final String BAD_PARAM = "20001";
    public static final String WRONG_PASSWORD = "20002";
    public static final String ALREADY_REGISTERED = "20003";
    public static final String NO_SUCH_USER = "20004";
    public static final String BAD_CODE = "20005";
    public static final String TOO_SOON = "20006";
    public static final String TOKEN_EXPIRED = "20007";
    public static final String LOGIN_NEEDED = "20008";
    public static final String NOT_FOUND = "40400";

    private static final long serialVersionUID = 1L;
    final transient JsonObject body = new JsonObject();

    public ApiError(String code, String desc) {
        super(code + " " + desc);
        body.addProperty("error", code);
        body.addProperty("desc", desc);
    }

    /** Adds a field to the error reply, e.g. with("status", 1) for beans that test status == 0. */
    public ApiError with(String key, Object value) {
        body.add(key, Json.GSON.toJsonTree(value));
        return this;
    }

    public JsonObject body() {
        return body;
    }
}
