// The backend's stand-in (not the real server): its in-memory state, seeded from seed.json beside it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of rows (JSON objects) keyed by table name, plus uploaded files. The seed file is one JSON
 * object: {"TableName": [ {row}, ... ], ...}. Callers that share the store across threads
 * synchronize on it (the server does, for each request).
 */
public class Store {
    private final String seedText;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    public Store(String seedText) {
        this.seedText = seedText;
        reset();
    }

    /** Loads the seed: system property backend.seed (a file), else server/seed.json on the class path, else the source tree. */
    public static Store fromSeed() {
        try {
            String prop = System.getProperty("backend.seed");
            if (prop != null) return new Store(Files.readString(Paths.get(prop), StandardCharsets.UTF_8));
            try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                if (in != null) return new Store(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            Path p = Paths.get("stubs/server/server/seed.json");
            return new Store(Files.readString(p, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot read seed.json", e);
        }
    }

    /** Back to the seed: every table as in seed.json, no uploaded files. */
    public synchronized void reset() {
        tables.clear();
        files.clear();
        JsonObject seed = JsonParser.parseString(seedText).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            if (t.getKey().startsWith("_")) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : t.getValue().getAsJsonArray()) rows.add(e.getAsJsonObject());
            tables.put(t.getKey(), rows);
        }
    }

    /** The live rows of a table (created empty when unknown); changes here are what later reads see. */
    public synchronized List<JsonObject> live(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** A copy of a table's rows, for tests and for answers. */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : live(table)) out.add(r.deepCopy());
        return out;
    }

    /** Adds a row as it is; returns the live row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        live(table).add(row);
        return row;
    }

    /** One more than the largest numeric value of field in the table (1 for an empty table), as a string. */
    public synchronized String nextId(String table, String field) {
        long max = 0;
        for (JsonObject r : live(table)) {
            try { max = Math.max(max, Long.parseLong(str(r, field))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    /** A field as a string: "" when missing or null, the text of a primitive, the JSON of anything else. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Stores an uploaded file under a new unique name (the original name kept at the end); returns that name. */
    public synchronized String putFile(String originalName, byte[] bytes) {
        String clean = originalName == null || originalName.isEmpty() ? "file" : originalName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (files.size() + 1) + "_" + clean;
        files.put(name, bytes);
        return name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized List<String> fileNames() {
        return new ArrayList<>(files.keySet());
    }

    /** The whole state as JSON (handy when a test fails). */
    public synchronized String dump() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> t : tables.entrySet()) {
            JsonArray a = new JsonArray();
            t.getValue().forEach(a::add);
            o.add(t.getKey(), a);
        }
        return o.toString();
    }
}
