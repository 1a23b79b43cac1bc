// Stand-in for the app's backend server, which can't be had here.
// One parsed request, read the way the app sends them: query parameters on every verb (the token
// comes as access_token or anonymous_token), a form body on POST/DELETE (GBK text where only the
// keys are percent-encoded; Chinese values arrive URL-encoded in UTF-8 by the app itself, other
// values raw), multipart bodies for uploads, and the {name} parts of the matched route.
package standin;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form = new LinkedHashMap<>();
    public final List<Multipart.Part> parts;
    public final byte[] body;
    /** "http://host:port" as the client reached us, for URLs put in replies. */
    public final String base;
    Map<String, String> vars = Collections.emptyMap();

    Req(String method, String path, String rawQuery, String contentType, byte[] body, String base) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.base = base;
        this.query = parsePairs(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parts = Multipart.parse(contentType, body);
            for (Multipart.Part p : parts) if (p.filename == null) form.put(p.name, p.text());
        } else {
            parts = Collections.emptyList();
            if (body.length > 0 && !ct.contains("json")) form.putAll(parsePairs(new String(body, Charset.forName("GBK"))));
        }
    }

    static Map<String, String> parsePairs(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.putIfAbsent(k, v);
        }
        return out;
    }

    /** URL-decodes as UTF-8; a raw value that is not valid percent-encoding is kept as it is. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A body parameter, else a query parameter, else null. */
    public String param(String key) {
        String v = form.get(key);
        return v != null ? v : query.get(key);
    }

    public String param(String key, String def) {
        String v = param(key);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A parameter that must be there and not blank; else a 20001 error. */
    public String need(String key) {
        String v = param(key);
        if (v == null || v.trim().isEmpty()) throw new ApiError(ApiError.BAD_PARAM, "缺少参数 " + key).with("status", 1);
        return v;
    }

    public long num(String key, long def) {
        try {
            return Long.parseLong(param(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A {name} segment of the matched route. */
    public String var(String name) {
        return vars.get(name);
    }

    /** The first uploaded file part, or null. */
    public Multipart.Part file() {
        for (Multipart.Part p : parts) if (p.filename != null) return p;
        return null;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(method).append(' ').append(path);
        if (!query.isEmpty()) b.append(' ').append(query);
        if (!form.isEmpty()) {
            Map<String, String> shown = new LinkedHashMap<>(form);
            shown.replaceAll((k, v) -> k.contains("password") ? "***" : v);
            b.append(" body=").append(shown);
        }
        Multipart.Part f = file();
        if (f != null) b.append(" file=").append(f.filename).append(" (").append(f.data.length).append(" bytes)");
        return b.toString();
    }
}
