// Stand-in for the app's backend server, which can't be had here.
// The in-memory store: named collections of JSON records, loaded from stubs/server/seed.json at
// start. Writes stay in memory for the life of the server. Handlers run one at a time (the router
// holds this object's lock around each call), so the methods here need no locking of their own.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final JsonObject data;
    /** Uploaded file contents by file_id; their metas live in the "files" collection. */
    final Map<Long, byte[]> fileBytes = new HashMap<>();

    public Store(JsonObject data) {
        this.data = data;
    }

    public static Store load(Path seed) throws IOException {
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The records of a collection (created empty when the seed has none). */
    public JsonArray all(String coll) {
        if (!data.has(coll) || !data.get(coll).isJsonArray()) data.add(coll, new JsonArray());
        return data.getAsJsonArray(coll);
    }

    public List<JsonObject> where(String coll, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(coll)) {
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first record whose field equals value (compared as text), or null. */
    public JsonObject find(String coll, String field, Object value) {
        if (value == null) return null;
        String v = String.valueOf(value);
        for (JsonObject o : where(coll, o -> v.equals(Json.str(o, field)))) return o;
        return null;
    }

    /** Like find, but a missing record is answered with a 40400 error. */
    public JsonObject get(String coll, String field, Object value) {
        JsonObject o = find(coll, field, value);
        if (o == null) throw new ApiError(ApiError.NOT_FOUND, "记录不存在");
        return o;
    }

    /** Adds rec, giving it idField = the collection's highest id + 1 unless it has one. */
    public JsonObject insert(String coll, String idField, JsonObject rec) {
        if (idField != null && !rec.has(idField)) rec.addProperty(idField, nextId(coll, idField));
        all(coll).add(rec);
        return rec;
    }

    public long nextId(String coll, String idField) {
        long max = 0;
        for (JsonElement e : all(coll)) {
            if (e.isJsonObject()) max = Math.max(max, Json.num(e.getAsJsonObject(), idField, 0));
        }
        return max + 1;
    }

    /** Removes the records that pass the test; returns how many went. */
    public int remove(String coll, Predicate<JsonObject> test) {
        int n = 0;
        for (Iterator<JsonElement> it = all(coll).iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) {
                it.remove();
                n++;
            }
        }
        return n;
    }
}
