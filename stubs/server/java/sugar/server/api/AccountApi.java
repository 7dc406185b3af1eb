// Stand-in for the app's back end (part of stubs/server): credit scores, shipping addresses, feedback.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Reply;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.Store;
import sugar.server.SugarServer;
import sugar.server.Table;

import java.util.List;
import java.util.function.Predicate;

/**
 * The account pages of 我的: credit scores ("credits": sourceType 1 a farmer by user id, 2 a
 * factory by factory id; the rating is the "creditLevels" level the score reaches) and appeals
 * against them ("creditAppeals", contract host); shipping addresses ("shippingAddresses", mall
 * host; one default per user); feedback ("feedbacks", expert host); the mall's order pages that
 * 我的 opens with the token appended (the user's orders of "storeOrders": status 1 to pay, 2 to
 * ship, 3 to receive, 4 done; {@code status=0} all; done and not yet evaluated ones to evaluate); the
 * app's QR code of the About page (image host, port 80: the stored file files/sugar-erweima.png).
 */
public class AccountApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.CONTRACT, "credit/user/{type}/{id}", this::credit);
        s.post(Host.CONTRACT, "credit/appeal/save", this::appeal);
        s.get(Host.MALL, "address/list", this::addresses);
        s.post(Host.MALL, "address/save", this::saveAddress);
        s.post(Host.MALL, "address/delete", this::deleteAddress);
        s.post(Host.EXPERT, "third/complaint", this::complaint);
        s.get(Host.H5_MALL, "pages/order/orderlist", this::orderPage);
        s.get(Host.H5_MALL, "pages/order/orderevaluate", this::evaluatePage);
        s.get(Host.WEB_HTTP, "/sugar/erweima.jpg", this::qrCode);
    }

    private Object qrCode(Req req) {
        Store.Blob blob = req.server.store().file("files/sugar-erweima.png");
        return blob == null ? Reply.notFound("no such picture") : Reply.bytes(blob.bytes, blob.contentType);
    }

    /** The credit record of a farmer (type 1) or factory (type 2) with its rating; none yet → no data. */
    private Object credit(Req req) {
        req.requireUser();
        JsonObject c = req.server.store().table("credits").where(r -> Json.same(r, "sourceType", req.var("type"))
                && Json.same(r, "sourceId", req.var("id"))).stream().findFirst().orElse(null);
        if (c == null) {
            return null;
        }
        JsonObject level = Rows.of(req.server.store().table("creditLevels").all())
                .where(l -> Json.num(l, "minScore", 0) <= Json.num(c, "sourceScore", 0))
                .sortDesc("minScore").list().stream().findFirst().orElse(null);
        c.add("creditLevelId", level == null ? null : level.get("id"));
        c.add("ratingName", level == null ? null : level.get("ratingName"));
        return c;
    }

    /** An appeal against a credit record of the user (approvalType 1) or the user's factory (2). */
    private Object appeal(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        String reason = Json.str(b, "appealReason");
        if (reason == null || reason.trim().isEmpty()) {
            throw ApiException.fail("请输入申诉理由");
        }
        JsonObject credit = req.server.store().table("credits").find(Json.str(b, "sourceId"));
        if (credit == null || !Json.same(credit, "sourceType", Json.str(b, "approvalType"))
                || !Json.same(credit, "sourceId", Json.str(b, "appealId"))) {
            throw ApiException.fail("信用记录不存在");
        }
        boolean own = Json.same(credit, "sourceType", 1) ? Json.same(me, "id", Json.str(credit, "sourceId"))
                : Roles.factory(me) && Json.same(me, "sugarFactoryId", Json.str(credit, "sourceId"));
        if (!own) {
            throw ApiException.fail("只能对本人或本糖厂的信用评分申诉");
        }
        req.server.store().table("creditAppeals").insert(Json.obj("creditId", credit.get("id"),
                "approvalType", credit.get("sourceType"), "appealId", credit.get("sourceId"), "appealReason", reason.trim(),
                "appealDate", b.get("appealDate"), "userId", me.get("id"), "status", 0, "createTime", Json.now()));
        return null;
    }

    /** The user's addresses, the default first, as a plain list paged by pageNum / pageSize. */
    private Object addresses(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(req.server.store().table("shippingAddresses").all())
                .eq("memberId", Json.num(me, "id", 0))
                .sortDesc("id").sortDesc("defaultStatus")
                .slice(req);
    }

    /** Adds (no id) or edits an address of the user; a default one makes the others not default. */
    private Object saveAddress(Req req) {
        JsonObject me = req.requireUser();
        long myId = Json.num(me, "id", 0);
        Table table = req.server.store().table("shippingAddresses");
        for (String[] f : new String[][]{{"name", "请输入收货人"}, {"phoneNumber", "请输入手机号"},
                {"areaId", "请选择所在地区"}, {"detailAddress", "请输入详细地址"}}) {
            if (req.param(f[0]) == null) {
                throw ApiException.fail(f[1]);
            }
        }
        int isDefault = req.intParam("defaultStatus", 0) == 1 ? 1 : 0;
        JsonObject fields = Json.obj("memberId", myId, "name", req.param("name"), "phoneNumber", req.param("phoneNumber"),
                "province", req.param("province"), "city", req.param("city"), "region", req.param("region"),
                "areaId", req.param("areaId"), "detailAddress", req.param("detailAddress"), "defaultStatus", isDefault);
        String id = req.param("id");
        JsonObject saved;
        if (id != null && !"0".equals(id)) {
            JsonObject old = table.find(id);
            if (old == null || !Json.same(old, "memberId", myId)) {
                throw ApiException.fail("地址不存在");
            }
            saved = table.update(id, fields);
        } else {
            fields.addProperty("storeId", 0);
            fields.addProperty("postCode", (String) null);
            fields.addProperty("longitude", 0);
            fields.addProperty("latitude", 0);
            saved = table.insert(fields);
        }
        if (isDefault == 1) {
            long savedId = Json.num(saved, "id", 0);
            for (JsonObject a : table.where(a -> Json.same(a, "memberId", myId) && !Json.same(a, "id", savedId))) {
                table.update(Json.num(a, "id", 0), Json.obj("defaultStatus", 0));
            }
        }
        return null;
    }

    private Object deleteAddress(Req req) {
        JsonObject me = req.requireUser();
        Table table = req.server.store().table("shippingAddresses");
        JsonObject old = table.find(req.param("id"));
        if (old == null || !Json.same(old, "memberId", Json.num(me, "id", 0))) {
            throw ApiException.fail("地址不存在");
        }
        table.delete(req.param("id"));
        return null;
    }

    private static final String[] ORDER_STATES = {"", "待付款", "待发货", "待收货", "已完成"};

    private Object orderPage(Req req) {
        int status = req.intParam("status", 0);
        return orders(req, "我的订单", o -> status == 0 || Json.same(o, "status", status));
    }

    private Object evaluatePage(Req req) {
        return orders(req, "我的评价", o -> Json.same(o, "status", 4) && !Json.same(o, "evaluated", 1));
    }

    /** An H5 page listing the signed-in user's orders (user from the token parameter), newest first. */
    private static Object orders(Req req, String title, Predicate<JsonObject> which) {
        JsonObject me = req.user();
        StringBuilder body = new StringBuilder();
        if (me == null) {
            body.append("<p>请先登录</p>");
        } else {
            Table stores = req.server.store().table("stores");
            List<JsonObject> list = Rows.of(req.server.store().table("storeOrders").all())
                    .eq("buyerId", Json.num(me, "id", 0)).where(which).sortDesc("createTime").list();
            if (list.isEmpty()) {
                body.append("<p>暂无订单</p>");
            }
            for (JsonObject o : list) {
                JsonObject shop = stores.find(Json.str(o, "storeId"));
                int st = (int) Json.num(o, "status", 0);
                body.append("<div><p>订单号：").append(esc(Json.str(o, "orderNo"))).append("　")
                        .append(st > 0 && st < ORDER_STATES.length ? ORDER_STATES[st] : "").append("</p><p>")
                        .append(esc(shop == null ? "" : Json.str(shop, "storeName"))).append("　")
                        .append(esc(Json.str(o, "product"))).append(" × ").append(esc(Json.str(o, "quantity")))
                        .append("</p><p>实付：¥").append(esc(Json.str(o, "amount"))).append("　")
                        .append(esc(Json.str(o, "createTime"))).append("</p></div><hr>");
            }
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Object complaint(Req req) {
        JsonObject me = req.requireUser();
        String content = Json.str(req.json(), "content");
        if (content == null || content.trim().isEmpty()) {
            throw ApiException.fail("请输入反馈内容");
        }
        req.server.store().table("feedbacks").insert(Json.obj("userId", me.get("id"), "content", content.trim(),
                "status", 0, "createTime", Json.now()));
        return null;
    }
}
