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
import sugar.server.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Weigh tickets ("weightTickets"; state waitWeight 待过磅, alreadyWeight 已过磅, alreadySettle
 * 已结算; type 0 purchase site, 1 driver, 2 factory) on the supply chain host (65006): the weighed
 * net weight of a contract (gross − tare, less the buckle percentage, tickets past waitWeight),
 * the paged ticket list, the tickets of a cut ticket, and a purchase site's new ticket (fee =
 * net tons × the unit price sent; the cut ticket is then 已完成).
 */
public class WeighApi implements Api {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(SugarServer s) {
        SeedDates.resolve(s.store().table("weightTickets"));
        s.get(Host.CHAIN, "supply/supplyWeightTicket/getAlreadyWeight/{contractId}", this::alreadyWeight);
        s.get(Host.CHAIN, "supply/supplyWeightTicket/getPageListApp", this::list);
        s.get(Host.CHAIN, "supply/supplyWeightTicket/getByCutTicketId/{id}", this::byCutTicket);
        s.post(Host.CHAIN, "supply/supplyWeightTicket/insertWeightTicket", this::insert);
    }

    /** Net tons of one ticket: (gross − tare) less the buckle percentage; 0 while it waits for its tare. */
    static double net(JsonObject t) {
        if ("waitWeight".equals(Json.str(t, "state"))) {
            return 0;
        }
        return (Json.dbl(t, "grossWeight") - Json.dbl(t, "tareWeight")) * (1 - Json.dbl(t, "buckleMiscellaneous") / 100);
    }

