// Stand-in for the app's back end (part of stubs/server): routes of one listener.
package sugar.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The routes of one host (port): method + path pattern → handler. A pattern is a full path whose
 * segments are literal text or {@code {name}} variables, e.g. /purchase/contract/{id}; where several
 * patterns match, the one with the fewest variables answers. Every
 * request is logged to stdout as "METHOD :port path -> HTTP status [code]".
 */
final class Router implements HttpHandler {

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/", -1);
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    if (path[i].isEmpty()) {
                        return null;
                    }
                    vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private final SugarServer server;
    private final Host host;
    private final List<Route> routes = new ArrayList<>();

    Router(SugarServer server, Host host) {
        this.server = server;
        this.host = host;
    }

    synchronized void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath();
        try {
            Req req = new Req(server, host, ex);
            reply = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            reply = Reply.json(500, Envelope.fail(host.style, 500, "服务器错误: " + e, null), "500");
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
        System.out.println("[sugar-server] " + method + " :" + host.port + path + " -> " + reply.status
                + (reply.logCode != null ? " code " + reply.logCode : ""));
    }

    private Reply dispatch(Req req) throws Exception {
        String[] path = req.path.split("/", -1);
        Route found = null;
        Map<String, String> vars = null;
        boolean pathKnown = false;
        synchronized (this) {
            // The route with the fewest variables wins (a literal segment beats {id}), so
            // getPageListApp is not taken for the id of supply/supplyTransportation/{id}.
            for (Route r : routes) {
                Map<String, String> v = r.match(path);
                if (v != null) {
                    pathKnown = true;
                    if ((r.method.equals(req.method) || "ANY".equals(r.method)) && (vars == null || v.size() < vars.size())) {
                        found = r;
                        vars = v;
                    }
                }
            }
        }
        if (found == null) {
            int status = pathKnown ? 405 : 404;
            return Reply.json(status, Envelope.fail(host.style, status, "接口不存在: " + req.method + " " + req.path, null),
                    String.valueOf(status));
        }
        req.vars = vars;
        try {
            Object out = found.handler.handle(req);
            if (out instanceof Reply) {
                return (Reply) out;
            }
            return Reply.json(Envelope.ok(host.style, out));
        } catch (ApiException e) {
            JsonObject env = Envelope.fail(host.style, e.code, e.getMessage(), e.data);
            return Reply.json(env);
        }
    }
}
