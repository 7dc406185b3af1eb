// Stand-in for the app's back end (part of stubs/server): the field module's data reports.
package sugar.server.api;

import com.google.gson.JsonElement;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The five report families of 数据采报 on the contract host, each a table of the same name:
 * gatherSeedlingGrowth (苗情长势), gatherGrowthEnv (生长环境), gatherGrowthMonitor1–3 (甘蔗生长监测
 * 一–三). Each has {@code list} (parcelCode?, pageNum, pageSize; newest first), {@code delete}
 * (GET id) and {@code save} (JSON of strings; with id: edit). A report belongs to a parcel
 * (parcelCode) the user may see; farmers (their own parcels) and factory users fill them in. A
 * report waits for review ("待审核"); only one waiting or refused ("审核不通过") may still be
 * edited or deleted, and an edit waits for review again. Answers add the parcel's fields (area,
 * fullArea, varieties, plantDate, estimatedHarvestDate, farmerName) and give the photos
 * (growthUrl, stored paths joined by commas) as addresses.
 */
public class ReportApi implements Api {

    static final String WAITING = "待审核";
    static final String PASSED = "审核通过";
    static final String REFUSED = "审核不通过";

    /** Each family's own fields, as the forms send them. */
    private static final Map<String, String[]> FAMILIES = new HashMap<>();

    static {
        FAMILIES.put("gatherSeedlingGrowth", new String[]{"pressSeason", "lineSpacing", "plantDiameter", "plantHeight",
                "plantSpacing", "plantWeight", "sectionNumber"});
        FAMILIES.put("gatherGrowthEnv", new String[]{"traffic", "topography", "stoneRate", "soilPhyChe", "slope",
                "obstacle", "flatness", "envWeather", "drainageFacility"});
        FAMILIES.put("gatherGrowthMonitor1", new String[]{"pestSituation", "plantHeight", "plantNum", "pressSeason",
                "plantDate", "stimatedHarvestDate", "parcelInformation", "parcelInformationName"});
        FAMILIES.put("gatherGrowthMonitor2", new String[]{"pestSituation", "plantHeight", "plantEffectiveNum",
                "plantSectionNum", "pressSeason", "plantDate", "stimatedHarvestDate", "parcelInformation",
                "parcelInformationName"});
        FAMILIES.put("gatherGrowthMonitor3", new String[]{"pestSituation", "plantHeight", "plantEffectiveNum",
                "plantSectionNum", "growthJudgment", "pressSeason", "plantDate", "stimatedHarvestDate",
                "parcelInformation", "parcelInformationName"});
    }

    @Override
    public void register(SugarServer s) {
        for (String family : FAMILIES.keySet()) {
            s.get(Host.CONTRACT, "gather/" + family + "/list", req -> list(req, family));
            s.get(Host.CONTRACT, "gather/" + family + "/delete", req -> delete(req, family));
            s.post(Host.CONTRACT, "gather/" + family + "/save", req -> save(req, family));
        }
    }

    private static Table parcels(Req req) {
        return req.server.store().table("parcels");
    }

    private Object list(Req req, String family) {
        JsonObject me = req.requireUser();
        Map<String, JsonObject> seen = new HashMap<>();
        for (JsonObject p : parcels(req).where(p -> ParcelApi.canSee(me, p))) {
            seen.put(Json.str(p, "parcelCode"), p);
        }
        return Rows.of(req.server.store().table(family).where(r -> seen.containsKey(Json.str(r, "parcelCode"))))
                .eq("parcelCode", req.param("parcelCode"))
                .sortDesc("id")
                .map(r -> view(req, r, seen.get(Json.str(r, "parcelCode"))))
                .page(req);
    }

