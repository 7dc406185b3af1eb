// Stand-in for the app's back end (part of stubs/server): cut tickets, their 报进 and the farmers' cut-ticket applications.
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

/**
 * Cut tickets ("cutTickets", 砍票) on the contract host (28687) and their 报进 on the transport
 * host (28681). enterStatus moves 1 未报进 (or none) → 2 报进中 (the farmer or the factory asks)
 * → 3 已确认 (the factory confirms) → 4 砍运中 (a waybill of it is loaded) → 5 已完成 (all its
 * waybills arrived, or a purchase site weighed it). The factory's badge counts its tickets at 2.
 * Applications ("cutTicketApplies", checkStatus 0 pending, 1 passed, 2 refused): a farmer applies
 * for one of his signed contracts; while pending, the factory adds its remark (adminRemark) and
 * the hamlet committee its own (hamletRemark). A farmer sees his own tickets and applications, a
 * factory or purchase-site user the factory's, a government user those in the work area.
 */
public class CutTicketApi implements Api {

    @Override
    public void register(SugarServer s) {
        SeedDates.resolve(s.store().table("cutTickets"));
        SeedDates.resolve(s.store().table("cutTicketApplies"));
        s.get(Host.CONTRACT, "purchase/cutTicket/queryCutTickList", this::list);
        s.get(Host.CONTRACT, "purchase/cutTicketApply/list", this::applies);
        s.get(Host.CONTRACT, "purchase/cutTicketApply/getTicketDict", this::reasons);
        s.post(Host.CONTRACT, "purchase/cutTicketApply/cutTicketApply", this::apply);
        s.post(Host.CONTRACT, "purchase/cutTicketApply/addRemark", this::remark);
        s.post(Host.TRANSPORT, "ticket/updateTicketEnterStatus", this::enter);
        s.get(Host.TRANSPORT, "transportation/waybill/getConfirmTicketEnterNum", this::toConfirm);
    }

    private static Table table(Req req, String name) {
        return req.server.store().table(name);
    }

    /** Whether the user may see the cut ticket (or application): its farmer, its factory's users and purchase sites, government users of its area. */
    static boolean canSee(JsonObject user, JsonObject t) {
        if (Scope.isFarmer(user)) {
            return Json.same(t, "userId", Scope.id(user));
        }
        if (Scope.isGov(user)) {
            return Scope.inArea(user, t);
        }
        if (Scope.isFactory(user) || "site".equals(Scope.role(user))) {
            String factory = Json.str(user, "sugarFactoryId");
            return factory != null && Json.same(t, "sugarFactoryId", factory);
        }
        return false;
    }

    /** The 报进 status, a ticket without one counting as 1 未报进. */
    static long enterStatus(JsonObject t) {
        return Json.num(t, "enterStatus", 1);
    }

    /**
     * The user's cut tickets by cutting date, latest first, paged: time (yyyy-MM month or
     * yyyy-MM-dd day), enterStatus, cutTicketCode (part), contractCode (the contract number).
     */
    private Object list(Req req) {
        JsonObject me = req.requireUser();
        String time = req.param("time");
        String status = req.param("enterStatus");
        return Rows.of(table(req, "cutTickets").where(t -> canSee(me, t)))
                .where(t -> time == null || (Json.str(t, "time") != null && Json.str(t, "time").startsWith(time)))
                .where(t -> status == null || String.valueOf(enterStatus(t)).equals(status))
                .like(req.param("cutTicketCode"), "cutTicketCode")
                .eq("contractNo", req.param("contractCode"))
                .sortDesc("id").sortDesc("time")
                .page(req);
    }

    /** The farmer (status 2) or the factory (2, 3) moves a ticket on; each step only from the one before. */
    private Object enter(Req req) {
        JsonObject me = req.requireUser();
        Table cuts = table(req, "cutTickets");
        JsonObject t = cuts.find(req.param("ticketId"));
        if (t == null || !canSee(me, t)) {
            throw ApiException.fail("砍票不存在");
        }
        int status = req.intParam("status", 0);
        long now = enterStatus(t);
        if (status == 2) {
            if (!Scope.isFarmer(me) && !Scope.isFactory(me)) {
                throw ApiException.fail("只有蔗农或糖厂用户可以申请报进");
            }
            if (now != 1) {
                throw ApiException.fail("该砍票已申请报进");
            }
            cuts.update(Json.num(t, "id", 0), Json.obj("enterStatus", 2, "enterTime", Json.now(), "enterBy", Json.str(me, "nickname")));
        } else if (status == 3) {
            if (!Scope.isFactory(me)) {
                throw ApiException.fail("只有糖厂用户可以确认报进");
            }
            if (now != 2) {
                throw ApiException.fail("该砍票不在待确认状态");
            }
            cuts.update(Json.num(t, "id", 0), Json.obj("enterStatus", 3, "confirmTime", Json.now(), "confirmBy", Json.str(me, "nickname")));
        } else {
            throw ApiException.fail("报进状态不正确");
        }
        return null;
    }

    /** How many of the user's cut tickets wait for the factory to confirm their 报进. */
    private Object toConfirm(Req req) {
        JsonObject me = req.requireUser();
        return table(req, "cutTickets").count(t -> canSee(me, t) && enterStatus(t) == 2);
    }

