// Stand-in for the app's back end (part of stubs/server): waybills, their trips, exceptions and the factory's logistics.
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

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Waybills ("waybills") on the transport host (28681): the factory dispatches a truck to a cut
 * ticket's cane spot; status 4 待派车 → 1 已派车 → 2 已装车 (the driver presses 已装车 or records
 * the loading, "loadingDetails") → 3 已送达 (已返厂, or the unloading record). Each step moves the
 * cut ticket on (4 砍运中 when loaded, 5 已完成 when all its waybills arrived). Positions the
 * driver sends ("waybillLocations", state 0 已出发, 2 行驶中, 3 已到达 within 500 m of the leg's
 * end) mark the truck's arrival at the cane spot. A driver reports an exception
 * ("waybillExceptions", state 0 open, 1 handled); while it is open the waybill is 订单异常 and
 * cannot move on; the factory handles it. A driver sees the waybills he drives, a farmer his
 * own, a factory user the factory's, a government user those in the work area. The factory's
 * dashboard counts its trucks by state and its dispatches, arrivals and weighed tons by period;
 * a driver's monthly settlement sums the freight of his delivered waybills.
 */
public class TransportApi implements Api {

    /** Within this many km of a leg's end a position counts as arrived. */
    private static final double ARRIVED_KM = 0.5;

    @Override
    public void register(SugarServer s) {
        SeedDates.resolve(s.store().table("waybills"));
        SeedDates.resolve(s.store().table("waybillExceptions"), "createTime");
        SeedDates.resolve(s.store().table("waybillLocations"), "updateTime");
        SeedDates.resolve(s.store().table("loadingDetails"));
        s.get(Host.TRANSPORT, "transportation/waybill/getInfo", this::info);
        s.post(Host.TRANSPORT, "transportation/waybill/updateWaybillStatus", this::updateStatus);
        s.get(Host.TRANSPORT, "transportation/waybill/getWaybillByCutTicketId", this::byCutTicket);
        s.get(Host.TRANSPORT, "transportation/waybill/getWaybillBySugarcane", this::list);
        s.get(Host.TRANSPORT, "transportation/waybill/getWaybillByStatement", this::byStatement);
        s.get(Host.TRANSPORT, "transportation/waybill/getWaybillPics", this::pics);
        s.post(Host.TRANSPORT, "transportation/waybill/uploadWaybillPics", this::uploadPics);
        s.get(Host.TRANSPORT, "transportation/logistics/getLogisticsWaybillDriver", this::driverList);
        s.get(Host.TRANSPORT, "transportation/logistics/getSugarFactoryLogistics", this::factoryList);
        s.get(Host.TRANSPORT, "transportation/logistics/getArrivedWaitingLoading", this::truckStat);
        s.get(Host.TRANSPORT, "transportation/logistics/getIncomingStatistics", this::incoming);
        s.get(Host.TRANSPORT, "transportation/logistics/getWaybillViewBySugarFactory", this::factoryView);
        s.get(Host.TRANSPORT, "transportation/logistics/getTransitLoca", this::transitLocations);
        s.get(Host.TRANSPORT, "transportation/waybillLoca/list", this::track);
        s.post(Host.TRANSPORT, "transportation/waybillLoca/add", this::addLocation);
        s.get(Host.TRANSPORT, "transportation/waybillException/getWaybillExceptionSysDictData", this::exceptionTypes);
        s.post(Host.TRANSPORT, "transportation/waybillException/reporting", this::report);
        s.post(Host.TRANSPORT, "transportation/waybillException/handleWaybillException", this::handle);
        s.post(Host.TRANSPORT, "transportation/loadingDetails/add", this::load);
        s.post(Host.TRANSPORT, "transportation/loadingDetails/uninstall", this::unload);
        s.get(Host.TRANSPORT, "ticket/getSettleAccounts", this::settleAccounts);
    }

    private static Table table(Req req, String name) {
        return req.server.store().table(name);
    }

