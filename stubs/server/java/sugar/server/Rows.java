// Stand-in for the app's back end (part of stubs/server): filtering, sorting and paging of records.
package sugar.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A list of records being narrowed for an answer. Filters given a null or empty value are
 * skipped, so a handler can pass request parameters straight in:
 * {@code Rows.of(table.all()).eq("status", req.param("status")).like(req.param("keyword"), "name").page(req)}.
 */
public final class Rows {

    public static final int PAGE_SIZE = 20;

    private List<JsonObject> rows;

    private Rows(List<JsonObject> rows) {
        this.rows = new ArrayList<>(rows);
    }

    public static Rows of(List<JsonObject> rows) {
        return new Rows(rows);
    }

    /** Keeps records whose field equals the value (compared as text or number); skipped when value is null/empty. */
    public Rows eq(String field, Object value) {
        if (value == null || String.valueOf(value).isEmpty()) {
            return this;
        }
        return where(r -> Json.same(r, field, value));
    }

    /** Keeps records where any of the fields contains the text; skipped when text is null/empty. */
    public Rows like(String text, String... fields) {
        if (text == null || text.isEmpty()) {
            return this;
        }
        return where(r -> {
            for (String f : fields) {
                String v = Json.str(r, f);
                if (v != null && v.contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    public Rows where(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (test.test(r)) {
                out.add(r);
            }
        }
        rows = out;
        return this;
    }

    public Rows sortAsc(String field) {
        rows.sort(comparator(field));
        return this;
    }

    public Rows sortDesc(String field) {
        rows.sort(comparator(field).reversed());
        return this;
    }

    private static Comparator<JsonObject> comparator(String field) {
        return (a, b) -> {
            String x = Json.str(a, field), y = Json.str(b, field);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            try {
                return new BigDecimal(x).compareTo(new BigDecimal(y));
            } catch (NumberFormatException e) {
                return x.compareTo(y);
            }
        };
    }

    /** Replaces each record by what the function makes of it (e.g. the answer's view of it). */
    public Rows map(Function<JsonObject, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            out.add(f.apply(r));
        }
        rows = out;
        return this;
    }

    public List<JsonObject> list() {
        return rows;
    }

    public int size() {
        return rows.size();
    }

    /** The Page shape {records, size, current, pages, total} for the request's pageNum / pageSize. */
    public JsonObject page(Req req) {
        return page(req.intParam("pageNum", 1), req.intParam("pageSize", PAGE_SIZE));
    }

    public JsonObject page(int pageNum, int pageSize) {
        pageNum = Math.max(1, pageNum);
        pageSize = pageSize <= 0 ? PAGE_SIZE : pageSize;
        int total = rows.size();
        int pages = (total + pageSize - 1) / pageSize;
        JsonArray records = new JsonArray();
        for (JsonObject r : slice(pageNum, pageSize)) {
            records.add(r);
        }
        return Json.obj("records", records, "size", pageSize, "current", pageNum, "pages", pages, "total", total);
    }

    /** One page as a plain list (the app's "plain list" endpoints: more pages while a page is full). */
    public List<JsonObject> slice(Req req) {
        return slice(req.intParam("pageNum", 1), req.intParam("pageSize", PAGE_SIZE));
    }

    public List<JsonObject> slice(int pageNum, int pageSize) {
        pageNum = Math.max(1, pageNum);
        pageSize = pageSize <= 0 ? PAGE_SIZE : pageSize;
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        return new ArrayList<>(rows.subList(from, to));
    }
}