    /** The report as the list beans read it: the parcel's fields, then the report's own. */
    static JsonObject view(Req req, JsonObject r, JsonObject parcel) {
        JsonObject v = Json.obj("area", parcel.get("area"), "fullArea", parcel.get("fullArea"),
                "varieties", parcel.get("varieties"), "plantDate", parcel.get("plantDate"),
                "estimatedHarvestDate", parcel.get("estimatedHarvestDate"), "farmerName", parcel.get("farmersName"));
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            v.add(e.getKey(), e.getValue().deepCopy());
        }
        StringBuilder urls = new StringBuilder();
        for (String path : LabourApi.split(Json.str(r, "growthUrl"))) {
            urls.append(urls.length() > 0 ? "," : "").append(Urls.file(req, path));
        }
        v.addProperty("growthUrl", urls.toString());
        return v;
    }

    /** A stored report of the family that the user may change (edit or delete). */
    private static JsonObject changeable(Req req, JsonObject me, String family, String id) {
        JsonObject r = id == null ? null : req.server.store().table(family).find(id);
        JsonObject parcel = r == null ? null : parcels(req).findBy("parcelCode", Json.str(r, "parcelCode"));
        if (r == null || parcel == null || !ParcelApi.canSee(me, parcel)) {
            throw ApiException.fail("记录不存在");
        }
        mayFill(me, parcel);
        String status = Json.str(r, "auditStatus");
        if (!WAITING.equals(status) && !REFUSED.equals(status)) {
            throw ApiException.fail("已审核通过的记录不能修改或删除");
        }
        return r;
    }

    /** Farmers report on their own parcels, factory users on the factory's. */
    private static void mayFill(JsonObject me, JsonObject parcel) {
        boolean ok = Scope.isFarmer(me) ? Json.same(parcel, "userId", Scope.id(me)) : Scope.isFactory(me);
        if (!ok) {
            throw ApiException.fail("当前角色不能填报该地块");
        }
    }

    private Object delete(Req req, String family) {
        JsonObject me = req.requireUser();
        JsonObject r = changeable(req, me, family, req.param("id"));
        req.server.store().table(family).delete(Json.num(r, "id", 0));
        return Scope.done("删除成功", null);
    }

    private Object save(Req req, String family) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        String id = Json.str(b, "id");
        JsonObject old = id == null || id.isEmpty() || "null".equals(id) ? null : changeable(req, me, family, id);
        String code = Json.str(b, "parcelCode");
        JsonObject parcel = code == null ? null : parcels(req).findBy("parcelCode", code);
        if (parcel == null || !ParcelApi.canSee(me, parcel)) {
            throw ApiException.fail("请选择地块");
        }
        mayFill(me, parcel);
        List<String> photos = LabourApi.split(Json.str(b, "growthUrl"));
        if (photos.isEmpty()) {
            throw ApiException.fail("请上传图片");
        }
        StringBuilder stored = new StringBuilder();
        for (String p : photos) {
            stored.append(stored.length() > 0 ? "," : "").append(Scope.stored(p));
        }
        JsonObject r = Json.obj("parcelCode", code, "growthUrl", stored.toString(), "auditStatus", WAITING);
        for (String f : FAMILIES.get(family)) {
            String v = Json.str(b, f);
            r.addProperty(f, v);
        }
        if (r.has("plantDate") && Json.str(r, "plantDate") == null) {
            r.addProperty("plantDate", Json.str(parcel, "plantDate"));
        }
        if (r.has("stimatedHarvestDate") && Json.str(r, "stimatedHarvestDate") == null) {
            r.addProperty("stimatedHarvestDate", Json.str(parcel, "estimatedHarvestDate"));
        }
        Table table = req.server.store().table(family);
        if (old == null) {
            r.addProperty("filliningDate", Json.now());
            r.addProperty("filliningUserId", Scope.id(me));
            r.addProperty("filliningMan", Json.str(me, "nickname"));
            table.insert(r);
            return Scope.done("提交成功", null);
        }
        r.addProperty("updateTime", Json.now());
        table.update(Json.num(old, "id", 0), r);
        return Scope.done("修改成功", null);
    }
}