    static boolean isDriver(JsonObject user) {
        return "motorman".equals(Scope.role(user));
    }

    /** Whether the user may see the waybill: its driver, its farmer, its factory's users and purchase sites, government users of its area. */
    static boolean canSee(JsonObject user, JsonObject w) {
        if (isDriver(user)) {
            return Json.same(w, "driverId", Scope.id(user));
        }
        if (Scope.isFarmer(user)) {
            return Json.same(w, "userId", Scope.id(user));
        }
        if (Scope.isGov(user)) {
            return Scope.inArea(user, w);
        }
        if (Scope.isFactory(user) || "site".equals(Scope.role(user))) {
            String factory = Json.str(user, "sugarFactoryId");
            return factory != null && Json.same(w, "sugarFactoryId", factory);
        }
        return false;
    }

    private static JsonObject visible(Req req, JsonObject me, String id) {
        JsonObject w = id == null ? null : table(req, "waybills").find(id);
        if (w == null || !canSee(me, w)) {
            throw ApiException.fail("运单不存在");
        }
        return w;
    }

    /** The waybill the user drives, or a refusal. */
    private static JsonObject driven(Req req, JsonObject me, JsonObject w) {
        if (w == null || !isDriver(me) || !Json.same(w, "driverId", Scope.id(me))) {
            throw ApiException.fail("只有本运单的司机可以操作");
        }
        if (Json.same(w, "isException", 1)) {
            throw ApiException.fail("运单异常尚未处理，请联系糖厂");
        }
        return w;
    }

    private static JsonObject factoryUser(Req req) {
        JsonObject me = req.requireUser();
        if (!Scope.isFactory(me) || Json.str(me, "sugarFactoryId") == null) {
            throw ApiException.fail("只有糖厂用户可以查看物流信息");
        }
        return me;
    }

    private static List<JsonObject> factoryWaybills(Req req, JsonObject me) {
        String factory = Json.str(me, "sugarFactoryId");
        return table(req, "waybills").where(w -> Json.same(w, "sugarFactoryId", factory));
    }

    /**
     * The waybill as the app's Waybill reads it: its truck, its open exception (else the latest
     * one), its loading record, and the distance from the factory to the cane spot (km).
     */
    static JsonObject view(Req req, JsonObject w) {
        JsonObject v = w.deepCopy();
        JsonObject truck = table(req, "trucks").find(Json.str(w, "truckId"));
        v.add("truck", truck == null ? null : TruckApi.view(req, truck));
        long id = Json.num(w, "id", 0);
        JsonObject exception = null;
        for (JsonObject e : Rows.of(table(req, "waybillExceptions").where(e -> Json.same(e, "waybillId", id))).sortAsc("createTime").list()) {
            if (exception == null || !Json.same(exception, "state", 0)) {
                exception = e;
            }
        }
        if (exception != null) {
            exception.addProperty("imgUrl", Urls.file(req, Json.str(exception, "imgUrl")));
        }
        v.add("waybillException", exception);
        JsonObject loading = table(req, "loadingDetails").find(Json.str(w, "loadingDetailsId"));
        if (loading != null) {
            loading.addProperty("imgUrl", urls(req, Json.str(loading, "imgUrl")));
            loading.addProperty("weighImgUrl", urls(req, Json.str(loading, "weighImgUrl")));
        }
        v.add("loadingDetails", loading);
        v.addProperty("distance", String.format(Locale.ROOT, "%.1f", km(Json.dbl(w, "sugarFactoryLatitude"), Json.dbl(w, "sugarFactoryLongitude"),
                Json.dbl(w, "sugarcaneLatitude"), Json.dbl(w, "sugarcaneLongitude"))));
        v.remove("pics");
        return v;
    }

