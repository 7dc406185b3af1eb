// Stand-in for the app's back end (part of stubs/server): land parcels on the contract host.
package sugar.server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Table;
import sugar.server.Urls;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Land parcels ("parcels"; auditStatus 0 to confirm, 1 confirmed, 2 returned, 3 to be claimed,
 * 4 signed in a contract) on the contract host: the paged list and one parcel. A farmer sees his
 * own parcels and those waiting to be claimed in his hamlet, a factory user the factory's, a
 * government user those of the work area.
 * <p>
 * The field module's plot work: a farmer adds his own parcel (to confirm, 0), a factory user
 * adds one for a farmer of the factory (to be claimed, 3); a government user confirms (1) or
 * returns (2) a parcel to confirm, the farmer claims (1) or returns (2) one to be claimed; an
 * edit of a returned parcel sends it back to 0 / 3, a signed parcel (4) can no longer change.
 * Factory users start the harvest (cutStatus "1"), attach the declaration image, and store the
 * walked boundary: its map picture and area, then its KML, from which the server takes the
 * boundary (mapPath, isMap 1, centre) and the area in mu.
 */
public class ParcelApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.CONTRACT, "purchase/parcel/queryParcelList", this::list);
        s.get(Host.CONTRACT, "purchase/parcel/detail", this::detail);
        s.post(Host.CONTRACT, "purchase/parcel/save", this::save);
        s.post(Host.CONTRACT, "purchase/parcel/audit", this::audit);
        s.post(Host.CONTRACT, "purchase/parcel/updateCutStatus", this::updateCutStatus);
        s.post(Host.CONTRACT, "purchase/parcel/updateParcelImg", this::updateParcelImg);
        s.post(Host.CONTRACT, "purchase/parcel/uploadDeclareImage", this::uploadDeclareImage);
        s.post(Host.CONTRACT, "purchase/parcel/importParcelKMLById", this::importKml);
        s.get(Host.CONTRACT, "purchase/sugarFactory/getFactoryByUser", this::factoryOfUser);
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

    // ---- the field module's plot work ----

    private static Table parcels(Req req) {
        return req.server.store().table("parcels");
    }

    /** The parcel of the request's id that the user may see. */
    private static JsonObject visible(Req req, JsonObject me) {
        JsonObject p = req.param("id") == null ? null : parcels(req).find(req.param("id"));
        if (p == null) {
            throw ApiException.fail("地块不存在");
        }
        if (!canSee(me, p)) {
            throw ApiException.fail("无权操作该地块");
        }
        return p;
    }

    /** A parcel of the user's own factory (factory roles only). */
    private static JsonObject factoryParcel(Req req) {
        JsonObject me = req.requireUser();
        if (!Scope.isFactory(me)) {
            throw ApiException.fail("仅糖厂用户可以操作");
        }
        return visible(req, me);
    }

    private static final String[] FORM_FIELDS = {"plantDate", "estimatedHarvestDate", "varieties", "plantPeriod",
            "factoryParcelCode", "parcelOrderNumber", "measuringPeople", "mapPath", "reportArea", "measurementDate"};
    private static final String[] REGION_FIELDS = {"province", "city", "county", "town", "hamlet"};

    /**
     * Adds (no id) or edits a parcel from the plot form: area, predict, address and fullArea
     * always, the other fields when sent; userId names the farmer (factory users), parcelImg an
     * uploaded path. Answers the stored parcel (the app reads its parcelCode).
     */
    private Object save(Req req) {
        JsonObject me = req.requireUser();
        boolean farmerSelf = Scope.isFarmer(me);
        if (!farmerSelf && !Scope.isFactory(me)) {
            throw ApiException.fail("当前角色不能添加或编辑地块");
        }
        if (req.param("address") == null) {
            throw ApiException.fail("请填写位置");
        }
        JsonObject old = req.param("id") == null ? null : visible(req, me);
        if (old != null && Json.same(old, "auditStatus", 4)) {
            throw ApiException.fail("已签约的地块不能编辑");
        }
        JsonObject p = new JsonObject();
        p.addProperty("area", req.param("area"));
        p.addProperty("predict", req.param("predict"));
        p.addProperty("address", req.param("address"));
        p.addProperty("fullArea", req.param("fullArea"));
        for (String f : FORM_FIELDS) {
            if (req.param(f) != null) {
                p.addProperty(f, req.param(f));
            }
        }
        for (String f : REGION_FIELDS) {
            if (minus1(req.param(f)) != null) {
                p.addProperty(f, req.param(f));
            }
        }
        if (req.param("parcelImg") != null) {
            p.addProperty("parcelImg", Scope.stored(req.param("parcelImg")));
        }
        if (req.param("plantPeriod") != null) {
            JsonObject period = Rows.of(req.server.store().table("dicts").all()).eq("type", 5)
                    .eq("id", req.param("plantPeriod")).list().stream().findFirst().orElse(null);
            p.addProperty("plantPeriodText", Json.str(period, "valuename"));
        }
        if (req.param("mapPath") != null) {
            p.addProperty("isMap", 1);
        }
        JsonObject farmer = farmerSelf ? me : farmerOf(req, me, old);
        p.addProperty("userId", Scope.id(farmer));
        p.addProperty("farmersName", Json.str(farmer, "nickname"));
        p.addProperty("phone", Json.str(farmer, "phone"));
        p.addProperty("factoryMemberCode", String.format("ZX%04d", Scope.id(farmer)));
        String factoryId = farmerSelf ? req.param("sugarFactoryId", Json.str(me, "sugarFactoryId")) : Json.str(me, "sugarFactoryId");
        JsonObject factory = factoryId == null ? null : req.server.store().table("sugarFactories").find(factoryId);
        p.addProperty("sugarFactoryId", Json.str(factory, "id"));
        p.addProperty("sugarFactoryName", Json.str(factory, "companyName"));
        int start = farmerSelf ? 0 : 3;
        if (old == null) {
            p.addProperty("parcelCode", nextCode(req, Json.str(p, "county")));
            p.addProperty("auditStatus", start);
            p.addProperty("auditReason", (String) null);
            p.addProperty("cutStatus", "0");
            p.addProperty("status", 1);
            if (!p.has("isMap")) {
                p.addProperty("isMap", 0);
            }
            p.addProperty("sort", parcels(req).nextId());
            p.addProperty("createTime", Json.now());
            p.addProperty("createBy", Scope.id(me));
            return view(req, parcels(req).insert(p));
        }
        if (Json.same(old, "auditStatus", 2)) {
            p.addProperty("auditStatus", start);
            p.addProperty("auditReason", (String) null);
        }
        p.addProperty("updateTime", Json.now());
        return view(req, parcels(req).update(Json.num(old, "id", 0), p));
    }

    /** The farmer a factory user names (userId), else the parcel's own; a farmer of the user's factory. */
    private static JsonObject farmerOf(Req req, JsonObject me, JsonObject old) {
        String id = req.param("userId", old == null ? null : Json.str(old, "userId"));
        JsonObject farmer = id == null ? null : req.server.store().table("users").find(id);
        if (farmer == null || !Scope.isFarmer(farmer)) {
            throw ApiException.fail("请选择蔗农");
        }
        if (!Json.same(farmer, "sugarFactoryId", Json.str(me, "sugarFactoryId"))) {
            throw ApiException.fail("该蔗农不属于本糖厂");
        }
        return farmer;
    }

    /** "DK" + the county id + the next 4-digit number among the county's parcel codes. */
    private static String nextCode(Req req, String county) {
        String prefix = "DK" + (county == null ? "450000" : county);
        long max = 0;
        for (JsonObject p : parcels(req).all()) {
            String code = Json.str(p, "parcelCode");
            if (code != null && code.startsWith(prefix) && code.length() > prefix.length()) {
                try {
                    max = Math.max(max, Long.parseLong(code.substring(prefix.length())));
                } catch (NumberFormatException ignored) {
                    // another numbering
                }
            }
        }
        return prefix + String.format("%04d", max + 1);
    }

    /**
     * Confirms or returns a parcel (isAuditPass "true" / "false", auditReason): a government user
     * one to confirm (0), its farmer one to be claimed (3; claiming makes it his).
     */
    private Object audit(Req req) {
        JsonObject me = req.requireUser();
        JsonObject p = visible(req, me);
        boolean pass = "true".equalsIgnoreCase(req.param("isAuditPass"));
        String reason = req.param("auditReason");
        long status = Json.num(p, "auditStatus", -1);
        JsonObject patch = new JsonObject();
        if (Scope.isGov(me) && status == 0) {
            patch.addProperty("auditStatus", pass ? 1 : 2);
        } else if (Scope.isFarmer(me) && status == 3
                && (Json.str(p, "userId") == null || Json.same(p, "userId", Scope.id(me)))) {
            patch.addProperty("auditStatus", pass ? 1 : 2);
            if (pass) {
                patch.addProperty("userId", Scope.id(me));
                patch.addProperty("farmersName", Json.str(me, "nickname"));
                patch.addProperty("phone", Json.str(me, "phone"));
                patch.addProperty("factoryMemberCode", String.format("ZX%04d", Scope.id(me)));
            }
        } else {
            throw ApiException.fail("当前状态不能审核该地块");
        }
        if (!pass && reason == null) {
            throw ApiException.fail("请填写退回原因");
        }
        patch.addProperty("auditReason", pass ? null : reason);
        patch.addProperty("auditBy", Scope.id(me));
        patch.addProperty("auditTime", Json.now());
        parcels(req).update(Json.num(p, "id", 0), patch);
        return Scope.done(pass ? (status == 3 ? "认领成功" : "确认成功") : "退回成功", null);
    }

    /** Starts the harvest of a confirmed or signed parcel: cutStatus "1". */
    private Object updateCutStatus(Req req) {
        JsonObject p = factoryParcel(req);
        if (!Json.same(p, "auditStatus", 1) && !Json.same(p, "auditStatus", 4)) {
            throw ApiException.fail("地块未确认，不能申请割糖");
        }
        if ("1".equals(Json.str(p, "cutStatus"))) {
            throw ApiException.fail("该地块已开始割糖");
        }
        parcels(req).update(Json.num(p, "id", 0), Json.obj("cutStatus", "1", "cutTime", Json.now()));
        return Scope.done("申请割糖成功", null);
    }

    /** The walked boundary's area (mu) and map picture (an uploaded path, shown as the parcel image). */
    private Object updateParcelImg(Req req) {
        JsonObject p = factoryParcel(req);
        JsonObject patch = new JsonObject();
        if (req.param("area") != null) {
            try {
                patch.addProperty("area", Geo.round2(Double.parseDouble(req.param("area"))));
            } catch (NumberFormatException e) {
                throw ApiException.fail("面积格式不正确");
            }
        }
        if (req.param("mapImg") != null) {
            patch.addProperty("parcelImg", Scope.stored(req.param("mapImg")));
        }
        parcels(req).update(Json.num(p, "id", 0), patch);
        return Scope.done("保存成功", null);
    }

    /** The declaration image (an uploaded address); answers the parcel with it. */
    private Object uploadDeclareImage(Req req) {
        JsonObject p = factoryParcel(req);
        if (req.param("url") == null) {
            throw ApiException.fail("请上传图片");
        }
        JsonObject stored = parcels(req).update(Json.num(p, "id", 0),
                Json.obj("declareImageUrl", Scope.stored(req.param("url"))));
        return view(req, stored);
    }

    /**
     * The boundary as KML (part "files"): the Polygon's coordinates "lng,lat[,alt] …" become the
     * parcel's mapPath [{lat, lng}], its centre and its area in mu; the file is kept.
     */
    private Object importKml(Req req) {
        JsonObject p = factoryParcel(req);
        Req.Part part = req.file("files");
        if (part == null || part.bytes.length == 0) {
            throw ApiException.fail("请上传KML文件");
        }
        String kml = new String(part.bytes, StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<coordinates>(.*?)</coordinates>", Pattern.DOTALL).matcher(kml);
        List<double[]> points = new ArrayList<>();
        if (m.find()) {
            for (String t : m.group(1).trim().split("\\s+")) {
                String[] c = t.split(",");
                if (c.length >= 2) {
                    try {
                        points.add(new double[]{Double.parseDouble(c[1]), Double.parseDouble(c[0])});
                    } catch (NumberFormatException ignored) {
                        // not a coordinate
                    }
                }
            }
        }
        if (points.size() > 1 && Arrays.equals(points.get(0), points.get(points.size() - 1))) {
            points.remove(points.size() - 1);
        }
        if (points.size() < 3) {
            throw ApiException.fail("KML中没有有效的地块轮廓");
        }
        JsonArray path = new JsonArray();
        double lat = 0, lng = 0;
        for (double[] pt : points) {
            path.add(Json.obj("lat", String.valueOf(pt[0]), "lng", String.valueOf(pt[1])));
            lat += pt[0];
            lng += pt[1];
        }
        long id = Json.num(p, "id", 0);
        String file = "files/parcel-" + id + "-" + System.currentTimeMillis() + ".kml";
        req.server.store().putFile(file, part.bytes, "application/vnd.google-earth.kml+xml");
        parcels(req).update(id, Json.obj("mapPath", path.toString(), "isMap", 1, "kmlPath", file,
                "latitude", String.format("%.6f", lat / points.size()), "longitude", String.format("%.6f", lng / points.size()),
                "area", Geo.round2(Geo.areaMu(points))));
        return Scope.done("导入成功", null);
    }

    /** The signed-in user's factory {id, companyName}. */
    private Object factoryOfUser(Req req) {
        JsonObject me = req.requireUser();
        JsonObject f = Json.str(me, "sugarFactoryId") == null ? null
                : req.server.store().table("sugarFactories").find(Json.str(me, "sugarFactoryId"));
        if (f == null) {
            throw ApiException.fail("未绑定糖厂");
        }
        return Json.obj("id", Json.str(f, "id"), "companyName", f.get("companyName"));
    }
}
