// Stand-in for the app's back end (part of stubs/server): the supply chain's transport orders for its drivers.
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

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

/**
 * Transport orders of the supply chain ("chainOrders") on its host (65006), for its drivers
 * (users with flag 2): state wait 待派车 → dispatch 已派车 → loading 已装车 (the driver confirms
 * the loading) → arrive 已送达 (he confirms the delivery), then he uploads the receipt
 * (attachment). An order is settled when it has a settlementRecordId. A driver sees the orders
 * given to him (userId), his delivered orders of a month with their freight, and his vehicle
 * ("chainTrucks").
 */
public class ChainApi implements Api {

    @Override
    public void register(SugarServer s) {
        SeedDates.resolve(s.store().table("chainOrders"));
        s.get(Host.CHAIN, "supply/supplyTransportation/getPageListApp", this::list);
        s.get(Host.CHAIN, "supply/supplyTransportation/settlement/getList", this::settlement);
        s.get(Host.CHAIN, "supply/supplyTransportation/driver/{userId}", this::truck);
        s.get(Host.CHAIN, "supply/supplyTransportation/{id}", req -> view(req, mine(req, req.var("id"))));
        s.post(Host.CHAIN, "supply/supplyTransportation/loading/{id}", req -> step(req, "dispatch", "loading", "loadingTime"));
        s.post(Host.CHAIN, "supply/supplyTransportation/arrive/{id}", req -> step(req, "loading", "arrive", "arriveTime"));
        s.post(Host.CHAIN, "supply/supplyTransportation/update", this::receipt);
    }

    private static Table orders(Req req) {
        return req.server.store().table("chainOrders");
    }

    /** The order given to the signed-in driver, or a refusal. */
    private static JsonObject mine(Req req, String id) {
        JsonObject me = req.requireUser();
        JsonObject o = id == null ? null : orders(req).find(id);
        if (o == null || !Json.same(o, "userId", Scope.id(me))) {
            throw ApiException.fail("运单不存在");
        }
        return o;
    }

    /** The order as the app's ChainOrder reads it, the receipt as an address (url). */
    static JsonObject view(Req req, JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("url", Urls.file(req, Json.str(o, "attachment")));
        return v;
    }

    /** The driver's orders, latest first, paged. */
    private Object list(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(orders(req).where(o -> Json.same(o, "userId", Scope.id(me))))
                .sortDesc("id").sortDesc("createTime").map(o -> view(req, o)).page(req);
    }

    /** Moves the driver's order one state on (from → to), noting when. */
    private Object step(Req req, String from, String to, String timeField) {
        JsonObject o = mine(req, req.var("id"));
        if (!from.equals(Json.str(o, "state"))) {
            throw ApiException.fail("运单状态已变化，请刷新后再试");
        }
        orders(req).update(Json.num(o, "id", 0), Json.obj("state", to, timeField, Json.now(), "operateTime", Json.now()));
        return null;
    }

    /** {id, state (the order's present state), attachment}: the receipt of a delivered order. */
    private Object receipt(Req req) {
        JsonObject b = req.json();
        JsonObject o = mine(req, Json.str(b, "id"));
        if (!"arrive".equals(Json.str(o, "state"))) {
            throw ApiException.fail("只有已送达的运单可以上传回单");
        }
        if (Json.str(b, "state") != null && !Json.same(o, "state", Json.str(b, "state"))) {
            throw ApiException.fail("运单状态已变化，请刷新后再试");
        }
        String attachment = Scope.stored(Json.str(b, "attachment"));
        if (attachment == null) {
            throw ApiException.fail("请上传回单");
        }
        orders(req).update(Json.num(o, "id", 0), Json.obj("attachment", attachment, "operateTime", Json.now()));
        return null;
    }

    /**
     * The driver's (userId) orders delivered in the month (date yyyy-MM): the freight in total
     * (amount), settled and not yet, and one page of the orders (supplyTransportations).
     */
    private Object settlement(Req req) {
        JsonObject me = req.requireUser();
        String userId = req.param("userId");
        if (userId != null && !userId.equals(String.valueOf(Scope.id(me)))) {
            throw ApiException.fail("只能查看自己的结算");
        }
        String month = req.param("date", LocalDate.now().toString().substring(0, 7));
        List<JsonObject> done = Rows.of(orders(req).where(o -> Json.same(o, "userId", Scope.id(me)) && "arrive".equals(Json.str(o, "state"))
                && Json.str(o, "arriveTime") != null && Json.str(o, "arriveTime").startsWith(month))).sortDesc("arriveTime").list();
        BigDecimal amount = BigDecimal.ZERO, settled = BigDecimal.ZERO;
        for (JsonObject o : done) {
            BigDecimal fee = Amounts.dec(Json.str(o, "shippingFee"));
            fee = fee == null ? BigDecimal.ZERO : fee;
            amount = amount.add(fee);
            if (Json.num(o, "settlementRecordId", 0) > 0) {
                settled = settled.add(fee);
            }
        }
        return Json.obj("amount", Amounts.money(amount), "settleAmount", Amounts.money(settled),
                "unsettleAmount", Amounts.money(amount.subtract(settled)),
                "supplyTransportations", Rows.of(done).map(o -> view(req, o)).slice(req));
    }

    /** The signed-in driver's vehicle (null when he has none). */
    private Object truck(Req req) {
        JsonObject me = req.requireUser();
        if (!String.valueOf(Scope.id(me)).equals(req.var("userId"))) {
            throw ApiException.fail("只能查看自己的车辆");
        }
        JsonObject t = req.server.store().table("chainTrucks").findBy("userId", Scope.id(me));
        if (t == null) {
            return null;
        }
        t.addProperty("carPhoto", Urls.file(req, Json.str(t, "carPhoto")));
        return t;
    }
}