    private static String urls(Req req, String paths) {
        if (paths == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        for (String p : LabourApi.split(paths)) {
            out.add(Urls.file(req, p));
        }
        return String.join(",", out);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- one waybill ----

    /** {waybill, truck, latitude, longitude}: the waybill and where its truck is now. */
    private Object info(Req req) {
        JsonObject me = req.requireUser();
        JsonObject v = view(req, visible(req, me, req.param("id")));
        return Json.obj("waybill", v, "truck", v.get("truck"),
                "latitude", Json.str(v, "currentLatitude"), "longitude", Json.str(v, "currentLongitude"));
    }

    /** The driver presses 已装车 (1 → 2) or 已返厂 (2 → 3). */
    private Object updateStatus(Req req) {
        JsonObject me = req.requireUser();
        Table waybills = table(req, "waybills");
        JsonObject w = driven(req, me, waybills.find(req.param("waybillId")));
        int status = req.intParam("status", 0);
        long now = Json.num(w, "status", 0);
        JsonObject patch;
        if (status == 2 && now == 1) {
            patch = Json.obj("status", 2, "loadTime", Json.now());
            if (Json.str(w, "arriveSpotTime") == null) {
                patch.addProperty("arriveSpotTime", Json.now());
            }
        } else if (status == 3 && now == 2) {
            patch = arrivedPatch(w);
        } else {
            throw ApiException.fail("运单状态已变化，请刷新后再试");
        }
        patch.addProperty("updateTime", Json.now());
        waybills.update(Json.num(w, "id", 0), patch);
        cutTicketProgress(req, Json.num(w, "cutTicketId", 0));
        return null;
    }

    private static JsonObject arrivedPatch(JsonObject w) {
        return Json.obj("status", 3, "completeTime", Json.now(),
                "currentLatitude", w.get("sugarFactoryLatitude"), "currentLongitude", w.get("sugarFactoryLongitude"));
    }

    /** The cut ticket follows its waybills: 4 砍运中 once one is loaded, 5 已完成 when all arrived. */
    static void cutTicketProgress(Req req, long cutTicketId) {
        Table cuts = table(req, "cutTickets");
        JsonObject cut = cuts.find(cutTicketId);
        if (cut == null) {
            return;
        }
        List<JsonObject> ws = table(req, "waybills").where(w -> Json.same(w, "cutTicketId", cutTicketId));
        boolean moving = false, allArrived = !ws.isEmpty();
        for (JsonObject w : ws) {
            long s = Json.num(w, "status", 0);
            moving |= s == 2 || s == 3;
            allArrived &= s == 3;
        }
        long status = CutTicketApi.enterStatus(cut);
        if (allArrived && status < 5) {
            cuts.update(cutTicketId, Json.obj("enterStatus", 5, "completeTime", Json.now()));
        } else if (moving && status < 4) {
            cuts.update(cutTicketId, Json.obj("enterStatus", 4));
        }
    }

    // ---- lists ----

    /** The waybills of a cut ticket the user may see. */
    private Object byCutTicket(Req req) {
        JsonObject me = req.requireUser();
        JsonObject cut = table(req, "cutTickets").find(req.param("cutTicketId"));
        if (cut == null || !CutTicketApi.canSee(me, cut)) {
            throw ApiException.fail("砍票不存在");
        }
        long id = Json.num(cut, "id", 0);
        return Rows.of(table(req, "waybills").where(w -> Json.same(w, "cutTicketId", id)))
                .sortDesc("createTime").map(w -> view(req, w)).list();
    }

    /**
     * The user's waybills, latest first, paged: searchDate (yyyy-MM of the creation), status,
     * waybillNumber (part), contractId.
     */
    private Object list(Req req) {
        JsonObject me = req.requireUser();
        String month = req.param("searchDate");
        return Rows.of(table(req, "waybills").where(w -> canSee(me, w)))
                .where(w -> month == null || (Json.str(w, "createTime") != null && Json.str(w, "createTime").startsWith(month)))
                .eq("status", req.param("status"))
                .like(req.param("waybillNumber"), "waybillNumber")
                .eq("contractId", req.param("contractId"))
                .sortDesc("createTime").map(w -> view(req, w))
                .page(req);
    }

    /** The waybills that brought the cane of a statement's weigh tickets (by their cut tickets). */
    private Object byStatement(Req req) {
        JsonObject me = req.requireUser();
        JsonObject st = table(req, "statements").find(req.param("statementId"));
        if (st == null || !SettlementApi.canSee(me, st)) {
            throw ApiException.fail("结算单不存在");
        }
        Set<String> cuts = new HashSet<>();
        for (JsonObject t : SettlementApi.tickets(req, st)) {
            cuts.add(Json.str(t, "cutTicketId"));
        }
        return Rows.of(table(req, "waybills").where(w -> cuts.contains(Json.str(w, "cutTicketId"))))
                .sortDesc("createTime").map(w -> view(req, w)).slice(req);
    }

    /** The driver's waybills, latest first, one page as a plain list. */
    private Object driverList(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(table(req, "waybills").where(w -> isDriver(me) && Json.same(w, "driverId", Scope.id(me))))
                .sortDesc("createTime").map(w -> view(req, w)).slice(req);
    }

    /** The factory's waybills, latest first, one page as a plain list. */
    private Object factoryList(Req req) {
        JsonObject me = factoryUser(req);
        return Rows.of(factoryWaybills(req, me)).sortDesc("createTime").map(w -> view(req, w)).slice(req);
    }

    /**
     * The factory's waybills, paged: type 1 待派车, 2 已派车, 3 已装车, 4 已送达 (0 all); sort 1
     * distance, 2 freight ascending, 3 descending, 4 dispatch time, else the latest first.
     */
    private Object factoryView(Req req) {
        JsonObject me = factoryUser(req);
        int[] statusOfType = {0, 4, 1, 2, 3};
        int type = req.intParam("type", 0);
        Rows rows = Rows.of(factoryWaybills(req, me))
                .where(w -> type <= 0 || type >= statusOfType.length || Json.same(w, "status", statusOfType[type]))
                .sortDesc("createTime").map(w -> view(req, w));
        switch (req.intParam("sort", 0)) {
            case 1:
                rows.sortAsc("distance");
                break;
            case 2:
                rows.sortAsc("transportExpenses");
                break;
            case 3:
                rows.sortDesc("transportExpenses");
                break;
            case 4:
                rows.sortDesc("sendCreateTime");
                break;
            default:
                break;
        }
        return rows.page(req);
    }

    // ---- the factory's dashboard ----

    /** The factory's trucks on the road: arrived at the cane spot and waiting to load, driving back loaded, on the way to the spot, with an open exception. */
    private Object truckStat(Req req) {
        JsonObject me = factoryUser(req);
        int waiting = 0, driving = 0, coming = 0, exception = 0;
        for (JsonObject w : factoryWaybills(req, me)) {
            long s = Json.num(w, "status", 0);
            if (Json.same(w, "isException", 1)) {
                exception++;
            } else if (s == 1 && Json.str(w, "arriveSpotTime") != null) {
                waiting++;
            } else if (s == 1) {
                coming++;
            } else if (s == 2) {
                driving++;
            }
        }
        return Json.obj("arrivedWaitingLoading", String.valueOf(waiting), "driving", String.valueOf(driving),
                "waitingArrival", String.valueOf(coming), "exception", String.valueOf(exception));
    }

    /**
     * The factory's figures for date 1 today, 2 yesterday, 3 this month, 4 this year: trucks
     * dispatched (sendTruckTotal), waybills arrived (total), net tons weighed (weights).
     */
    private Object incoming(Req req) {
        JsonObject me = factoryUser(req);
        LocalDate today = LocalDate.now();
        String period;
        switch (req.param("date", "")) {
            case "1":
                period = today.toString();
                break;
            case "2":
                period = today.minusDays(1).toString();
                break;
            case "3":
                period = today.toString().substring(0, 7);
                break;
            case "4":
                period = today.toString().substring(0, 4);
                break;
            default:
                throw ApiException.fail("统计时间不正确");
        }
        int sent = 0, arrived = 0;
        for (JsonObject w : factoryWaybills(req, me)) {
            sent += in(Json.str(w, "sendCreateTime"), period) ? 1 : 0;
            arrived += Json.same(w, "status", 3) && in(Json.str(w, "completeTime"), period) ? 1 : 0;
        }
        String factory = Json.str(me, "sugarFactoryId");
        BigDecimal tons = BigDecimal.ZERO;
        for (JsonObject t : table(req, "weightTickets").where(t -> Json.same(t, "sugarFactoryId", factory)
                && in(Json.str(t, "heavyWeightTime"), period))) {
            tons = tons.add(BigDecimal.valueOf(WeighApi.net(t)));
        }
        return Json.obj("sendTruckTotal", String.valueOf(sent), "total", String.valueOf(arrived), "weights", Amounts.money(tons));
    }

    private static boolean in(String time, String period) {
        return time != null && time.startsWith(period);
    }

    /** Where the factory's trucks on the road are: the latest position of each waybill 已派车 or 已装车. */
    private Object transitLocations(Req req) {
        JsonObject me = factoryUser(req);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : Rows.of(factoryWaybills(req, me)).sortAsc("id").list()) {
            long s = Json.num(w, "status", 0);
            if (s != 1 && s != 2) {
                continue;
            }
            long id = Json.num(w, "id", 0);
            List<JsonObject> track = Rows.of(table(req, "waybillLocations").where(l -> Json.same(l, "waybillId", id)))
                    .sortDesc("updateTime").list();
            JsonObject at = track.isEmpty()
                    ? Json.obj("id", null, "waybillId", id, "waybillNumber", Json.str(w, "waybillNumber"), "truckId", w.get("truckId"),
                    "latitude", w.get("currentLatitude"), "longitude", w.get("currentLongitude"),
                    "address", Json.str(w, "departureAddress"), "state", 0, "updateTime", null)
                    : track.get(0);
            JsonObject truck = table(req, "trucks").find(Json.str(w, "truckId"));
            at.add("truck", truck == null ? null : TruckApi.view(req, truck));
            out.add(at);
        }
        return out;
    }

    // ---- positions ----

    /** The positions of a waybill, latest first. */
    private Object track(Req req) {
        JsonObject me = req.requireUser();
        JsonObject w = table(req, "waybills").findBy("waybillNumber", req.param("waybillNumber"));
        if (w == null || !canSee(me, w)) {
            throw ApiException.fail("运单不存在");
        }
        long id = Json.num(w, "id", 0);
        return Rows.of(table(req, "waybillLocations").where(l -> Json.same(l, "waybillId", id))).sortDesc("updateTime").list();
    }

    /**
     * The driver's position on a waybill 已派车 or 已装车 ({waybillNumber, truckId, latitude,
     * longitude, address}): the first is 已出发, one within 500 m of the leg's end (the cane spot,
     * or the factory once loaded) 已到达, any other 行驶中.
     */
    private Object addLocation(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        Table waybills = table(req, "waybills");
        JsonObject w = waybills.findBy("waybillNumber", Json.str(b, "waybillNumber"));
        if (w == null || !isDriver(me) || !Json.same(w, "driverId", Scope.id(me))) {
            throw ApiException.fail("只有本运单的司机可以上传位置");
        }
        long status = Json.num(w, "status", 0);
        if (status != 1 && status != 2) {
            throw ApiException.fail("运单不在运输中");
        }
        BigDecimal lat = Amounts.require(Json.str(b, "latitude"), -90, 90, "位置不正确");
        BigDecimal lng = Amounts.require(Json.str(b, "longitude"), -180, 180, "位置不正确");
        long id = Json.num(w, "id", 0);
        Table locations = table(req, "waybillLocations");
        String end = status == 1 ? "sugarcane" : "sugarFactory";
        boolean arrived = km(lat.doubleValue(), lng.doubleValue(), Json.dbl(w, end + "Latitude"), Json.dbl(w, end + "Longitude")) <= ARRIVED_KM;
        int state = arrived ? 3 : locations.count(l -> Json.same(l, "waybillId", id)) == 0 ? 0 : 2;
        long truckId = Json.num(b, "truckId", Json.num(w, "truckId", 0));
        locations.insert(Json.obj("waybillId", id, "waybillNumber", Json.str(w, "waybillNumber"), "truckId", truckId,
                "latitude", lat.doubleValue(), "longitude", lng.doubleValue(), "address", Json.str(b, "address"),
                "state", state, "updateTime", System.currentTimeMillis()));
        JsonObject patch = Json.obj("currentLatitude", lat.doubleValue(), "currentLongitude", lng.doubleValue(), "updateTime", Json.now());
        if (state == 0 && Json.str(w, "setOutTime") == null) {
            patch.addProperty("setOutTime", Json.now());
        }
        if (arrived && status == 1 && Json.str(w, "arriveSpotTime") == null) {
            patch.addProperty("arriveSpotTime", Json.now());
        }
        waybills.update(id, patch);
        return null;
    }

    // ---- exceptions ----

    private Object exceptionTypes(Req req) {
        req.requireUser();
        return Rows.of(table(req, "waybillExceptionTypes").all()).sortAsc("sort")
                .map(t -> Json.obj("dictCode", t.get("dictCode"), "dictLabel", t.get("dictLabel"),
                        "dictValue", t.get("dictValue"), "isDefault", t.get("isDefault")))
                .list();
    }

    /** The driver reports an exception of a waybill on the road: type, text, photo. */
    private Object report(Req req) {
        JsonObject me = req.requireUser();
        Table waybills = table(req, "waybills");
        JsonObject w = driven(req, me, waybills.find(req.param("waybillId")));
        long status = Json.num(w, "status", 0);
        if (status != 1 && status != 2) {
            throw ApiException.fail("只有运输中的运单可以申报异常");
        }
        JsonObject type = table(req, "waybillExceptionTypes").findBy("dictCode", req.param("exceptionTypeId"));
        if (type == null) {
            throw ApiException.fail("请选择异常类型");
        }
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw ApiException.fail("请输入异常说明");
        }
        long id = Json.num(w, "id", 0);
        table(req, "waybillExceptions").insert(Json.obj("waybillId", id, "waybillNumber", Json.str(w, "waybillNumber"),
                "truckId", w.get("truckId"), "exceptionId", type.get("dictCode"), "exceptionName", Json.str(type, "dictLabel"),
                "reason", content.trim(), "imgUrl", Scope.stored(req.param("imgUrl")), "state", 0,
                "reportingUserId", Scope.id(me), "declareName", Json.str(me, "nickname"), "declarePhone", Json.str(me, "phone"),
                "createTime", System.currentTimeMillis(), "handleImg", null, "handleName", null, "handlePhone", null,
                "handleRemark", null, "handleUserId", null, "handleTime", null));
        waybills.update(id, Json.obj("isException", 1, "updateTime", Json.now()));
        return null;
    }

