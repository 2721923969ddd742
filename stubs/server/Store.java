// Stand-in for the app's backend, which can't be reached here: the school it keeps in memory.
// Tables are JSON arrays of rows loaded from seed.json beside this file; handlers read and change them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Store {
    private final JsonObject data;
    /** Uploaded objects (OSS, face photos) by request path. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("server/seed.json is not on the class path", e);
        }
        for (Map.Entry<String, JsonElement> f : obj("files").entrySet()) {
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
    }

    /** A single object of the seed (school, cacheTime, appVersion, files). */
    public JsonObject obj(String key) {
        return data.getAsJsonObject(key);
    }

    /** The rows of a table; a table not in the seed starts empty. */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(table)) list.add(e.getAsJsonObject());
        return list;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows(table)) if (p.test(o)) list.add(o);
        return list;
    }

    /** The first row whose field equals value (compared as text), or null. */
    public JsonObject find(String table, String field, Object value) {
        List<JsonObject> found = where(table, o -> o.has(field) && !o.get(field).isJsonNull()
                && o.get(field).getAsString().equals(String.valueOf(value)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first row whose field equals value; none refuses the request with the message missing. */
    public JsonObject need(String table, String field, Object value, String missing) {
        JsonObject row = find(table, field, value);
        if (row == null) throw new SchoolServer.Fail(1, missing);
        return row;
    }

    /** The day (yyyy-MM-dd) of a time in milliseconds. */
    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** Today as yyyy-MM-dd. */
    static String today() {
        return day(System.currentTimeMillis());
    }

    /** Adds a row, giving it the next id when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            long max = 0;
            for (JsonObject o : rows(table)) max = Math.max(max, o.get("id").getAsLong());
            row.addProperty("id", max + 1);
        }
        array(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, JsonObject row) {
        return array(table).remove(row);
    }

    /** Marks a kind of cached data as changed now (CacheTimeEntity field, e.g. "teacherTime"). */
    void touch(String timeField) {
        obj("cacheTime").addProperty(timeField, SchoolServer.now());
    }

    private JsonArray array(String table) {
        if (!data.has(table)) data.add(table, new JsonArray());
        return data.getAsJsonArray(table);
    }

    // ---- small readers shared by the handlers ----

    static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    static long num(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() && !o.get(f).getAsString().isEmpty() ? o.get(f).getAsLong() : 0;
    }

    static List<Long> nums(JsonObject o, String f) {
        List<Long> list = new ArrayList<>();
        if (o.has(f)) for (JsonElement e : o.getAsJsonArray(f)) list.add(e.getAsLong());
        return list;
    }

    static JsonArray array(List<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            if (v instanceof JsonElement) a.add((JsonElement) v);
            else if (v instanceof Number) a.add(new JsonPrimitive((Number) v));
            else a.add(String.valueOf(v));
        }
        return a;
    }

    /** A copy of row holding only the named fields (absent ones are left out). */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (row.has(f)) o.add(f, row.get(f).deepCopy());
        return o;
    }
}
