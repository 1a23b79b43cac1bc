// Stand-in for the app's backend server, which can't be had here.
// List paging as the app asks for it: cursor = offset of the first record wanted, count = page
// size, start_id (when > 0) = only records whose id is <= start_id, so new records don't shift a
// list being paged. The reply carries next_cursor (= total_number on the last page, which is how
// the screens know they reached the end) and total_number.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Function;

public final class Paging {
    public static final int DEFAULT_COUNT = 20;

    private Paging() {}

    /** Pages records (a fresh list in display order, e.g. from Store.where) into {listKey:[...], next_cursor, total_number}. */
    public static JsonObject page(Req req, List<JsonObject> records, String idField, String listKey,
                                  Function<JsonObject, JsonObject> view) {
        long startId = req.num("start_id", 0);
        if (startId > 0 && idField != null) records.removeIf(r -> Json.num(r, idField, 0) > startId);
        int total = records.size();
        int cursor = (int) Math.max(0, Math.min(req.num("cursor", 0), total));
        int count = (int) req.num("count", DEFAULT_COUNT);
        if (count <= 0) count = DEFAULT_COUNT;
        int end = Math.min(total, cursor + count);
        JsonArray list = new JsonArray();
        for (JsonObject r : records.subList(cursor, end)) list.add(view == null ? r : view.apply(r));
        JsonObject out = new JsonObject();
        out.add(listKey, list);
        out.addProperty("next_cursor", end);
        out.addProperty("total_number", total);
        return out;
    }
}
