// Stand-in for the app's back end (part of stubs/server): the H5 pages the app opens.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Reply;
import sugar.server.Req;
import sugar.server.SugarServer;

/**
 * HTML pages of the H5 host (port 10001) from the "pages" table ({path, title, body}): the user
 * agreement (Agreement/user), the privacy policy (Agreement/privacy) and the public apps' pages.
 * The {@code token} parameter the app appends is accepted and not needed.
 */
public class PageApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.H5, "{a}", this::page);
        s.get(Host.H5, "{a}/{b}", this::page);
        s.get(Host.H5, "{a}/{b}/{c}", this::page);
    }

    private Object page(Req req) {
        String path = req.path.substring(1);
        JsonObject page = req.server.store().table("pages").findBy("path", path);
        if (page == null) {
            return Reply.notFound("no such page: " + path);
        }
        String title = escape(Json.str(page, "title"));
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2>" + Json.str(page, "body") + "</body></html>");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
