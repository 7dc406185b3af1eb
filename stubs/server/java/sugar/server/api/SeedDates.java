// Stand-in for the app's back end (part of stubs/server): seed dates relative to the day the server starts.
package sugar.server.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import sugar.server.Json;
import sugar.server.Table;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's lists open on the current month and the factory's figures on today, so the seed of
 * the cut tickets, waybills, weigh tickets, statements and chain orders writes its recent dates
 * relative to the start: in any text field {D-3} is the date three days ago (yyyy-MM-dd), {N+2}
 * the same in yyyyMMdd (for numbers such as KP{N+2}006), {M0} this month (yyyy-MM) and {T-90}
 * the time 90 minutes ago (yyyy-MM-dd HH:mm:ss). Fields the app reads as epoch milliseconds are
 * turned from "yyyy-MM-dd HH:mm:ss" text into numbers.
 */
final class SeedDates {

    private static final Pattern TOKEN = Pattern.compile("\\{([DNMT])([+-]?\\d+)}");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private SeedDates() {
    }

    /** Resolves the tokens of every record of the table; msFields become epoch milliseconds. */
    static void resolve(Table table, String... msFields) {
        for (JsonObject r : table.all()) {
            JsonObject patch = new JsonObject();
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                String v = e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString() ? e.getValue().getAsString() : null;
                if (v != null && v.contains("{")) {
                    patch.addProperty(e.getKey(), text(v));
                }
            }
            for (String f : msFields) {
                String v = patch.has(f) ? Json.str(patch, f) : (r.get(f) != null && r.get(f).isJsonPrimitive()
                        && r.get(f).getAsJsonPrimitive().isString() ? r.get(f).getAsString() : null);
                if (v != null && v.length() == 19) {
                    patch.addProperty(f, millis(v));
                }
            }
            if (patch.size() > 0) {
                table.update(Json.str(r, table.idField()), patch);
            }
        }
    }

    static String text(String v) {
        Matcher m = TOKEN.matcher(v);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int n = Integer.parseInt(m.group(2).replace("+", ""));
            String out;
            switch (m.group(1)) {
                case "D":
                    out = LocalDate.now().plusDays(n).toString();
                    break;
                case "N":
                    out = LocalDate.now().plusDays(n).toString().replace("-", "");
                    break;
                case "M":
                    out = LocalDate.now().withDayOfMonth(1).plusMonths(n).toString().substring(0, 7);
                    break;
                default:
                    out = LocalDateTime.now().withNano(0).plusMinutes(n).format(TIME);
                    break;
            }
            m.appendReplacement(sb, out);
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** "yyyy-MM-dd HH:mm:ss" as epoch milliseconds of this machine's time zone. */
    static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
