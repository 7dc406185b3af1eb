// Stand-in for the app's back end (part of stubs/server): weigh tickets of the supply chain host.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Set;
import java.util.TreeSet;

/**
 * Weigh tickets ("weightTickets"; state waitWeight 待过磅, alreadyWeight 已过磅, alreadySettle
 * 已结算) on the supply chain host (65006): the weighed net weight of a contract (gross − tare,
 * less the buckle percentage, tickets past waitWeight), and the paged ticket list.
 */
public class WeighApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.CHAIN, "supply/supplyWeightTicket/getAlreadyWeight/{contractId}", this::alreadyWeight);
        s.get(Host.CHAIN, "supply/supplyWeightTicket/getPageListApp", this::list);
    }

    /** Net tons weighed for the contract so far, two decimals. */
    static double netWeight(Req req, long contractId) {
        double sum = 0;
        for (JsonObject t : req.server.store().table("weightTickets").where(t -> Json.same(t, "contractId", contractId))) {
            if (!"waitWeight".equals(Json.str(t, "state"))) {
                sum += (Json.dbl(t, "grossWeight") - Json.dbl(t, "tareWeight")) * (1 - Json.dbl(t, "buckleMiscellaneous") / 100);
            }
        }
        return BigDecimal.valueOf(sum).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private Object alreadyWeight(Req req) {
        return netWeight(req, Json.num(contract(req, req.var("contractId")), "id", 0));
    }

    private static JsonObject contract(Req req, String id) {
        JsonObject me = req.requireUser();
        JsonObject c = id == null ? null : req.server.store().table("contracts").find(id);
        if (c == null) {
            throw ApiException.fail("合同不存在");
        }
        if (!ContractApi.canSee(me, c)) {
            throw ApiException.fail("无权查看该合同");
        }
        return c;
    }

    /**
     * Tickets latest first, paged: those of a contract (contractId), else the user's own (farmer:
     * his contracts, driver: his trips, factory and site users: the factory's); filtered by
     * keyword, ids (comma list), date (yyyy-MM) and state (1 not settled, 2 settled).
     */
    private Object list(Req req) {
        JsonObject me = req.requireUser();
        Rows rows;
        if (req.param("contractId") != null) {
            long contractId = Json.num(contract(req, req.param("contractId")), "id", 0);
            rows = Rows.of(req.server.store().table("weightTickets").where(t -> Json.same(t, "contractId", contractId)));
        } else {
            rows = Rows.of(req.server.store().table("weightTickets").where(t -> {
                if (Scope.isFarmer(me)) {
                    return Json.same(t, "userId", Scope.id(me));
                }
                if ("motorman".equals(Scope.role(me))) {
                    return Json.same(t, "driverLinkPhone", Json.str(me, "phone"));
                }
                String factory = Json.str(me, "sugarFactoryId");
                return factory != null && Json.same(t, "sugarFactoryId", factory);
            }));
        }
        Set<String> ids = new TreeSet<>(LabourApi.split(req.param("ids")));
        String date = req.param("date");
        String state = req.param("state");
        return rows.like(req.param("keyword"), "code", "cutTicketCode", "truckNo", "farmerName", "contractNo")
                .where(t -> ids.isEmpty() || ids.contains(Json.str(t, "id")))
                .where(t -> date == null || (Json.str(t, "heavyWeightTime") != null && Json.str(t, "heavyWeightTime").startsWith(date)))
                .where(t -> !"1".equals(state) || !"alreadySettle".equals(Json.str(t, "state")))
                .where(t -> !"2".equals(state) || "alreadySettle".equals(Json.str(t, "state")))
                .sortDesc("heavyWeightTime")
                .page(req);
    }
}
