// Stand-in for the app's back end (part of stubs/server): the farm map service of the field module.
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
import sugar.server.SugarServer;
import sugar.server.Table;
import sugar.server.Urls;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The farm map service "intellagri" (65001; {code 0, message, data}, the token header is the
 * main app's token that the web page hands over). A farm ("farms", lp_id = its id) is made at a
 * map position (createParcel) and belongs to the user who made it and to the member it names;
 * its areas are grouped ("farmGroups", lpag_*) and each area ("farmAreas", lpa_*) is a polygon
 * of map points drawn on the map, whose size (mu) and girth (m) the server works out from the
 * points; the map picture comes as Base64 and is stored as a file.
 */
public class MassifApi implements Api {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(SugarServer s) {
        s.post(Host.MAP, "intellagri/map/manage/get_group", this::groups);
        s.post(Host.MAP, "intellagri/map/group/add", this::addGroup);
        s.post(Host.MAP, "intellagri/map/group/edit", this::editGroup);
        s.post(Host.MAP, "intellagri/map/manage/area/detail", this::areaDetail);
        s.post(Host.MAP, "intellagri/map/area/edit", this::editArea);
        s.post(Host.MAP, "intellagri/map/manage/area/list", this::areas);
        s.post(Host.MAP, "intellagri/manage/createParcel", this::createFarm);
    }

    private static Table table(Req req, String name) {
        return req.server.store().table(name);
    }

    /** The user's farm of that id (made by the user or naming the user as member). */
    private static JsonObject farm(Req req, JsonObject me, String lpId) {
        JsonObject f = lpId == null ? null : table(req, "farms").find(lpId);
        if (f == null || !(Json.same(f, "userId", Scope.id(me)) || Json.same(f, "memberId", Scope.id(me)))) {
            throw new ApiException(1, "农场不存在");
        }
        return f;
    }

    private static JsonObject groupView(JsonObject g) {
        return Json.obj("lpag_id", Json.str(g, "id"), "lpag_lp_id", Json.str(g, "lpId"), "lpag_group_name", g.get("name"));
    }

    private Object groups(Req req) {
        JsonObject me = req.requireUser();
        JsonObject f = farm(req, me, req.param("lp_id"));
        return Rows.of(table(req, "farmGroups").where(g -> Json.same(g, "lpId", Json.str(f, "id"))))
                .sortAsc("id").map(MassifApi::groupView).list();
    }

    private Object addGroup(Req req) {
        JsonObject me = req.requireUser();
        JsonObject f = farm(req, me, req.param("lpag_lp_id"));
        String name = groupName(req, Json.str(f, "id"), null);
        return groupView(table(req, "farmGroups").insert(Json.obj("lpId", f.get("id"), "name", name,
                "createTime", Json.now())));
    }

    private Object editGroup(Req req) {
        JsonObject me = req.requireUser();
        JsonObject g = req.param("lpag_id") == null ? null : table(req, "farmGroups").find(req.param("lpag_id"));
        if (g == null) {
            throw new ApiException(1, "分组不存在");
        }
        farm(req, me, Json.str(g, "lpId"));
        String name = groupName(req, Json.str(g, "lpId"), Json.str(g, "id"));
        return groupView(table(req, "farmGroups").update(Json.str(g, "id"), Json.obj("name", name)));
    }

    /** The new group name: not empty, not another group's of the farm. */
    private static String groupName(Req req, String lpId, String exceptId) {
        String name = req.param("lpag_group_name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(1, "请输入分组名称");
        }
        for (JsonObject g : table(req, "farmGroups").where(g -> Json.same(g, "lpId", lpId))) {
            if (name.trim().equals(Json.str(g, "name")) && !Json.same(g, "id", exceptId)) {
                throw new ApiException(1, "分组名称已存在");
            }
        }
        return name.trim();
    }

    private Object areaDetail(Req req) {
        JsonObject me = req.requireUser();
        JsonObject a = req.param("lpa_id") == null ? null : table(req, "farmAreas").find(req.param("lpa_id"));
        if (a == null) {
            throw new ApiException(1, "地块不存在");
        }
        return areaView(req, a, farm(req, me, Json.str(a, "lpId")));
    }

    private Object areas(Req req) {
        JsonObject me = req.requireUser();
        JsonObject f = farm(req, me, req.param("lp_id"));
        return Rows.of(table(req, "farmAreas").where(a -> Json.same(a, "lpId", Json.str(f, "id"))))
                .sortAsc("id").map(a -> areaView(req, a, f)).list();
    }

    /** An area as DetailBean / MapListBean read it. */
    private static JsonObject areaView(Req req, JsonObject a, JsonObject f) {
        JsonObject g = table(req, "farmGroups").find(Json.str(a, "groupId"));
        List<double[]> points = points(a);
        JsonArray pts = new JsonArray();
        long created = millis(Json.str(a, "createTime"));
        for (int i = 0; i < points.size(); i++) {
            pts.add(Json.obj("lpap_id", i + 1, "lpad_lpa_id", a.get("id"), "lpad_latitude", String.valueOf(points.get(i)[0]),
                    "lpad_longitudde", String.valueOf(points.get(i)[1]), "lpad_createtime", created, "lpad_isdel", 0));
        }
        double distance = 0;
        if (!points.isEmpty() && Json.str(f, "latitude") != null && Json.str(f, "longitude") != null) {
            double lat = 0, lng = 0;
            for (double[] p : points) {
                lat += p[0];
                lng += p[1];
            }
            distance = Geo.distance(new double[]{Json.dbl(f, "latitude"), Json.dbl(f, "longitude")},
                    new double[]{lat / points.size(), lng / points.size()});
        }
        return Json.obj("lpa_id", Json.str(a, "id"), "lpa_lp_id", Json.str(a, "lpId"), "lpa_lpag_id", Json.str(a, "groupId"),
                "lpa_area_name", a.get("name"), "lpa_date", a.get("createTime"),
                "lpa_area_size", Double.parseDouble(Geo.round2(Geo.areaMu(points))),
                "lpa_girth", Double.parseDouble(Geo.round2(Geo.perimeterMetres(points))),
                "lpa_distance", Double.parseDouble(Geo.round2(distance)),
                "group_name", g == null ? null : g.get("name"), "lp_contact_person", f.get("contactPerson"), "lp_name", f.get("name"),
                "lpa_createtime", created, "lpa_edittime", millis(Json.str(a, "editTime")),
                "lpa_img", Urls.file(req, Json.str(a, "img")), "lpa_isdel", 0, "landParcelAreaPoints", pts);
    }

    private static List<double[]> points(JsonObject a) {
        List<double[]> out = new ArrayList<>();
        JsonElement e = a.get("points");
        if (e != null && e.isJsonArray()) {
            for (JsonElement p : e.getAsJsonArray()) {
                out.add(new double[]{Json.dbl(p.getAsJsonObject(), "lat"), Json.dbl(p.getAsJsonObject(), "lng")});
            }
        }
        return out;
    }

    private static long millis(String time) {
        if (time == null) {
            return 0;
        }
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Adds (area_id empty) or changes an area of the farm lp_id: area_longlati
     * [{latitude, longitudde}], area_name, group_id (a group of the farm), img_url (Base64 picture).
     */
    private Object editArea(Req req) {
        JsonObject me = req.requireUser();
        JsonObject f = farm(req, me, req.param("lp_id"));
        String lpId = Json.str(f, "id");
        JsonObject old = null;
        if (req.param("area_id") != null) {
            old = table(req, "farmAreas").find(req.param("area_id"));
            if (old == null || !Json.same(old, "lpId", lpId)) {
                throw new ApiException(1, "地块不存在");
            }
        }
        String name = req.param("area_name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(1, "请输入地块名称");
        }
        JsonObject group = req.param("group_id") == null ? null : table(req, "farmGroups").find(req.param("group_id"));
        if (group == null || !Json.same(group, "lpId", lpId)) {
            throw new ApiException(1, "请选择分组");
        }
        JsonArray points = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(req.param("area_longlati", "[]")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                points.add(Json.obj("lat", Json.str(p, "latitude"), "lng", Json.str(p, "longitudde")));
            }
        } catch (RuntimeException e) {
            throw new ApiException(1, "地块坐标格式不正确");
        }
        if (points.size() < 3) {
            throw new ApiException(1, "请画完有效地块");
        }
        JsonObject patch = Json.obj("lpId", lpId, "groupId", Json.str(group, "id"), "name", name.trim(), "points", points,
                "editTime", Json.now());
        String image = req.param("img_url");
        if (image != null) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(image.contains(",") ? image.substring(image.indexOf(',') + 1) : image);
            } catch (IllegalArgumentException e) {
                throw new ApiException(1, "地块图片格式不正确");
            }
            String file = "files/farm-area-" + lpId + "-" + System.currentTimeMillis() + ".png";
            req.server.store().putFile(file, bytes, "image/png");
            patch.addProperty("img", file);
        }
        JsonObject a;
        if (old == null) {
            patch.addProperty("createTime", Json.now());
            a = table(req, "farmAreas").insert(patch);
        } else {
            a = table(req, "farmAreas").update(Json.str(old, "id"), patch);
        }
        return areaView(req, a, f);
    }

    /**
     * A farm at a map point: countyId, memberId, nickName (the contact), longitude / latitude,
     * address (typed), position (geocoded), farmname. Answers {lpId}.
     */
    private Object createFarm(Req req) {
        JsonObject me = req.requireUser();
        if (req.param("longitude") == null || req.param("latitude") == null) {
            throw new ApiException(1, "请选择农场位置");
        }
        String name = req.param("farmname", Json.str(me, "nickname") + "的农场");
        JsonObject f = table(req, "farms").insert(Json.obj("name", name, "contactPerson", req.param("nickName"),
                "memberId", req.param("memberId", String.valueOf(Scope.id(me))), "userId", Scope.id(me),
                "countyId", req.param("countyId"), "longitude", req.param("longitude"), "latitude", req.param("latitude"),
                "address", req.param("address"), "position", req.param("position"), "createTime", Json.now()));
        return Json.obj("lpId", Json.str(f, "id"), "lp_name", name);
    }
}
