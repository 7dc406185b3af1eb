// Stand-in for the app's back end (part of stubs/server): the trucks of factories and drivers.
package sugar.server.api;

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

/**
 * Trucks ("trucks"; status 1 启用, 0 禁用) on the transport host (28681): each is registered by a
 * user (memberId) for a factory (sugarFarmId). A factory user lists the factory's trucks, anyone
 * else his own; a user adds a truck (the plate number once only) and removes his own, a factory
 * user the factory's, unless it is on the road with a waybill. The truck types ("truckTypes",
 * {id, name}) are on the platform host.
 */
public class TruckApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.TRANSPORT, "transportation/truck/getTruckBySugarFactoryList", this::factoryTrucks);
        s.get(Host.TRANSPORT, "transportation/truck/getTruckByMemberList", this::myTrucks);
        s.post(Host.TRANSPORT, "transportation/truck/add", this::add);
        s.post(Host.TRANSPORT, "transportation/truck/remove", this::remove);
    }

    private static Table trucks(Req req) {
        return req.server.store().table("trucks");
    }

    /** The truck as the app's Truck reads it, its photo as an address. */
    static JsonObject view(Req req, JsonObject t) {
        JsonObject v = t.deepCopy();
        v.addProperty("imgUrl", Urls.file(req, Json.str(t, "imgUrl")));
        return v;
    }

    private Object factoryTrucks(Req req) {
        JsonObject me = req.requireUser();
        String factory = Json.str(me, "sugarFactoryId");
        if (!Scope.isFactory(me) || factory == null) {
            throw ApiException.fail("只有糖厂用户可以查看糖厂车辆");
        }
        return Rows.of(trucks(req).where(t -> Json.same(t, "sugarFarmId", factory))).sortAsc("id").map(t -> view(req, t)).slice(req);
    }

    private Object myTrucks(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(trucks(req).where(t -> Json.same(t, "memberId", Scope.id(me)))).sortAsc("id").map(t -> view(req, t)).slice(req);
    }

    /** {plateNumber, driverName, phone, truckModel, truckStyle (a truck type's name), imgUrl}. */
    private Object add(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        String plate = required(b, "plateNumber", "请输入车牌号");
        String driver = required(b, "driverName", "请输入司机姓名");
        String phone = required(b, "phone", "请输入司机电话");
        String model = required(b, "truckModel", "请输入车辆型号");
        String style = required(b, "truckStyle", "请输入车辆类型");
        String photo = Scope.stored(Json.str(b, "imgUrl"));
        if (photo == null) {
            throw ApiException.fail("请上传车辆照片");
        }
        if (trucks(req).findBy("plateNumber", plate) != null) {
            throw ApiException.fail("该车牌号已登记");
        }
        JsonObject type = req.server.store().table("truckTypes").findBy("name", style);
        trucks(req).insert(Json.obj("memberId", Scope.id(me), "sugarFarmId", me.get("sugarFactoryId"), "plateNumber", plate,
                "driverName", driver, "phone", phone, "truckModel", model, "truckStyle", style,
                "truckType", type == null ? null : type.get("id"), "status", 1, "imgUrl", photo, "remark", null,
                "createTime", Json.now()));
        return null;
    }

    private Object remove(Req req) {
        JsonObject me = req.requireUser();
        JsonObject t = trucks(req).find(req.param("id"));
        if (t == null) {
            throw ApiException.fail("车辆不存在");
        }
        boolean own = Json.same(t, "memberId", Scope.id(me));
        boolean factory = Scope.isFactory(me) && Json.str(me, "sugarFactoryId") != null && Json.same(t, "sugarFarmId", Json.str(me, "sugarFactoryId"));
        if (!own && !factory) {
            throw ApiException.fail("无权删除该车辆");
        }
        long id = Json.num(t, "id", 0);
        if (req.server.store().table("waybills").count(w -> Json.same(w, "truckId", id)
                && (Json.same(w, "status", 1) || Json.same(w, "status", 2))) > 0) {
            throw ApiException.fail("该车辆有运输中的运单，不能删除");
        }
        trucks(req).delete(id);
        return null;
    }

    private static String required(JsonObject b, String field, String msg) {
        String v = Json.str(b, field);
        if (v == null || v.trim().isEmpty()) {
            throw ApiException.fail(msg);
        }
        return v.trim();
    }
}
