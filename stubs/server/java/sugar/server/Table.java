// Stand-in for the app's back end (part of stubs/server): one named collection of records.
package sugar.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Records (JSON objects) of one kind, kept in insertion order. Each record has a numeric id in
 * {@link #idField()} ("id" unless set otherwise); inserts without one get the next free id.
 * Reads hand out copies, so a caller never changes the store by accident; writes go through
 * insert / update / delete.
 */
public final class Table {

    private final String name;
    private final List<JsonObject> rows = new ArrayList<>();
    private String idField = "id";

    Table(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public synchronized String idField() {
        return idField;
    }

    /** Names the id field of this kind (e.g. "labourId"); call it when the area registers. */
    public synchronized Table idField(String field) {
        this.idField = field;
        return this;
    }

    public synchronized List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>(rows.size());
        for (JsonObject r : rows) {
            out.add(r.deepCopy());
        }
        return out;
    }

    public synchronized List<JsonObject> where(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (test.test(r)) {
                out.add(r.deepCopy());
            }
        }
        return out;
    }

    public synchronized JsonObject find(Object id) {
        if (id == null) {
            return null;
        }
        for (JsonObject r : rows) {
            if (Json.same(r, idField, id)) {
                return r.deepCopy();
            }
        }
        return null;
    }

    /** The first record whose field equals the value, or null. */
    public synchronized JsonObject findBy(String field, Object value) {
        for (JsonObject r : rows) {
            if (Json.same(r, field, value)) {
                return r.deepCopy();
            }
        }
        return null;
    }

    public synchronized int count(Predicate<JsonObject> test) {
        int n = 0;
        for (JsonObject r : rows) {
            if (test.test(r)) {
                n++;
            }
        }
        return n;
    }

    public synchronized double sum(String field, Predicate<JsonObject> test) {
        double s = 0;
        for (JsonObject r : rows) {
            if (test.test(r)) {
                s += Json.dbl(r, field);
            }
        }
        return s;
    }

    /** Adds a copy of the record, giving it the next id when it has none; returns the stored copy. */
    public synchronized JsonObject insert(JsonObject record) {
        JsonObject r = record.deepCopy();
        if (Json.str(r, idField) == null || Json.str(r, idField).isEmpty()) {
            r.addProperty(idField, nextId());
        }
        rows.add(r);
        return r.deepCopy();
    }

    /** Copies each field of the patch onto the record with that id; returns the result, or null. */
    public synchronized JsonObject update(Object id, JsonObject patch) {
        for (JsonObject r : rows) {
            if (Json.same(r, idField, id)) {
                for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
                    if (!e.getKey().equals(idField)) {
                        r.add(e.getKey(), e.getValue().deepCopy());
                    }
                }
                return r.deepCopy();
            }
        }
        return null;
    }

    public synchronized boolean delete(Object id) {
        return rows.removeIf(r -> Json.same(r, idField, id));
    }

    public synchronized int deleteWhere(Predicate<JsonObject> test) {
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }

    public synchronized long nextId() {
        long max = 0;
        for (JsonObject r : rows) {
            max = Math.max(max, Json.num(r, idField, 0));
        }
        return max + 1;
    }
}
