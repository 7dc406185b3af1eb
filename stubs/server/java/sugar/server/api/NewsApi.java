// Stand-in for the app's back end (part of stubs/server): the news service.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Urls;

/**
 * https://sugar-news.example/newsContent/list (JSON {pageIndex (from 0), pageSize}): the latest
 * news ("news" table) as a plain list of NewsBean records, thumbnails as addresses.
 */
public class NewsApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.post(Host.WEB_HTTPS, "newsContent/list", this::list);
    }

    private Object list(Req req) {
        JsonObject body = req.json();
        int pageIndex = (int) Json.num(body, "pageIndex", 0);
        int pageSize = (int) Json.num(body, "pageSize", 10);
        return Rows.of(req.server.store().table("news").all())
                .sortDesc("postModified")
                .map(n -> {
                    n.addProperty("thumbnail", Urls.file(req, Json.str(n, "thumbnail")));
                    return n;
                })
                .slice(pageIndex + 1, pageSize);
    }
}