    /** The factory marks an open exception of its waybill handled; the waybill may move on again. */
    private Object handle(Req req) {
        JsonObject me = req.requireUser();
        Table exceptions = table(req, "waybillExceptions");
        JsonObject e = exceptions.find(req.param("id"));
        JsonObject w = e == null ? null : table(req, "waybills").find(Json.str(e, "waybillId"));
        if (w == null || !Scope.isFactory(me) || !canSee(me, w)) {
            throw ApiException.fail("只有本运单糖厂的用户可以处理异常");
        }
        if (!Json.same(e, "state", 0)) {
            throw ApiException.fail("该异常已处理");
        }
        exceptions.update(Json.num(e, "id", 0), Json.obj("state", 1, "handleImg", Scope.stored(req.param("handleImg")),
                "handleRemark", req.param("handleRemark"), "handleUserId", Scope.id(me), "handleName", Json.str(me, "nickname"),
                "handlePhone", Json.str(me, "phone"), "handleTime", Json.now()));
        long id = Json.num(w, "id", 0);
        if (exceptions.count(x -> Json.same(x, "waybillId", id) && Json.same(x, "state", 0)) == 0) {
            table(req, "waybills").update(id, Json.obj("isException", 0, "updateTime", Json.now()));
        }
        return null;
    }

