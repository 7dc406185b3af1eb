// Stand-in for the app's back end (part of stubs/server): small JSON helpers over Gson.
package sugar.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;

/** Gson instance and record helpers used by the store and the endpoint classes. */
public final class Json {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Json() {
    }

    /** An object from alternating keys and values: obj("id", 1, "name", "x"). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), tree(kv[i + 1]));
        }
        return o;
    }

    public static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) {
                a.add(tree(o));
            }
            return a;
        }
        return GSON.toJsonTree(v);
    }

    public static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** The field as text, or null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String field, long def) {
        String s = str(o, field);
        if (s == null || s.isEmpty()) {
            return def;
        }
        try {
            return new java.math.BigDecimal(s).longValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double dbl(JsonObject o, String field) {
        String s = str(o, field);
        if (s == null || s.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the field's text equals the given value's text (1 matches "1"). */
    public static boolean same(JsonObject o, String field, Object value) {
        String s = str(o, field);
        if (value == null) {
            return s == null;
        }
        if (s == null) {
            return false;
        }
        if (s.equals(String.valueOf(value))) {
            return true;
        }
        try {
            return new java.math.BigDecimal(s).compareTo(new java.math.BigDecimal(String.valueOf(value))) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static JsonPrimitive prim(Object v) {
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
