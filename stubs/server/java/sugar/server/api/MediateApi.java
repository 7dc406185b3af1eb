// Stand-in for the app's back end (part of stubs/server): three-level mediation (举报申诉).
package sugar.server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.Store;
import sugar.server.SugarServer;
import sugar.server.Table;
import sugar.server.Urls;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The mediation host (http 8050, {success, custom, status{code 1 = success, text}}). The app
 * first takes an access token for the client account it names (oauth2/token; accounts in
 * "mediateClients", tokens in "mediateTokens", valid {@link #TOKEN_SECONDS}) and then sends it as
 * "Authorization: Bearer …"; a missing, unknown or expired token is refused (status code 401).
 * The other requests carry one form field {@code params} holding a JSON object.
 * <p>
 * Appeals ("mediates", seqno "SS" + date + number) are filed by farmers (2), factory users (1)
 * and government users (3) with typed references and complaint objects; photos are uploaded
 * before, each tied to the appeal by the client guid (the appeal's rowguid; "mediateAttaches").
 * The mediation staff handle them: handling results ("mediateResults", seeded) make an appeal
 * handled (status 1). A user (userid) sees the appeals he filed, those naming him (complaint
 * object phone), a factory user those about the factory, a government user those of the work
 * area. Also config/getAreaInfo on the platform host: the parent area of an area (the town of a
 * village committee, where a government appeal is filed).
 */
public class MediateApi implements Api {

    static final long TOKEN_SECONDS = 7200;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final String[] REGION = {"province", "city", "county", "town", "hamlet"};

    @Override
    public void register(SugarServer s) {
        s.post(Host.MEDIATE, "oauth2/token", this::token);
        s.post(Host.MEDIATE, "frame/uploadattach_v7", this::upload);
        s.post(Host.MEDIATE, "oagxh/threelvmediate_getlist_v7", this::list);
        s.post(Host.MEDIATE, "oagxh/threelvmediate_addinfo_v7", this::add);
        s.post(Host.MEDIATE, "oagxh/threelvmediate_getdetail_v7", this::detail);
        s.get(Host.PLATFORM, "config/getAreaInfo", this::areaParent);
    }

    private static Table table(Req req, String name) {
        return req.server.store().table(name);
    }

    private static ApiException refused(String text) {
        return new ApiException(0, text);
    }

    /** Password grant: username, password, client_id, client_secret in the form body. */
    private Object token(Req req) {
        JsonObject client = table(req, "mediateClients").findBy("clientId", req.param("client_id"));
        if (client == null || !Json.same(client, "clientSecret", req.param("client_secret"))) {
            throw refused("客户端认证失败");
        }
        if (!"password".equals(req.param("grant_type")) || !Json.same(client, "username", req.param("username"))
                || !Json.same(client, "password", req.param("password"))) {
            throw refused("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        table(req, "mediateTokens").insert(Json.obj("token", token, "clientId", client.get("clientId"),
                "expiresAt", System.currentTimeMillis() + TOKEN_SECONDS * 1000, "createTime", Json.now()));
        return Json.obj("access_token", token, "refresh_token", refresh, "jsessionid", session,
                "expires_in", String.valueOf(TOKEN_SECONDS));
    }

    /** Checks the Bearer token. */
    private static void authorize(Req req) {
        String h = req.header("Authorization");
        String token = h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
        JsonObject t = token == null ? null : table(req, "mediateTokens").findBy("token", token);
        if (t == null || Json.num(t, "expiresAt", 0) < System.currentTimeMillis()) {
            throw new ApiException(401, "访问令牌无效或已过期，请重新进入");
        }
    }

    /** The JSON object of the form field "params". */
    private static JsonObject params(Req req) {
        authorize(req);
        try {
            JsonElement e = JsonParser.parseString(req.param("params", "{}"));
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw refused("参数格式不正确");
    }

    /** Multipart "file", with attachfilename and clientguid (the appeal's rowguid) in the query. */
    private Object upload(Req req) {
        authorize(req);
        Req.Part part = req.file("file");
        if (part == null || part.bytes.length == 0) {
            throw refused("请选择附件");
        }
        String guid = req.param("clientguid");
        if (guid == null) {
            throw refused("缺少clientguid");
        }
        String name = req.param("attachfilename", part.filename == null ? "file" : part.filename);
        String attachguid = UUID.randomUUID().toString();
        String path = "files/mediate-" + attachguid + extension(name);
        String type = part.contentType != null && !part.contentType.isEmpty() ? part.contentType : Store.contentType(path);
        req.server.store().putFile(path, part.bytes, type);
        table(req, "mediateAttaches").insert(Json.obj("attachguid", attachguid, "clientguid", guid, "attachfilename", name,
                "attachlength", String.valueOf(part.bytes.length), "path", path, "createTime", Json.now()));
        return Json.obj("attachguid", attachguid);
    }

    private static String extension(String name) {
        int i = name.lastIndexOf('.');
        String ext = i < 0 ? "" : name.substring(i).toLowerCase();
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : "";
    }

    /** Whether the user (of userid) may see the appeal. */
    private static boolean sees(Req req, JsonObject user, JsonObject m) {
        if (Json.same(m, "userid", Json.str(user, "id"))) {
            return true;
        }
        for (JsonElement e : array(m, "complaintobject")) {
            if (e.isJsonObject() && Json.str(user, "phone") != null && Json.same(e.getAsJsonObject(), "phone", Json.str(user, "phone"))) {
                return true;
            }
        }
        if (Scope.isGov(user)) {
            return Scope.inArea(user, m);
        }
        if (Scope.isFactory(user)) {
            String factory = Json.str(user, "sugarFactoryId");
            if (factory != null && Json.same(m, "sugarFactoryId", factory)) {
                return true;
            }
            JsonObject c = Json.str(m, "contractno") == null ? null
                    : table(req, "contracts").findBy("contractNo", Json.str(m, "contractno"));
            return c != null && Json.same(c, "sugarFactoryId", factory);
        }
        return false;
    }

    private static JsonArray array(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** {userid, status? 0 pending / 1 handled, fromdate, todate, currentpageindex, pagesize}: newest first. */
    private Object list(Req req) {
        JsonObject p = params(req);
        JsonObject user = table(req, "users").find(Json.str(p, "userid"));
        if (user == null) {
            return Json.obj("infolist", new JsonArray(), "totalcount", 0);
        }
        String from = Json.str(p, "fromdate");
        String to = Json.str(p, "todate");
        Rows rows = Rows.of(table(req, "mediates").where(m -> sees(req, user, m)))
                .eq("status", Json.str(p, "status"))
                .where(m -> from == null || from.isEmpty() || day(m).compareTo(from) >= 0)
                .where(m -> to == null || to.isEmpty() || day(m).compareTo(to) <= 0)
                .sortDesc("createtime");
        int total = rows.size();
        int page = (int) Json.num(p, "currentpageindex", 1);
        int size = (int) Json.num(p, "pagesize", 20);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : rows.slice(page, size)) {
            items.add(Json.obj("seqno", m.get("seqno"), "status", m.get("status"), "type", m.get("type"), "title", m.get("title"),
                    "creator", m.get("creator"), "createtime", m.get("createtime"), "content", m.get("content"),
                    "contractno", m.get("contractno"), "initiatortype", m.get("initiatortype"),
                    "complaintobject", objects(m)));
        }
        return Json.obj("infolist", items, "totalcount", total);
    }

    private static String day(JsonObject m) {
        String t = Json.str(m, "createtime");
        return t == null ? "" : t.substring(0, Math.min(10, t.length()));
    }

    private static JsonArray objects(JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(m, "complaintobject")) {
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                out.add(Json.obj("name", o.get("name"), "phone", o.get("phone"), "landparcel", o.get("landparcel"),
                        "objId", o.get("objId")));
            }
        }
        return out;
    }

    private static final String[] REFERENCES = {"trackingno", "weighingno", "contractno", "statementno", "cutticket", "defendant"};

    /**
     * Files an appeal: {rowguid, type, title, content, userid, creator, creatoridcard,
     * creatormobile, createtime, initiatortype} with the farmer / factory references or the
     * government's {areacode, area}, and the complaint objects.
     */
    private Object add(Req req) {
        JsonObject p = params(req);
        String rowguid = requiredText(p, "rowguid", "缺少rowguid");
        if (table(req, "mediates").findBy("rowguid", rowguid) != null) {
            throw refused("该申诉已提交，请勿重复提交");
        }
        JsonObject user = table(req, "users").find(Json.str(p, "userid"));
        if (user == null) {
            throw refused("用户不存在");
        }
        JsonObject m = Json.obj("rowguid", rowguid, "type", requiredText(p, "type", "请选择申诉类型"),
                "title", requiredText(p, "title", "请输入申诉标题"), "content", requiredText(p, "content", "请输入申诉原因"),
                "userid", Json.str(user, "id"), "creator", p.get("creator"), "creatoridcard", p.get("creatoridcard"),
                "creatormobile", p.get("creatormobile"), "createtime", Json.str(p, "createtime") == null ? Json.now() : Json.str(p, "createtime"),
                "initiatortype", Json.str(p, "initiatortype"), "status", 0);
        for (String f : REFERENCES) {
            String v = Json.str(p, f);
            m.addProperty(f, v == null || v.isEmpty() ? null : v);
        }
        if (Json.str(m, "contractno") != null && table(req, "contracts").findBy("contractNo", Json.str(m, "contractno")) == null) {
            throw refused("合同不存在");
        }
        JsonArray objects = array(p, "complaintobject");
        if ("3".equals(Json.str(p, "initiatortype"))) {
            JsonObject area = table(req, "regions").find(Json.str(p, "areacode"));
            if (area == null) {
                throw refused("请选择申诉地区");
            }
            m.addProperty("areacode", Json.str(area, "id"));
            m.addProperty("area", Json.str(p, "area") == null ? Json.str(area, "name") : Json.str(p, "area"));
            for (JsonObject r = area; r != null; r = table(req, "regions").find(Json.str(r, "pid"))) {
                m.addProperty(REGION[(int) Json.num(r, "level", 1) - 1], Json.str(r, "id"));
            }
            if (objects.size() == 0) {
                throw refused("请添加申诉对象");
            }
            for (JsonElement e : objects) {
                JsonObject farmer = table(req, "users").find(Json.str(e.getAsJsonObject(), "objId"));
                if (farmer == null || !Scope.isFarmer(farmer)) {
                    throw refused("申诉对象" + Json.str(e.getAsJsonObject(), "name") + "不存在");
                }
            }
        } else {
            for (String f : REGION) {
                m.addProperty(f, Json.str(user, f));
            }
            m.addProperty("sugarFactoryId", Json.str(user, "sugarFactoryId"));
        }
        m.add("complaintobject", objects);
        String day = LocalDate.now().format(DAY);
        long n = table(req, "mediates").count(x -> Json.str(x, "seqno") != null && Json.str(x, "seqno").startsWith("SS" + day));
        m.addProperty("seqno", "SS" + day + String.format("%04d", n + 1));
        table(req, "mediates").insert(m);
        return Json.obj("seqno", m.get("seqno"));
    }

    private static String requiredText(JsonObject p, String field, String msg) {
        String v = Json.str(p, field);
        if (v == null || v.trim().isEmpty()) {
            throw refused(msg);
        }
        return v;
    }

    /** {seqno}: the appeal with its attachments and handling results. */
    private Object detail(Req req) {
        JsonObject p = params(req);
        JsonObject m = Json.str(p, "seqno") == null ? null : table(req, "mediates").findBy("seqno", Json.str(p, "seqno"));
        if (m == null) {
            throw refused("申诉不存在");
        }
        JsonObject v = m.deepCopy();
        v.remove("id");
        v.add("complaintobject", objects(m));
        v.add("attachlist", attaches(req, Json.str(m, "rowguid")));
        JsonArray results = new JsonArray();
        for (JsonObject r : Rows.of(table(req, "mediateResults").where(r -> Json.same(r, "seqno", Json.str(m, "seqno"))))
                .sortAsc("handletime").list()) {
            results.add(Json.obj("handler", r.get("handler"), "handletime", r.get("handletime"), "result", r.get("result"),
                    "level", r.get("level"), "attachlist", attaches(req, "result-" + Json.str(r, "id"))));
        }
        v.add("results", results);
        return v;
    }

    private static JsonArray attaches(Req req, String clientguid) {
        JsonArray out = new JsonArray();
        if (clientguid == null) {
            return out;
        }
        for (JsonObject a : Rows.of(table(req, "mediateAttaches").where(a -> Json.same(a, "clientguid", clientguid))).sortAsc("id").list()) {
            out.add(Json.obj("attachguid", a.get("attachguid"), "attachfilename", a.get("attachfilename"),
                    "attachlength", a.get("attachlength"), "downloadurl", Urls.file(req, Json.str(a, "path"))));
        }
        return out;
    }

    /** The parent of an area {id, pid, name, level} (the area itself at the top). */
    private Object areaParent(Req req) {
        req.requireUser();
        JsonObject area = req.param("areaId") == null ? null : table(req, "regions").find(req.param("areaId"));
        if (area == null) {
            throw ApiException.fail("地区不存在");
        }
        JsonObject parent = table(req, "regions").find(Json.str(area, "pid"));
        JsonObject r = parent == null ? area : parent;
        return Json.obj("id", r.get("id"), "pid", r.get("pid"), "name", r.get("name"), "level", r.get("level"));
    }
}
