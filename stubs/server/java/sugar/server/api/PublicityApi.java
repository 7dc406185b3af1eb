// Stand-in for the app's back end (part of stubs/server): publicity notices.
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Publicity notices ("publicities"): posted by government users (type 1 政府公示, shown to the
 * users inside the poster's area) and factory users (type 2 糖厂公告, shown to the users of the
 * poster's factory), channel 31 公示上传; read by everyone they are shown to under 消息, with
 * each user's reads in "publicityReads". Pictures are stored as comma paths ({@code img}) and
 * answered as addresses ({@code showImg}).
 */
public class PublicityApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.PLATFORM, "publicity/getPublicitys", this::own);
        s.post(Host.PLATFORM, "publicity/add", req -> save(req, false));
        s.post(Host.PLATFORM, "publicity/update", req -> save(req, true));
        s.post(Host.PLATFORM, "publicity/delete", this::delete);
        s.get(Host.PLATFORM, "publicity/getUserPublicitys", this::shown);
        s.post(Host.PLATFORM, "publicity/readPublicity", this::read);
    }

    /** The user's own posts, newest first, paged. */
    private Object own(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(req.server.store().table("publicities").all())
                .eq("userId", Json.num(me, "id", 0)).where(p -> !Json.same(p, "isDel", 1))
                .sortDesc("createTime")
                .map(p -> view(req, p))
                .page(req);
    }

    private Object save(Req req, boolean update) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        String name = Json.str(b, "name");
        String content = Json.str(b, "content");
        if (name == null || name.trim().isEmpty()) {
            throw ApiException.fail("请输入公示标题");
        }
        if (content == null || content.trim().isEmpty()) {
            throw ApiException.fail("请输入公示内容");
        }
        JsonObject fields = Json.obj("name", name.trim(), "content", content.trim(), "img", paths(Json.str(b, "img")));
        Table table = req.server.store().table("publicities");
        if (update) {
            JsonObject old = table.find(Json.str(b, "id"));
            if (old == null || Json.same(old, "isDel", 1) || !Json.same(old, "userId", Json.num(me, "id", 0))) {
                throw ApiException.fail("公示不存在");
            }
            table.update(Json.num(old, "id", 0), fields);
            return null;
        }
        if (Roles.factory(me)) {
            fields.addProperty("type", 2);
            fields.add("sugarFactoryId", me.get("sugarFactoryId"));
            fields.add("areaId", null);
        } else if (Roles.gov(me)) {
            fields.addProperty("type", 1);
            fields.add("sugarFactoryId", null);
            fields.add("areaId", me.get("areaId"));
        } else {
            throw ApiException.fail("当前角色不能发布公示");
        }
        fields.add("userId", me.get("id"));
        fields.add("serviceId", null);
        fields.addProperty("isDel", 0);
        fields.addProperty("createTime", Json.now());
        table.insert(fields);
        return null;
    }

    private Object delete(Req req) {
        JsonObject me = req.requireUser();
        Table table = req.server.store().table("publicities");
        JsonObject old = table.find(req.param("id"));
        if (old == null || Json.same(old, "isDel", 1) || !Json.same(old, "userId", Json.num(me, "id", 0))) {
            throw ApiException.fail("公示不存在");
        }
        table.update(Json.num(old, "id", 0), Json.obj("isDel", 1));
        return null;
    }

    /** The notices of a type shown to the user, newest first, with isRead and both unread counts. */
    private Object shown(Req req) {
        JsonObject me = req.requireUser();
        int type = req.intParam("type", 1);
        List<Long> read = readIds(req, me);
        JsonObject page = Rows.of(req.server.store().table("publicities").where(shownTo(me, type)))
                .sortDesc("createTime")
                .map(p -> {
                    JsonObject v = view(req, p);
                    v.addProperty("isRead", read.contains(Json.num(p, "id", 0)) ? 1 : 0);
                    return v;
                })
                .page(req);
        return Json.obj("page", page, "count", unread(req, me, 1), "notNoticeReadNum", unread(req, me, 2));
    }

    /** Marks one notice ({@code id}) or all of a type ({@code type}) read for the user. */
    private Object read(Req req) {
        JsonObject me = req.requireUser();
        Table publicities = req.server.store().table("publicities");
        List<JsonObject> targets;
        if (req.param("id") != null) {
            JsonObject p = publicities.find(req.param("id"));
            if (p == null || !shownTo(me, (int) Json.num(p, "type", 0)).test(p)) {
                throw ApiException.fail("公示不存在");
            }
            targets = List.of(p);
        } else {
            targets = publicities.where(shownTo(me, req.intParam("type", 1)));
        }
        List<Long> read = readIds(req, me);
        Table reads = req.server.store().table("publicityReads");
        for (JsonObject p : targets) {
            long id = Json.num(p, "id", 0);
            if (!read.contains(id)) {
                reads.insert(Json.obj("publicityId", id, "userId", me.get("id"), "createTime", Json.now()));
            }
        }
        return null;
    }

    /** The unread notices of a type shown to the user (the 消息 badges of 政府公示 / 糖厂公告). */
    static int unread(Req req, JsonObject me, int type) {
        List<Long> read = readIds(req, me);
        return req.server.store().table("publicities").count(p -> shownTo(me, type).test(p)
                && !read.contains(Json.num(p, "id", 0)));
    }

    /** Type 1 notices posted for an area the user is inside of (one of the user's region ids); type 2 notices of the user's factory. */
    private static Predicate<JsonObject> shownTo(JsonObject me, int type) {
        String factoryId = Json.str(me, "sugarFactoryId");
        return p -> !Json.same(p, "isDel", 1) && Json.same(p, "type", type)
                && (type == 2 ? factoryId != null && Json.same(p, "sugarFactoryId", factoryId)
                : Roles.inArea(Json.str(p, "areaId"), me));
    }

    private static List<Long> readIds(Req req, JsonObject me) {
        long myId = Json.num(me, "id", 0);
        List<Long> ids = new ArrayList<>();
        for (JsonObject r : req.server.store().table("publicityReads").where(r -> Json.same(r, "userId", myId))) {
            ids.add(Json.num(r, "publicityId", 0));
        }
        return ids;
    }

    private static JsonObject view(Req req, JsonObject p) {
        JsonObject v = p.deepCopy();
        List<String> urls = new ArrayList<>();
        String img = Json.str(p, "img");
        if (img != null) {
            for (String path : img.split(",")) {
                if (!path.trim().isEmpty()) {
                    urls.add(Urls.file(req, path.trim()));
                }
            }
        }
        v.add("showImg", Json.tree(urls));
        return v;
    }

    private static String paths(String list) {
        if (list == null) {
            return "";
        }
        List<String> out = new ArrayList<>();
        for (String p : list.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(Urls.path(p.trim()));
            }
        }
        return String.join(",", out);
    }
}
