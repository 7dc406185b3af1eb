// Stand-in for the app's back end (part of stubs/server): planting sensors and pest photos.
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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The planting host (28692) of the field module, keyed by parcel code (parcelNo) of the parcels
 * the user may see: the soil-moisture station's readings ("soilReadings": air temperature
 * kongqiWendu, air humidity kongqiShidu, light guangzhao, soil humidity turangShidu, soil
 * temperature turangWendu, voltage dianya; seeded, the stations send them), the pest monitors
 * of the parcels ("pestMonitors", one made for each new parcel) and their photos ("pestPhotos":
 * paged, added by address, deleted by id). Farmers (their own parcels) and factory users add and
 * delete photos.
 */
public class SensorApi implements Api {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] METRICS = {"kongqiWendu", "kongqiShidu", "guangzhao", "turangShidu", "turangWendu", "dianya"};

    @Override
    public void register(SugarServer s) {
        s.get(Host.PLANTING, "planting/plantingEnvironmentMonitorController/getEnvironmentByParcelNo", this::environment);
        s.get(Host.PLANTING, "planting/plantingPestMonitorsController/getPageList", this::photos);
        s.post(Host.PLANTING, "planting/plantingPestMonitorsController/uploadImage", this::upload);
        s.post(Host.PLANTING, "planting/plantingPestMonitorsController/batchDeleteImage", this::delete);
        s.post(Host.PLANTING, "planting/plantingPestMonitorsController/savePlantingPestMonitors", this::saveMonitor);
    }

    /** Codes of the parcels the user may see. */
    private static Set<String> visibleCodes(Req req, JsonObject me) {
        Set<String> codes = new HashSet<>();
        for (JsonObject p : req.server.store().table("parcels").where(p -> ParcelApi.canSee(me, p))) {
            codes.add(Json.str(p, "parcelCode"));
        }
        return codes;
    }

    /** A visible parcel that the user may add pest photos to. */
    private static JsonObject ownParcel(Req req, JsonObject me, String code) {
        JsonObject p = code == null ? null : req.server.store().table("parcels").findBy("parcelCode", code);
        if (p == null || !ParcelApi.canSee(me, p)) {
            throw ApiException.fail("地块不存在");
        }
        boolean ok = Scope.isFarmer(me) ? Json.same(p, "userId", Scope.id(me)) : Scope.isFactory(me);
        if (!ok) {
            throw ApiException.fail("当前角色不能操作该地块");
        }
        return p;
    }

    /**
     * The readings of the day before the newest one (listDate, newest first) and the newest
     * reading (newData, a page of one), of the parcel (parcelNo) or of all visible parcels.
     */
    private Object environment(Req req) {
        JsonObject me = req.requireUser();
        Set<String> codes = visibleCodes(req, me);
        String code = req.param("parcelNo");
        if (code != null && !codes.contains(code)) {
            throw ApiException.fail("地块不存在");
        }
        List<JsonObject> readings = Rows.of(req.server.store().table("soilReadings")
                        .where(r -> codes.contains(Json.str(r, "parcelNo"))))
                .eq("parcelNo", code).sortDesc("createTime").map(SensorApi::reading).list();
        List<JsonObject> day = readings;
        if (!readings.isEmpty()) {
            LocalDateTime from = LocalDateTime.parse(Json.str(readings.get(0), "createTime"), TIME).minusDays(1);
            day = Rows.of(readings).where(r -> LocalDateTime.parse(Json.str(r, "createTime"), TIME).isAfter(from)).list();
        }
        return Json.obj("listDate", day, "newData", Rows.of(readings).page(1, 1));
    }

    /** A reading as the app reads it: createTime and the six metrics as numeric text. */
    private static JsonObject reading(JsonObject r) {
        JsonObject v = Json.obj("id", r.get("id"), "parcelNo", r.get("parcelNo"), "createTime", r.get("createTime"));
        for (String m : METRICS) {
            v.addProperty(m, Json.str(r, m) == null ? "0" : Json.str(r, m));
        }
        return v;
    }

    /** Pest photos newest first, paged: {records: [{id, image, createTime}], current, pages, …}. */
    private Object photos(Req req) {
        JsonObject me = req.requireUser();
        Set<String> codes = visibleCodes(req, me);
        return Rows.of(req.server.store().table("pestPhotos").where(r -> codes.contains(Json.str(r, "parcelNo"))))
                .eq("parcelNo", req.param("parcelNo"))
                .sortDesc("id")
                .map(r -> Json.obj("id", r.get("id"), "parcelNo", r.get("parcelNo"),
                        "image", Urls.file(req, Json.str(r, "image")), "createTime", r.get("createTime")))
                .page(req);
    }

    /** {parcelNo, images: [uploaded addresses]}: one photo each. */
    private Object upload(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        ownParcel(req, me, Json.str(b, "parcelNo"));
        List<String> images = new java.util.ArrayList<>();
        if (b.has("images") && b.get("images").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("images")) {
                if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                    images.add(Scope.stored(e.getAsString()));
                }
            }
        }
        if (images.isEmpty()) {
            throw ApiException.fail("请选择图片");
        }
        Table table = req.server.store().table("pestPhotos");
        for (String image : images) {
            table.insert(Json.obj("parcelNo", Json.str(b, "parcelNo"), "image", image, "userId", Scope.id(me),
                    "createTime", Json.now()));
        }
        return Scope.done("上传成功", null);
    }

    /** {ids: [photo ids]}: removes those of parcels the user may change. */
    private Object delete(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        if (!b.has("ids") || !b.get("ids").isJsonArray() || b.getAsJsonArray("ids").size() == 0) {
            throw ApiException.fail("请选择要删除的图片");
        }
        Table table = req.server.store().table("pestPhotos");
        for (JsonElement e : b.getAsJsonArray("ids")) {
            JsonObject photo = table.find(e.getAsString());
            if (photo == null) {
                throw ApiException.fail("图片不存在");
            }
            ownParcel(req, me, Json.str(photo, "parcelNo"));
        }
        for (JsonElement e : b.getAsJsonArray("ids")) {
            table.delete(e.getAsString());
        }
        return Scope.done("删除成功", null);
    }

    /** {parcelNo}: the parcel's pest monitor (made once). */
    private Object saveMonitor(Req req) {
        JsonObject me = req.requireUser();
        String code = Json.str(req.json(), "parcelNo");
        JsonObject p = code == null ? null : req.server.store().table("parcels").findBy("parcelCode", code);
        if (p == null || !ParcelApi.canSee(me, p)) {
            throw ApiException.fail("地块不存在");
        }
        Table monitors = req.server.store().table("pestMonitors");
        JsonObject m = monitors.findBy("parcelNo", code);
        if (m == null) {
            m = monitors.insert(Json.obj("parcelNo", code, "parcelId", p.get("id"), "createBy", Scope.id(me),
                    "createTime", Json.now()));
        }
        return m;
    }
}
