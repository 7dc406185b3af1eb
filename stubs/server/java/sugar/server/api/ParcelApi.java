// Stand-in for the app's back end (part of stubs/server): land parcels on the contract host.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Urls;

/**
 * Land parcels ("parcels"; auditStatus 0 to confirm, 1 confirmed, 2 returned, 3 to be claimed,
 * 4 signed in a contract) on the contract host: the paged list and one parcel. A farmer sees his
 * own parcels and those waiting to be claimed in his hamlet, a factory user the factory's, a
 * government user those of the work area.
 */
public class ParcelApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.CONTRACT, "purchase/parcel/queryParcelList", this::list);
        s.get(Host.CONTRACT, "purchase/parcel/detail", this::detail);
    }

    static boolean canSee(JsonObject user, JsonObject p) {
        if (Scope.isFarmer(user)) {
            return Json.same(p, "userId", Scope.id(user))
                    || (Json.same(p, "auditStatus", 3) && Json.same(p, "hamlet", Json.str(user, "hamlet")));
        }
        if (Scope.isGov(user)) {
            return Scope.inArea(user, p);
        }
        String factory = Json.str(user, "sugarFactoryId");
        return factory != null && Json.same(p, "sugarFactoryId", factory);
    }

    /**
     * Parcels the user may see, paged (pageNum, pageSize): tabType 1 to confirm, 2 confirmed, 3
     * returned, 4 to be claimed (0 / none: all); queryType 1 a farmer's confirmed parcels free for
     * a contract, 2 a farmer's confirmed and signed parcels (farmerId, else the user); farmersName,
     * parcelCode, city … hamlet ("-1" = any).
     */
    private Object list(Req req) {
        JsonObject me = req.requireUser();
        String query = req.param("queryType");
        String farmerId = req.param("farmerId");
        if (farmerId == null && "2".equals(query)) {
            farmerId = String.valueOf(Scope.id(me));
        }
        Rows rows = Rows.of(req.server.store().table("parcels").where(p -> canSee(me, p)))
                .eq("userId", "0".equals(farmerId) ? null : farmerId)
                .like(req.param("farmersName"), "farmersName")
                .like(req.param("parcelCode"), "parcelCode", "factoryParcelCode")
                .eq("city", minus1(req.param("city"))).eq("county", minus1(req.param("county")))
                .eq("town", minus1(req.param("town"))).eq("hamlet", minus1(req.param("hamlet")));
        if ("1".equals(query)) {
            rows.eq("auditStatus", 1);
        } else if ("2".equals(query)) {
            rows.where(p -> Json.same(p, "auditStatus", 1) || Json.same(p, "auditStatus", 4));
        }
        int tab = req.intParam("tabType", 0);
        if (tab > 0) {
            rows.eq("auditStatus", tab - 1);
        }
        return rows.sortDesc("createTime").map(p -> view(req, p)).page(req);
    }

    private Object detail(Req req) {
        JsonObject me = req.requireUser();
        JsonObject p = req.server.store().table("parcels").find(req.param("id"));
        if (p == null) {
            throw ApiException.fail("地块不存在");
        }
        if (!canSee(me, p)) {
            throw ApiException.fail("无权查看该地块");
        }
        return view(req, p);
    }

    /** A parcel as the app's LandParcel (and bric's massif beans) read it, images as addresses. */
    static JsonObject view(Req req, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("parcelImg", Urls.file(req, Json.str(p, "parcelImg")));
        v.addProperty("declareImageUrl", Urls.file(req, Json.str(p, "declareImageUrl")));
        return v;
    }

    private static String minus1(String v) {
        return "-1".equals(v) ? null : v;
    }
}
