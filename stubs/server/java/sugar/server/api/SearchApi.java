// Stand-in for the app's back end (part of stubs/server): the home search.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.Store;
import sugar.server.SugarServer;
import sugar.server.Table;
import sugar.server.Urls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home search bar (labour host): type 1 goods and 2 services (the mall's "mallProducts" of
 * type 0 / 1, with their "stores"; distance text in km), type 3 labour (the published
 * "labourMarkets" as the labour list shows them; distance in metres, -1 unknown), by keyword,
 * nearest first when the app sends its position; each user's searches are kept ("searchHistories") and give
 * the user's history and everyone's hot words.
 */
public class SearchApi implements Api {

    private static final int TAGS = 10;

    @Override
    public void register(SugarServer s) {
        s.get(Host.LABOUR, "search/list", this::tags);
        s.post(Host.LABOUR, "search/searchInfo", this::search);
        s.post(Host.LABOUR, "search/delete", this::clear);
    }

    /** SearchResponse: the user's latest distinct searches of the type and the type's most searched words. */
    private Object tags(Req req) {
        JsonObject me = req.requireUser();
        String type = req.param("type", "1");
        List<JsonObject> all = Rows.of(req.server.store().table("searchHistories").all()).eq("type", type)
                .sortDesc("createTime").list();
        List<JsonObject> mine = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject h : all) {
            String name = Json.str(h, "name");
            if (Json.same(h, "userId", Json.num(me, "id", 0)) && mine.size() < TAGS
                    && mine.stream().noneMatch(t -> name.equals(Json.str(t, "name")))) {
                mine.add(Json.obj("id", h.get("id"), "name", name));
            }
            counts.merge(name, 1, Integer::sum);
        }
        List<JsonObject> hot = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(TAGS)
                .forEach(e -> hot.add(Json.obj("id", hot.size() + 1, "name", e.getKey())));
        return Json.obj("userSearches", mine, "hotSearches", hot);
    }

    /** One page (20) of results; a first page is a new search and goes into the user's history. */
    private Object search(Req req) {
        JsonObject me = req.requireUser();
        int type = req.intParam("type", 1);
        String keyword = req.param("name");
        if (keyword != null && req.intParam("pageNum", 1) == 1) {
            remember(req, me, type, keyword.trim());
        }
        Double lat = req.param("lat") == null ? null : Double.valueOf(req.param("lat"));
        Double lng = req.param("lng") == null ? null : Double.valueOf(req.param("lng"));
        Store store = req.server.store();
        if (type == 3) {
            Table applies = store.table("labourApplies");
            Table evaluates = store.table("labourEvaluates");
            Rows rows = Rows.of(store.table("labourMarkets").all()).eq("status", "1")
                    .like(keyword == null ? null : keyword.trim(), "title", "describe", "classifyStr", "keyword", "regionsName", "address")
                    .map(l -> {
                        long id = Json.num(l, "id", 0);
                        JsonObject v = l.deepCopy();
                        v.remove("id");
                        v.addProperty("labourId", id);
                        v.addProperty("img", Urls.file(req, Json.str(l, "img")));
                        v.addProperty("confirmNum", applies.count(a -> Json.same(a, "labourId", id) && Json.same(a, "status", 2)));
                        double score = evaluates.where(e -> Json.same(e, "labourId", id)).stream()
                                .mapToDouble(e -> Json.dbl(e, "score")).average().orElse(0);
                        v.addProperty("score", round1(score));
                        JsonObject owner = store.table("users").find(Json.str(l, "memberId"));
                        v.addProperty("isAuth", owner != null && Json.same(owner, "authStatus", 1) ? 1 : 0);
                        double d = km(lat, lng, Json.str(l, "lat"), Json.str(l, "lng"));
                        v.addProperty("distance", d < 0 ? -1 : Math.round(d * 1000));
                        v.addProperty("sortDistance", d < 0 ? Double.MAX_VALUE : d);
                        return v;
                    });
            return nearestFirst(rows, lat, "labourId").slice(req);
        }
        Table stores = store.table("stores");
        Rows rows = Rows.of(store.table("mallProducts").all()).eq("type", type == 2 ? 1 : 0)
                .map(p -> {
                    JsonObject shop = stores.find(Json.str(p, "storeId"));
                    double d = shop == null ? -1 : km(lat, lng, Json.str(shop, "addressLat"), Json.str(shop, "addressLng"));
                    return Json.obj("serviceId", p.get("id"), "name", p.get("name"), "pic", Urls.file(req, Json.str(p, "pic")),
                            "price", p.get("price"), "score", Json.dbl(p, "score"),
                            "isAuth", shop != null && Json.same(shop, "merchantStatus", 1) ? 1 : 0,
                            "companyName", shop == null ? null : shop.get("storeName"),
                            "distance", d < 0 ? "未知" : round1(d) + "km", "sortDistance", d < 0 ? Double.MAX_VALUE : d);
                })
                .like(keyword == null ? null : keyword.trim(), "name", "companyName");
        return nearestFirst(rows, lat, "serviceId").slice(req);
    }

    private Object clear(Req req) {
        JsonObject me = req.requireUser();
        long myId = Json.num(me, "id", 0);
        String type = req.param("type", "1");
        req.server.store().table("searchHistories").deleteWhere(h -> Json.same(h, "userId", myId) && Json.same(h, "type", type));
        return null;
    }

    /** A search the user made, newest on top (a repeated one moves up). */
    private static void remember(Req req, JsonObject me, int type, String keyword) {
        if (keyword.isEmpty()) {
            return;
        }
        long myId = Json.num(me, "id", 0);
        Table table = req.server.store().table("searchHistories");
        JsonObject old = table.where(h -> Json.same(h, "userId", myId) && Json.same(h, "type", type)
                && keyword.equals(Json.str(h, "name"))).stream().findFirst().orElse(null);
        if (old == null) {
            table.insert(Json.obj("userId", myId, "type", type, "name", keyword, "createTime", Json.now()));
        } else {
            table.update(Json.num(old, "id", 0), Json.obj("createTime", Json.now()));
        }
    }

    /** Nearest first when the app sent its position, else newest (highest id) first; drops the sort key. */
    private static Rows nearestFirst(Rows rows, Double lat, String idField) {
        rows.sortDesc(idField);
        if (lat != null) {
            rows.sortAsc("sortDistance");
        }
        return rows.map(r -> {
            r.remove("sortDistance");
            return r;
        });
    }

    /** Great-circle distance in km, or -1 when a position is missing. */
    private static double km(Double lat, Double lng, String lat2, String lng2) {
        if (lat == null || lng == null || lat2 == null || lng2 == null) {
            return -1;
        }
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(Double.parseDouble(lat2));
        double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(lng2) - lng);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