    // ---- loading and unloading ----

    /** The driver records the loading of a waybill 已派车 ({waybillNumber, sugarcaneVarieties, truckId, loadingWeight, imgUrl}); it is then 已装车. */
    private Object load(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        Table waybills = table(req, "waybills");
        JsonObject w = driven(req, me, waybills.findBy("waybillNumber", Json.str(b, "waybillNumber")));
        if (!Json.same(w, "status", 1)) {
            throw ApiException.fail("只有已派车的运单可以装货");
        }
        BigDecimal weight = Amounts.require(Json.str(b, "loadingWeight"), 0.01, 1000, "请输入正确的装货重量");
        String photos = photos(Json.str(b, "imgUrl"));
        if (photos == null) {
            throw ApiException.fail("请至少上传一张装货照片");
        }
        Table loadings = table(req, "loadingDetails");
        String prefix = "ZC" + LocalDate.now().toString().replace("-", "");
        int seq = loadings.count(l -> Json.str(l, "loadingNumber") != null && Json.str(l, "loadingNumber").startsWith(prefix)) + 1;
        long id = Json.num(w, "id", 0);
        JsonObject l = loadings.insert(Json.obj("loadingNumber", prefix + String.format("%03d", seq),
                "waybillNumber", Json.str(w, "waybillNumber"), "waybillId", id, "truckId", Json.num(b, "truckId", Json.num(w, "truckId", 0)),
                "sugarcaneVarieties", Json.str(b, "sugarcaneVarieties") != null ? Json.str(b, "sugarcaneVarieties") : Json.str(w, "sugarcaneVarieties"),
                "loadingWeight", Amounts.plain(weight), "imgUrl", photos, "sundriesWeight", null, "netWeight", null, "weighImgUrl", null,
                "loadConfirmerUserId", Scope.id(me), "uninstallConfirmerUserId", null, "loadTime", Json.now(), "weighTime", null, "status", 1));
        JsonObject patch = Json.obj("status", 2, "loadTime", Json.now(), "loadingDetailsId", Json.num(l, "id", 0), "updateTime", Json.now());
        if (Json.str(w, "arriveSpotTime") == null) {
            patch.addProperty("arriveSpotTime", Json.now());
        }
        waybills.update(id, patch);
        cutTicketProgress(req, Json.num(w, "cutTicketId", 0));
        return null;
    }

