// The backend's stand-in (not the real server): one request, its parameters and uploads, and the
// generic read/write helpers that endpoints use on the store.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parameters come from the query string and from the body (form-urlencoded, multipart/form-data
 * text fields, or a JSON object's top-level fields), UTF-8; names are case-insensitive
 * (the app sends HouseID, HouseId and houseId alike). File parts are stored in the store at once.
 *
 * Match specs (reads, updates, deletes) are comma-separated items:
 *   "Field"          row's Field equals parameter Field (an absent parameter counts as "")
 *   "Field=param"    row's Field equals parameter param
 *   "Field?=param" / "Field?"   the same, skipped when the parameter is absent or empty
 * Set specs (add, update): "Field" or "Field=param" sets Field to the parameter's value when the
 * parameter was sent; "*" (add only) copies every parameter under its own name.
 * Values compare as strings (1 and "1" are equal; a missing field is "").
 */
public class Req {
    public final String method;
    public final String path;               // e.g. "api/UserHelp/GetUserHelpPage"
    public final Store store;
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<Upload> files = new ArrayList<>();

    /** An uploaded file part, already stored: name is its name in the store, url where GET serves it. */
    public static final class Upload {
        public final String field, fileName, contentType, name, url;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes, String name) {
            this.field = field; this.fileName = fileName; this.contentType = contentType;
            this.bytes = bytes; this.name = name; this.url = Backend.FILE_URL + name;
        }
    }

    public Req(String method, String path, String rawQuery, String contentType, byte[] body, Store store) {
        this.method = method;
        this.path = path;
        this.store = store;
        parseForm(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (body == null || body.length == 0) return;
        if (ct.startsWith("multipart/")) parseMultipart(contentType, body);
        else if (ct.contains("json")) parseJson(new String(body, StandardCharsets.UTF_8));
        else parseForm(new String(body, StandardCharsets.UTF_8));
    }

    // ---- parameters ----

    /** The parameter's value, or null when it was not sent. */
    public String p(String name) { return params.get(name); }

    public String p(String name, String def) { String v = params.get(name); return v == null ? def : v; }

    public boolean has(String name) { return params.containsKey(name); }

    public Map<String, String> params() { return Collections.unmodifiableMap(params); }

    public List<Upload> files() { return Collections.unmodifiableList(files); }

    public Backend.Fail fail(String message) { return new Backend.Fail(message); }

    // ---- reads ----

    /** Copies of the table's rows that match the spec (null or "" = all rows), in stored order. */
    public List<JsonObject> rows(String table, String match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : liveMatches(table, match)) out.add(r.deepCopy());
        return out;
    }

    /** A copy of the first matching row; Fail with message when none. */
    public JsonObject one(String table, String match, String message) {
        List<JsonObject> m = liveMatches(table, match);
        if (m.isEmpty()) throw fail(message);
        return m.get(0).deepCopy();
    }

    /** A copy of the first matching row, or null. */
    public JsonObject first(String table, String match) {
        List<JsonObject> m = liveMatches(table, match);
        return m.isEmpty() ? null : m.get(0).deepCopy();
    }

    // ---- writes ----

    /** Adds a row with the fields of set; idField (if not null) gets the next number unless sent. Returns the live row. */
    public JsonObject add(String table, String idField, String set) {
        JsonObject row = new JsonObject();
        if (idField != null) row.addProperty(idField, store.nextId(table, idField));
        apply(row, set);
        return store.insert(table, row);
    }

    /** Sets the fields of set on every matching row; returns the live rows changed (empty when none matched). */
    public List<JsonObject> update(String table, String match, String set) {
        List<JsonObject> m = liveMatches(table, match);
        for (JsonObject r : m) apply(r, set);
        return m;
    }

    /** Removes the matching rows; returns how many. */
    public int delete(String table, String match) {
        List<JsonObject> m = liveMatches(table, match);
        store.live(table).removeAll(m);
        return m.size();
    }

    // ---- spec handling ----

    public List<JsonObject> liveMatches(String table, String match) {
        List<String[]> conds = new ArrayList<>();   // {field, value}
        for (String item : items(match)) {
            String[] fp = split(item);
            boolean optional = fp[0].endsWith("?");
            String field = optional ? fp[0].substring(0, fp[0].length() - 1) : fp[0];
            String param = fp[1] == null ? field : fp[1];
            String v = params.get(param);
            if (optional && (v == null || v.isEmpty())) continue;
            conds.add(new String[] { field, v == null ? "" : v });
        }
        List<JsonObject> out = new ArrayList<>();
        rows:
        for (JsonObject r : store.live(table)) {
            for (String[] c : conds) if (!Store.str(r, c[0]).equals(c[1])) continue rows;
            out.add(r);
        }
        return out;
    }

    private void apply(JsonObject row, String set) {
        for (String item : items(set)) {
            if (item.equals("*")) {
                params.forEach(row::addProperty);
                continue;
            }
            String[] fp = split(item);
            String v = params.get(fp[1] == null ? fp[0] : fp[1]);
            if (v != null) row.addProperty(fp[0], v);
        }
    }

    private static List<String> items(String spec) {
        List<String> out = new ArrayList<>();
        if (spec == null) return out;
        for (String s : spec.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static String[] split(String item) {
        int eq = item.indexOf('=');
        return eq < 0 ? new String[] { item, null } : new String[] { item.substring(0, eq).trim(), item.substring(eq + 1).trim() };
    }

    // ---- body parsing ----

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {   // a stray % in a raw value
            return s;
        }
    }

    private void parseJson(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            if (!e.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                params.put(f.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ignored) {
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) return;
        pos += delim.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            pos += 2;                                       // CRLF after the delimiter
            int he = indexOf(body, headEnd, pos);
            if (he < 0) return;
            String headers = new String(body, pos, he - pos, StandardCharsets.UTF_8);
            int start = he + 4;
            int end = indexOf(body, next, start);
            if (end < 0) return;
            byte[] content = java.util.Arrays.copyOfRange(body, start, end);
            String name = null, fileName = null, type = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(h, "name");
                    fileName = attr(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = h.substring(13).trim();
                }
            }
            if (fileName != null) {
                files.add(new Upload(name, fileName, type, content, store.putFile(fileName, content)));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + next.length;
        }
    }

    private static String attr(String header, String key) {
        for (String part : header.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith(key + "=")) {
                String v = part.substring(key.length() + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