    // ---- applications ----

    /** The user's applications, latest first. */
    private Object applies(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(table(req, "cutTicketApplies").where(a -> canSee(me, a)))
                .sortDesc("id").sortDesc("applyTime").list();
    }

    /** The reasons a farmer picks from ({dictCode, dictLabel}; "其他" lets him write his own). */
    private Object reasons(Req req) {
        req.requireUser();
        return Rows.of(table(req, "cutTicketReasons").all()).sortAsc("sort")
                .map(r -> Json.obj("dictCode", r.get("dictCode"), "dictLabel", r.get("dictLabel"),
                        "dictValue", r.get("dictValue"), "isDefault", r.get("isDefault")))
                .list();
    }

    /**
     * A farmer applies for a cut ticket of one of his signed contracts: press season (one of the
     * contract's), variety, weight (0–999 t), sugar content (optional, 0–100 %), reason, photo,
     * and the parcel (parcelId, one of the contract's).
     */
    private Object apply(Req req) {
        JsonObject me = req.requireUser();
        if (!Scope.isFarmer(me)) {
            throw ApiException.fail("只有蔗农可以申请砍票");
        }
        JsonObject c = table(req, "contracts").find(req.param("contractId"));
        if (c == null || !Json.same(c, "farmerId", Scope.id(me))) {
            throw ApiException.fail("请选择合同");
        }
        if (!Json.same(c, "signStatus", 4)) {
            throw ApiException.fail("只能为已签约的合同申请砍票");
        }
        String season = req.param("pressSeason");
        if (season == null || !LabourApi.split(Json.str(c, "pressSeason")).contains(season)) {
            throw ApiException.fail("请选择申请榨季");
        }
        String varieties = req.param("varieties");
        if (varieties == null) {
            throw ApiException.fail("请选择种植品种");
        }
        BigDecimal weight = Amounts.require(req.param("applyWeight"), 0, 999, "砍蔗重量必须为0～999范围内的数字");
        String sugar = req.param("caneSugarProportion");
        if (sugar != null) {
            sugar = Amounts.plain(Amounts.require(sugar, 0, 100, "预估糖分必须为0～100范围内的数字"));
        }
        String reason = req.param("applyReason");
        if (reason == null || reason.trim().isEmpty()) {
            throw ApiException.fail("请输入申请理由");
        }
        JsonObject parcel = null;
        String parcelId = req.param("parcelId");
        if (parcelId != null) {
            boolean inContract = false;
            for (com.google.gson.JsonElement e : ContractApi.array(c, "parcels")) {
                inContract |= Json.same(e.getAsJsonObject(), "id", parcelId);
            }
            parcel = inContract ? table(req, "parcels").find(parcelId) : null;
            if (parcel == null) {
                throw ApiException.fail("所选地块不在该合同内");
            }
        }
        String now = Json.now();
        JsonObject a = Json.obj("contractId", Json.num(c, "id", 0), "contractNo", Json.str(c, "contractNo"),
                "userId", Scope.id(me), "userName", Json.str(me, "nickname"),
                "parcelId", parcel == null ? null : Json.num(parcel, "id", 0),
                "parcelCode", Json.str(parcel, "parcelCode"), "parcelAddress", Json.str(parcel, "address"),
                "varieties", varieties, "pressSeason", season, "applyWeight", Amounts.plain(weight), "applyWeightMax", null,
                "caneSugarProportion", sugar, "applyReason", reason.trim(), "applyReasonStr", reason.trim(),
                "cutTicketImg", Scope.stored(req.param("cutTicketImg")), "applyTime", now, "createdAt", now,
                "checkStatus", 0, "sugarFactoryId", Json.num(c, "sugarFactoryId", 0), "cutTicketCode", null,
                "adminRemark", null, "hamletRemark", null, "refuseReason", null,
                "province", Json.str(c, "province"), "city", Json.str(c, "city"), "county", Json.str(c, "county"),
                "town", Json.str(c, "town"), "hamlet", Json.str(c, "hamlet"));
        table(req, "cutTicketApplies").insert(a);
        return null;
    }

    /** While an application is pending, its factory's users write adminRemark and its hamlet committee hamletRemark. */
    private Object remark(Req req) {
        JsonObject me = req.requireUser();
        Table applies = table(req, "cutTicketApplies");
        JsonObject a = applies.find(req.param("id"));
        if (a == null || !canSee(me, a)) {
            throw ApiException.fail("申请不存在");
        }
        String remark = req.param("remark");
        if (remark == null || remark.trim().isEmpty()) {
            throw ApiException.fail("请输入反馈内容");
        }
        if (!Json.same(a, "checkStatus", 0)) {
            throw ApiException.fail("该申请已审核，不能再反馈");
        }
        String field;
        if (Scope.isFactory(me)) {
            field = "adminRemark";
        } else if ("hamlet".equals(Scope.role(me))) {
            field = "hamletRemark";
        } else {
            throw ApiException.fail("只有糖厂或村委可以反馈");
        }
        applies.update(Json.num(a, "id", 0), Json.obj(field, remark.trim()));
        return null;
    }
}
