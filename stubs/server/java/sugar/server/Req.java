// Stand-in for the app's back end (part of stubs/server): one parsed request.
package sugar.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the handlers see it: method, path, the parameters from the query string, a form
 * body and the text parts of a multipart body (in that order of precedence), a JSON body, the
 * uploaded file parts, the path variables of the matched route, and the signed-in user.
 */
public final class Req {

    /** One part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final Host host;
    public final String method;
    /** The full path, e.g. /api/user/login. */
    public final String path;
    public final SugarServer server;
    private final HttpExchange exchange;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Part> parts = new ArrayList<>();
    private final byte[] body;
    private final String contentType;
    Map<String, String> vars = Collections.emptyMap();
    private JsonObject json;
    private boolean userLooked;
    private JsonObject user;

    Req(SugarServer server, Host host, HttpExchange ex) throws IOException {
        this.server = server;
        this.host = host;
        this.exchange = ex;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = ex.getRequestURI().getPath();
        this.body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        this.contentType = ct == null ? "" : ct.toLowerCase();
        parseQuery(ex.getRequestURI().getRawQuery());
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        } else if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(ct);
        }
    }

    private void parseQuery(String q) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            String k = decode(i < 0 ? kv : kv.substring(0, i));
            String v = i < 0 ? "" : decode(kv.substring(i + 1));
            params.putIfAbsent(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(String ct) {
        String boundary = null;
        for (String p : ct.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = null, filename = null, type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename == null) {
                    params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    parts.add(new Part(name, filename, type, data));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The parameter's text, or null when it is absent, empty or the text "null" (what xUtils sends for null). */
    public String param(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty() || "null".equals(v)) {
            return null;
        }
        return v;
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** A path variable of the matched route, e.g. {id}. */
    public String var(String name) {
        return vars.get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        return body;
    }

    /** The JSON object body (an empty object when the body is empty or not an object). */
    public JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                }
            }
        }
        return json;
    }

    public Part file(String name) {
        for (Part p : parts) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** The Host header's host name (without port): the address the client used to reach us. */
    public String hostName() {
        String h = header("Host");
        if (h == null || h.isEmpty()) {
            return "127.0.0.1";
        }
        if (h.startsWith("[")) {
            return h.substring(0, h.indexOf(']') + 1);
        }
        int i = h.indexOf(':');
        return i < 0 ? h : h.substring(0, i);
    }

    /** The signed-in user of this request (by its token), or null. */
    public JsonObject user() {
        if (!userLooked) {
            userLooked = true;
            user = server.auth().userOf(this);
        }
        return user == null ? null : user.deepCopy();
    }

    /** The signed-in user; a missing, stale or unknown token answers code 301. */
    public JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) {
            throw new ApiException(Envelope.TOKEN_EXPIRED, "登录已失效，请重新登录");
        }
        return u;
    }
}