    /** The driver records the unloading at the factory ({id of the loading record, sundriesWeight, netWeight, weighImgUrl}); the waybill is then 已送达. */
    private Object unload(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        Table loadings = table(req, "loadingDetails");
        JsonObject l = loadings.find(Json.str(b, "id"));
        Table waybills = table(req, "waybills");
        JsonObject w = driven(req, me, l == null ? null : waybills.find(Json.str(l, "waybillId")));
        if (!Json.same(w, "status", 2) || !Json.same(l, "status", 1)) {
            throw ApiException.fail("只有已装车的运单可以卸货");
        }
        BigDecimal sundries = Amounts.require(Json.str(b, "sundriesWeight"), 0, 1000, "请输入正确的杂质重量");
        BigDecimal net = Amounts.require(Json.str(b, "netWeight"), 0.01, 1000, "请输入正确的净重");
        String photos = photos(Json.str(b, "weighImgUrl"));
        if (photos == null) {
            throw ApiException.fail("请至少上传一张卸货照片");
        }
        loadings.update(Json.num(l, "id", 0), Json.obj("sundriesWeight", Amounts.plain(sundries), "netWeight", Amounts.plain(net),
                "weighImgUrl", photos, "uninstallConfirmerUserId", Scope.id(me), "weighTime", Json.now(), "status", 2));
        JsonObject patch = arrivedPatch(w);
        patch.addProperty("updateTime", Json.now());
        waybills.update(Json.num(w, "id", 0), patch);
        cutTicketProgress(req, Json.num(w, "cutTicketId", 0));
        return null;
    }

