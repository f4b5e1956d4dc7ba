package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An answer object (API.md §2): {@code success} "TRUE"/"FALSE" and a non-null {@code msg} are always
 * present; add fields and lists with {@link #with}. A null value is sent as "" (lists: use List.of()).
 */
public final class Json extends LinkedHashMap<String, Object> {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Json ok() {
        return ok("");
    }

    public static Json ok(String msg) {
        return new Json().with("success", "TRUE").with("msg", msg);
    }

    public static Json fail(String msg) {
        return new Json().with("success", "FALSE").with("msg", msg);
    }

    /** Puts a field (null → ""), returns this for chaining. */
    public Json with(String key, Object value) {
        put(key, value == null ? "" : value);
        return this;
    }

    /** Puts a list (null → []). */
    public Json list(String key, List<?> rows) {
        put(key, rows == null ? List.of() : rows);
        return this;
    }

    /** A row from name/value pairs: row("a", "1", "b", "2"). */
    public static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
