// Stand-in for the app's back end (part of stubs/server): favourites of the mall.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Reply;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Table;
import sugar.server.Urls;

import java.util.Set;
import java.util.TreeSet;

/**
 * The mall host (8083 /api/): the user's favourite goods (type 0) and services (type 1)
 * ("mallCollections", each pointing at a "mallProducts" record of a "stores" shop), listed and
 * removed; and on the mall H5 host (2222) the mall's front page (channel 蔗糖商城: the goods and
 * services, each linking its product page), the product page the favourites open
 * (pages/goods/product?id=) and the merchant's goods of a type (channel 发布商品:
 * pages/goods/index?productType=, the signed-in user's store).
 */
public class MallApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.MALL, "collection/listCollectByType", this::list);
        s.post(Host.MALL, "collection/delete", this::delete);
        s.get(Host.H5_MALL, "pages/goods/product", this::productPage);
        s.get(Host.H5_MALL, "/", req -> goodsPage(req, "蔗糖商城", Rows.of(req.server.store().table("mallProducts").all())));
        s.get(Host.H5_MALL, "pages/goods/index", this::storeGoodsPage);
    }

    private Object storeGoodsPage(Req req) {
        JsonObject me = req.user();
        JsonObject store = me == null ? null : req.server.store().table("stores").findBy("memberId", Json.num(me, "id", 0));
        if (store == null) {
            return goodsPage(req, "发布商品", Rows.of(new java.util.ArrayList<>()));
        }
        return goodsPage(req, Json.str(store, "storeName"), Rows.of(req.server.store().table("mallProducts").all())
                .eq("storeId", Json.num(store, "id", 0)).eq("type", req.param("productType")));
    }

    /** A page of products, each with its price and a link to its product page. */
    private static Reply goodsPage(Req req, String title, Rows products) {
        StringBuilder body = new StringBuilder("<h3>" + esc(title) + "</h3><ul>");
        for (JsonObject p : products.sortAsc("id").list()) {
            body.append("<li><a href=\"/pages/goods/product?id=").append(Json.num(p, "id", 0)).append("\">")
                    .append(esc(Json.str(p, "name"))).append("</a> ¥").append(esc(Json.str(p, "price"))).append("</li>");
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + (products.list().isEmpty() ? "<p>暂无商品</p>" : "") + "</ul></body></html>");
    }

    /** The user's favourites of one type, latest first, as the Page of FavProduct records. */
    private Object list(Req req) {
        long myId = Scope.id(req.requireUser());
        Table products = req.server.store().table("mallProducts");
        Table stores = req.server.store().table("stores");
        return Rows.of(req.server.store().table("mallCollections").where(c -> Json.same(c, "memberId", myId)))
                .eq("type", req.param("type"))
                .sortDesc("addTime")
                .where(c -> products.find(Json.str(c, "objId")) != null)
                .map(c -> {
                    JsonObject p = products.find(Json.str(c, "objId"));
                    JsonObject store = stores.find(Json.str(p, "storeId"));
                    return Json.obj("id", c.get("id"), "objId", c.get("objId"), "memberId", c.get("memberId"),
                            "type", c.get("type"), "addTime", c.get("addTime"), "name", p.get("name"),
                            "pic", Urls.file(req, Json.str(p, "pic")), "price", p.get("price"), "num", p.get("num"),
                            "storeId", p.get("storeId"), "storeName", Json.str(store, "storeName"));
                })
                .page(req);
    }

    /** Removes the user's favourites with these ids (comma list). */
    private Object delete(Req req) {
        long myId = Scope.id(req.requireUser());
        Set<String> ids = new TreeSet<>(LabourApi.split(req.param("ids")));
        if (ids.isEmpty()) {
            throw ApiException.fail("请选择要取消收藏的商品");
        }
        req.server.store().table("mallCollections").deleteWhere(c -> Json.same(c, "memberId", myId) && ids.contains(Json.str(c, "id")));
        return null;
    }

    private Object productPage(Req req) {
        JsonObject p = req.server.store().table("mallProducts").find(req.param("id"));
        if (p == null) {
            return Reply.notFound("no such product");
        }
        JsonObject store = req.server.store().table("stores").find(Json.str(p, "storeId"));
        String name = esc(Json.str(p, "name"));
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + name + "</title></head>"
                + "<body><h3>" + name + "</h3><img src=\"" + esc(Urls.file(req, Json.str(p, "pic"))) + "\" width=\"120\">"
                + "<p>¥" + esc(Json.str(p, "price")) + "</p><p>" + (Json.same(p, "type", 0) ? "商品" : "服务") + " · "
                + esc(Json.str(store, "storeName")) + "</p><p>" + esc(Json.str(store, "addressDetail")) + " "
                + esc(Json.str(store, "contactMobile")) + "</p></body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
