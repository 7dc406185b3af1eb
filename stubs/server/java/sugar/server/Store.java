// Stand-in for the app's back end (part of stubs/server): the in-memory data store.
package sugar.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Named tables of JSON records plus the stored files (uploads). Filled at start from the seed:
 * every {@code *.json} under {@code sugar/server/seed/} on the class path is an object whose keys
 * are table names and whose values are arrays of records; every file under
 * {@code sugar/server/seed/files/} is stored as the upload {@code files/<name>}.
 */
public final class Store {

    public static final String SEED = "sugar/server/seed/";

    /** A stored file: its bytes and content type. */
    public static final class Blob {
        public final byte[] bytes;
        public final String contentType;

        Blob(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final Map<String, Blob> files = new LinkedHashMap<>();

    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }

    public synchronized void putFile(String path, byte[] bytes, String contentType) {
        files.put(path, new Blob(bytes, contentType));
    }

    public synchronized Blob file(String path) {
        return files.get(path);
    }

    /** Loads the seed from the class path; returns the number of records read. */
    public int loadSeed() throws IOException {
        Map<String, byte[]> entries = readSeedEntries();
        int n = 0;
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            String name = e.getKey();
            if (name.startsWith("files/")) {
                putFile(name, e.getValue(), contentType(name));
            } else if (name.endsWith(".json") && !name.contains("/")) {
                JsonObject root = JsonParser.parseString(new String(e.getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> t : root.entrySet()) {
                    JsonArray arr = t.getValue().getAsJsonArray();
                    Table table = table(t.getKey());
                    for (JsonElement r : arr) {
                        table.insert(seedDates(r.getAsJsonObject()));
                        n++;
                    }
                }
            }
        }
        return n;
    }

    private static final Pattern SEED_DATE = Pattern.compile("\\$today([+-]\\d+)?(.*)", Pattern.DOTALL);

    /**
     * Seed dates relative to the start, so that "today" and "this month" figures have records:
     * a text value "$today", "$today-3" or "$today-3 10:20:00" becomes that day (yyyy-MM-dd) and
     * keeps what follows.
     */
    private static JsonObject seedDates(JsonObject record) {
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                Matcher m = SEED_DATE.matcher(v.getAsString());
                if (m.matches()) {
                    LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1)));
                    e.setValue(Json.prim(day + m.group(2)));
                }
            }
        }
        return record;
    }

    /** Seed files by their path under the seed folder, in name order. */
    private Map<String, byte[]> readSeedEntries() throws IOException {
        Map<String, byte[]> out = new TreeMap<>();
        URL url = Store.class.getClassLoader().getResource(SEED);
        if (url == null) {
            throw new IOException("seed folder " + SEED + " not on the class path");
        }
        if ("jar".equals(url.getProtocol())) {
            JarURLConnection c = (JarURLConnection) url.openConnection();
            try (JarFile jar = c.getJarFile()) {
                Enumeration<JarEntry> en = jar.entries();
                while (en.hasMoreElements()) {
                    JarEntry je = en.nextElement();
                    if (!je.isDirectory() && je.getName().startsWith(SEED)) {
                        try (InputStream in = jar.getInputStream(je)) {
                            out.put(je.getName().substring(SEED.length()), in.readAllBytes());
                        }
                    }
                }
            }
        } else {
            Path dir;
            try {
                dir = Paths.get(url.toURI());
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            List<Path> paths = new ArrayList<>();
            try (Stream<Path> s = Files.walk(dir)) {
                s.filter(Files::isRegularFile).forEach(paths::add);
            }
            for (Path p : paths) {
                out.put(dir.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
            }
        }
        return out;
    }

    public static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".html")) return "text/html;charset=UTF-8";
        if (n.endsWith(".txt")) return "text/plain;charset=UTF-8";
        return "application/octet-stream";
    }
}
