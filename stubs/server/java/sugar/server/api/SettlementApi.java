// Stand-in for the app's back end (part of stubs/server): the farmers' cane-payment statements.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;

import java.math.BigDecimal;
import java.util.List;

/**
 * Cane-payment statements ("statements", statementStatus 1 已结算, else 未结算) on the contract
 * host (28687): each lists weigh tickets of one contract (weightTicketsIds), and its weights and
 * amount are summed from them (gross, net tons, the tickets' fees). A farmer sees his own, a
 * factory user the factory's, a government user those in the work area. The month's totals and
 * the paged list by month (searchDate yyyy-MM of the statement date) and status (statementStatus
 * 1 未结算, 2 已结算, as the app's filter offers them); the statements of chosen contracts (a
 * complaint's picker).
 */
public class SettlementApi implements Api {

    @Override
    public void register(SugarServer s) {
        SeedDates.resolve(s.store().table("statements"));
        s.get(Host.CONTRACT, "purchase/statement/count", this::count);
        s.get(Host.CONTRACT, "purchase/statement/list", this::list);
        s.get(Host.CONTRACT, "purchase/statement/getListByContractId", this::byContracts);
    }

    static boolean canSee(JsonObject user, JsonObject st) {
        if (Scope.isFarmer(user)) {
            return Json.same(st, "farmerId", Scope.id(user));
        }
        if (Scope.isGov(user)) {
            return Scope.inArea(user, st);
        }
        String factory = Json.str(user, "sugarFactoryId");
        return Scope.isFactory(user) && factory != null && Json.same(st, "sugarFactoryId", factory);
    }

    private static List<JsonObject> mine(Req req) {
        JsonObject me = req.requireUser();
        String month = req.param("searchDate");
        String status = req.param("statementStatus");
        return Rows.of(req.server.store().table("statements").where(st -> canSee(me, st)))
                .where(st -> month == null || (Json.str(st, "createDate") != null && Json.str(st, "createDate").startsWith(month)))
                .where(st -> !"1".equals(status) || !Json.same(st, "statementStatus", 1))
                .where(st -> !"2".equals(status) || Json.same(st, "statementStatus", 1))
                .map(st -> view(req, st))
                .sortDesc("id").sortDesc("createDate")
                .list();
    }

    /** {sumAmount, settledAMount, unSettledAMount} of the month's statements. */
    private Object count(Req req) {
        BigDecimal sum = BigDecimal.ZERO, settled = BigDecimal.ZERO;
        for (JsonObject st : mine(req)) {
            BigDecimal amount = new BigDecimal(Json.str(st, "settlementAmount"));
            sum = sum.add(amount);
            if (Json.same(st, "statementStatus", 1)) {
                settled = settled.add(amount);
            }
        }
        return Json.obj("sumAmount", Amounts.money(sum), "settledAMount", Amounts.money(settled),
                "unSettledAMount", Amounts.money(sum.subtract(settled)));
    }

    private Object list(Req req) {
        return Rows.of(mine(req)).page(req);
    }

    /** The statements of the given contracts (contractId, a comma list) the user may see, by statement number (part), paged. */
    private Object byContracts(Req req) {
        JsonObject me = req.requireUser();
        List<String> ids = LabourApi.split(req.param("contractId"));
        return Rows.of(req.server.store().table("statements").where(st -> canSee(me, st) && ids.contains(Json.str(st, "contractId"))))
                .like(req.param("statementNo"), "statementNo")
                .map(st -> view(req, st))
                .sortDesc("id").sortDesc("createDate")
                .page(req);
    }

    /** The weigh tickets of a statement. */
    static List<JsonObject> tickets(Req req, JsonObject st) {
        List<String> ids = LabourApi.split(Json.str(st, "weightTicketsIds"));
        return req.server.store().table("weightTickets").where(t -> ids.contains(Json.str(t, "id")));
    }

    /** The statement with accumulatedGrossWeight, accumulatedNetWeight and settlementAmount summed from its tickets. */
    static JsonObject view(Req req, JsonObject st) {
        BigDecimal gross = BigDecimal.ZERO, net = BigDecimal.ZERO, amount = BigDecimal.ZERO;
        for (JsonObject t : tickets(req, st)) {
            gross = gross.add(BigDecimal.valueOf(Json.dbl(t, "grossWeight")));
            net = net.add(BigDecimal.valueOf(WeighApi.net(t)));
            amount = amount.add(BigDecimal.valueOf(Json.dbl(t, "fee")));
        }
        JsonObject v = st.deepCopy();
        v.addProperty("accumulatedGrossWeight", Amounts.money(gross));
        v.addProperty("accumulatedNetWeight", Amounts.money(net));
        v.addProperty("settlementAmount", Amounts.money(amount));
        return v;
    }
}
