// Stand-in for the app's back end (part of stubs/server): configuration lists of the platform host.
package sugar.server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Urls;

import java.time.LocalDate;
import java.util.List;

/**
 * The app's start-up caches and home configuration on the platform host: the role list with each
 * role's channel ids ("roles"), the region tree ("regions"), banners ("banners") and weather
 * ("weather"); the lists of the profile forms: areas level by level, truck types ("truckTypes"),
 * store classes ("storeClasses").
 */
public class ConfigApi implements Api {

    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    @Override
    public void register(SugarServer s) {
        s.get(Host.PLATFORM, "config/role/list", req -> Rows.of(req.server.store().table("roles").all()).sortAsc("id").list());
        s.get(Host.PLATFORM, "config/region/list", this::regions);
        s.get(Host.PLATFORM, "config/getBanner", this::banners);
        s.get(Host.PLATFORM, "config/getWeather", this::weather);
        s.get(Host.PLATFORM, "config/getArea", this::area);
        s.get(Host.PLATFORM, "config/getTruckType", req -> Rows.of(req.server.store().table("truckTypes").all()).sortAsc("id").list());
        s.get(Host.PLATFORM, "config/getStoreClass", req -> Rows.of(req.server.store().table("storeClasses").all())
                .eq("status", 1).sortAsc("sort").list());
    }

    /** One level of the area pickers: type 0 the provinces, type 1 the children of pid; [{id, pid, name}]. */
    private Object area(Req req) {
        Rows rows = Rows.of(req.server.store().table("regions").all());
        if (req.intParam("type", 0) == 0) {
            rows.eq("level", 1);
        } else {
            rows.where(r -> Json.same(r, "pid", req.param("pid", "-1")));
        }
        return rows.sortAsc("id").map(r -> Json.obj("id", r.get("id"), "pid", r.get("pid"), "name", r.get("name"))).list();
    }

    /**
     * The work regions: the cities of the province (each {id, pid, name}, the fields of the app's
     * region items), each with its children down to the hamlets in {@code children}.
     */
    private Object regions(Req req) {
        List<JsonObject> all = req.server.store().table("regions").all();
        JsonObject province = Rows.of(all).eq("level", 1).sortAsc("id").list().stream().findFirst().orElse(null);
        if (province == null) {
            return new JsonArray();
        }
        return children(all, Json.num(province, "id", 0));
    }

    private static JsonArray children(List<JsonObject> all, long pid) {
        JsonArray out = new JsonArray();
        for (JsonObject r : Rows.of(all).eq("pid", pid).sortAsc("id").list()) {
            JsonObject item = Json.obj("id", r.get("id"), "pid", r.get("pid"), "name", r.get("name"), "level", r.get("level"));
            JsonArray kids = children(all, Json.num(r, "id", 0));
            if (kids.size() > 0) {
                item.add("children", kids);
            }
            out.add(item);
        }
        return out;
    }

    /** Public banners when signed out (no roleCode); the role's own and the public ones otherwise. */
    private Object banners(Req req) {
        String roleCode = req.param("roleCode");
        return Rows.of(req.server.store().table("banners").all())
                .where(b -> Json.str(b, "roleCode") == null || (roleCode != null && roleCode.equals(Json.str(b, "roleCode"))))
                .sortAsc("sort")
                .map(b -> Json.obj("bannerId", b.get("id"), "url", Urls.file(req, Json.str(b, "url"))))
                .list();
    }

    /** The stored weather of the city, dated today. */
    private Object weather(Req req) {
        String cityId = req.param("cityId");
        JsonObject w = cityId == null ? null : req.server.store().table("weather").findBy("cityId", cityId);
        if (w == null) {
            throw ApiException.fail("暂无该地区的天气信息");
        }
        LocalDate today = LocalDate.now();
        w.addProperty("ymd", today.toString());
        w.addProperty("date", String.format("%02d", today.getDayOfMonth()));
        w.addProperty("week", WEEK[today.getDayOfWeek().getValue() - 1]);
        return w;
    }
}
