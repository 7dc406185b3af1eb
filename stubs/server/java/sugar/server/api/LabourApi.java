// Stand-in for the app's back end (part of stubs/server): the labour market.
package sugar.server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Reply;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Table;
import sugar.server.Urls;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The labour market host (28686 /api/): labour posts ("labourMarkets"; type 1 需求 / 2 供给) in
 * the two-level categories of "labourCategories", favourites ("labourCollections"), applications
 * ("labourApplies"; status 1 applied, 2 hired, 3 rejected), chat messages between two members
 * ("labourChats"), evaluations ("labourEvaluates"). A post's score is the average of its
 * evaluations, its confirmNum the number of hired applicants, isAuth whether its publisher is
 * audited. Rules: nobody applies to an own post, a full post takes no more applications or hires,
 * only the publisher sees and decides the applications (from status 1 only), only a hired
 * applicant evaluates, once. The mall H5 host (2222) shows a post (pages/labor/detail) and the
 * signed-in user's posts (pages/labor/published).
 */
public class LabourApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.LABOUR, "labourmarket/getLabourCategory", this::categories);
        s.get(Host.LABOUR, "labourmarket/list", this::list);
        s.get(Host.LABOUR, "labourmarket/getInfo", this::info);
        s.get(Host.LABOUR, "labourmarket/getLabourInfo", this::labourInfo);
        s.post(Host.LABOUR, "labourmarket/add", this::add);
        s.post(Host.LABOUR, "labourmarket/addLabourCollection", this::collect);
        s.get(Host.LABOUR, "labourmarket/getLabourCollect", this::collected);
        s.post(Host.LABOUR, "labourmarket/batchCancelCollection", this::cancelCollections);
        s.post(Host.LABOUR, "labourapply/add", this::apply);
        s.post(Host.LABOUR, "labourapply/delete", this::cancelApply);
        s.get(Host.LABOUR, "labourapply/list", this::applies);
        s.post(Host.LABOUR, "labourapply/edit", this::decide);
        s.get(Host.LABOUR, "labourapply/getLabourApply", this::myApplies);
        s.get(Host.LABOUR, "labourchat/list", this::chats);
        s.get(Host.LABOUR, "labourchat/listNewData", this::newChats);
        s.post(Host.LABOUR, "labourchat/add", this::chat);
        s.get(Host.LABOUR, "labourevaluate/list", this::evaluations);
        s.post(Host.LABOUR, "labourevaluate/add", this::evaluate);
        s.get(Host.H5_MALL, "pages/labor/detail", this::detailPage);
        s.get(Host.H5_MALL, "pages/labor/published", this::publishedPage);
    }

    private static Table table(Req req, String name) {
        return req.server.store().table(name);
    }

    // ---- posts ----

    /** The category tree: [{value, label, children:[{value, label, children:[]}]}]. */
    private Object categories(Req req) {
        List<JsonObject> all = table(req, "labourCategories").all();
        JsonArray out = new JsonArray();
        for (JsonObject c : Rows.of(all).eq("pid", 0).sortAsc("sort").list()) {
            JsonArray kids = new JsonArray();
            for (JsonObject k : Rows.of(all).eq("pid", Json.num(c, "id", 0)).sortAsc("sort").list()) {
                kids.add(Json.obj("value", k.get("id"), "label", k.get("label"), "children", new JsonArray()));
            }
            out.add(Json.obj("value", c.get("id"), "label", c.get("label"), "children", kids));
        }
        return out;
    }

    /**
     * Posts of one labourType, newest first, matching the keyword and the sub-category
     * (classifyId); sort {@code type}: 0 nearest (needs lat/lng), 1 best score, 2 highest price,
     * 3 latest update. Plain pages of 20.
     */
    private Object list(Req req) {
        Double lat = dblParam(req, "lat"), lng = dblParam(req, "lng");
        Rows rows = Rows.of(table(req, "labourMarkets").all())
                .eq("status", "1")
                .eq("type", req.param("labourType"))
                .eq("classifyId", req.param("classifyId"))
                .like(req.param("keyword"), "title", "classifyStr", "categoryName", "regionsName", "address", "describe", "keyword")
                .sortDesc("createTime")
                .map(l -> view(req, l, lat, lng));
        String sort = req.param("type");
        if ("0".equals(sort) && lat != null && lng != null) {
            rows.sortAsc("distance");
        } else if ("1".equals(sort)) {
            rows.sortDesc("score");
        } else if ("2".equals(sort)) {
            rows.sortDesc("money");
        } else if ("3".equals(sort)) {
            rows.sortDesc("modifyTime");
        }
        return rows.slice(req);
    }

    /** The native detail: {labourMarket, labourMarketEvaluates (latest 3), banners, keywords, collectionFlag, applyFlag, userId}. */
    private Object info(Req req) {
        JsonObject labour = labour(req, req.param("labourId"));
        JsonObject me = req.user();
        long labourId = Json.num(labour, "id", 0);
        JsonObject view = view(req, labour, dblParam(req, "lat"), dblParam(req, "lng"));
        List<JsonObject> evaluates = Rows.of(table(req, "labourEvaluates").where(e -> Json.same(e, "labourId", labourId)))
                .sortDesc("createTime").map(e -> evaluateView(req, e)).slice(1, 3);
        JsonArray banners = new JsonArray();
        for (String p : split(Json.str(labour, "banner"))) {
            banners.add(Urls.file(req, p));
        }
        JsonArray keywords = new JsonArray();
        for (String k : split(Json.str(labour, "keyword"))) {
            keywords.add(k);
        }
        int collectionFlag = 0, applyFlag = 0;
        if (me != null) {
            long myId = Scope.id(me);
            collectionFlag = table(req, "labourCollections").count(c -> Json.same(c, "memberId", myId) && Json.same(c, "labourId", labourId)) > 0 ? 1 : 0;
            JsonObject a = myApply(req, labourId, myId);
            applyFlag = a == null ? 0 : (int) Json.num(a, "status", 0);
        }
        return Json.obj("labourMarket", view, "labourMarketEvaluates", evaluates, "banners", banners, "keywords", keywords,
                "collectionFlag", collectionFlag, "applyFlag", applyFlag, "userId", me == null ? null : Scope.id(me));
    }

    /** One of the user's own posts as the publish form fills it in (edit mode). */
    private Object labourInfo(Req req) {
        JsonObject me = req.requireUser();
        JsonObject labour = labour(req, req.param("labourId"));
        if (!Json.same(labour, "memberId", Scope.id(me))) {
            throw ApiException.fail("只能修改自己发布的劳务");
        }
        return view(req, labour, null, null);
    }

    /** Publishes a post, or with labourId changes one of the user's own posts. */
    private Object add(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        require(b, "title", "请输入标题");
        require(b, "categoryId", "请选择劳务分类");
        require(b, "classifyId", "请选择劳务分类");
        require(b, "num", "请输入人数");
        require(b, "regionsId", "请选择工作地区");
        require(b, "address", "请输入详细地址");
        require(b, "money", "请输入价格");
        require(b, "categoryName", "请选择结算方式");
        require(b, "linkman", "请输入联系人");
        require(b, "phone", "请输入联系电话");
        int type = (int) Json.num(b, "type", 0);
        if (type != 1 && type != 2) {
            throw ApiException.fail("请选择劳务类型");
        }
        long num = Json.num(b, "num", 0);
        if (num <= 0) {
            throw ApiException.fail("人数须大于0");
        }
        Table categories = table(req, "labourCategories");
        JsonObject category = categories.find(Json.str(b, "categoryId"));
        JsonObject sub = categories.find(Json.str(b, "classifyId"));
        if (category == null || sub == null || !Json.same(sub, "pid", Json.num(category, "id", 0))) {
            throw ApiException.fail("劳务分类不存在");
        }
        List<String> photos = new ArrayList<>();
        for (String p : split(Json.str(b, "banner"))) {
            photos.add(Scope.stored(p));
        }
        String img = Scope.stored(Json.str(b, "img"));
        if (img == null && !photos.isEmpty()) {
            img = photos.get(0);
        }
        JsonObject record = Json.obj("memberId", Scope.id(me), "type", type,
                "categoryId", Json.num(category, "id", 0), "classifyId", Json.num(sub, "id", 0),
                "classifyStr", Json.str(category, "label") + "/" + Json.str(sub, "label"),
                "title", Json.str(b, "title"), "categoryName", Json.str(b, "categoryName"), "num", num,
                "money", Json.str(b, "money"), "unit", Json.str(b, "unit"), "workTime", Json.str(b, "workTime"),
                "provinceId", Json.num(b, "provinceId", 0), "provinceName", Json.str(b, "provinceName"),
                "cityId", Json.num(b, "cityId", 0), "cityName", Json.str(b, "cityName"),
                "regionsId", Json.num(b, "regionsId", 0), "regionName", Json.str(b, "regionName"),
                "regionsName", Json.str(b, "regionsName"), "address", Json.str(b, "address"),
                "linkman", Json.str(b, "linkman"), "phone", Json.str(b, "phone"), "isPhone", Json.num(b, "isPhone", 1),
                "describe", Json.str(b, "describe"), "img", img, "banner", photos.isEmpty() ? null : String.join(",", photos),
                "keyword", Json.str(sub, "label") + "," + Json.str(b, "categoryName"), "status", "1", "modifyTime", Json.now());
        Table markets = table(req, "labourMarkets");
        String labourId = Json.str(b, "labourId");
        if (labourId != null && Json.num(b, "labourId", 0) > 0) {
            JsonObject old = labour(req, labourId);
            if (!Json.same(old, "memberId", Scope.id(me))) {
                throw ApiException.fail("只能修改自己发布的劳务");
            }
            if (num < confirmNum(req, Json.num(old, "id", 0))) {
                throw ApiException.fail("人数不能少于已录用人数");
            }
            record.add("lat", old.get("lat"));
            record.add("lng", old.get("lng"));
            return view(req, markets.update(old.get("id").getAsLong(), record), null, null);
        }
        record.addProperty("lat", (Number) null);
        record.addProperty("lng", (Number) null);
        record.addProperty("createTime", Json.now());
        return view(req, markets.insert(record), null, null);
    }

    // ---- favourites ----

    /** type 1 adds the post to the user's favourites, 0 removes it. */
    private Object collect(Req req) {
        JsonObject me = req.requireUser();
        JsonObject labour = labour(req, req.param("labourId"));
        long myId = Scope.id(me), labourId = Json.num(labour, "id", 0);
        Table t = table(req, "labourCollections");
        boolean has = t.count(c -> Json.same(c, "memberId", myId) && Json.same(c, "labourId", labourId)) > 0;
        if ("1".equals(req.param("type"))) {
            if (!has) {
                t.insert(Json.obj("memberId", myId, "labourId", labourId, "createTime", Json.now()));
            }
        } else {
            t.deleteWhere(c -> Json.same(c, "memberId", myId) && Json.same(c, "labourId", labourId));
        }
        return null;
    }

    /** The user's favourite posts, latest favourite first. */
    private Object collected(Req req) {
        long myId = Scope.id(req.requireUser());
        Double lat = dblParam(req, "lat"), lng = dblParam(req, "lng");
        Table markets = table(req, "labourMarkets");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Rows.of(table(req, "labourCollections").where(c -> Json.same(c, "memberId", myId))).sortDesc("createTime").slice(req)) {
            JsonObject l = markets.find(Json.str(c, "labourId"));
            if (l != null) {
                out.add(view(req, l, lat, lng));
            }
        }
        return out;
    }

    /** Removes the posts with these labourIds (comma list) from the user's favourites. */
    private Object cancelCollections(Req req) {
        long myId = Scope.id(req.requireUser());
        Set<String> ids = new TreeSet<>(split(req.param("ids")));
        if (ids.isEmpty()) {
            throw ApiException.fail("请选择要取消收藏的劳务");
        }
        table(req, "labourCollections").deleteWhere(c -> Json.same(c, "memberId", myId) && ids.contains(Json.str(c, "labourId")));
        return null;
    }

    // ---- applications ----

    private Object apply(Req req) {
        JsonObject me = req.requireUser();
        JsonObject labour = labour(req, req.param("labourId"));
        long myId = Scope.id(me), labourId = Json.num(labour, "id", 0);
        if (Json.same(labour, "memberId", myId)) {
            throw ApiException.fail("不能报名自己发布的劳务");
        }
        JsonObject a = myApply(req, labourId, myId);
        if (a != null) {
            long status = Json.num(a, "status", 0);
            throw ApiException.fail(status == 2 ? "您已被录用" : status == 3 ? "您的报名已被拒绝" : "您已报名该劳务");
        }
        if (confirmNum(req, labourId) >= Json.num(labour, "num", 0)) {
            throw ApiException.fail("该劳务已招满");
        }
        table(req, "labourApplies").insert(Json.obj("labourId", labourId, "memberId", myId, "status", 1,
                "createTime", Json.now(), "modifyTime", Json.now()));
        return null;
    }

    private Object cancelApply(Req req) {
        JsonObject me = req.requireUser();
        JsonObject labour = labour(req, req.param("labourId"));
        JsonObject a = myApply(req, Json.num(labour, "id", 0), Scope.id(me));
        if (a == null) {
            throw ApiException.fail("您未报名该劳务");
        }
        if (!Json.same(a, "status", 1)) {
            throw ApiException.fail(Json.same(a, "status", 2) ? "您已被录用，不能取消报名" : "您的报名已被拒绝");
        }
        table(req, "labourApplies").delete(a.get("id").getAsLong());
        return null;
    }

    /** The applications of one of the user's posts with the given status, latest first. */
    private Object applies(Req req) {
        JsonObject me = req.requireUser();
        JsonObject labour = labour(req, req.param("labourId"));
        if (!Json.same(labour, "memberId", Scope.id(me))) {
            throw ApiException.fail("只能查看自己发布的劳务的报名");
        }
        long labourId = Json.num(labour, "id", 0);
        Table users = table(req, "users");
        return Rows.of(table(req, "labourApplies").where(a -> Json.same(a, "labourId", labourId)))
                .eq("status", req.param("status"))
                .sortDesc("createTime")
                .map(a -> {
                    JsonObject u = users.find(Json.str(a, "memberId"));
                    return Json.obj("applyId", a.get("id"), "labourId", a.get("labourId"), "memberId", a.get("memberId"),
                            "nickname", Json.str(u, "nickname"), "username", Json.str(u, "username"),
                            "phone", Json.str(u, "phone"), "icon", Urls.file(req, Json.str(u, "icon")),
                            "status", a.get("status"), "createTime", a.get("createTime"), "modifyTime", a.get("modifyTime"));
                })
                .slice(req);
    }

    /** The publisher hires (2) or rejects (3) an application still waiting (1). */
    private Object decide(Req req) {
        JsonObject me = req.requireUser();
        Table applies = table(req, "labourApplies");
        JsonObject a = applies.find(req.param("applyId"));
        if (a == null) {
            throw ApiException.fail("报名记录不存在");
        }
        JsonObject labour = labour(req, Json.str(a, "labourId"));
        if (!Json.same(labour, "memberId", Scope.id(me))) {
            throw ApiException.fail("只能处理自己发布的劳务的报名");
        }
        int status = req.intParam("status", 0);
        if (status != 2 && status != 3) {
            throw ApiException.fail("处理状态不正确");
        }
        if (!Json.same(a, "status", 1)) {
            throw ApiException.fail("该报名已处理");
        }
        if (status == 2 && confirmNum(req, Json.num(labour, "id", 0)) >= Json.num(labour, "num", 0)) {
            throw ApiException.fail("录用人数已满");
        }
        applies.update(a.get("id").getAsLong(), Json.obj("status", status, "modifyTime", Json.now()));
        return null;
    }

    /** The posts the user applied to, latest application first, with the application status (applyStatus). */
    private Object myApplies(Req req) {
        long myId = Scope.id(req.requireUser());
        Table markets = table(req, "labourMarkets");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Rows.of(table(req, "labourApplies").where(a -> Json.same(a, "memberId", myId))).sortDesc("createTime").slice(req)) {
            JsonObject l = markets.find(Json.str(a, "labourId"));
            if (l != null) {
                JsonObject v = view(req, l, dblParam(req, "lat"), dblParam(req, "lng"));
                v.add("applyStatus", a.get("status"));
                out.add(v);
            }
        }
        return out;
    }

    // ---- chat ----

    /** The history with one member (labourMemberId), a page of 20 from the newest: {flag, icon, userId, labourChats}. */
    private Object chats(Req req) {
        long myId = Scope.id(req.requireUser());
        JsonObject other = member(req, req.param("labourMemberId"));
        long otherId = Scope.id(other);
        List<JsonObject> page = Rows.of(table(req, "labourChats").where(c -> between(c, myId, otherId)))
                .sortDesc("id").map(c -> chatView(req, c)).slice(req);
        return Json.obj("flag", 1, "icon", Urls.file(req, Json.str(other, "icon")), "userId", myId, "labourChats", page);
    }

    /** Messages with one member after the given chatId, oldest first (the app polls this every 5 s). */
    private Object newChats(Req req) {
        long myId = Scope.id(req.requireUser());
        long otherId = Scope.id(member(req, req.param("labourMemberId")));
        long after = (long) dbl(req.param("chatId"));
        return Rows.of(table(req, "labourChats").where(c -> between(c, myId, otherId) && Json.num(c, "id", 0) > after))
                .sortAsc("id").map(c -> chatView(req, c)).list();
    }

    /** Stores a message from the user to labourMemberId; answers the stored message. */
    private Object chat(Req req) {
        long myId = Scope.id(req.requireUser());
        long otherId = Scope.id(member(req, req.param("labourMemberId")));
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw ApiException.fail("请输入消息内容");
        }
        if (otherId == myId) {
            throw ApiException.fail("不能给自己发消息");
        }
        JsonObject c = table(req, "labourChats").insert(Json.obj("sendMemberId", myId, "labourMemberId", otherId,
                "content", content, "time", Json.now()));
        return chatView(req, c);
    }

    private static boolean between(JsonObject c, long a, long b) {
        return (Json.same(c, "sendMemberId", a) && Json.same(c, "labourMemberId", b))
                || (Json.same(c, "sendMemberId", b) && Json.same(c, "labourMemberId", a));
    }

    /** A message as the chat list reads it: date in createTime, "HH:mm" in modifyTime, the sender's names and icon. */
    private static JsonObject chatView(Req req, JsonObject c) {
        JsonObject u = table(req, "users").find(Json.str(c, "sendMemberId"));
        String time = Json.str(c, "time");
        return Json.obj("chatId", c.get("id"), "sendMemberId", c.get("sendMemberId"), "labourMemberId", c.get("labourMemberId"),
                "content", c.get("content"), "createTime", time.substring(0, 10), "modifyTime", time.substring(11, 16),
                "icon", Urls.file(req, Json.str(u, "icon")), "nickname", Json.str(u, "nickname"), "username", Json.str(u, "username"));
    }

    // ---- evaluations ----

    /** A post's evaluations, latest first: {evaluates, count (1 = the user may evaluate now), memberId}. */
    private Object evaluations(Req req) {
        JsonObject labour = labour(req, req.param("labourId"));
        long labourId = Json.num(labour, "id", 0);
        JsonObject me = req.user();
        List<JsonObject> page = Rows.of(table(req, "labourEvaluates").where(e -> Json.same(e, "labourId", labourId)))
                .sortDesc("createTime").map(e -> evaluateView(req, e)).slice(req);
        int count = me != null && evaluateRefusal(req, labourId, Scope.id(me)) == null ? 1 : 0;
        return Json.obj("evaluates", page, "count", count, "memberId", me == null ? null : Scope.id(me));
    }

    private Object evaluate(Req req) {
        long myId = Scope.id(req.requireUser());
        JsonObject b = req.json();
        JsonObject labour = labour(req, Json.str(b, "labourId"));
        long labourId = Json.num(labour, "id", 0);
        String refusal = evaluateRefusal(req, labourId, myId);
        if (refusal != null) {
            throw ApiException.fail(refusal);
        }
        double score = Json.dbl(b, "score");
        if (score <= 0 || score > 5) {
            throw ApiException.fail("请选择评价分数");
        }
        String content = Json.str(b, "content");
        if (content == null || content.trim().isEmpty()) {
            throw ApiException.fail("请输入评价内容");
        }
        List<String> imgs = new ArrayList<>();
        for (String p : split(Json.str(b, "imgs"))) {
            imgs.add(Scope.stored(p));
        }
        table(req, "labourEvaluates").insert(Json.obj("labourId", labourId, "memberId", myId, "score", score,
                "content", content, "imgs", imgs.isEmpty() ? null : String.join(",", imgs),
                "createTime", Json.now(), "modifyTime", Json.now()));
        return null;
    }

    /** Why the member may not evaluate the post now, or null: only a hired applicant, once. */
    private static String evaluateRefusal(Req req, long labourId, long memberId) {
        JsonObject a = myApply(req, labourId, memberId);
        if (a == null || !Json.same(a, "status", 2)) {
            return "只有被录用的人员才能评价";
        }
        if (table(req, "labourEvaluates").count(e -> Json.same(e, "labourId", labourId) && Json.same(e, "memberId", memberId)) > 0) {
            return "您已评价过该劳务";
        }
        return null;
    }

    private static JsonObject evaluateView(Req req, JsonObject e) {
        JsonObject u = table(req, "users").find(Json.str(e, "memberId"));
        List<String> urls = new ArrayList<>();
        for (String p : split(Json.str(e, "imgs"))) {
            urls.add(Urls.file(req, p));
        }
        return Json.obj("id", e.get("id"), "labourId", e.get("labourId"), "memberId", e.get("memberId"),
                "score", e.get("score"), "content", e.get("content"), "imgs", urls.isEmpty() ? null : String.join(",", urls),
                "nickname", Json.str(u, "nickname"), "icon", Urls.file(req, Json.str(u, "icon")),
                "createTime", e.get("createTime"), "modifyTime", e.get("modifyTime"));
    }

    // ---- H5 pages of the mall host ----

    private Object detailPage(Req req) {
        JsonObject l = table(req, "labourMarkets").find(req.param("labourId"));
        if (l == null) {
            return Reply.notFound("no such labour");
        }
        JsonObject v = view(req, l, dblParam(req, "lat"), dblParam(req, "lng"));
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(Json.same(v, "type", 1) ? "需求" : "供给").append(" · ").append(esc(Json.str(v, "classifyStr"))).append("</p>");
        if (Json.str(v, "img") != null) {
            body.append("<img src=\"").append(esc(Json.str(v, "img"))).append("\" width=\"120\">");
        }
        body.append("<p>¥").append(esc(Json.str(v, "money"))).append(Json.str(v, "unit") == null ? "" : "/" + esc(Json.str(v, "unit")))
                .append(" ").append(esc(Json.str(v, "categoryName"))).append("</p>")
                .append("<p>").append(String.format("%.1f分 · 已录用%d人 · 招%s人", Json.dbl(v, "score"), Json.num(v, "confirmNum", 0), Json.str(v, "num"))).append("</p>")
                .append("<p>地点: ").append(esc(Json.str(v, "regionsName"))).append(esc(Json.str(v, "address"))).append("</p>")
                .append("<p>时间: ").append(esc(Json.str(v, "workTime"))).append("</p>")
                .append("<p>联系人: ").append(esc(Json.str(v, "linkman")));
        if (Json.same(v, "isPhone", 1)) {
            body.append(" ").append(esc(Json.str(v, "phone")));
        }
        body.append("</p><p>").append(esc(Json.str(v, "describe"))).append("</p>");
        return page(Json.str(v, "title"), body.toString());
    }

    /** The signed-in user's posts (token parameter or header), latest first. */
    private Object publishedPage(Req req) {
        JsonObject me = req.user();
        if (me == null) {
            return page("我的发布", "<p>请先登录</p>");
        }
        long myId = Scope.id(me);
        StringBuilder body = new StringBuilder();
        List<JsonObject> mine = Rows.of(table(req, "labourMarkets").where(l -> Json.same(l, "memberId", myId))).sortDesc("createTime").list();
        if (mine.isEmpty()) {
            body.append("<p>暂无发布</p>");
        }
        for (JsonObject l : mine) {
            JsonObject v = view(req, l, null, null);
            long applied = table(req, "labourApplies").count(a -> Json.same(a, "labourId", Json.num(l, "id", 0)));
            body.append("<p><a href=\"detail?labourId=").append(Json.str(l, "id")).append("\">").append(esc(Json.str(v, "title")))
                    .append("</a><br>¥").append(esc(Json.str(v, "money"))).append(" · 报名").append(applied).append("人 · 已录用")
                    .append(Json.str(v, "confirmNum")).append("人 · ").append(esc(Json.str(v, "modifyTime"))).append("</p>");
        }
        return page("我的发布", body.toString());
    }

    private static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title></head>"
                + "<body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- shared ----

    /** A post as the app's LabourMarket reads it, with the computed score, confirmNum, isAuth and distance (metres). */
    static JsonObject view(Req req, JsonObject l, Double lat, Double lng) {
        long id = Json.num(l, "id", 0);
        JsonObject v = l.deepCopy();
        v.remove("id");
        v.addProperty("labourId", id);
        v.addProperty("img", Urls.file(req, Json.str(l, "img")));
        List<String> urls = new ArrayList<>();
        for (String p : split(Json.str(l, "banner"))) {
            urls.add(Urls.file(req, p));
        }
        v.addProperty("banner", urls.isEmpty() ? null : String.join(",", urls));
        v.addProperty("score", score(req, id));
        v.addProperty("confirmNum", confirmNum(req, id));
        JsonObject publisher = table(req, "users").find(Json.str(l, "memberId"));
        v.addProperty("isAuth", publisher != null && Json.same(publisher, "authStatus", 1) ? 1 : 0);
        double la = Json.dbl(l, "lat"), ln = Json.dbl(l, "lng");
        v.addProperty("lat", la);
        v.addProperty("lng", ln);
        v.addProperty("distance", lat != null && lng != null && (la != 0 || ln != 0) ? Math.round(metres(lat, lng, la, ln)) : -1);
        return v;
    }

    /** The average evaluation score of a post, one decimal; 0 without evaluations. */
    private static double score(Req req, long labourId) {
        List<JsonObject> es = table(req, "labourEvaluates").where(e -> Json.same(e, "labourId", labourId));
        if (es.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (JsonObject e : es) {
            sum += Json.dbl(e, "score");
        }
        return Math.round(sum / es.size() * 10) / 10.0;
    }

    private static int confirmNum(Req req, long labourId) {
        return table(req, "labourApplies").count(a -> Json.same(a, "labourId", labourId) && Json.same(a, "status", 2));
    }

    private static JsonObject myApply(Req req, long labourId, long memberId) {
        List<JsonObject> as = table(req, "labourApplies").where(a -> Json.same(a, "labourId", labourId) && Json.same(a, "memberId", memberId));
        return as.isEmpty() ? null : as.get(0);
    }

    private static JsonObject labour(Req req, String id) {
        JsonObject l = id == null ? null : table(req, "labourMarkets").find(id);
        if (l == null) {
            throw ApiException.fail("该劳务不存在或已下架");
        }
        return l;
    }

    private static JsonObject member(Req req, String id) {
        JsonObject u = id == null ? null : table(req, "users").find(id);
        if (u == null) {
            throw ApiException.fail("用户不存在");
        }
        return u;
    }

    private static void require(JsonObject b, String field, String msg) {
        String v = Json.str(b, field);
        if (v == null || v.trim().isEmpty()) {
            throw ApiException.fail(msg);
        }
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    private static Double dblParam(Req req, String name) {
        String v = req.param(name);
        if (v == null) {
            return null;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double dbl(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