    /** Comma-separated stored paths of the photos sent (paths or addresses), or null when none. */
    private static String photos(String list) {
        List<String> out = new ArrayList<>();
        for (String p : LabourApi.split(list)) {
            out.add(Scope.stored(p));
        }
        return out.isEmpty() ? null : String.join(",", out);
    }

    // ---- loading photos the farmer uploads ----

    /** {urls, pics}: the loading photos of a waybill as addresses and as stored paths, in the same order. */
    private Object pics(Req req) {
        JsonObject me = req.requireUser();
        JsonObject w = visible(req, me, req.param("waybillId"));
        JsonArray urls = new JsonArray(), pics = new JsonArray();
        for (String p : LabourApi.split(Json.str(w, "pics"))) {
            urls.add(Urls.file(req, p));
            pics.add(p);
        }
        return Json.obj("urls", urls, "pics", pics);
    }

    /** The farmer of a waybill replaces its loading photos (pics: comma-separated paths). */
    private Object uploadPics(Req req) {
        JsonObject me = req.requireUser();
        JsonObject w = visible(req, me, req.param("waybillId"));
        if (!Scope.isFarmer(me)) {
            throw ApiException.fail("只有蔗农可以上传装车照片");
        }
        String photos = photos(req.param("pics"));
        if (photos == null) {
            throw ApiException.fail("请上传装车照片");
        }
        table(req, "waybills").update(Json.num(w, "id", 0), Json.obj("pics", photos));
        return null;
    }

