// Stand-in for the app's backend server, which can't be had here.
// Plain HTML pages for the app's WebViews, built from stored records.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Pages {
    private Pages() {}

    public static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A page with a title and paragraphs of text (escaped), then links given as href, text pairs. */
    public static Reply page(String title, Iterable<String> paragraphs, String... links) {
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(esc(title)).append("</title></head>\n<body>\n<h1>")
                .append(esc(title)).append("</h1>\n");
        for (String p : paragraphs) b.append("<p>").append(esc(p)).append("</p>\n");
        for (int i = 0; i + 1 < links.length; i += 2) {
            b.append("<p><a href=\"").append(esc(links[i])).append("\">").append(esc(links[i + 1])).append("</a></p>\n");
        }
        return Reply.html(b.append("</body></html>\n").toString());
    }

    /** A page from a record of the "pages" collection: {"key", "title", "paragraphs":[...]}. */
    public static Reply record(Store store, String key) {
        JsonObject rec = store.get("pages", "key", key);
        java.util.List<String> paras = new java.util.ArrayList<>();
        if (rec.has("paragraphs")) for (JsonElement e : rec.getAsJsonArray("paragraphs")) paras.add(e.getAsString());
        return page(Json.str(rec, "title"), paras);
    }
}