    /** Net tons weighed for the contract so far, two decimals. */
    static double netWeight(Req req, long contractId) {
        double sum = 0;
        for (JsonObject t : req.server.store().table("weightTickets").where(t -> Json.same(t, "contractId", contractId))) {
            sum += net(t);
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
     * his contracts, driver: his trips, factory and site users: the factory's, government users:
     * those of contracts in the work area); filtered by keyword, ids (comma list), date (yyyy-MM),
     * type and state (1 not settled, 2 settled).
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
                if (Scope.isGov(me)) {
                    JsonObject c = req.server.store().table("contracts").find(Json.str(t, "contractId"));
                    return c != null && ContractApi.canSee(me, c);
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
                .eq("type", req.param("type"))
                .sortDesc("heavyWeightTime")
                .page(req);
    }

    /** The weigh tickets of a cut ticket the user may see, latest first. */
    private Object byCutTicket(Req req) {
        JsonObject me = req.requireUser();
        JsonObject cut = req.server.store().table("cutTickets").find(req.var("id"));
        if (cut == null || !CutTicketApi.canSee(me, cut)) {
            throw ApiException.fail("砍票不存在");
        }
        long id = Json.num(cut, "id", 0);
        return Rows.of(req.server.store().table("weightTickets").where(t -> Json.same(t, "cutTicketId", id)))
                .sortDesc("heavyWeightTime").list();
    }

    /**
     * A purchase site weighs the cane of a cut ticket of its factory that is not yet reported
     * (报进): gross and tare with their times and operators, buckle percentage, cut type, unit
     * price (sent as fee) and freight. The ticket's contract and farmer come from the cut ticket.
     */
    private Object insert(Req req) {
        JsonObject me = req.requireUser();
        if (!"site".equals(Scope.role(me))) {
            throw ApiException.fail("只有收购点可以录入过磅单");
        }
        JsonObject b = req.json();
        Table cuts = req.server.store().table("cutTickets");
        JsonObject cut = cuts.find(Json.str(b, "cutTicketId"));
        if (cut == null || !CutTicketApi.canSee(me, cut)) {
            throw ApiException.fail("砍票不存在");
        }
        if (Json.num(cut, "enterStatus", 1) != 1) {
            throw ApiException.fail("该砍票已报进糖厂，不能在收购点过磅");
        }
        String varieties = text(b, "varieties", "请输入甘蔗品种");
        LocalDateTime heavyTime = time(b, "heavyWeightTime", "请选择重磅时间");
        String heavyUser = text(b, "heavyWeightOperator", "请输入重磅员");
        BigDecimal gross = Amounts.require(Json.str(b, "grossWeight"), 0, 1000, "毛重必须为0～1000吨的数字");
        BigDecimal tare = Amounts.require(Json.str(b, "tareWeight"), 0, 1000, "皮重必须为0～1000吨的数字");
        LocalDateTime lightTime = time(b, "lightWeightTime", "请选择轻磅时间");
        String lightUser = text(b, "lightWeightOperator", "请输入轻磅员");
        String quality = text(b, "qualityOperator", "请输入质检员");
        BigDecimal buckle = Amounts.require(Json.str(b, "buckleMiscellaneous"), 0, 100, "扣杂比例必须为0～100的数字");
        String cutType = text(b, "cutType", "请选择砍蔗方式");
        BigDecimal price = Amounts.require(Json.str(b, "fee"), 0, 100000, "请输入正确的甘蔗单价");
        BigDecimal freight = Amounts.require(Json.str(b, "shippingFee"), 0, 100000, "请输入正确的运费");
        if (gross.compareTo(tare) <= 0) {
            throw ApiException.fail("毛重必须大于皮重");
        }
        if (lightTime.isBefore(heavyTime)) {
            throw ApiException.fail("轻磅时间不能早于重磅时间");
        }
        BigDecimal net = gross.subtract(tare).multiply(BigDecimal.ONE.subtract(buckle.movePointLeft(2)));
        Table tickets = req.server.store().table("weightTickets");
        String prefix = "BD" + heavyTime.toLocalDate().toString().replace("-", "");
        int seq = tickets.count(t -> Json.str(t, "code") != null && Json.str(t, "code").startsWith(prefix)) + 1;
        JsonObject t = Json.obj("code", prefix + String.format("%02d", seq),
                "contractId", Json.num(cut, "contractId", 0), "contractNo", Json.str(cut, "contractNo"),
                "userId", Json.num(cut, "userId", 0), "sugarFactoryId", Json.num(cut, "sugarFactoryId", 0),
                "cutTicketId", Json.num(cut, "id", 0), "cutTicketCode", Json.str(cut, "cutTicketCode"),
                "state", "alreadyWeight", "type", 0, "cutAddress", Json.str(cut, "fullArea"),
                "truckNo", null, "farmerName", Json.str(cut, "farmersName"), "farmerLinkPhone", Json.str(cut, "userPhone"),
                "driverName", null, "driverLinkPhone", null,
                "heavyWeightTime", heavyTime.format(TIME), "grossWeight", Amounts.plain(gross),
                "lightWeightTime", lightTime.format(TIME), "tareWeight", Amounts.plain(tare),
                "varieties", varieties, "buckleMiscellaneous", Amounts.plain(buckle),
                "heavyWeightOperator", heavyUser, "lightWeightOperator", lightUser, "qualityOperator", quality,
                "price", Amounts.plain(price), "fee", Amounts.money(net.multiply(price)), "shippingFee", Amounts.plain(freight),
                "cutType", cutType, "pressSeason", Json.str(cut, "pressSeason"), "transportationId", null, "settleTime", null,
                "remark", Json.str(b, "remark"), "createBy", Json.str(me, "nickname"), "createTime", Json.now());
        tickets.insert(t);
        cuts.update(Json.num(cut, "id", 0), Json.obj("enterStatus", 5, "completeTime", Json.now()));
        return null;
    }

    private static String text(JsonObject b, String field, String msg) {
        String v = Json.str(b, field);
        if (v == null || v.trim().isEmpty()) {
            throw ApiException.fail(msg);
        }
        return v.trim();
    }

    private static LocalDateTime time(JsonObject b, String field, String msg) {
        try {
            return LocalDateTime.parse(text(b, field, msg), TIME);
        } catch (DateTimeParseException e) {
            throw ApiException.fail(msg);
        }
    }
}
