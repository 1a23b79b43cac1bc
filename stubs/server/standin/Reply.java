// Stand-in for the app's backend server, which can't be had here.
// What a handler may return besides a JSON object: an HTML page or raw file bytes.
// Any other value is sent as JSON (gson), always with HTTP 200.
package standin;

import java.nio.charset.StandardCharsets;

public final class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType == null ? "application/octet-stream" : contentType, body);
    }

    /**
     * JSON with every non-ASCII character written as a JSON backslash-u escape: the app decodes bodies with
     * the platform charset (new String(data)), so the bytes must read the same in any charset.
     */
    public static Reply json(int status, Object value) {
        String text = Json.GSON.toJson(value);
        StringBuilder b = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c < 0x80) b.append(c);
            else b.append(String.format("\\u%04x", (int) c));
        }
        return new Reply(status, "application/json; charset=utf-8", b.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