    // ---- the driver's settlement ----

    /**
     * The driver's waybills delivered in the month (searchDate yyyy-MM): the freight in total,
     * settled and not yet settled, and one page of details.
     */
    private Object settleAccounts(Req req) {
        JsonObject me = req.requireUser();
        String month = req.param("searchDate", LocalDate.now().toString().substring(0, 7));
        List<JsonObject> done = Rows.of(table(req, "waybills").where(w -> isDriver(me) && Json.same(w, "driverId", Scope.id(me))
                && Json.same(w, "status", 3) && in(Json.str(w, "completeTime"), month))).sortDesc("completeTime").list();
        BigDecimal total = BigDecimal.ZERO, settled = BigDecimal.ZERO;
        for (JsonObject w : done) {
            BigDecimal fee = Amounts.dec(Json.str(w, "transportExpenses"));
            fee = fee == null ? BigDecimal.ZERO : fee;
            total = total.add(fee);
            if (Json.same(w, "settleStatus", 1)) {
                settled = settled.add(fee);
            }
        }
        List<JsonObject> details = Rows.of(done).map(w -> Json.obj("id", w.get("id"), "waybillNumber", w.get("waybillNumber"),
                "sugarcaneSpot", w.get("sugarcaneSpot"), "sugarFactoryAddress", w.get("sugarFactoryAddress"),
                "status", Json.num(w, "settleStatus", 0), "farmersName", w.get("farmersName"), "contactsPhone", w.get("contactsPhone"),
                "shippingFee", w.get("transportExpenses"))).slice(req);
        return Json.obj("totalMoney", Amounts.money(total), "alreadySettleAccountsMoney", Amounts.money(settled),
                "notSettleAccountsMoney", Amounts.money(total.subtract(settled)), "details", details);
    }
}
